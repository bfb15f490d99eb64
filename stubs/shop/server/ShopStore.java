// Stand-in for the shop's own server (its data side), which is not part of the app: an in-memory
// store seeded from seed.json. ShopServer answers every request from it.
package shop.server;

import com.google.gson.Gson;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Users, sessions, SMS codes, addresses, the catalogue, carts, orders, coupons, income and
 * withdrawals, kept in memory. The view methods return maps in the JSON shapes of the app's beans;
 * a refused request throws {@link Refusal}. Callers synchronise on the store.
 */
public class ShopStore {
    private static final long HOUR = 3600L * 1000;
    private static final long DAY = 24 * HOUR;
    /** An unpaid order is cancelled this long after it was made. */
    private static final long PAY_TIME = 30 * 60 * 1000L;
    private static final String STORE_NO = "S00000001";
    /** Order states a user may delete. */
    private static final List<String> DELETABLE = Arrays.asList("F", "W", "C", "RS", "Q");

    /** A refused request: the code and the message the app shows. */
    public static class Refusal extends RuntimeException {
        public final String code;

        Refusal(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    public static class Area {
        public int id;
        public String name;
        public List<Area> children = new ArrayList<>();
    }

    /** A sale: it starts {@code day} days from the start day at {@code hour} and runs {@code hours}. */
    public static class Activity {
        public int id, day, hour, hours, images;
        public String name, brandTitle, brandStory, brandTag, notice;
        public long startTime, endTime;
    }

    public static class Size {
        public String size;
        public int stock;
    }

    /** One colour of a style; the colours of a style share {@code group}. */
    public static class Goods {
        public String id, group, code, name, desc, usp, color, relation;
        public BigDecimal price, discountPrice, memberPrice, purchaseCost;
        public int activityId, images;
        public boolean hot, video;
        public List<Size> sizes = new ArrayList<>();
    }

    public static class Video {
        public String relation, goodsId, desc;
        /** Count per action ("view", "save", "detail", "buy"). */
        public Map<String, Integer> counts = new LinkedHashMap<>();
    }

    public static class Gift {
        public int id, images, details;
        public String name, desc;
        public BigDecimal price;
    }

    /** A batch coupon of an activity, valid from fromDays to toDays (days from the start). */
    public static class Coupon {
        public int id, amount, activityId, fromDays, toDays;
        public String name;
        public long startTime, endTime;
    }

    /** A coupon a user has taken; orderId is the unpaid order it is set on. */
    public static class UserCoupon {
        public int couponId;
        public boolean used;
        public String orderId;
        public long takenTime;
    }

    public static class Address {
        public int id, province, city, area;
        public String contacts, mobilePhone, detailedAddress;
        public boolean isDefault;
    }

    public static class CartLine {
        public String goodsId, specsName;
        public int num;
    }

    public static class Income {
        public String nickName, buyerStatus, incomeType;
        public BigDecimal incomeAmount;
        public int daysAgo;
        public long time;
    }

    public static class Withdrawal {
        public BigDecimal applyAmount;
        public String withdrawAccount;
        public int withdrawChannel, daysAgo;
        public long time;
    }

    public static class ShareRecord {
        public String wxUid, goodsId, goodsName, picType, forwardChannel;
        public long time;
    }

    public static class User {
        public String phone, password, nickName, headImage, wxUid, wxCode, sessionId, inviteCode,
                parentInviteCode, wxUserInviteCode, personName, weixinId, alipayId;
        /** 2 = VIP. */
        public int userStatus;
        public BigDecimal preIncome = BigDecimal.ZERO;
        public List<Address> addresses = new ArrayList<>();
        public List<UserCoupon> coupons = new ArrayList<>();
        public List<Income> incomes = new ArrayList<>();
        public List<Withdrawal> withdrawals = new ArrayList<>();
        public List<CartLine> cart = new ArrayList<>();
        /** Seed only: the user's paid orders at start (made hoursAgo, not before their sale). */
        List<SeedOrder> orders;
    }

    /** A snapshot of one goods (or gift) line as ordered. */
    public static class OrderLine {
        public String goodsId, name, code, color, specsName, pic;
        public BigDecimal price, originalPrice;
        public int num;
    }

    /**
     * type "1" goods, "2" VIP gift. status: W to pay, S paid, C/Q cancelled, AU refund in review
     * (also F, RW, RU, RS, RF as the app names them). logisticStatus: LW to send, LU sent, LS received.
     */
    public static class Order {
        public String id, type, status = "W", logisticStatus = "LW", name;
        public String contacts = "", mobilePhone = "", detailedAddress = "", userAddressId = "",
                remark = "", logisticsName = "", logisticsNo = "";
        public User user;
        public int activityId, couponId;
        public long createTime, expireTime;
        public BigDecimal price = BigDecimal.ZERO;
        public boolean stockReduced, deleted;
        public List<OrderLine> lines = new ArrayList<>();
    }

    static class SeedOrder {
        String goodsId, specsName, logisticStatus, logisticsName, logisticsNo;
        int num, couponId, hoursAgo;
    }

    static class Seed {
        App app;
        List<String> banners;
        List<Area> areas;
        List<Activity> activities;
        List<Goods> goods;
        List<Video> videos;
        List<Gift> vipGifts;
        List<Coupon> coupons;
        List<User> users;
    }

    static class App {
        String appVer, file;
    }

    /**
     * Sale, coupon, income, withdrawal and seed-order times are all counted from this instant or
     * its day. Each new store therefore places the sales at the same offsets from today rather
     * than on fixed dates.
     */
    private final long startTime = System.currentTimeMillis();
    private final Random random = new Random();
    private String baseUrl = "";
    private final App app;
    private final List<String> banners;
    private final List<Area> provinces;
    private final Map<Integer, Area> areas = new HashMap<>();
    private final Map<Integer, Activity> activities = new LinkedHashMap<>();
    private final Map<String, Goods> goods = new LinkedHashMap<>();
    private final Map<String, Video> videos = new LinkedHashMap<>();
    private final Map<Integer, Gift> gifts = new LinkedHashMap<>();
    private final Map<Integer, Coupon> coupons = new LinkedHashMap<>();
    private final List<User> users = new ArrayList<>();
    private final Map<String, User> sessions = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, Order> orders = new LinkedHashMap<>();
    private final List<ShareRecord> shares = new ArrayList<>();
    private int nextAddressId = 1;
    private int nextOrderNo = 1;

    public ShopStore(String seedJson) {
        Seed seed = new Gson().fromJson(seedJson, Seed.class);
        app = seed.app;
        banners = seed.banners;
        provinces = seed.areas;
        indexAreas(provinces);
        long day0 = startOfDay(startTime);
        for (Activity a : seed.activities) {
            a.startTime = day0 + a.day * DAY + a.hour * HOUR;
            a.endTime = a.startTime + a.hours * HOUR;
            activities.put(a.id, a);
        }
        for (Goods g : seed.goods) {
            goods.put(g.id, g);
        }
        for (Video v : seed.videos) {
            videos.put(v.relation, v);
            goods.get(v.goodsId).relation = v.relation;
        }
        for (Gift g : seed.vipGifts) {
            gifts.put(g.id, g);
        }
        for (Coupon c : seed.coupons) {
            c.startTime = day0 + c.fromDays * DAY;
            // A coupon ends at the last millisecond before day toDays. Example: fromDays 0, toDays
            // 2 gives a coupon valid from today's midnight until just before midnight two days
            // later.
            c.endTime = day0 + c.toDays * DAY - 1;
            coupons.put(c.id, c);
        }
        for (User u : seed.users) {
            loadUser(u);
        }
    }

    private void indexAreas(List<Area> list) {
        for (Area a : list) {
            areas.put(a.id, a);
            indexAreas(a.children);
        }
    }

    private void loadUser(User u) {
        users.add(u);
        if (u.sessionId != null) {
            sessions.put(u.sessionId, u);
        }
        for (Address a : u.addresses) {
            nextAddressId = Math.max(nextAddressId, a.id + 1);
        }
        for (UserCoupon c : u.coupons) {
            // A seeded coupon counts as taken at the moment its coupon starts, since the seed
            // gives no taking time of its own.
            c.takenTime = coupons.get(c.couponId).startTime;
        }
        for (Income i : u.incomes) {
            i.time = startTime - i.daysAgo * DAY;
        }
        for (Withdrawal w : u.withdrawals) {
            w.time = startTime - w.daysAgo * DAY;
        }
        if (u.orders == null) {
            return;
        }
        for (SeedOrder s : u.orders) {
            Goods g = goods(s.goodsId);
            Order o = newOrder(u, "1", g.activityId, activities.get(g.activityId).name);
            o.lines.add(line(u, g, s.specsName, s.num));
            total(o);
            o.createTime = Math.max(activities.get(g.activityId).startTime, startTime - s.hoursAgo * HOUR);
            o.expireTime = o.createTime + PAY_TIME;
            setAddress(o, defaultAddress(u));
            if (s.couponId > 0) {
                userCoupon(u, s.couponId).orderId = o.id;
                o.couponId = s.couponId;
            }
            settle(o);
            o.stockReduced = true;
            o.logisticStatus = s.logisticStatus;
            o.logisticsName = s.logisticsName;
            o.logisticsNo = s.logisticsNo;
        }
        u.orders = null;
    }

    // ---- test accessors ----

    /** The last SMS code issued to the phone and not yet used, or null. */
    public synchronized String smsCodeFor(String phone) {
        return smsCodes.get(phone);
    }

    public synchronized User userByPhone(String phone) {
        for (User u : users) {
            if (phone.equals(u.phone)) {
                return u;
            }
        }
        return null;
    }

    public synchronized User userByWxUid(String wxUid) {
        for (User u : users) {
            if (wxUid.equals(u.wxUid)) {
                return u;
            }
        }
        return null;
    }

    /** The user's orders (deleted ones too), oldest first. */
    public synchronized List<Order> ordersOf(User user) {
        List<Order> list = new ArrayList<>();
        for (Order o : orders.values()) {
            if (o.user == user) {
                list.add(refresh(o));
            }
        }
        return list;
    }

    public synchronized Order orderById(String id) {
        return orders.get(id);
    }

    public synchronized Goods goodsById(String id) {
        return goods.get(id);
    }

    public synchronized Video videoByRelation(String relation) {
        return videos.get(relation);
    }

    public synchronized List<ShareRecord> shareRecords() {
        return new ArrayList<>(shares);
    }

    /** What the user can withdraw: income less withdrawals. */
    public synchronized BigDecimal balanceOf(User user) {
        BigDecimal sum = BigDecimal.ZERO;
        for (Income i : user.incomes) {
            sum = sum.add(i.incomeAmount);
        }
        return sum.subtract(withdrawn(user));
    }

    /** The shop sends a paid order: it moves from "to send" to "sent". */
    public synchronized void ship(String orderId, String logisticsName, String logisticsNo) {
        Order o = order(orderId);
        if (!"S".equals(o.status) || !"LW".equals(o.logisticStatus)) {
            throw new Refusal("400", "订单不是待发货状态");
        }
        o.logisticStatus = "LU";
        o.logisticsName = logisticsName;
        o.logisticsNo = logisticsNo;
    }

    // ---- helpers ----

    void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    String appFile() {
        return app.file;
    }

    String url(String imageName) {
        return baseUrl + "img/" + imageName + ".png";
    }

    static Map<String, Object> obj(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    /** The amount with two decimals; a price the goods lack (a null member price) is "". */
    static String money(BigDecimal value) {
        return value == null ? "" : value.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    private static String empty(String s) {
        return s == null ? "" : s;
    }

    private static boolean isEmpty(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static long startOfDay(long time) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    private String hex(int digits) {
        StringBuilder sb = new StringBuilder();
        while (sb.length() < digits) {
            sb.append(Integer.toHexString(random.nextInt(16)));
        }
        return sb.toString();
    }

    private static int parseInt(String s, String message) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            throw new Refusal("400", message);
        }
    }

    // ---- users and sessions ----

    /** The user named by wxUid, else the one of the session. */
    User findUser(String wxUid, String sessionId) {
        if (!isEmpty(wxUid)) {
            User u = userByWxUid(wxUid);
            if (u == null) {
                throw new Refusal("401", "用户不存在，请重新登录");
            }
            return u;
        }
        User u = sessionId == null ? null : sessions.get(sessionId);
        if (u == null) {
            throw new Refusal("401", "请先登录");
        }
        return u;
    }

    private User userByInviteCode(String code) {
        for (User u : users) {
            if (code != null && code.equals(u.inviteCode)) {
                return u;
            }
        }
        return null;
    }

    private User newUser(String phone, String wxCode) {
        User u = new User();
        u.phone = phone;
        u.wxCode = wxCode;
        u.wxUid = "wx" + hex(16);
        do {
            u.inviteCode = hex(6);
        } while (userByInviteCode(u.inviteCode) != null);
        u.nickName = phone != null ? "用户" + phone.substring(7) : "微信用户" + u.inviteCode;
        u.headImage = "head_" + u.wxUid;
        users.add(u);
        return u;
    }

    private String newSession(User u) {
        u.sessionId = "s" + hex(24);
        sessions.put(u.sessionId, u);
        return u.sessionId;
    }

    Map<String, Object> sendSmsCode(String phone) {
        if (phone == null || !phone.matches("1\\d{10}")) {
            throw new Refusal("400", "手机号码格式不正确");
        }
        // The six-digit code is only kept in memory, where smsCodeFor reads it back; no SMS is
        // sent. A new request for the same phone replaces the earlier code.
        smsCodes.put(phone, String.format("%06d", random.nextInt(1000000)));
        return obj();
    }

    /** Checks the code last sent to the phone and uses it up. */
    private void useSmsCode(String phone, String code) {
        String sent = phone == null ? null : smsCodes.get(phone);
        if (sent == null || !sent.equals(code)) {
            throw new Refusal("400", "验证码错误");
        }
        smsCodes.remove(phone);
    }

    Map<String, Object> smsLogin(String phone, String code) {
        useSmsCode(phone, code);
        User u = userByPhone(phone);
        if (u == null) {
            u = newUser(phone, null);
        }
        return obj("sessionId", newSession(u), "wxUid", u.wxUid, "password", u.password,
                "nickName", u.nickName, "headImage", url(u.headImage));
    }

    /** WeChat login: the auth code names a known user, or a new one is made for it. */
    Map<String, Object> wxLogin(String code) {
        // No WeChat service is asked here: any non-empty code is accepted as it is. A code seen
        // before returns the same user, and an unknown one makes a new user.
        if (isEmpty(code)) {
            throw new Refusal("400", "微信授权失败");
        }
        User user = null;
        for (User u : users) {
            if (code.equals(u.wxCode)) {
                user = u;
            }
        }
        if (user == null) {
            user = newUser(null, code);
        }
        newSession(user);
        return obj("userInfo", obj("nickName", user.nickName, "headImage", url(user.headImage),
                        "inviteCode", user.inviteCode, "parentInviteCode", user.parentInviteCode,
                        "wxUid", user.wxUid, "verifyPhone", user.phone),
                "verifyPhone", user.phone, "userStatus", user.userStatus, "sessionId", user.sessionId,
                "wxUid", user.wxUid, "wxUserInviteCode", user.wxUserInviteCode);
    }

    Map<String, Object> userView(User u) {
        return obj("verifyPhone", u.phone, "wxUid", u.wxUid, "nickName", u.nickName,
                "headImage", url(u.headImage), "userStatus", u.userStatus, "inviteCode", u.inviteCode,
                "parentInviteCode", u.parentInviteCode);
    }

    /** Password change (old password checked when sent) and nickname change. */
    void modifyPassword(User u, String oldPassword, String newPassword, String nickName) {
        if (nickName == null && newPassword == null) {
            throw new Refusal("400", "没有要修改的内容");
        }
        if (nickName != null && isEmpty(nickName)) {
            throw new Refusal("400", "昵称不能为空");
        }
        if (newPassword != null) {
            if (isEmpty(newPassword)) {
                throw new Refusal("400", "密码不能为空");
            }
            if (oldPassword != null && u.password != null && !u.password.equals(oldPassword)) {
                throw new Refusal("400", "原密码错误");
            }
            u.password = newPassword;
        }
        if (nickName != null) {
            u.nickName = nickName.trim();
        }
    }

    void modifyPasswordByCode(String phone, String code, String password) {
        User u = phone == null ? null : userByPhone(phone);
        if (u == null) {
            throw new Refusal("404", "该手机号未注册");
        }
        if (isEmpty(password)) {
            throw new Refusal("400", "密码不能为空");
        }
        useSmsCode(phone, code);
        u.password = password;
    }

    void completeInfo(User u, String personName, String phone, String code, String weixinId, String alipayId) {
        if (isEmpty(personName) || isEmpty(weixinId)) {
            throw new Refusal("400", "请填写姓名和微信号");
        }
        useSmsCode(phone, code);
        u.personName = personName;
        u.weixinId = weixinId;
        u.alipayId = alipayId;
        if (u.phone == null) {
            u.phone = phone;
        }
    }

    Map<String, Object> inviteInfo(String code) {
        User inviter = userByInviteCode(code);
        if (inviter == null) {
            throw new Refusal("404", "邀请码不存在");
        }
        return obj("nickName", inviter.nickName, "headImage", url(inviter.headImage));
    }

    void bindInviteCode(User u, String code) {
        User inviter = userByInviteCode(code);
        if (inviter == null) {
            throw new Refusal("404", "邀请码不存在，请核对后重新输入");
        }
        if (inviter == u) {
            throw new Refusal("400", "不能填写自己的邀请码");
        }
        if (!isEmpty(u.parentInviteCode) && !u.parentInviteCode.equals(code)) {
            throw new Refusal("400", "您已绑定推荐人，不能更换");
        }
        u.parentInviteCode = code;
    }

    /**
     * A QR code picture for a mini-program page and scene. The URL ends in '#': the app appends an
     * image-host query with a raw '|', which then stays a fragment and is not sent.
     */
    Map<String, Object> qrcode(String page, String scene) {
        // The URL leads to the server's generated one-colour picture, so it carries no readable QR
        // code.
        String name = "qr_" + Integer.toHexString((empty(page) + "?" + empty(scene)).hashCode());
        return obj("imgUrl", url(name) + "#");
    }

    Map<String, Object> appVersion() {
        return obj("appVer", app.appVer, "appUrl", baseUrl + "files/" + app.file);
    }

    // ---- catalogue ----

    /** 0 not started, 1 on sale, 2 ended. */
    private static int status(Activity a) {
        long now = System.currentTimeMillis();
        return now < a.startTime ? 0 : now < a.endTime ? 1 : 2;
    }

    Activity activity(int id) {
        Activity a = activities.get(id);
        if (a == null) {
            throw new Refusal("404", "活动不存在");
        }
        return a;
    }

    Goods goods(String id) {
        Goods g = id == null ? null : goods.get(id);
        if (g == null) {
            throw new Refusal("404", "商品不存在");
        }
        return g;
    }

    private static Size size(Goods g, String specsName) {
        for (Size s : g.sizes) {
            if (s.size.equals(specsName)) {
                return s;
            }
        }
        throw new Refusal("400", "请选择商品属性");
    }

    private List<String> imageUrls(String prefix, int count) {
        List<String> list = new ArrayList<>();
        for (int i = 1; i <= count; i++) {
            list.add(url(prefix + i));
        }
        return list;
    }

    private String goodsPic(Goods g) {
        return url("goods_" + g.id + "_1");
    }

    private String videoUrl(String name) {
        return baseUrl + "media/" + name + ".mp4";
    }

    private static String rate(BigDecimal part, BigDecimal whole) {
        return part.multiply(BigDecimal.TEN).divide(whole, 1, RoundingMode.HALF_UP).toPlainString();
    }

    Map<String, Object> activityView(Activity a) {
        List<String> images = imageUrls("act_" + a.id + "_", a.images);
        List<Object> imageList = new ArrayList<>();
        for (String u : images) {
            imageList.add(obj("mediaUrl", u));
        }
        StringBuilder joined = new StringBuilder();
        for (String u : images) {
            joined.append(joined.length() > 0 ? "," : "").append(u);
        }
        return obj("id", a.id, "name", a.name, "brandTitle", a.brandTitle, "brandStory", a.brandStory,
                "brandTag", a.brandTag, "imgUrl", url("brand_" + a.id), "imageActivityList", joined.toString(),
                "imageList", imageList, "notice", a.notice, "startTime", a.startTime, "endTime", a.endTime,
                "status", status(a));
    }

    /** Home page: banners, the sales on now and the ones to come. */
    Map<String, Object> index() {
        List<Object> banner = new ArrayList<>();
        for (String b : banners) {
            banner.add(obj("type", 0, "url", url(b)));
        }
        List<Object> sell = new ArrayList<>();
        List<Object> exhibition = new ArrayList<>();
        for (Activity a : activities.values()) {
            if (status(a) == 1) {
                sell.add(activityView(a));
            } else if (status(a) == 0) {
                exhibition.add(activityView(a));
            }
        }
        return obj("banner", banner, "sellList", sell, "exhibitionList", exhibition);
    }

    private List<Object> sizeViews(Goods g) {
        List<Object> list = new ArrayList<>();
        for (Size s : g.sizes) {
            list.add(obj("specsName", s.size, "stockNum", String.valueOf(s.stock)));
        }
        return list;
    }

    private List<Object> colourViews(Goods g) {
        List<Object> list = new ArrayList<>();
        for (Goods other : goods.values()) {
            if (other == g || (g.group != null && g.group.equals(other.group))) {
                list.add(obj("goods_id", other.id, "goods_color", other.color));
            }
        }
        return list;
    }

    private List<Object> imageViews(List<String> urls) {
        List<Object> list = new ArrayList<>();
        for (String u : urls) {
            list.add(obj("url", u));
        }
        return list;
    }

    private static int stock(Goods g) {
        int sum = 0;
        for (Size s : g.sizes) {
            sum += s.stock;
        }
        return sum;
    }

    /** GoodsBean: a row of a goods list. */
    Map<String, Object> goodsView(Goods g) {
        Activity a = activities.get(g.activityId);
        return obj("goods_id", g.id, "goods_code", g.code, "goods_name", g.name, "goods_pic", goodsPic(g),
                "goods_desc", g.desc, "goods_color", g.color, "goods_price", money(g.price),
                "discount_price", money(g.discountPrice), "discount_rate", rate(g.discountPrice, g.price),
                "member_price", money(g.memberPrice), "member_rate", rate(g.memberPrice, g.price),
                "purchase_cost", money(g.purchaseCost), "activityName", a.name,
                "activityStatus", status(a) == 1 ? 1 : 0, "soldout", stock(g) == 0 ? 1 : 0,
                "relation", g.relation == null ? 0L : Long.parseLong(g.relation), "usp", g.usp,
                "videoUrl", g.video ? videoUrl("goods_" + g.id) : "",
                "goodsImages", imageViews(imageUrls("goods_" + g.id + "_", g.images)),
                "goodsSize", sizeViews(g), "goodsColour", colourViews(g));
    }

    /** GoodsDetailBean of a goods. */
    Map<String, Object> detailView(Goods g) {
        return obj("goodsId", g.id, "goodsName", g.name, "goodsCode", g.code, "goodsDesc", g.desc,
                "goodsPic", goodsPic(g), "goodsColor", g.color, "goodsPrice", money(g.price),
                "discountPrice", money(g.discountPrice), "memberPrice", money(g.memberPrice),
                "originalPrice", money(g.price), "activityId", g.activityId,
                "videoUrl", g.video ? videoUrl("goods_" + g.id) : "", "stockNum", stock(g),
                "goodsStock", sizeViews(g), "goodsColour", colourViews(g),
                "goodsImages", imageViews(imageUrls("goods_" + g.id + "_", g.images)), "checked", false);
    }

    List<Object> goodsList(int activityId) {
        activity(activityId);
        List<Object> list = new ArrayList<>();
        for (Goods g : goods.values()) {
            if (g.activityId == activityId) {
                list.add(goodsView(g));
            }
        }
        return list;
    }

    /** Goods of the activity (all goods for none) whose name or code holds the text. */
    List<Object> search(int activityId, String text) {
        if (isEmpty(text)) {
            throw new Refusal("400", "请输入搜索内容");
        }
        List<Object> list = new ArrayList<>();
        for (Goods g : goods.values()) {
            if ((activityId == 0 || g.activityId == activityId)
                    && (g.name.contains(text.trim()) || g.code.equalsIgnoreCase(text.trim()))) {
                list.add(goodsView(g));
            }
        }
        return list;
    }

    /** Hot goods whose sale starts within [start, end] (all hot goods when no range is given). */
    List<Object> hots(long start, long end) {
        List<Object> list = new ArrayList<>();
        for (Goods g : goods.values()) {
            Activity a = activities.get(g.activityId);
            if (!g.hot || (end > 0 && (a.startTime < start || a.startTime > end))) {
                continue;
            }
            list.add(obj("goodsId", g.id, "goodsName", g.name, "goods_code", g.code, "goodsPic", goodsPic(g),
                    "goodsDetail", g.desc, "goodsDesc", g.desc, "goodsColor", g.color, "goodsPrice", g.price,
                    "discountPrice", g.discountPrice, "discountRate", rate(g.discountPrice, g.price),
                    "memberPrice", g.memberPrice, "memberRate", new BigDecimal(rate(g.memberPrice, g.price)),
                    "purchase_cost", g.purchaseCost, "stockNum", stock(g), "soldout", stock(g) == 0 ? 1 : 0,
                    "hotSale", 1, "activityId", g.activityId, "storeNo", STORE_NO, "category_id", 1,
                    "brand_id", g.activityId, "relation", g.relation, "presaleTime", a.startTime,
                    "soldon_time", a.endTime));
        }
        return list;
    }

    /** Takes a paid order's goods off the stock, once. */
    Map<String, Object> reduceStock(Order o) {
        if (!"S".equals(o.status)) {
            throw new Refusal("400", "订单未支付");
        }
        if (!o.stockReduced) {
            for (OrderLine l : o.lines) {
                if (l.goodsId != null) {
                    Size s = size(goods(l.goodsId), l.specsName);
                    s.stock = Math.max(0, s.stock - l.num);
                }
            }
            o.stockReduced = true;
        }
        return orderDetailView(o);
    }

    /** Records a share; answers how many shares the user has made. */
    int share(User u, String goodsId, String goodsName, String picType, String forwardChannel) {
        ShareRecord r = new ShareRecord();
        r.wxUid = u.wxUid;
        r.goodsId = goodsId;
        r.goodsName = goodsName;
        r.picType = picType;
        r.forwardChannel = forwardChannel;
        r.time = System.currentTimeMillis();
        shares.add(r);
        int count = 0;
        for (ShareRecord s : shares) {
            count += u.wxUid.equals(s.wxUid) ? 1 : 0;
        }
        return count;
    }

    List<Object> videos() {
        List<Object> list = new ArrayList<>();
        for (Video v : videos.values()) {
            Goods g = goods(v.goodsId);
            Activity a = activities.get(g.activityId);
            list.add(obj("videoUrl", videoUrl("video_" + v.relation), "videoDesc", v.desc,
                    "bgimgUrl", url("video_" + v.relation), "relation", v.relation, "activityId", a.id,
                    "activityName", a.name, "status", status(a), "goodsId", Integer.parseInt(g.id),
                    "goodsName", g.name, "usp", g.usp));
        }
        return list;
    }

    void countVideo(String relation, String actionType) {
        Video v = relation == null ? null : videos.get(relation);
        if (v == null) {
            throw new Refusal("404", "视频不存在");
        }
        if (isEmpty(actionType)) {
            throw new Refusal("400", "缺少行为类型");
        }
        Integer n = v.counts.get(actionType);
        v.counts.put(actionType, n == null ? 1 : n + 1);
    }

    List<Object> gifts() {
        List<Object> list = new ArrayList<>();
        for (Gift g : gifts.values()) {
            StringBuilder detail = new StringBuilder();
            for (String u : imageUrls("gift_" + g.id + "_detail_", g.details)) {
                detail.append(detail.length() > 0 ? "," : "").append(u);
            }
            list.add(obj("goodsId", g.id, "goodsName", g.name, "goodsPrice", money(g.price), "goodsDesc", g.desc,
                    "goodsPic", url("gift_" + g.id + "_1"), "goodsDetail", detail.toString(),
                    "goodsImages", imageViews(imageUrls("gift_" + g.id + "_", g.images))));
        }
        return list;
    }

    // ---- coupons ----

    private static boolean expired(Coupon c) {
        return System.currentTimeMillis() > c.endTime;
    }

    private UserCoupon userCoupon(User u, int couponId) {
        for (UserCoupon c : u.coupons) {
            if (c.couponId == couponId) {
                return c;
            }
        }
        return null;
    }

    private List<Coupon> batch(int activityId) {
        List<Coupon> list = new ArrayList<>();
        for (Coupon c : coupons.values()) {
            if (c.activityId == activityId && !expired(c)) {
                list.add(c);
            }
        }
        return list;
    }

    private static Map<String, Object> couponView(Coupon c) {
        return obj("id", c.id, "name", c.name, "couponAmount", c.amount, "startTime", c.startTime,
                "endTime", c.endTime);
    }

    Map<String, Object> activityCoupon(int activityId) {
        boolean has = !batch(activityId).isEmpty();
        return obj("couponFlag", has ? 1 : 0, "couponUrl", has ? url("coupon_" + activityId) : "");
    }

    /** The coupons of an activity a user can take. */
    List<Object> batchList(int activityId) {
        activity(activityId);
        List<Object> list = new ArrayList<>();
        for (Coupon c : batch(activityId)) {
            list.add(couponView(c));
        }
        return list;
    }

    /** Takes the coupons of the comma-separated ids; answers the ones newly taken. */
    List<Object> takeCoupons(User u, String ids) {
        if (isEmpty(ids)) {
            throw new Refusal("400", "没有可领取的优惠券");
        }
        List<Object> taken = new ArrayList<>();
        for (String id : ids.split(",")) {
            Coupon c = coupons.get(parseInt(id, "优惠券不存在"));
            if (c == null || expired(c)) {
                throw new Refusal("404", "优惠券不存在或已过期");
            }
            if (userCoupon(u, c.id) == null) {
                UserCoupon uc = new UserCoupon();
                uc.couponId = c.id;
                uc.takenTime = System.currentTimeMillis();
                u.coupons.add(uc);
                taken.add(couponView(c));
            }
        }
        return taken;
    }

    /** filter 1 unused, 2 used, 3 expired. */
    List<Object> myCoupons(User u, String filter) {
        List<Object> list = new ArrayList<>();
        for (UserCoupon uc : u.coupons) {
            Coupon c = coupons.get(uc.couponId);
            String kind = uc.used ? "2" : expired(c) ? "3" : "1";
            if (kind.equals(filter)) {
                List<Object> related = new ArrayList<>();
                related.add(activityView(activities.get(c.activityId)));
                Map<String, Object> view = couponView(c);
                view.remove("id");
                view.put("pcuStartTime", String.valueOf(uc.takenTime));
                view.put("pcuEndTime", String.valueOf(c.endTime));
                view.put("relatedActivity", related);
                list.add(view);
            }
        }
        return list;
    }

    private boolean usable(Order o, UserCoupon uc) {
        Coupon c = coupons.get(uc.couponId);
        return "W".equals(o.status) && "1".equals(o.type) && !uc.used && !expired(c)
                && System.currentTimeMillis() >= c.startTime && c.activityId == o.activityId
                && (uc.orderId == null || uc.orderId.equals(o.id));
    }

    /** The owner's unused coupons, each marked whether this order can take it. */
    List<Object> couponsForOrder(Order o) {
        refresh(o);
        List<Object> list = new ArrayList<>();
        for (UserCoupon uc : o.user.coupons) {
            Coupon c = coupons.get(uc.couponId);
            if (!uc.used && !expired(c)) {
                Map<String, Object> view = couponView(c);
                view.put("orderAble", usable(o, uc) ? 1 : 0);
                list.add(view);
            }
        }
        return list;
    }

    /** action "1" sets the coupon on the unpaid order, "2" takes it off. */
    List<Object> useCoupon(Order o, String action, String couponId) {
        refresh(o);
        if (!"W".equals(o.status)) {
            throw new Refusal("400", "订单状态不可修改");
        }
        if ("2".equals(action)) {
            releaseCoupon(o);
        } else if ("1".equals(action)) {
            UserCoupon uc = userCoupon(o.user, parseInt(couponId, "优惠券不存在"));
            if (uc == null) {
                throw new Refusal("404", "优惠券不存在");
            }
            if (!usable(o, uc)) {
                throw new Refusal("400", "该优惠券不可用于此订单");
            }
            releaseCoupon(o);
            uc.orderId = o.id;
            o.couponId = uc.couponId;
        } else {
            throw new Refusal("400", "操作类型有误");
        }
        return couponsForOrder(o);
    }

    private void releaseCoupon(Order o) {
        UserCoupon uc = o.couponId == 0 ? null : userCoupon(o.user, o.couponId);
        if (uc != null && !uc.used) {
            uc.orderId = null;
        }
        o.couponId = 0;
    }

    private int couponAmount(Order o) {
        return o.couponId == 0 ? 0 : coupons.get(o.couponId).amount;
    }

    // ---- cart ----

    private static BigDecimal userPrice(User u, Goods g) {
        return u.userStatus == 2 ? g.memberPrice : g.discountPrice;
    }

    /** The sale of the goods must be on. */
    private void checkOnSale(Goods g) {
        int status = status(activities.get(g.activityId));
        if (status != 1) {
            throw new Refusal("400", status == 0 ? "活动尚未开始" : "活动已结束");
        }
    }

    private CartLine cartLine(User u, String goodsId, String specsName) {
        for (CartLine l : u.cart) {
            if (l.goodsId.equals(goodsId) && l.specsName.equals(specsName)) {
                return l;
            }
        }
        return null;
    }

    /** GoodsDetailBean of a cart line: the goods with the chosen size, amount and this user's price. */
    private Map<String, Object> cartLineView(User u, CartLine l) {
        Goods g = goods(l.goodsId);
        Map<String, Object> view = detailView(g);
        view.put("goodsPrice", money(userPrice(u, g)));
        view.put("specsName", l.specsName);
        view.put("goodsNum", l.num);
        view.put("stockNum", size(g, l.specsName).stock);
        return view;
    }

    /** The cart grouped by sale. */
    List<Object> cart(User u) {
        Map<Integer, List<Object>> groups = new LinkedHashMap<>();
        for (CartLine l : u.cart) {
            int activityId = goods(l.goodsId).activityId;
            if (!groups.containsKey(activityId)) {
                groups.put(activityId, new ArrayList<>());
            }
            groups.get(activityId).add(cartLineView(u, l));
        }
        List<Object> list = new ArrayList<>();
        for (Map.Entry<Integer, List<Object>> e : groups.entrySet()) {
            Activity a = activities.get(e.getKey());
            list.add(obj("activityId", String.valueOf(a.id), "activityName", a.name,
                    "activityEndTime", a.endTime, "list", e.getValue(), "checked", false));
        }
        return list;
    }

    private int amount(String goodsNum) {
        int num = parseInt(goodsNum == null ? "" : goodsNum, "商品数量有误");
        if (num < 1) {
            throw new Refusal("400", "商品数量有误");
        }
        return num;
    }

    Map<String, Object> addToCart(User u, String goodsId, String specsName, String goodsNum) {
        Goods g = goods(goodsId);
        Size s = size(g, specsName);
        int num = amount(goodsNum);
        checkOnSale(g);
        CartLine l = cartLine(u, goodsId, specsName);
        if ((l == null ? 0 : l.num) + num > s.stock) {
            throw new Refusal("400", "库存不足");
        }
        if (l == null) {
            l = new CartLine();
            l.goodsId = goodsId;
            l.specsName = specsName;
            u.cart.add(l);
        }
        l.num += num;
        return cartLineView(u, l);
    }

    /** Sets the goods, size and amount of the line named by the old goods and size. */
    Map<String, Object> modifyCart(User u, String oldGoodsId, String oldSpecsName, String goodsId,
                                   String specsName, String goodsNum) {
        CartLine l = cartLine(u, empty(oldGoodsId), empty(oldSpecsName));
        if (l == null) {
            throw new Refusal("404", "购物车中没有该商品");
        }
        Goods g = goods(goodsId);
        int num = amount(goodsNum);
        if (num > size(g, specsName).stock) {
            throw new Refusal("400", "库存不足");
        }
        l.goodsId = goodsId;
        l.specsName = specsName;
        l.num = num;
        return cartLineView(u, l);
    }

    Map<String, Object> removeFromCart(User u, String goodsId, String specsName) {
        CartLine l = cartLine(u, empty(goodsId), empty(specsName));
        if (l == null) {
            throw new Refusal("404", "购物车中没有该商品");
        }
        Map<String, Object> view = cartLineView(u, l);
        u.cart.remove(l);
        return view;
    }

    // ---- orders ----

    private Order newOrder(User u, String type, int activityId, String name) {
        Order o = new Order();
        // The date prefix is the day the store started, not the day of the order, and the counter
        // restarts at 0001 with each new store.
        o.id = new SimpleDateFormat("yyyyMMdd").format(new Date(startTime)) + String.format("%04d", nextOrderNo++);
        o.user = u;
        o.type = type;
        o.activityId = activityId;
        o.name = name;
        o.createTime = System.currentTimeMillis();
        o.expireTime = o.createTime + PAY_TIME;
        orders.put(o.id, o);
        return o;
    }

    private OrderLine line(User u, Goods g, String specsName, int num) {
        OrderLine l = new OrderLine();
        l.goodsId = g.id;
        l.name = g.name;
        l.code = g.code;
        l.color = g.color;
        l.specsName = specsName;
        l.pic = "goods_" + g.id + "_1";
        l.price = userPrice(u, g);
        l.originalPrice = g.price;
        l.num = num;
        return l;
    }

    private static void total(Order o) {
        o.price = BigDecimal.ZERO;
        for (OrderLine l : o.lines) {
            o.price = o.price.add(l.price.multiply(BigDecimal.valueOf(l.num)));
        }
    }

    private Address defaultAddress(User u) {
        for (Address a : u.addresses) {
            if (a.isDefault) {
                return a;
            }
        }
        return u.addresses.isEmpty() ? null : u.addresses.get(0);
    }

    private static void setAddress(Order o, Address a) {
        if (a != null) {
            o.contacts = a.contacts;
            o.mobilePhone = a.mobilePhone;
            o.detailedAddress = a.detailedAddress;
            o.userAddressId = String.valueOf(a.id);
        }
    }

    Order order(String id) {
        Order o = id == null ? null : orders.get(id);
        if (o == null || o.deleted) {
            throw new Refusal("404", "订单不存在");
        }
        return refresh(o);
    }

    /** An unpaid order past its time is cancelled. */
    private Order refresh(Order o) {
        if ("W".equals(o.status) && System.currentTimeMillis() > o.expireTime) {
            o.status = "Q";
            releaseCoupon(o);
        }
        return o;
    }

    private void checkStock(Order o) {
        for (OrderLine l : o.lines) {
            if (l.goodsId != null && size(goods(l.goodsId), l.specsName).stock < l.num) {
                throw new Refusal("400", "库存不足：" + l.name + " " + l.specsName);
            }
        }
    }

    /** An order of the cart lines named by the items (goodsId and specsName), which leave the cart. */
    Map<String, Object> orderFromCart(User u, List<String[]> items) {
        if (u.cart.isEmpty()) {
            throw new Refusal("400", "购物车为空");
        }
        if (items.isEmpty()) {
            throw new Refusal("400", "请选择要结算的商品");
        }
        List<CartLine> chosen = new ArrayList<>();
        for (String[] item : items) {
            CartLine l = cartLine(u, empty(item[0]), empty(item[1]));
            if (l == null) {
                throw new Refusal("400", "购物车中没有所选商品");
            }
            checkOnSale(goods(l.goodsId));
            chosen.add(l);
        }
        Activity a = activities.get(goods(chosen.get(0).goodsId).activityId);
        Order o = newOrder(u, "1", a.id, a.name);
        for (CartLine l : chosen) {
            o.lines.add(line(u, goods(l.goodsId), l.specsName, l.num));
        }
        try {
            checkStock(o);
        } catch (Refusal r) {
            orders.remove(o.id);
            throw r;
        }
        total(o);
        setAddress(o, defaultAddress(u));
        u.cart.removeAll(chosen);
        return obj("orderId", o.id);
    }

    /** "Buy now": an order of one goods; the cart stays as it is. */
    Map<String, Object> orderNow(User u, String goodsId, String specsName, String goodsNum) {
        Goods g = goods(goodsId);
        Size s = size(g, specsName);
        int num = amount(goodsNum);
        checkOnSale(g);
        if (num > s.stock) {
            throw new Refusal("400", "库存不足");
        }
        Activity a = activities.get(g.activityId);
        Order o = newOrder(u, "1", a.id, a.name);
        o.lines.add(line(u, g, specsName, num));
        total(o);
        setAddress(o, defaultAddress(u));
        return obj("orderId", o.id);
    }

    /** An order of a VIP gift, sent to the given address. */
    Map<String, Object> orderVip(User u, int giftId, int addressId, String contacts, String mobilePhone,
                                 String detailedAddress) {
        Gift g = gifts.get(giftId);
        if (g == null) {
            throw new Refusal("404", "礼包不存在");
        }
        if (u.userStatus == 2) {
            throw new Refusal("400", "您已经是代购了");
        }
        if (isEmpty(contacts) || isEmpty(mobilePhone) || isEmpty(detailedAddress)) {
            throw new Refusal("400", "请先选择地址");
        }
        Order o = newOrder(u, "2", 0, g.name);
        OrderLine l = new OrderLine();
        l.name = g.name;
        l.code = "VIP" + g.id;
        l.color = "";
        l.specsName = "";
        l.pic = "gift_" + g.id + "_1";
        l.price = g.price;
        l.originalPrice = g.price;
        l.num = 1;
        o.lines.add(l);
        total(o);
        o.contacts = contacts;
        o.mobilePhone = mobilePhone;
        o.detailedAddress = detailedAddress;
        o.userAddressId = addressId > 0 ? String.valueOf(addressId) : "";
        return obj("orderId", o.id);
    }

    private List<Object> detailLines(Order o) {
        List<Object> list = new ArrayList<>();
        for (OrderLine l : o.lines) {
            list.add(obj("goods_name", l.name, "goods_code", l.code, "goods_color", l.color,
                    "specs_name", l.specsName, "goods_pic", url(l.pic), "goods_price", money(l.price),
                    "original_price", money(l.originalPrice), "goods_num", l.num));
        }
        return list;
    }

    private static int units(Order o) {
        int n = 0;
        for (OrderLine l : o.lines) {
            n += l.num;
        }
        return n;
    }

    Map<String, Object> orderDetailView(Order o) {
        boolean couponAble = o.couponId != 0;
        for (UserCoupon uc : o.user.coupons) {
            couponAble |= usable(o, uc);
        }
        return obj("orderId", o.id, "orderPrice", money(o.price), "orderGoodsNum", units(o),
                "createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(o.createTime)),
                "activityName", o.name, "orderStatus", o.status, "logisticStatus", o.logisticStatus,
                "contacts", o.contacts, "mobilePhone", o.mobilePhone, "detailedAddress", o.detailedAddress,
                "userAddressId", o.userAddressId, "remark", o.remark, "logisticsName", o.logisticsName,
                "logisticsNo", o.logisticsNo, "couponId", o.couponId, "couponFlag", couponAble ? 1 : 0,
                "couponAmount", couponAmount(o), "list", detailLines(o));
    }

    private Map<String, Object> orderListView(Order o) {
        return obj("id", o.id, "name", o.name, "order_type", o.type, "order_status", o.status,
                "logistic_status", o.logisticStatus, "price", money(o.price), "couponAmount", couponAmount(o),
                "goods_num", units(o), "create_time", o.createTime, "expire_time", o.expireTime,
                "details", detailLines(o));
    }

    /** The user's orders, newest first, filtered by the states given (empty: any). */
    List<Object> orderList(User u, String orderStatus, String logisticStatus) {
        List<Object> list = new ArrayList<>();
        for (Order o : ordersOf(u)) {
            if (!o.deleted && (isEmpty(orderStatus) || orderStatus.equals(o.status))
                    && (isEmpty(logisticStatus) || logisticStatus.equals(o.logisticStatus))) {
                list.add(orderListView(o));
            }
        }
        Collections.reverse(list);
        return list;
    }

    Map<String, Object> orderCounts(User u) {
        int waitPay = 0, toSend = 0, sent = 0, all = 0;
        for (Order o : ordersOf(u)) {
            if (o.deleted) {
                continue;
            }
            all++;
            waitPay += "W".equals(o.status) ? 1 : 0;
            toSend += "S".equals(o.status) && "LW".equals(o.logisticStatus) ? 1 : 0;
            sent += "S".equals(o.status) && "LU".equals(o.logisticStatus) ? 1 : 0;
        }
        return obj("waitPayCount", waitPay, "logicWaitCount", toSend, "logicUnderCount", sent, "allCount", all);
    }

    void cancel(Order o) {
        if (!"W".equals(o.status)) {
            throw new Refusal("400", "该订单不能取消");
        }
        o.status = "C";
        releaseCoupon(o);
    }

    void delete(Order o) {
        if (!DELETABLE.contains(o.status)) {
            throw new Refusal("400", "该订单不能删除");
        }
        if ("W".equals(o.status)) {
            cancel(o);
        }
        o.deleted = true;
    }

    /** A paid goods order goes to refund review. */
    void refund(Order o) {
        if (!"S".equals(o.status)) {
            throw new Refusal("400", "该订单不能申请退款");
        }
        if ("2".equals(o.type)) {
            throw new Refusal("400", "代购礼包订单不支持退款");
        }
        if (due(o).signum() == 0) {
            throw new Refusal("400", "订单实付金额为0，不能退款");
        }
        o.status = "AU";
    }

    void setOrderAddress(Order o, String addressId) {
        if (!"W".equals(o.status)) {
            throw new Refusal("400", "订单状态不可修改");
        }
        setAddress(o, address(o.user, addressId));
    }

    private BigDecimal due(Order o) {
        return o.price.subtract(BigDecimal.valueOf(couponAmount(o))).max(BigDecimal.ZERO);
    }

    /**
     * Payment is billing: an order still due answers WeChat prepay fields and stays unpaid; one
     * whose coupon covers it all is settled here.
     */
    Map<String, Object> pay(Order o, String contacts, String mobilePhone, String detailedAddress) {
        if (!"W".equals(o.status)) {
            throw new Refusal("400", "Q".equals(o.status) ? "订单已超时取消" : "订单状态不可支付");
        }
        if (!isEmpty(contacts) && !isEmpty(mobilePhone) && !isEmpty(detailedAddress)) {
            o.contacts = contacts;
            o.mobilePhone = mobilePhone;
            o.detailedAddress = detailedAddress;
        }
        if (isEmpty(o.contacts) || isEmpty(o.mobilePhone) || isEmpty(o.detailedAddress)) {
            throw new Refusal("400", "请先选择地址");
        }
        checkStock(o);
        if (due(o).signum() == 0) {
            settle(o);
            return obj("couponDirectPay", "true");
        }
        // The prepay fields are fixed placeholder text and random hex, not an order registered
        // with WeChat Pay. Nothing in the store ever marks such an order paid. Only an order whose
        // coupon covers it all is settled here, and seeded orders are settled when they are
        // loaded.
        return obj("appid", "WX_APP_ID_PLACEHOLDER", "partnerid", "PARTNER_ID_PLACEHOLDER",
                "prepayid", "wx" + hex(28), "package", "Sign=WXPay", "noncestr", hex(32),
                "timestamp", String.valueOf(System.currentTimeMillis() / 1000), "sign", hex(32).toUpperCase(),
                "totalFee", money(due(o)));
    }

    private void settle(Order o) {
        o.status = "S";
        o.logisticStatus = "LW";
        UserCoupon uc = o.couponId == 0 ? null : userCoupon(o.user, o.couponId);
        if (uc != null) {
            uc.used = true;
        }
        if ("2".equals(o.type)) {
            o.user.userStatus = 2;
        }
    }

    // ---- addresses ----

    private Address address(User u, String id) {
        for (Address a : u.addresses) {
            if (String.valueOf(a.id).equals(id)) {
                return a;
            }
        }
        throw new Refusal("404", "地址不存在");
    }

    Map<String, Object> addressView(Address a) {
        return obj("id", String.valueOf(a.id), "contacts", a.contacts, "mobilePhone", a.mobilePhone,
                "detailedAddress", a.detailedAddress, "province", a.province, "city", a.city, "area", a.area,
                "defaultOptions", a.isDefault ? 1 : 0);
    }

    /** The default address first. */
    List<Object> addresses(User u) {
        List<Object> list = new ArrayList<>();
        for (Address a : u.addresses) {
            if (a.isDefault) {
                list.add(0, addressView(a));
            } else {
                list.add(addressView(a));
            }
        }
        return list;
    }

    /** Any user's address by id. */
    Map<String, Object> addressById(String id) {
        for (User u : users) {
            for (Address a : u.addresses) {
                if (String.valueOf(a.id).equals(id)) {
                    return addressView(a);
                }
            }
        }
        throw new Refusal("404", "地址不存在");
    }

    private void makeDefault(User u, Address chosen) {
        for (Address a : u.addresses) {
            a.isDefault = a == chosen;
        }
    }

    private void checkAddress(String contacts, String mobilePhone, String detailedAddress, int area) {
        if (isEmpty(contacts)) {
            throw new Refusal("400", "请输入收货人姓名");
        }
        if (mobilePhone == null || !mobilePhone.matches("\\d{11}")) {
            throw new Refusal("400", "请输入正确的手机号码");
        }
        if (!areas.containsKey(area)) {
            throw new Refusal("400", "请选择省市区县");
        }
        if (isEmpty(detailedAddress)) {
            throw new Refusal("400", "请输入详细地址");
        }
    }

    void addAddress(User u, int province, int city, int area, String contacts, String mobilePhone,
                    String detailedAddress, int defaultOptions) {
        checkAddress(contacts, mobilePhone, detailedAddress, area);
        Address a = new Address();
        a.id = nextAddressId++;
        a.province = province;
        a.city = city;
        a.area = area;
        a.contacts = contacts;
        a.mobilePhone = mobilePhone;
        a.detailedAddress = detailedAddress;
        u.addresses.add(a);
        if (defaultOptions == 1 || u.addresses.size() == 1) {
            makeDefault(u, a);
        }
    }

    /** status 1 deletes; otherwise the fields sent are changed, and defaultOptions 1 makes it the default. */
    void updateAddress(User u, String id, int status, int province, int city, int area, String contacts,
                       String mobilePhone, String detailedAddress, int defaultOptions) {
        Address a = address(u, id);
        if (status == 1) {
            u.addresses.remove(a);
            if (a.isDefault && !u.addresses.isEmpty()) {
                u.addresses.get(0).isDefault = true;
            }
            return;
        }
        if (contacts != null || mobilePhone != null || detailedAddress != null) {
            checkAddress(contacts, mobilePhone, detailedAddress, area > 0 ? area : a.area);
            a.contacts = contacts;
            a.mobilePhone = mobilePhone;
            a.detailedAddress = detailedAddress;
        }
        if (area > 0) {
            a.province = province;
            a.city = city;
            a.area = area;
        }
        if (defaultOptions == 1) {
            makeDefault(u, a);
        }
    }

    /** The areas under pid (0: the provinces). */
    List<Object> areas(int pid) {
        List<Area> children;
        if (pid == 0) {
            children = provinces;
        } else if (areas.containsKey(pid)) {
            children = areas.get(pid).children;
        } else {
            throw new Refusal("404", "地区不存在");
        }
        List<Object> list = new ArrayList<>();
        for (Area a : children) {
            list.add(obj("id", a.id, "name", a.name));
        }
        return list;
    }

    // ---- income and withdrawals ----

    private static BigDecimal withdrawn(User u) {
        BigDecimal sum = BigDecimal.ZERO;
        for (Withdrawal w : u.withdrawals) {
            sum = sum.add(w.applyAmount);
        }
        return sum;
    }

    Map<String, Object> income(User u) {
        int visitors = 0, members = 0;
        for (User other : users) {
            if (u.inviteCode != null && u.inviteCode.equals(other.parentInviteCode)) {
                visitors++;
                members += other.userStatus == 2 ? 1 : 0;
            }
        }
        return obj("canCashoutAmount", balanceOf(u), "preIncomeAmount", u.preIncome,
                "cashoutAmount", withdrawn(u), "totalVisitor", visitors, "totalMember", members,
                "totalVendor", u.incomes.size());
    }

    /** Newest first. */
    List<Object> incomeList(User u) {
        List<Object> list = new ArrayList<>();
        for (Income i : u.incomes) {
            list.add(0, obj("nickName", i.nickName, "buyerStatus", i.buyerStatus, "incomeType", i.incomeType,
                    "incomeAmount", i.incomeAmount, "accountDate", String.valueOf(i.time)));
        }
        return list;
    }

    /** A withdrawal lowers the balance; one over the balance is refused. */
    void withdraw(User u, String applyAmount, String withdrawAccount, String withdrawChannel) {
        if (isEmpty(withdrawAccount)) {
            throw new Refusal("400", "请填写提现帐号");
        }
        BigDecimal amount;
        try {
            amount = new BigDecimal(applyAmount.trim());
        } catch (RuntimeException e) {
            throw new Refusal("400", "提现金额有误");
        }
        if (amount.compareTo(new BigDecimal(100)) < 0) {
            throw new Refusal("400", "提现金额不能小于100元");
        }
        if (amount.compareTo(balanceOf(u)) > 0) {
            throw new Refusal("400", "可提现金额不足");
        }
        int channel = parseInt(empty(withdrawChannel), "提现方式有误");
        if (channel != 1 && channel != 2) {
            throw new Refusal("400", "提现方式有误");
        }
        Withdrawal w = new Withdrawal();
        w.applyAmount = amount.setScale(2, RoundingMode.HALF_UP);
        w.withdrawAccount = withdrawAccount;
        w.withdrawChannel = channel;
        // The withdrawal is only recorded, and no money moves. It lowers balanceOf at once, since
        // the balance is income less every recorded withdrawal.
        w.time = System.currentTimeMillis();
        u.withdrawals.add(w);
    }

    /** Newest first. */
    List<Object> withdrawals(User u) {
        List<Object> list = new ArrayList<>();
        for (Withdrawal w : u.withdrawals) {
            list.add(0, obj("applyAmount", money(w.applyAmount), "withdrawAccount", w.withdrawAccount,
                    "withdrawChannel", w.withdrawChannel));
        }
        return list;
    }
}
