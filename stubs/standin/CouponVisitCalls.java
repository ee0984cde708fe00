// Stand-in for the shop server's coupon reports (积客券), the employees' scan-to-get coupon QR codes and the
// return-visit tasks (回访) with their statistics, seeded from coupon-visit.json.
package standin;

import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * Coupons and return visits. The coupons sent before the run are seeded with the WeChat user who
 * got each, when it was claimed (claimedMinutesAgo, -1 never) and the settled order it was used on;
 * the coupons sent in the run are {@link ChatCalls#sentCoupons()}, not yet claimed. The reports
 * count and sum them by store, coupon set, employee and date range; an employee's scan-to-get sets (a quota of one coupon set)
 * count the coupons got by scanning the employee's code.
 * A return visit is a task of an employee for a customer, due dueDays from today: waiting, done
 * once registered, or invalid; a waiting one past its day is overdue. {@link PersonalCalls}' figures
 * count these tasks too.
 */
public class CouponVisitCalls extends Area {

    /** No such coupon set, scan set or visit. */
    static final int UNKNOWN = 1010;
    /** The app's visit states (AffairType) and their names. */
    private static final int WAITING = 0;
    private static final int DONE = 1;
    private static final int OVERDUE = 3;
    private static final int INVALID = 4;
    private static final String SHARE = "share";
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    /** What the shop tells about a coupon set, and the employee's reward for each use. */
    public static class CouponNote {
        public int couponSetId;
        public double reward;
        public String explain;
    }

    /** A coupon sent to a WeChat user. */
    public static class Coupon {
        public int couponSetId;
        public String employeeId;
        /** 0 for a WeChat user who is not the shop's customer (a new customer). */
        public int customerId;
        public String openId;
        /** A new customer's WeChat name, and whether the user followed the shop's account. */
        public String nickname;
        public boolean followed;
        /** mobile (from a chat), qrcode (scanning an employee's code) or share (forwarded by a customer). */
        public String sendType = "mobile";
        public int minutesAgo;
        public int claimedMinutesAgo = -1;
        /** The settled order it was used on; null while unused. */
        public String order;
        transient LocalDateTime sent;
        transient LocalDateTime claimed;
    }

    /** An employee's scan-to-get setting: customers scanning the code get a coupon of the set. */
    public static class ScanSet {
        public int id;
        public String employeeId;
        public int couponSetId;
        public int total;
        public String imageUrl;
        public String videoUrl;
    }

    public static class VisitType {
        public int value;
        public String name;
        /** Days until the next visit of this kind is suggested; 0 for none. */
        public int cycleDays;
    }

    public static class Record {
        public int daysAgo;
        public String employeeId;
        public String content;
        public String time;
    }

    /** A return-visit task; the fields of {@link PersonalCalls.Visit} name its employee, type, customer, day and state. */
    public static class Visit extends PersonalCalls.Visit {
        public int id;
        public int customerId;
        public String remark;
        public List<Record> records = new ArrayList<>();
        public String invalidRemark;
        public int closedDaysAgo;
        public String closedBy;
        public String closeTime;
    }

    static class Seed {
        List<CouponNote> couponNotes = new ArrayList<>();
        List<Coupon> coupons = new ArrayList<>();
        List<ScanSet> scanSets = new ArrayList<>();
        List<VisitType> visitTypes = new ArrayList<>();
        List<Visit> visits = new ArrayList<>();
    }

    private Seed seed;

    CouponVisitCalls(ShopStore store) {
        super(store);
    }

    @Override
    synchronized void load() {
        seed = seed("coupon-visit.json", Seed.class);
        LocalDateTime now = LocalDateTime.now();
        for (Coupon coupon : seed.coupons) {
            coupon.sent = now.minusMinutes(coupon.minutesAgo);
            coupon.claimed = coupon.claimedMinutesAgo < 0 ? null : now.minusMinutes(coupon.claimedMinutesAgo);
        }
        for (ScanSet set : seed.scanSets) {
            if (set.imageUrl.startsWith("images/")) {
                store.registerImage(set.imageUrl.substring("images/".length()));
            }
        }
        for (Visit visit : seed.visits) {
            visit.typeName = type(visit.type).name;
            visit.customer = ShopServer.area(CustomerCalls.class).customer(visit.customerId).name;
            for (Record record : visit.records) {
                record.time = LocalDate.now().minusDays(record.daysAgo).atTime(10, 0).format(TIME);
                visit.closeTime = record.time;
                visit.closedBy = record.employeeId;
            }
            if ("invalid".equals(visit.state)) {
                visit.closeTime = LocalDate.now().minusDays(visit.closedDaysAgo).atTime(10, 0).format(TIME);
            }
        }
    }

    @Override
    synchronized Object answer(Request r) {
        switch (r.path) {
            case "/WebAPI/Coupon/CouponSummary":
                signedIn(r);
                return couponSummary(r.get("groupId"), r.get("startTime"), r.get("endTime"));
            case "/WebAPI/Coupon/GetCouponDetail":
                signedIn(r);
                return couponRecords(r);
            case "/WebAPI/Coupon/CouponSummaryDetail":
                signedIn(r);
                return activityReport(r.get("groupId"), r.get("startTime"), r.get("endTime"));
            case "/WebAPI/Coupon/CouponJiKeYingyee":
                signedIn(r);
                return performance(r.get("groupId"), r.get("startTime"), r.get("endTime"));
            case "/WebAPI/Coupon/CouponJiKeKehu":
                signedIn(r);
                return newCustomers(r.get("groupId"), r.getInt("countType", 1), r.getInt("searchType", 1));
            case "/WebAPI/Coupon/GetMyCouponScanList":
                return scanList(signedIn(r), r);
            case "/WebAPI/Coupon/GetCouponSetDetail":
                return scanSetDetail(signedIn(r), r.getInt("couponSetID", 0));
            case "/WebAPI/Coupon/ModifyCouponScanSet":
                return modifyScanSet(signedIn(r), r);
            case "/WebAPI/Visit/HuiFangType":
                signedIn(r);
                List<Map<String, Object>> types = new ArrayList<>();
                for (VisitType type : seed.visitTypes) {
                    types.add(map("Name", type.name, "Value", type.value));
                }
                return ok(types);
            case "/WebAPI/Visit/GroupStatistics":
                signedIn(r);
                return ok(counts(visits(r.get("groupID"), r.getInt("managerId", 0), r.getInt("dateType", 2))));
            case "/WebAPI/Visit/ManageReport":
                signedIn(r);
                return manageReport(r.get("groupID"), r.getInt("dateType", 2));
            case "/WebAPI/Visit/VisitList":
                signedIn(r);
                return visitList(r);
            case "/WebAPI/Visit/BatchHuiFang":
                return register(signedIn(r), r.get("huiFangIds"), r.get("content"), r.get("nextTime"));
            default:
                return null;
        }
    }

    /** The return-visit tasks (PersonalCalls' figures count them). */
    public synchronized List<Visit> visits() {
        return new ArrayList<>(seed.visits);
    }

    public synchronized Visit visit(int id) {
        for (Visit visit : seed.visits) {
            if (visit.id == id) {
                return visit;
            }
        }
        return null;
    }

    // ---- coupons ----

    /** The coupons sent by the store's employees: the seeded ones and those sent in the run. */
    private List<Coupon> coupons(String shopId) {
        List<Coupon> all = new ArrayList<>(seed.coupons);
        for (ChatCalls.SentCoupon sent : ShopServer.area(ChatCalls.class).sentCoupons()) {
            Coupon coupon = new Coupon();
            coupon.couponSetId = sent.couponSetId;
            coupon.employeeId = sent.employeeId;
            coupon.customerId = sent.customerId;
            coupon.openId = sent.openId;
            coupon.sent = LocalDateTime.ofInstant(Instant.ofEpochSecond(sent.time), ZoneId.systemDefault());
            all.add(coupon);
        }
        all.removeIf(coupon -> !store.employee(coupon.employeeId).shopId.equals(shopId));
        return all;
    }

    private OrderCalls.Order usedOn(Coupon coupon) {
        return coupon.order == null ? null : ShopServer.area(OrderCalls.class).order(coupon.order);
    }

    private static LocalDateTime timeOf(OrderCalls.Order order) {
        return LocalDateTime.parse(order.time, TIME);
    }

    /** Whether the time lies in the days from..to ("yyyy-MM-dd...", empty: no bound). */
    private static boolean within(LocalDateTime time, String from, String to) {
        return time != null && (from == null || from.length() < 10 || !time.toLocalDate().isBefore(LocalDate.parse(from.substring(0, 10))))
                && (to == null || to.length() < 10 || !time.toLocalDate().isAfter(LocalDate.parse(to.substring(0, 10))));
    }

    private ChatCalls.CouponSet couponSet(int id) {
        for (ShopStore.Shop shop : store.shops()) {
            for (ChatCalls.CouponSet set : ShopServer.area(ChatCalls.class).couponSets(shop.id)) {
                if (set.id == id) {
                    return set;
                }
            }
        }
        return null;
    }

    private CouponNote note(int couponSetId) {
        for (CouponNote note : seed.couponNotes) {
            if (note.couponSetId == couponSetId) {
                return note;
            }
        }
        return new CouponNote();
    }

    private Object couponSummary(String shopId, String from, String to) {
        int sent = 0;
        int shared = 0;
        int claimed = 0;
        double takings = 0;
        for (Coupon coupon : coupons(shopId)) {
            boolean inRange = within(coupon.sent, from, to);
            sent += inRange && !SHARE.equals(coupon.sendType) ? 1 : 0;
            shared += inRange && SHARE.equals(coupon.sendType) ? 1 : 0;
            claimed += within(coupon.claimed, from, to) ? 1 : 0;
            OrderCalls.Order order = usedOn(coupon);
            takings += order != null && within(timeOf(order), from, to) ? OrderCalls.amount(order) : 0;
        }
        return ok(map("Fasong", String.valueOf(sent), "Share", String.valueOf(shared), "Linqu", String.valueOf(claimed),
                "Yingyee", String.format("%.2f", takings)));
    }

    /**
     * A page of the store's coupon records of one kind in the range, newest first: 1 sent, 2 forwarded
     * by customers, 3 claimed, 4 used (with the order's takings); of one coupon set when couponSetID is given.
     */
    private Object couponRecords(Request r) {
        int kind = r.getInt("searchType", 1);
        int setId = r.getInt("couponSetID", 0);
        List<Map<String, Object>> records = new ArrayList<>();
        for (Coupon coupon : coupons(r.get("groupId"))) {
            OrderCalls.Order order = usedOn(coupon);
            LocalDateTime time = kind == 3 ? coupon.claimed : kind == 4 ? (order == null ? null : timeOf(order))
                    : (kind == 2) == SHARE.equals(coupon.sendType) ? coupon.sent : null;
            if ((setId != 0 && coupon.couponSetId != setId) || !within(time, r.get("startTime"), r.get("endTime"))) {
                continue;
            }
            Map<String, Object> record = map("nickname", nickname(coupon), "CreateDate", time.format(TIME),
                    "CouponName", couponSet(coupon.couponSetId).name, "SendType", coupon.sendType,
                    "yingyee", order == null ? "0.00" : String.format("%.2f", OrderCalls.amount(order)));
            record.put("ReceiveTime", coupon.claimed == null ? "" : coupon.claimed.format(TIME));
            records.add(record);
        }
        records.sort(Comparator.comparing(record -> (String) record.get("CreateDate"), Comparator.reverseOrder()));
        for (int i = 0; i < records.size(); i++) {
            records.get(i).put("Row", i + 1);
        }
        return ok(map("TotalCount", records.size(), "DataList",
                PersonalCalls.slice(records, r.getInt("rows", 10), r.getInt("page", 1))));
    }

    private String nickname(Coupon coupon) {
        if (coupon.customerId == 0) {
            return coupon.nickname;
        }
        CustomerCalls.Customer customer = ShopServer.area(CustomerCalls.class).customer(coupon.customerId);
        return customer.weiXin == null || customer.weiXin.isEmpty() ? customer.name : customer.weiXin;
    }

    /** Each coupon set of the store with its coupons sent, forwarded, claimed (old and new customers) and used in the range. */
    private Object activityReport(String shopId, String from, String to) {
        List<Map<String, Object>> report = new ArrayList<>();
        List<Coupon> coupons = coupons(shopId);
        for (ChatCalls.CouponSet set : ShopServer.area(ChatCalls.class).couponSets(shopId)) {
            int[] counts = new int[5];
            double takings = 0;
            for (Coupon coupon : coupons) {
                if (coupon.couponSetId != set.id) {
                    continue;
                }
                counts[SHARE.equals(coupon.sendType) ? 1 : 0] += within(coupon.sent, from, to) ? 1 : 0;
                counts[coupon.customerId == 0 ? 3 : 2] += within(coupon.claimed, from, to) ? 1 : 0;
                OrderCalls.Order order = usedOn(coupon);
                if (order != null && within(timeOf(order), from, to)) {
                    counts[4]++;
                    takings += OrderCalls.amount(order);
                }
            }
            Map<String, Object> row = map("Row", report.size() + 1, "CouponSetID", set.id, "CouponName", set.name,
                    "fasong", counts[0], "zhuanfa", counts[1], "lingqu", counts[2], "xingkehu", counts[3],
                    "useNum", counts[4], "yingyee", String.format("%.2f", takings));
            report.add(row);
        }
        return ok(report);
    }

    /** The store's employees with the rewards and takings of the coupons they sent that were used in the range. */
    private Object performance(String shopId, String from, String to) {
        List<Map<String, Object>> rows = new ArrayList<>();
        List<Coupon> coupons = coupons(shopId);
        for (ShopStore.Employee employee : store.employees()) {
            if (!employee.shopId.equals(shopId)) {
                continue;
            }
            double reward = 0;
            double takings = 0;
            for (Coupon coupon : coupons) {
                OrderCalls.Order order = usedOn(coupon);
                if (coupon.employeeId.equals(employee.id) && order != null && within(timeOf(order), from, to)) {
                    reward += note(coupon.couponSetId).reward;
                    takings += OrderCalls.amount(order);
                }
            }
            rows.add(map("RealName", employee.realName, "Reward", String.format("%.2f", reward),
                    "yingyeeTtoal", String.format("%.2f", takings)));
        }
        return ok(rows);
    }

    /**
     * New customers won by the store's coupons this month (1), this year (2) or ever (3), as the app's
     * chart data {"x":[labels],"y":[counts],"total"}: by coupon set, the new WeChat users who claimed
     * and followed (1), or every follower who claimed (2); by the way the coupon came, the new
     * customers who claimed (3).
     */
    private Object newCustomers(String shopId, int countType, int searchType) {
        LocalDate today = LocalDate.now();
        String from = searchType == 1 ? today.withDayOfMonth(1).toString() : searchType == 2 ? today.withDayOfYear(1).toString() : null;
        Map<String, Integer> counts = new LinkedHashMap<>();
        if (countType == 3) {
            for (String way : new String[]{"手机发券", "扫码发券", "微信分享"}) {
                counts.put(way, 0);
            }
        } else {
            for (ChatCalls.CouponSet set : ShopServer.area(ChatCalls.class).couponSets(shopId)) {
                counts.put(set.name, 0);
            }
        }
        for (Coupon coupon : coupons(shopId)) {
            boolean follows = coupon.customerId == 0 ? coupon.followed
                    : ShopServer.area(CustomerCalls.class).customer(coupon.customerId).followed == 1;
            boolean counted = countType == 2 ? follows : coupon.customerId == 0 && (countType == 3 || follows);
            if (counted && within(coupon.claimed, from, null)) {
                String label = countType != 3 ? couponSet(coupon.couponSetId).name
                        : "qrcode".equals(coupon.sendType) ? "扫码发券" : SHARE.equals(coupon.sendType) ? "微信分享" : "手机发券";
                counts.merge(label, 1, Integer::sum);
            }
        }
        Map<String, Object> chart = map("x", new ArrayList<>(counts.keySet()), "y", new ArrayList<>(counts.values()),
                "total", counts.values().stream().mapToInt(Integer::intValue).sum());
        return ok(ShopServer.gson().toJson(chart));
    }

    // ---- scan-to-get QR codes ----

    private ScanSet scanSet(String employeeId, int couponSetId) {
        for (ScanSet set : seed.scanSets) {
            if (set.employeeId.equals(employeeId) && set.couponSetId == couponSetId) {
                return set;
            }
        }
        return null;
    }

    /** A page of the employee's scan-to-get sets with the coupons got by scanning so far, and the address the QR code holds. */
    private Object scanList(ShopStore.Employee employee, Request r) {
        List<Map<String, Object>> sets = new ArrayList<>();
        for (ScanSet scan : seed.scanSets) {
            if (!scan.employeeId.equals(employee.id)) {
                continue;
            }
            ChatCalls.CouponSet set = couponSet(scan.couponSetId);
            int got = 0;
            for (Coupon coupon : coupons(employee.shopId)) {
                got += coupon.employeeId.equals(employee.id) && coupon.couponSetId == set.id && "qrcode".equals(coupon.sendType) ? 1 : 0;
            }
            sets.add(map("CouponSetID", set.id, "CouponName", set.name, "CouponPrice", Double.parseDouble(set.price),
                    "CouponTotal", scan.total, "UseSum", got));
        }
        return ok(map("List", PersonalCalls.slice(sets, r.getInt("pageSize", 20), r.getInt("pageIndex", 1)),
                "QRCodeURL", r.origin + "/wx/coupon?employeeId=" + employee.id));
    }

    private Object scanSetDetail(ShopStore.Employee employee, int couponSetId) {
        ScanSet scan = scanSet(employee.id, couponSetId);
        if (scan == null) {
            return fail(UNKNOWN, "没有该积客活动");
        }
        ChatCalls.CouponSet set = couponSet(couponSetId);
        ShopStore.Shop shop = store.shop(employee.shopId);
        Map<String, Object> detail = map("ScanSetID", scan.id, "CouponName", set.name, "CouponPrice", Double.parseDouble(set.price),
                "ValidType", set.validType, "Valid", set.validDays, "StartTime", set.startTime, "StopTime", set.stopTime,
                "ImageUrl", scan.imageUrl, "VideoUrl", scan.videoUrl, "Explain", note(couponSetId).explain,
                "Name", shop.storesName, "Tel", shop.tel, "Address", shop.address);
        List<Object> list = new ArrayList<>();
        list.add(detail);
        return ok(map("List", list));
    }

    private Object modifyScanSet(ShopStore.Employee employee, Request r) {
        ScanSet scan = scanSet(employee.id, r.getInt("couponSetID", 0));
        if (scan == null || scan.id != r.getInt("scanSetID", 0)) {
            return fail(UNKNOWN, "没有该积客活动");
        }
        scan.imageUrl = r.get("imageUrl") == null ? "" : r.get("imageUrl");
        scan.videoUrl = r.get("videoUrl") == null ? "" : r.get("videoUrl");
        return ShopServer.reply(ShopCalls.OK, "修改成功", null);
    }

    // ---- return visits ----

    private VisitType type(int value) {
        for (VisitType type : seed.visitTypes) {
            if (type.value == value) {
                return type;
            }
        }
        return null;
    }

    private static int state(Visit visit) {
        return "done".equals(visit.state) ? DONE : "invalid".equals(visit.state) ? INVALID : visit.dueDays < 0 ? OVERDUE : WAITING;
    }

    /**
     * The tasks of the store (all stores when shopId is empty) and employee (0: all) due this month (0),
     * this year (1) or ever (2).
     */
    private List<Visit> visits(String shopId, int employeeId, int dateType) {
        LocalDate today = LocalDate.now();
        List<Visit> found = new ArrayList<>();
        for (Visit visit : seed.visits) {
            LocalDate due = today.plusDays(visit.dueDays);
            if ((shopId == null || shopId.isEmpty() || store.employee(visit.employeeId).shopId.equals(shopId))
                    && (employeeId == 0 || visit.employeeId.equals(String.valueOf(employeeId)))
                    && (dateType == 2 || due.getYear() == today.getYear())
                    && (dateType != 0 || due.getMonthValue() == today.getMonthValue())) {
                found.add(visit);
            }
        }
        return found;
    }

    /** The tasks by state, and the part done in percent. */
    private static Map<String, Object> counts(List<Visit> visits) {
        int[] counts = new int[5];
        for (Visit visit : visits) {
            counts[state(visit)]++;
        }
        return map("Handled", counts[DONE], "Invalid", counts[INVALID], "Overdue", counts[OVERDUE], "UnHandled", counts[WAITING],
                "CompletionRatio", String.format("%.2f", visits.isEmpty() ? 0 : 100.0 * counts[DONE] / visits.size()));
    }

    /** The store's employees that have tasks, with their figures. */
    private Object manageReport(String shopId, int dateType) {
        List<Map<String, Object>> report = new ArrayList<>();
        for (ShopStore.Employee employee : store.employees()) {
            List<Visit> visits = visits(shopId, Integer.parseInt(employee.id), dateType);
            if (!visits.isEmpty()) {
                Map<String, Object> row = counts(visits);
                row.put("EmployeeID", Integer.parseInt(employee.id));
                row.put("EmployeeName", employee.realName);
                row.put("CustomerCount", visits.stream().mapToInt(visit -> visit.customerId).distinct().count());
                report.add(row);
            }
        }
        return ok(report);
    }

    /**
     * A page of the tasks matching the list's filters (state, store, employee, customer, due period,
     * due between two days, type, customer's name, plate or mobile, shareholders or not), by state when
     * asked, then by day; with the counts of each state under the same filters.
     */
    private Object visitList(Request r) {
        CustomerCalls customers = ShopServer.area(CustomerCalls.class);
        String keyword = r.get("CustomerSearchKey") == null ? "" : r.get("CustomerSearchKey").trim();
        int customerId = r.getInt("CustomerID", 0);
        int type = r.getInt("Type", -1);
        int shareholders = r.getInt("CustomerType", 0);
        Predicate<Visit> matches = visit -> {
            CustomerCalls.Customer customer = customers.customer(visit.customerId);
            List<CustomerCalls.Car> cars = customers.carsOf(visit.customerId);
            return (customerId == 0 || visit.customerId == customerId) && (type == -1 || visit.type == type)
                    && (shareholders == 0 || (customer.shareholder == 1) == (shareholders == 1))
                    && within(LocalDate.now().plusDays(visit.dueDays).atStartOfDay(), r.get("OverdueDateBegin"), r.get("OverdueDateEnd"))
                    && (customer.name.contains(keyword) || customer.mobile.contains(keyword)
                    || (!cars.isEmpty() && cars.get(0).plate().contains(keyword.toUpperCase())));
        };
        List<Visit> visits = visits(r.get("GroupID"), r.getInt("ManagerID", 0), r.getInt("UpdateDateType", 2));
        visits.removeIf(matches.negate());
        Map<String, Object> data = counts(visits);
        String states = r.get("HuiFangStates");
        visits.removeIf(visit -> states != null && !states.equals(String.valueOf(state(visit))));
        Comparator<Visit> order = Comparator.comparingInt(visit -> "State".equals(r.get("Sort")) ? state(visit) : 0);
        visits.sort(order.thenComparingInt(visit -> visit.dueDays));
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Visit visit : PersonalCalls.slice(visits, r.getInt("Rows", 20), r.getInt("Page", 1))) {
            rows.add(row(visit));
        }
        data.put("total", visits.size());
        data.put("rows", rows);
        return ok(data);
    }

    private Map<String, Object> row(Visit visit) {
        CustomerCalls.Customer customer = ShopServer.area(CustomerCalls.class).customer(visit.customerId);
        List<CustomerCalls.Car> cars = ShopServer.area(CustomerCalls.class).carsOf(visit.customerId);
        ShopStore.Employee employee = store.employee(visit.employeeId);
        LocalDate due = LocalDate.now().plusDays(visit.dueDays);
        int cycle = type(visit.type).cycleDays;
        int state = state(visit);
        Map<String, Object> row = map("HuiFangManageID", visit.id, "CustomerID", visit.customerId, "CustomerName", customer.name,
                "CarCode", cars.isEmpty() ? "" : cars.get(0).plate(), "Mobile", customer.mobile, "IsGuDong", customer.shareholder,
                "VisiterID", Integer.parseInt(employee.id), "Visiter", employee.realName, "Manager", employee.realName,
                "Type", visit.type, "TypeName", visit.typeName, "Remark", visit.remark, "ExpireDate", due.toString(),
                "OverdueTime", due.atTime(23, 59, 59).format(TIME), "CreateTime", due.minusDays(7).atTime(9, 0).format(TIME),
                "RemindTime", due.plusDays(cycle).atTime(9, 0).format(TIME), "IsReminded", cycle > 0 ? 0 : 1,
                "State", state, "StatusName", new String[]{"待回访", "已回访", "", "已逾期", "已失效"}[state],
                "CloseTime", visit.closeTime, "CloseOperator", visit.closedBy == null ? null : store.employee(visit.closedBy).realName,
                "InvalidTime", state == INVALID ? visit.closeTime : null, "InvalidRemark", visit.invalidRemark);
        List<Map<String, Object>> records = new ArrayList<>();
        for (Record record : visit.records) {
            records.add(map("RecordID", visit.id * 100 + records.size() + 1, "VisitTime", record.time,
                    "VisitorID", Integer.parseInt(record.employeeId), "Visitor", store.employee(record.employeeId).realName,
                    "Content", record.content));
        }
        row.put("RecordList", records);
        return row;
    }

    /**
     * Registers a visit of each task ("501,506"): the content becomes a record of the employee and the
     * task is done; with a next time ("yyyy-MM-dd..."), a new waiting task of the same kind is due that day.
     */
    private Object register(ShopStore.Employee employee, String ids, String content, String nextTime) {
        if (content == null || content.trim().isEmpty()) {
            return fail(ShopCalls.MISSING, "回访内容不能为空!");
        }
        List<Visit> visits = new ArrayList<>();
        for (String id : (ids == null ? "" : ids).split(",")) {
            Visit visit = id.trim().matches("\\d+") ? visit(Integer.parseInt(id.trim())) : null;
            if (visit == null || "invalid".equals(visit.state)) {
                return fail(UNKNOWN, visit == null ? "回访任务不存在" : "回访任务已失效");
            }
            visits.add(visit);
        }
        String now = LocalDateTime.now().format(TIME);
        for (Visit visit : visits) {
            Record record = new Record();
            record.employeeId = employee.id;
            record.content = content.trim();
            record.time = now;
            visit.records.add(record);
            visit.state = "done";
            visit.closeTime = now;
            visit.closedBy = employee.id;
            if (nextTime != null && nextTime.length() >= 10) {
                Visit next = new Visit();
                next.id = seed.visits.stream().mapToInt(task -> task.id).max().orElse(500) + 1;
                next.employeeId = visit.employeeId;
                next.customerId = visit.customerId;
                next.customer = visit.customer;
                next.type = visit.type;
                next.typeName = visit.typeName;
                next.remark = visit.remark;
                next.state = "";
                next.dueDays = (int) ChronoUnit.DAYS.between(LocalDate.now(), LocalDate.parse(nextTime.substring(0, 10)));
                seed.visits.add(next);
            }
        }
        return ShopServer.reply(ShopCalls.OK, "登记成功", null);
    }
}
