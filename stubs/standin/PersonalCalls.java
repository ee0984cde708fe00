// Stand-in for the app's servers: the personal tab's figures (profile, summary, follow-up visits), the
// dividend notices and rankings, the system notices with their pages and the version notes, seeded from
// personal.json.
package standin;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Personal figures and notices. Dates in the seed are relative to today: a dividend is paid
 * {@code monthsAgo} months back on {@code day} (no later than today), a visit (a return-visit task of
 * {@link CouponVisitCalls}) is due {@code dueDays} from today, a notice is sent {@code daysAgo} days back. A month's dividend ranking, the
 * employee's rank and dividend totals are summed from the dividends; the month's gross profit is that of the
 * employee's sales (ReportCalls).
 */
public class PersonalCalls extends Area {

    public static class Profile {
        public String employeeId;
        public String staffNo;
        public String mobile;
        public String gongZhong;
        public String photo;
        public int isGuDong;
        public String minMaoLi;
    }

    public static class Visit {
        public String employeeId;
        public int type;
        public String typeName;
        public String customer;
        public int dueDays;
        /** "done", "invalid", or empty while it waits. */
        public String state;
    }

    public static class Dividend {
        public String employeeId;
        public String orderId;
        public String carCode;
        public String customer;
        public String manager;
        public double amount;
        public int monthsAgo;
        public int day;
        public String time;

        /** When it was paid. */
        public LocalDateTime paidAt() {
            LocalDate month = LocalDate.now().minusMonths(monthsAgo);
            int last = monthsAgo == 0 ? LocalDate.now().getDayOfMonth() : month.lengthOfMonth();
            return month.withDayOfMonth(Math.min(day, last)).atTime(LocalTime.parse(time));
        }
    }

    public static class Notice {
        public int id;
        public int daysAgo;
        public String time;
        public String title;
        public String content;
        /** Whether the notice has a page of its own. */
        public boolean page;
    }

    public static class Version {
        public int platform;
        public String ver;
        public String appName;
        public String appInfo;
    }

    static class Seed {
        List<Profile> profiles = new ArrayList<>();
        List<Dividend> dividends = new ArrayList<>();
        List<Notice> notices = new ArrayList<>();
        List<Version> versions = new ArrayList<>();
    }

    private Seed seed;

    PersonalCalls(ShopStore store) {
        super(store);
    }

    @Override
    synchronized void load() {
        seed = seed("personal.json", Seed.class);
        for (Profile profile : seed.profiles) {
            store.registerImage(profile.photo);
        }
    }

    @Override
    synchronized Object answer(Request r) {
        switch (r.path) {
            case "/WebAPI/Employee/GetSupperDetailed":
                return profile(signedIn(r), r.origin);
            case "/WebAPI/Employee/GetEmployeeSummary":
                return summary(signedIn(r));
            case "/WebAPI/Visit/HuiFangTypeReport":
                return visitReport(signedIn(r), r.getInt("dateType", 2));
            case "/WebAPI/Employee/GetEmployeeInformCenter":
                return dividendNotices(signedIn(r), r.getInt("year", 0), r.getInt("month", 0),
                        r.getInt("pageSize", 50), r.getInt("pageIndex", 1));
            case "/WebAPI/Employee/GetEmployeeDividendRanking":
                return ranking(signedIn(r), r.getInt("year", 0), r.getInt("month", 0),
                        r.getInt("pageSize", 50), r.getInt("pageIndex", 1));
            case "/WebAPI/Employee/GetAppMessageInfo":
                signedIn(r);
                return notices(r.origin, LocalDate.of(r.getInt("year", 1), r.getInt("month", 1), r.getInt("day", 1)),
                        r.getInt("pageSize", 20), r.getInt("pageIndex", 1));
            case "/Notice/Show.html":
                Notice notice = notice(r.getInt("id", 0));
                return notice == null ? CourseCalls.html("通知不存在", "")
                        : CourseCalls.html(notice.title, "<p>" + notice.content + "</p>");
            case "/WebAPI/Files/GetVersionInfo":
                for (Version version : seed.versions) {
                    if (String.valueOf(version.platform).equals(r.get("platform")) && version.ver.equals(r.get("ver"))) {
                        Map<String, Object> notes = new LinkedHashMap<>();
                        notes.put("Ver", version.ver);
                        notes.put("AppName", version.appName);
                        notes.put("AppInfo", version.appInfo);
                        return ok(notes);
                    }
                }
                return fail(ShopCalls.NO_DATA, "暂无说明");
            default:
                return null;
        }
    }

    public synchronized Profile profileOf(String employeeId) {
        for (Profile profile : seed.profiles) {
            if (profile.employeeId.equals(employeeId)) {
                return profile;
            }
        }
        return null;
    }

    private Object profile(ShopStore.Employee employee, String origin) {
        Profile profile = profileOf(employee.id);
        if (profile == null) {
            return fail(ShopCalls.NO_DATA, "没有员工资料");
        }
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("HandImg", origin + "/images/" + profile.photo);
        info.put("Name", employee.realName);
        info.put("GongZhongName", profile.gongZhong);
        info.put("StaffNo", profile.staffNo);
        info.put("Mobile", profile.mobile);
        return ok(info);
    }

    /** The employee's figures: customers brought, profits, this month's rank and dividends. */
    private Object summary(ShopStore.Employee employee) {
        Profile profile = profileOf(employee.id);
        if (profile == null) {
            return fail(ShopCalls.NO_DATA, "没有员工资料");
        }
        LocalDate today = LocalDate.now();
        double total = 0;
        for (Dividend dividend : seed.dividends) {
            total += dividend.employeeId.equals(employee.id) ? dividend.amount : 0;
        }
        Map<String, Object> summary = new LinkedHashMap<>();
        summary.put("Sort", rankOf(employee, today.getYear(), today.getMonthValue()));
        summary.put("IsGuDong", profile.isGuDong);
        int shareholders = 0;
        List<CustomerCalls.Customer> managed = ShopServer.area(EmpShareCalls.class).managed(employee, "");
        for (CustomerCalls.Customer customer : managed) {
            shareholders += customer.shareholder;
        }
        summary.put("GuDongCount", String.valueOf(shareholders));
        summary.put("CustomerCount", String.valueOf(managed.size() - shareholders));
        summary.put("MinMaoLi", profile.minMaoLi);
        double month = ShopServer.area(ReportCalls.class).grossProfit(employee, ReportCalls.Period.of(2));
        double before = ShopServer.area(ReportCalls.class).grossProfit(employee, ReportCalls.Period.former(2));
        summary.put("MonthMaoLi", String.format("%.2f", month));
        summary.put("GrowthBiLi", String.format("%.2f", ReportCalls.share(month - before, before)));
        summary.put("MonthTiChengAmount", String.format("%.2f", monthTotal(employee.id, today.getYear(), today.getMonthValue())));
        summary.put("TiChengAmount", String.format("%.2f", total));
        List<Object> list = new ArrayList<>();
        list.add(summary);
        return ok(list);
    }

    /**
     * The employee's follow-up visits due in this month (0), this year (1) or ever (2), by kind: done,
     * given up, overdue (waiting past their day) and waiting.
     */
    private Object visitReport(ShopStore.Employee employee, int dateType) {
        LocalDate today = LocalDate.now();
        Map<Integer, Map<String, Object>> kinds = new LinkedHashMap<>();
        Map<Integer, Set<String>> customers = new LinkedHashMap<>();
        int overdue = 0;
        int waiting = 0;
        for (Visit visit : ShopServer.area(CouponVisitCalls.class).visits()) {
            LocalDate due = today.plusDays(visit.dueDays);
            if (!visit.employeeId.equals(employee.id) || (dateType != 2 && due.getYear() != today.getYear())
                    || (dateType == 0 && due.getMonthValue() != today.getMonthValue())) {
                continue;
            }
            Map<String, Object> kind = kinds.computeIfAbsent(visit.type, type -> {
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("Type", type);
                item.put("TypeName", visit.typeName);
                for (String count : new String[]{"Handled", "Invalid", "Overdue", "UnHandled"}) {
                    item.put(count, 0);
                }
                return item;
            });
            String count = "done".equals(visit.state) ? "Handled" : "invalid".equals(visit.state) ? "Invalid"
                    : visit.dueDays < 0 ? "Overdue" : "UnHandled";
            kind.put(count, (Integer) kind.get(count) + 1);
            overdue += count.equals("Overdue") ? 1 : 0;
            waiting += count.equals("UnHandled") ? 1 : 0;
            customers.computeIfAbsent(visit.type, type -> new HashSet<>()).add(visit.customer);
        }
        List<Object> report = new ArrayList<>();
        for (Map<String, Object> kind : kinds.values()) {
            int all = (Integer) kind.get("Handled") + (Integer) kind.get("Invalid") + (Integer) kind.get("Overdue")
                    + (Integer) kind.get("UnHandled");
            kind.put("CustomerCount", customers.get((Integer) kind.get("Type")).size());
            kind.put("CompletionRatio", Math.round(100.0 * (Integer) kind.get("Handled") / all) + "%");
            report.add(kind);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("Overdue", overdue);
        data.put("UnHandled", waiting);
        data.put("Report", report);
        return ok(data);
    }

    /** The dividends of the employee's shop paid in the month, newest first. */
    public synchronized List<Dividend> dividendsIn(String shopId, int year, int month) {
        List<Dividend> found = new ArrayList<>();
        for (Dividend dividend : seed.dividends) {
            LocalDateTime paid = dividend.paidAt();
            ShopStore.Employee earner = store.employee(dividend.employeeId);
            if (paid.getYear() == year && paid.getMonthValue() == month && earner != null && earner.shopId.equals(shopId)) {
                found.add(dividend);
            }
        }
        found.sort(Comparator.comparing(Dividend::paidAt).reversed());
        return found;
    }

    private double monthTotal(String employeeId, int year, int month) {
        double total = 0;
        for (Dividend dividend : dividendsIn(store.employee(employeeId).shopId, year, month)) {
            total += dividend.employeeId.equals(employeeId) ? dividend.amount : 0;
        }
        return total;
    }

    /** The shop's employees paid dividends in the month, by their month's total, highest first. */
    private List<Map<String, Object>> rankingOf(String shopId, int year, int month) {
        Map<String, Double> totals = new LinkedHashMap<>();
        for (Dividend dividend : dividendsIn(shopId, year, month)) {
            totals.merge(dividend.employeeId, dividend.amount, Double::sum);
        }
        List<Map<String, Object>> ranking = new ArrayList<>();
        for (Map.Entry<String, Double> total : totals.entrySet()) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("EmployeeName", store.employee(total.getKey()).realName);
            item.put("EmployeeID", Integer.parseInt(total.getKey()));
            item.put("TiChengAmount", total.getValue());
            ranking.add(item);
        }
        ranking.sort(Comparator.comparing(item -> -(Double) item.get("TiChengAmount")));
        return ranking;
    }

    /** The employee's place in the month's ranking, from 1; 0 when not paid that month. */
    private int rankOf(ShopStore.Employee employee, int year, int month) {
        List<Map<String, Object>> ranking = rankingOf(employee.shopId, year, month);
        for (int i = 0; i < ranking.size(); i++) {
            if (String.valueOf(ranking.get(i).get("EmployeeID")).equals(employee.id)) {
                return i + 1;
            }
        }
        return 0;
    }

    private Object ranking(ShopStore.Employee employee, int year, int month, int pageSize, int pageIndex) {
        List<Map<String, Object>> ranking = rankingOf(employee.shopId, year, month);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("Count", ranking.size());
        data.put("RankingList", slice(ranking, pageSize, pageIndex));
        return listReply(data, "RankingList");
    }

    /** The employee's dividend notices of the month, each with the month's total up to it. */
    private Object dividendNotices(ShopStore.Employee employee, int year, int month, int pageSize, int pageIndex) {
        List<Dividend> paid = dividendsIn(employee.shopId, year, month);
        List<Map<String, Object>> notices = new ArrayList<>();
        double monthAmount = 0;
        for (int i = paid.size() - 1; i >= 0; i--) {
            Dividend dividend = paid.get(i);
            if (!dividend.employeeId.equals(employee.id)) {
                continue;
            }
            monthAmount += dividend.amount;
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("MonthAmount", monthAmount);
            item.put("Name", dividend.customer);
            item.put("CarCode", dividend.carCode);
            item.put("SingleAmount", dividend.amount);
            item.put("InformCreateTime", dividend.paidAt().toString().replace('T', ' '));
            item.put("OrderID", dividend.orderId);
            item.put("RealName", dividend.manager);
            item.put("ActionType", 3);
            notices.add(0, item);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("Count", notices.size());
        data.put("Sort", rankOf(employee, year, month));
        data.put("InformList", slice(notices, pageSize, pageIndex));
        return listReply(data, "InformList");
    }

    /** The system notices sent on the day, newest first, with a page address for those that have one. */
    private Object notices(String origin, LocalDate day, int pageSize, int pageIndex) {
        List<Map<String, Object>> found = new ArrayList<>();
        for (Notice notice : seed.notices) {
            LocalDateTime sent = LocalDate.now().minusDays(notice.daysAgo).atTime(LocalTime.parse(notice.time));
            if (sent.toLocalDate().equals(day)) {
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("CreateTime", sent.atZone(ZoneId.systemDefault()).toEpochSecond());
                item.put("XWUrl", notice.page ? origin + "/Notice/Show.html?id=" + notice.id : "");
                item.put("XWTitle", notice.title);
                item.put("XWContent", notice.content);
                found.add(item);
            }
        }
        found.sort(Comparator.comparing(item -> -(Long) item.get("CreateTime")));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("TotalCount", found.size());
        data.put("InformList", slice(found, pageSize, pageIndex));
        return listReply(data, "InformList");
    }

    private Notice notice(int id) {
        for (Notice notice : seed.notices) {
            if (notice.id == id) {
                return notice;
            }
        }
        return null;
    }

    /** One page of the list, pages counted from 1. */
    static <T> List<T> slice(List<T> all, int pageSize, int pageIndex) {
        int from = Math.max(0, (pageIndex - 1) * pageSize);
        return new ArrayList<>(all.subList(Math.min(from, all.size()), Math.min(from + Math.max(pageSize, 1), all.size())));
    }

    /** The data with its list; code 1000 when the page of the list is empty. */
    private static Object listReply(Map<String, Object> data, String list) {
        boolean empty = ((List<?>) data.get(list)).isEmpty();
        return ShopServer.reply(empty ? ShopCalls.NO_DATA : ShopCalls.OK, empty ? "暂无数据" : "", data);
    }
}
