// Stand-in for the shop's own server, which is not part of the app: a small HTTP server on
// 127.0.0.1 answering the app's requests (Constants' paths) from ShopStore. Run it with
// "java shop.server.ShopServer [port]" (default 8080).
package shop.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

/**
 * Dispatches by path. JSON bodies are read from their "data" object, forms and query strings as
 * fields; the user is the one named by wxUid, else the one of the "sessionId" header. Answers have
 * status, code ("200" on success), message and data; a refusal has status false, its code and a
 * message. Also serves placeholder pictures (img/NAME.png), media (media/NAME.mp4) and the app
 * package (files/NAME). The version check is at app/version.
 */
public class ShopServer {
    /** The smallest MP4 header, as a stand-in for any video. */
    private static final byte[] MEDIA = {0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2', 0, 0, 0, 0,
            'm', 'p', '4', '2', 'i', 's', 'o', 'm'};
    /** An empty zip archive, as a stand-in for the app package. */
    private static final byte[] PACKAGE = {'P', 'K', 5, 6, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};

    private interface Route {
        Object answer(Req r);
    }

    /** One request's fields and session. */
    private class Req {
        final JsonObject data;
        final String sessionId;

        Req(JsonObject data, String sessionId) {
            this.data = data;
            this.sessionId = sessionId;
        }

        String str(String key) {
            return ShopServer.str(data, key);
        }

        int integer(String key) {
            return (int) number(key);
        }

        long number(String key) {
            String s = str(key);
            try {
                return s == null || s.trim().isEmpty() ? 0 : (long) Double.parseDouble(s.trim());
            } catch (NumberFormatException e) {
                throw new ShopStore.Refusal("400", "参数有误：" + key);
            }
        }

        ShopStore.User user() {
            String wxUid = str("wxUid");
            return store.findUser(wxUid != null ? wxUid : str("wxuid"), sessionId);
        }

        ShopStore.Order order() {
            return store.order(str("orderId"));
        }
    }

    private final HttpServer http;
    private final ShopStore store;
    private final Map<String, Route> routes = new HashMap<>();
    private final Map<String, byte[]> images = new ConcurrentHashMap<>();
    private final Set<String> failing = ConcurrentHashMap.newKeySet();
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();

    /** A server on 127.0.0.1 at the port (0: a free one), with a store fresh from the seed. */
    public ShopServer(int port) throws IOException {
        // Binds to the loopback address only, so only this machine can reach the server. Port 0
        // lets the system pick a free port, which baseUrl reads back from the bound address.
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        http.createContext("/", this::handle);
        // Each server builds a new store from the seed, so orders, carts, sessions and SMS codes
        // exist only in memory and are lost when the process ends.
        store = new ShopStore(readSeed());
        addRoutes();
    }

    public void start() {
        store.setBaseUrl(baseUrl());
        http.start();
    }

    public void stop() {
        http.stop(0);
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public ShopStore store() {
        return store;
    }

    /** The next request to the path is refused with code 500, as when the shop is busy. */
    public void failNext(String path) {
        // The first request to the path removes it from the set again. That request gets status
        // false and code 500 inside an HTTP 200 answer, and its route is never run.
        failing.add(path);
    }

    /** The SMS code last sent to the phone and not yet used. */
    public String smsCodeFor(String phone) {
        return store.smsCodeFor(phone);
    }

    public static void main(String[] args) throws IOException {
        ShopServer server = new ShopServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        server.start();
        System.out.println("Shop server at " + server.baseUrl());
    }

    private static String readSeed() throws IOException {
        InputStream in = ShopServer.class.getResourceAsStream("/shop/server/seed.json");
        if (in == null) {
            in = new FileInputStream(System.getProperty("shop.seed.file", "stubs/shop/server/seed.json"));
        }
        try {
            return new String(readAll(in), "UTF-8");
        } finally {
            in.close();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static String str(JsonObject object, String key) {
        JsonElement e = object.get(key);
        if (e == null || e.isJsonNull()) {
            return null;
        }
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    // ---- answers ----

    private static Map<String, Object> ok(Object data) {
        return ok("操作成功", data);
    }

    private static Map<String, Object> ok(String message, Object data) {
        Map<String, Object> answer = ShopStore.obj("status", true, "code", "200", "message", message);
        if (data != null) {
            answer.put("data", data);
        }
        return answer;
    }

    private static Map<String, Object> withTotal(Map<String, Object> answer, int total) {
        answer.put("total", total);
        return answer;
    }

    /** One page of the list (page from 1, size 10 when not sent), with the total. */
    private static Map<String, Object> page(List<Object> all, Req r) {
        int page = Math.max(1, r.integer("page"));
        int size = r.integer("size") > 0 ? r.integer("size") : 10;
        int from = Math.min(all.size(), (page - 1) * size);
        return withTotal(ok(new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)))), all.size());
    }

    private void route(String path, Route route) {
        routes.put(path, route);
    }

    private void addRoutes() {
        // User
        route("user/smsCode", r -> ok("验证码已发送", store.sendSmsCode(r.str("verifyPhone"))));
        route("user/smsLogin", r -> ok("登录成功", store.smsLogin(r.str("verifyPhone"), r.str("verifyCode"))));
        route("user/modifyPsw", r -> {
            store.modifyPassword(r.user(), r.str("oldPassword"), r.str("newPassword"), r.str("nickName"));
            return ok("修改成功", new ArrayList<>());
        });
        route("user/modifyPswByCode", r -> {
            store.modifyPasswordByCode(r.str("verifyPhone"), r.str("verifyCode"), r.str("password"));
            return ok("密码修改成功", new ArrayList<>());
        });
        route("user/info", r -> ok(store.userView(r.user())));
        route("user/completeInfo", r -> {
            store.completeInfo(r.user(), r.str("personName"), r.str("verifyPhone"), r.str("verifyCode"),
                    r.str("weixinId"), r.str("alipayId"));
            return ok("提交成功", null);
        });
        route("user/wxInfo", r -> ok("登录成功", store.wxLogin(r.str("code"))));
        route("user/inviteInfo", r -> ok(store.inviteInfo(r.str("parentInviteCode"))));
        route("user/verifyInviteCode", r -> {
            store.bindInviteCode(r.user(), r.str("parentInviteCode"));
            return ok("邀请码验证成功", null);
        });
        route("user/qrcode", r -> ok(store.qrcode(r.str("page"), r.str("scene"))));
        route("app/downloadUrl", r -> store.url("app_download"));
        route("app/version", r -> ok(store.appVersion()));

        // Activities and goods
        route("activity/listIndex", r -> ok(store.index()));
        route("activity/byId", r -> ok(store.activityView(store.activity(r.integer("id")))));
        route("goods/list", r -> page(store.goodsList(r.integer("activityId")), r));
        route("goods/search", r -> ok(store.search(r.integer("activityId"), r.str("searchName"))));
        route("goods/detail", r -> ok(store.detailView(store.goods(r.str("goodsId")))));
        route("goods/hots", r -> {
            List<Object> hots = store.hots(r.number("startTime"), r.number("endTime"));
            return withTotal(ok(hots), hots.size());
        });
        route("goods/reduceStock", r -> ok(store.reduceStock(r.order())));
        route("share/record", r -> withTotal(ok("分享已记录", new ArrayList<>()), store.share(r.user(),
                r.str("goodsId"), r.str("goodsName"), r.str("picType"), r.str("forwardChannel"))));
        route("video/list", r -> page(store.videos(), r));
        route("video/incr", r -> {
            store.countVideo(r.str("relation"), r.str("actionType"));
            return ok("记录成功", null);
        });

        // Coupons
        route("coupon/activity", r -> ok(store.activityCoupon(r.integer("activityId"))));
        route("coupon/batchList", r -> ok(store.batchList(r.integer("activityId"))));
        route("coupon/save", r -> ok("领取成功", store.takeCoupons(r.user(), r.str("couponIds"))));
        route("coupon/list", r -> ok(store.myCoupons(r.user(), r.str("filter"))));
        route("coupon/forOrder", r -> ok(store.couponsForOrder(r.order())));
        route("coupon/useForOrder", r -> ok(store.useCoupon(r.order(), r.str("action"), r.str("couponId"))));

        // Cart
        route("cart/list", r -> ok(store.cart(r.user())));
        route("cart/add", r -> ok("加入购物车成功",
                store.addToCart(r.user(), r.str("goodsId"), r.str("specsName"), r.str("goodsNum"))));
        route("cart/modify", r -> ok(store.modifyCart(r.user(), r.str("oldGoodsId"), r.str("oldSpecsName"),
                r.str("goodsId"), r.str("specsName"), r.str("goodsNum"))));
        route("cart/remove", r -> ok("删除成功", store.removeFromCart(r.user(), r.str("goodsId"), r.str("specsName"))));

        // Orders
        route("order/create", this::orderFromCart);
        route("order/createNow", r -> ok("下单成功",
                store.orderNow(r.user(), r.str("goodsId"), r.str("specsName"), r.str("goodsNum"))));
        route("order/createVip", r -> ok("下单成功", store.orderVip(r.user(), r.integer("goodsId"),
                r.integer("userAddressId"), r.str("contacts"), r.str("mobilePhone"), r.str("detailedAddress"))));
        route("order/detail", r -> ok(store.orderDetailView(r.order())));
        route("order/list", r -> page(store.orderList(r.user(), r.str("orderStatus"), r.str("logisticStatus")), r));
        route("order/count", r -> ok(store.orderCounts(r.user())));
        route("order/cancel", r -> {
            store.cancel(r.order());
            return ok("订单已取消", new ArrayList<>());
        });
        route("order/delete", r -> {
            store.delete(r.order());
            return ok("订单已删除", new ArrayList<>());
        });
        route("order/refund", r -> {
            store.refund(r.order());
            return ok("退款申请已提交", null);
        });
        route("order/updateAddress", r -> {
            store.setOrderAddress(r.order(), r.str("userAddressId"));
            return ok(Arrays.<Object>asList(store.addressById(r.str("userAddressId"))));
        });
        Route pay = r -> ok(store.pay(r.order(), r.str("contacts"), r.str("mobilePhone"), r.str("detailedAddress")));
        route("order/pay", pay);
        route("order/payVip", pay);

        // Addresses
        route("address/list", r -> ok(store.addresses(r.user())));
        route("address/get", r -> ok(store.addressById(r.str("id"))));
        route("address/add", r -> {
            store.addAddress(r.user(), r.integer("province"), r.integer("city"), r.integer("area"),
                    r.str("contacts"), r.str("mobilePhone"), r.str("detailedAddress"), r.integer("defaultOptions"));
            return ok("地址添加成功", null);
        });
        route("address/update", r -> {
            store.updateAddress(r.user(), r.str("id"), r.integer("status"), r.integer("province"), r.integer("city"),
                    r.integer("area"), r.str("contacts"), r.str("mobilePhone"), r.str("detailedAddress"),
                    r.integer("defaultOptions"));
            return ok(new ArrayList<>());
        });
        route("address/area", r -> ok(store.areas(r.integer("pid"))));

        // VIP, income and withdrawal
        route("vip/giftList", r -> ok(store.gifts()));
        route("income/total", r -> ok(store.income(r.user())));
        route("income/list", r -> page(store.incomeList(r.user()), r));
        route("withdraw/add", r -> {
            ShopStore.User user = r.user();
            store.withdraw(user, r.str("applyAmount"), r.str("withdrawAccount"), r.str("withdrawChannel"));
            return ok("提现申请已提交", store.userView(user));
        });
        route("withdraw/records", r -> ok(store.withdrawals(r.user())));
    }

    /** The cart order request names its user only inside each item. */
    private Object orderFromCart(Req r) {
        List<String[]> items = new ArrayList<>();
        String wxUid = null;
        JsonElement list = r.data.get("list");
        if (list != null && list.isJsonArray()) {
            for (JsonElement e : list.getAsJsonArray()) {
                JsonObject item = e.getAsJsonObject();
                items.add(new String[]{str(item, "goodsId"), str(item, "specsName")});
                wxUid = wxUid != null ? wxUid : str(item, "wxUid");
            }
        }
        return ok("下单成功", store.orderFromCart(store.findUser(wxUid, r.sessionId), items));
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
            if (path.matches("img/\\w+\\.png")) {
                // Any name made of word characters gets a picture, even a name the store never
                // hands out: image() draws one instead of reading a stored file.
                send(ex, 200, "image/png", image(path.substring(4, path.length() - 4)));
            } else if (path.matches("media/\\w+\\.mp4")) {
                // Every video path gets the same 24 bytes, an MP4 header with no frames, so
                // nothing plays whatever the name.
                send(ex, 200, "video/mp4", MEDIA);
            } else if (path.equals("files/" + store.appFile())) {
                // The package served is an empty zip archive, not an installable Android package,
                // whatever version app/version reports.
                send(ex, 200, "application/vnd.android.package-archive", PACKAGE);
            } else if (!routes.containsKey(path)) {
                sendJson(ex, 404, ShopStore.obj("status", false, "code", "404", "message", "接口不存在"));
            } else if (failing.remove(path)) {
                sendJson(ex, 200, ShopStore.obj("status", false, "code", "500", "message", "系统繁忙"));
            } else {
                Req req = new Req(readFields(ex), ex.getRequestHeaders().getFirst("sessionId"));
                Object answer;
                synchronized (store) {
                    try {
                        answer = routes.get(path).answer(req);
                    } catch (ShopStore.Refusal e) {
                        answer = ShopStore.obj("status", false, "code", e.code, "message", e.getMessage());
                    }
                }
                if (answer instanceof String) {
                    send(ex, 200, "text/plain; charset=utf-8", ((String) answer).getBytes("UTF-8"));
                } else {
                    sendJson(ex, 200, answer);
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            sendJson(ex, 500, ShopStore.obj("status", false, "code", "500", "message", "服务器错误"));
        } finally {
            ex.close();
        }
    }

    /** The query's fields, then the body's: a JSON object's "data" (or the object itself) or a form. */
    private JsonObject readFields(HttpExchange ex) throws IOException {
        JsonObject fields = new JsonObject();
        addForm(fields, ex.getRequestURI().getRawQuery());
        String body = new String(readAll(ex.getRequestBody()), "UTF-8").trim();
        if (body.startsWith("{")) {
            JsonObject json = new JsonParser().parse(body).getAsJsonObject();
            JsonElement data = json.get("data");
            JsonObject source = data != null && data.isJsonObject() ? data.getAsJsonObject() : json;
            for (Map.Entry<String, JsonElement> e : source.entrySet()) {
                fields.add(e.getKey(), e.getValue());
            }
        } else {
            addForm(fields, body);
        }
        return fields;
    }

    private static void addForm(JsonObject fields, String form) throws IOException {
        if (form == null || !form.contains("=")) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                fields.addProperty(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                        URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
    }

    private void sendJson(HttpExchange ex, int status, Object answer) throws IOException {
        send(ex, status, "application/json; charset=utf-8", gson.toJson(answer).getBytes("UTF-8"));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }

    /** A 64x64 picture of one colour, the colour following from the name. */
    private byte[] image(String name) throws IOException {
        byte[] png = images.get(name);
        if (png == null) {
            int hash = name.hashCode();
            int rgb = Color.HSBtoRGB((hash & 0xffff) / 65536f, 0.35f + ((hash >>> 16) & 0xff) / 512f, 0.85f);
            BufferedImage picture = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
            int[] pixels = new int[64 * 64];
            Arrays.fill(pixels, rgb);
            picture.setRGB(0, 0, 64, 64, pixels, 0, 64);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(picture, "png", out);
            png = out.toByteArray();
            images.put(name, png);
        }
        return png;
    }
}
