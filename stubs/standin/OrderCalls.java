// Stand-in for the shop server: the shop's work orders (seed orders.json): receiving a car opens an order, which
// keeps its reception data, items and files; the open orders of a customer or the shop; an order read back as the
// app's bill (uploads are CustomerCalls'); an order number's exterior photos and check reports, the reports' list and
// rates; the customers' keep records.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The one model of the shop's orders: the customers' settled history of the seed and the orders
 * that reception opens. An order belongs to a shop and is read and written only by its employees.
 * Other areas read orders through {@link #order}, {@link #ordersOf} and {@link #settledOf}, and
 * sum them with {@link #amount} and {@link #listAmount}.
 */
public class OrderCalls extends Area {

    public static final String OPEN = "open";
    public static final String SETTLED = "settled";

    /** No order with that number in the user's shop. */
    static final int UNKNOWN = 1020;
    /** A settled order can't be changed. */
    static final int CLOSED = 1021;
    /** Sending to a customer without WeChat. */
    static final int NOT_BOUND = 1022;

    /** A work order of a car. */
    public static class Order {
        /** The order number. */
        public String orderId;
        public String shopId;
        public int customerId;
        public int carId;
        /** The employee who received the car. */
        public String employeeId;
        /** Seeded orders: opened so many days before today (the time is filled from it). */
        public int daysAgo;
        /** When the order was opened, "yyyy-MM-dd HH:mm:ss". */
        public String time;
        /** Open while the car is in the shop, settled once paid. */
        public String status = OPEN;
        public int mileage;
        /** The fuel gauge, "75%". */
        public String oil;
        public int carWash;
        public int oldParts;
        public String remark;
        /** The customer's card the order is charged to (its id), and the part of the bill it paid. */
        public int customerCardId;
        public String cardCode;
        public double cardPaid;
        /** The promised pick-up time, in milliseconds. */
        public long makespan;
        /** The signature on the printed bill (a file path). */
        public String signature;
        /** Photos of the finished work, names served under /images/. */
        public List<String> photos = new ArrayList<>();
        public List<Item> items = new ArrayList<>();
        /** Voice remarks and the customer's signature at reception. */
        public List<OrderFile> files = new ArrayList<>();
        /** When the order was settled, and how it was paid: 储值卡, 微信, 支付宝, 现金 and the amount of each. */
        public String settled;
        public Map<String, Double> payments = new LinkedHashMap<>();

        public boolean isOpen() {
            return OPEN.equals(status);
        }
    }

    /** A line of an order: type "0" a fault description, "1" a service, "2" a part, "3" an extra. */
    public static class Item {
        public int productId;
        public String code;
        public String name;
        public String type;
        public double num;
        public String unit;
        /** The list price and the price charged, each for one. */
        public double price;
        public double paid;
        /** The line as the bill sent it (discount, workers, sellers, assortment, account, package). */
        public Map<String, Object> line;
    }

    /** A file of an order: type 2 a picture, 1 a video, 3 a voice note; a sign file is the customer's signature. */
    public static class OrderFile {
        /** The path the server keeps it under ("files/..."). */
        public String url;
        public int type;
        public int sign;
        public String name;
        public String time;
        /** For an exterior photo: 1 for the marked-up picture of the car, 0 for the photos and videos. */
        public int home;
    }

    /**
     * The exterior photos of an order number, taken at reception (before or after the order is
     * saved): the marked-up car picture and up to nine photos and videos.
     */
    public static class Inspection {
        public String orderId;
        public String shopId;
        public List<OrderFile> files = new ArrayList<>();
        /** When it was last sent to the customer's WeChat; null when never. */
        public String sent;
    }

    /**
     * A check report of an order number and check type: from reception (source 1) or on its own
     * (source 0, an order number of no order).
     */
    public static class Report {
        public String orderId;
        public String shopId;
        public int customerId;
        /** The check type. */
        public int kind;
        public int source;
        /** The employee who checked the car. */
        public String employeeId;
        public int daysAgo;
        public String time;
        public String remark;
        /** Sent to the customer's WeChat. */
        public boolean sent;
        public List<Check> checks = new ArrayList<>();
        /** Photos and videos, and the customer's signature (sign 1). */
        public List<OrderFile> files = new ArrayList<>();
    }

    /** A checked item: qualified or not, and a problem item's quote when it is registered (1) or declined (2). */
    public static class Check {
        public int itemId;
        public String name;
        public int qualified;
        public int unqualified;
        public int registered;
        /** The potential project the registered quote became; 0 when none. */
        public int potentialId;
        /** The quote in the app's keys (name, price, yiXiangType, execDate); null when none. */
        public Map<String, Object> quote;
        public String remark;
    }

    /** A check item of a type (kind); top-level items group the items under them (fatherId). */
    public static class CheckItem {
        public int id;
        public int kind;
        public int fatherId;
        public String text;
    }

    /** A maintenance project: due every km (the car's series schedule wins) or days, reminded so much before. */
    public static class KeepProject {
        public String id;
        public String name;
        public int km;
        public int days;
        public int remindKm;
        public int remindDays;
    }

    /** Maintenance of a customer's car: the projects done at a mileage and time. */
    public static class KeepRecord {
        public int customerId;
        public List<String> projects = new ArrayList<>();
        public int mileage;
        public int daysAgo;
        public String time;
    }

    static class Seed {
        List<Map<String, Object>> carWashes = new ArrayList<>();
        List<Map<String, Object>> oldParts = new ArrayList<>();
        List<Order> orders = new ArrayList<>();
        List<Inspection> inspections = new ArrayList<>();
        List<Map<String, Object>> checkTypes = new ArrayList<>();
        List<CheckItem> checkItems = new ArrayList<>();
        List<Report> reports = new ArrayList<>();
        List<KeepProject> keepProjects = new ArrayList<>();
        List<KeepRecord> keepRecords = new ArrayList<>();
    }

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private Seed seed;

    OrderCalls(ShopStore store) {
        super(store);
    }

    @Override
    synchronized void load() {
        seed = seed("orders.json", Seed.class);
        CustomerCalls customers = ShopServer.area(CustomerCalls.class);
        for (Order order : seed.orders) {
            if (order.time == null) {
                order.time = CustomerCalls.daysAgo(order.daysAgo);
            }
            order.settled = order.isOpen() || order.settled != null ? order.settled : order.time;
            if (order.customerId == 0 && customers.car(order.carId) != null) {
                order.customerId = customers.car(order.carId).customerId;
            }
            // the seed names the card that paid by its number
            order.customerCardId = customers.card(order.cardCode) == null ? 0 : customers.card(order.cardCode).id;
            for (String photo : order.photos) {
                store.registerImage(photo);
            }
        }
        for (Report report : seed.reports) {
            report.time = CustomerCalls.daysAgo(report.daysAgo);
            registerImages(report.files);
        }
        for (Inspection inspection : seed.inspections) {
            registerImages(inspection.files);
        }
        for (KeepRecord record : seed.keepRecords) {
            record.time = CustomerCalls.daysAgo(record.daysAgo);
        }
    }

    @Override
    synchronized Object answer(Request r) {
        switch (r.path) {
            case "/WebAPI/Billing/GetCarWash":
                signedIn(r);
                return ok(seed.carWashes);
            case "/WebAPI/Billing/GetOldParts":
                signedIn(r);
                return ok(seed.oldParts);
            case "/WebAPI/Billing/AddCarRecord":
                return addCarRecord(signedIn(r), r);
            case "/WebAPI/Billing/GetPendingOrderList":
                return pendingOrders(signedIn(r), r.getInt("customerid", 0), r.get("keyword"));
            case "/WebAPI/Billing/GetOrderRecord":
                return orderRecord(signedIn(r), r.get("orderid"));
            case "/WebAPI/Billing/GetVisualInspection":
                return visualInspection(signedIn(r), r.get("orderid"));
            case "/WebAPI/Billing/SaveVisualInspection":
                return saveVisualInspection(signedIn(r), r.get("orderid"), r.getInt("ishome", 0), r.get("filejson"));
            case "/WebAPI/Billing/SendOutVisualInspection":
                return sendOutVisualInspection(signedIn(r), r.get("orderid"), r.getInt("customerid", 0));
            case "/WebAPI/Billing/DeleteOrderFile":
                return deleteOrderFile(signedIn(r), r.get("fileurl"));
            case "/WebAPI/Billing/GetCheckType":
                signedIn(r);
                return ok(seed.checkTypes);
            case "/WebAPI/Billing/GetCheckItem":
                signedIn(r);
                return checkItems(r.getInt("kind", 0));
            case "/WebAPI/Billing/GetOrderCheckRecord":
                return checkRecord(signedIn(r), r.get("orderid"), r.getInt("kind", 0));
            case "/WebAPI/Billing/SaveCheckItem":
                return saveCheckItem(signedIn(r), r);
            case "/WebAPI/Billing/GetReportList":
                return reportList(signedIn(r), r);
            case "/WebAPI/Billing/GetReportInfo":
                return reportInfo(signedIn(r), r.getInt("timeType", 2));
            case "/WebAPI/keep/GetProjectList":
                return keepProjects(signedIn(r), r.getInt("CarModelId", 0), r.getInt("CustomerID", 0));
            case "/WebAPI/keep/AddKeepRecord":
                return addKeepRecord(signedIn(r), r);
            case "/WebAPI/keep/KeepRecordGroupByTime":
                return keepByTime(signedIn(r), r.getInt("customerId", 0), r.getInt("curMileage", 0), r.getInt("carModelId", 0));
            case "/WebAPI/keep/KeepRecordGroupByProject":
                return keepByProject(signedIn(r), r.getInt("customerId", 0), r.getInt("curMileage", 0),
                        r.getInt("carModelId", 0), r.getInt("onlyShowRemind", 0));
            case "/WebAPI/keep/GetKeepRecordByTime":
                return keepRecordAt(signedIn(r), r.getInt("CarModelId", 0), r.getInt("CustomerID", 0), r.get("time"), r.getInt("mileage", 0));
            case "/WebAPI/keep/GetRecordByProjectId":
                return keepRecordsOf(signedIn(r), r.getInt("customerId", 0), r.get("projectId"));
            default:
                return null;
        }
    }

    // ---- orders for the other areas ----

    /** The order with this number; null when there is none. */
    public synchronized Order order(String orderId) {
        for (Order order : seed.orders) {
            if (order.orderId.equals(orderId)) {
                return order;
            }
        }
        return null;
    }

    /** All orders, in the order they were seeded or opened. */
    public synchronized List<Order> orders() {
        return seed.orders;
    }

    /** The orders of the customer, open and settled, newest first. */
    public synchronized List<Order> ordersOf(int customerId) {
        List<Order> orders = new ArrayList<>();
        for (Order order : seed.orders) {
            if (order.customerId == customerId) {
                orders.add(order);
            }
        }
        orders.sort((a, b) -> b.time.compareTo(a.time));
        return orders;
    }

    /** The customer's settled orders (its past visits), newest first. */
    public synchronized List<Order> settledOf(int customerId) {
        List<Order> orders = ordersOf(customerId);
        orders.removeIf(Order::isOpen);
        return orders;
    }

    /** What the order charges (the charged prices). */
    public static double amount(Order order) {
        double sum = 0;
        for (Item item : order.items) {
            sum += item.num * item.paid;
        }
        return sum;
    }

    /** What the order's lines cost at list price. */
    public static double listAmount(Order order) {
        double sum = 0;
        for (Item item : order.items) {
            sum += item.num * item.price;
        }
        return sum;
    }

    /** The shop's order with this number, or null. */
    Order ofShop(ShopStore.Employee employee, String orderId) {
        Order order = orderId == null ? null : order(orderId);
        return order != null && order.shopId.equals(employee.shopId) ? order : null;
    }

    private void registerImages(List<OrderFile> files) {
        for (OrderFile file : files) {
            if (file.url.startsWith("images/")) {
                store.registerImage(file.url.substring("images/".length()));
            }
        }
    }

    static String now() {
        return LocalDateTime.now().format(TIME);
    }

    // ---- reception ----

    /**
     * Opens the order that the bill names, or updates it while it is open: the customer (of the
     * user's shop) and its car, mileage, fuel, wash and old-parts choices, remark, card, items and
     * files (voice remarks and the signature, uploaded first).
     */
    private Object addCarRecord(ShopStore.Employee employee, Request r) {
        JsonObject bill = json(r.get("billinfo"), JsonObject.class);
        if (bill == null || text(bill, "orderid").isEmpty()) {
            return fail(ShopCalls.MISSING, "缺少单据信息");
        }
        CustomerCalls customers = ShopServer.area(CustomerCalls.class);
        CustomerCalls.Customer customer = customers.customer(number(bill, "customerid"));
        if (customer == null || !customer.shopId.equals(employee.shopId)) {
            return fail(CustomerCalls.UNKNOWN, "请选择客户");
        }
        Order order = order(text(bill, "orderid"));
        if (order != null && !order.shopId.equals(employee.shopId)) {
            return fail(UNKNOWN, "单据不存在");
        }
        if (order != null && !order.isOpen()) {
            return fail(CLOSED, "单据已结算，不能修改");
        }
        if (order == null) {
            order = new Order();
            order.orderId = text(bill, "orderid");
            order.shopId = employee.shopId;
            order.employeeId = employee.id;
            order.time = now();
            seed.orders.add(order);
        }
        List<CustomerCalls.Car> cars = customers.carsOf(customer.id);
        order.customerId = customer.id;
        order.carId = cars.isEmpty() ? 0 : cars.get(0).id;
        order.mileage = number(bill, "themileage");
        order.oil = text(bill, "oiltable");
        order.carWash = number(bill, "carwashtype");
        order.oldParts = number(bill, "oldparts");
        order.remark = text(bill, "remark");
        order.customerCardId = number(bill, "customercardid");
        order.cardCode = "";
        for (CustomerCalls.Card card : customers.cardsOf(customer.id)) {
            order.cardCode = card.id == order.customerCardId ? card.code : order.cardCode;
        }
        order.makespan = bill.has("makespan") ? bill.get("makespan").getAsLong() : 0;
        order.signature = text(bill, "printsignature");
        order.items = items(bill);
        order.files = new ArrayList<>();
        for (JsonElement element : array(bill, "filelist")) {
            JsonObject file = element.getAsJsonObject();
            OrderFile kept = new OrderFile();
            kept.url = text(file, "fileurl");
            kept.type = number(file, "typeid");
            kept.sign = number(file, "issign");
            kept.name = text(file, "voicename");
            kept.time = text(file, "createtime").isEmpty() ? now() : text(file, "createtime");
            order.files.add(kept);
        }
        if (Boolean.parseBoolean(r.get("isSendout"))) {
            ShopServer.area(BillCalls.class).notifyCustomer(order, r.getInt("action", 0));
        }
        return ShopServer.reply(ShopCalls.OK, "保存成功", order.orderId);
    }

    /** The bill's descriptions (type "0") and products as the order's items. */
    private static List<Item> items(JsonObject bill) {
        List<Item> items = new ArrayList<>();
        for (JsonElement element : array(bill, "describe")) {
            Item item = new Item();
            item.type = "0";
            item.name = text(element.getAsJsonObject(), "Content");
            item.num = 1;
            item.line = ShopServer.gson().fromJson(element, LinkedHashMap.class);
            items.add(item);
        }
        for (JsonElement element : array(bill, "detailed")) {
            JsonObject product = element.getAsJsonObject();
            Item item = new Item();
            item.productId = number(product, "ProductID");
            item.code = text(product, "ShopCode");
            item.name = text(product, "ProductName");
            item.type = text(product, "CommodityType");
            item.unit = text(product, "Unit");
            item.num = decimal(product, "Num");
            item.price = decimal(product, "Price");
            item.paid = item.num == 0 ? item.price : decimal(product, "Sum") / item.num;
            item.line = ShopServer.gson().fromJson(product, LinkedHashMap.class);
            items.add(item);
        }
        return items;
    }

    /**
     * The shop's open orders, of one customer when it is given, whose plate, customer name or
     * mobile number holds the keyword; newest first.
     */
    private Object pendingOrders(ShopStore.Employee employee, int customerId, String keyword) {
        CustomerCalls customers = ShopServer.area(CustomerCalls.class);
        String key = keyword == null ? "" : keyword.trim().toUpperCase();
        List<Map<String, Object>> rows = new ArrayList<>();
        List<Order> orders = new ArrayList<>(seed.orders);
        orders.sort((a, b) -> b.time.compareTo(a.time));
        for (Order order : orders) {
            CustomerCalls.Customer customer = customers.customer(order.customerId);
            CustomerCalls.Car car = customers.car(order.carId);
            if (!order.isOpen() || !order.shopId.equals(employee.shopId) || customer == null
                    || (customerId != 0 && order.customerId != customerId)) {
                continue;
            }
            String plate = car == null ? "" : car.plate();
            if (!key.isEmpty() && !(plate + " " + customer.name + " " + customer.mobile).toUpperCase().contains(key)) {
                continue;
            }
            ShopStore.Employee receiver = store.employee(order.employeeId);
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("ID", rows.size() + 1);
            row.put("OrderID", order.orderId);
            row.put("CarCode", plate);
            row.put("Makespan", order.time);
            row.put("OrderState", "在修");
            row.put("Name", customer.name);
            row.put("CarType", car == null ? "" : car.modelName);
            row.put("Pickuppeople", receiver == null ? "" : receiver.realName);
            row.put("Mobile", customer.mobile);
            rows.add(row);
        }
        return rows.isEmpty() ? ShopServer.reply(ShopCalls.NO_DATA, "暂无挂单", rows) : ok(rows);
    }

    /** The order as the app's bill (BillInfo's keys). */
    private Object orderRecord(ShopStore.Employee employee, String orderId) {
        Order order = ofShop(employee, orderId);
        if (order == null) {
            return fail(UNKNOWN, "单据不存在");
        }
        Map<String, Object> bill = new LinkedHashMap<>();
        bill.put("orderid", order.orderId);
        bill.put("customerid", order.customerId);
        bill.put("kind", 1);
        bill.put("billversion", 1);
        List<Map<String, Object>> files = new ArrayList<>();
        for (OrderFile file : order.files) {
            Map<String, Object> bean = new LinkedHashMap<>();
            bean.put("typeid", file.type);
            bean.put("fileurl", file.url);
            bean.put("issign", file.sign);
            bean.put("voicename", file.name);
            bean.put("createtime", file.time);
            files.add(bean);
        }
        bill.put("filelist", files);
        List<Map<String, Object>> describe = new ArrayList<>();
        List<Map<String, Object>> detailed = new ArrayList<>();
        for (Item item : order.items) {
            Map<String, Object> line = item.line == null ? new LinkedHashMap<>() : new LinkedHashMap<>(item.line);
            line.putIfAbsent("Discount", item.price == 0 ? 10 : item.paid / item.price * 10);
            line.put("ID", describe.size() + detailed.size() + 1);
            if ("0".equals(item.type)) {
                line.put("Content", item.name);
                describe.add(line);
                continue;
            }
            line.put("ProductID", item.productId);
            line.put("ShopCode", item.code);
            line.put("ProductName", item.name);
            line.put("CommodityType", Integer.parseInt(item.type));
            line.put("Unit", item.unit);
            line.put("Num", item.num);
            line.put("Price", item.price);
            line.put("BeforeDiscount", item.price * item.num);
            line.put("Sum", item.paid * item.num);
            detailed.add(line);
        }
        bill.put("describe", describe);
        bill.put("detailed", detailed);
        Map<String, Object> amounts = new LinkedHashMap<>();
        amounts.put("TotalAmount", listAmount(order));
        amounts.put("Discount", listAmount(order) - amount(order));
        amounts.put("Receivable", amount(order));
        StringBuilder paid = new StringBuilder();
        order.payments.forEach((way, sum) -> paid.append(paid.length() == 0 ? "" : " ").append(way).append(":").append(CustomerCalls.money(sum)));
        amounts.put("PaymentDetails", paid.toString());
        bill.put("amountdetail", amounts);
        bill.put("themileage", order.mileage);
        bill.put("oldparts", order.oldParts);
        bill.put("oldpartsname", name(seed.oldParts, order.oldParts));
        bill.put("oiltable", order.oil);
        bill.put("customercardid", order.customerCardId);
        bill.put("remark", order.remark);
        bill.put("makespan", order.makespan);
        bill.put("printsignature", order.signature);
        bill.put("carwashtype", order.carWash);
        bill.put("carwashtypename", name(seed.carWashes, order.carWash));
        return ok(bill);
    }

    // ---- exterior photos ----

    /** The inspection of the order number; null when there is none. */
    public synchronized Inspection inspectionOf(String orderId) {
        for (Inspection inspection : seed.inspections) {
            if (inspection.orderId.equals(orderId)) {
                return inspection;
            }
        }
        return null;
    }

    private Object visualInspection(ShopStore.Employee employee, String orderId) {
        Inspection inspection = inspectionOf(orderId);
        List<Map<String, Object>> files = new ArrayList<>();
        for (OrderFile file : inspection == null || !inspection.shopId.equals(employee.shopId)
                ? new ArrayList<OrderFile>() : inspection.files) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("typeid", file.type);
            row.put("fileurl", file.url);
            row.put("ishome", file.home);
            files.add(row);
        }
        return ok(files);
    }

    /** Replaces the marked-up car picture (home 1) or the photos and videos (home 0, one to nine of them). */
    private Object saveVisualInspection(ShopStore.Employee employee, String orderId, int home, String fileJson) {
        JsonArray files = json(fileJson, JsonArray.class);
        if (orderId == null || orderId.isEmpty() || files == null || files.size() == 0) {
            return fail(ShopCalls.MISSING, "请先选择图片");
        }
        if (home == 0 && files.size() > 9) {
            return fail(ShopCalls.MISSING, "最多只能保存9张照片或视频");
        }
        Inspection inspection = inspectionOf(orderId);
        if (inspection != null && !inspection.shopId.equals(employee.shopId)) {
            return fail(UNKNOWN, "单据不存在");
        }
        if (inspection == null) {
            inspection = new Inspection();
            inspection.orderId = orderId;
            inspection.shopId = employee.shopId;
            seed.inspections.add(inspection);
        }
        inspection.files.removeIf(file -> file.home == home);
        for (JsonElement element : files) {
            OrderFile file = new OrderFile();
            file.url = text(element.getAsJsonObject(), "fileurl");
            file.type = number(element.getAsJsonObject(), "typeid");
            file.home = home;
            file.time = now();
            inspection.files.add(file);
        }
        return ShopServer.reply(ShopCalls.OK, "保存成功", null);
    }

    private Object sendOutVisualInspection(ShopStore.Employee employee, String orderId, int customerId) {
        CustomerCalls.Customer customer = ShopServer.area(CustomerCalls.class).customer(customerId);
        Inspection inspection = inspectionOf(orderId);
        if (customer == null || !customer.shopId.equals(employee.shopId)) {
            return fail(CustomerCalls.UNKNOWN, "请选择客户");
        }
        if (CustomerCalls.isEmpty(customer.openId)) {
            return fail(NOT_BOUND, "客户未绑定微信，无法发送");
        }
        if (inspection == null || !inspection.shopId.equals(employee.shopId) || inspection.files.isEmpty()) {
            return fail(ShopCalls.MISSING, "请先保存外观检查");
        }
        inspection.sent = now();
        return ShopServer.reply(ShopCalls.OK, "已发送至客户微信", null);
    }

    /** Takes the file off the shop's inspections, reports and orders. */
    private Object deleteOrderFile(ShopStore.Employee employee, String url) {
        boolean found = false;
        for (Inspection inspection : seed.inspections) {
            found |= inspection.shopId.equals(employee.shopId) && inspection.files.removeIf(file -> file.url.equals(url));
        }
        for (Report report : seed.reports) {
            found |= report.shopId.equals(employee.shopId) && report.files.removeIf(file -> file.url.equals(url));
        }
        for (Order order : seed.orders) {
            found |= order.shopId.equals(employee.shopId) && order.files.removeIf(file -> file.url.equals(url));
        }
        return found ? ShopServer.reply(ShopCalls.OK, "删除成功", null) : fail(UNKNOWN, "文件不存在");
    }

    // ---- check reports ----

    /** The report of the order number and check type; null when there is none. */
    public synchronized Report reportOf(String orderId, int kind) {
        for (Report report : seed.reports) {
            if (report.orderId.equals(orderId) && report.kind == kind) {
                return report;
            }
        }
        return null;
    }

    /** All reports, in the order they were seeded or saved. */
    public synchronized List<Report> reports() {
        return seed.reports;
    }

    /** The type's items as a tree, in the app's keys, nothing checked yet. */
    private Object checkItems(int kind) {
        List<Map<String, Object>> roots = new ArrayList<>();
        for (CheckItem root : seed.checkItems) {
            if (root.kind != kind || root.fatherId != 0) {
                continue;
            }
            Map<String, Object> group = checkItem(root);
            List<Map<String, Object>> children = new ArrayList<>();
            for (CheckItem child : seed.checkItems) {
                if (child.fatherId == root.id) {
                    children.add(checkItem(child));
                }
            }
            group.put("children", children);
            roots.add(group);
        }
        return ok(roots);
    }

    private static Map<String, Object> checkItem(CheckItem item) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("id", item.id);
        row.put("text", item.text);
        row.put("kind", item.kind);
        row.put("fatherid", item.fatherId);
        row.put("yes", 0);
        row.put("no", 0);
        row.put("isregister", 0);
        row.put("PotentialId", 0);
        return row;
    }

    /** The saved report of the order number and type; an empty one when none is saved. */
    private Object checkRecord(ShopStore.Employee employee, String orderId, int kind) {
        Report report = reportOf(orderId, kind);
        boolean saved = report != null && report.shopId.equals(employee.shopId);
        Map<String, Object> record = new LinkedHashMap<>();
        record.put("examinerId", saved ? Integer.parseInt(report.employeeId) : 0);
        record.put("sourceId", saved ? report.source : 0);
        record.put("remark", saved ? report.remark : "");
        List<Map<String, Object>> files = new ArrayList<>();
        List<Map<String, Object>> checks = new ArrayList<>();
        for (OrderFile file : saved ? report.files : new ArrayList<OrderFile>()) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("typeid", file.type);
            row.put("fileurl", file.url);
            row.put("issign", file.sign);
            files.add(row);
        }
        for (Check check : saved ? report.checks : new ArrayList<Check>()) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("ItemID", check.itemId);
            row.put("ItemName", check.name);
            row.put("Qualified", check.qualified);
            row.put("Unqualified", check.unqualified);
            row.put("IsRegister", check.registered);
            row.put("PotentialId", check.potentialId);
            row.put("Potential", check.quote);
            row.put("Remark", check.remark);
            row.put("ExaminerId", Integer.parseInt(report.employeeId));
            checks.add(row);
        }
        record.put("filelist", files);
        record.put("dt", checks);
        return ok(record);
    }

    /**
     * Saves the report of the order number and the items' type: the checked items (a registered
     * problem item's quote becomes a potential project), remark and files; sent to the customer's
     * WeChat when asked, which needs a bound customer.
     */
    private Object saveCheckItem(ShopStore.Employee employee, Request r) {
        JsonArray tree = json(r.get("strjson"), JsonArray.class);
        String orderId = r.get("orderid");
        if (tree == null || tree.size() == 0 || orderId == null || orderId.isEmpty()) {
            return fail(ShopCalls.MISSING, "缺少检查项");
        }
        int customerId = r.getInt("customerid", 0);
        boolean send = "true".equalsIgnoreCase(r.get("isSendout"));
        CustomerCalls.Customer customer = ShopServer.area(CustomerCalls.class).customer(customerId);
        if (customerId != 0 && (customer == null || !customer.shopId.equals(employee.shopId))) {
            return fail(CustomerCalls.UNKNOWN, "客户不存在");
        }
        if (send && (customer == null || CustomerCalls.isEmpty(customer.openId))) {
            return fail(NOT_BOUND, "客户未绑定微信，无法发送");
        }
        int kind = number(tree.get(0).getAsJsonObject(), "kind");
        Report report = reportOf(orderId, kind);
        if (report != null && !report.shopId.equals(employee.shopId)) {
            return fail(UNKNOWN, "单据不存在");
        }
        if (report == null) {
            report = new Report();
            report.orderId = orderId;
            report.shopId = employee.shopId;
            report.kind = kind;
            report.time = now();
            seed.reports.add(report);
        }
        List<Check> checks = new ArrayList<>();
        for (JsonElement group : tree) {
            for (JsonElement element : array(group.getAsJsonObject(), "children")) {
                JsonObject item = element.getAsJsonObject();
                Check check = new Check();
                check.itemId = number(item, "id");
                check.name = text(item, "text");
                check.qualified = number(item, "yes");
                check.unqualified = number(item, "no");
                check.registered = number(item, "isregister");
                check.potentialId = number(item, "PotentialId");
                if (item.has("Potential") && item.get("Potential").isJsonObject()) {
                    check.quote = ShopServer.gson().fromJson(item.get("Potential"), Map.class);
                }
                if (check.qualified + check.unqualified + check.registered > 0) {
                    checks.add(check);
                }
            }
        }
        report.customerId = customerId;
        report.source = r.getInt("sourceId", 0);
        report.employeeId = employee.id;
        report.remark = r.get("remark") == null ? "" : r.get("remark");
        report.checks = checks;
        ShopServer.area(PotentialCalls.class).quoted(report);
        report.files = new ArrayList<>();
        JsonArray files = json(r.get("filejson"), JsonArray.class);
        for (JsonElement element : files == null ? new JsonArray() : files) {
            OrderFile file = new OrderFile();
            file.url = text(element.getAsJsonObject(), "fileurl");
            file.type = number(element.getAsJsonObject(), "typeid");
            file.sign = number(element.getAsJsonObject(), "issign");
            file.time = now();
            report.files.add(file);
        }
        report.sent |= send;
        return ShopServer.reply(ShopCalls.OK, send ? "保存成功，已发送至客户微信" : "保存成功", null);
    }

    /**
     * The shop's reports saved in the date range (days inclusive), whose order number, plate,
     * customer name or mobile number holds the keyword; newest first, a page at a time.
     */
    private Object reportList(ShopStore.Employee employee, Request r) {
        String from = r.get("btime") == null ? "" : r.get("btime");
        String to = r.get("etime") == null ? "9999" : r.get("etime");
        String key = r.get("keyword") == null ? "" : r.get("keyword").trim().toUpperCase();
        CustomerCalls customers = ShopServer.area(CustomerCalls.class);
        List<Report> reports = new ArrayList<>(seed.reports);
        reports.sort((a, b) -> b.time.compareTo(a.time));
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Report report : reports) {
            String day = report.time.substring(0, 10);
            CustomerCalls.Customer customer = customers.customer(report.customerId);
            String plate = plateOf(report.orderId, report.customerId);
            String name = customer == null ? "" : customer.name;
            String mobile = customer == null ? "" : customer.mobile;
            if (!report.shopId.equals(employee.shopId) || day.compareTo(from) < 0 || day.compareTo(to) > 0
                    || !(report.orderId + " " + plate + " " + name + " " + mobile).toUpperCase().contains(key)) {
                continue;
            }
            ShopStore.Employee examiner = store.employee(report.employeeId);
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("ID", rows.size() + 1);
            row.put("OrderId", report.orderId);
            row.put("CreateTime", report.time);
            row.put("CustomerId", report.customerId);
            row.put("Name", name);
            row.put("Mobile", mobile);
            row.put("NickName", customer == null ? "" : customer.weiXin);
            row.put("OpenId", customer == null ? "" : customer.openId);
            row.put("HeadImgUrl", customer == null ? "" : customer.weiXinHeadImg);
            row.put("CarCode", plate);
            row.put("RealName", examiner == null ? "" : examiner.realName);
            row.put("CheckTypeName", name(seed.checkTypes, "Id", "Name", report.kind));
            rows.add(row);
        }
        int size = Math.max(1, r.getInt("rows", 20));
        int start = Math.max(0, r.getInt("page", 1) - 1) * size;
        List<Map<String, Object>> page = new ArrayList<>(rows.subList(Math.min(start, rows.size()), Math.min(start + size, rows.size())));
        return page.isEmpty() ? ShopServer.reply(ShopCalls.NO_DATA, "暂无检查报告", page) : ok(page);
    }

    /** The plate of the order's car, or of the customer's first car. */
    private String plateOf(String orderId, int customerId) {
        CustomerCalls customers = ShopServer.area(CustomerCalls.class);
        Order order = order(orderId);
        CustomerCalls.Car car = order != null ? customers.car(order.carId) : null;
        List<CustomerCalls.Car> cars = customers.carsOf(customerId);
        car = car != null ? car : cars.isEmpty() ? null : cars.get(0);
        return car == null ? "" : car.plate();
    }

    /**
     * Each employee's checks in the range (1 today, 2 this month, 3 this year, 4 ever): the cars
     * the employee received or checked, how many of them have a report, the problem items found
     * and how many of those were registered as quotes; with the shop's totals.
     */
    private Object reportInfo(ShopStore.Employee employee, int timeType) {
        LocalDate today = LocalDate.now();
        String from = timeType == 1 ? today.toString() : timeType == 2 ? today.withDayOfMonth(1).toString()
                : timeType == 3 ? today.withDayOfYear(1).toString() : "";
        int[] totals = new int[4];
        List<Map<String, Object>> rows = new ArrayList<>();
        for (ShopStore.Employee examiner : store.employees()) {
            if (!examiner.shopId.equals(employee.shopId)) {
                continue;
            }
            Set<String> cars = new LinkedHashSet<>();
            for (Order order : seed.orders) {
                if (examiner.id.equals(order.employeeId) && order.time.compareTo(from) >= 0) {
                    cars.add(order.orderId);
                }
            }
            int unqualified = 0;
            int registered = 0;
            for (Report report : seed.reports) {
                if (examiner.id.equals(report.employeeId) && report.time.compareTo(from) >= 0) {
                    cars.add(report.orderId);
                    for (Check check : report.checks) {
                        unqualified += check.unqualified;
                        registered += check.unqualified == 1 && check.registered == 1 ? 1 : 0;
                    }
                }
            }
            int checked = 0;
            for (String orderId : cars) {
                boolean has = false;
                for (Report report : seed.reports) {
                    has |= report.orderId.equals(orderId);
                }
                checked += has ? 1 : 0;
            }
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("ID", Integer.parseInt(examiner.id));
            row.put("RealName", examiner.realName);
            row.put("CheckTotalCount", cars.size());
            row.put("CheckCarCount", checked);
            row.put("NotCheckedCount", cars.size() - checked);
            row.put("InspectionRate", rate(checked, cars.size()));
            row.put("UnqualifiedCount", unqualified);
            row.put("OtentialCount", registered);
            row.put("RegistrationRate", rate(registered, unqualified));
            rows.add(row);
            totals[0] += cars.size();
            totals[1] += checked;
            totals[2] += unqualified;
            totals[3] += registered;
        }
        Map<String, Object> total = new LinkedHashMap<>();
        total.put("totalccs", totals[0]);
        total.put("totaljcs", totals[1]);
        total.put("totalwjcs", totals[0] - totals[1]);
        total.put("totaljcl", rate(totals[1], totals[0]));
        total.put("totalbhgs", totals[2]);
        total.put("totalqzdjs", totals[3]);
        total.put("totaldjl", rate(totals[3], totals[2]));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("total", total);
        data.put("data", rows);
        return ok(data);
    }

    /** part of whole in percent with two decimals, "0.00" when whole is 0. */
    static String rate(int part, int whole) {
        return CustomerCalls.money(whole == 0 ? 0 : part * 100.0 / whole);
    }

    // ---- maintenance history ----

    /** The customer's keep records, newest first. */
    public synchronized List<KeepRecord> keepRecordsOf(int customerId) {
        List<KeepRecord> records = new ArrayList<>();
        for (KeepRecord record : seed.keepRecords) {
            if (record.customerId == customerId) {
                records.add(record);
            }
        }
        records.sort((a, b) -> b.time.compareTo(a.time));
        return records;
    }

    private KeepProject keepProject(String id) {
        for (KeepProject project : seed.keepProjects) {
            if (project.id.equals(id)) {
                return project;
            }
        }
        return null;
    }

    /** The project's mileage cycle for the model: its series' schedule when that names the project. */
    private static int cycleKm(KeepProject project, int modelId) {
        CustomerCalls.Model model = ShopServer.area(CustomerCalls.class).model(modelId);
        for (CustomerCalls.Keep keep : model == null ? new ArrayList<CustomerCalls.Keep>() : CustomerCalls.seriesOf(model).keep) {
            if (keep.item.equals(project.name)) {
                return keep.km;
            }
        }
        return project.km;
    }

    private boolean ownCustomer(ShopStore.Employee employee, int customerId) {
        CustomerCalls.Customer customer = ShopServer.area(CustomerCalls.class).customer(customerId);
        return customer != null && customer.shopId.equals(employee.shopId);
    }

    private Object keepProjects(ShopStore.Employee employee, int modelId, int customerId) {
        if (!ownCustomer(employee, customerId)) {
            return fail(CustomerCalls.UNKNOWN, "客户不存在");
        }
        List<Map<String, Object>> rows = new ArrayList<>();
        for (KeepProject project : seed.keepProjects) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("ID", project.id);
            row.put("ProjectName", project.name);
            row.put("CreateTime", "");
            row.put("Source", 0);
            rows.add(row);
        }
        return ok(rows);
    }

    /** A keep record of the customer: the projects (ids, comma-separated) done at a mileage and day. */
    private Object addKeepRecord(ShopStore.Employee employee, Request r) {
        int customerId = r.getInt("CustomerID", 0);
        String ids = r.get("ProjectID") == null ? "" : r.get("ProjectID").trim();
        String day = r.get("MainTianTime") == null ? "" : r.get("MainTianTime").trim();
        if (!ownCustomer(employee, customerId)) {
            return fail(CustomerCalls.UNKNOWN, "客户不存在");
        }
        if (ids.isEmpty()) {
            return fail(ShopCalls.MISSING, "请选择保养项目");
        }
        if (r.getInt("Mileage", 0) <= 0) {
            return fail(ShopCalls.MISSING, "请输入保养里程");
        }
        KeepRecord record = new KeepRecord();
        for (String id : ids.split(",")) {
            if (keepProject(id.trim()) == null) {
                return fail(ShopCalls.MISSING, "保养项目不存在");
            }
            record.projects.add(id.trim());
        }
        record.customerId = customerId;
        record.mileage = r.getInt("Mileage", 0);
        record.time = (day.length() >= 10 ? day.substring(0, 10) : LocalDate.now().toString()) + " 00:00:00";
        seed.keepRecords.add(record);
        return ShopServer.reply(ShopCalls.OK, "保存成功", null);
    }

    /** The history by visit, and the next maintenance: its mileage and the projects due at the current mileage. */
    private Object keepByTime(ShopStore.Employee employee, int customerId, int mileage, int modelId) {
        if (!ownCustomer(employee, customerId)) {
            return fail(CustomerCalls.UNKNOWN, "客户不存在");
        }
        int due = 0;
        int next = Integer.MAX_VALUE;
        for (KeepProject project : seed.keepProjects) {
            Map<String, Object> row = projectRow(customerId, project, mileage, modelId);
            due += isDue(row) ? 1 : 0;
            next = Math.min(next, (int) row.get("LastMileage") + (int) row.get("MileageCycle"));
        }
        List<Map<String, Object>> records = new ArrayList<>();
        for (KeepRecord record : keepRecordsOf(customerId)) {
            records.add(recordRow(record, modelId));
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("Mileage", next == Integer.MAX_VALUE ? 0 : next);
        data.put("KeepProjectCount", due);
        data.put("RecordList", records);
        return ok(data);
    }

    /** Each project's last maintenance, cycle and what remains of it at the current mileage; only the due ones when asked. */
    private Object keepByProject(ShopStore.Employee employee, int customerId, int mileage, int modelId, int onlyDue) {
        if (!ownCustomer(employee, customerId)) {
            return fail(CustomerCalls.UNKNOWN, "客户不存在");
        }
        List<Map<String, Object>> rows = new ArrayList<>();
        for (KeepProject project : seed.keepProjects) {
            Map<String, Object> row = projectRow(customerId, project, mileage, modelId);
            if (onlyDue == 0 || isDue(row)) {
                rows.add(row);
            }
        }
        return rows.isEmpty() ? ShopServer.reply(ShopCalls.NO_DATA, "暂无需要保养的项目", rows) : ok(rows);
    }

    /** The projects done at the visit of that day and mileage. */
    private Object keepRecordAt(ShopStore.Employee employee, int modelId, int customerId, String time, int mileage) {
        if (!ownCustomer(employee, customerId)) {
            return fail(CustomerCalls.UNKNOWN, "客户不存在");
        }
        List<Map<String, Object>> rows = new ArrayList<>();
        for (KeepRecord record : keepRecordsOf(customerId)) {
            if (record.mileage == mileage && time != null && record.time.startsWith(time.length() >= 10 ? time.substring(0, 10) : time)) {
                for (String id : record.projects) {
                    rows.add(projectRow(customerId, keepProject(id), mileage, modelId));
                }
            }
        }
        return rows.isEmpty() ? ShopServer.reply(ShopCalls.NO_DATA, "暂无保养记录", rows) : ok(rows);
    }

    /** The visits at which the project was done, newest first. */
    private Object keepRecordsOf(ShopStore.Employee employee, int customerId, String projectId) {
        if (!ownCustomer(employee, customerId)) {
            return fail(CustomerCalls.UNKNOWN, "客户不存在");
        }
        List<Map<String, Object>> rows = new ArrayList<>();
        for (KeepRecord record : keepRecordsOf(customerId)) {
            if (record.projects.contains(projectId)) {
                rows.add(recordRow(record, 0));
            }
        }
        return rows.isEmpty() ? ShopServer.reply(ShopCalls.NO_DATA, "暂无保养记录", rows) : ok(rows);
    }

    private Map<String, Object> recordRow(KeepRecord record, int modelId) {
        int cycle = Integer.MAX_VALUE;
        for (String id : record.projects) {
            cycle = Math.min(cycle, cycleKm(keepProject(id), modelId));
        }
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("Mileage", record.mileage);
        row.put("NextMileage", record.mileage + (cycle == Integer.MAX_VALUE ? 0 : cycle));
        row.put("ProjectCount", record.projects.size());
        row.put("KeepProjectCount", 0);
        row.put("Time", record.time);
        return row;
    }

    /** The project for the customer's car at the mileage: last done, how often, remaining km and days. */
    private Map<String, Object> projectRow(int customerId, KeepProject project, int mileage, int modelId) {
        KeepRecord last = null;
        int count = 0;
        for (KeepRecord record : keepRecordsOf(customerId)) {
            if (record.projects.contains(project.id)) {
                last = last == null ? record : last;
                count++;
            }
        }
        int km = cycleKm(project, modelId);
        int lastKm = last == null ? 0 : last.mileage;
        long daysSince = last == null ? 0 : ChronoUnit.DAYS.between(
                LocalDate.parse(last.time.substring(0, 10)), LocalDate.now());
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("ProjectID", project.id);
        row.put("ProjectName", project.name);
        row.put("Content", project.name);
        row.put("Cycle", km + "KM/" + project.days + "天");
        row.put("MileageCycle", km);
        row.put("DayCycle", project.days);
        row.put("RemindMileage", project.remindKm);
        row.put("RemindDay", project.remindDays);
        row.put("LastMileage", lastKm);
        row.put("LastTime", last == null ? "" : last.time);
        row.put("NextMileageInterval", lastKm + km - mileage);
        row.put("DayInterval", (int) (project.days - daysSince));
        row.put("Count", count);
        return row;
    }

    private static boolean isDue(Map<String, Object> row) {
        return (int) row.get("NextMileageInterval") <= (int) row.get("RemindMileage")
                || (int) row.get("DayInterval") <= (int) row.get("RemindDay");
    }

    // ---- helpers ----

    private static String name(List<Map<String, Object>> options, int id) {
        return name(options, "id", "name", id);
    }

    private static String name(List<Map<String, Object>> options, String idKey, String nameKey, int id) {
        for (Map<String, Object> option : options) {
            if (((Number) option.get(idKey)).intValue() == id) {
                return (String) option.get(nameKey);
            }
        }
        return "";
    }

    /** The JSON text the app sent as a field, read as the type; null when it is missing or malformed. */
    static <T> T json(String text, Class<T> type) {
        try {
            return ShopServer.gson().fromJson(text, type);
        } catch (RuntimeException e) {
            return null;
        }
    }

    static String text(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    static int number(JsonObject object, String key) {
        return (int) decimal(object, key);
    }

    static double decimal(JsonObject object, String key) {
        try {
            return Double.parseDouble(text(object, key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static JsonArray array(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value != null && value.isJsonArray() ? value.getAsJsonArray() : new JsonArray();
    }
}
