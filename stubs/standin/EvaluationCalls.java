// Stand-in for the evaluation server (https://evaluation-test.example/, RetrofitDao_evl's test URL): desks, evaluation
// projects, desk assignments, customers' ratings of the staff, reward rules, rewards and cash-outs, over the shop store's
// shops (a group's stores) and employees (their staff), seeded from evaluation.json.
package standin;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;

/**
 * The evaluation server's calls, in its own envelope {"code": 0 for success, "message", "data", "count"}. The
 * app logs in with the shop login's token (doLogin's Token header) and then names it in its authorization
 * header ("userId_token"), so both servers share one login. A "groupId" is a shop id; ratings are dated
 * relative to today (monthsAgo, day, hour), and each rating pays the rated employee's reward rule and the
 * rules related to it when it is loaded.
 */
public class EvaluationCalls extends Area {

    static final String HOST = "evaluation-test.example";
    private static final int STALE = -106;
    private static final int REFUSED = 1;
    private static final String[] LEVELS = {"", "好评", "中评", "差评"};
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");

    /** A desk or an evaluation project of a store: state 1 in use, 0 stopped. */
    static class Item {
        int id;
        String storeId;
        String name;
        int state;
        /** A project's kind: 1 good, 2 moderate, 3 bad; 0 for desks. */
        int type;
    }

    static class Desk extends Item {
    }

    static class Project extends Item {
    }

    static class Assignment {
        String id;
        int tableId;
        String sid;
        Integer orderNumber;
    }

    static class Dated {
        int monthsAgo;
        int day;
        int hour;

        /** The day-th of the month monthsAgo months back (no later than today), at the hour. */
        LocalDateTime time() {
            LocalDate today = LocalDate.now();
            LocalDate month = today.withDayOfMonth(1).minusMonths(monthsAgo);
            int last = monthsAgo == 0 ? today.getDayOfMonth() : month.lengthOfMonth();
            return month.withDayOfMonth(Math.min(day, last)).atTime(hour, 0);
        }
    }

    static class Rating extends Dated {
        String orderCode;
        int tableId;
        String employeeId;
        int projectId;
        /** 1 good, 2 moderate, 3 bad. */
        int level;
        String content;
        boolean confirmed;
    }

    static class Rule {
        String id;
        String sid;
        double positive;
        double moderate;
        double negative;
        String parentId;

        double amount(int level) {
            return level == 1 ? positive : level == 2 ? moderate : negative;
        }
    }

    static class CashOut extends Dated {
        String employeeId;
        double amount;
        String operatorId;
        double leftAmount;
    }

    static class Config {
        int id;
        String keys;
        String values;
    }

    static class Seed {
        Map<String, List<String>> menus = new LinkedHashMap<>();
        List<Desk> desks = new ArrayList<>();
        List<Project> projects = new ArrayList<>();
        List<Assignment> assignments = new ArrayList<>();
        List<Rating> ratings = new ArrayList<>();
        List<Rule> rules = new ArrayList<>();
        List<CashOut> cashOuts = new ArrayList<>();
        Config commentConfig;
        Config noticeConfig;
    }

    /** What a rating paid one employee: by the rated employee's own rule, or by a rule related to it (ref set). */
    static class Reward {
        Rating rating;
        String employeeId;
        String refEmployeeId;
        double amount;
    }

    private Seed seed;
    private final List<Reward> rewards = new ArrayList<>();
    private int nextId;

    EvaluationCalls(ShopStore store) {
        super(store);
    }

    @Override
    synchronized void load() {
        seed = seed("evaluation.json", Seed.class);
        nextId = 100;
        rewards.clear();
        for (Rating rating : seed.ratings) {
            for (Rule own : seed.rules) {
                if (own.parentId == null && own.sid.equals(rating.employeeId)) {
                    pay(rating, own, null);
                    for (Rule related : seed.rules) {
                        if (own.id.equals(related.parentId)) {
                            pay(rating, related, rating.employeeId);
                        }
                    }
                }
            }
        }
        seed.cashOuts.sort(Comparator.comparing(Dated::time));
        for (CashOut cashOut : seed.cashOuts) {
            cashOut.leftAmount = balance(cashOut.employeeId, cashOut.time());
        }
    }

    private void pay(Rating rating, Rule rule, String refEmployeeId) {
        Reward reward = new Reward();
        reward.rating = rating;
        reward.employeeId = rule.sid;
        reward.refEmployeeId = refEmployeeId;
        reward.amount = rule.amount(rating.level);
        rewards.add(reward);
    }

    @Override
    synchronized Object answer(Request r) {
        if (!HOST.equals(r.host)) {
            return null;
        }
        String path = r.path.replaceFirst("^/api/", "");
        if (path.equals("common/tokens/doLogin")) {
            return login(r.token);
        }
        String auth = r.headers.get("authorization");
        ShopStore.Employee user = employee(auth == null ? null : auth.substring(auth.indexOf('_') + 1));
        if (user == null) {
            return fail(STALE, "登录已过期，请重新登录");
        }
        String store = empty(r.get("groupId")) ? user.shopId : r.get("groupId");
        switch (path) {
            case "common/store/findListByGroupView":
                return ok(stores(user));
            case "service/rating/currentMonthStatistics":
                return ok(statistics(store, r.get("employeeId"), since(r.get("type")), null));
            case "service/rating/ratingSumaryPage":
                return summaries(r, store);
            case "service/rating/ratingRecord":
                return page(r, ratings(store, r.get("employeeId"), r.get("beginDt"), r.get("endDt")), this::record);
            case "service/rating/projectStatistics":
                return projectStatistics(r, store);
            case "service/rating/rewardRecord":
                return page(r, rewards(store, r.get("employeeId"), r.get("recordTp")), this::rewardRecord);
            case "service/rating/rewardRanking":
                return ranking(r, store);
            case "service/rating/cashOutRecord":
                return page(r, cashOuts(r.get("employeeId")), this::cashOutRecord);
            case "service/rating/cashout":
                return cashOut(r, user);
            case "common/staff/list":
                return page(r, staff(empty(r.get("storeId")) ? user.shopId : r.get("storeId")), this::employeeBean);
            default:
                return settings(path, r, user);
        }
    }

    /** The desk, project, assignment, options and reward-rule calls (api/CateringApi/...), on the user's store. */
    private Object settings(String path, Request r, ShopStore.Employee user) {
        String store = user.shopId;
        switch (path.replaceFirst("^CateringApi/", "")) {
            case "GetCommentConfig":
                Map<String, Object> config = new LinkedHashMap<>();
                config.put("id", seed.commentConfig.id);
                config.put("keys", seed.commentConfig.keys);
                config.put("values", Integer.parseInt(seed.commentConfig.values));
                return ok(config);
            case "UpdateCommentConfig":
                return setConfig(seed.commentConfig, r);
            case "GetCommentNoticeConfig":
                return ok(seed.noticeConfig);
            case "UpdateCommentNoticeConfig":
                return setConfig(seed.noticeConfig, r);
            case "getEvalutationTableSetList":
                return page(r, filter(seed.desks, d -> d.storeId.equals(r.get("groupId")) && state(r, d.state)),
                        d -> desk(d, r));
            case "AddEvalutationTableSet":
            case "UpdateEvalutationTableSet":
                return saveDesk(r, store);
            case "getEvalutationProjectList":
                return page(r, filter(seed.projects, p -> p.storeId.equals(r.get("groupId")) && state(r, p.state)
                        && String.valueOf(p.type).equals(r.get("projectType"))), this::project);
            case "AddEvalutationProject":
            case "UpdateEvalutationProject":
                return saveProject(r, store);
            case "GetTableAssignList":
                return page(r, filter(seed.desks, d -> d.storeId.equals(store) && d.state == 1), this::deskAssignment);
            case "ChekTableAssign":
                Map<String, Object> check = new LinkedHashMap<>();
                check.put("commentNum", pending(r.getInt("tableId", 0), r.get("sid")).size());
                return ok(check);
            case "AddTableAssign":
            case "UpdateTableAssign":
            case "DeleteTableAssign":
                return assign(path, r, store);
            case "ConfirmComment":
                return confirm(r);
            case "GetRebateUserList":
                return page(r, filter(staff(store), e -> rule(null, e.id) == null), this::employeeBean);
            case "GetRebateRelationUserList":
                Rule parent = rule(r.get("rebateSetId"));
                return page(r, filter(staff(store), e -> parent != null && !e.id.equals(parent.sid)
                        && rule(parent.id, e.id) == null), this::employeeBean);
            case "getEvalutationRebateSetList":
                return page(r, filter(seed.rules, rule -> rule.parentId == null && store(rule).equals(r.get("groupId"))),
                        this::rebateSet);
            case "getEvalutationRebateSetListByParentId":
                return page(r, filter(seed.rules, rule -> rule.parentId != null && rule.parentId.equals(r.get("parentId"))),
                        this::rebateSet);
            case "AddEvalutationRebateSet":
            case "UpdateEvalutationRebateSet":
                return saveRule(r, store);
            case "DeleteEvalutationRebateSet":
                Rule deleted = rule(r.get("rebateSetId"));
                if (deleted == null || !store(deleted).equals(store)) {
                    return fail(REFUSED, "奖励设置不存在");
                }
                seed.rules.removeIf(rule -> rule == deleted || deleted.id.equals(rule.parentId));
                return ok(null);
            default:
                return null;
        }
    }

    // ---- login and stores ----

    private Object login(String token) {
        ShopStore.Employee user = employee(token);
        if (user == null) {
            return fail(STALE, "登录已过期，请重新登录");
        }
        List<Map<String, Object>> menus = new ArrayList<>();
        List<String> permissions = seed.menus.getOrDefault(user.role, new ArrayList<>());
        for (int i = 0; i < permissions.size(); i++) {
            Map<String, Object> menu = new LinkedHashMap<>();
            menu.put("id", 150 + i);
            menu.put("permission", permissions.get(i));
            menus.add(menu);
        }
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("token", token);
        info.put("userId", user.id);
        info.put("storeId", user.shopId);
        info.put("nickeName", user.realName);
        info.put("expireTime", store.session(token).expiresAt);
        info.put("menuList", menus);
        return ok(info);
    }

    /** The employee of a live shop login, or null. */
    private ShopStore.Employee employee(String token) {
        try {
            return store.signedIn(token);
        } catch (Refusal refusal) {
            return null;
        }
    }

    private List<Map<String, Object>> stores(ShopStore.Employee user) {
        String group = store.shop(user.shopId).groupName;
        List<Map<String, Object>> stores = new ArrayList<>();
        for (ShopStore.Shop shop : store.shops()) {
            if (group.equals(shop.groupName)) {
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("id", shop.id);
                item.put("storeName", shop.storesName);
                stores.add(item);
            }
        }
        return stores;
    }

    private List<ShopStore.Employee> staff(String shopId) {
        return filter(store.employees(), e -> e.shopId.equals(shopId));
    }

    private String storeOf(String employeeId) {
        ShopStore.Employee employee = store.employee(employeeId);
        return employee == null ? "" : employee.shopId;
    }

    private String name(String employeeId) {
        ShopStore.Employee employee = store.employee(employeeId);
        return employee == null ? null : employee.realName;
    }

    // ---- ratings, statistics, rewards ----

    /** The ratings of a store, of one employee when given, from begin to end (days, inclusive; null: no bound). */
    private List<Rating> ratings(String store, String employeeId, String begin, String end) {
        List<Rating> list = filter(seed.ratings, rating -> storeOf(rating.employeeId).equals(store)
                && (empty(employeeId) || rating.employeeId.equals(employeeId)) && within(rating.time(), begin, end));
        list.sort(Comparator.comparing(Dated::time).reversed());
        return list;
    }

    private static boolean within(LocalDateTime time, String begin, String end) {
        String day = time.format(DAY);
        return (empty(begin) || day.compareTo(begin) >= 0) && (empty(end) || day.compareTo(end) <= 0);
    }

    /** The first day of the dashboard's period: day, month, year; null for all. */
    private static String since(String type) {
        LocalDate today = LocalDate.now();
        LocalDate from = "day".equals(type) ? today : "month".equals(type) ? today.withDayOfMonth(1)
                : "year".equals(type) ? today.withDayOfYear(1) : null;
        return from == null ? null : from.format(DAY);
    }

    /**
     * Counts of the ratings by level and the rewards they paid by level: the store's (all receivers) or, for an
     * employee, the ratings of and rewards to that employee.
     */
    private Map<String, Object> statistics(String store, String employeeId, String begin, String end) {
        List<Rating> ratings = ratings(store, employeeId, begin, end);
        double[] amounts = new double[4];
        for (Reward reward : rewards(store, employeeId, null)) {
            if (within(reward.rating.time(), begin, end)) {
                amounts[reward.rating.level] += reward.amount;
            }
        }
        Map<String, Object> figures = new LinkedHashMap<>();
        figures.put("positiveCount", filter(ratings, rating -> rating.level == 1).size());
        figures.put("moderateCount", filter(ratings, rating -> rating.level == 2).size());
        figures.put("negativeCount", filter(ratings, rating -> rating.level == 3).size());
        figures.put("positiveAmount", amounts[1]);
        figures.put("moderateAmount", amounts[2]);
        figures.put("negativeAmount", amounts[3]);
        figures.put("totalAmount", amounts[1] + amounts[2] + amounts[3]);
        return figures;
    }

    /** Statistics per day of the month, per month of the year, or per year of all time (newest first). */
    private Object summaries(Request r, String store) {
        String type = r.get("type");
        String begin = r.get("beginDt");
        String end = r.get("endDt");
        if ("month".equals(type) && empty(begin)) {
            begin = since("month");
        }
        int length = "month".equals(type) ? 10 : "year".equals(type) ? 7 : 4;
        List<String> periods = ratings(store, null, begin, end).stream()
                .map(rating -> rating.time().format(DAY).substring(0, length)).distinct().collect(Collectors.toList());
        return page(r, periods, period -> {
            Map<String, Object> row = statistics(store, null, (period + "-01-01").substring(0, 10), endOf(period));
            row.put("ratingDate", period);
            row.put("groupId", store);
            return row;
        });
    }

    /** The last day of a period written as yyyy, yyyy-MM or yyyy-MM-dd. */
    private static String endOf(String period) {
        if (period.length() == 4) {
            return period + "-12-31";
        }
        if (period.length() == 7) {
            return LocalDate.parse(period + "-01", DAY).plusMonths(1).minusDays(1).format(DAY);
        }
        return period;
    }

    private Map<String, Object> record(Rating rating) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("orderCode", rating.orderCode);
        row.put("employeeName", name(rating.employeeId));
        row.put("ratingTime", millis(rating.time()));
        row.put("tableName", desk(rating.tableId).name);
        row.put("project", project(rating.projectId).name);
        row.put("rating", LEVELS[rating.level]);
        row.put("ratingContent", rating.content);
        return row;
    }

    /** How often each project of a type (1 good, 2 moderate, 3 bad) was rated in the range, most first. */
    private Object projectStatistics(Request r, String store) {
        List<Rating> ratings = ratings(store, null, r.get("beginDt"), r.get("endDt"));
        List<Map<String, Object>> rows = new ArrayList<>();
        int max = 0;
        for (Project project : filter(seed.projects, p -> p.storeId.equals(store) && p.type == r.getInt("projectType", 0))) {
            int count = filter(ratings, rating -> rating.projectId == project.id).size();
            max = Math.max(max, count);
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("projectName", project.name);
            row.put("totalCount", count);
            rows.add(row);
        }
        for (Map<String, Object> row : rows) {
            row.put("maxCount", max);
        }
        rows.sort(Comparator.comparing(row -> -(Integer) row.get("totalCount")));
        return page(r, rows, row -> row);
    }

    /** The store's rewards, to one employee when given; recordTp emp: for own ratings, refEmp: by a related rule. */
    private List<Reward> rewards(String store, String employeeId, String type) {
        List<Reward> list = filter(rewards, reward -> storeOf(reward.rating.employeeId).equals(store)
                && (empty(employeeId) || reward.employeeId.equals(employeeId))
                && (!"emp".equals(type) || reward.refEmployeeId == null)
                && (!"refEmp".equals(type) || reward.refEmployeeId != null));
        list.sort(Comparator.comparing((Reward reward) -> reward.rating.time()).reversed());
        return list;
    }

    private Map<String, Object> rewardRecord(Reward reward) {
        String[] keys = {"", "positive", "moderate", "negative"};
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("employeeName", name(reward.employeeId));
        row.put("refEmployeeName", reward.refEmployeeId == null ? null : name(reward.refEmployeeId));
        row.put("rewardAmount", reward.amount);
        row.put("orderCode", reward.rating.orderCode);
        row.put("rewardTime", millis(reward.rating.time()));
        row.put("tableName", desk(reward.rating.tableId).name);
        for (int level = 1; level <= 3; level++) {
            row.put(keys[level] + "Count", level == reward.rating.level ? 1 : 0);
            row.put(keys[level] + "Amount", level == reward.rating.level ? reward.amount : 0);
        }
        return row;
    }

    /** The store's staff by the rewards they earned in the range, with their balance (all rewards less cash-outs). */
    private Object ranking(Request r, String store) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (ShopStore.Employee employee : staff(store)) {
            Map<String, Object> row = statistics(store, employee.id, r.get("beginDt"), r.get("endDt"));
            row.put("employeeId", Integer.parseInt(employee.id));
            row.put("employeeName", employee.realName);
            row.put("leftAmount", balance(employee.id, LocalDateTime.MAX));
            row.put("cashOutAmount", cashOuts(employee.id).stream().mapToDouble(c -> c.amount).sum());
            rows.add(row);
        }
        rows.sort(Comparator.comparing(row -> -(Double) row.get("totalAmount")));
        return page(r, rows, row -> row);
    }

    /** An employee's rewards less cash-outs, up to a time. */
    private double balance(String employeeId, LocalDateTime until) {
        double earned = rewards.stream().filter(reward -> reward.employeeId.equals(employeeId)
                && !reward.rating.time().isAfter(until)).mapToDouble(reward -> reward.amount).sum();
        return earned - filter(seed.cashOuts, c -> c.employeeId.equals(employeeId) && !c.time().isAfter(until))
                .stream().mapToDouble(c -> c.amount).sum();
    }

    private List<CashOut> cashOuts(String employeeId) {
        List<CashOut> list = filter(seed.cashOuts, c -> c.employeeId.equals(employeeId));
        list.sort(Comparator.comparing(Dated::time).reversed());
        return list;
    }

    private Map<String, Object> cashOutRecord(CashOut cashOut) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("applyTime", cashOut.time().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
        row.put("cashOutAmount", cashOut.amount);
        row.put("leftAmount", cashOut.leftAmount);
        row.put("operator", name(cashOut.operatorId));
        row.put("employeeId", cashOut.employeeId);
        row.put("cashOutState", 1);
        return row;
    }

    /** Pays out part of an employee's balance; only a user with the cash-out permission may. */
    private Object cashOut(Request r, ShopStore.Employee user) {
        String employeeId = r.get("employeeId");
        double amount = r.getDouble("cashOutAmount", 0);
        if (!seed.menus.getOrDefault(user.role, new ArrayList<>()).contains("zt:pj:cashOut")) {
            return fail(REFUSED, "您没有提现的权限");
        }
        if (store.employee(employeeId) == null || !storeOf(employeeId).equals(r.get("groupId"))) {
            return fail(REFUSED, "员工不存在");
        }
        LocalDateTime now = LocalDateTime.now();
        double balance = balance(employeeId, LocalDateTime.MAX);
        if (amount <= 0) {
            return fail(REFUSED, "请输入提现金额");
        }
        if (amount > balance + 1e-9) {
            return fail(REFUSED, "提现金额超出账户余额");
        }
        CashOut cashOut = new CashOut();
        cashOut.employeeId = employeeId;
        cashOut.amount = amount;
        cashOut.operatorId = user.id;
        cashOut.day = now.getDayOfMonth();
        cashOut.hour = now.getHour();
        cashOut.leftAmount = balance - amount;
        seed.cashOuts.add(cashOut);
        return ok(null);
    }

    // ---- desks, projects, assignments ----

    private Desk desk(int id) {
        return filter(seed.desks, d -> d.id == id).stream().findFirst().orElse(null);
    }

    private Project project(int id) {
        return filter(seed.projects, p -> p.id == id).stream().findFirst().orElse(null);
    }

    /** state "1": in use, "0": stopped; missing: in use. */
    private static boolean state(Request r, int state) {
        return state == r.getInt("state", 1);
    }

    private Map<String, Object> desk(Desk desk, Request r) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("id", desk.id);
        row.put("groupId", Integer.parseInt(desk.storeId));
        row.put("tableName", desk.name);
        row.put("state", desk.state);
        row.put("qrCodeUrl", r.origin + "/rate?tableId=" + desk.id);
        return row;
    }

    private Object saveDesk(Request r, String store) {
        return save(seed.desks, r.get("tableId") == null ? new Desk() : desk(r.getInt("tableId", 0)), r.get("tableName"),
                r, store, "桌位");
    }

    private Map<String, Object> project(Project project) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("id", project.id);
        row.put("groupId", Integer.parseInt(project.storeId));
        row.put("projectName", project.name);
        row.put("projectType", project.type);
        row.put("state", project.state);
        return row;
    }

    private Object saveProject(Request r, String store) {
        Project project = r.get("projectId") == null ? new Project() : project(r.getInt("projectId", 0));
        if (project != null && project.storeId == null) {
            project.type = r.getInt("projectType", 0);
            if (project.type < 1 || project.type > 3) {
                return fail(REFUSED, "未知的项目类型");
            }
        }
        return save(seed.projects, project, r.get("projectName"), r, store, "项目");
    }

    /** Adds a new item to the user's store, or renames an item of it and switches it on or off. */
    private <T extends Item> Object save(List<T> items, T item, String name, Request r, String store, String what) {
        String trimmed = name == null ? "" : name.trim();
        if (item == null || (item.storeId != null && !item.storeId.equals(store))) {
            return fail(REFUSED, what + "不存在");
        }
        if (trimmed.isEmpty()) {
            return fail(REFUSED, "请输入" + what + "名称");
        }
        if (!filter(items, i -> i != item && i.storeId.equals(store) && i.type == item.type && i.name.equals(trimmed)).isEmpty()) {
            return fail(REFUSED, what + "名称已存在");
        }
        if (item.storeId == null) {
            item.id = nextId++;
            item.storeId = store;
            items.add(item);
        }
        item.name = trimmed;
        item.state = r.getInt("state", 1);
        return ok(null);
    }

    private Assignment assignment(int tableId) {
        return filter(seed.assignments, a -> a.tableId == tableId).stream().findFirst().orElse(null);
    }

    private Map<String, Object> deskAssignment(Desk desk) {
        Assignment assignment = assignment(desk.id);
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("id", assignment == null ? null : assignment.id);
        row.put("isNewRecord", assignment == null);
        row.put("tableId", desk.id);
        row.put("tableName", desk.name);
        row.put("sid", assignment == null ? null : Integer.parseInt(assignment.sid));
        row.put("sName", assignment == null ? null : name(assignment.sid));
        return row;
    }

    /** The ratings at a desk of the employee serving it that no one has confirmed yet. */
    private List<Rating> pending(int tableId, String sid) {
        return filter(seed.ratings, rating -> rating.tableId == tableId && rating.employeeId.equals(sid) && !rating.confirmed);
    }

    private Object assign(String path, Request r, String store) {
        Assignment assignment = filter(seed.assignments, a -> a.id.equals(r.get("id"))).stream().findFirst().orElse(null);
        if (path.endsWith("DeleteTableAssign")) {
            if (assignment == null) {
                return fail(REFUSED, "桌位分配不存在");
            }
            seed.assignments.remove(assignment);
            return ok(null);
        }
        Desk desk = desk(r.getInt("tableId", 0));
        String sid = r.get("sid");
        if (desk == null || !desk.storeId.equals(store)) {
            return fail(REFUSED, "桌位不存在");
        }
        if (sid == null || !storeOf(sid).equals(store)) {
            return fail(REFUSED, "请选择本店员工");
        }
        if (assignment == null) {
            if (assignment(desk.id) != null) {
                return fail(REFUSED, "该桌位已分配");
            }
            assignment = new Assignment();
            assignment.id = "ta" + nextId++;
            seed.assignments.add(assignment);
        }
        assignment.tableId = desk.id;
        assignment.sid = sid;
        return ok(null);
    }

    /** Confirms a desk's pending ratings with the number of orders served; there are no fewer orders than ratings. */
    private Object confirm(Request r) {
        List<Rating> pending = pending(r.getInt("tableId", 0), r.get("sid"));
        int orders = r.getInt("orderNumber", -1);
        if (orders < 0) {
            return fail(REFUSED, "请输入订单数");
        }
        if (orders < pending.size()) {
            return fail(REFUSED, "订单数不能少于评价数" + pending.size());
        }
        for (Rating rating : pending) {
            rating.confirmed = true;
        }
        Assignment assignment = assignment(r.getInt("tableId", 0));
        if (assignment != null) {
            assignment.orderNumber = orders;
        }
        return ok(null);
    }

    private Object setConfig(Config config, Request r) {
        if (r.get("values") == null || r.getInt("id", -1) != config.id) {
            return fail(REFUSED, "设置不存在");
        }
        config.values = r.get("values");
        return ok(null);
    }

    // ---- reward rules ----

    private Rule rule(String id) {
        return filter(seed.rules, rule -> rule.id.equals(id)).stream().findFirst().orElse(null);
    }

    /** The rule of an employee under a parent (null: the employee's own rule). */
    private Rule rule(String parentId, String sid) {
        return filter(seed.rules, rule -> rule.sid.equals(sid)
                && (parentId == null ? rule.parentId == null : parentId.equals(rule.parentId))).stream().findFirst().orElse(null);
    }

    private String store(Rule rule) {
        Rule own = rule.parentId == null ? rule : rule(rule.parentId);
        return own == null ? "" : storeOf(own.sid);
    }

    private Map<String, Object> rebateSet(Rule rule) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("id", rule.id);
        row.put("sid", Integer.parseInt(rule.sid));
        row.put("supperName", name(rule.sid));
        row.put("positive", rule.positive);
        row.put("moderate", rule.moderate);
        row.put("negative", rule.negative);
        row.put("parentId", rule.parentId == null ? null : Integer.parseInt(rule.parentId));
        row.put("groupId", Integer.parseInt(store(rule)));
        row.put("relationSid", filter(seed.rules, child -> rule.id.equals(child.parentId)).stream()
                .map(this::rebateSet).collect(Collectors.toList()));
        return row;
    }

    private Object saveRule(Request r, String store) {
        String sid = r.get("sid");
        Rule rule = r.get("id") == null ? new Rule() : rule(r.get("id"));
        String parentId = r.get("id") == null ? r.get("parentId") : rule == null ? null : rule.parentId;
        if (rule == null || (rule.id != null && !store(rule).equals(store))) {
            return fail(REFUSED, "奖励设置不存在");
        }
        if (empty(sid) || !storeOf(sid).equals(store)) {
            return fail(REFUSED, "请选择员工");
        }
        Rule same = rule(parentId, sid);
        if (same != null && same != rule) {
            return fail(REFUSED, parentId == null ? "该员工已设置奖励" : "该员工已关联");
        }
        if (parentId != null && (rule(parentId) == null || rule(parentId).sid.equals(sid))) {
            return fail(REFUSED, "不能关联该员工");
        }
        try {
            rule.positive = Double.parseDouble(r.get("positive"));
            rule.moderate = Double.parseDouble(r.get("moderate"));
            rule.negative = Double.parseDouble(r.get("negative"));
        } catch (RuntimeException e) {
            return fail(REFUSED, "请输入奖励金额");
        }
        rule.sid = sid;
        if (rule.id == null) {
            rule.id = String.valueOf(nextId++);
            rule.parentId = parentId;
            seed.rules.add(rule);
        }
        return ok(null);
    }

    private Map<String, Object> employeeBean(ShopStore.Employee employee) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("id", Integer.parseInt(employee.id));
        row.put("name", employee.realName);
        return row;
    }

    // ---- replies ----

    /** One page (pageNo from 1, pageSize) of the rows, each turned into its reply shape; count: all rows. */
    private static <T> Object page(Request r, List<T> rows, Function<T, Object> shape) {
        int size = r.getInt("pageSize", Integer.MAX_VALUE);
        int from = (int) Math.min((long) (r.getInt("pageNo", 1) - 1) * size, rows.size());
        List<Object> page = rows.subList(Math.max(from, 0), (int) Math.min((long) from + size, rows.size())).stream()
                .map(shape).collect(Collectors.toList());
        Map<String, Object> reply = reply(0, "", page);
        reply.put("count", rows.size());
        return reply;
    }

    /** The evaluation server's envelope, in place of the shop server's. */
    protected static Object ok(Object data) {
        return reply(0, "", data);
    }

    protected static Object fail(int code, String message) {
        return reply(code, message, null);
    }

    private static Map<String, Object> reply(int code, String message, Object data) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("code", code);
        reply.put("message", message);
        reply.put("data", data);
        return reply;
    }

    private static <T> List<T> filter(List<T> list, Predicate<T> keep) {
        return list.stream().filter(keep).collect(Collectors.toCollection(ArrayList::new));
    }

    private static long millis(LocalDateTime time) {
        return time.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    private static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }
}
