// Stand-in for the shop server: its in-memory store, loaded from the seed file shop.json beside this file.
package standin;

import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The shop server's data: shops, roles, employees, ads, places for the geocoder, app releases
 * and order locks, plus what the calls write (login sessions, SMS codes, the SMS
 * outbox, registered stores, use time, released locks). Every method is
 * synchronized, as the server answers on several threads.
 */
public class ShopStore {

    /** The seed file, looked up under {@code standin.dir} (default {@code stubs/standin} of the working directory). */
    static File seedFile() {
        return new File(System.getProperty("standin.dir", "stubs/standin"), "shop.json");
    }

    // ---- seed model, as written in shop.json ----

    public static class Module {
        public int id;
        public int father;
        public String name;
    }

    public static class Role {
        public String name;
        public String job;
        public List<Integer> modules = new ArrayList<>();
        public Map<String, Boolean> permissions = new LinkedHashMap<>();
    }

    public static class Shop {
        public String id;
        public String groupName;
        public String storesName;
        public String province;
        public String city;
        public String siteUrl;
        public Map<String, Boolean> ports = new LinkedHashMap<>();
        /** The shop's contacts on its receipts and pages, and the payment channels it has joined. */
        public String tel;
        public String address;
        public String logo;
        public boolean alipay;
        public boolean wechatPay;
    }

    public static class Employee {
        public String id;
        public String shopId;
        public String loginName;
        public String password;
        public String realName;
        public String role;
        /** The employee's WeChat open id (the course pages name the viewer by it). */
        public String openId;
    }

    public static class Ad {
        public int id;
        /** The shop the ad is for; empty for every shop. */
        public String shopId;
        /** Image file name, served under /images/. */
        public String image;
        public String link;
    }

    public static class Place {
        public String province;
        public String city;
        public String district;
        public String street;
        public String business;
        public int cityCode;
        public double lat;
        public double lng;
    }

    /** A release of the app the upgrade check offers; its package is made by {@link #apk}. */
    public static class Upgrade {
        /** The platform code the app sends (3 for Android). */
        public int platform;
        public String ver;
        public int verId;
        public String appName;
        /** Path of the package under the download host, e.g. "apk/Housekeeper-1.3.0.apk". */
        public String file;
        public String appInfo;
        /** Whether the user may put the upgrade off. */
        public boolean ignore;
        public String createTime;
    }

    /** An order an employee has open for editing, which others cannot change meanwhile. */
    public static class Lock {
        public String orderId;
        public String employeeId;
    }

    static class Seed {
        int sessionHours = 24;
        int smsMinutes = 5;
        List<Module> modules = new ArrayList<>();
        List<Role> roles = new ArrayList<>();
        List<Shop> shops = new ArrayList<>();
        List<Employee> employees = new ArrayList<>();
        List<Ad> welcomeAds = new ArrayList<>();
        List<Ad> loginAds = new ArrayList<>();
        List<Place> places = new ArrayList<>();
        List<Ad> homeAds = new ArrayList<>();
        List<Upgrade> upgrades = new ArrayList<>();
        List<Lock> locks = new ArrayList<>();
    }

    // ---- written by the calls ----

    /** A login: its employee, the device it came from and when it expires (epoch seconds). */
    public static class Session {
        public final String employeeId;
        public final String device;
        public final long expiresAt;
        /** Set when a later login of the same employee replaced this one; the value says from where. */
        String replacedBy;

        Session(String employeeId, String device, long expiresAt) {
            this.employeeId = employeeId;
            this.device = device;
            this.expiresAt = expiresAt;
        }
    }

    private static class SmsCode {
        final String code;
        final long expiresAtMillis;

        SmsCode(String code, long expiresAtMillis) {
            this.code = code;
            this.expiresAtMillis = expiresAtMillis;
        }
    }

    private Seed seed;
    private final Map<String, Session> sessions = new HashMap<>();
    private final Map<String, SmsCode> smsCodes = new HashMap<>();
    private final Map<String, List<String>> smsOutbox = new HashMap<>();
    private final Map<String, Integer> useMinutes = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final java.util.Set<String> images = new java.util.HashSet<>();

    /** Drops everything written and loads the seed again. */
    public synchronized void load() {
        try (Reader reader = new InputStreamReader(Files.newInputStream(seedFile().toPath()), StandardCharsets.UTF_8)) {
            seed = new Gson().fromJson(reader, Seed.class);
        } catch (IOException e) {
            throw new IllegalStateException("cannot read the stand-in's seed " + seedFile().getAbsolutePath(), e);
        }
        sessions.clear();
        smsCodes.clear();
        smsOutbox.clear();
        useMinutes.clear();
        files.clear();
        images.clear();
        seed.shops.forEach(shop -> images.add(shop.logo));
    }

    public synchronized int sessionHours() {
        return seed.sessionHours;
    }

    public synchronized Employee employeeByLogin(String loginName) {
        for (Employee employee : seed.employees) {
            if (employee.loginName.equalsIgnoreCase(loginName)) {
                return employee;
            }
        }
        return null;
    }

    public synchronized Employee employee(String id) {
        for (Employee employee : seed.employees) {
            if (employee.id.equals(id)) {
                return employee;
            }
        }
        return null;
    }

    /** Every shop and every employee, in seed order. */
    public synchronized List<Shop> shops() {
        return new ArrayList<>(seed.shops);
    }

    public synchronized List<Employee> employees() {
        return new ArrayList<>(seed.employees);
    }

    public synchronized Shop shop(String id) {
        for (Shop shop : seed.shops) {
            if (shop.id.equals(id)) {
                return shop;
            }
        }
        return null;
    }

    public synchronized Role role(String name) {
        for (Role role : seed.roles) {
            if (role.name.equals(name)) {
                return role;
            }
        }
        return null;
    }

    public synchronized Module module(int id) {
        for (Module module : seed.modules) {
            if (module.id == id) {
                return module;
            }
        }
        return null;
    }

    /**
     * The ad shown to a user: the one for the user's shop if there is one, else the first for
     * every shop; null when there is none.
     */
    public synchronized Ad adFor(List<Ad> ads, String loginName) {
        Employee employee = loginName == null ? null : employeeByLogin(loginName);
        Ad general = null;
        for (Ad ad : ads) {
            if (employee != null && employee.shopId.equals(ad.shopId)) {
                return ad;
            }
            if (general == null && (ad.shopId == null || ad.shopId.isEmpty())) {
                general = ad;
            }
        }
        return general;
    }

    public synchronized Ad welcomeAdFor(String loginName) {
        return adFor(seed.welcomeAds, loginName);
    }

    public synchronized Ad loginAdFor(String loginName) {
        return adFor(seed.loginAds, loginName);
    }

    /** True when some ad shows an image of this name. */
    public synchronized boolean hasImage(String name) {
        if (images.contains(name)) {
            return true;
        }
        List<Ad> all = new ArrayList<>(seed.welcomeAds);
        all.addAll(seed.loginAds);
        all.addAll(seed.homeAds);
        for (Ad ad : all) {
            if (name.equals(ad.image)) {
                return true;
            }
        }
        return false;
    }

    /** The home-page banner ads of a user: those for the user's shop and those for every shop, in seed order. */
    public synchronized List<Ad> homeAdsFor(String loginName) {
        Employee employee = loginName == null ? null : employeeByLogin(loginName);
        List<Ad> ads = new ArrayList<>();
        for (Ad ad : seed.homeAds) {
            if (ad.shopId == null || ad.shopId.isEmpty() || employee != null && employee.shopId.equals(ad.shopId)) {
                ads.add(ad);
            }
        }
        return ads;
    }

    // ---- upgrades ----

    /** The newest release for a platform (by verId); null when there is none. */
    public synchronized Upgrade latestUpgrade(int platform) {
        Upgrade latest = null;
        for (Upgrade upgrade : seed.upgrades) {
            if (upgrade.platform == platform && (latest == null || upgrade.verId > latest.verId)) {
                latest = upgrade;
            }
        }
        return latest;
    }

    /** The release whose package is at this path; null when none is. */
    public synchronized Upgrade upgradeByFile(String file) {
        for (Upgrade upgrade : seed.upgrades) {
            if (upgrade.file.equals(file)) {
                return upgrade;
            }
        }
        return null;
    }

    /** The package of a release: a small zip naming the app and its version, dated at the release. */
    public static byte[] apk(Upgrade upgrade) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            ZipEntry entry = new ZipEntry("version.txt");
            entry.setTime(java.sql.Timestamp.valueOf(upgrade.createTime).getTime()); // the same bytes each time it is made
            zip.putNextEntry(entry);
            zip.write((upgrade.appName + " " + upgrade.ver + " (" + upgrade.verId + ")\n").getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return bytes.toByteArray();
    }

    // ---- use time, order locks ----

    /** Adds minutes of use to an employee's total and returns the new total. */
    public synchronized int addUseMinutes(String employeeId, int minutes) {
        return useMinutes.merge(employeeId, minutes, Integer::sum);
    }

    public synchronized int useMinutes(String employeeId) {
        return useMinutes.getOrDefault(employeeId, 0);
    }

    /** Releases the orders an employee has locked; returns how many. */
    public synchronized int unlockOrdersOf(String employeeId) {
        int before = seed.locks.size();
        seed.locks.removeIf(lock -> lock.employeeId.equals(employeeId));
        return before - seed.locks.size();
    }

    /** Locks the order for the employee unless another one holds it; returns the holder's id. */
    public synchronized String lockOrder(String orderId, String employeeId) {
        for (Lock lock : seed.locks) {
            if (lock.orderId.equals(orderId)) {
                return lock.employeeId;
            }
        }
        Lock lock = new Lock();
        lock.orderId = orderId;
        lock.employeeId = employeeId;
        seed.locks.add(lock);
        return employeeId;
    }

    /** The ids of the orders an employee has locked. */
    public synchronized List<String> lockedOrdersOf(String employeeId) {
        List<String> orders = new ArrayList<>();
        for (Lock lock : seed.locks) {
            if (lock.employeeId.equals(employeeId)) {
                orders.add(lock.orderId);
            }
        }
        return orders;
    }

    /** The seeded place nearest to a point (plain squared distance in degrees); null when there are none. */
    public synchronized Place nearestPlace(double lat, double lng) {
        Place nearest = null;
        double best = Double.MAX_VALUE;
        for (Place place : seed.places) {
            double d = (place.lat - lat) * (place.lat - lat) + (place.lng - lng) * (place.lng - lng);
            if (d < best) {
                best = d;
                nearest = place;
            }
        }
        return nearest;
    }

    // ---- sessions ----

    /**
     * Opens a session under a new token. Earlier sessions of the employee end: those from the
     * same device as stale, those from another device as replaced by a login elsewhere.
     */
    public synchronized void openSession(String token, Employee employee, String device, long expiresAt) {
        for (Map.Entry<String, Session> entry : new ArrayList<>(sessions.entrySet())) {
            Session old = entry.getValue();
            if (old.employeeId.equals(employee.id) && old.replacedBy == null) {
                if (device.equals(old.device)) {
                    sessions.remove(entry.getKey());
                } else {
                    old.replacedBy = device;
                }
            }
        }
        sessions.put(token, new Session(employee.id, device, expiresAt));
    }

    public synchronized Session session(String token) {
        return sessions.get(token);
    }

    public synchronized boolean isReplaced(Session session) {
        return session.replacedBy != null;
    }

    /**
     * The employee of the live login that a Token names; refuses the call with the app's codes when
     * there is none: no Token, unknown or expired, or replaced by a login on another device.
     */
    public synchronized Employee signedIn(String token) {
        if (token == null || token.trim().isEmpty()) {
            throw new Area.Refusal(ShopServer.reply(ShopCalls.TOKEN_MISSING, "请先登录", null));
        }
        Session session = session(token);
        if (session == null || session.expiresAt <= System.currentTimeMillis() / 1000L) {
            throw new Area.Refusal(ShopServer.reply(ShopCalls.TOKEN_STALE, "登录已过期，请重新登录", null));
        }
        if (isReplaced(session)) {
            throw new Area.Refusal(ShopServer.reply(ShopCalls.TOKEN_REPLACED, "账号已在其他设备登录", null));
        }
        return employee(session.employeeId);
    }

    // ---- files ----

    /** Keeps an uploaded file and returns its path under the server's root ("files/..."), as the app stores it. */
    public synchronized String saveFile(String fileName, byte[] bytes) {
        String name = "files/" + (files.size() + 1) + "-" + fileName.replaceAll("[^A-Za-z0-9._-]", "_");
        files.put(name, bytes);
        return name;
    }

    /** An uploaded file by its path ("files/..."); null when there is none. */
    public synchronized byte[] file(String path) {
        return files.get(path);
    }

    /** Lets /images/ serve a placeholder picture under this name (a seeded photo, cover or avatar). */
    public synchronized void registerImage(String name) {
        images.add(name);
    }

    // ---- SMS ----

    /** Remembers a new verification code for a phone (replacing an older one) and sends it. */
    public synchronized void sendCode(String mobile, String code) {
        smsCodes.put(mobile, new SmsCode(code, System.currentTimeMillis() + seed.smsMinutes * 60_000L));
        sendSms(mobile, "您的验证码是" + code + "，" + seed.smsMinutes + "分钟内有效。");
    }

    /** Checks and uses up the code sent to a phone: true when it matches and has not expired. */
    public synchronized boolean useCode(String mobile, String code) {
        SmsCode sent = smsCodes.get(mobile);
        if (sent == null || sent.expiresAtMillis < System.currentTimeMillis() || !sent.code.equals(code)) {
            return false;
        }
        smsCodes.remove(mobile);
        return true;
    }

    public synchronized void sendSms(String mobile, String text) {
        smsOutbox.computeIfAbsent(mobile, k -> new ArrayList<>()).add(text);
    }

    /** The SMS texts sent to a phone, oldest first. */
    public synchronized List<String> smsTo(String mobile) {
        return new ArrayList<>(smsOutbox.getOrDefault(mobile, new ArrayList<>()));
    }

    // ---- registration ----

    /**
     * Adds a franchise store and its first employee, the store manager (the first seeded role),
     * who logs in with the mobile number and the given password.
     */
    public synchronized Employee registerStore(String mobile, String password, String groupName,
            String province, String city, String siteUrl) {
        Shop shop = new Shop();
        shop.id = String.valueOf(nextId(1000, seed.shops.size()));
        shop.groupName = groupName;
        shop.storesName = groupName;
        shop.province = province;
        shop.city = city;
        shop.siteUrl = siteUrl;
        seed.shops.add(shop);

        Employee employee = new Employee();
        employee.id = String.valueOf(nextId(2000, seed.employees.size()));
        employee.shopId = shop.id;
        employee.loginName = mobile;
        employee.password = password;
        employee.realName = groupName;
        employee.role = seed.roles.get(0).name;
        seed.employees.add(employee);
        return employee;
    }

    private static int nextId(int base, int count) {
        return base + count + 1;
    }
}
