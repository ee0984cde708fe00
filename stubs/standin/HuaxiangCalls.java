// Stand-in for the huaxiang marketing server (RetrofitDao_hx.BASE_URL): activities with questionnaires and prizes,
// sign-ups and draws, intention and return-visit customers, staff ranking and hand-outs, commissions, exchanges.
package standin;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Function;
import java.util.function.Predicate;

/**
 * The calls of huaxiang.api-host.example in the module's envelope (code 0 success). doLogin takes the token of the
 * shop login (a live ShopStore session) and opens a session named by a cookie; the module's staff and stores are the
 * shop's employees and shops, with the module's own data from huaxiang.json beside them. Times are given in the seed
 * as days before now; timeStatus is 0 all, 1 today, 2 this month, 3 this year.
 */
public class HuaxiangCalls extends Area {

    static final String HOST = "huaxiang.api-host.example";
    private static final String COOKIE = "HXSESSION";
    private static final int OK = 0;
    private static final int PARAM_ERROR = -1007;
    private static final int CODE_ERROR = -1004;
    private static final int EXCHANGED = -1005;
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    // ---- seed, as written in huaxiang.json ----

    static class Menu { String id, name, sort, permission; List<String> roles; }
    static class Store { String id, merchantId; }
    static class Staff { String id, mobile, admin; }
    static class Activity {
        String id, storeId, name, remarks, beginDate, endDate;
        int beginDaysAgo, days, replaceTime;
        /** Whether it may be handed to staff. */
        boolean handOut;
    }
    static class Award { String id, actId, name; double price, awardOdds, replaceAwardOdds; int num; }
    static class Topic { String id, actId, question, option; int type; }
    static class Member { String id, name, mobile, licensePlate; }
    static class SignUp { String id, number, actId, memberId, staffId, createDate; double money; int daysAgo; }
    static class Answer { String signUpId, topicId, answer; }
    /** A draw of a prize; type 0 online, 1 QR code, 2 on behalf of the customer (代客); isAward "0" won. */
    static class Draw {
        String id, number, actId, memberId, staffId, isAward, awardId, redeemCode, codeStatus, mobile;
        String createDate, updateDate;
        int type, daysAgo;
        /** The staff member's commission, fixed by the setting when the prize is given. */
        double commission;
    }
    static class Visit { String id, actId, memberId, staffId, type, createDate; int daysAgo; List<Record> records; }
    static class Record { String content, staffId, createDate; int daysAgo; }
    static class Send { String staffId; List<String> actIds; }
    static class Setting { String id, model; int type; double value1, value2; }
    static class Withdrawal { String staffId, createDate; double amount; int daysAgo; }

    static class Seed {
        List<Menu> menus;
        List<Store> stores;
        List<Staff> staff;
        List<Activity> activities;
        List<Award> awards;
        List<Topic> topics;
        List<Member> members;
        List<SignUp> signUps;
        List<Answer> answers;
        List<Draw> draws;
        List<Visit> visits;
        List<Send> sends;
        Setting setting;
        List<Withdrawal> withdrawals;
    }

    private Seed seed;
    /** Session cookie value → the shop token that doLogin was given. */
    private final Map<String, String> sessions = new LinkedHashMap<>();
    private int nextId;

    HuaxiangCalls(ShopStore store) {
        super(store);
    }

    @Override
    synchronized void load() {
        seed = seed("huaxiang.json", Seed.class);
        sessions.clear();
        nextId = 10000;
        LocalDateTime now = LocalDateTime.now();
        for (Activity a : seed.activities) {
            a.beginDate = now.toLocalDate().minusDays(a.beginDaysAgo).atStartOfDay().format(TIME);
            a.endDate = now.toLocalDate().minusDays(a.beginDaysAgo - a.days).atStartOfDay().format(TIME);
        }
        for (SignUp s : seed.signUps) {
            s.createDate = now.minusDays(s.daysAgo).format(TIME);
        }
        for (Draw d : seed.draws) {
            d.createDate = d.updateDate = now.minusDays(d.daysAgo).format(TIME);
            d.mobile = member(d.memberId).mobile;
            d.commission = commission(d);
        }
        for (Visit v : seed.visits) {
            v.createDate = now.minusDays(v.daysAgo).format(TIME);
            for (Record record : v.records) {
                record.createDate = now.minusDays(record.daysAgo).format(TIME);
            }
        }
        for (Withdrawal w : seed.withdrawals) {
            w.createDate = now.minusDays(w.daysAgo).format(TIME);
        }
    }

    @Override
    synchronized Object answer(Request r) {
        if (!HOST.equals(r.host)) {
            return null;
        }
        String call = r.path.substring(1);
        if (call.equals("doLogin")) {
            return doLogin(r);
        }
        ShopStore.Employee me = store.signedIn(sessions.get(cookie(r)));
        String shopId = me.shopId;
        int timeStatus = r.getInt("timeStatus", 0);
        String actId = r.get("actId");
        switch (call) {
            case "getReport":
                int[] c = counts(a -> a.storeId.equals(shopId), timeStatus);
                return hx(map("totalManCount", "" + c[0], "totalReplaceCount", "" + c[1], "intentionCount", "" + c[2],
                        "conversionCount", "" + c[3]));
            case "getActivityReport":
                return page(activities(shopId, false, a -> activity(a, timeStatus)), r);
            case "getActivityInStore":
                String storeId = r.get("storeId") == null ? shopId : r.get("storeId");
                return page(activities(storeId, r.getInt("type", 0) == 1, a -> activity(a, 0)), r);
            case "getActivityDetail":
                Activity found = activity(r.get("id"));
                return found == null ? no(PARAM_ERROR, "活动不存在") : hx(activity(found, 0));
            case "saveActivity":
                return saveActivity(r, shopId);
            case "getIntentionCustomer":
                return intentionCustomers(r, shopId, timeStatus, actId);
            case "getHxDetail":
                return intentionDetail(r.get("number"));
            case "getQuestionnaireDetail":
                return questionnaireDetail(actId);
            case "getReturnVisitList":
                return returnVisits(r, shopId, timeStatus, actId);
            case "getReturnVisitDetail":
                return changeVisit(r.get("visitId"), null, null);
            case "addRecord":
                return changeVisit(r.get("visitId"), me, r.get("content"));
            case "setReturnVisitIntention":
                return changeVisit(r.get("visitId"), null, r.get("type"));
            case "getStaffRanking":
                return staffRanking(r, shopId, timeStatus, actId);
            case "getWithdrawDetail":
                return withdrawDetails(r, shopId);
            case "getStaffSendList":
                return staffSends(r, shopId);
            case "deleteStaffSend":
                return seed.sends.removeIf(s -> s.staffId.equals(r.get("userId")))
                        ? hx(null) : no(PARAM_ERROR, "该员工没有赠送的活动");
            case "getStaffList":
                return page(staffOf(shopId, r.get("storeId")), r);
            case "getStoreList":
                return hx(stores(shopId));
            case "getStaffActivityList":
                return staffActivities(r);
            case "saveStaffSend":
                return saveStaffSend(r, shopId);
            case "getQuestionnaireList":
                List<Object> topics = new ArrayList<>();
                for (Topic t : seed.topics) {
                    if (t.actId.equals(actId)) {
                        topics.add(topic(t, null));
                    }
                }
                return page(topics, r);
            case "saveQuestionnaire":
                return saveQuestionnaire(r, actId);
            case "deleteQuestionnaire":
                seed.answers.removeIf(a -> a.topicId.equals(r.get("topicId")));
                boolean deleted = seed.topics.removeIf(t -> t.id.equals(r.get("topicId")));
                return deleted ? hx(null) : no(PARAM_ERROR, "问题不存在");
            case "getAwardList":
                List<Object> awards = new ArrayList<>();
                for (Award a : seed.awards) {
                    if (a.actId.equals(actId)) {
                        awards.add(map("id", a.id, "actId", a.actId, "name", a.name, "price", a.price, "num", a.num,
                                "saleNum", saleNum(a.id), "awardOdds", a.awardOdds,
                                "replaceAwardOdds", a.replaceAwardOdds));
                    }
                }
                return page(awards, r);
            case "getAwardRecordList":
                return page(draws(d -> d.actId.equals(actId), false), r);
            case "saveAwardRecord":
                return saveAwardRecord(r, actId);
            case "exchangeAward":
                return exchange(shopId, r.get("redeemCode"));
            case "getMembergetList":
                return page(draws(d -> ofStore(d.actId, shopId) && "1".equals(d.codeStatus), true), r);
            case "getWithdrawSetting":
                return hx(seed.setting);
            case "saveWithdrawSetting":
                return saveSetting(r);
            case "getAccountDetailList":
                List<Map<String, Object>> moves = account(r.get("staffId"));
                return page(moves, r);
            case "accountWithDraw":
                return withdraw(r.get("staffId"), r.get("amount"));
            default:
                return null;
        }
    }

    // ---- login ----

    /** The shop login's token opens a session; the reply is the user's store and the menu of the user's role. */
    private Object doLogin(Request r) {
        String token = r.get("token");
        ShopStore.Employee me = store.signedIn(token);
        String session = UUID.randomUUID().toString().replace("-", "");
        sessions.put(session, token);
        r.setCookie = COOKIE + "=" + session + "; Path=/; HttpOnly";
        List<Object> menus = new ArrayList<>();
        for (Menu m : seed.menus) {
            if (m.roles.contains(me.role)) {
                menus.add(map("id", m.id, "name", m.name, "sort", m.sort, "permission", m.permission));
            }
        }
        return hx(map("store", store(me.shopId), "menuList", menus));
    }

    private static String cookie(Request r) {
        for (String part : r.headers.getOrDefault("cookie", "").split(";")) {
            String[] pair = part.trim().split("=", 2);
            if (pair.length == 2 && pair[0].equals(COOKIE)) {
                return pair[1];
            }
        }
        return null;
    }

    // ---- activities and the report ----

    /** Sign-ups, sign-ups drawn for on their behalf, intention and converted visits of the matching activities. */
    private int[] counts(Predicate<Activity> which, int timeStatus) {
        int[] c = new int[4];
        for (SignUp s : seed.signUps) {
            if (which.test(activity(s.actId)) && inRange(s.createDate, timeStatus)) {
                c[0]++;
                c[1] += replaced(s) > 0 ? 1 : 0;
            }
        }
        for (Visit v : seed.visits) {
            if (which.test(activity(v.actId)) && inRange(v.createDate, timeStatus)) {
                c[2] += "1".equals(v.type) ? 1 : 0;
                c[3] += "2".equals(v.type) ? 1 : 0;
            }
        }
        return c;
    }

    private List<Object> activities(String storeId, boolean handOutOnly, Function<Activity, Object> view) {
        List<Object> rows = new ArrayList<>();
        for (Activity a : seed.activities) {
            if (a.storeId.equals(storeId) && (!handOutOnly || a.handOut)) {
                rows.add(view.apply(a));
            }
        }
        return rows;
    }

    private Map<String, Object> activity(Activity a, int timeStatus) {
        int[] c = counts(x -> x == a, timeStatus);
        return map("id", a.id, "storeId", a.storeId, "merchantId", merchant(a.storeId), "name", a.name,
                "beginDate", a.beginDate, "endDate", a.endDate, "remarks", a.remarks, "totalManCount", "" + c[0],
                "totalReplaceCount", "" + c[1], "intentionCount", "" + c[2], "conversionCount", "" + c[3]);
    }

    private Object saveActivity(Request r, String shopId) {
        String name = r.get("name");
        String begin = r.get("beginDate");
        String end = r.get("endDate");
        if (name == null || name.trim().isEmpty()) {
            return no(PARAM_ERROR, "请输入活动名称");
        }
        String day = "\\d{4}-\\d{2}-\\d{2}.*";
        if (begin == null || end == null || !begin.matches(day) || !end.matches(day)) {
            return no(PARAM_ERROR, "活动时间格式不正确");
        }
        if (begin.compareTo(end) > 0) {
            return no(PARAM_ERROR, "结束时间不能早于开始时间");
        }
        Activity a = r.get("id") == null ? null : activity(r.get("id"));
        if (a == null && r.get("id") != null) {
            return no(PARAM_ERROR, "活动不存在");
        }
        if (a == null) {
            a = new Activity();
            a.id = String.valueOf(nextId++);
            a.storeId = shopId;
            a.handOut = true;
            a.replaceTime = 1;
            seed.activities.add(0, a);
        }
        a.name = name.trim();
        a.beginDate = begin.substring(0, 10) + " 00:00:00";
        a.endDate = end.substring(0, 10) + " 00:00:00";
        a.remarks = r.get("remarks");
        return hx(activity(a, 0));
    }

    // ---- intention customers ----

    private Object intentionCustomers(Request r, String shopId, int timeStatus, String actId) {
        String status = r.get("status");
        List<Object> rows = new ArrayList<>();
        for (SignUp s : seed.signUps) {
            boolean won = win(s.memberId, s.actId) != null;
            if (ofStore(s.actId, shopId) && matches(s.actId, s.createDate, actId, timeStatus)
                    && !("1".equals(status) && !won) && !("2".equals(status) && won)) {
                rows.add(intention(s));
            }
        }
        rows.sort(Comparator.comparing(row -> (String) ((Map<?, ?>) row).get("createDate")).reversed());
        return page(rows, r);
    }

    private Map<String, Object> intention(SignUp s) {
        Member m = member(s.memberId);
        Draw won = win(s.memberId, s.actId);
        return map("id", s.id, "createDate", s.createDate, "actId", s.actId, "actName", activity(s.actId).name,
                "merchantId", merchant(activity(s.actId).storeId), "memberId", m.id, "memberName", m.name,
                "number", s.number, "phone", m.mobile, "isAward", won == null ? "1" : "0",
                "payStatus", s.money > 0 ? 1 : 0,
                "replaceTime", activity(s.actId).replaceTime, "replaced", replaced(s), "money", s.money,
                "licensePlate", m.licensePlate, "awardName", won == null ? "" : award(won.awardId).name);
    }

    private Object intentionDetail(String number) {
        for (SignUp s : seed.signUps) {
            if (s.number.equals(number)) {
                Map<String, Object> detail = intention(s);
                detail.put("historyList", draws(d -> d.memberId.equals(s.memberId) && d.actId.equals(s.actId), false));
                return hx(detail);
            }
        }
        return no(PARAM_ERROR, "记录不存在");
    }

    /** The questions of a sign-up's activity with the member's replies; the app names the sign-up "actId". */
    private Object questionnaireDetail(String signUpId) {
        for (SignUp s : seed.signUps) {
            if (s.id.equals(signUpId)) {
                List<Object> rows = new ArrayList<>();
                for (Topic t : seed.topics) {
                    if (t.actId.equals(s.actId)) {
                        rows.add(topic(t, s));
                    }
                }
                return hx(rows);
            }
        }
        return no(PARAM_ERROR, "记录不存在");
    }

    private Map<String, Object> topic(Topic t, SignUp s) {
        Map<String, Object> row = map("id", t.id, "actId", t.actId, "question", t.question, "type", t.type,
                "option", t.option);
        for (Answer a : seed.answers) {
            if (s != null && a.signUpId.equals(s.id) && a.topicId.equals(t.id)) {
                row.put("hxTopicMember", map("memberId", s.memberId, "topicId", t.id, "answer", a.answer,
                        "actId", t.actId));
            }
        }
        return row;
    }

    private Object saveQuestionnaire(Request r, String actId) {
        String question = r.get("question");
        String option = r.get("option") == null ? "" : r.get("option");
        if (activity(actId) == null) {
            return no(PARAM_ERROR, "活动不存在");
        }
        if (question == null || question.trim().isEmpty() || option.split(";").length < 2) {
            return no(PARAM_ERROR, "请填写问题和至少两个选项");
        }
        Topic t = new Topic();
        t.id = String.valueOf(nextId++);
        t.actId = actId;
        t.question = question.trim();
        t.type = r.getInt("type", 0) == 1 ? 1 : 0;
        t.option = option;
        seed.topics.add(t);
        return hx(topic(t, null));
    }

    // ---- return visits ----

    private Object returnVisits(Request r, String shopId, int timeStatus, String actId) {
        int status = r.getInt("status", 0);
        List<Object> rows = new ArrayList<>();
        for (Visit v : seed.visits) {
            if (ofStore(v.actId, shopId) && matches(v.actId, v.createDate, actId, timeStatus)
                    && (status == 0 || v.type.equals(String.valueOf(status)))) {
                rows.add(visit(v));
            }
        }
        rows.sort(Comparator.comparing(row -> (String) ((Map<?, ?>) row).get("createDate")).reversed());
        return page(rows, r);
    }

    /** A visit as it is, with a record added by the user, or with its intention set ("2" bought, "3" none). */
    private Object changeVisit(String visitId, ShopStore.Employee by, String value) {
        for (Visit v : seed.visits) {
            if (v.id.equals(visitId)) {
                if (by != null) {
                    if (value == null || value.trim().isEmpty()) {
                        return no(PARAM_ERROR, "请输入回访记录");
                    }
                    Record record = new Record();
                    record.content = value.trim();
                    record.staffId = by.id;
                    record.createDate = LocalDateTime.now().format(TIME);
                    v.records.add(record);
                } else if (value != null) {
                    if (!value.equals("2") && !value.equals("3")) {
                        return no(PARAM_ERROR, "意向类型不正确");
                    }
                    v.type = value;
                }
                return hx(visit(v));
            }
        }
        return no(PARAM_ERROR, "回访记录不存在");
    }

    private Map<String, Object> visit(Visit v) {
        Member m = member(v.memberId);
        Draw won = win(v.memberId, v.actId);
        List<Object> records = new ArrayList<>();
        for (int i = 0; i < v.records.size(); i++) {
            Record record = v.records.get(i);
            records.add(map("id", v.id + "-" + (i + 1), "visitId", v.id, "content", record.content,
                    "user", user(record.staffId), "createDate", record.createDate));
        }
        return map("id", v.id, "createDate", v.createDate, "actId", v.actId, "actName", activity(v.actId).name,
                "memberId", m.id, "phone", m.mobile, "type", v.type,
                "awardName", won == null ? "" : award(won.awardId).name,
                "licensePlate", m.licensePlate, "user", user(v.staffId), "member", member(m), "recordList", records);
    }

    // ---- staff: ranking, hand-outs, accounts ----

    /** Staff by draws made on customers' behalf, then by all draws, in the time range and activity. */
    private Object staffRanking(Request r, String shopId, int timeStatus, String actId) {
        List<Map<String, Object>> rows = staffOf(shopId, null);
        for (Map<String, Object> row : rows) {
            int replace = 0;
            int total = 0;
            int won = 0;
            for (Draw d : seed.draws) {
                if (d.staffId.equals(row.get("id")) && matches(d.actId, d.createDate, actId, timeStatus)) {
                    total++;
                    replace += d.type == 2 ? 1 : 0;
                    won += "0".equals(d.isAward) ? 1 : 0;
                }
            }
            row.put("replaceNum", replace);
            row.put("totalNum", total);
            row.put("lotteryNumber", won);
        }
        rows.sort(Comparator.comparing((Map<String, Object> row) -> (Integer) row.get("replaceNum"))
                .thenComparing(row -> (Integer) row.get("totalNum")).reversed());
        return page(rows, r);
    }

    /** The staff of one store, or of every store of the user's merchant. */
    private List<Map<String, Object>> staffOf(String shopId, String storeId) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Staff s : seed.staff) {
            ShopStore.Employee e = store.employee(s.id);
            if (storeId == null ? merchant(e.shopId).equals(merchant(shopId)) : e.shopId.equals(storeId)) {
                rows.add(staff(s));
            }
        }
        return rows;
    }

    private Map<String, Object> staff(Staff s) {
        ShopStore.Employee e = store.employee(s.id);
        List<Map<String, Object>> moves = account(s.id);
        return map("id", s.id, "no", s.id, "storeId", e.shopId, "storeName", store(e.shopId).get("storeName"),
                "name", e.realName, "photo", "", "loginName", e.loginName, "username", e.loginName, "mobile", s.mobile,
                "phone", s.mobile, "admin", s.admin, "roleNames", e.role, "loginFlag", "1",
                "balance", moves.isEmpty() ? 0.0 : moves.get(0).get("balance"),
                "totalWithdrawals", moves.isEmpty() ? 0.0 : moves.get(0).get("totalWithdrawals"));
    }

    private Object staffSends(Request r, String shopId) {
        List<Object> rows = new ArrayList<>();
        for (Send send : seed.sends) {
            ShopStore.Employee e = store.employee(send.staffId);
            if (e.shopId.equals(shopId) && !send.actIds.isEmpty()) {
                rows.add(map("id", send.staffId, "userId", Integer.parseInt(send.staffId),
                        "actCount", "" + send.actIds.size(), "userName", e.realName,
                        "storeId", Integer.parseInt(e.shopId), "storeName", store(e.shopId).get("storeName"),
                        "user", staff(staffById(send.staffId))));
            }
        }
        return page(rows, r);
    }

    /** The activities handed to a staff member, each with the QR code of the staff member's link to it, drawn as the customers' binding code is. */
    private Object staffActivities(Request r) {
        String userId = r.get("userId");
        List<Object> rows = new ArrayList<>();
        for (Send send : seed.sends) {
            for (String id : send.staffId.equals(userId) ? send.actIds : Collections.<String>emptyList()) {
                Map<String, Object> row = activity(activity(id), 0);
                String link = r.origin + "/wx/act?activityId=" + id + "&staffId=" + userId;
                row.put("qrCodeUrl", r.origin + "/" + store.saveFile("hx-qr-" + userId + "-" + id + ".png", CustomerCalls.qrPng(link, 8)));
                rows.add(row);
            }
        }
        return page(rows, r);
    }

    private Object saveStaffSend(Request r, String shopId) {
        String userId = r.get("userId");
        String ids = r.get("activityIds") == null ? "" : r.get("activityIds").trim();
        if (staffById(userId) == null) {
            return no(PARAM_ERROR, "员工不存在");
        }
        if (ids.isEmpty()) {
            return no(PARAM_ERROR, "请至少选择一个活动");
        }
        List<String> actIds = new ArrayList<>();
        for (String id : ids.split(",")) {
            Activity a = activity(id.trim());
            if (a == null || !a.storeId.equals(shopId) || !a.handOut) {
                return no(PARAM_ERROR, "活动不可赠送: " + id);
            }
            actIds.add(a.id);
        }
        seed.sends.removeIf(s -> s.staffId.equals(userId));
        Send send = new Send();
        send.staffId = userId;
        send.actIds = actIds;
        seed.sends.add(send);
        return hx(null);
    }

    /** A staff member's movements, newest first: rewards (type 1) and withdrawals (type 0), each with the balance after it. */
    private List<Map<String, Object>> account(String staffId) {
        List<Map<String, Object>> moves = new ArrayList<>();
        for (Draw d : seed.draws) {
            if (d.commission > 0 && d.staffId.equals(staffId)) {
                moves.add(map("id", "r" + d.id, "staffId", staffId, "type", 1, "billType", 1, "amount", d.commission,
                        "createDate", d.createDate));
            }
        }
        for (int i = 0; i < seed.withdrawals.size(); i++) {
            Withdrawal w = seed.withdrawals.get(i);
            if (w.staffId.equals(staffId)) {
                moves.add(map("id", "w" + i, "staffId", staffId, "type", 0, "billType", 0, "amount", w.amount,
                        "createDate", w.createDate));
            }
        }
        moves.sort(Comparator.comparing(m -> (String) m.get("createDate")));
        double balance = 0;
        double withdrawn = 0;
        for (Map<String, Object> m : moves) {
            double amount = (Double) m.get("amount");
            m.put("begin", balance);
            balance = round(balance + ((Integer) m.get("type") == 0 ? -amount : amount));
            withdrawn = round(withdrawn + ((Integer) m.get("type") == 0 ? amount : 0));
            m.put("end", balance);
            m.put("balance", balance);
            m.put("totalWithdrawals", withdrawn);
        }
        Collections.reverse(moves);
        return moves;
    }

    private Object withdraw(String staffId, String amountText) {
        if (staffById(staffId) == null) {
            return no(PARAM_ERROR, "员工不存在");
        }
        double amount;
        try {
            amount = Double.parseDouble(amountText);
        } catch (RuntimeException e) {
            return no(PARAM_ERROR, "提现金额不正确");
        }
        List<Map<String, Object>> moves = account(staffId);
        double balance = moves.isEmpty() ? 0 : (Double) moves.get(0).get("balance");
        if (amount <= 0) {
            return no(PARAM_ERROR, "提现金额必须大于0");
        }
        if (amount > balance) {
            return no(PARAM_ERROR, "提现金额不能大于余额");
        }
        Withdrawal w = new Withdrawal();
        w.staffId = staffId;
        w.amount = round(amount);
        w.createDate = LocalDateTime.now().format(TIME);
        seed.withdrawals.add(w);
        return hx(null);
    }

    /** The commission of each prize the store's staff brought in, newest first. */
    private Object withdrawDetails(Request r, String shopId) {
        List<Object> rows = new ArrayList<>();
        for (Draw d : seed.draws) {
            if (d.commission > 0 && ofStore(d.actId, shopId)) {
                Member m = member(d.memberId);
                rows.add(map("id", d.id, "createDate", d.createDate, "number", d.number, "merchantId", merchant(shopId),
                        "userName", m.name, "memberId", m.id, "actId", d.actId, "actName", activity(d.actId).name,
                        "actPrice", award(d.awardId).price, "commission", d.commission, "member", member(m),
                        "user", user(d.staffId)));
            }
        }
        rows.sort(Comparator.comparing(row -> (String) ((Map<?, ?>) row).get("createDate")).reversed());
        return page(rows, r);
    }

    private Object saveSetting(Request r) {
        int type = r.getInt("type", -1);
        double value1 = r.getDouble("value1", -1);
        double value2 = r.getDouble("value2", 0);
        if (type != 0 && type != 1 || value1 <= 0 || type == 1 && value1 > 100 || value2 < 0) {
            return no(PARAM_ERROR, "提成设置不正确");
        }
        seed.setting.type = type;
        seed.setting.value1 = value1;
        seed.setting.value2 = value2;
        return hx(seed.setting);
    }

    /** A fixed amount per prize (type 0) or a percentage of its price (type 1), at most value2 when that is above 0. */
    private double commission(Draw d) {
        if (!"0".equals(d.isAward) || d.staffId == null) {
            return 0;
        }
        Setting s = seed.setting;
        double c = s.type == 0 ? s.value1 : award(d.awardId).price * s.value1 / 100;
        return round(s.value2 > 0 ? Math.min(c, s.value2) : c);
    }

    // ---- prizes: records, changes, exchange ----

    private List<Object> draws(Predicate<Draw> which, boolean byUpdate) {
        List<Object> rows = new ArrayList<>();
        for (Draw d : seed.draws) {
            if (which.test(d)) {
                rows.add(history(d));
            }
        }
        String key = byUpdate ? "updateDate" : "createDate";
        rows.sort(Comparator.comparing(row -> (String) ((Map<?, ?>) row).get(key)).reversed());
        return rows;
    }

    private Map<String, Object> history(Draw d) {
        Award a = d.awardId == null ? null : award(d.awardId);
        Activity act = activity(d.actId);
        return map("id", d.id, "createDate", d.createDate, "updateDate", d.updateDate, "number", d.number,
                "merchantId", merchant(act.storeId), "actId", d.actId, "memberId", d.memberId,
                "replaceMemberId", d.type == 2 ? d.staffId : null, "isAward", d.isAward, "awardId", d.awardId,
                "redeemCode", d.redeemCode, "codeStatus", d.codeStatus, "type", d.type,
                "price", a == null ? 0 : a.price,
                "awardName", a == null ? "" : a.name, "ableTime", act.endDate.substring(0, 10),
                "awardNum", a == null || "1".equals(d.codeStatus) ? 0 : 1, "mobile", d.mobile,
                "user", user(d.staffId), "member", member(member(d.memberId)));
    }

    private Object saveAwardRecord(Request r, String actId) {
        String mobile = r.get("mobile");
        Award award = award(r.get("awardId"));
        Draw draw = null;
        for (Draw d : seed.draws) {
            if (d.id.equals(r.get("historyId")) && d.actId.equals(actId) && "0".equals(d.isAward)) {
                draw = d;
            }
        }
        if (mobile == null || !mobile.matches("1\\d{10}")) {
            return no(PARAM_ERROR, "手机号格式不正确");
        }
        if (draw == null || award == null || !award.actId.equals(actId)) {
            return no(PARAM_ERROR, "中奖记录或奖项不存在");
        }
        if (!award.id.equals(draw.awardId) && saleNum(award.id) >= award.num) {
            return no(PARAM_ERROR, "该奖项已发完");
        }
        draw.mobile = mobile;
        draw.awardId = award.id;
        draw.commission = commission(draw);
        return hx(null);
    }

    private Object exchange(String shopId, String code) {
        for (Draw d : seed.draws) {
            if (code != null && code.trim().equalsIgnoreCase(d.redeemCode) && ofStore(d.actId, shopId)) {
                if ("1".equals(d.codeStatus)) {
                    return no(EXCHANGED, "此兑换码已经兑换过了");
                }
                d.codeStatus = "1";
                d.updateDate = LocalDateTime.now().format(TIME);
                return hx(history(d));
            }
        }
        return no(CODE_ERROR, "兑换码不正确");
    }

    private int saleNum(String awardId) {
        int n = 0;
        for (Draw d : seed.draws) {
            n += "0".equals(d.isAward) && awardId.equals(d.awardId) ? 1 : 0;
        }
        return n;
    }

    // ---- look-ups and shapes ----

    private Activity activity(String id) {
        return find(seed.activities, a -> a.id, id);
    }

    private boolean ofStore(String actId, String shopId) {
        return activity(actId).storeId.equals(shopId);
    }

    private Award award(String id) {
        return find(seed.awards, a -> a.id, id);
    }

    private Member member(String id) {
        return find(seed.members, m -> m.id, id);
    }

    private Staff staffById(String id) {
        return find(seed.staff, s -> s.id, id);
    }

    private static <T> T find(List<T> rows, Function<T, String> id, String value) {
        for (T row : rows) {
            if (id.apply(row).equals(value)) {
                return row;
            }
        }
        return null;
    }

    /** The member's winning draw in the activity; null when there is none. */
    private Draw win(String memberId, String actId) {
        for (Draw d : seed.draws) {
            if (d.memberId.equals(memberId) && d.actId.equals(actId) && "0".equals(d.isAward)) {
                return d;
            }
        }
        return null;
    }

    /** How often staff drew for the sign-up's member on the member's behalf. */
    private int replaced(SignUp s) {
        int n = 0;
        for (Draw d : seed.draws) {
            n += d.type == 2 && d.memberId.equals(s.memberId) && d.actId.equals(s.actId) ? 1 : 0;
        }
        return n;
    }

    /** A store: the shop's name, address and phone. */
    private Map<String, Object> store(String shopId) {
        ShopStore.Shop shop = store.shop(shopId);
        for (Store s : seed.stores) {
            if (s.id.equals(shopId)) {
                return map("id", s.id, "merchantId", s.merchantId, "storeName", shop.storesName,
                        "storeAddress", shop.address, "storeMobile", shop.tel);
            }
        }
        return map("id", shopId, "merchantId", shopId, "storeName", shop.storesName);
    }

    private String merchant(String shopId) {
        return (String) store(shopId).get("merchantId");
    }

    private List<Object> stores(String shopId) {
        List<Object> rows = new ArrayList<>();
        for (Store s : seed.stores) {
            if (s.merchantId.equals(merchant(shopId))) {
                rows.add(store(s.id));
            }
        }
        return rows;
    }

    private Map<String, Object> user(String staffId) {
        ShopStore.Employee e = staffId == null ? null : store.employee(staffId);
        return e == null ? null : map("id", e.id, "name", e.realName, "roleNames", e.role, "loginFlag", "1");
    }

    private static Map<String, Object> member(Member m) {
        return map("id", m.id, "name", m.name, "mobile", m.mobile, "imgUrl", "");
    }

    /** Whether a record of this activity and time is in the activity asked for (null: every one) and the time range. */
    private static boolean matches(String recordAct, String time, String actId, int timeStatus) {
        return (actId == null || actId.equals(recordAct)) && inRange(time, timeStatus);
    }

    private static boolean inRange(String time, int timeStatus) {
        LocalDate day = LocalDate.parse(time.substring(0, 10));
        LocalDate today = LocalDate.now();
        switch (timeStatus) {
            case 1:
                return day.equals(today);
            case 2:
                return day.getYear() == today.getYear() && day.getMonth() == today.getMonth();
            case 3:
                return day.getYear() == today.getYear();
            default:
                return true;
        }
    }

    private static double round(double amount) {
        return Math.round(amount * 100) / 100.0;
    }

    /** One page of rows by pageNo (from 1) and pageSize. */
    private static Object page(List<?> rows, Request r) {
        int size = Math.max(1, r.getInt("pageSize", 10));
        int from = Math.min(rows.size(), (Math.max(1, r.getInt("pageNo", 1)) - 1) * size);
        return hx(new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + size))));
    }

    private static Object hx(Object data) {
        return ShopServer.reply(OK, "", data);
    }

    private static Object no(int code, String msg) {
        return ShopServer.reply(code, msg, null);
    }
}
