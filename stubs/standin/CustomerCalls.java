// Stand-in for the shop server: the store's customers and their cars, the car-model catalogue and the customers'
// past orders, cards and card payments (seed customers.json): looking customers up, creating and editing them,
// picking a car model, a customer's records.
package standin;

import com.google.gson.annotations.SerializedName;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Customers belong to a shop and are found only by its employees. Customers and cars are kept in
 * the shape the app reads and writes (its JSON keys); the names of a customer's source, type,
 * manager and columns and of a car's brand, series and model are filled from their ids. A
 * customer's statistics, consumption, recharge and repair records are computed from the orders,
 * cards and card payments of the seed.
 */
public class CustomerCalls extends Area {

    /** No customer (or car, model) with that id in the user's shop. */
    static final int UNKNOWN = 1010;

    // ---- seed model, as written in customers.json ----

    /** A customer, in the app's keys. */
    public static class Customer {
        @SerializedName("ID") public int id;
        @SerializedName("ShopID") public String shopId;
        @SerializedName("Name") public String name;
        @SerializedName("Mobile") public String mobile;
        /** 0 male, 1 female, -1 not told. */
        @SerializedName("Sex") public int sex;
        @SerializedName("Brithday") public String birthday;
        @SerializedName("Source") public int source;
        @SerializedName("SourceName") public String sourceName;
        @SerializedName("CustomerType") public int type;
        @SerializedName("CustomerTypeName") public String typeName;
        @SerializedName("MaxAmount") public String maxAmount;
        /** The employee who claimed the customer (and earns its dividend); empty when none. */
        @SerializedName("ManageID") public String manageId;
        @SerializedName("ManageName") public String manageName;
        @SerializedName("NameCode") public String idCard;
        @SerializedName("Company") public String company;
        @SerializedName("CustomerAddress") public String address;
        @SerializedName("Remark") public String remark;
        @SerializedName("IsGuDong") public int shareholder;
        /** The bound WeChat user; empty when the customer has not bound WeChat. */
        @SerializedName("OpenID") public String openId;
        @SerializedName("WeiXin") public String weiXin;
        @SerializedName("WeiXinHeadImg") public String weiXinHeadImg;
        /** 1 when the customer follows the shop's WeChat account. */
        @SerializedName("Followed") public int followed;
        @SerializedName("DrivingLicenseImage") public String licenseImage;
        /** Photo paths, comma-separated. */
        @SerializedName("OtherImage") public String otherImage;
        @SerializedName("Columns") public List<ColumnValue> columns = new ArrayList<>();
    }

    /** A car of a customer, in the app's keys; its plate is the area (province and letter) and the code. */
    public static class Car {
        @SerializedName("ID") public int id;
        @SerializedName("CustomerID") public int customerId;
        @SerializedName("CarCode_Area") public String area;
        @SerializedName("CarCode") public String code;
        @SerializedName("CarBrand") public int brandId;
        @SerializedName("CarBrandName") public String brandName;
        @SerializedName("CarType") public int seriesId;
        @SerializedName("CarTypeName") public String seriesName;
        @SerializedName("CarModel") public int modelId;
        @SerializedName("CarModelName") public String modelName;
        /** The VIN. */
        @SerializedName("CarFrame") public String vin;
        @SerializedName("CarEngine") public String engine;
        @SerializedName("CarEngineNo") public String engineNo;
        @SerializedName("CarColor") public String color;
        @SerializedName("CarPaiLiang") public String emission;
        @SerializedName("CarExactPrice") public Float price;
        @SerializedName("FactoryCode") public String factoryCode;
        /** Mileage at the last service and at the next one. */
        @SerializedName("LastBaoYang") public String lastServiceKm;
        @SerializedName("FirstLiCheng") public String nextServiceKm;
        @SerializedName("BuyCarTime") public String bought;
        @SerializedName("NianJianDate") public String inspectionDate;
        @SerializedName("BaoXianGs") public String insurer;
        @SerializedName("InsuranceDate") public String insuranceDate;
        @SerializedName("Owner") public String owner;
        @SerializedName("OwnerAddress") public String ownerAddress;
        @SerializedName("VehicleLicenseImage") public String licenseImage;
        @SerializedName("OtherImage") public String otherImage;
        @SerializedName("Columns") public List<ColumnValue> columns = new ArrayList<>();

        public String plate() {
            return (area == null ? "" : area) + (code == null ? "" : code);
        }
    }

    /** A value of one of the shop's own columns (getColumnsByType) for a customer or car. */
    public static class ColumnValue {
        @SerializedName("ID") public int id;
        @SerializedName("ColumnID") public int columnId;
        @SerializedName("ColumnName") public String name;
        @SerializedName("Type") public String type;
        @SerializedName("ColumnValue") public String value;
    }

    /** A column the shop keeps for its customers (type "0") or cars ("1"). */
    public static class Column {
        @SerializedName("ID") public int id;
        @SerializedName("ColumnName") public String name;
        @SerializedName("Type") public String type;
    }

    public static class Brand {
        public int id;
        public String text;
        public List<Series> series = new ArrayList<>();
    }

    public static class Series {
        public int id;
        public String text;
        /** The maintenance schedule of the series: each item every so many km. */
        public List<Keep> keep = new ArrayList<>();
        public List<Model> models = new ArrayList<>();
        transient Brand brand;
    }

    public static class Keep {
        public String item;
        public int km;
    }

    public static class Model {
        public int id;
        public String text;
        /** The maker's price, in yuan. */
        public double price;
        public String emission;
        public String engine;
        public String factoryCode;
        /** Configuration beyond the basic data: group, key, val. */
        public List<Map<String, String>> config = new ArrayList<>();
        transient Series series;
    }

    /** A member card of a customer. */
    public static class Card {
        public int id;
        public int customerId;
        /** The kind of card (the shop's card setting). */
        public int cardId;
        public String name;
        public String code;
        public int daysAgo;
        public int score;
        /** Packages of a count card, in the app's keys (ShopName, ShopNum, SaleNum, EndTime). */
        public List<Map<String, String>> packages = new ArrayList<>();
    }

    /** Money paid onto a card: type 0 opening a stored-value card, 1 topping it up, 2 a count card's top-up, 3 opening a count card, 4 a package. */
    public static class CardPayment {
        public int id;
        public String cardCode;
        public int type;
        public int daysAgo;
        public String shopId;
        public double real;
        public double gift;
        public String payType;
    }

    /** A settled order of a car. */
    public static class Order {
        public String orderId;
        public String shopId;
        public int carId;
        public int daysAgo;
        public int mileage;
        /** The card the order was partly paid with, and how much; the rest was paid in cash. */
        public String cardCode;
        public double cardPaid;
        public String remark;
        /** Photo names, served under /images/. */
        public List<String> photos = new ArrayList<>();
        public List<Item> items = new ArrayList<>();
    }

    /** A line of an order: type "0" a fault description, "1" a service, "2" a part, "3" an extra. */
    public static class Item {
        public String code;
        public String name;
        public String type;
        public double num;
        /** The list price and the price charged, each for one. */
        public double price;
        public double paid;
    }

    static class Seed {
        List<Customer> customers = new ArrayList<>();
        List<Car> cars = new ArrayList<>();
        List<Brand> brands = new ArrayList<>();
        /** VINs of cars not in the shop, with their model. */
        Map<String, Integer> vins = new LinkedHashMap<>();
        List<Column> columns = new ArrayList<>();
        List<Map<String, Object>> sources = new ArrayList<>();
        List<Map<String, Object>> types = new ArrayList<>();
        List<Map<String, Object>> inputSettings = new ArrayList<>();
        List<Map<String, Object>> insurers = new ArrayList<>();
        List<Card> cards = new ArrayList<>();
        List<CardPayment> cardPayments = new ArrayList<>();
        List<Order> orders = new ArrayList<>();
    }

    private Seed seed;

    CustomerCalls(ShopStore store) {
        super(store);
    }

    @Override
    synchronized void load() {
        seed = seed("customers.json", Seed.class);
        for (Brand brand : seed.brands) {
            for (Series series : brand.series) {
                series.brand = brand;
                for (Model model : series.models) {
                    model.series = series;
                }
            }
        }
        for (Customer customer : seed.customers) {
            named(customer);
            registerImages(customer.licenseImage, customer.otherImage);
        }
        for (Car car : seed.cars) {
            named(car);
            registerImages(car.licenseImage, car.otherImage);
        }
        for (Order order : seed.orders) {
            for (String photo : order.photos) {
                store.registerImage(photo);
            }
        }
    }

    @Override
    synchronized Object answer(Request r) {
        switch (r.path) {
            case "/WebAPI/Customer/GetCustomerListByKey":
                return customerList(signedIn(r), r);
            case "/WebAPI/Customer/GetCustomerInfo":
                return customerInfo(signedIn(r), r.getInt("id", 0));
            case "/WebAPI/Customer/GetCustomerStatistics":
                return statistics(signedIn(r), r.getInt("id", 0));
            case "/WebAPI/Customer/GetBindCustomerQrcode":
                return bindingQrCode(signedIn(r), r.getInt("customerId", 0), r.origin);
            case "/WebAPI/Customer/GetCustomerCardList":
                return cardList(signedIn(r), r.getInt("customerId", 0));
            case "/WebAPI/Billing/GetCustomerInfo":
                return billCustomer(signedIn(r), r.getInt("customerid", 0));
            case "/WebAPI/Car/GetCarConfig":
                signedIn(r);
                return carConfig(r.getInt("carModelId", 0));
            case "/WebAPI/Car/GetCarKeepCycle":
                signedIn(r);
                return keepCycle(r.getInt("carModelId", 0));
            default:
                return null;
        }
    }

    // ---- lookups for the other areas ----

    public synchronized Customer customer(int id) {
        for (Customer customer : seed.customers) {
            if (customer.id == id) {
                return customer;
            }
        }
        return null;
    }

    /** The shop's customers whose plate, name or mobile number holds the keyword (a plate in any case). */
    public synchronized List<Customer> findCustomers(String shopId, String keyword) {
        List<Customer> found = new ArrayList<>();
        String key = keyword.trim().toUpperCase(Locale.ROOT);
        for (Customer customer : seed.customers) {
            if (!customer.shopId.equals(shopId)) {
                continue;
            }
            boolean plate = false;
            for (Car car : carsOf(customer.id)) {
                plate |= car.plate().toUpperCase(Locale.ROOT).contains(key);
            }
            if (plate || contains(customer.name, key) || contains(customer.mobile, key)) {
                found.add(customer);
            }
        }
        return found;
    }

    /** The shop's customer owning the car with this plate; null when there is none. */
    public synchronized Customer customerByPlate(String shopId, String plate) {
        Car car = carByPlate(shopId, plate);
        return car == null ? null : customer(car.customerId);
    }

    public synchronized Car car(int id) {
        for (Car car : seed.cars) {
            if (car.id == id) {
                return car;
            }
        }
        return null;
    }

    /** The car of the shop's customers with this plate (any case); null when there is none. */
    public synchronized Car carByPlate(String shopId, String plate) {
        for (Car car : seed.cars) {
            Customer owner = customer(car.customerId);
            if (owner != null && owner.shopId.equals(shopId) && car.plate().equalsIgnoreCase(plate.trim())) {
                return car;
            }
        }
        return null;
    }

    public synchronized List<Car> carsOf(int customerId) {
        List<Car> cars = new ArrayList<>();
        for (Car car : seed.cars) {
            if (car.customerId == customerId) {
                cars.add(car);
            }
        }
        return cars;
    }

    public synchronized List<Brand> brands() {
        return seed.brands;
    }

    public synchronized Model model(int id) {
        for (Brand brand : seed.brands) {
            for (Series series : brand.series) {
                for (Model model : series.models) {
                    if (model.id == id) {
                        return model;
                    }
                }
            }
        }
        return null;
    }

    public static Series seriesOf(Model model) {
        return model.series;
    }

    public static Brand brandOf(Model model) {
        return model.series.brand;
    }

    /** The model of a VIN: a seeded car's, or one the catalogue knows; null for an unknown VIN. */
    public synchronized Model modelOfVin(String vin) {
        for (Car car : seed.cars) {
            if (!isEmpty(car.vin) && car.vin.equalsIgnoreCase(vin)) {
                return model(car.modelId);
            }
        }
        Integer id = seed.vins.get(vin == null ? "" : vin.toUpperCase(Locale.ROOT));
        return id == null ? null : model(id);
    }

    public synchronized List<Card> cardsOf(int customerId) {
        List<Card> cards = new ArrayList<>();
        for (Card card : seed.cards) {
            if (card.customerId == customerId) {
                cards.add(card);
            }
        }
        return cards;
    }

    /** The customer's card payments, newest first. */
    public synchronized List<CardPayment> cardPaymentsOf(int customerId) {
        List<CardPayment> payments = new ArrayList<>();
        for (CardPayment payment : seed.cardPayments) {
            Card card = card(payment.cardCode);
            if (card != null && card.customerId == customerId) {
                payments.add(payment);
            }
        }
        payments.sort((a, b) -> Integer.compare(a.daysAgo, b.daysAgo));
        return payments;
    }

    /** The orders of the customer's cars, newest first. */
    public synchronized List<Order> ordersOf(int customerId) {
        List<Order> orders = new ArrayList<>();
        for (Order order : seed.orders) {
            Car car = car(order.carId);
            if (car != null && car.customerId == customerId) {
                orders.add(order);
            }
        }
        orders.sort((a, b) -> Integer.compare(a.daysAgo, b.daysAgo));
        return orders;
    }

    /** What the order charged (the paid prices). */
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

    /** The date (and a fixed time) so many days before today, as the server writes times. */
    public static String daysAgo(int days) {
        return LocalDate.now().minusDays(days) + " 10:30:00";
    }

    // ---- looking up (job 16) ----

    private Object customerList(ShopStore.Employee employee, Request r) {
        String keyword = r.get("keyword");
        boolean withCard = "true".equalsIgnoreCase(r.get("isCustomerCard"));
        List<Map<String, Object>> rows = new ArrayList<>();
        // no keyword (the screen opening) finds nobody
        for (Customer customer : isEmpty(keyword) ? new ArrayList<Customer>() : findCustomers(employee.shopId, keyword)) {
            if (withCard && cardsOf(customer.id).isEmpty()) {
                continue;
            }
            List<Car> cars = carsOf(customer.id);
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("ID", customer.id);
            row.put("Name", customer.name);
            row.put("RealName", customer.name);
            row.put("Mobile", customer.mobile);
            row.put("CarCode", cars.isEmpty() ? "" : cars.get(0).plate());
            rows.add(row);
        }
        int size = Math.max(1, r.getInt("PageSize", 50));
        int from = Math.max(0, r.getInt("PageIndex", 1) - 1) * size;
        List<Map<String, Object>> page = rows.subList(Math.min(from, rows.size()), Math.min(from + size, rows.size()));
        return page.isEmpty() ? ShopServer.reply(ShopCalls.NO_DATA, "暂无客户资料", page) : ok(new ArrayList<>(page));
    }

    /** The shop's customer, or null when the id names none of its customers. */
    private Customer ofShop(ShopStore.Employee employee, int id) {
        Customer customer = customer(id);
        return customer != null && customer.shopId.equals(employee.shopId) ? customer : null;
    }

    /** The customer with its (first) car. */
    private Object customerInfo(ShopStore.Employee employee, int id) {
        Customer customer = ofShop(employee, id);
        if (customer == null) {
            return fail(UNKNOWN, "客户不存在");
        }
        List<Car> cars = carsOf(id);
        Map<String, Object> detail = new LinkedHashMap<>();
        detail.put("Customer", customer);
        detail.put("CustomerCar", cars.isEmpty() ? new Car() : cars.get(0));
        return ok(detail);
    }

    /** Visits and spending from the customer's orders, and the days since the last visit. */
    private Object statistics(ShopStore.Employee employee, int id) {
        if (ofShop(employee, id) == null) {
            return fail(UNKNOWN, "客户不存在");
        }
        List<Order> orders = ordersOf(id);
        double total = 0;
        for (Order order : orders) {
            total += amount(order);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("ComeStoreCount", String.valueOf(orders.size()));
        data.put("TotalAmount", String.format(Locale.ROOT, "%.2f", total));
        data.put("DayTnterval", orders.isEmpty() ? "0" : String.valueOf(orders.get(0).daysAgo));
        return ok(data);
    }

    /**
     * The picture of the QR code a customer scans with WeChat to bind it to the shop, drawn by the
     * app's own QR encoder; its path under the server's root.
     */
    private Object bindingQrCode(ShopStore.Employee employee, int id, String origin) {
        Customer customer = ofShop(employee, id);
        if (customer == null) {
            return fail(UNKNOWN, "客户不存在");
        }
        String url = origin + "/wx/bind?shop=" + customer.shopId + "&customerId=" + id;
        return ok(store.saveFile("bind-" + id + ".png", qrPng(url, 8)));
    }

    /** The customer's cards with their balances and packages. */
    private Object cardList(ShopStore.Employee employee, int id) {
        if (ofShop(employee, id) == null) {
            return fail(UNKNOWN, "客户不存在");
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (Card card : cardsOf(id)) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("ID", String.valueOf(card.id));
            item.put("CardName", card.name);
            item.put("Code", card.code);
            item.put("CreateTime", daysAgo(card.daysAgo));
            item.put("RealAmount", money(balance(card)));
            item.put("ZSAmount", money(gifts(card)));
            item.put("Score", String.valueOf(card.score));
            item.put("CardImg", "");
            item.put("PackageNum", String.valueOf(card.packages.size()));
            item.put("SaleNum", String.valueOf(card.packages.size()));
            item.put("PackageList", card.packages);
            list.add(item);
        }
        return list.isEmpty() ? ShopServer.reply(ShopCalls.NO_DATA, "暂无会员卡", list) : ok(list);
    }

    /** What the customer paid onto the card (gifts not counted) less what orders took from it. */
    public synchronized double balance(Card card) {
        double balance = 0;
        for (CardPayment payment : seed.cardPayments) {
            if (payment.cardCode.equals(card.code)) {
                balance += payment.real;
            }
        }
        for (Order order : seed.orders) {
            if (card.code.equals(order.cardCode)) {
                balance -= order.cardPaid;
            }
        }
        return balance;
    }

    private double gifts(Card card) {
        double gifts = 0;
        for (CardPayment payment : seed.cardPayments) {
            if (payment.cardCode.equals(card.code)) {
                gifts += payment.gift;
            }
        }
        return gifts;
    }

    private Card card(String code) {
        for (Card card : seed.cards) {
            if (card.code.equals(code)) {
                return card;
            }
        }
        return null;
    }

    /** The customer as reception opens an order for it: its car, model and cards. */
    private Object billCustomer(ShopStore.Employee employee, int id) {
        Customer customer = ofShop(employee, id);
        if (customer == null) {
            return fail(UNKNOWN, "客户不存在");
        }
        List<Car> cars = carsOf(id);
        Car car = cars.isEmpty() ? new Car() : cars.get(0);
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("CustomerID", customer.id);
        info.put("CustName", customer.name);
        info.put("NickName", customer.weiXin);
        info.put("HeadImgUrl", customer.weiXinHeadImg);
        info.put("OpenID", customer.openId);
        info.put("Mobile", customer.mobile);
        info.put("CarModelID", car.modelId);
        info.put("BrandCarModel", join(car.brandName, car.seriesName, car.modelName));
        info.put("CarCode", car.plate());
        info.put("FrameNumber", car.vin);
        List<Map<String, Object>> cards = new ArrayList<>();
        for (Card card : cardsOf(id)) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("CustomerCardID", card.id);
            item.put("CardID", card.cardId);
            item.put("Code", card.code);
            item.put("CardName", card.name);
            item.put("CardAmount", balance(card) + gifts(card));
            cards.add(item);
        }
        info.put("CardList", cards);
        return ok(info);
    }

    // ---- the catalogue ----

    /** The model's basic data followed by its own configuration. */
    private Object carConfig(int modelId) {
        Model model = model(modelId);
        if (model == null) {
            return fail(ShopCalls.NO_DATA, "暂无配置详情");
        }
        List<Map<String, String>> configs = new ArrayList<>();
        configs.add(config("基本参数", "厂商", model.series.brand.text));
        configs.add(config("基本参数", "车系", model.series.text));
        configs.add(config("基本参数", "车型", model.text));
        configs.add(config("基本参数", "厂商指导价", money(model.price) + "元"));
        configs.add(config("发动机", "排量", model.emission));
        configs.add(config("发动机", "发动机型号", model.engine));
        configs.addAll(model.config);
        return ok(configs);
    }

    private static Map<String, String> config(String group, String key, String val) {
        Map<String, String> config = new LinkedHashMap<>();
        config.put("group", group);
        config.put("key", key);
        config.put("val", val);
        return config;
    }

    /**
     * The maintenance table of the model's series: one row a service item ("0" its name), a column
     * every 5000 km up to 60000 km, 1 where the item is due.
     */
    private Object keepCycle(int modelId) {
        Model model = model(modelId);
        if (model == null || model.series.keep.isEmpty()) {
            return fail(ShopCalls.NO_DATA, "暂无保养信息");
        }
        List<Map<String, String>> rows = new ArrayList<>();
        for (Keep keep : model.series.keep) {
            Map<String, String> row = new LinkedHashMap<>();
            row.put("0", keep.item);
            for (int km = 5000; km <= 60000; km += 5000) {
                row.put(String.valueOf(km), km % keep.km == 0 ? "1" : "0");
            }
            rows.add(row);
        }
        return ok(rows);
    }

    // ---- names from ids ----

    private void named(Customer customer) {
        customer.sourceName = optionName(seed.sources, customer.source, "Source");
        customer.typeName = optionName(seed.types, customer.type, "Name");
        ShopStore.Employee manager = isEmpty(customer.manageId) ? null : store.employee(customer.manageId);
        customer.manageName = manager == null ? "" : manager.realName;
        namedColumns(customer.columns);
    }

    private void named(Car car) {
        Model model = model(car.modelId);
        Series series = model != null ? model.series : series(car.seriesId);
        Brand brand = series != null ? series.brand : brand(car.brandId);
        car.brandId = brand == null ? 0 : brand.id;
        car.brandName = brand == null ? "" : brand.text;
        car.seriesId = series == null ? 0 : series.id;
        car.seriesName = series == null ? "" : series.text;
        car.modelName = model == null ? "" : model.text;
        namedColumns(car.columns);
    }

    private void namedColumns(List<ColumnValue> values) {
        for (ColumnValue value : values) {
            for (Column column : seed.columns) {
                if (column.id == value.columnId) {
                    value.id = column.id;
                    value.name = column.name;
                    value.type = column.type;
                }
            }
        }
    }

    private Series series(int id) {
        for (Brand brand : seed.brands) {
            for (Series series : brand.series) {
                if (series.id == id) {
                    return series;
                }
            }
        }
        return null;
    }

    private Brand brand(int id) {
        for (Brand brand : seed.brands) {
            if (brand.id == id) {
                return brand;
            }
        }
        return null;
    }

    private static String optionName(List<Map<String, Object>> options, int id, String nameKey) {
        for (Map<String, Object> option : options) {
            if (((Number) option.get("ID")).intValue() == id) {
                return (String) option.get(nameKey);
            }
        }
        return "";
    }

    // ---- helpers ----

    private void registerImages(String... paths) {
        for (String path : paths) {
            for (String one : path == null ? new String[0] : path.split(",")) {
                if (one.startsWith("images/")) {
                    store.registerImage(one.substring("images/".length()));
                }
            }
        }
    }

    /** A PNG of the QR code of the text, scale pixels a module, from the encoder the app draws its codes with. */
    static byte[] qrPng(String text, int scale) {
        boolean[][] modules;
        try {
            Method encode = Class.forName("com.bramevan.evaluationsystem.utils.ScanCodeUtil$QrEncoder")
                    .getDeclaredMethod("encode", byte[].class, int.class);
            encode.setAccessible(true);
            modules = (boolean[][]) encode.invoke(null, text.getBytes(StandardCharsets.UTF_8), 40);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        int quiet = 4;
        int size = (modules.length + quiet * 2) * scale;
        BufferedImage image = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                int my = y / scale - quiet;
                int mx = x / scale - quiet;
                boolean dark = my >= 0 && mx >= 0 && my < modules.length && mx < modules.length && modules[my][mx];
                image.setRGB(x, y, dark ? 0x000000 : 0xFFFFFF);
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", png);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return png.toByteArray();
    }

    static String money(double amount) {
        return String.format(Locale.ROOT, "%.2f", amount);
    }

    private static String join(String... parts) {
        StringBuilder sb = new StringBuilder();
        for (String part : parts) {
            if (!isEmpty(part)) {
                sb.append(sb.length() == 0 ? "" : " ").append(part);
            }
        }
        return sb.toString();
    }

    private static boolean contains(String text, String key) {
        return text != null && text.toUpperCase(Locale.ROOT).contains(key);
    }

    static boolean isEmpty(String s) {
        return s == null || s.trim().isEmpty();
    }

    // ---- writes of the scans (ScanCalls) ----

    /** Adds the customer with its car, both under new ids; the customer. */
    public synchronized Customer add(Customer customer, Car car) {
        for (Customer other : seed.customers) {
            customer.id = Math.max(customer.id, other.id + 1);
        }
        for (Car other : seed.cars) {
            car.id = Math.max(car.id, other.id + 1);
        }
        car.customerId = customer.id;
        seed.customers.add(customer);
        seed.cars.add(car);
        named(customer);
        named(car);
        return customer;
    }

    /** Names the car's brand, series and model after its changed ids. */
    public synchronized void rename(Car car) {
        named(car);
    }
}
