// Stand-in for the app's servers: what the scans of a plate, a VIN, a driving licence and a vehicle licence
// ask: a customer by plate, a customer made from a plate alone, the car models of a VIN, a model's
// data, wrong VIN results reported, and a customer's or car's data replaced by a licence's. The customers, cars
// and the catalogue are CustomerCalls'.
package standin;

import standin.CustomerCalls.Car;
import standin.CustomerCalls.Customer;
import standin.CustomerCalls.Model;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ScanCalls extends Area {

    /** A wrong VIN result reported (Car/FeedbackVinError): the VIN and the model the user chose. */
    public static class VinError {
        public String vin;
        public int modelId;
        public String modelName;
        public String carName;
    }

    private final List<VinError> vinErrors = new ArrayList<>();

    ScanCalls(ShopStore store) {
        super(store);
    }

    @Override
    synchronized void load() {
        vinErrors.clear();
    }

    @Override
    synchronized Object answer(Request r) {
        switch (r.path) {
            case "/WebAPI/Customer/GetCustomerIdByCarCode":
                return customerIdOf(signedIn(r), r.get("carCode"));
            case "/WebAPI/Customer/SimpleCreation":
                return createByPlate(signedIn(r), r.get("carCode"));
            case "/WebAPI/Car/VinQuery":
                return vinQuery(signedIn(r), r.get("vin"));
            case "/WebAPI/Car/GetCarModelInfo":
                signedIn(r);
                return modelInfo(r.getInt("carModelID", 0), r.get("vin"));
            case "/WebAPI/Car/GetCarBaseConfig":
                signedIn(r);
                return baseConfig(r.getInt("carModelId", 0));
            case "/WebAPI/Car/FeedbackVinError":
                signedIn(r);
                return vinError(r);
            case "/WebAPI/Customer/ReplaceCustomer":
                return replaceCustomer(signedIn(r), r);
            case "/WebAPI/Customer/ReplaceCustomerCar":
                return replaceCar(signedIn(r), r);
            default:
                return null;
        }
    }

    /** The wrong VIN results reported since the last reset, oldest first. */
    public synchronized List<VinError> vinErrors() {
        return new ArrayList<>(vinErrors);
    }

    private static CustomerCalls customers() {
        return ShopServer.area(CustomerCalls.class);
    }

    /** The id of the shop's customer driving the car with this plate; 0 for none. */
    private Object customerIdOf(ShopStore.Employee employee, String plate) {
        Customer customer = CustomerCalls.isEmpty(plate) ? null : customers().customerByPlate(employee.shopId, plate);
        return ok(customer == null ? 0 : customer.id);
    }

    /** A customer of the shop known by nothing but its car's plate; its id. */
    private Object createByPlate(ShopStore.Employee employee, String plate) {
        String code = plate == null ? "" : plate.trim().toUpperCase(Locale.ROOT);
        if (code.length() < 3) {
            return fail(ShopCalls.MISSING, "请输入正确的车牌号");
        }
        if (customers().carByPlate(employee.shopId, code) != null) {
            return fail(ShopCalls.ALREADY_REGISTERED, "该车牌已存在");
        }
        Customer customer = new Customer();
        customer.shopId = employee.shopId;
        customer.name = "";
        customer.mobile = "";
        Car car = new Car();
        car.area = code.substring(0, 2);
        car.code = code.substring(2);
        return ok(customers().add(customer, car).id);
    }

    /** The models a VIN may be: its own and those of the same maker's code; the shop's customer driving it. */
    private Object vinQuery(ShopStore.Employee employee, String vin) {
        if (vin == null || vin.trim().length() != 17) {
            return fail(ShopCalls.MISSING, "请输入17位车架号");
        }
        Model model = customers().modelOfVin(vin.trim());
        if (model == null) {
            return fail(ShopCalls.NO_DATA, "车架号暂未收录");
        }
        List<Map<String, Object>> configs = new ArrayList<>();
        configs.add(config(model));
        for (CustomerCalls.Brand brand : customers().brands()) {
            for (CustomerCalls.Series series : brand.series) {
                for (Model other : series.models) {
                    if (other != model && model.factoryCode.equals(other.factoryCode)) {
                        configs.add(config(other));
                    }
                }
            }
        }
        int customerId = 0;
        for (Customer customer : customers().findCustomers(employee.shopId, "")) {
            for (Car car : customers().carsOf(customer.id)) {
                customerId = vin.trim().equalsIgnoreCase(car.vin) ? customer.id : customerId;
            }
        }
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("CustomerID", customerId);
        info.put("CarModelConfig", configs);
        return ok(info);
    }

    /** The basic configuration of a model, as the VIN result shows it. */
    private static Map<String, Object> config(Model model) {
        Map<String, Object> config = new LinkedHashMap<>();
        config.put("CarModelId", model.id);
        config.put("NAME", CustomerCalls.brandOf(model).text + CustomerCalls.seriesOf(model).text + " " + model.text);
        config.put("BS_NAME", CustomerCalls.brandOf(model).text + CustomerCalls.seriesOf(model).text);
        config.put("SR_NAME", model.text.split(" ")[0]);
        config.put("MARkYEAR", model.text.replaceAll("^(\\d{4}).*", "$1"));
        config.put("FactoryCode", model.factoryCode);
        config.put("FDJ_FDJXH", model.engine);
        config.put("BSX_BSX", configValue(model, "变速箱类型"));
        config.put("JBXX_ZGGKYH", configValue(model, "综合油耗"));
        config.put("FDJ_QGSG", configValue(model, "汽缸数"));
        config.put("FDJ_RYBH", configValue(model, "燃油标号"));
        config.put("FDJ_RLLX", configValue(model, "燃料类型"));
        config.put("FDJ_RYXRJ", configValue(model, "油箱容积"));
        return config;
    }

    private static String configValue(Model model, String key) {
        for (Map<String, String> config : model.config) {
            if (key.equals(config.get("key"))) {
                return config.get("val");
            }
        }
        return "";
    }

    /** A model's data, by its id or else by a VIN. */
    private Object modelInfo(int modelId, String vin) {
        Model model = modelId != 0 ? customers().model(modelId) : CustomerCalls.isEmpty(vin) ? null : customers().modelOfVin(vin.trim());
        if (model == null) {
            return fail(ShopCalls.NO_DATA, "暂无车型资料");
        }
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("BrandID", CustomerCalls.brandOf(model).id);
        info.put("BrandName", CustomerCalls.brandOf(model).text);
        info.put("SeriesID", CustomerCalls.seriesOf(model).id);
        info.put("SeriesName", CustomerCalls.seriesOf(model).text);
        info.put("CarModelID", model.id);
        info.put("CarModeName", model.text);
        info.put("Emission", model.emission);
        info.put("Engine", model.engine);
        info.put("FactoryCode", model.factoryCode);
        info.put("Price", CustomerCalls.money(model.price));
        info.put("Color", "");
        return ok(info);
    }

    private Object baseConfig(int modelId) {
        Model model = customers().model(modelId);
        if (model == null) {
            return fail(ShopCalls.NO_DATA, "暂无配置详情");
        }
        List<Map<String, Object>> configs = new ArrayList<>();
        configs.add(config(model));
        return ok(configs);
    }

    private Object vinError(Request r) {
        VinError error = new VinError();
        error.vin = r.get("vin");
        error.modelId = r.getInt("carModelId", 0);
        error.modelName = r.get("carModelName");
        error.carName = r.get("carName");
        if (CustomerCalls.isEmpty(error.vin) || customers().model(error.modelId) == null) {
            return fail(ShopCalls.MISSING, "请选择正确的车型");
        }
        vinErrors.add(error);
        return ShopServer.reply(ShopCalls.OK, "感谢您的反馈", null);
    }

    /** The customer's data replaced by a driving licence's. */
    private Object replaceCustomer(ShopStore.Employee employee, Request r) {
        Customer customer = customers().customer(r.getInt("CustomerID", 0));
        if (customer == null || !customer.shopId.equals(employee.shopId)) {
            return fail(CustomerCalls.UNKNOWN, "客户不存在");
        }
        if (CustomerCalls.isEmpty(r.get("Name"))) {
            return fail(ShopCalls.MISSING, "姓名不能为空");
        }
        synchronized (customers()) {
            customer.name = r.get("Name");
            customer.address = r.get("CustomerAddress");
            customer.sex = r.getInt("Sex", customer.sex);
            customer.birthday = r.get("BirthDay");
            customer.idCard = r.get("NameCode");
            customer.licenseImage = r.get("DrivingLicenseImage");
        }
        return ShopServer.reply(ShopCalls.OK, "覆盖成功", null);
    }

    /**
     * The data of the customer's car replaced: by a model chosen from a VIN (BrandID, ...), or by a vehicle
     * licence's (CarCode, Owner, ...); what the call leaves out stays.
     */
    private Object replaceCar(ShopStore.Employee employee, Request r) {
        Customer customer = customers().customer(r.getInt("CustomerID", 0));
        List<Car> cars = customer == null ? new ArrayList<>() : customers().carsOf(customer.id);
        if (cars.isEmpty() || !customer.shopId.equals(employee.shopId)) {
            return fail(CustomerCalls.UNKNOWN, "客户车辆不存在");
        }
        Car car = cars.get(0);
        String plate = r.get("CarCode") == null ? null : r.get("CarCode").trim().toUpperCase(Locale.ROOT);
        Car other = plate == null ? null : customers().carByPlate(employee.shopId, plate);
        if (plate != null && (plate.length() < 3 || other != null && other != car)) {
            return fail(ShopCalls.MISSING, plate.length() < 3 ? "请输入正确的车牌号" : "该车牌已存在");
        }
        synchronized (customers()) {
            if (plate != null) {
                car.area = plate.substring(0, 2);
                car.code = plate.substring(2);
            }
            car.modelId = r.getInt("CarModelID", car.modelId);
            car.seriesId = r.getInt("SeriesID", car.seriesId);
            car.brandId = r.getInt("BrandID", car.brandId);
            car.emission = valueOr(r, "Emission", car.emission);
            car.price = r.get("Price") == null ? car.price : Float.valueOf((float) r.getDouble("Price", 0));
            car.engine = valueOr(r, "CarEngine", car.engine);
            car.color = valueOr(r, "CarColor", car.color);
            car.vin = valueOr(r, "CarFrame", car.vin);
            car.owner = valueOr(r, "Owner", car.owner);
            car.ownerAddress = valueOr(r, "OwnerAddress", car.ownerAddress);
            car.factoryCode = valueOr(r, "FactoryCode", car.factoryCode);
            car.engineNo = valueOr(r, "CarEngineNo", car.engineNo);
            car.bought = valueOr(r, "BuyCarTime", car.bought);
            car.licenseImage = valueOr(r, "VehicleLicenseImage", car.licenseImage);
        }
        customers().rename(car);
        return ShopServer.reply(ShopCalls.OK, "覆盖成功", null);
    }

    private static String valueOr(Request r, String name, String otherwise) {
        return r.get(name) == null ? otherwise : r.get(name);
    }
}
