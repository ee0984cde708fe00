// Stand-in for the shop server's WeChat calls (conversations, messages, coupons) and for WeChat's official-account
// API at api.weixin.qq.com (access token, media upload and download), with its own seed chat.json.
package standin;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The shop's WeChat conversations: each employee's conversations with customers who follow the
 * shop's official account, their messages and what is read, pinned or deleted; the coupon sets of
 * each shop and the coupons sent; and WeChat's side: the access token the shop server gets with
 * the account's app id and secret, and the media files uploaded under it.
 */
public class ChatCalls extends Area {

    /** WeChat's codes: a stale or unknown access token, a bad media type or id, an empty file. */
    static final int WX_BAD_TOKEN = 40001;
    static final int WX_BAD_MEDIA_TYPE = 40004;
    static final int WX_BAD_MEDIA_ID = 40007;
    static final int WX_EMPTY_MEDIA = 44001;
    private static final String WX_HOST = "api.weixin.qq.com";
    /** The type of WeChat's JSON replies, by which the app tells an error from a downloaded file. */
    private static final String WX_JSON = "application/json; encoding=utf-8";
    private static final int SOURCE_CUSTOMER = 0;
    private static final int SOURCE_SHOP = 1;
    private static final int TYPE_TEXT = 0;
    private static final int TYPE_VIDEO = 3;
    private static final int TYPE_COUPON = 4;
    private static final String[] MEDIA_TYPES = {"text", "image", "voice", "video", "thumb"};
    /** ChatActivity's send type when opened from a customer's page: it may start a conversation. */
    private static final int SEND_FORCE = 0;

    /** An employee's conversation with a customer on WeChat. */
    public static class Conversation {
        public String employeeId;
        public int customerId;
        /** The customer's WeChat id for the shop's account; empty when the customer is not bound. */
        public String openId;
        public String userName;
        public String nickName;
        public String carNo;
        public String avatar;
        public boolean top;
        /** This employee is the one in dialog with the customer now. */
        public boolean dialoging;
        /** Taken off the employee's list; a new message brings it back. */
        public boolean deleted;
        public List<Message> messages = new ArrayList<>();

        /** Epoch seconds of the last message, 0 without messages. */
        public long time() {
            return messages.isEmpty() ? 0 : messages.get(messages.size() - 1).time;
        }
    }

    /** A message of a conversation; its type is the app's MessageType value. */
    public static class Message {
        public int id;
        public boolean fromCustomer;
        public int type = TYPE_TEXT;
        public String text;
        /**
         * A seeded picture's or video's file name: loading the seed keeps a placeholder file as
         * WeChat media under mediaId (a video with a picture under thumbMediaId).
         */
        public String media;
        public String mediaId;
        public String thumbMediaId;
        public int couponSetId;
        public boolean unread;
        /** Minutes before the seed was loaded (seed only). */
        public int minutesAgo;
        /** Epoch seconds. */
        public long time;
    }

    /** A shop's coupon set (积客券), as the coupon pickers list it. */
    public static class CouponSet {
        public int id;
        public String shopId;
        public String name;
        public String price;
        /** How many times one coupon can be used. */
        public int uses;
        /** 1: valid for validDays after it is received; 2: from startTime to stopTime. */
        public int validType;
        public int validDays;
        public String startTime;
        public String stopTime;
        /** Coupons of this set sent so far. */
        public int shared;
    }

    /** A coupon given to a customer. */
    public static class SentCoupon {
        public final int couponSetId;
        public final String shopId;
        public final String employeeId;
        public final int customerId;
        public final String openId;
        /** Epoch seconds. */
        public final long time;

        SentCoupon(int couponSetId, String shopId, String employeeId, int customerId, String openId, long time) {
            this.couponSetId = couponSetId;
            this.shopId = shopId;
            this.employeeId = employeeId;
            this.customerId = customerId;
            this.openId = openId;
            this.time = time;
        }
    }

    static class Seed {
        String appId;
        String appSecret;
        int tokenSeconds = 7200;
        List<Conversation> conversations = new ArrayList<>();
        List<CouponSet> couponSets = new ArrayList<>();
    }

    private Seed seed;
    private final Map<String, Request.Upload> media = new HashMap<>();
    private final List<SentCoupon> sentCoupons = new ArrayList<>();
    private int lastMessageId;
    private String token;
    private long tokenExpiresAt;

    ChatCalls(ShopStore store) {
        super(store);
    }

    @Override
    synchronized void load() {
        seed = seed("chat.json", Seed.class);
        media.clear();
        sentCoupons.clear();
        lastMessageId = 0;
        token = null;
        long now = now();
        for (Conversation conversation : seed.conversations) {
            store.registerImage(conversation.avatar);
            for (Message message : conversation.messages) {
                message.id = ++lastMessageId;
                message.time = now - message.minutesAgo * 60L;
                if (message.media != null) {
                    byte[] picture = ShopServer.placeholderPng(message.media);
                    boolean video = message.type == TYPE_VIDEO;
                    message.mediaId = keepMedia(new Request.Upload(message.media, video ? "video/mp4" : "image/png",
                            video ? ("video " + message.media).getBytes(StandardCharsets.UTF_8) : picture));
                    message.thumbMediaId = video ? keepMedia(new Request.Upload(message.media + ".png", "image/png", picture)) : null;
                }
            }
        }
    }

    @Override
    synchronized Object answer(Request r) {
        if (WX_HOST.equals(r.host)) {
            return weChat(r);
        }
        switch (r.path) {
            case "/WebAPI/WeiXin/GetAccessToken":
                signedIn(r);
                return ok(accessToken(Boolean.parseBoolean(r.get("refresh"))));
            case "/WebAPI/WeiXin/GetChatList":
                return chatList(signedIn(r), r);
            case "/WebAPI/WeiXin/GetUnReadMsg":
                return messages(signedIn(r), r);
            case "/WebAPI/WeiXin/IsMyDialog":
                Conversation mine = conversation(signedIn(r).id, r.getInt("customerId", 0));
                Map<String, Object> dialog = new LinkedHashMap<>();
                dialog.put("IsDialoging", mine != null && mine.dialoging);
                return ok(dialog);
            case "/WebAPI/WeiXin/SetDialogStatus":
                return setDialogStatus(signedIn(r), r);
            case "/WebAPI/WeiXin/SetRead":
                return setRead(signedIn(r), r);
            case "/WebAPI/WeiXin/SendMsg":
                return send(signedIn(r), r);
            case "/WebAPI/Coupon/GetCouponSetList":
                return couponSetList(signedIn(r), r);
            case "/WebAPI/Coupon/sendCoupon":
                return sendCoupon(signedIn(r), r.get("data"));
            default:
                return null;
        }
    }

    // ---- for the tests and other areas ----

    /** The employee's conversation with the customer; null when there is none. */
    public synchronized Conversation conversation(String employeeId, int customerId) {
        for (Conversation conversation : seed.conversations) {
            if (conversation.employeeId.equals(employeeId) && conversation.customerId == customerId) {
                return conversation;
            }
        }
        return null;
    }

    /**
     * A customer writes to the shop's account: the message goes to the employee in dialog with the
     * customer, or to every employee who has a conversation with the customer when none is.
     */
    public synchronized void customerWrites(int customerId, String text) {
        List<Conversation> to = new ArrayList<>();
        for (Conversation conversation : seed.conversations) {
            if (conversation.customerId == customerId) {
                to.add(conversation);
            }
        }
        to.removeIf(conversation -> !conversation.dialoging && to.stream().anyMatch(other -> other.dialoging));
        for (Conversation conversation : to) {
            Message message = newMessage(conversation, true, TYPE_TEXT);
            message.text = text;
            message.unread = true;
        }
    }

    public synchronized List<CouponSet> couponSets(String shopId) {
        List<CouponSet> sets = new ArrayList<>();
        for (CouponSet set : seed.couponSets) {
            if (set.shopId.equals(shopId)) {
                sets.add(set);
            }
        }
        return sets;
    }

    /** The bytes of a WeChat medium; null when there is no such medium. */
    public synchronized byte[] media(String mediaId) {
        return media.containsKey(mediaId) ? media.get(mediaId).bytes : null;
    }

    public synchronized List<SentCoupon> sentCoupons() {
        return new ArrayList<>(sentCoupons);
    }

    // ---- conversations and messages ----

    /** The employee's conversations on the list, changed since the time given and matching the keyword; pinned first, then the newest. */
    private Object chatList(ShopStore.Employee employee, Request r) {
        long since = (long) r.getDouble("Since", 0);
        String keyword = r.get("keyWord") == null ? "" : r.get("keyWord").trim();
        List<Conversation> shown = new ArrayList<>();
        for (Conversation c : seed.conversations) {
            if (c.employeeId.equals(employee.id) && !c.deleted && c.time() >= since
                    && (c.carNo + "/" + c.userName + "/" + c.nickName).contains(keyword)) {
                shown.add(c);
            }
        }
        shown.sort((a, b) -> a.top != b.top ? (a.top ? -1 : 1) : Long.compare(b.time(), a.time()));
        List<Map<String, Object>> list = new ArrayList<>();
        for (Conversation c : shown) {
            Message last = c.messages.isEmpty() ? new Message() : c.messages.get(c.messages.size() - 1);
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("Time", String.valueOf(c.time()));
            item.put("MsgId", last.id);
            item.put("LastestMsg", last.type == TYPE_TEXT ? last.text : "");
            item.put("MsgType", last.type);
            item.put("UserName", c.userName);
            item.put("CustomerId", c.customerId);
            item.put("UserNickName", c.nickName);
            item.put("UserCarNO", c.carNo);
            item.put("UserAvatar", r.origin + "/images/" + c.avatar);
            item.put("UnreadMsgNum", c.messages.stream().filter(m -> m.unread).count());
            item.put("OpenId", c.openId);
            item.put("IsDialoging", c.dialoging);
            item.put("IsTop", c.top);
            list.add(item);
        }
        return listReply(list);
    }

    /**
     * A conversation's messages, oldest first: the customer's unread ones unless ReadStatus asks
     * for another read state, from one source (-1 or none: both), at or after Since and before
     * lastTimestamp when given.
     */
    private Object messages(ShopStore.Employee employee, Request r) {
        Conversation c = conversationOf(employee, r.get("CustomerId"), r.get("openid"));
        if (c == null) {
            return fail(ShopCalls.MISSING, "没有该客户的会话");
        }
        int readState = r.getInt("ReadStatus", 0);
        int source = r.getInt("source", -1);
        long since = (long) r.getDouble("Since", 0);
        long before = (long) r.getDouble("lastTimestamp", Long.MAX_VALUE);
        List<Map<String, Object>> list = new ArrayList<>();
        for (Message m : c.messages) {
            if ((m.unread ? 0 : 1) == readState && (source == -1 || source == sourceOf(m)) && m.time >= since && m.time < before) {
                list.add(json(c, m));
            }
        }
        return listReply(list);
    }

    /** Pins, unpins, deletes or restores the conversations of the comma-separated customers (with their openids). */
    private Object setDialogStatus(ShopStore.Employee employee, Request r) {
        String[] customers = r.get("CustomerId") == null ? new String[0] : r.get("CustomerId").split(",");
        String[] openIds = r.get("openid") == null ? new String[0] : r.get("openid").split(",", -1);
        int dialogType = r.getInt("dialogType", 0);
        int operateType = r.getInt("operateType", 0);
        if (customers.length == 0 || customers.length != openIds.length || dialogType < 1 || dialogType > 2
                || operateType < 1 || operateType > 2) {
            return fail(ShopCalls.MISSING, "参数有误");
        }
        List<Conversation> changed = new ArrayList<>();
        for (int i = 0; i < customers.length; i++) {
            Conversation c = conversationOf(employee, customers[i], openIds[i]);
            if (c == null) {
                return fail(ShopCalls.MISSING, "会话不存在");
            }
            changed.add(c);
        }
        for (Conversation c : changed) {
            if (dialogType == 1) {
                c.top = operateType == 1;
            } else {
                c.deleted = operateType == 1;
            }
        }
        return ok(null);
    }

    private Object setRead(ShopStore.Employee employee, Request r) {
        String ids = r.get("MsgIds");
        if (ids == null || ids.trim().isEmpty()) {
            return fail(ShopCalls.MISSING, "缺少消息");
        }
        List<String> read = java.util.Arrays.asList(ids.replace(" ", "").split(","));
        for (Conversation c : seed.conversations) {
            if (c.employeeId.equals(employee.id) && (r.get("openid") == null || r.get("openid").equals(c.openId))) {
                c.messages.stream().filter(m -> read.contains(String.valueOf(m.id))).forEach(m -> m.unread = false);
            }
        }
        return ok(null);
    }

    /**
     * Sends a message to the customer on WeChat: text, or a medium uploaded to WeChat before. The
     * sender takes over the dialog with the customer; opened from the customer's page (SendType 0)
     * the sending may start the employee's conversation.
     */
    private Object send(ShopStore.Employee employee, Request r) {
        int customerId = r.getInt("CustomerId", 0);
        int type = r.getInt("MsgType", -1);
        Conversation c = conversation(employee.id, customerId);
        if (c == null && r.getInt("SendType", -1) == SEND_FORCE) {
            c = startConversation(employee, customerId);
        }
        if (c == null) {
            return fail(ShopCalls.MISSING, "没有该客户的会话");
        }
        if (c.openId == null || c.openId.isEmpty()) {
            return fail(ShopCalls.MISSING, "该客户没有绑定微信");
        }
        if (type < TYPE_TEXT || type >= TYPE_COUPON) {
            return fail(ShopCalls.MISSING, "消息类型有误");
        }
        if (type == TYPE_TEXT && (r.get("Content") == null || r.get("Content").trim().isEmpty())) {
            return fail(ShopCalls.MISSING, "消息内容不能为空");
        }
        if (type != TYPE_TEXT && !media.containsKey(r.get("MediaId"))) {
            return fail(WX_BAD_MEDIA_ID, "媒体文件不存在");
        }
        Message message = newMessage(c, false, type);
        message.text = type == TYPE_TEXT ? r.get("Content") : null;
        message.mediaId = r.get("MediaId");
        message.thumbMediaId = r.get("ThumbMediaId");
        return ok(null);
    }

    /** The employee's new conversation with a customer whom another employee of the shop has talked to. */
    private Conversation startConversation(ShopStore.Employee employee, int customerId) {
        for (Conversation other : new ArrayList<>(seed.conversations)) {
            if (other.customerId == customerId && employee.shopId.equals(shopOf(other.employeeId))) {
                Conversation c = new Conversation();
                c.employeeId = employee.id;
                c.customerId = customerId;
                c.openId = other.openId;
                c.userName = other.userName;
                c.nickName = other.nickName;
                c.carNo = other.carNo;
                c.avatar = other.avatar;
                seed.conversations.add(c);
                return c;
            }
        }
        return null;
    }

    /** Adds a message now; a message from the shop makes its sender the one in dialog with the customer. */
    private Message newMessage(Conversation c, boolean fromCustomer, int type) {
        Message message = new Message();
        message.id = ++lastMessageId;
        message.fromCustomer = fromCustomer;
        message.type = type;
        message.time = now();
        c.messages.add(message);
        c.deleted = false;
        if (!fromCustomer) {
            for (Conversation other : seed.conversations) {
                if (other.customerId == c.customerId) {
                    other.dialoging = other == c;
                }
            }
        }
        return message;
    }

    private Map<String, Object> json(Conversation c, Message m) {
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("MsgId", String.valueOf(m.id));
        item.put("CustomerId", c.customerId);
        item.put("CreateTime", String.valueOf(m.time));
        item.put("MsgType", m.type);
        item.put("Content", m.text);
        item.put("MediaId", m.mediaId);
        item.put("ThumbMediaId", m.thumbMediaId);
        item.put("ReadState", m.unread ? 0 : 1);
        item.put("MsgSource", sourceOf(m));
        CouponSet set = couponSet(m.couponSetId, shopOf(c.employeeId));
        if (set != null) {
            item.put("CouponName", set.name);
            item.put("CouponPrice", set.price);
            item.put("ValidType", set.validType);
            item.put("Valid", set.validDays);
            item.put("StartTime", set.startTime);
            item.put("StopTime", set.stopTime);
        }
        return item;
    }

    private static int sourceOf(Message m) {
        return m.fromCustomer ? SOURCE_CUSTOMER : SOURCE_SHOP;
    }

    /** The employee's conversation by customer id, or by openid when the id is missing or 0. */
    private Conversation conversationOf(ShopStore.Employee employee, String customerId, String openId) {
        int id;
        try {
            id = Integer.parseInt(customerId.trim());
        } catch (RuntimeException e) {
            id = 0;
        }
        for (Conversation c : seed.conversations) {
            if (c.employeeId.equals(employee.id) && (id > 0 ? c.customerId == id : openId != null && openId.equals(c.openId))) {
                return c;
            }
        }
        return null;
    }

    private String shopOf(String employeeId) {
        ShopStore.Employee employee = store.employee(employeeId);
        return employee == null ? "" : employee.shopId;
    }

    /** A list in the wrapper the app reads ({"list":[...]}), code 1000 when it is empty. */
    private static Object listReply(List<Map<String, Object>> list) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("list", list);
        return ShopServer.reply(list.isEmpty() ? ShopCalls.NO_DATA : ShopCalls.OK, "", data);
    }

    // ---- coupons ----

    /** A page (pageIndex from 1) of the shop's coupon sets whose name holds the keyword, with the count of all. */
    private Object couponSetList(ShopStore.Employee employee, Request r) {
        String keyword = r.get("keyWord") == null ? "" : r.get("keyWord").trim();
        int page = r.getInt("pageIndex", 1);
        int size = r.getInt("pageSize", 20);
        if (page < 1 || size < 1) {
            return fail(ShopCalls.MISSING, "页码有误");
        }
        List<CouponSet> found = new ArrayList<>();
        for (CouponSet set : couponSets(employee.shopId)) {
            if (set.name.contains(keyword)) {
                found.add(set);
            }
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = (page - 1) * size; i < Math.min(found.size(), page * size); i++) {
            CouponSet set = found.get(i);
            Map<String, Object> item = new LinkedHashMap<>();
            item.put("Row", i + 1);
            item.put("id", set.id);
            item.put("CouponPrice", set.price);
            item.put("CouponName", set.name);
            item.put("CouponNum", set.uses);
            item.put("ShareNum", set.shared);
            item.put("Valid", set.validDays);
            item.put("StartTime", set.startTime);
            item.put("StopTime", set.stopTime);
            item.put("validType", set.validType);
            list.add(item);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("TotalCount", found.size());
        data.put("List", list);
        return ShopServer.reply(list.isEmpty() ? ShopCalls.NO_DATA : ShopCalls.OK, "", data);
    }

    /**
     * Sends a coupon of a set ({"couponSetID":..,"user":[{"CustomerId":..,"openId":..}]}) to each
     * customer, as a coupon message in the employee's conversation; refused as a whole when a
     * customer has no WeChat openId.
     */
    private Object sendCoupon(ShopStore.Employee employee, String data) {
        CouponRequest request;
        try {
            request = ShopServer.gson().fromJson(data, CouponRequest.class);
        } catch (RuntimeException e) {
            request = null;
        }
        if (request == null || request.user == null || request.user.isEmpty()) {
            return fail(ShopCalls.MISSING, "请选择客户");
        }
        CouponSet set = couponSet(request.couponSetID, employee.shopId);
        if (set == null) {
            return fail(ShopCalls.MISSING, "积客券不存在");
        }
        for (CouponRequest.User user : request.user) {
            if (user.openId == null || user.openId.isEmpty()) {
                return fail(ShopCalls.MISSING, "客户未绑定微信，不能发送积客券");
            }
        }
        for (CouponRequest.User user : request.user) {
            Conversation c = conversation(employee.id, user.CustomerId);
            if (c == null) {
                c = startConversation(employee, user.CustomerId);
            }
            if (c != null) {
                newMessage(c, false, TYPE_COUPON).couponSetId = set.id;
            }
            sentCoupons.add(new SentCoupon(set.id, employee.shopId, employee.id, user.CustomerId, user.openId, now()));
            set.shared++;
        }
        return ok(null);
    }

    private static class CouponRequest {
        int couponSetID;
        List<User> user;

        static class User {
            int CustomerId;
            String openId;
        }
    }

    private CouponSet couponSet(int id, String shopId) {
        for (CouponSet set : couponSets(shopId)) {
            if (set.id == id) {
                return set;
            }
        }
        return null;
    }

    // ---- WeChat: access token and media ----

    /** The account's access token, a new one when asked or when the last has expired (the old one then stops working). */
    private Map<String, Object> accessToken(boolean refresh) {
        if (refresh || token == null || now() >= tokenExpiresAt) {
            tokenExpiresAt = now() + seed.tokenSeconds;
            token = digest(seed.appId + ":" + seed.appSecret + ":" + System.nanoTime());
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("AccessToken", token);
        data.put("ExpiresIn", tokenExpiresAt - now());
        return data;
    }

    private Object weChat(Request r) {
        // Only the latest token passes this check, so a refresh makes the previous token fail at
        // once. WeChat keeps the previous token working for about five minutes after a new one is
        // issued.
        if (token == null || now() >= tokenExpiresAt || !token.equals(r.get("access_token"))) {
            return weChatError(WX_BAD_TOKEN, "invalid credential, access_token is invalid or not latest");
        }
        switch (r.path) {
            case "/cgi-bin/media/upload":
                String type = r.get("type");
                // Only the type name and a non-empty body are checked here. WeChat also limits
                // each media type's file size and format and refuses files outside them.
                if (!java.util.Arrays.asList(MEDIA_TYPES).contains(type) || "text".equals(type)) {
                    return weChatError(WX_BAD_MEDIA_TYPE, "invalid media type");
                }
                Request.Upload file = r.files.isEmpty() ? null : r.files.values().iterator().next();
                if (file == null || file.bytes.length == 0) {
                    return weChatError(WX_EMPTY_MEDIA, "empty media data");
                }
                Map<String, Object> uploaded = new LinkedHashMap<>();
                uploaded.put("type", type);
                uploaded.put("media_id", keepMedia(file));
                uploaded.put("created_at", now());
                return uploaded;
            case "/cgi-bin/media/get":
                // Kept media stay until load() runs again. WeChat drops temporary media after
                // three days, and for a video it answers with JSON holding a video_url rather than
                // the file's bytes.
                Request.Upload kept = media.get(r.get("media_id"));
                return kept != null ? kept : weChatError(WX_BAD_MEDIA_ID, "invalid media_id");
            default:
                return weChatError(WX_BAD_MEDIA_TYPE, "invalid url " + r.path);
        }
    }

    /** Keeps a file as WeChat media and returns its new media id. */
    private String keepMedia(Request.Upload file) {
        String id = digest(file.fileName + ":" + media.size() + ":" + file.bytes.length).substring(0, 32);
        media.put(id, file);
        return id;
    }

    /** WeChat's error reply: JSON in WeChat's own content type, which the stand-in sends as a typed file. */
    private static Request.Upload weChatError(int code, String msg) {
        Map<String, Object> error = new LinkedHashMap<>();
        error.put("errcode", code);
        error.put("errmsg", msg);
        return new Request.Upload("", WX_JSON, ShopServer.gson().toJson(error).getBytes(StandardCharsets.UTF_8));
    }

    private static String digest(String text) {
        try {
            byte[] sha = MessageDigest.getInstance("SHA-1").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%040x", new BigInteger(1, sha));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static long now() {
        return System.currentTimeMillis() / 1000L;
    }
}
