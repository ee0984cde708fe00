// Stand-in for the shop server: the work order's bill (seed bill.json): the catalogue of services, parts and extras
// with categories, prices, stock and card discounts, count-card packages, staff, assortments and accounts; the order
// lock, reminders and notices, settling by card and payment QR, printing and the settled orders.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The bill of the shop's work orders ({@link OrderCalls}' orders): what can be put on it, who works
 * on it, and settling it. A settled order keeps its payments and card deduction (which lowers the
 * card's balance in {@link CustomerCalls}) and takes its parts from stock.
 */
public class BillCalls extends Area {

    /** Another employee is editing the order. */
    static final int LOCKED = 1030;
    /** A part of the order is not in stock. */
    static final int NO_STOCK = 1031;
    /** The order changed since its payment was asked for, or still has to be paid. */
    static final int UNPAID = 1032;
    /** A card deduction above the card's balance or the order's amount. */
    static final int OVER_BALANCE = 1033;
    /** Nobody to remind. */
    static final int NO_WORKER = 1034;

    static final String CARD = "储值卡";
    static final String WECHAT = "微信";
    static final String ALIPAY = "支付宝";

    /** A product of the catalogue: type 1 a service, 2 a part (kept in stock), 3 an extra. */
    static class Product {
        int id;
        String code;
        String name;
        String spec;
        int type;
        /** Its category (a type id of the tree). */
        String category;
        double price;
        String unit;
        int stock;
        /** The lowest discount allowed, in tenths. */
        double mindis;
        /** Member prices by card kind. */
        Map<String, Double> cardPrices = new LinkedHashMap<>();
    }

    /** A node of a tree of categories, assortments or accounts, in the app's keys. */
    static class Node {
        String id;
        int kind;
        String text;
        int isdefault;
        List<Map<String, Object>> children = new ArrayList<>();
    }

    static class Staff {
        String team;
        String mobile;
        List<Integer> types = new ArrayList<>();
    }

    static class Seed {
        List<Node> types = new ArrayList<>();
        List<Product> products = new ArrayList<>();
        /** Discounts (tenths) of a card kind by product type. */
        Map<String, Map<String, Double>> cardDiscounts = new LinkedHashMap<>();
        Map<String, String> cardPasswords = new LinkedHashMap<>();
        List<Map<String, Object>> assortments = new ArrayList<>();
        List<Map<String, Object>> accounts = new ArrayList<>();
        Map<String, Staff> staff = new LinkedHashMap<>();
        String printUrl;
    }

    /** What an order's payment QR asks for: the card deduction and the rest, by WeChat or Alipay. */
    static class Charge {
        String orderId;
        String code;
        String way;
        double buckle;
        double pay;
        int version;
    }

    /** A notice sent to a customer's WeChat or to an employee. */
    public static class Notice {
        public String orderId;
        public String to;
        public String text;
    }

    private static final DateTimeFormatter MINUTES = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");

    private Seed seed;
    private final Map<String, Charge> charges = new LinkedHashMap<>();
    private final List<Notice> notices = new ArrayList<>();
    private int serial;

    BillCalls(ShopStore store) {
        super(store);
    }

    @Override
    synchronized void load() {
        seed = seed("bill.json", Seed.class);
        charges.clear();
        notices.clear();
        // the seeded orders name catalogue products by code; settled ones were paid by card and in cash
        for (OrderCalls.Order order : ShopServer.area(OrderCalls.class).orders()) {
            for (OrderCalls.Item item : order.items) {
                Product product = item.productId == 0 ? byCode(item.code) : null;
                item.productId = product == null ? item.productId : product.id;
            }
            if (!order.isOpen() && order.payments.isEmpty()) {
                order.settled = order.time;
                payments(order, order.cardPaid, OrderCalls.amount(order) - order.cardPaid, "现金");
            }
        }
    }

    @Override
    synchronized Object answer(Request r) {
        switch (r.path) {
            case "/WebAPI/Billing/GetShopTypeList":
                signedIn(r);
                return types(r.getInt("kind", 1));
            case "/WebAPI/Billing/GetShopList":
                signedIn(r);
                return products(r.getInt("kind", 0), r.get("type"), r.get("keyword"), r.getInt("page", 1), r.getInt("rows", 20));
            case "/WebAPI/Billing/GetShopDiscount":
                signedIn(r);
                return discount(product(r.getInt("productid", 0)), r.get("cardid"));
            case "/WebAPI/Billing/GetPackageShopList":
                return packages(signedIn(r), r.getInt("customerid", 0), r.getInt("customercardid", 0));
            case "/WebAPI/Billing/GetDefaultAcInfo":
                signedIn(r);
                return defaults();
            case "/WebAPI/Billing/GetAssortmentList":
                signedIn(r);
                return ok(seed.assortments);
            case "/WebAPI/Billing/GetAccountList":
                signedIn(r);
                return ok(seed.accounts);
            case "/WebAPI/Billing/GetEmployee":
                return staff(signedIn(r), r.getInt("type", 0));
            case "/WebAPI/Billing/JudgeOrderIsLocking":
                return lock(signedIn(r), r.get("orderid"));
            case "/WebAPI/Billing/SendConstructionReminder":
                return remind(signedIn(r), r.getInt("customerid", 0), r.get("json"));
            case "/WebAPI/Billing/GetOrderPaymentInfo":
                return paymentInfo(signedIn(r), r.get("orderid"), r.getDouble("buckle", 0), Boolean.parseBoolean(r.get("action")));
            case "/WebAPI/Billing/IsSettlementByOrderId":
                return isSettled(signedIn(r), r.get("orderid"));
            case "/WebAPI/Billing/RepairBilling":
                return settleByCard(signedIn(r), r.get("orderid"), r.getInt("version", 0));
            case "/WebAPI/Billing/GetPrintOrderInfo":
                return printInfo(signedIn(r), r.get("orderid"), r.getInt("act", 0));
            case "/WebAPI/Common/GetGlobalParams":
                signedIn(r);
                Map<String, Object> params = new LinkedHashMap<>();
                params.put("PrintUrl", seed.printUrl);
                return ok(params);
            case "/WebAPI/Billing/GetSettledList":
                return settledList(signedIn(r), r);
            default:
                return null;
        }
    }

    // ---- for the runs and the other areas ----

    /**
     * The customer's phone pays the QR code that settling the order showed: the order is settled
     * with the card deduction and the rest paid by WeChat or Alipay. False for a code nobody asked for.
     */
    public synchronized boolean payQr(String code) {
        for (Charge charge : charges.values()) {
            if (charge.code.equals(code)) {
                settle(ShopServer.area(OrderCalls.class).order(charge.orderId), charge);
                return true;
            }
        }
        return false;
    }

    /** The notices sent so far, oldest first. */
    public synchronized List<Notice> notices() {
        return new ArrayList<>(notices);
    }

    /** Saving an order with its notice ticked tells the customer the car came in (action 0) or is done (2). */
    synchronized void notifyCustomer(OrderCalls.Order order, int action) {
        CustomerCalls customers = ShopServer.area(CustomerCalls.class);
        CustomerCalls.Customer customer = customers.customer(order.customerId);
        CustomerCalls.Car car = customers.car(order.carId);
        if (customer != null && !CustomerCalls.isEmpty(customer.openId)) {
            notice(order.orderId, customer.name, "您的爱车" + (car == null ? "" : car.plate())
                    + (action == 2 ? "已完工，请及时取车，应付" + CustomerCalls.money(OrderCalls.amount(order)) + "元" : "已进厂，工单号" + order.orderId));
        }
    }

    // ---- the catalogue ----

    /** The categories of services (kind 1) or of parts (11) as a tree. */
    private Object types(int kind) {
        List<Node> tree = new ArrayList<>();
        for (Node node : seed.types) {
            if (node.kind == kind) {
                tree.add(node);
            }
        }
        return ok(tree);
    }

    /**
     * The products of a kind (0 all, 1 services, 2 parts, 3 extras) and of a category (or a
     * category under it) whose name or code holds the keyword, a page at a time.
     */
    private Object products(int kind, String type, String keyword, int page, int rows) {
        String key = keyword == null ? "" : keyword.trim().toUpperCase(Locale.ROOT);
        List<Map<String, Object>> found = new ArrayList<>();
        for (Product product : seed.products) {
            if ((kind == 0 || product.type == kind) && inCategory(product, type)
                    && (product.name + " " + product.code).toUpperCase(Locale.ROOT).contains(key)) {
                found.add(line(product));
            }
        }
        return page(found, page, rows, "没有更多项目");
    }

    private boolean inCategory(Product product, String type) {
        if (type == null || type.isEmpty() || "0".equals(type) || type.equals(product.category)) {
            return true;
        }
        for (Node node : seed.types) {
            for (Map<String, Object> child : node.id.equals(type) ? node.children : new ArrayList<Map<String, Object>>()) {
                if (product.category.equals(child.get("id"))) {
                    return true;
                }
            }
        }
        return false;
    }

    /** A product as a line of the bill, at list price, one of it. */
    private static Map<String, Object> line(Product product) {
        Map<String, Object> line = new LinkedHashMap<>();
        line.put("ID", product.id);
        line.put("ProductID", product.id);
        line.put("ProductName", product.name);
        line.put("GuiGe", product.spec == null ? "" : product.spec);
        line.put("ShopCode", product.code);
        line.put("CommodityType", product.type);
        line.put("Unit", product.unit);
        line.put("Num", 1);
        line.put("Price", product.price);
        line.put("BeforeDiscount", product.price);
        line.put("Discount", 10);
        line.put("Sum", product.price);
        line.put("StockNum", String.valueOf(product.stock));
        line.put("Package", 0);
        return line;
    }

    /** The product's discount (tenths) and member price for a card kind, and its lowest discount. */
    private Object discount(Product product, String cardKind) {
        Map<String, Object> discount = new LinkedHashMap<>();
        Map<String, Double> rates = seed.cardDiscounts.get(cardKind);
        Double rate = rates == null || product == null ? null : rates.get(String.valueOf(product.type));
        Double cardPrice = product == null ? null : product.cardPrices.get(cardKind);
        discount.put("discount", rate == null ? "10" : String.valueOf(rate));
        discount.put("cardprice", cardPrice == null ? "" : String.valueOf(cardPrice));
        discount.put("mindis", product == null ? 0 : product.mindis);
        return ok(discount);
    }

    /** The packages of the customer's count card with what is left of each. */
    private Object packages(ShopStore.Employee employee, int customerId, int customerCardId) {
        CustomerCalls.Card card = card(customerId, customerCardId);
        CustomerCalls.Customer customer = ShopServer.area(CustomerCalls.class).customer(customerId);
        List<Map<String, Object>> rows = new ArrayList<>();
        for (int i = 0; card != null && customer.shopId.equals(employee.shopId) && i < card.packages.size(); i++) {
            Map<String, String> pack = card.packages.get(i);
            Product product = byName(pack.get("ShopName"));
            int packageId = card.id * 100 + i + 1;
            double used = ShopServer.area(CustomerCalls.class).used(card, i);
            Map<String, Object> row = product == null ? new LinkedHashMap<>() : line(product);
            row.put("ProductName", pack.get("ShopName"));
            row.put("Package", 1);
            row.put("PackageID", packageId);
            row.put("Sum", 0);
            row.put("PackageUse", used);
            row.put("PackageSurplus", Double.parseDouble(pack.get("ShopNum")) - used);
            row.put("PackageEndTime", pack.get("EndTime"));
            rows.add(row);
        }
        return rows.isEmpty() ? fail(ShopCalls.NO_DATA, "查无套餐") : ok(rows);
    }

    private Object defaults() {
        Map<String, Object> account = defaultOf(seed.accounts);
        Map<String, Object> assortment = defaultOf(seed.assortments);
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("AccountId", account.get("id"));
        info.put("AccountName", account.get("text"));
        info.put("AssortmentId", assortment.get("id"));
        info.put("AssortmentName", assortment.get("text"));
        return ok(info);
    }

    private static Map<String, Object> defaultOf(List<Map<String, Object>> nodes) {
        for (Map<String, Object> node : nodes) {
            if (node.get("isdefault") != null && ((Number) node.get("isdefault")).intValue() == 1) {
                return node;
            }
        }
        return nodes.get(0);
    }

    // ---- editing the order ----

    /** The shop's employees of a type (0 all, 1 receiving cars, 3 selling, 4 working on cars) with their team. */
    private Object staff(ShopStore.Employee employee, int type) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (ShopStore.Employee one : store.employees()) {
            Staff staff = seed.staff.get(one.id);
            if (one.shopId.equals(employee.shopId) && staff != null && (type == 0 || staff.types.contains(type))) {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("ID", Integer.parseInt(one.id));
                row.put("RealName", one.realName);
                row.put("TeamName", staff.team);
                rows.add(row);
            }
        }
        return rows.isEmpty() ? ShopServer.reply(ShopCalls.NO_DATA, "暂无员工", rows) : ok(rows);
    }

    /** Locks the order for the user, unless another employee is editing it or it is settled. */
    private Object lock(ShopStore.Employee employee, String orderId) {
        OrderCalls.Order order = ShopServer.area(OrderCalls.class).ofShop(employee, orderId);
        if (order != null && !order.isOpen()) {
            return fail(OrderCalls.CLOSED, "单据已结算");
        }
        String holder = store.lockOrder(orderId, employee.id);
        if (!holder.equals(employee.id)) {
            return fail(LOCKED, "单据正在被" + store.employee(holder).realName + "编辑，请稍后再试");
        }
        return ShopServer.reply(ShopCalls.OK, "", null);
    }

    /** Tells the workers of the lines (ConstructionID, ids joined by @) to start on the customer's car. */
    private Object remind(ShopStore.Employee employee, int customerId, String json) {
        CustomerCalls customers = ShopServer.area(CustomerCalls.class);
        CustomerCalls.Customer customer = customers.customer(customerId);
        if (customer == null || !customer.shopId.equals(employee.shopId)) {
            return fail(CustomerCalls.UNKNOWN, "客户不存在");
        }
        List<CustomerCalls.Car> cars = customers.carsOf(customerId);
        String plate = cars.isEmpty() ? "" : cars.get(0).plate();
        Map<String, List<String>> work = new LinkedHashMap<>();
        JsonArray lines = ShopServer.gson().fromJson(json, JsonArray.class);
        for (JsonElement element : lines == null ? new JsonArray() : lines) {
            JsonObject line = element.getAsJsonObject();
            for (String id : OrderCalls.text(line, "ConstructionID").split("@")) {
                ShopStore.Employee worker = store.employee(id);
                if (worker != null && worker.shopId.equals(employee.shopId)) {
                    work.computeIfAbsent(worker.realName, name -> new ArrayList<>()).add(OrderCalls.text(line, "ProductName"));
                }
            }
        }
        if (work.isEmpty()) {
            return fail(NO_WORKER, "请先选择施工人员");
        }
        for (Map.Entry<String, List<String>> worker : work.entrySet()) {
            notice("", worker.getKey(), "请施工：" + plate + " " + String.join("、", worker.getValue()));
        }
        return ShopServer.reply(ShopCalls.OK, "已通知" + String.join("、", work.keySet()) + "施工", null);
    }

    private void notice(String orderId, String to, String text) {
        Notice notice = new Notice();
        notice.orderId = orderId;
        notice.to = to;
        notice.text = text;
        notices.add(notice);
    }

    // ---- settling ----

    /**
     * What settling the order takes: its amount, the card's balance, the card deduction asked for
     * and the rest as a WeChat or Alipay QR code (when the shop takes that way of paying).
     */
    private Object paymentInfo(ShopStore.Employee employee, String orderId, double buckle, boolean alipay) {
        OrderCalls.Order order = ShopServer.area(OrderCalls.class).ofShop(employee, orderId);
        if (order == null) {
            return fail(OrderCalls.UNKNOWN, "单据不存在");
        }
        if (!order.isOpen()) {
            return fail(OrderCalls.CLOSED, "单据已结算");
        }
        StringBuilder packs = new StringBuilder();
        for (OrderCalls.Item item : order.items) {
            Product product = product(item.productId);
            if ("2".equals(item.type) && product != null && item.num > product.stock) {
                return fail(NO_STOCK, product.name + "库存不足，请先入库");
            }
            if (item.line != null && ((Number) item.line.getOrDefault("Package", 0)).intValue() == 1) {
                packs.append(packs.length() == 0 ? "" : "，").append(item.name).append("×").append(number(item.num));
            }
        }
        CustomerCalls.Card card = storedValue(order);
        double balance = card == null ? 0 : ShopServer.area(CustomerCalls.class).balance(card);
        double total = round(OrderCalls.amount(order));
        if (buckle > balance || buckle > total) {
            return fail(OVER_BALANCE, buckle > balance ? "储值卡余额不足" : "卡扣金额不能大于消费金额");
        }
        ShopStore.Shop shop = store.shop(order.shopId);
        Charge charge = new Charge();
        charge.orderId = orderId;
        charge.way = alipay ? ALIPAY : WECHAT;
        charge.buckle = buckle;
        charge.pay = round(total - buckle);
        charge.version = version(order);
        boolean takes = alipay ? shop.alipay : shop.wechatPay;
        charge.code = charge.pay <= 0 || !takes ? ""
                : (alipay ? "https://qr.alipay.com/bax" : "weixin://wxpay/bizpayurl?pr=") + orderId + String.format(Locale.ROOT, "%04d", ++serial);
        charges.put(orderId, charge);

        Map<String, Object> info = new LinkedHashMap<>();
        info.put("MCHID", shop.wechatPay);
        info.put("IsAlipay", shop.alipay);
        info.put("Packstr", packs.toString());
        info.put("BillVersion", charge.version);
        info.put("QRcode", charge.code);
        info.put("IsMember", card != null);
        info.put("Amount", round(balance));
        info.put("CompanyName", store.shop(order.shopId).storesName);
        info.put("TotalAmoun", total);
        info.put("PayAmount", charge.pay);
        info.put("Buckle", buckle);
        info.put("Password", card == null ? "" : seed.cardPasswords.get(card.code));
        return ok(info);
    }

    private Object isSettled(ShopStore.Employee employee, String orderId) {
        OrderCalls.Order order = ShopServer.area(OrderCalls.class).ofShop(employee, orderId);
        return order == null ? fail(OrderCalls.UNKNOWN, "单据不存在") : ok(!order.isOpen());
    }

    /** Settles the order whose card deduction (or nothing) pays all of it, as its payment was last asked for. */
    private Object settleByCard(ShopStore.Employee employee, String orderId, int version) {
        OrderCalls.Order order = ShopServer.area(OrderCalls.class).ofShop(employee, orderId);
        Charge charge = charges.get(orderId);
        if (order == null || !order.isOpen()) {
            return fail(order == null ? OrderCalls.UNKNOWN : OrderCalls.CLOSED, order == null ? "单据不存在" : "单据已结算");
        }
        if (charge == null || charge.version != version || version(order) != version) {
            return fail(UNPAID, "工单已修改，请重新结算");
        }
        if (charge.pay > 0) {
            return fail(UNPAID, "还需支付" + CustomerCalls.money(charge.pay) + "元，请扫码支付");
        }
        settle(order, charge);
        return ShopServer.reply(ShopCalls.OK, "结算成功", null);
    }

    private void settle(OrderCalls.Order order, Charge charge) {
        CustomerCalls.Card card = storedValue(order);
        order.status = OrderCalls.SETTLED;
        order.settled = OrderCalls.now();
        order.cardCode = card == null ? order.cardCode : card.code;
        order.cardPaid = charge.buckle;
        payments(order, charge.buckle, charge.pay, charge.way);
        for (OrderCalls.Item item : order.items) {
            Product product = "2".equals(item.type) ? product(item.productId) : null;
            if (product != null) {
                product.stock -= (int) Math.ceil(item.num);
            }
        }
        charges.remove(order.orderId);
    }

    private static void payments(OrderCalls.Order order, double card, double rest, String way) {
        order.payments.clear();
        if (card > 0) {
            order.payments.put(CARD, round(card));
        }
        if (rest > 0) {
            order.payments.put(way, round(rest));
        }
    }

    /** The stored-value card the order is charged to; null when it has none (or a count card). */
    private static CustomerCalls.Card storedValue(OrderCalls.Order order) {
        CustomerCalls.Card card = card(order.customerId, order.customerCardId);
        return card != null && card.packages.isEmpty() ? card : null;
    }

    private static CustomerCalls.Card card(int customerId, int customerCardId) {
        for (CustomerCalls.Card card : ShopServer.area(CustomerCalls.class).cardsOf(customerId)) {
            if (card.id == customerCardId) {
                return card;
            }
        }
        return null;
    }

    /** Changes whenever the order's lines do. */
    private static int version(OrderCalls.Order order) {
        return ShopServer.gson().toJson(order.items).hashCode();
    }

    // ---- printing and the settled orders ----

    /** The order as printed: a construction sheet (act 0), the bill (1) or, once settled, the receipt (2). */
    private Object printInfo(ShopStore.Employee employee, String orderId, int act) {
        OrderCalls.Order order = ShopServer.area(OrderCalls.class).ofShop(employee, orderId);
        if (order == null || (act == 2 && order.isOpen())) {
            return fail(order == null ? OrderCalls.UNKNOWN : UNPAID, order == null ? "单据不存在" : "工单尚未结算");
        }
        CustomerCalls customers = ShopServer.area(CustomerCalls.class);
        CustomerCalls.Car car = customers.car(order.carId);
        ShopStore.Employee receiver = store.employee(order.employeeId);
        ShopStore.Shop shop = store.shop(order.shopId);
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("PrintDate", LocalDateTime.now().format(MINUTES));
        info.put("PrintSignature", order.signature);
        info.put("OrderID", order.orderId);
        info.put("CarCode", car == null ? "" : car.plate());
        info.put("Vin", car == null ? "" : car.vin);
        info.put("PickUpPeople", receiver == null ? "" : receiver.realName);
        info.put("PickUpMobile", receiver == null ? "" : seed.staff.get(receiver.id).mobile);
        info.put("GroupName", shop.storesName);
        info.put("GroupTel", shop.tel);
        info.put("GroupAddress", shop.address);
        info.put("LogoImg", "images/" + shop.logo);
        info.put("Makespan", order.makespan == 0 ? "" : LocalDateTime.ofEpochSecond(order.makespan, 0,
                ZoneId.systemDefault().getRules().getOffset(LocalDateTime.now())).format(MINUTES));
        List<Map<String, Object>> describes = new ArrayList<>();
        List<Map<String, Object>> projects = new ArrayList<>();
        for (OrderCalls.Item item : order.items) {
            Map<String, Object> row = new LinkedHashMap<>();
            if ("0".equals(item.type)) {
                row.put("Content", item.name);
                describes.add(row);
                continue;
            }
            row.put("ProName", item.name);
            row.put("ProNum", item.num);
            row.put("Amount", round(item.num * item.paid));
            row.put("Construction", item.line == null || item.line.get("Construction") == null ? "" : item.line.get("Construction"));
            projects.add(row);
        }
        info.put("DescribeList", describes);
        info.put("ProjectList", projects);
        List<String> remarks = new ArrayList<>();
        if (!CustomerCalls.isEmpty(order.remark)) {
            remarks.add(order.remark);
        }
        info.put("RemarkList", remarks);
        if (act == 2) {
            Map<String, Object> pay = new LinkedHashMap<>();
            pay.put("Receivable", round(OrderCalls.amount(order)));
            pay.put("DiscountAmount", round(OrderCalls.listAmount(order) - OrderCalls.amount(order)));
            List<Map<String, Object>> ways = new ArrayList<>();
            order.payments.forEach((way, amount) -> {
                Map<String, Object> row = new LinkedHashMap<>();
                row.put("Text", way);
                row.put("Amount", amount);
                ways.add(row);
            });
            pay.put("PayList", ways);
            info.put("PayInfo", pay);
            info.put("CardInfo", cardInfo(order));
        }
        return ok(info);
    }

    /** The card the order was charged to: its balance, points and what is left of its packages. */
    private Map<String, Object> cardInfo(OrderCalls.Order order) {
        CustomerCalls.Card card = card(order.customerId, order.customerCardId);
        Map<String, Object> info = new LinkedHashMap<>();
        if (card == null) {
            return info;
        }
        info.put("Code", card.code);
        info.put("Score", card.score);
        info.put("Amount", round(ShopServer.area(CustomerCalls.class).balance(card)));
        List<Map<String, Object>> packs = new ArrayList<>();
        for (int i = 0; i < card.packages.size(); i++) {
            double used = ShopServer.area(CustomerCalls.class).used(card, i);
            Map<String, Object> pack = new LinkedHashMap<>();
            pack.put("ShopName", card.packages.get(i).get("ShopName"));
            pack.put("PackageUse", number(used));
            pack.put("PackageSurplus", number(Double.parseDouble(card.packages.get(i).get("ShopNum")) - used));
            packs.add(pack);
        }
        info.put("PackList", packs);
        return info;
    }

    /**
     * The shop's orders settled between btime and etime (days, both included) whose order number,
     * plate, customer name or mobile holds the keyword; newest first, a page at a time.
     */
    private Object settledList(ShopStore.Employee employee, Request r) {
        CustomerCalls customers = ShopServer.area(CustomerCalls.class);
        String key = r.get("keyword") == null ? "" : r.get("keyword").trim().toUpperCase(Locale.ROOT);
        LocalDate from = day(r.get("btime"), LocalDate.MIN);
        LocalDate to = day(r.get("etime"), LocalDate.MAX);
        List<OrderCalls.Order> orders = new ArrayList<>(ShopServer.area(OrderCalls.class).orders());
        orders.removeIf(order -> order.isOpen() || !order.shopId.equals(employee.shopId));
        orders.sort((a, b) -> b.settled.compareTo(a.settled));
        List<Map<String, Object>> rows = new ArrayList<>();
        for (OrderCalls.Order order : orders) {
            CustomerCalls.Customer customer = customers.customer(order.customerId);
            CustomerCalls.Car car = customers.car(order.carId);
            LocalDate day = LocalDate.parse(order.settled.substring(0, 10));
            String plate = car == null ? "" : car.plate();
            if (customer == null || day.isBefore(from) || day.isAfter(to)
                    || !(order.orderId + " " + plate + " " + customer.name + " " + customer.mobile).toUpperCase(Locale.ROOT).contains(key)) {
                continue;
            }
            ShopStore.Employee receiver = store.employee(order.employeeId);
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("ID", rows.size() + 1);
            row.put("OrderID", order.orderId);
            row.put("CustomerID", customer.id);
            row.put("Name", customer.name);
            row.put("Mobile", customer.mobile);
            row.put("CarCode", plate);
            row.put("CarType", car == null ? "" : car.modelName);
            row.put("Receivable", round(OrderCalls.amount(order)));
            row.put("SettleDate", order.settled);
            row.put("Pickuppeople", receiver == null ? "" : receiver.realName);
            rows.add(row);
        }
        return page(rows, r.getInt("page", 1), r.getInt("rows", 20), "暂无已结算工单");
    }

    // ---- helpers ----

    /** The page (from 1) of rows; code 1000 past the last one. */
    private static Object page(List<Map<String, Object>> all, int page, int rows, String none) {
        int from = Math.min(Math.max(page - 1, 0) * rows, all.size());
        List<Map<String, Object>> list = new ArrayList<>(all.subList(from, Math.min(from + rows, all.size())));
        return list.isEmpty() ? ShopServer.reply(ShopCalls.NO_DATA, none, list) : ok(list);
    }

    private Product product(int id) {
        for (Product product : seed.products) {
            if (product.id == id) {
                return product;
            }
        }
        return null;
    }

    private Product byCode(String code) {
        for (Product product : seed.products) {
            if (product.code.equals(code)) {
                return product;
            }
        }
        return null;
    }

    private Product byName(String name) {
        for (Product product : seed.products) {
            if (product.name.equals(name)) {
                return product;
            }
        }
        return null;
    }

    private static LocalDate day(String text, LocalDate otherwise) {
        return CustomerCalls.isEmpty(text) ? otherwise : LocalDate.parse(text.trim().substring(0, 10));
    }

    private static double round(double amount) {
        return Math.round(amount * 100) / 100.0;
    }

    /** 3 for 3.0, 1.5 for 1.5. */
    static String number(double value) {
        return value == Math.rint(value) ? String.valueOf((long) value) : String.valueOf(value);
    }
}
