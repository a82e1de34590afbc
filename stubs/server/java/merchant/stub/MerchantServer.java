// Stand-in for the merchant's server (the back end the app reaches through com.nordenix.ntk_c.api.Api).
// Written from the app's callers: it serves every path Api names, answering SimpleResponse JSON
// ({"state","msg","data"}; state "1" = success, "0" = error) computed from an in-memory state that is
// loaded from seed.json (system property merchant.seed, default stubs/server/seed.json).
// Requests are form-encoded POSTs (rejectOrder is multipart); the caller's store/courier/user id
// comes in the X-Id header. GET /download/<file> serves the update package named in the seed.
// Start: MerchantServer.start(port) (tests) or `java ... merchant.stub.MerchantServer [port]` (default 8089).
package merchant.stub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.function.Predicate;

public class MerchantServer {
    private static MerchantServer running;

    private final Path seed = Paths.get(System.getProperty("merchant.seed", "stubs/server/seed.json"));
    private final Gson gson = new Gson();
    private JsonObject state;

    /** Starts the server on 127.0.0.1:port (daemon threads) and returns once it listens; a running one is returned as is. */
    public static synchronized MerchantServer start(int port) throws IOException, InterruptedException {
        if (running == null)
            running = new MerchantServer(port);
        return running;
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        start(port);
        System.out.println("merchant server stand-in on http://127.0.0.1:" + port + "/");
        Thread.currentThread().join();
    }

    private MerchantServer(int port) throws IOException, InterruptedException {
        reset();
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "merchant-stub");
            t.setDaemon(true);
            return t;
        }));
        http.createContext("/", this::serve);
        // the dispatcher thread takes its daemon flag from the thread that starts it
        Thread starter = new Thread(http::start);
        starter.setDaemon(true);
        starter.start();
        starter.join();
    }

    /** The live in-memory state (the seed's tree: account, device, orders, express, promotions, ...), for tests to read. */
    public JsonObject state() {
        return state;
    }

    /** A store order or self-delivery order by id, or null. */
    public synchronized JsonObject order(String orderid) {
        JsonObject o = find("orders", e -> str(e, "orderid").equals(orderid));
        return o != null ? o : find("express", e -> str(e, "orderid").equals(orderid));
    }

    /** Reloads the seed, dropping every change. */
    public synchronized void reset() throws IOException {
        state = resolveDates(gson.fromJson(new String(Files.readAllBytes(seed), StandardCharsets.UTF_8), JsonObject.class)).getAsJsonObject();
    }

    // ---------------------------------------------------------------- HTTP

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/download/")) {
                byte[] file = Files.readAllBytes(seed.resolveSibling(path.substring("/download/".length())));
                reply(ex, 200, "application/vnd.android.package-archive", file);
                return;
            }
            byte[] body = ex.getRequestBody().readAllBytes();
            Map<String, String> p = new HashMap<>();
            Map<String, byte[]> files = new LinkedHashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), p);
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            if (type.startsWith("multipart/form-data"))
                parseMultipart(body, type.substring(type.indexOf("boundary=") + 9), p, files);
            else
                parseForm(new String(body, StandardCharsets.UTF_8), p);
            String name = path.substring(path.lastIndexOf('/') + 1);
            String json;
            synchronized (this) {
                json = gson.toJson(handle(name, p, files, ex.getRequestHeaders().getFirst("X-Id"), ex.getRequestHeaders().getFirst("Host")));
            }
            reply(ex, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            reply(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void reply(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static void parseForm(String s, Map<String, String> p) {
        if (s == null || s.isEmpty())
            return;
        for (String pair : s.split("&")) {
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            p.put(URLDecoder.decode(k, StandardCharsets.UTF_8), i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
        }
    }

    /** Text parts go to p, parts with a filename to files (filename -> bytes). */
    private static void parseMultipart(byte[] body, String boundary, Map<String, String> p, Map<String, byte[]> files) {
        String raw = new String(body, StandardCharsets.ISO_8859_1); // one char per byte, so indexes are byte offsets
        String delim = "--" + boundary;
        int at = raw.indexOf(delim);
        while (at >= 0 && !raw.startsWith("--", at + delim.length())) {
            int head = at + delim.length() + 2;
            int data = raw.indexOf("\r\n\r\n", head) + 4;
            int next = raw.indexOf("\r\n" + delim, data);
            String headers = raw.substring(head, data);
            byte[] content = Arrays.copyOfRange(body, data, next);
            String filename = headerParam(headers, "filename");
            if (filename != null)
                files.put(filename, content);
            else
                p.put(headerParam(headers, "name"), new String(content, StandardCharsets.UTF_8));
            at = next + 2;
        }
    }

    private static String headerParam(String headers, String key) {
        int i = headers.indexOf(" " + key + "=\"");
        if (i < 0)
            i = headers.indexOf(";" + key + "=\"");
        if (i < 0)
            return null;
        int start = i + key.length() + 3;
        return new String(headers.substring(start, headers.indexOf('"', start)).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
    }

    // ---------------------------------------------------------------- API

    private JsonObject handle(String name, Map<String, String> p, Map<String, byte[]> files, String id, String host) {
        JsonObject account = state.getAsJsonObject("account");
        if (p.containsKey("storeid") && !p.get("storeid").equals(str(account, "StoreId")))
            return fail("店铺不存在");
        switch (name) {
            case "login": {
                if (!p.get("username").equals(str(account, "UserMobile")) || !p.get("password").equals(str(account, "password")))
                    return fail("手机号或密码错误");
                JsonObject device = new JsonObject();
                device.addProperty("uuid", p.get("uuid"));
                device.addProperty("dev_info", p.get("dev_info"));
                state.add("device", device);
                return ok(userBean());
            }
            case "logOut": {
                JsonElement device = state.get("device");
                if (device != null && device.isJsonObject() && str(device.getAsJsonObject(), "uuid").equals(p.get("uuid")))
                    state.remove("device");
                return ok(new JsonPrimitive("退出成功"));
            }
            case "checkCurrentLoginDev": {
                JsonElement device = state.get("device");
                return ok(str(account, "StoreId").equals(id) && device != null && device.isJsonObject() ? device : null);
            }
            case "changePassword":
                if (!p.get("userid").equals(str(account, "Id")))
                    return fail("用户不存在");
                if (!p.get("old_pwd").equals(str(account, "password")))
                    return fail("原密码错误");
                account.addProperty("password", p.get("new_pwd"));
                return ok(null);
            case "expressIndexConfig":
                return p.get("userid").equals(str(account, "Id")) ? ok(userBean()) : fail("用户不存在");
            case "switchStore":
                account.addProperty("shopstatus", Integer.parseInt(p.get("status")));
                return ok(null);
            case "sinceMatch": {
                String code = p.get("code"), value = p.get("service_type");
                if (code.equals("1"))
                    account.addProperty("self_send", Integer.parseInt(value));
                else
                    account.addProperty(code.equals("2") ? "open_time" : "close_time", value);
                return ok(null);
            }
            case "checkUpdate": {
                JsonObject v = state.getAsJsonObject("app_version");
                if (Integer.parseInt(p.get("version_code")) >= v.get("version_code").getAsInt())
                    return ok(null);
                JsonObject info = v.deepCopy();
                info.addProperty("url", "http://" + host + "/download/" + str(v, "file"));
                return ok(info);
            }
            case "getGiftCertificate": {
                JsonObject cert = find("certificates", c -> str(c, "present_no").equals(p.get("present_no")) && str(c, "userid").equals(id));
                int s = cert == null ? -1 : cert.get("state").getAsInt();
                if (s == 1)
                    cert.addProperty("state", -2); // 验证后即为已使用
                return resp(String.valueOf(s), s == 1 ? "礼品券验证成功" : "礼品券验证失败", null);
            }
            case "getOrderList": {
                int status = Integer.parseInt(p.get("status"));
                String date = p.get("date");
                List<JsonObject> list = all("orders", o -> (status == 0 || o.get("status").getAsInt() == status) && str(o, "orderdate").startsWith(date));
                int len = Integer.parseInt(p.get("page_len"));
                return ok(page(list, (Integer.parseInt(p.get("startpos")) - 1) * len, len)); // 页码从 1 开始
            }
            case "getOrderDetail": {
                JsonObject o = order(p.get("orderno"));
                if (o == null)
                    return fail("订单不存在");
                JsonObject detail = o.deepCopy();
                detail.add("details", o.get("detail"));
                return ok(detail);
            }
            case "getBillingDetails": {
                JsonArray info = new JsonArray();
                double total = 0;
                for (JsonObject o : all("orders", o -> o.get("status").getAsInt() == 2 && str(o, "orderdate").startsWith(p.get("date")))) {
                    JsonObject bill = new JsonObject();
                    bill.addProperty("orderid", str(o, "orderid"));
                    bill.addProperty("money", str(o, "paymoney"));
                    bill.addProperty("createtime", str(o, "orderdate"));
                    info.add(bill);
                    total += Double.parseDouble(str(o, "paymoney"));
                }
                JsonObject bills = new JsonObject();
                bills.addProperty("total_amount", money(total));
                bills.add("info", info);
                return ok(bills);
            }
            // ---- 自配送 (id = 配送员)
            case "getExpressOrderList": {
                String type = p.get("servicetype");
                List<JsonObject> list = type.equals("1") ? all("express", o -> str(o, "orderstate").equals("5"))
                        : all("express", o -> str(o, "orderstate").equals(type) && str(o, "courier").equals(id));
                int len = Integer.parseInt(p.get("page_len"));
                return ok(page(list, Integer.parseInt(p.get("startpos")) * len, len)); // 页码从 0 开始
            }
            case "expressRobOrder": {
                JsonObject o = find("express", e -> str(e, "orderid").equals(p.get("orderid")));
                int result;
                if (o == null)
                    result = 0;
                else if (!str(o, "orderstate").equals("5"))
                    result = -1;
                else if (find("express", e -> str(e, "orderstate").equals("8") && str(e, "courier").equals(id) && str(e, "sendType").equals("2")) != null)
                    result = -2; // 有未完成的闪电送订单
                else {
                    o.addProperty("orderstate", "8");
                    o.addProperty("courier", id);
                    result = 1;
                }
                return ok(new JsonPrimitive(result));
            }
            case "updateOrderStatus": {
                JsonObject o = find("express", e -> str(e, "orderid").equals(p.get("orderid")) && str(e, "courier").equals(id));
                if (o == null)
                    return fail("订单不存在");
                o.addProperty("orderstate", p.get("status"));
                o.addProperty("complete_date", format("yyyy-MM-dd HH:mm:ss", new Date()));
                return ok(null);
            }
            case "rejectOrder": {
                JsonObject o = find("express", e -> str(e, "orderid").equals(p.get("orderid")) && str(e, "courier").equals(id) && str(e, "orderstate").equals("8"));
                if (o == null)
                    return fail("订单不存在");
                o.addProperty("orderstate", "9");
                o.addProperty("complete_date", format("yyyy-MM-dd HH:mm:ss", new Date()));
                o.addProperty("reject_reason", p.get("reason"));
                JsonArray photos = new JsonArray();
                files.forEach((file, bytes) -> {
                    JsonObject photo = new JsonObject();
                    photo.addProperty("name", file);
                    photo.addProperty("size", bytes.length);
                    photos.add(photo);
                });
                o.add("reject_photos", photos);
                return ok(null);
            }
            case "sendLocation": {
                JsonObject loc = new JsonObject();
                loc.addProperty("courier", id);
                loc.addProperty("lng", p.get("lng"));
                loc.addProperty("lat", p.get("lat"));
                loc.addProperty("time", format("yyyy-MM-dd HH:mm:ss", new Date()));
                state.getAsJsonArray("locations").add(loc);
                return ok(null);
            }
            // ---- 促销
            case "getSalesPromotion": {
                JsonArray list = new JsonArray();
                for (JsonObject a : all("promotions", a -> true)) {
                    JsonObject bean = a.deepCopy();
                    bean.remove("products");
                    list.add(bean);
                }
                return ok(list);
            }
            case "applyForActivity": {
                JsonObject a = promotion(p.get("activity_id"));
                if (a == null || !str(a, "status").equals("1"))
                    return fail("该活动不能申请");
                a.addProperty("status", "2");
                a.addProperty("trade_begin", p.containsKey("trade_begin") ? p.get("trade_begin") + " 00:00:00" : format("yyyy-MM-dd 00:00:00", new Date()));
                if (p.containsKey("trade_end"))
                    a.addProperty("trade_end", p.get("trade_end") + " 23:59:59");
                else if (a.has("period_end")) // 长期活动：平台给定的结束时间
                    a.add("trade_end", a.get("period_end"));
                return ok(null);
            }
            case "getSalesProducts": {
                JsonObject a = promotion(p.get("activity_id"));
                if (a == null)
                    return fail("活动不存在");
                List<JsonObject> list = new ArrayList<>();
                if (p.get("atype").equals("2")) {
                    for (JsonElement e : a.getAsJsonArray("products"))
                        list.add(salesProduct(a, str(e.getAsJsonObject(), "productid")));
                } else {
                    String key = p.get("product_name"), barcode = p.get("barcode");
                    for (JsonObject prod : all("products", prod -> !key.isEmpty() && str(prod, "name").contains(key) || !barcode.isEmpty() && str(prod, "barcode").equals(barcode)))
                        list.add(salesProduct(a, str(prod, "productid")));
                }
                int len = Integer.parseInt(p.get("page_len"));
                return ok(page(list, Integer.parseInt(p.get("page_index")) * len, len)); // 页码从 0 开始
            }
            case "getSalesProduct": {
                JsonObject a = promotion(p.get("activity_id"));
                JsonObject bean = a == null ? null : salesProduct(a, p.get("productid"));
                return bean == null ? fail("商品不存在") : ok(bean);
            }
            case "updateSalesProduct": {
                JsonObject a = promotion(p.get("activity_id"));
                if (a == null || salesProduct(a, p.get("productid")) == null)
                    return fail("商品不存在");
                JsonArray products = a.getAsJsonArray("products");
                JsonObject entry = enrolment(a, p.get("productid"));
                int count = Integer.parseInt(p.get("promotion_count"));
                if (count <= 0) {
                    products.remove(entry); // -1 或 0: 不参加本次活动
                } else if (entry == null) {
                    entry = new JsonObject();
                    entry.addProperty("productid", p.get("productid"));
                    entry.addProperty("count", count);
                    entry.addProperty("sold", 0);
                    entry.addProperty("sarpstatus", "1");
                    products.add(entry);
                } else
                    entry.addProperty("count", count);
                return ok(null);
            }
            // ---- 补贴
            case "getSubsidyMoney": {
                JsonArray list = new JsonArray();
                for (JsonObject t : all("subsidy_types", t -> true)) {
                    double sum = 0;
                    for (JsonObject s : all("subsidies", s -> str(s, "type_id").equals(str(t, "type_id"))))
                        sum += Double.parseDouble(str(s, "total_amount"));
                    JsonObject m = t.deepCopy();
                    m.addProperty("money", money(sum));
                    list.add(m);
                }
                return ok(list);
            }
            case "getSubsidyList": {
                List<JsonObject> list = subsidies(p);
                int len = Integer.parseInt(p.get("page_len"));
                return ok(page(list, Integer.parseInt(p.get("pagestart")) * len, len)); // 页码从 0 开始
            }
            case "getSubsidyMap": {
                Map<String, JsonObject> months = new LinkedHashMap<>();
                for (JsonObject s : subsidies(p)) {
                    JsonObject m = months.computeIfAbsent(str(s, "date").substring(0, 7), k -> {
                        JsonObject g = new JsonObject();
                        g.addProperty("datetime", k);
                        g.addProperty("sum_money", "0.00");
                        g.add("list", new JsonArray());
                        return g;
                    });
                    m.getAsJsonArray("list").add(s);
                    m.addProperty("sum_money", money(Double.parseDouble(str(m, "sum_money")) + Double.parseDouble(str(s, "total_amount"))));
                }
                int len = Integer.parseInt(p.get("page_len"));
                return ok(page(new ArrayList<>(months.values()), Integer.parseInt(p.get("pagestart")) * len, len));
            }
            case "getSubsidyDes":
            case "getBounsSubsidyDes": {
                String type = name.equals("getSubsidyDes") ? "1" : "2";
                List<JsonObject> rows = new ArrayList<>();
                for (JsonObject s : all("subsidies", s -> str(s, "type_id").equals(type) && str(s, "date").equals(p.get("accountno"))))
                    for (JsonElement d : s.getAsJsonArray("details"))
                        rows.add(d.getAsJsonObject());
                int len = Integer.parseInt(p.get("page_len"));
                return ok(page(rows, Integer.parseInt(p.get("pagestart")) * len, len));
            }
            case "confirmSubsidy": {
                List<String> ids = Arrays.asList(p.get("ids").split(","));
                List<JsonObject> list = all("subsidies", s -> str(s, "status").equals("1") && ids.contains(str(s, "id")));
                if (list.isEmpty())
                    return fail("没有可确认的金额");
                for (JsonObject s : list)
                    s.addProperty("status", "2");
                return ok(null);
            }
            default:
                return fail("未知接口: " + name);
        }
    }

    /** The account as UserBean, with today's counts and takings computed from the orders. */
    private JsonObject userBean() {
        JsonObject user = state.getAsJsonObject("account").deepCopy();
        user.remove("password");
        String today = day(0), yesterday = day(-1);
        count(user, "undoOrder", all("orders", o -> o.get("status").getAsInt() == 1 && str(o, "orderdate").startsWith(today)));
        count(user, "receiveOrder", all("orders", o -> o.get("status").getAsInt() == 2 && str(o, "orderdate").startsWith(today)));
        count(user, "cancelOrder", all("orders", o -> o.get("status").getAsInt() == 4 && str(o, "orderdate").startsWith(today)));
        count(user, "selfsendOrder", all("express", o -> str(o, "orderstate").equals("5")));
        takings(user, "today", today);
        takings(user, "yesterday", yesterday);
        return user;
    }

    /** Sets key = number of orders and keyDate = the newest order time among them. */
    private static void count(JsonObject user, String key, List<JsonObject> orders) {
        String latest = "";
        for (JsonObject o : orders)
            if (str(o, "orderdate").compareTo(latest) > 0)
                latest = str(o, "orderdate");
        user.addProperty(key, String.valueOf(orders.size()));
        user.addProperty(key + "Date", latest);
    }

    /** Takings of a day: the received orders' pay money and their number. */
    private void takings(JsonObject user, String prefix, String date) {
        double sum = 0;
        List<JsonObject> received = all("orders", o -> o.get("status").getAsInt() == 2 && str(o, "orderdate").startsWith(date));
        for (JsonObject o : received)
            sum += Double.parseDouble(str(o, "paymoney"));
        user.addProperty(prefix + "Money", money(sum));
        user.addProperty(prefix + "Order", String.valueOf(received.size()));
    }

    private List<JsonObject> subsidies(Map<String, String> p) {
        return all("subsidies", s -> str(s, "status").equals(p.get("status")) && str(s, "type_id").equals(p.get("type_id")));
    }

    private JsonObject promotion(String activityId) {
        return find("promotions", a -> str(a, "activity_id").equals(activityId));
    }

    private static JsonObject enrolment(JsonObject promotion, String productid) {
        for (JsonElement e : promotion.getAsJsonArray("products"))
            if (str(e.getAsJsonObject(), "productid").equals(productid))
                return e.getAsJsonObject();
        return null;
    }

    /** A catalogue product as SalesProductBean with its enrolment in the promotion (sarpstatus "0" when not enrolled). */
    private JsonObject salesProduct(JsonObject promotion, String productid) {
        JsonObject prod = find("products", e -> str(e, "productid").equals(productid));
        if (prod == null)
            return null;
        JsonObject bean = prod.deepCopy();
        JsonObject entry = enrolment(promotion, productid);
        int count = entry == null ? 0 : entry.get("count").getAsInt();
        bean.addProperty("sarpstatus", entry == null ? "0" : str(entry, "sarpstatus"));
        bean.addProperty("sarpproductnum", String.valueOf(count));
        bean.addProperty("sarpproductnum_sur", String.valueOf(entry == null ? 0 : Math.max(count - entry.get("sold").getAsInt(), 0)));
        return bean;
    }

    // ---------------------------------------------------------------- helpers

    private List<JsonObject> all(String key, Predicate<JsonObject> filter) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : state.getAsJsonArray(key))
            if (filter.test(e.getAsJsonObject()))
                list.add(e.getAsJsonObject());
        return list;
    }

    private JsonObject find(String key, Predicate<JsonObject> filter) {
        List<JsonObject> list = all(key, filter);
        return list.isEmpty() ? null : list.get(0);
    }

    private static JsonArray page(List<JsonObject> list, int from, int len) {
        JsonArray array = new JsonArray();
        for (int i = Math.max(from, 0); i < Math.min(from + len, list.size()); i++)
            array.add(list.get(i));
        return array;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static String money(double v) {
        return String.format("%.2f", v);
    }

    private static JsonObject ok(JsonElement data) {
        return resp("1", "成功", data);
    }

    private static JsonObject fail(String msg) {
        return resp("0", msg, null);
    }

    private static JsonObject resp(String state, String msg, JsonElement data) {
        JsonObject r = new JsonObject();
        r.addProperty("state", state);
        r.addProperty("msg", msg);
        r.add("data", data);
        return r;
    }

    private static String format(String pattern, Date date) {
        return new SimpleDateFormat(pattern).format(date);
    }

    /** yyyy-MM-dd of today + offset days. */
    private static String day(int offset) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, offset);
        return format("yyyy-MM-dd", c.getTime());
    }

    /** Seed strings "@N" / "@N HH:mm:ss" become today+N days. */
    private static JsonElement resolveDates(JsonElement e) {
        if (e.isJsonObject())
            for (Map.Entry<String, JsonElement> entry : e.getAsJsonObject().entrySet())
                entry.setValue(resolveDates(entry.getValue()));
        else if (e.isJsonArray())
            for (int i = 0; i < e.getAsJsonArray().size(); i++)
                e.getAsJsonArray().set(i, resolveDates(e.getAsJsonArray().get(i)));
        else if (e.isJsonPrimitive() && e.getAsString().startsWith("@")) {
            String[] parts = e.getAsString().substring(1).split(" ", 2);
            return new JsonPrimitive(day(Integer.parseInt(parts[0])) + (parts.length > 1 ? " " + parts[1] : ""));
        }
        return e;
    }
}
