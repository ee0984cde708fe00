// Stand-in for the shop server: selling member cards (seed cards.json): the shop's card types and count-card
// packages with their prices, new card numbers, card orders paid by the customer through the payment QR code
// (or settled at the counter), and the receipt of a paid order. A paid order becomes the customer's card, its
// top-up or its package in CustomerCalls.
package standin;

import standin.CustomerCalls.Card;
import standin.CustomerCalls.CardPayment;
import standin.CustomerCalls.Customer;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A card order is made when the payment page asks for its QR code (GetAddCardPaymentInfo opens a
 * card, GetRechargePaymentInfo tops one up or adds a package) and is kept under the order number
 * the app made. Paying it, by the customer through the QR code's address or by the shop's manual
 * settlement, applies it to the customer's cards. Reports read the orders through {@link #orders}.
 */
public class CardCalls extends Area {

    /** Order types, as the customer's card payments name them. */
    public static final int OPEN_STORED = 0;
    public static final int TOP_UP = 1;
    public static final int NEW_PACKAGE = 2;
    public static final int OPEN_COUNT = 3;

    /** A wrong or missing card, package, customer or order. */
    static final int REFUSED = 1030;

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    /** A kind of card the shop sells: "chuzhi" stored value or "jici" count, with its default amounts. */
    public static class CardType {
        public int id;
        public String shopId;
        public String name;
        public String kind;
        public double cz;
        public double zs;
    }

    /** A count-card package: its price, how long it lasts and the services with their times. */
    public static class Package {
        public int id;
        public String shopId;
        public String name;
        public double price;
        public int months;
        public List<Map<String, Object>> items = new ArrayList<>();
    }

    /** A card sale: opening a card, topping it up or adding a package; paid once payType is set. */
    public static class CardOrder {
        public String orderId;
        public String shopId;
        public String employeeId;
        public int customerId;
        /** {@link #OPEN_STORED}, {@link #TOP_UP}, {@link #NEW_PACKAGE} or {@link #OPEN_COUNT}. */
        public int type;
        /** The card type and, once there is one, the customer's card. */
        public int cardId;
        public int customerCardId;
        public String code;
        public String pwd;
        public int packageId;
        public double czAmount;
        public double zsAmount;
        public double packagePrice;
        public double yhAmount;
        public int score;
        /** The employee credited with the sale. */
        public int supperId;
        public String remark;
        public String signatureUrl;
        /** Seeded orders: made so many days before today; "yyyy-MM-dd HH:mm:ss". */
        public int daysAgo;
        public String time;
        /** The address the payment QR code holds. */
        public String qrCode;
        /** 支付宝, 微信支付 or 现金 once paid; null while unpaid. */
        public String payType;

        public boolean isPaid() {
            return payType != null;
        }

        /** What the customer pays: the top-up, or the package's price less the discount. */
        public double payAmount() {
            return type == OPEN_STORED || type == TOP_UP ? czAmount : packagePrice - yhAmount;
        }
    }

    static class Seed {
        List<CardType> cardTypes = new ArrayList<>();
        List<Package> packages = new ArrayList<>();
        /** Past sales, paid; the cards and payments they made are in customers.json. */
        List<CardOrder> orders = new ArrayList<>();
    }

    private Seed seed;

    CardCalls(ShopStore store) {
        super(store);
    }

    @Override
    synchronized void load() {
        seed = seed("cards.json", Seed.class);
        for (CardOrder order : seed.orders) {
            order.time = CustomerCalls.daysAgo(order.daysAgo);
        }
    }

    @Override
    synchronized Object answer(Request r) {
        switch (r.path) {
            case "/WebAPI/CustomerCard/GetCardOrPackageList":
                return catalogue(signedIn(r), r.getInt("kind", 0));
            case "/WebAPI/CustomerCard/GetCardPrice": {
                CardType type = cardType(signedIn(r), r.getInt("cardId", 0));
                return type == null ? fail(REFUSED, "卡种不存在") : ok(map("DefaultCZAmount", type.cz, "DefaultZSAmount", type.zs));
            }
            case "/WebAPI/CustomerCard/GetPackagePrice": {
                Package pack = pack(signedIn(r), r.getInt("packageId", 0));
                return pack == null ? fail(REFUSED, "套餐不存在") : ok(map("Price", pack.price));
            }
            case "/WebAPI/CustomerCard/GetCreateCode":
                signedIn(r);
                return ok(map("Code", newCode(r.get("mobile"))));
            case "/WebAPI/CustomerCard/JudgingCodeRepeat":
                signedIn(r);
                return ok(isUsed(r.get("code")));
            case "/WebAPI/CustomerCard/GetSupperList":
                return suppers(signedIn(r));
            case "/WebAPI/CustomerCard/GetAddCardPaymentInfo":
            case "/WebAPI/CustomerCard/GetRechargePaymentInfo":
                return paymentInfo(signedIn(r), r);
            case "/WebAPI/CustomerCard/GetCardOperationIsOk": {
                CardOrder order = order(r.get("orderid"));
                signedIn(r);
                return ok(order != null && order.isPaid());
            }
            case "/WebAPI/CustomerCard/CardSettlement":
                return settle(signedIn(r), order(r.get("orderId")), "现金");
            case "/WebAPI/CustomerCard/GetPrintCardInfo":
                return printInfo(signedIn(r), order(r.get("orderId")));
            case "/pay/card":
                // the customer's wallet paying the order its QR code names
                return settle(null, order(r.get("orderId")), "wechat".equals(r.get("channel")) ? "微信支付" : "支付宝");
            default:
                return null;
        }
    }

    // ---- card orders for the other areas ----

    /** All card orders, seeded and made, in the order they were made. */
    public synchronized List<CardOrder> orders() {
        return seed.orders;
    }

    /** The card order with this number; null when there is none. */
    public synchronized CardOrder order(String orderId) {
        for (CardOrder order : seed.orders) {
            if (order.orderId.equals(orderId)) {
                return order;
            }
        }
        return null;
    }

    // ---- the catalogue ----

    /** kind 0 the shop's card types, 1 its count-card packages. */
    private Object catalogue(ShopStore.Employee employee, int kind) {
        List<Map<String, Object>> list = new ArrayList<>();
        if (kind == 0) {
            for (CardType type : seed.cardTypes) {
                if (type.shopId.equals(employee.shopId)) {
                    list.add(map("ID", type.id, "Name", type.name));
                }
            }
        } else {
            for (Package pack : seed.packages) {
                if (pack.shopId.equals(employee.shopId)) {
                    list.add(map("ID", pack.id, "Name", pack.name));
                }
            }
        }
        return ok(list);
    }

    private CardType cardType(ShopStore.Employee employee, int id) {
        for (CardType type : seed.cardTypes) {
            if (type.id == id && type.shopId.equals(employee.shopId)) {
                return type;
            }
        }
        return null;
    }

    /** The shop's package; null when the id names none of its packages. */
    private Package pack(ShopStore.Employee employee, int id) {
        Package pack = pack(id);
        return pack != null && pack.shopId.equals(employee.shopId) ? pack : null;
    }

    private Package pack(int id) {
        for (Package pack : seed.packages) {
            if (pack.id == id) {
                return pack;
            }
        }
        return null;
    }

    /** The customer's card with this id; null when the customer has none. */
    private static Card cardOf(int customerId, int id) {
        for (Card card : ShopServer.area(CustomerCalls.class).cardsOf(customerId)) {
            if (card.id == id) {
                return card;
            }
        }
        return null;
    }

    private boolean isUsed(String code) {
        return ShopServer.area(CustomerCalls.class).card(code) != null;
    }

    /** The customer's mobile number as the card number, with a serial behind it once that is used. */
    private String newCode(String mobile) {
        String code = mobile == null ? "" : mobile.trim();
        for (int serial = 1; isUsed(code); serial++) {
            code = String.format("%s%02d", mobile.trim(), serial);
        }
        return code;
    }

    /** The shop's employees, who may be credited with a sale. */
    private Object suppers(ShopStore.Employee employee) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (ShopStore.Employee other : store.employees()) {
            if (other.shopId.equals(employee.shopId)) {
                list.add(map("ID", Integer.parseInt(other.id), "RealName", other.realName));
            }
        }
        return ok(list);
    }

    // ---- paying ----

    /**
     * Makes the order (or updates the unpaid one of that number, when the channel changes) and
     * answers what to pay and the QR code of the chosen channel (action true: Alipay).
     */
    private Object paymentInfo(ShopStore.Employee employee, Request r) {
        CustomerCalls customers = ShopServer.area(CustomerCalls.class);
        Customer customer = customers.customer(r.getInt("customerId", 0));
        if (customer == null || !customer.shopId.equals(employee.shopId)) {
            return fail(REFUSED, "客户不存在");
        }
        CardOrder order = order(r.get("orderId"));
        if (order != null && order.isPaid()) {
            return fail(REFUSED, "订单已支付");
        }
        boolean opening = r.path.endsWith("GetAddCardPaymentInfo");
        boolean count = "jici".equals(r.get("actionType"));
        CardOrder made = new CardOrder();
        made.orderId = r.get("orderId");
        made.shopId = employee.shopId;
        made.employeeId = employee.id;
        made.customerId = customer.id;
        made.type = opening ? (count ? OPEN_COUNT : OPEN_STORED) : (count ? NEW_PACKAGE : TOP_UP);
        made.packageId = r.getInt("packageId", 0);
        made.czAmount = r.getDouble("czAmount", 0);
        made.zsAmount = r.getDouble("zsAmount", 0);
        made.packagePrice = r.getDouble("packagePrice", 0);
        made.yhAmount = r.getDouble("yhAmount", 0);
        made.score = r.getInt("score", 0);
        made.supperId = r.getInt("supperId", 0);
        made.remark = r.get("remark");
        made.signatureUrl = r.get("signatureUrl");
        made.time = LocalDateTime.now().format(TIME);
        if (opening) {
            CardType type = cardType(employee, r.getInt("cardId", 0));
            made.cardId = type == null ? 0 : type.id;
            made.code = r.get("code") == null ? "" : r.get("code").trim();
            made.pwd = r.get("pwd");
            if (type == null) {
                return fail(REFUSED, "请选择会员卡种");
            } else if (made.code.isEmpty()) {
                return fail(REFUSED, "请输入卡号");
            } else if (isUsed(made.code)) {
                return fail(REFUSED, "已存在相同的卡号");
            }
        } else {
            Card card = cardOf(customer.id, r.getInt("customerCardId", 0));
            if (card == null) {
                return fail(REFUSED, "会员卡不存在");
            }
            made.customerCardId = card.id;
            made.cardId = card.cardId;
            made.code = card.code;
        }
        if (count) {
            Package pack = pack(employee, made.packageId);
            if (pack == null) {
                return fail(REFUSED, "请选择计次套餐");
            } else if (made.packagePrice < pack.price) {
                return fail(REFUSED, "套餐售价不能小于原套餐价");
            } else if (made.yhAmount > made.packagePrice) {
                return fail(REFUSED, "优惠金额不能大于套餐金额");
            }
        }
        ShopStore.Shop shop = store.shop(employee.shopId);
        boolean alipay = "true".equals(r.get("action"));
        boolean joined = alipay ? shop.alipay : shop.wechatPay;
        made.qrCode = joined && made.payAmount() > 0
                ? r.origin + "/pay/card?orderId=" + made.orderId + "&channel=" + (alipay ? "alipay" : "wechat") : "";
        if (order != null) {
            seed.orders.remove(order);
        }
        seed.orders.add(made);
        return ok(map("PayAmount", made.payAmount(), "QRcode", made.qrCode,
                "CompanyName", shop.storesName, "MCHID", shop.wechatPay, "IsAlipay", shop.alipay));
    }

    /** Marks the unpaid order paid (by the customer's wallet, or at the counter by the shop's employee) and applies it. */
    private Object settle(ShopStore.Employee employee, CardOrder order, String payType) {
        if (order == null || employee != null && !order.shopId.equals(employee.shopId)) {
            return fail(REFUSED, "订单不存在");
        } else if (order.isPaid()) {
            return fail(REFUSED, "订单已支付");
        }
        CustomerCalls customers = ShopServer.area(CustomerCalls.class);
        Card card = cardOf(order.customerId, order.customerCardId);
        if (card == null) {
            card = new Card();
            card.customerId = order.customerId;
            card.cardId = order.cardId;
            card.name = typeName(order.cardId);
            card.code = order.code;
            card.pwd = order.pwd;
            card.time = LocalDateTime.now().format(TIME);
            customers.addCard(card);
            order.customerCardId = card.id;
        }
        card.score += order.score;
        Package pack = pack(order.packageId);
        if (pack != null && (order.type == OPEN_COUNT || order.type == NEW_PACKAGE)) {
            String end = LocalDate.now().plusMonths(pack.months).format(DateTimeFormatter.ofPattern("yyyy/MM/dd")) + " 23:59:59";
            for (Map<String, Object> item : pack.items) {
                Map<String, String> bought = new LinkedHashMap<>();
                bought.put("ShopName", String.valueOf(item.get("name")));
                bought.put("ShopNum", String.valueOf(((Number) item.get("num")).intValue()));
                bought.put("EndTime", end);
                card.packages.add(bought);
            }
        }
        CardPayment payment = new CardPayment();
        payment.cardCode = card.code;
        payment.type = order.type;
        payment.shopId = order.shopId;
        payment.real = order.payAmount();
        payment.gift = order.type == OPEN_STORED || order.type == TOP_UP ? order.zsAmount : order.yhAmount;
        payment.payType = payType;
        customers.addCardPayment(payment);
        order.payType = payType;
        return ok("支付成功");
    }

    /** The receipt of a paid order: the card as it now stands. */
    private Object printInfo(ShopStore.Employee employee, CardOrder order) {
        if (order == null || !order.shopId.equals(employee.shopId) || !order.isPaid()) {
            return fail(REFUSED, "订单未支付");
        }
        CustomerCalls customers = ShopServer.area(CustomerCalls.class);
        Customer customer = customers.customer(order.customerId);
        List<CustomerCalls.Car> cars = customers.carsOf(order.customerId);
        Card card = cardOf(order.customerId, order.customerCardId);
        List<Map<String, Object>> packages = new ArrayList<>();
        for (int i = 0; card != null && i < card.packages.size(); i++) {
            Map<String, String> item = card.packages.get(i);
            int left = (int) (Integer.parseInt(item.get("ShopNum")) - customers.used(card, i));
            packages.add(map("PackageName", item.get("ShopName"), "ShopNum", left, "EndTime",
                    seconds(LocalDateTime.parse(item.get("EndTime"), DateTimeFormatter.ofPattern("yyyy/MM/dd HH:mm:ss")))));
        }
        Package pack = pack(order.packageId);
        ShopStore.Shop shop = store.shop(order.shopId);
        Map<String, Object> info = map("Type", order.type, "CardName", typeName(order.cardId), "Code", order.code,
                "CustomerName", customer.name, "CarCode", cars.isEmpty() ? "" : cars.get(0).plate(),
                "CreateTime", seconds(LocalDateTime.parse(order.time, TIME)), "Score", order.score,
                "CZAmount", order.czAmount, "ZSAmount", order.zsAmount, "PackageName", pack == null ? "" : pack.name,
                "PackageAmount", order.packagePrice, "YHAmount", order.yhAmount, "PayAmount", order.payAmount(),
                "Amount", card == null ? 0 : customers.balance(card), "PackageList", packages,
                "GroupName", shop.groupName, "ImgUrl", "images/" + shop.logo, "Tel", shop.tel,
                "Address", shop.address, "SignatureUrl", order.signatureUrl);
        return ok(info);
    }

    private String typeName(int cardId) {
        for (CardType type : seed.cardTypes) {
            if (type.id == cardId) {
                return type.name;
            }
        }
        return "";
    }

    private static long seconds(LocalDateTime time) {
        return time.atZone(ZoneId.systemDefault()).toEpochSecond();
    }
}
