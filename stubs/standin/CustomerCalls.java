// Stand-in for the shop server: the store's customers and their cars, the car-model catalogue and the customers'
// past orders, cards and card payments (seed customers.json): looking customers up, creating and editing them,
// picking a car model, a customer's records.
package standin;

import com.google.gson.annotations.SerializedName;

import standin.OrderCalls.Item;
import standin.OrderCalls.Order;

import java.awt.image.BufferedImage;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;


import static standin.OrderCalls.amount;
import static standin.OrderCalls.listAmount;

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
        @SerializedName("CarCode_Area") public String area = "";
        @SerializedName("CarCode") public String code = "";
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
        /** Seeded cards: made so many days before today; a card sold in the run: when it was made. */
        public int daysAgo;
        public String time;
        public int score;
        /** The card's password, set when it is opened (CardCalls). */
        public String pwd;
        /** Packages of a count card, in the app's keys (ShopName, ShopNum, EndTime); what was used is {@link #used}. */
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
    }

    private Seed seed;
    /** The repair-record queries opened: their number and VIN. */
    private final Map<String, String> repairQueries = new LinkedHashMap<>();
    /** The WeChat user who last scanned each customer's binding QR code: openid and nickname. */
    private final Map<Integer, String[]> scans = new LinkedHashMap<>();

    CustomerCalls(ShopStore store) {
        super(store);
    }

    @Override
    synchronized void load() {
        seed = seed("customers.json", Seed.class);
        scans.clear();
        repairQueries.clear();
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
            case "/WebAPI/Car/GetCarBrandList":
                signedIn(r);
                return brandList();
            case "/WebAPI/Car/GetCarSeriesList":
                signedIn(r);
                return seriesList(r.getInt("brandValue", 0));
            case "/WebAPI/Car/GetCarModelList":
                signedIn(r);
                return modelList(r.getInt("seriesId", 0));
            case "/WebAPI/Car/QueryCar":
                signedIn(r);
                return queryCar(r.get("keyword"), r.getInt("pageSize", 20), r.getInt("pageIndex", 1));
            case "/WebAPI/Common/GetColumnsByType":
                signedIn(r);
                return columns(r.get("columntype"));
            case "/WebAPI/Customer/GetSourceData":
                signedIn(r);
                return ok(seed.sources);
            case "/WebAPI/Customer/GetCustomerType":
                signedIn(r);
                return ok(seed.types);
            case "/WebAPI/Common/GetInputSetting":
                signedIn(r);
                return inputSettings(r.getInt("inputclass", 0));
            case "/WebAPI/Car/GetInsurerList":
                signedIn(r);
                return ok(seed.insurers);
            case "/WebAPI/Files/UploadPic":
                signedIn(r);
                return uploadPic(r);
            case "/WebAPI/Files/UploadFile":
                signedIn(r);
                return uploadFiles(r);
            case "/WebAPI/Customer/Create":
                return create(signedIn(r), r);
            case "/WebAPI/Customer/Update":
                return update(signedIn(r), r);
            case "/WebAPI/Customer/SetCustomerManageID":
                return claim(signedIn(r), r.getInt("customerid", 0));
            case "/WebAPI/Customer/GetOpenIdOfWxScan":
                return scanned(signedIn(r), r.getInt("customerId", 0));
            case "/wx/bind":
                return scan(r);
            case "/WebAPI/Customer/GetCustomerConsumeList":
                return consumeList(signedIn(r), r.getInt("customerId", 0));
            case "/WebAPI/Customer/GetCustomerPayList":
                return payList(signedIn(r), r.getInt("customerId", 0));
            case "/WebAPI/Customer/GetOrderNo":
                signedIn(r);
                return repairQuery(r.get("vin"));
            case "/WebAPI/Customer/GetRepairRecord":
                signedIn(r);
                return repairRecord(r.get("vin"), r.get("order_no"), r.origin);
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
        List<Car> cars = carsOfVin(vin);
        if (!cars.isEmpty()) {
            return model(cars.get(0).modelId);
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

    /**
     * The customer's settled orders, newest first. It holds no lock of this area while it asks the
     * orders' area, which locks this one in its own calls.
     */
    public List<Order> ordersOf(int customerId) {
        return ShopServer.area(OrderCalls.class).settledOf(customerId);
    }

    /** The date (and a fixed time) so many days before today, as the server writes times. */
    public static String daysAgo(int days) {
        return LocalDate.now().minusDays(days) + " 10:30:00";
    }

    // ---- looking up ----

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
        List<Map<String, Object>> page = page(rows, r.getInt("PageSize", 50), r.getInt("PageIndex", 1));
        return page.isEmpty() ? ShopServer.reply(ShopCalls.NO_DATA, "暂无客户资料", page) : ok(page);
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
            item.put("CreateTime", card.time == null ? daysAgo(card.daysAgo) : card.time);
            item.put("RealAmount", money(balance(card)));
            item.put("ZSAmount", money(gifts(card)));
            item.put("Score", String.valueOf(card.score));
            item.put("CardImg", "");
            item.put("PackageNum", String.valueOf(card.packages.size()));
            item.put("SaleNum", String.valueOf(card.packages.size()));
            List<Map<String, String>> packages = new ArrayList<>();
            for (int i = 0; i < card.packages.size(); i++) {
                packages.add(new LinkedHashMap<>(card.packages.get(i)));
                packages.get(i).put("SaleNum", BillCalls.number(used(card, i)));
            }
            item.put("PackageList", packages);
            list.add(item);
        }
        return list.isEmpty() ? ShopServer.reply(ShopCalls.NO_DATA, "暂无会员卡", list) : ok(list);
    }

    /** How many of the count card's package (by its index) the customer's settled orders used: their lines of its PackageID. */
    public double used(Card card, int index) {
        double used = 0;
        for (Order order : ordersOf(card.customerId)) {
            for (Item item : order.items) {
                used += item.line != null && ((Number) item.line.getOrDefault("PackageID", 0)).intValue() == card.id * 100 + index + 1 ? item.num : 0;
            }
        }
        return used;
    }

    /** What the customer paid onto the card (gifts not counted) less what orders took from it. */
    public synchronized double balance(Card card) {
        double balance = 0;
        for (CardPayment payment : seed.cardPayments) {
            if (payment.cardCode.equals(card.code)) {
                balance += payment.real;
            }
        }
        for (Order order : ShopServer.area(OrderCalls.class).orders()) {
            if (card.code.equals(order.cardCode)) {
                balance -= order.cardPaid;
            }
        }
        return balance;
    }

    /** What the shop gave onto the card with the payments (a stored-value card's gift, a package's discount). */
    public synchronized double gifts(Card card) {
        double gifts = 0;
        for (CardPayment payment : seed.cardPayments) {
            if (payment.cardCode.equals(card.code)) {
                gifts += payment.gift;
            }
        }
        return gifts;
    }

    /** Adds a card that was sold (CardCalls), with the next id. */
    public synchronized void addCard(Card card) {
        card.id = seed.cards.stream().mapToInt(c -> c.id).max().orElse(5000) + 1;
        seed.cards.add(card);
    }

    /** Adds money paid onto a card (CardCalls), with the next id. */
    public synchronized void addCardPayment(CardPayment payment) {
        payment.id = seed.cardPayments.stream().mapToInt(p -> p.id).max().orElse(6000) + 1;
        seed.cardPayments.add(payment);
    }

    /** The card with this number, of any customer; null when there is none. */
    public synchronized Card card(String code) {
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

    // ---- creating ----

    /** The shop's columns of a type ("0" the customer's, "1" the car's). */
    private Object columns(String type) {
        List<Column> found = new ArrayList<>();
        for (Column column : seed.columns) {
            if (column.type.equals(type)) {
                found.add(column);
            }
        }
        return found.isEmpty() ? ShopServer.reply(ShopCalls.NO_DATA, "暂无自定义字段", found) : ok(found);
    }

    /** The fields of a form (1 the customer's, 2 the car's) that must be filled in. */
    private Object inputSettings(int inputClass) {
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> setting : seed.inputSettings) {
            if (((Number) setting.get("Class")).intValue() == inputClass && ((Number) setting.get("Require")).intValue() == 1) {
                found.add(setting);
            }
        }
        return found.isEmpty() ? ShopServer.reply(ShopCalls.NO_DATA, "暂无必填项", found) : ok(found);
    }

    /** A picture (the part FileName) kept under files/; its path. */
    private Object uploadPic(Request r) {
        Request.Upload file = r.files.get("FileName");
        if (file == null || file.bytes.length == 0) {
            return fail(ShopCalls.MISSING, "没有上传的图片");
        }
        return ok(store.saveFile(file.fileName, file.bytes));
    }

    /** Each uploaded file kept under files/, typeid 1 for a picture and 2 for anything else (a video). */
    private Object uploadFiles(Request r) {
        List<Map<String, Object>> saved = new ArrayList<>();
        for (Request.Upload file : r.files.values()) {
            Map<String, Object> bean = new LinkedHashMap<>();
            bean.put("typeid", file.contentType.startsWith("image/") || file.fileName.matches("(?i).*\\.(jpe?g|png)$") ? 1 : 2);
            bean.put("fileurl", store.saveFile(file.fileName, file.bytes));
            saved.add(bean);
        }
        return saved.isEmpty() ? fail(ShopCalls.MISSING, "没有上传的文件") : ok(saved);
    }

    /** A new customer of the user's shop with its car and column values; its id. */
    private Object create(ShopStore.Employee employee, Request r) {
        Customer customer = ShopServer.gson().fromJson(r.get("Customer"), Customer.class);
        Car car = ShopServer.gson().fromJson(r.get("CustomerCar"), Car.class);
        if (customer == null || car == null) {
            return fail(ShopCalls.MISSING, "缺少客户或车辆资料");
        }
        String refused = refusal(employee, r, customer, car, 0);
        if (refused != null) {
            return fail(ShopCalls.MISSING, refused);
        }
        customer.shopId = employee.shopId;
        customer.manageId = "";
        customer.openId = "";
        customer.weiXin = "";
        customer.followed = 0;
        setColumns(customer, car, r.get("Columns"));
        return ok(add(customer, car).id);
    }

    /**
     * Why the customer and car can't be saved: a field the shop's input settings require is empty,
     * the mobile number is no mobile number, the plate is too short or is another car's of the shop.
     */
    private String refusal(ShopStore.Employee employee, Request r, Customer customer, Car car, int carId) {
        Map<?, ?> customerFields = ShopServer.gson().fromJson(r.get("Customer"), Map.class);
        Map<?, ?> carFields = ShopServer.gson().fromJson(r.get("CustomerCar"), Map.class);
        for (Map<String, Object> setting : seed.inputSettings) {
            // class 1 the customer's fields, 2 the car's (3 are reception's)
            int inputClass = ((Number) setting.get("Class")).intValue();
            if (((Number) setting.get("Require")).intValue() != 1 || inputClass > 2) {
                continue;
            }
            boolean ofCar = inputClass == 2;
            Object value = (ofCar ? carFields : customerFields).get(setting.get("FieldName"));
            if (value == null || value.toString().trim().isEmpty()) {
                return "请填写" + setting.get("Name");
            }
        }
        if (!isEmpty(customer.mobile) && !customer.mobile.matches("1\\d{10}")) {
            return "手机号码无效";
        }
        if (car.plate().trim().length() < 3) {
            return "车牌号请至少输入两位";
        }
        Car same = carByPlate(employee.shopId, car.plate());
        if (same != null && same.id != carId) {
            return "车牌号" + car.plate() + "已登记";
        }
        return null;
    }

    /** The column values sent, each to the customer or the car by its column's type; empty ones dropped. */
    private void setColumns(Customer customer, Car car, String json) {
        ColumnValue[] values = json == null ? null : ShopServer.gson().fromJson(json, ColumnValue[].class);
        customer.columns = new ArrayList<>();
        car.columns = new ArrayList<>();
        for (ColumnValue value : values == null ? new ColumnValue[0] : values) {
            for (Column column : seed.columns) {
                if (column.id == value.columnId && !isEmpty(value.value)) {
                    ("1".equals(column.type) ? car.columns : customer.columns).add(value);
                }
            }
        }
    }

    // ---- editing ----

    /**
     * The customer and car as the edit screen sends them. The shop, the manager and the WeChat
     * binding stay the server's: a new openid is taken only from the customer's own scan.
     */
    private Object update(ShopStore.Employee employee, Request r) {
        Customer changed = ShopServer.gson().fromJson(r.get("Customer"), Customer.class);
        Car changedCar = ShopServer.gson().fromJson(r.get("CustomerCar"), Car.class);
        Customer customer = changed == null ? null : ofShop(employee, changed.id);
        if (customer == null || changedCar == null) {
            return fail(UNKNOWN, "客户不存在");
        }
        Car car = changedCar.id == 0 ? null : car(changedCar.id);
        if (car != null && car.customerId != customer.id) {
            return fail(UNKNOWN, "车辆不属于该客户");
        }
        String refused = refusal(employee, r, changed, changedCar, changedCar.id);
        String[] scan = scans.get(customer.id);
        if (refused == null && !isEmpty(changed.openId) && !changed.openId.equals(customer.openId)
                && (scan == null || !scan[0].equals(changed.openId))) {
            refused = "微信未绑定，请让客户扫描二维码";
        }
        if (refused != null) {
            return fail(ShopCalls.MISSING, refused);
        }
        changed.shopId = customer.shopId;
        changed.manageId = customer.manageId;
        changed.weiXinHeadImg = customer.weiXinHeadImg;
        if (isEmpty(changed.openId) || changed.openId.equals(customer.openId)) {
            changed.openId = customer.openId;
            changed.weiXin = customer.weiXin;
            changed.followed = customer.followed;
        } else {
            changed.weiXin = scan[1];
            changed.followed = 1;
        }
        changedCar.customerId = customer.id;
        if (car == null) {
            for (Car other : seed.cars) {
                changedCar.id = Math.max(changedCar.id, other.id + 1);
            }
        }
        setColumns(changed, changedCar, r.get("Columns"));
        seed.customers.set(seed.customers.indexOf(customer), changed);
        if (car == null) {
            seed.cars.add(changedCar);
        } else {
            seed.cars.set(seed.cars.indexOf(car), changedCar);
        }
        named(changed);
        named(changedCar);
        return ShopServer.reply(ShopCalls.OK, "修改成功", null);
    }

    /** The user claims the customer, earning its dividend: a dividend employee, and no one claimed it before. */
    private Object claim(ShopStore.Employee employee, int id) {
        Customer customer = ofShop(employee, id);
        if (customer == null) {
            return fail(UNKNOWN, "客户不存在");
        }
        if (!Boolean.TRUE.equals(store.role(employee.role).permissions.get("IsDividend"))) {
            return fail(ShopCalls.MISSING, "您不是分红员工，不能领取客户");
        }
        if (!isEmpty(customer.manageId)) {
            return fail(ShopCalls.MISSING, "该客户已由" + customer.manageName + "领取");
        }
        customer.manageId = employee.id;
        named(customer);
        return ShopServer.reply(ShopCalls.OK, "领取成功", null);
    }

    /** Who scanned the customer's binding QR code; no data while nobody has. */
    private Object scanned(ShopStore.Employee employee, int id) {
        if (ofShop(employee, id) == null) {
            return fail(UNKNOWN, "客户不存在");
        }
        String[] scan = scans.get(id);
        if (scan == null) {
            return fail(ShopCalls.NO_DATA, "客户还未扫码，请让客户用微信扫描二维码");
        }
        Map<String, Object> weChat = new LinkedHashMap<>();
        weChat.put("opendId", scan[0]);
        weChat.put("nickname", scan[1]);
        return ok(weChat);
    }

    /** WeChat's side of the binding QR code: the customer's WeChat opens its URL with its openid and nickname. */
    private Object scan(Request r) {
        Customer customer = customer(r.getInt("customerId", 0));
        if (customer == null || !customer.shopId.equals(r.get("shop")) || isEmpty(r.get("openid"))) {
            return fail(UNKNOWN, "二维码无效");
        }
        scans.put(customer.id, new String[]{r.get("openid"), r.get("nickname") == null ? "" : r.get("nickname")});
        return ShopServer.reply(ShopCalls.OK, "扫码成功，请等待门店确认绑定", null);
    }

    // ---- records ----

    /** The customer's orders, newest first, with their lines, totals and how they were paid. */
    private Object consumeList(ShopStore.Employee employee, int id) {
        if (ofShop(employee, id) == null) {
            return fail(UNKNOWN, "客户不存在");
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (Order order : ordersOf(id)) {
            List<Map<String, Object>> lines = new ArrayList<>();
            double count = 0;
            for (Item item : order.items) {
                Map<String, Object> line = new LinkedHashMap<>();
                line.put("Num", item.num);
                line.put("ShopCode", item.code);
                line.put("ShopName", item.name);
                line.put("TypeID", item.type);
                line.put("Price", item.paid);
                line.put("OglPrice", item.price);
                line.put("Discount", item.price == 0 ? 10 : Math.round(item.paid * 100 / item.price) / 10.0);
                line.put("IsPackage", 0);
                lines.add(line);
                count += "0".equals(item.type) ? 0 : item.num;
            }
            double amount = amount(order);
            Map<String, Object> sale = new LinkedHashMap<>();
            sale.put("OrderId", order.orderId);
            sale.put("GroupName", shopName(order.shopId));
            sale.put("SaleTime", daysAgo(order.daysAgo));
            sale.put("CarCode", car(order.carId).plate());
            sale.put("Themileage", String.valueOf(order.mileage));
            sale.put("CardCode", order.cardCode);
            sale.put("TotalNum", count);
            sale.put("Total", listAmount(order));
            sale.put("RealAmount", amount);
            sale.put("PayDetails", (order.cardPaid > 0 ? "会员卡支付￥" + money(order.cardPaid) + " " : "")
                    + (amount > order.cardPaid ? "现金支付￥" + money(amount - order.cardPaid) : ""));
            sale.put("ShopList", lines);
            list.add(sale);
        }
        return list.isEmpty() ? ShopServer.reply(ShopCalls.NO_DATA, "暂无消费记录", list) : ok(list);
    }

    /** What the customer paid onto its cards, newest first. */
    private Object payList(ShopStore.Employee employee, int id) {
        if (ofShop(employee, id) == null) {
            return fail(UNKNOWN, "客户不存在");
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (CardPayment payment : cardPaymentsOf(id)) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("ID", payment.id);
            item.put("Type", payment.type);
            item.put("CardName", card(payment.cardCode).name);
            item.put("CreateTime", daysAgo(payment.daysAgo));
            item.put("GroupName", shopName(payment.shopId));
            item.put("Real_Amount", money(payment.real));
            item.put("ZSYH_Amount", money(payment.gift));
            item.put("TotalAmount", money(payment.real + payment.gift));
            item.put("AmountType", payment.payType);
            item.put("ActionType", payment.type == 0 || payment.type == 3 ? "办卡" : "充值");
            list.add(item);
        }
        return list.isEmpty() ? ShopServer.reply(ShopCalls.NO_DATA, "暂无充值记录", list) : ok(list);
    }

    private String shopName(String shopId) {
        ShopStore.Shop shop = store.shop(shopId);
        return shop == null ? "" : shop.storesName;
    }

    /**
     * Opens a repair-record query for a VIN: free for a car the group's shops know (error 0), to be
     * paid for (2 yuan on the web) for any other VIN.
     */
    private Object repairQuery(String vin) {
        if (isEmpty(vin) || vin.trim().length() != 17) {
            return fail(ShopCalls.MISSING, "请先完善车架号信息");
        }
        String number = "WX" + (10001 + repairQueries.size());
        repairQueries.put(number, vin.trim().toUpperCase(Locale.ROOT));
        Map<String, Object> query = new LinkedHashMap<>();
        query.put("error", carsOfVin(vin).isEmpty() ? 1 : 0);
        query.put("order_no", number);
        query.put("pay_money_url", carsOfVin(vin).isEmpty() ? "http://test.api-host.example/pay/" + number : "");
        return ok(query);
    }

    /** The repairs of the VIN's car in the group's shops, newest first: a text row per order, then a row per photo. */
    private Object repairRecord(String vin, String number, String origin) {
        Map<String, Object> record = new LinkedHashMap<>();
        List<Map<String, Object>> rows = new ArrayList<>();
        record.put("RecordResult", rows);
        if (vin == null || !vin.trim().equalsIgnoreCase(repairQueries.get(number))) {
            record.put("error", 2);
            record.put("mymessage", "查询单号无效，请下拉刷新重新查询");
            return ok(record);
        }
        List<Car> cars = carsOfVin(vin);
        if (cars.isEmpty()) {
            record.put("error", 1);
            record.put("mymessage", "该车架号需付费查询，请到电脑端支付");
            return ok(record);
        }
        List<Order> orders = new ArrayList<>();
        for (Car car : cars) {
            for (Order order : ShopServer.area(OrderCalls.class).orders()) {
                if (order.carId == car.id && !order.isOpen()) {
                    orders.add(order);
                }
            }
        }
        orders.sort((a, b) -> Integer.compare(a.daysAgo, b.daysAgo));
        for (Order order : orders) {
            StringBuilder work = new StringBuilder();
            StringBuilder parts = new StringBuilder();
            for (Item item : order.items) {
                StringBuilder to = "2".equals(item.type) ? parts : work;
                to.append(to.length() == 0 ? "" : "，").append(item.name);
            }
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("date", daysAgo(order.daysAgo).substring(0, 10));
            row.put("kilm", String.valueOf(order.mileage));
            row.put("detail", work.toString());
            row.put("remark", order.remark);
            row.put("cailiao", parts.toString());
            row.put("other", shopName(order.shopId));
            row.put("istext", 1);
            row.put("images", "");
            rows.add(row);
            for (String photo : order.photos) {
                Map<String, Object> image = new LinkedHashMap<>(row);
                image.put("istext", 0);
                image.put("images", origin + "/images/" + photo);
                rows.add(image);
            }
        }
        record.put("error", 0);
        record.put("mymessage", rows.isEmpty() ? "暂无维修记录" : "");
        return ok(record);
    }

    private List<Car> carsOfVin(String vin) {
        List<Car> cars = new ArrayList<>();
        for (Car car : seed.cars) {
            if (!isEmpty(car.vin) && car.vin.equalsIgnoreCase(vin == null ? "" : vin.trim())) {
                cars.add(car);
            }
        }
        return cars;
    }

    // ---- the catalogue ----

    private Object brandList() {
        List<Map<String, Object>> brands = new ArrayList<>();
        for (Brand brand : seed.brands) {
            brands.add(idText(brand.id, brand.text));
        }
        return ok(brands);
    }

    private Object seriesList(int brandId) {
        Brand brand = brand(brandId);
        List<Map<String, Object>> list = new ArrayList<>();
        for (Series series : brand == null ? new ArrayList<Series>() : brand.series) {
            list.add(idText(series.id, series.text));
        }
        return list.isEmpty() ? ShopServer.reply(ShopCalls.NO_DATA, "暂无车系", list) : ok(list);
    }

    private Object modelList(int seriesId) {
        Series series = series(seriesId);
        List<Map<String, Object>> list = new ArrayList<>();
        for (Model model : series == null ? new ArrayList<Model>() : series.models) {
            list.add(idText(model.id, model.text));
        }
        return list.isEmpty() ? ShopServer.reply(ShopCalls.NO_DATA, "暂无车型", list) : ok(list);
    }

    private static Map<String, Object> idText(int id, String text) {
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("id", id);
        item.put("text", text);
        return item;
    }

    /**
     * The brands, series and models whose names (with their brand's and series') hold the keyword:
     * every brand, one page of series and of models with their totals.
     */
    private Object queryCar(String keyword, int pageSize, int pageIndex) {
        if (isEmpty(keyword)) {
            return fail(ShopCalls.MISSING, "请输入关键字搜索");
        }
        String key = keyword.trim().toUpperCase(Locale.ROOT);
        List<Map<String, Object>> brands = new ArrayList<>();
        List<Map<String, Object>> series = new ArrayList<>();
        List<Map<String, Object>> models = new ArrayList<>();
        for (Brand brand : seed.brands) {
            boolean brandNamed = contains(brand.text, key);
            boolean brandFound = brandNamed;
            for (Series one : brand.series) {
                boolean seriesFound = brandNamed || contains(one.text, key);
                if (seriesFound) {
                    Map<String, Object> item = new LinkedHashMap<>();
                    item.put("SeriesName", one.text);
                    item.put("SeriesID", one.id);
                    item.put("BrandName", brand.text);
                    item.put("BrandID", String.valueOf(brand.id));
                    item.put("IDRank", 0);
                    series.add(item);
                }
                for (Model model : one.models) {
                    if (seriesFound || contains(model.text, key)) {
                        Map<String, Object> item = new LinkedHashMap<>();
                        item.put("ModelName", model.text);
                        item.put("ModelID", model.id);
                        item.put("BrandName", brand.text);
                        item.put("BrandID", String.valueOf(brand.id));
                        item.put("SeriesName", one.text);
                        item.put("SeriesID", one.id);
                        item.put("IDRank", 0);
                        models.add(item);
                        brandFound = true;
                    }
                }
                brandFound |= seriesFound;
            }
            if (brandFound) {
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("text", brand.text);
                item.put("id", String.valueOf(brand.id));
                brands.add(item);
            }
        }
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("SeriesTotal", series.size());
        result.put("CarModelTotal", models.size());
        result.put("Brand", brands);
        result.put("Series", page(series, pageSize, pageIndex));
        result.put("CarModel", page(models, pageSize, pageIndex));
        return ShopServer.reply(brands.isEmpty() ? ShopCalls.NO_DATA : ShopCalls.OK, brands.isEmpty() ? "没有找到相关车型" : "", result);
    }

    /** Page pageIndex (from 1) of pageSize rows. */
    private static <T> List<T> page(List<T> rows, int pageSize, int pageIndex) {
        int size = Math.max(1, pageSize);
        int from = Math.min(rows.size(), Math.max(0, pageIndex - 1) * size);
        return new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + size)));
    }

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
        customer.otherImage = images(customer.otherImage);
        customer.sourceName = optionName(seed.sources, customer.source, "Source");
        customer.typeName = optionName(seed.types, customer.type, "Name");
        ShopStore.Employee manager = isEmpty(customer.manageId) ? null : store.employee(customer.manageId);
        customer.manageName = manager == null ? "" : manager.realName;
        namedColumns(customer.columns);
    }

    private void named(Car car) {
        car.otherImage = images(car.otherImage);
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

    /** Photo paths without the empty ones the app's joining leaves ("a,b," gives "a,b"). */
    private static String images(String paths) {
        StringBuilder sb = new StringBuilder();
        for (String path : paths == null ? new String[0] : paths.split(",")) {
            if (!path.trim().isEmpty()) {
                sb.append(sb.length() == 0 ? "" : ",").append(path.trim());
            }
        }
        return sb.toString();
    }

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
        return ShopServer.png(image);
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

    // ---- writes of the scans (ScanCalls) and of creating customers ----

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
