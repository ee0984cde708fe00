// Stand-in for the shop server: the shop's work orders (seed orders.json): receiving a car opens an order, which
// keeps its reception data, items, files and exterior photos; the open orders of a customer or the shop; an
// order read back as the app's bill (uploads are CustomerCalls').
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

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
        /** The exterior photos and videos (visual inspection). */
        public List<OrderFile> inspection = new ArrayList<>();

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

    /** A file of an order: type 1 a picture, 2 a video or voice; a sign file is the customer's signature. */
    public static class OrderFile {
        /** The path the server keeps it under ("files/..."). */
        public String url;
        public int type;
        public int sign;
        public String name;
        public String time;
        /** For an exterior photo: 1 when it is shown first. */
        public int home;
    }

    static class Seed {
        List<Map<String, Object>> carWashes = new ArrayList<>();
        List<Map<String, Object>> oldParts = new ArrayList<>();
        List<Order> orders = new ArrayList<>();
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
            for (String photo : order.photos) {
                store.registerImage(photo);
            }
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

    static String now() {
        return LocalDateTime.now().format(TIME);
    }

    // ---- reception (job 25) ----

    /**
     * Opens the order that the bill names, or updates it while it is open: the customer (of the
     * user's shop) and its car, mileage, fuel, wash and old-parts choices, remark, card, items and
     * files (voice remarks and the signature, uploaded first).
     */
    private Object addCarRecord(ShopStore.Employee employee, Request r) {
        JsonObject bill;
        try {
            bill = ShopServer.gson().fromJson(r.get("billinfo"), JsonObject.class);
        } catch (RuntimeException e) {
            bill = null;
        }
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

    // ---- helpers ----

    private static String name(List<Map<String, Object>> options, int id) {
        for (Map<String, Object> option : options) {
            if (((Number) option.get("id")).intValue() == id) {
                return (String) option.get("name");
            }
        }
        return "";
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
