// Stand-in for the shop server: the potential (hidden) repair projects of the stores' customers (seed potential.json):
// the stores of the user's group, the dashboard's statistics, the lists and their analyses by project, employee and
// execution time, the catalogue of projects to pick from, adding, editing and closing.
package standin;

import com.google.gson.annotations.SerializedName;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Potential projects belong to a store of the group and are seen by the group's employees; "group
 * id" 0 means every store of the user's group. Dates in the seed are relative to today: a project
 * is to be done {@code execDays} from today, was entered {@code createdDays} back at {@code time}
 * (no later than now) and closed {@code closedDays} back. Statistics, analyses and lists are
 * computed from the projects that match the request's filters.
 */
public class PotentialCalls extends Area {

    private static final String[] INTENTIONS = {"", "高意向", "中意向", "低意向"};
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    /** A project of the catalogue, in the app's keys; type 0 service, 1 part, 2 package, 3 extra, 4 custom. */
    public static class Item {
        @SerializedName("ID") public int id;
        @SerializedName("ProjectType") public int type;
        @SerializedName("Name") public String name;
        @SerializedName("Price") public String price;
        @SerializedName("GuiGe") public String spec;
        @SerializedName("NameCode") public String code;
        @SerializedName("Introduce") public String contents;
    }

    /** A customer's potential project. */
    public static class Project {
        public int id;
        public String shopId;
        /** The shop's customer, 0 for someone not (yet) a customer. */
        public int customerId;
        /** Name and mobile as entered; null for those of the customer. */
        public String customerName;
        public String mobile;
        public int projectId;
        /** Null in the seed: the catalogue's. */
        public String projectName;
        public int projectType;
        public double price;
        /** 1 high, 2 medium, 3 low. */
        public int yiXiang;
        public int execDays;
        public int createdDays;
        public String time;
        /** The employee who entered it. */
        public String signId;
        public String note;
        public String cardCode;
        /** Null while it is under way. */
        public Integer closedDays;
        public String closeRemark;
        public String closeOperator;
        transient LocalDate exec;
        transient LocalDateTime created;
        transient LocalDateTime closed;
    }

    static class Seed {
        List<Item> catalogue = new ArrayList<>();
        List<Project> projects = new ArrayList<>();
    }

    private Seed seed;

    PotentialCalls(ShopStore store) {
        super(store);
    }

    @Override
    synchronized void load() {
        seed = seed("potential.json", Seed.class);
        LocalDate today = LocalDate.now();
        LocalDateTime now = LocalDateTime.now();
        for (Project p : seed.projects) {
            LocalDateTime created = today.minusDays(p.createdDays).atTime(LocalTime.parse(p.time));
            p.exec = today.plusDays(p.execDays);
            p.created = created.isAfter(now) ? now : created;
            p.closed = p.closedDays == null ? null : today.minusDays(p.closedDays).atTime(17, 0);
            Item item = item(p.projectId);
            if (p.projectName == null && item != null) {
                p.projectName = item.name;
                p.projectType = item.type;
            }
        }
        // the quotes of the seeded check reports (OrderCalls, loaded before)
        for (OrderCalls.Report report : ShopServer.area(OrderCalls.class).reports()) {
            quoted(report);
        }
    }

    @Override
    synchronized Object answer(Request r) {
        switch (r.path) {
            case "/WebAPI/Common/GetGroupList":
                return ok(stores(signedIn(r)));
            case "/WebAPI/HideProject/HideProjectStatistics":
                return ok(statistics(matching(signedIn(r), r)));
            case "/WebAPI/HideProject/HideProjectList":
                return list(matching(signedIn(r), r), r);
            case "/WebAPI/HideProject/HideProjectView": {
                Project p = project(signedIn(r), r.getInt("id", 0));
                return p == null ? fail(CustomerCalls.UNKNOWN, "潜在项目不存在") : ok(row(p));
            }
            case "/WebAPI/HideProject/ProjectNumAnalysis":
                return byProject(matching(signedIn(r), r), r);
            case "/WebAPI/HideProject/ProjectPeopleAnalysis":
                return byEmployee(matching(signedIn(r), r), r);
            case "/WebAPI/HideProject/ProjectTimeAnalysis":
                return byTime(matching(signedIn(r), r), r);
            case "/WebAPI/HideProject/ServiceProjects":
                signedIn(r);
                return catalogue(r);
            case "/WebAPI/HideProject/AddCustomProject":
                signedIn(r);
                return addCustom(r);
            case "/WebAPI/HideProject/AddProject":
                return add(signedIn(r), r);
            case "/WebAPI/HideProject/UpdateProject":
                return update(signedIn(r), r);
            case "/WebAPI/HideProject/CloseProjects":
                return close(signedIn(r), r);
            default:
                return null;
        }
    }

    // ---- stores and filters ----

    private List<Map<String, Object>> stores(ShopStore.Employee user) {
        List<Map<String, Object>> stores = new ArrayList<>();
        for (String id : groupOf(user)) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("ID", id);
            item.put("Name", store.shop(id).storesName);
            item.put("Default", id.equals(user.shopId) ? 1 : 0);
            stores.add(item);
        }
        return stores;
    }

    private Set<String> groupOf(ShopStore.Employee user) {
        Set<String> group = new LinkedHashSet<>();
        for (ShopStore.Shop shop : store.shops()) {
            if (shop.groupName.equals(store.shop(user.shopId).groupName)) {
                group.add(shop.id);
            }
        }
        return group;
    }

    /** The projects of the store the request names (0: the user's group) that pass its filters. */
    private List<Project> matching(ShopStore.Employee user, Request r) {
        int groupId = r.getInt(r.params.containsKey("groupId") ? "groupId" : "groupidArray", 0);
        Set<String> shops = groupOf(user);
        if (groupId != 0) {
            shops.retainAll(Collections.singleton(String.valueOf(groupId)));
        }
        int yiXiang = r.getInt("yiXiangType", 0);
        int status = r.getInt("status", 0);
        int type = r.getInt("projectType", -1);
        String person = r.get("personid");
        int customer = r.getInt("customerId", 0);
        String keywords = r.get("keywords") == null ? "" : r.get("keywords").trim();
        boolean dim = "true".equals(r.get("isDimSearch"));
        List<Project> found = new ArrayList<>();
        for (Project p : seed.projects) {
            if (shops.contains(p.shopId) && (yiXiang == 0 || p.yiXiang == yiXiang)
                    && (status == 0 || status(p) == status) && (type == -1 || p.projectType == type)
                    && (person == null || "0".equals(person) || person.equals(p.signId))
                    && (customer == 0 || p.customerId == customer)
                    && within(p.exec, r.get("execDateBegin"), r.get("execDateEnd"))
                    && within(p.created.toLocalDate(), r.get("createDateBegin"), r.get("createDateEnd"))
                    && (keywords.isEmpty() || (dim ? p.projectName.contains(keywords) || customerName(p).contains(keywords)
                    || mobile(p).contains(keywords) : p.projectName.equals(keywords)))) {
                found.add(p);
            }
        }
        return found;
    }

    private static boolean within(LocalDate day, String from, String to) {
        LocalDate begin = date(from);
        LocalDate end = date(to);
        return (begin == null || !day.isBefore(begin)) && (end == null || !day.isAfter(end));
    }

    /** A day written yyyy-MM-dd (a time after it is ignored); null when blank or no date. */
    private static LocalDate date(String text) {
        try {
            return LocalDate.parse(text.trim().substring(0, 10));
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static int status(Project p) {
        return p.closed == null ? 1 : 2;
    }

    private Project project(ShopStore.Employee user, int id) {
        for (Project p : seed.projects) {
            if (p.id == id && groupOf(user).contains(p.shopId)) {
                return p;
            }
        }
        return null;
    }

    private Item item(int id) {
        for (Item item : seed.catalogue) {
            if (item.id == id) {
                return item;
            }
        }
        return null;
    }

    // ---- dashboard and lists ----

    /** Rows (项目次数), different projects (项目数), high intentions and their amount. */
    private static Map<String, Object> statistics(List<Project> projects) {
        Set<String> different = new HashSet<>();
        int high = 0;
        double amount = 0;
        for (Project p : projects) {
            different.add(p.projectId + p.projectName);
            high += p.yiXiang == 1 ? 1 : 0;
            amount += p.price;
        }
        Map<String, Object> statistics = new LinkedHashMap<>();
        statistics.put("ProjectCount", projects.size());
        statistics.put("ServiceCount", different.size());
        statistics.put("YiXianCount", high);
        statistics.put("TotalAmount", money(amount));
        return statistics;
    }

    /** A page of the projects sorted by entry time (default), price or execution date, with their count and sums. */
    private Object list(List<Project> projects, Request r) {
        String sort = r.get("sort") == null ? "" : r.get("sort");
        Comparator<Project> by = sort.equals("Price") ? Comparator.comparingDouble((Project p) -> p.price)
                : sort.equals("ExecDate") ? Comparator.comparing((Project p) -> p.exec)
                : Comparator.comparing((Project p) -> p.created);
        by = by.thenComparingInt(p -> p.id);
        projects.sort("ASC".equalsIgnoreCase(r.get("order")) ? by : by.reversed());
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Project p : PersonalCalls.slice(projects, r.getInt("pageSize", 20), r.getInt("pageIndex", 1))) {
            rows.add(row(p));
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("total", projects.size());
        data.put("data", rows);
        data.put("statistics", "true".equals(r.get("needSumAmount")) ? statistics(projects) : null);
        return ok(data);
    }

    private Map<String, Object> row(Project p) {
        boolean closed = p.closed != null;
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("ID", String.valueOf(p.id));
        row.put("ProjectId", String.valueOf(p.projectId));
        row.put("ProjectName", p.projectName);
        row.put("ProjectType", p.projectType);
        row.put("Price", money(p.price));
        row.put("YiXiangType", p.yiXiang);
        row.put("YiXiangTypeName", INTENTIONS[p.yiXiang]);
        row.put("SignID", p.signId);
        row.put("SignName", nameOf(p.signId));
        row.put("RealName", nameOf(p.signId));
        row.put("Status", status(p));
        row.put("StatusName", closed ? "已关闭" : "进行中");
        row.put("CloseType", closed ? 1 : 0);
        row.put("CloseTime", closed ? p.closed.format(TIME) : "");
        row.put("CloseRemark", closed ? p.closeRemark : "");
        row.put("CloseOperator", closed ? nameOf(p.closeOperator) : "");
        row.put("Note", p.note);
        row.put("CreateTime", p.created.format(TIME));
        row.put("ExecDate", p.exec.toString());
        row.put("CustomerId", String.valueOf(p.customerId));
        row.put("CustomeName", customerName(p));
        row.put("Mobile", mobile(p));
        row.put("GroupName", store.shop(p.shopId).storesName);
        row.put("CardCode", p.cardCode);
        return row;
    }

    private String nameOf(String employeeId) {
        ShopStore.Employee employee = employeeId == null ? null : store.employee(employeeId);
        return employee == null ? "" : employee.realName;
    }

    private String customerName(Project p) {
        CustomerCalls.Customer customer = ShopServer.area(CustomerCalls.class).customer(p.customerId);
        return p.customerName != null ? p.customerName : customer == null ? "" : customer.name;
    }

    private String mobile(Project p) {
        CustomerCalls.Customer customer = ShopServer.area(CustomerCalls.class).customer(p.customerId);
        return p.mobile != null ? p.mobile : customer == null ? "" : customer.mobile;
    }

    // ---- analyses ----

    /** The projects to be done in the period, by project: how often and for how much. */
    private Object byProject(List<Project> projects, Request r) {
        Map<String, Map<String, Object>> groups = new LinkedHashMap<>();
        for (Project p : projects) {
            Map<String, Object> group = count(groups, p.projectName, p);
            group.put("ProjectId", p.projectId);
            group.put("ProjectName", p.projectName);
        }
        return analysis(projects, groups, r, true);
    }

    /** The projects entered in the period, by the employee who entered them. */
    private Object byEmployee(List<Project> projects, Request r) {
        Map<String, Map<String, Object>> groups = new LinkedHashMap<>();
        for (Project p : projects) {
            Map<String, Object> group = count(groups, p.signId, p);
            group.put("GroupID", Integer.parseInt(p.shopId));
            group.put("SignID", Integer.parseInt(p.signId));
            group.put("Name", store.employee(p.signId).loginName);
            group.put("RealName", nameOf(p.signId));
        }
        return analysis(projects, groups, r, true);
    }

    /**
     * The projects to be done this month by day (dateType 0), this year by month (1) or ever by
     * year (2), every day, month or year of the span listed.
     */
    private Object byTime(List<Project> projects, Request r) {
        int dateType = r.getInt("dateType", 1);
        LocalDate today = LocalDate.now();
        projects.removeIf(p -> p.exec.getYear() != today.getYear() && dateType != 2
                || p.exec.getMonthValue() != today.getMonthValue() && dateType == 0);
        Map<String, Map<String, Object>> groups = new LinkedHashMap<>();
        int first = dateType == 2 ? today.getYear() : 1;
        int last = dateType == 0 ? today.lengthOfMonth() : dateType == 1 ? 12 : today.getYear();
        for (Project p : projects) {
            first = dateType == 2 ? Math.min(first, p.exec.getYear()) : first;
            last = dateType == 2 ? Math.max(last, p.exec.getYear()) : last;
        }
        String unit = dateType == 0 ? "号" : dateType == 1 ? "月" : "年";
        for (int i = first; i <= last; i++) {
            count(groups, i + unit, null).put("IDRank", String.valueOf(i - first + 1));
        }
        for (Project p : projects) {
            int at = dateType == 0 ? p.exec.getDayOfMonth() : dateType == 1 ? p.exec.getMonthValue() : p.exec.getYear();
            count(groups, at + unit, p);
        }
        for (Map.Entry<String, Map<String, Object>> group : groups.entrySet()) {
            group.getValue().put("time", group.getKey());
        }
        return analysis(projects, groups, r, false);
    }

    /** The group of the key, made on first use, counting the project (none: only made). */
    private static Map<String, Object> count(Map<String, Map<String, Object>> groups, String key, Project p) {
        Map<String, Object> group = groups.computeIfAbsent(key, k -> {
            Map<String, Object> made = new LinkedHashMap<>();
            made.put("total", 0);
            made.put("Price", 0.0);
            return made;
        });
        if (p != null) {
            group.put("total", (Integer) group.get("total") + 1);
            group.put("Price", (Double) group.get("Price") + p.price);
        }
        return group;
    }

    /** The groups sorted by count ("total") or amount ("Price") as asked, a page of them when paged, with the statistics. */
    private Object analysis(List<Project> projects, Map<String, Map<String, Object>> groups, Request r, boolean paged) {
        List<Map<String, Object>> rows = new ArrayList<>(groups.values());
        String sort = r.get("sort") == null ? "" : r.get("sort");
        if (sort.equals("total") || sort.equals("Price")) {
            rows.sort(Comparator.comparingDouble(row -> ((Number) row.get(sort)).doubleValue()));
        }
        if ("DESC".equalsIgnoreCase(r.get("order"))) {
            Collections.reverse(rows);
        }
        for (Map<String, Object> row : rows) {
            row.put("Price", money((Double) row.get("Price")));
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("total", rows.size());
        data.put("statistics", statistics(projects));
        data.put("data", paged ? PersonalCalls.slice(rows, r.getInt("pageSize", 50), r.getInt("pageIndex", 1)) : rows);
        return ok(data);
    }

    // ---- picking, adding, editing, closing ----

    /** A page of the catalogue of the type (-1 every type) whose name or code holds the keyword. */
    private Object catalogue(Request r) {
        String keyword = r.get("keyword") == null ? "" : r.get("keyword").trim();
        int type = r.getInt("projectType", -1);
        List<Item> found = new ArrayList<>();
        for (Item item : seed.catalogue) {
            if ((type == -1 || item.type == type) && (item.name.contains(keyword) || item.code.contains(keyword))) {
                found.add(item);
            }
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("total", found.size());
        data.put("data", PersonalCalls.slice(found, r.getInt("pageSize", 20), r.getInt("pageIndex", 1)));
        return ok(data);
    }

    private Object addCustom(Request r) {
        String name = r.get("Name") == null ? "" : r.get("Name").trim();
        if (name.isEmpty()) {
            return fail(ShopCalls.MISSING, "请输入项目名称");
        }
        Item item = new Item();
        item.id = 1 + seed.catalogue.stream().mapToInt(i -> i.id).max().orElse(500);
        item.type = 4;
        item.name = name;
        item.price = money(r.getDouble("Price", 0));
        item.spec = "";
        item.code = "";
        item.contents = "";
        seed.catalogue.add(item);
        return ok(item.id);
    }

    private Object add(ShopStore.Employee user, Request r) {
        Project p = new Project();
        String refused = fill(p, user, r);
        if (refused != null) {
            return fail(ShopCalls.MISSING, refused);
        }
        p.id = 1 + seed.projects.stream().mapToInt(q -> q.id).max().orElse(700);
        p.shopId = user.shopId;
        p.signId = user.id;
        p.created = LocalDateTime.now();
        seed.projects.add(p);
        return ok(p.id);
    }

    /**
     * The registered quotes (name, price, yiXiangType, execDate) of a check report: each is a project of the report's
     * customer, entered by its examiner when the report was saved; a check's project, or a new one, takes its quote.
     */
    synchronized void quoted(OrderCalls.Report report) {
        for (OrderCalls.Check check : report.checks) {
            if (check.registered != 1 || check.quote == null) {
                continue;
            }
            Project p = seed.projects.stream().filter(q -> q.id == check.potentialId && q.shopId.equals(report.shopId))
                    .findFirst().orElse(null);
            if (p == null) {
                p = new Project();
                p.id = 1 + seed.projects.stream().mapToInt(q -> q.id).max().orElse(700);
                p.shopId = report.shopId;
                p.signId = report.employeeId;
                LocalDateTime saved = LocalDateTime.parse(report.time, TIME);
                p.created = saved.isAfter(LocalDateTime.now()) ? LocalDateTime.now() : saved;
                p.note = "";
                p.cardCode = "";
                seed.projects.add(p);
            }
            p.customerId = report.customerId;
            p.projectName = String.valueOf(check.quote.get("name"));
            p.price = Double.parseDouble(String.valueOf(check.quote.get("price")));
            p.yiXiang = ((Number) check.quote.get("yiXiangType")).intValue();
            p.exec = date(String.valueOf(check.quote.get("execDate")));
            check.potentialId = p.id;
        }
    }

    private Object update(ShopStore.Employee user, Request r) {
        Project p = project(user, r.getInt("ID", 0));
        if (p == null) {
            return fail(CustomerCalls.UNKNOWN, "潜在项目不存在");
        }
        if (p.closed != null) {
            return fail(ShopCalls.MISSING, "项目已关闭，不能修改");
        }
        Project edited = new Project();
        String refused = fill(edited, user, r);
        if (refused != null) {
            return fail(ShopCalls.MISSING, refused);
        }
        edited.id = p.id;
        edited.shopId = p.shopId;
        edited.signId = p.signId;
        edited.created = p.created;
        seed.projects.set(seed.projects.indexOf(p), edited);
        return ok(p.id);
    }

    /** Takes the form's fields into the project; the message of the first missing one, else null. */
    private String fill(Project p, ShopStore.Employee user, Request r) {
        p.customerName = r.get("CustomeName") == null ? "" : r.get("CustomeName").trim();
        p.mobile = r.get("Mobile") == null ? "" : r.get("Mobile").trim();
        p.projectName = r.get("ProjectName") == null ? "" : r.get("ProjectName").trim();
        p.exec = date(r.get("ExecDate"));
        if (p.customerName.isEmpty() || p.projectName.isEmpty() || p.exec == null) {
            return p.customerName.isEmpty() ? "请输入客户姓名" : p.projectName.isEmpty() ? "请选择项目" : "请选择执行日期";
        }
        p.customerId = r.getInt("CustomerId", 0);
        // Someone entered by hand is the shop's customer with that mobile number, if there is one.
        for (CustomerCalls.Customer c : ShopServer.area(CustomerCalls.class).findCustomers(user.shopId, p.mobile)) {
            p.customerId = p.customerId == 0 && c.mobile.equals(p.mobile) ? c.id : p.customerId;
        }
        p.projectId = r.getInt("ProjectId", 0);
        p.projectType = r.getInt("ProjectType", 0);
        p.price = r.getDouble("Price", 0);
        p.yiXiang = Math.max(1, Math.min(3, r.getInt("YiXiangType", 1)));
        p.note = r.get("Note") == null ? "" : r.get("Note");
        p.cardCode = r.get("CardCode") == null ? "" : r.get("CardCode");
        return null;
    }

    private Object close(ShopStore.Employee user, Request r) {
        Project p = project(user, r.getInt("id", 0));
        if (p == null) {
            return fail(CustomerCalls.UNKNOWN, "潜在项目不存在");
        }
        if (p.closed != null) {
            return fail(ShopCalls.MISSING, "项目已关闭");
        }
        p.closed = LocalDateTime.now();
        p.closeRemark = r.get("remark") == null ? "" : r.get("remark");
        p.closeOperator = user.id;
        return ok(p.id);
    }

    static String money(double amount) {
        return String.format(Locale.ROOT, "%.2f", amount);
    }
}
