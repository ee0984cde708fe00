// Stand-in for the shop server: the calls it answers (login, ads, user details, permissions, SMS code, registration,
// geocoder, main-screen upkeep: upgrade check, use time, order locks).
package standin;

import com.hg.housekeeper.BuildConfig;
import com.hg.housekeeper.utils.AESOperator;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Each call's answer, computed from the store and the request's query parameters. Ids the app
 * decrypts (login SID and CSID, module OperateKey) are encrypted with the app's own AESOperator.
 */
class ShopCalls {

    static final int OK = 1;
    /** A reply without data (an empty list). */
    static final int NO_DATA = 1000;
    /** A required parameter is missing or malformed. */
    static final int MISSING = 1001;
    static final int UNKNOWN_USER = 1002;
    static final int WRONG_PASSWORD = 1003;
    static final int WRONG_CODE = 1004;
    static final int ALREADY_REGISTERED = 1005;
    static final int BAD_SIGN = 1006;
    /** Token unknown or expired: the app logs in again and repeats the call (ResponseHandle). */
    static final int TOKEN_STALE = -120;
    /** The account has logged in on another device since: the app shows the remote-login notice. */
    static final int TOKEN_REPLACED = -121;
    /** No Token header: the app logs in again and repeats the call. */
    static final int TOKEN_MISSING = -122;

    /**
     * Salt of the SMS request's signature, the same the app's RegisterActivity uses:
     * Sign = upper-case MD5 of salt + "Mobile" + mobile + "timestamp" + timestamp + salt.
     */
    static final String SIGN_SALT = "SIGN_SALT_PLACEHOLDER";
    /** How far the signed timestamp may be from the server's clock, in seconds. */
    private static final long SIGN_WINDOW_SECONDS = 600;
    /** The platform code the app sends for its permissions (Constant.DEVICE_TYPE). */
    private static final String PLATFORM_APP = "3";

    private final ShopStore store;
    private final SecureRandom random = new SecureRandom();
    /** The areas asked, in turn, for the calls this class doesn't answer. */
    private final List<Area> areas = new ArrayList<>();

    ShopCalls(ShopStore store) {
        this.store = store;
        // the areas, one line each
        areas.add(new CourseCalls(store));
        areas.add(new RecommendCalls(store));
        areas.add(new PersonalCalls(store));
        areas.add(new EvaluationCalls(store));
        areas.add(new CustomerCalls(store));
        areas.add(new OrderCalls(store));
        areas.add(new HuaxiangCalls(store));
        areas.add(new ChatCalls(store));
        areas.add(new PotentialCalls(store));
        areas.add(new EmpShareCalls(store));
        areas.add(new CardCalls(store));
        areas.add(new BillCalls(store));
        areas.add(new ScanCalls(store));
        areas.add(new CouponVisitCalls(store));
        areas.add(new ReportCalls(store));
    }

    /** The reply to a call, or null when the path is no call of this server nor of any area. */
    Object answer(Request request) {
        try {
            Object reply = answer(request.path, request.params, request.token, request.origin);
            for (int i = 0; reply == null && i < areas.size(); i++) {
                reply = areas.get(i).answer(request);
            }
            return reply;
        } catch (Area.Refusal refusal) {
            return refusal.reply;
        }
    }

    /** The area of this type; other areas and the tests reach each other's data through it. */
    <T extends Area> T area(Class<T> type) {
        for (Area area : areas) {
            if (type.isInstance(area)) {
                return type.cast(area);
            }
        }
        throw new IllegalArgumentException("no area " + type.getName());
    }

    /** Reloads every area's seed; the store's own seed is loaded first. */
    void loadAreas() {
        for (Area area : areas) {
            area.load();
        }
    }

    private Object answer(String path, Map<String, String> params, String token, String origin) {
        switch (path) {
            case "/WebAPI/Account/Login":
                return login(params, origin);
            case "/WebAPI/Advertising/GetWelcome":
                return ad(store.welcomeAdFor(params.get("username")), "WelcomeUrl", origin);
            case "/WebAPI/Advertising/GetLogin":
                return ad(store.loginAdFor(params.get("username")), "LoginUrl", origin);
            case "/WebAPI/Common/GetUserDetail":
            case "/WebAPI/Common/GetUserPermissions":
            case "/WebAPI/Common/GetAppPermissions":
            case "/WebAPI/Common/GetCsidPermissions":
            case "/WebAPI/Recommend/GetHomePage":
            case "/WebAPI/Files/Upgrade":
            case "/WebAPI/Common/AddUseTime":
            case "/WebAPI/Billing/DeleteLockingOrder":
                return signedIn(path, params, token, origin);
            case "/api/APPSendSMS.aspx":
                return sendSms(params);
            case "/api/SetAPPVisit.aspx":
                return register(params);
            case "/geocoder":
                return geocode(params);
            default:
                return null;
        }
    }

    // ---- account ----

    private Object login(Map<String, String> params, String origin) {
        String userName = params.get("username");
        String password = params.get("password");
        if (isEmpty(userName)) {
            return ShopServer.reply(MISSING, "请输入用户名", null);
        }
        if (isEmpty(password)) {
            return ShopServer.reply(MISSING, "请输入密码", null);
        }
        ShopStore.Employee employee = store.employeeByLogin(userName);
        if (employee == null) {
            return ShopServer.reply(UNKNOWN_USER, "用户不存在", null);
        }
        if (!employee.password.equals(password)) {
            return ShopServer.reply(WRONG_PASSWORD, "密码错误", null);
        }
        ShopStore.Shop shop = store.shop(employee.shopId);
        String token = UUID.randomUUID().toString().replace("-", "");
        long expiresAt = System.currentTimeMillis() / 1000L + store.sessionHours() * 3600L;
        store.openSession(token, employee, params.get("uuid") == null ? "" : params.get("uuid"), expiresAt);

        Map<String, Object> info = new LinkedHashMap<>();
        info.put("SID", encrypt(employee.id));
        info.put("UserName", employee.loginName);
        info.put("RealName", employee.realName);
        info.put("SignToken", token);
        info.put("ExpireTime", String.valueOf(expiresAt));
        info.put("SiteUrl", shop == null || isEmpty(shop.siteUrl) ? origin : shop.siteUrl);
        info.put("CSID", encrypt(employee.shopId));
        return ShopServer.reply(OK, "登录成功", info);
    }

    /** The calls that need a login: the Token header must name a live session. */
    private Object signedIn(String path, Map<String, String> params, String token, String origin) {
        ShopStore.Employee employee = store.signedIn(token);
        ShopStore.Shop shop = store.shop(employee.shopId);
        ShopStore.Role role = store.role(employee.role);
        switch (path) {
            case "/WebAPI/Common/GetUserDetail":
                return userDetail(employee, shop, role);
            case "/WebAPI/Common/GetUserPermissions":
                Map<String, Object> permissions = new LinkedHashMap<>(role.permissions);
                permissions.put("OpenID", employee.openId);
                return ShopServer.reply(OK, "", permissions);
            case "/WebAPI/Common/GetAppPermissions":
                return appPermissions(params.get("platform"), role);
            case "/WebAPI/Recommend/GetHomePage":
                return homeAds(params.get("username"), origin);
            case "/WebAPI/Files/Upgrade":
                return upgrade(params.get("platform"), params.get("ver"));
            case "/WebAPI/Common/AddUseTime":
                return addUseTime(employee, params.get("useTime"));
            case "/WebAPI/Billing/DeleteLockingOrder":
                int released = store.unlockOrdersOf(employee.id);
                return ShopServer.reply(OK, released == 0 ? "没有锁定的单据" : "已解锁" + released + "张单据", null);
            default:
                return ShopServer.reply(OK, "", new LinkedHashMap<>(shop.ports));
        }
    }

    private Object userDetail(ShopStore.Employee employee, ShopStore.Shop shop, ShopStore.Role role) {
        Map<String, Object> detail = new LinkedHashMap<>();
        detail.put("CityName", shop.city);
        detail.put("GroupName", shop.groupName);
        detail.put("RealName", employee.realName);
        detail.put("Job", role.job);
        detail.put("CSID", shop.id);
        detail.put("ProvinceName", shop.province);
        detail.put("StoresName", shop.storesName);
        detail.put("RoleName", role.name);
        return ShopServer.reply(OK, "", detail);
    }

    /** The role's menu modules, each with its menu id encrypted as OperateKey. */
    private Object appPermissions(String platform, ShopStore.Role role) {
        if (!PLATFORM_APP.equals(platform)) {
            return ShopServer.reply(MISSING, "未知的平台: " + platform, null);
        }
        List<Map<String, Object>> modules = new ArrayList<>();
        for (int id : role.modules) {
            ShopStore.Module module = store.module(id);
            if (module == null) {
                continue;
            }
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("ID", module.id);
            item.put("FatherID", module.father);
            item.put("OperateName", module.name);
            item.put("OperateKey", encrypt(String.valueOf(module.id)));
            modules.add(item);
        }
        if (modules.isEmpty()) {
            return ShopServer.reply(NO_DATA, "没有可用的模块", modules);
        }
        return ShopServer.reply(OK, "", modules);
    }

    // ---- ads ----

    /** The home-page banner: the user's ads with their image URLs under the host the app asked. */
    private Object homeAds(String userName, String origin) {
        List<Map<String, Object>> ads = new ArrayList<>();
        for (ShopStore.Ad ad : store.homeAdsFor(userName)) {
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("ID", ad.id);
            item.put("HomePageUrl", origin + "/images/" + ad.image);
            item.put("ChainingPath", ad.link);
            ads.add(item);
        }
        return ShopServer.reply(ads.isEmpty() ? NO_DATA : OK, "", ads);
    }

    /** An ad with its image URL under the host the app asked; an empty ad when there is none. */
    private Object ad(ShopStore.Ad ad, String urlField, String origin) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("ID", ad == null ? 0 : ad.id);
        data.put(urlField, ad == null ? "" : origin + "/images/" + ad.image);
        data.put("ChainingPath", ad == null ? "" : ad.link);
        return ShopServer.reply(OK, "", data);
    }

    // ---- main-screen upkeep ----

    /**
     * The newest release for the platform when it is newer than the version the app runs
     * (versions compared part by part); otherwise no data.
     */
    private Object upgrade(String platform, String ver) {
        int platformCode;
        try {
            platformCode = Integer.parseInt(platform);
        } catch (RuntimeException e) {
            return ShopServer.reply(MISSING, "未知的平台: " + platform, null);
        }
        if (isEmpty(ver)) {
            return ShopServer.reply(MISSING, "缺少版本号", null);
        }
        ShopStore.Upgrade latest = store.latestUpgrade(platformCode);
        if (latest == null || compareVersions(latest.ver, ver) <= 0) {
            return ShopServer.reply(NO_DATA, "已是最新版本", null);
        }
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("Ver", latest.ver);
        info.put("VerID", latest.verId);
        info.put("AppSize", ShopStore.apk(latest).length);
        info.put("AppName", latest.appName);
        info.put("AppUrl", latest.file);
        info.put("CreateTime", latest.createTime);
        info.put("AppInfo", latest.appInfo);
        info.put("Ignore", latest.ignore);
        return ShopServer.reply(OK, "", info);
    }

    /** Compares dotted versions part by part ("1.10" is newer than "1.9.1"); missing parts count as 0. */
    static int compareVersions(String a, String b) {
        String[] x = a.trim().split("\\.");
        String[] y = b.trim().split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? parsePart(x[i]) : 0;
            int q = i < y.length ? parsePart(y[i]) : 0;
            if (p != q) {
                return Integer.compare(p, q);
            }
        }
        return 0;
    }

    private static int parsePart(String part) {
        String digits = part.replaceAll("\\D.*$", "");
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }

    private Object addUseTime(ShopStore.Employee employee, String useTime) {
        int minutes;
        try {
            minutes = Integer.parseInt(useTime);
        } catch (RuntimeException e) {
            return ShopServer.reply(MISSING, "使用时长有误", null);
        }
        if (minutes <= 0) {
            return ShopServer.reply(MISSING, "使用时长有误", null);
        }
        int total = store.addUseMinutes(employee.id, minutes);
        return ShopServer.reply(OK, "已累计使用" + total + "分钟", null);
    }

    // ---- SMS and registration ----

    private Object sendSms(Map<String, String> params) {
        String mobile = params.get("Mobile");
        String timestamp = params.get("timestamp");
        String sign = params.get("Sign");
        if (!isMobile(mobile)) {
            return ShopServer.reply(MISSING, "手机号格式有误", null);
        }
        if (isEmpty(timestamp) || isEmpty(sign)) {
            return ShopServer.reply(MISSING, "缺少签名", null);
        }
        long sentAt;
        try {
            sentAt = Long.parseLong(timestamp);
        } catch (NumberFormatException e) {
            return ShopServer.reply(BAD_SIGN, "时间戳有误", null);
        }
        if (Math.abs(System.currentTimeMillis() / 1000L - sentAt) > SIGN_WINDOW_SECONDS
                || !sign.equals(sign(mobile, timestamp))) {
            return ShopServer.reply(BAD_SIGN, "签名校验失败", null);
        }
        String code = String.format("%06d", random.nextInt(1_000_000));
        store.sendCode(mobile, code);
        return ShopServer.reply(OK, "验证码已发送", null);
    }

    /**
     * Registers a franchise store: the SMS code must be the one last sent to the phone. The new
     * account logs in with the phone number and a password the server makes and sends by SMS.
     */
    private Object register(Map<String, String> params) {
        String mobile = params.get("Mobile");
        String code = params.get("YZCode");
        String groupName = params.get("GroupName");
        String province = params.get("ProvinceName");
        String city = params.get("CityName");
        if (!isMobile(mobile)) {
            return ShopServer.reply(MISSING, "手机号格式有误", null);
        }
        if (isEmpty(code) || isEmpty(groupName) || isEmpty(province) || isEmpty(city)) {
            return ShopServer.reply(MISSING, "信息不完整", null);
        }
        if (store.employeeByLogin(mobile) != null) {
            return ShopServer.reply(ALREADY_REGISTERED, "该手机号已注册", null);
        }
        if (!store.useCode(mobile, code)) {
            return ShopServer.reply(WRONG_CODE, "验证码错误或已过期", null);
        }
        String password = String.format("%06d", random.nextInt(1_000_000));
        store.registerStore(mobile, password, groupName, province, city, BuildConfig.HOST_URL.replace("/WebAPI/", ""));
        store.sendSms(mobile, "注册成功，您的账号是" + mobile + "，密码是" + password + "。");
        return ShopServer.reply(OK, "注册成功，账号和密码已通过短信发送", null);
    }

    static String sign(String mobile, String timestamp) {
        String plain = SIGN_SALT + "Mobile" + mobile + "timestamp" + timestamp + SIGN_SALT;
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(plain.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest)).toUpperCase();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- geocoder ----

    /** Reverse geocoding of "lat,lng" to the nearest seeded place, in the geocoder's own shape. */
    private Object geocode(Map<String, String> params) {
        Map<String, Object> reply = new LinkedHashMap<>();
        String location = params.get("location");
        double lat;
        double lng;
        try {
            String[] parts = location.split(",");
            lat = Double.parseDouble(parts[0].trim());
            lng = Double.parseDouble(parts[1].trim());
        } catch (RuntimeException e) {
            reply.put("status", "INVALID_PARAMETERS");
            return reply;
        }
        ShopStore.Place place = store.nearestPlace(lat, lng);
        if (place == null) {
            reply.put("status", "NO_RESULT");
            return reply;
        }
        Map<String, Object> point = new LinkedHashMap<>();
        point.put("lng", String.valueOf(lng));
        point.put("lat", String.valueOf(lat));
        Map<String, Object> component = new LinkedHashMap<>();
        component.put("city", place.city);
        // direction, distance and street_number are always empty in this stub. The real geocoder
        // fills them where it knows the nearest street number.
        component.put("direction", "");
        component.put("distance", "");
        component.put("district", place.district);
        component.put("province", place.province);
        component.put("street", place.street);
        component.put("street_number", "");
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("formatted_address", place.province.equals(place.city)
                ? place.city + place.district + place.street : place.province + place.city + place.district + place.street);
        result.put("business", place.business);
        result.put("cityCode", place.cityCode);
        result.put("location", point);
        result.put("addressComponent", component);
        reply.put("status", "OK");
        reply.put("result", result);
        return reply;
    }

    // ---- helpers ----

    private static String encrypt(String plain) {
        try {
            return AESOperator.getInstance().encrypt(plain);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static boolean isMobile(String mobile) {
        return mobile != null && mobile.matches("1\\d{10}");
    }

    private static boolean isEmpty(String s) {
        return s == null || s.trim().isEmpty();
    }
}
