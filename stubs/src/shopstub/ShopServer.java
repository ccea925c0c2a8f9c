/*
 * Stands in for the shop's WooCommerce API server: the shop's API plugin endpoints (HOST_ADDRESS = .../onlinerApi/,
 * dispatched on the "action" parameter) and its messages API (.../CRNApi/Message/user|product|send), as the app's
 * code calls them. Used by the tests and by the start command. It listens on a free loopback port, keeps its state
 * (carts, wishlists, addresses, tokens, messages) in memory, seeded from a JSON file, and computes every answer from
 * that state. Images are generated PNG squares served by the stand-in itself under /img/.
 *
 * The HTTP side is a minimal HTTP/1.1 server on a ServerSocket (one request per connection, Content-Length bodies):
 * the JDK's com.sun.net.httpserver refuses a request target that starts with "//" (400 "Bad request URI"), and the
 * app asks for ".../" + "/CRNApi/Message/user".
 */
package shopstub;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ShopServer {
    static {
        System.setProperty("java.awt.headless", "true");
    }

    private static final String MSG_TOKEN = "لطفا دوباره وارد حساب کاربری خود شوید";
    private static final String MSG_LOGIN = "نام کاربری یا رمز عبور اشتباه است";
    private static final String MSG_ACTION = "درخواست ناشناخته است";
    private static final String MSG_BAD = "درخواست نامعتبر است";
    private static final String MSG_NO_LINE = "این کالا در سبد خرید شما نیست";
    private static final String MSG_NO_POST = "مطلب پیدا نشد";

    private final ServerSocket socket;
    private final ExecutorService executor = Executors.newCachedThreadPool();

    // In-memory state (guarded by "this")
    private String currency;
    private final Map<String, String> vendors = new HashMap<String, String>();
    private final List<JSONObject> categories = new ArrayList<JSONObject>();
    private final Map<String, JSONObject> products = new LinkedHashMap<String, JSONObject>();
    private final List<User> users = new ArrayList<User>();
    private final Map<String, User> tokens = new HashMap<String, User>();
    private final User guest = new User(); // the signed-out user: a cart that nothing in the app fills
    private final List<Message> messages = new ArrayList<Message>();
    private final List<JSONObject> posts = new ArrayList<JSONObject>();

    private static final class User {
        String id, username, password, email;
        final List<String> wishlist = new ArrayList<String>();
        final List<Line> cart = new ArrayList<Line>();
        final Map<String, List<JSONObject>> addresses = new LinkedHashMap<String, List<JSONObject>>();
    }

    private static final class Line {
        String productId, variationId;
        int quantity;
    }

    private static final class Message {
        String customerId, vendorId, productId, sender, content, attachment, date, time, seen;

        String stamp() {
            return date + " " + time;
        }
    }

    private ShopServer(String seedJson) throws IOException {
        try {
            load(new JSONObject(seedJson));
        } catch (JSONException e) {
            throw new IOException("bad seed file: " + e.getMessage(), e);
        }
        socket = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
    }

    public static ShopServer start(String seedPath) throws IOException {
        String seed = new String(Files.readAllBytes(Paths.get(seedPath)), StandardCharsets.UTF_8);
        final ShopServer s = new ShopServer(seed);
        s.executor.execute(new Runnable() {
            @Override
            public void run() {
                while (!s.socket.isClosed()) {
                    try {
                        final Socket c = s.socket.accept();
                        s.executor.execute(new Runnable() {
                            @Override
                            public void run() {
                                s.serve(c);
                            }
                        });
                    } catch (Exception e) {
                        // closed by stop(), or a failed accept: go on until closed
                    }
                }
            }
        });
        return s;
    }

    public int port() {
        return socket.getLocalPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public String apiAddress() {
        return baseUrl() + "onlinerApi/";
    }

    public void stop() {
        try {
            socket.close();
        } catch (IOException ignored) {
            // already closed
        }
        executor.shutdownNow();
    }

    // ---------------------------------------------------------------- seed

    private void load(JSONObject seed) throws JSONException {
        currency = seed.optString("currency", "تومان");
        JSONObject v = seed.optJSONObject("vendors");
        if (v != null) {
            for (Iterator<String> it = v.keys(); it.hasNext(); ) {
                String k = it.next();
                vendors.put(k, v.optString(k));
            }
        }
        for (JSONObject c : list(seed.optJSONArray("categories"))) categories.add(c);
        for (JSONObject p : list(seed.optJSONArray("products"))) products.put(p.optString("id"), p);
        for (JSONObject p : list(seed.optJSONArray("posts"))) posts.add(p);
        for (JSONObject j : list(seed.optJSONArray("users"))) {
            User u = new User();
            u.id = j.optString("id");
            u.username = j.optString("username");
            u.password = j.optString("password");
            u.email = j.optString("email");
            JSONArray a = j.optJSONArray("tokens");
            for (int i = 0; a != null && i < a.length(); i++) tokens.put(a.get(i).toString(), u);
            a = j.optJSONArray("wishlist");
            for (int i = 0; a != null && i < a.length(); i++) u.wishlist.add(a.get(i).toString());
            for (JSONObject l : list(j.optJSONArray("cart"))) {
                Line line = new Line();
                line.productId = l.optString("product_id");
                line.variationId = l.optString("variation_id", "");
                line.quantity = l.optInt("quantity", 1);
                u.cart.add(line);
            }
            JSONObject ad = j.optJSONObject("addresses");
            if (ad != null) {
                for (Iterator<String> it = ad.keys(); it.hasNext(); ) {
                    String type = it.next();
                    u.addresses.put(type, list(ad.optJSONArray(type)));
                }
            }
            users.add(u);
        }
        for (JSONObject m : list(seed.optJSONArray("messages"))) {
            Message msg = new Message();
            msg.customerId = m.optString("customer_id");
            msg.vendorId = m.optString("vendor_id");
            msg.productId = m.optString("product_id");
            msg.sender = m.optString("sender", "customer");
            msg.content = m.optString("content");
            msg.attachment = m.optString("attachment_slug", "");
            msg.date = m.optString("date");
            msg.time = m.optString("time");
            msg.seen = m.optString("seen", "0");
            messages.add(msg);
        }
    }

    private static List<JSONObject> list(JSONArray a) throws JSONException {
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (int i = 0; a != null && i < a.length(); i++) out.add(a.getJSONObject(i));
        return out;
    }

    // ---------------------------------------------------------------- HTTP

    /** Reads one request from the connection, answers it and closes the connection. */
    private void serve(Socket c) {
        try {
            InputStream in = new BufferedInputStream(c.getInputStream());
            String[] request = readLine(in).split(" ");
            int length = 0;
            for (String h; !(h = readLine(in)).isEmpty(); ) {
                int colon = h.indexOf(':');
                if (colon > 0 && h.substring(0, colon).trim().equalsIgnoreCase("Content-Length")) {
                    length = Integer.parseInt(h.substring(colon + 1).trim());
                }
            }
            byte[] body = new byte[length];
            for (int n = 0, r; n < length && (r = in.read(body, n, length - n)) > 0; ) n += r;
            String target = request.length > 1 ? request[1] : "/";
            String type = "application/json; charset=utf-8";
            int status = 200;
            byte[] out;
            if (target.startsWith("/img/")) {
                type = "image/png";
                out = png(target);
            } else {
                JSONObject answer = answer(target, new String(body, StandardCharsets.UTF_8));
                if (answer == null) {
                    status = 404;
                    type = "text/plain; charset=utf-8";
                    out = "not found".getBytes(StandardCharsets.UTF_8);
                } else {
                    out = answer.toString().getBytes(StandardCharsets.UTF_8);
                }
            }
            OutputStream os = c.getOutputStream();
            String head = "HTTP/1.1 " + status + (status == 200 ? " OK" : " Not Found") + "\r\nContent-Type: " + type
                    + "\r\nContent-Length: " + out.length + "\r\nConnection: close\r\n\r\n";
            os.write(head.getBytes(StandardCharsets.ISO_8859_1));
            os.write(out);
            os.flush();
        } catch (Exception e) {
            // a broken connection: nothing to answer
        } finally {
            try {
                c.close();
            } catch (IOException ignored) {
                // already closed
            }
        }
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        for (int b; (b = in.read()) != '\n'; ) {
            if (b < 0) break;
            if (b != '\r') line.write(b);
        }
        return new String(line.toByteArray(), StandardCharsets.UTF_8);
    }

    /** The JSON answer for a request target and its form body, or null for an unknown path. */
    private JSONObject answer(String target, String body) {
        int q = target.indexOf('?');
        String path = q >= 0 ? target.substring(0, q) : target;
        int m = path.indexOf("/CRNApi/Message/");
        boolean api = path.startsWith("/onlinerApi/") || path.equals("/onlinerApi");
        if (m < 0 && !api) return null;
        try {
            Map<String, String> p = parseForm(q >= 0 ? target.substring(q + 1) : "");
            p.putAll(parseForm(body));
            synchronized (this) {
                if (m >= 0) return messagesApi(path.substring(m + "/CRNApi/Message/".length()).replaceAll("/+$", ""), p);
                return api(p);
            }
        } catch (Exception e) {
            return error("-3", MSG_BAD);
        }
    }

    private static Map<String, String> parseForm(String s) throws IOException {
        Map<String, String> out = new HashMap<String, String>();
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int e = pair.indexOf('=');
            String k = e >= 0 ? pair.substring(0, e) : pair;
            String v = e >= 0 ? pair.substring(e + 1) : "";
            out.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
        return out;
    }

    private static byte[] png(String path) throws IOException {
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        int rgb = new Color(path.hashCode() & 0xFFFFFF).getRGB();
        for (int y = 0; y < 64; y++) for (int x = 0; x < 64; x++) img.setRGB(x, y, rgb);
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        ImageIO.write(img, "png", bo);
        return bo.toByteArray();
    }

    // ---------------------------------------------------------------- shop API

    private JSONObject api(Map<String, String> p) throws JSONException {
        String action = str(p, "action");
        if (action.equals("layeredCategories")) return ok(layeredCategories());
        if (action.equals("products")) return ok(categoryProducts(str(p, "category_id")));
        if (action.equals("login")) return login(str(p, "username"), str(p, "password"));
        if (action.equals("blog")) return blog(str(p, "id"));
        boolean needsUser = action.equals("Wishlist") || action.equals("retrive_cart") || action.equals("removeFromCart")
                || action.equals("ConfirmShipping") || action.equals("addAddress");
        if (!needsUser) return error("-2", MSG_ACTION);
        User u = str(p, "userToken").isEmpty() && action.equals("retrive_cart") ? guest : tokens.get(str(p, "userToken"));
        if (u == null) return error("-12", MSG_TOKEN);
        if (action.equals("Wishlist")) {
            JSONArray a = new JSONArray();
            for (String id : u.wishlist) if (products.containsKey(id)) a.put(product(products.get(id)));
            return ok(new JSONObject().put("wishlist", a));
        }
        if (action.equals("retrive_cart")) return ok(cart(u));
        if (action.equals("removeFromCart")) {
            String id = str(p, "id");
            for (Iterator<Line> it = u.cart.iterator(); it.hasNext(); ) {
                Line l = it.next();
                if ((l.variationId.isEmpty() ? l.productId : l.variationId).equals(id)) {
                    it.remove();
                    return new JSONObject().put("status", true);
                }
            }
            return error("-4", MSG_NO_LINE);
        }
        if (action.equals("ConfirmShipping")) {
            String pc = str(p, "product_count").trim();
            JSONObject counts = pc.isEmpty() ? new JSONObject() : new JSONObject(pc);
            for (Iterator<String> it = counts.keys(); it.hasNext(); ) {
                String key = it.next();
                int us = key.indexOf('_');
                String pid = us >= 0 ? key.substring(0, us) : key;
                String vid = us >= 0 ? key.substring(us + 1) : "";
                int qty = (int) Math.round(Double.parseDouble(counts.get(key).toString()));
                for (Iterator<Line> li = u.cart.iterator(); li.hasNext(); ) {
                    Line l = li.next();
                    if (l.productId.equals(pid) && l.variationId.equals(vid)) {
                        if (qty > 0) l.quantity = qty;
                        else li.remove();
                    }
                }
            }
            return ok(addresses(u));
        }
        // addAddress
        String type = str(p, "addressType").isEmpty() ? "billing" : str(p, "addressType");
        JSONObject a = new JSONObject();
        for (String f : new String[]{"first_name", "last_name", "address_1", "city", "postcode", "phone"}) a.put(f, str(p, f));
        if (!u.addresses.containsKey(type)) u.addresses.put(type, new ArrayList<JSONObject>());
        u.addresses.get(type).add(a);
        return ok(addresses(u));
    }

    private JSONArray layeredCategories() throws JSONException {
        JSONArray out = new JSONArray();
        for (JSONObject c : categories) {
            if (c.optInt("parent", 0) != 0) continue;
            JSONArray children = new JSONArray();
            for (JSONObject ch : categories) if (ch.optInt("parent", 0) == c.optInt("id")) children.put(category(ch));
            out.put(new JSONObject().put("parent", category(c)).put("children", children));
        }
        return out;
    }

    private JSONObject category(JSONObject c) throws JSONException {
        return new JSONObject().put("id", c.optInt("id")).put("title", c.optString("title")).put("image", img(c.optString("image")));
    }

    private JSONArray categoryProducts(String categoryId) throws JSONException {
        JSONArray out = new JSONArray();
        for (JSONObject p : products.values()) {
            String cat = p.optString("category");
            String parent = "";
            for (JSONObject c : categories) if (c.optString("id").equals(cat)) parent = c.optString("parent");
            if (cat.equals(categoryId) || parent.equals(categoryId)) out.put(product(p));
        }
        return out;
    }

    private JSONObject product(JSONObject p) throws JSONException {
        return new JSONObject().put("id", p.optString("id")).put("title", p.optString("title"))
                .put("EN_title", p.optString("en_title")).put("thumbnail", img(p.optString("image")))
                .put("regular_price", p.optString("regular_price")).put("sale_price", p.optString("sale_price"))
                .put("currency", currency).put("in_stock", String.valueOf(p.optBoolean("in_stock", true)));
    }

    private JSONObject cart(User u) throws JSONException {
        JSONArray items = new JSONArray();
        long total = 0;
        for (Line l : u.cart) {
            JSONObject p = products.get(l.productId);
            if (p == null) continue;
            JSONObject var = null;
            for (JSONObject v : list(p.optJSONArray("variations"))) if (v.optString("id").equals(l.variationId)) var = v;
            JSONObject src = var != null ? var : p;
            String regular = src.has("regular_price") ? src.optString("regular_price") : p.optString("regular_price");
            String sale = src.has("sale_price") ? src.optString("sale_price") : p.optString("sale_price");
            JSONObject formula = p.optJSONObject("formula");
            if (formula != null) sale = tierPrice(formula, num(regular), l.quantity);
            long unit = sale.isEmpty() ? num(regular) : num(sale);
            total += unit * l.quantity;
            String image = var != null && !var.optString("image").isEmpty() ? var.optString("image") : p.optString("image");
            JSONObject qty = p.optJSONObject("qty");
            if (qty == null) qty = new JSONObject();
            JSONObject it = new JSONObject()
                    .put("id", l.productId).put("type", var != null ? "variable" : p.optString("type", "simple"))
                    .put("name", p.optString("title")).put("en_name", p.optString("en_title")).put("thumbnail", img(image))
                    .put("quantity", String.valueOf(l.quantity)).put("regular_price", regular).put("sale_price", sale)
                    .put("discount", String.valueOf(sale.isEmpty() ? 0 : num(regular) - num(sale)))
                    .put("stock_quantity", src.optInt("stock_quantity", 0)).put("in_stock", src.optBoolean("in_stock", true))
                    .put("qty", new JSONObject().put("advanced-qty-min", qty.optString("min", "1"))
                            .put("advanced-qty-max", qty.optString("max", "0")).put("advanced-qty-step", qty.optString("step", "1"))
                            .put("advanced-qty-value", qty.optString("value", "1"))
                            .put("advanced-qty-quantity-suffix", qty.optString("suffix", "عدد")))
                    .put("vendor", new JSONObject().put("store_name", str(vendors, p.optString("vendor"))))
                    .put("product_formule", formula == null ? "" : formula.toString());
            if (var != null) {
                JSONArray attrs = new JSONArray();
                JSONObject arr = new JSONObject();
                for (JSONObject a : list(var.optJSONArray("attributes"))) {
                    String type = a.optString("type");
                    String value = type.contains("image") ? img(a.optString("value")) : a.optString("value");
                    attrs.put(new JSONObject().put("id", a.optString("id")).put("term_id", a.optString("term_id"))
                            .put("tax", a.optString("tax")).put("name", a.optString("name")).put("option", a.optString("option"))
                            .put("type", type).put("value", value));
                    arr.put(a.optString("name"), a.optString("option"));
                }
                it.put("variation_id", l.variationId).put("variation", attrs).put("variation_arr", arr);
            }
            items.put(it);
        }
        return new JSONObject().put("items", items)
                .put("total", new JSONObject().put("total", total).put("shipping_total", "0"));
    }

    /** Unit price after the highest bulk-discount tier that the quantity reaches, or "" when none is reached. */
    private static String tierPrice(JSONObject formula, long regular, int quantity) throws JSONException {
        JSONObject keys = formula.optJSONObject("quantity_key");
        JSONObject percent = formula.optJSONObject("percent");
        JSONObject fixed = formula.optJSONObject("fixed");
        if (keys == null || (percent == null && fixed == null)) return "";
        double best = -1, value = 0;
        for (Iterator<String> it = keys.keys(); it.hasNext(); ) {
            String k = it.next();
            String threshold = keys.optString(k).trim();
            if (threshold.isEmpty()) continue;
            double t = Double.parseDouble(threshold);
            String val = (percent != null ? percent : fixed).optString(k).trim();
            if (t > 0 && quantity >= t && t > best && !val.isEmpty()) {
                best = t;
                value = Double.parseDouble(val);
            }
        }
        if (best < 0) return "";
        long price = percent != null ? Math.round(regular * (100 - value) / 100) : Math.round(regular - value);
        return String.valueOf(Math.max(price, 0));
    }

    private JSONObject addresses(User u) throws JSONException {
        JSONObject ad = new JSONObject();
        ad.put("billing", new JSONArray());
        for (Map.Entry<String, List<JSONObject>> e : u.addresses.entrySet()) {
            JSONArray a = new JSONArray();
            for (JSONObject o : e.getValue()) a.put(o);
            ad.put(e.getKey(), a);
        }
        return new JSONObject().put("addresses", ad);
    }

    private JSONObject login(String username, String password) throws JSONException {
        for (User u : users) {
            if (u.username.equals(username) && u.password.equals(password)) {
                String token = UUID.randomUUID().toString().replace("-", "");
                tokens.put(token, u);
                return ok(new JSONObject().put("userToken", token).put("email", u.email));
            }
        }
        return error("-1", MSG_LOGIN);
    }

    private JSONObject blog(String id) throws JSONException {
        JSONArray out = new JSONArray();
        for (JSONObject p : posts) {
            if (!id.isEmpty() && !p.optString("id").equals(id)) continue;
            out.put(new JSONObject().put("id", p.optString("id")).put("title", p.optString("title"))
                    .put("image", img(p.optString("image"))).put("date", p.optString("date"))
                    .put("content", p.optString("content")));
        }
        if (!id.isEmpty() && out.length() == 0) return error("-5", MSG_NO_POST);
        return ok(out);
    }

    // ---------------------------------------------------------------- messages API

    private JSONObject messagesApi(String what, Map<String, String> p) throws JSONException {
        User u = tokens.get(str(p, "userToken"));
        if (u == null) return error("-12", MSG_TOKEN);
        if (what.equals("user")) {
            Map<String, Message> newest = new LinkedHashMap<String, Message>();
            for (Message m : messages) {
                if (!m.customerId.equals(u.id)) continue;
                String key = m.vendorId + "|" + m.productId;
                Message cur = newest.get(key);
                if (cur == null || m.stamp().compareTo(cur.stamp()) >= 0) newest.put(key, m);
            }
            List<Message> convs = new ArrayList<Message>(newest.values());
            Collections.sort(convs, new Comparator<Message>() {
                @Override
                public int compare(Message a, Message b) {
                    return b.stamp().compareTo(a.stamp());
                }
            });
            JSONArray out = new JSONArray();
            for (Message m : convs) {
                JSONObject prod = products.get(m.productId);
                out.put(new JSONObject().put("customer_id", m.customerId).put("vendor_id", m.vendorId)
                        .put("message", new JSONObject().put("content", m.content).put("attachment_slug", m.attachment)
                                .put("updated_at_jalali_date", m.date).put("updated_at_jalali_time", m.time).put("seen", m.seen))
                        .put("product_info", new JSONObject().put("product_id", m.productId)
                                .put("title", prod == null ? "" : prod.optString("title"))
                                .put("image", prod == null ? "" : img(prod.optString("image")))));
            }
            return ok(out);
        }
        String vendorId = str(p, "vendor_id"), productId = str(p, "product_id");
        if (what.equals("product")) {
            List<Message> thread = new ArrayList<Message>();
            for (Message m : messages) {
                if (m.customerId.equals(u.id) && m.vendorId.equals(vendorId) && m.productId.equals(productId)) thread.add(m);
            }
            Collections.sort(thread, new Comparator<Message>() {
                @Override
                public int compare(Message a, Message b) {
                    return a.stamp().compareTo(b.stamp());
                }
            });
            JSONArray out = new JSONArray();
            for (Message m : thread) {
                out.put(new JSONObject().put("content", m.content).put("sender", m.sender)
                        .put("updated_at_jalali_date", m.date).put("updated_at_jalali_time", m.time).put("seen", m.seen));
            }
            return ok(out);
        }
        if (what.equals("send")) {
            String content = str(p, "content");
            if (content.trim().isEmpty() || vendorId.isEmpty() || productId.isEmpty()) return error("-3", MSG_BAD);
            LocalDateTime now = LocalDateTime.now();
            int[] j = toJalali(now.getYear(), now.getMonthValue(), now.getDayOfMonth());
            Message m = new Message();
            m.customerId = u.id;
            m.vendorId = vendorId;
            m.productId = productId;
            m.sender = "customer";
            m.content = content;
            m.attachment = "";
            m.date = String.format(Locale.ROOT, "%04d/%02d/%02d", j[0], j[1], j[2]);
            m.time = String.format(Locale.ROOT, "%02d:%02d", now.getHour(), now.getMinute());
            m.seen = "0";
            messages.add(m);
            return new JSONObject().put("status", true);
        }
        return error("-2", MSG_ACTION);
    }

    /** Gregorian → Jalali (Persian) date: {year, month, day}. */
    static int[] toJalali(int gy, int gm, int gd) {
        int[] gdm = {0, 31, 59, 90, 120, 151, 181, 212, 243, 273, 304, 334};
        int gy2 = gm > 2 ? gy + 1 : gy;
        long days = 355666 + 365L * gy + (gy2 + 3) / 4 - (gy2 + 99) / 100 + (gy2 + 399) / 400 + gd + gdm[gm - 1];
        long jy = -1595 + 33 * (days / 12053);
        days %= 12053;
        jy += 4 * (days / 1461);
        days %= 1461;
        if (days > 365) {
            jy += (days - 1) / 365;
            days = (days - 1) % 365;
        }
        long jm = days < 186 ? 1 + days / 31 : 7 + (days - 186) / 30;
        long jd = days < 186 ? 1 + days % 31 : 1 + (days - 186) % 30;
        return new int[]{(int) jy, (int) jm, (int) jd};
    }

    // ---------------------------------------------------------------- helpers

    private String img(String v) {
        if (v == null || v.isEmpty()) return "";
        while (v.startsWith("/")) v = v.substring(1);
        return baseUrl() + v;
    }

    private static String str(Map<String, String> m, String k) {
        String v = m.get(k);
        return v == null ? "" : v;
    }

    private static long num(String s) {
        s = s == null ? "" : s.trim();
        return s.isEmpty() ? 0 : Math.round(Double.parseDouble(s));
    }

    private static JSONObject ok(Object data) throws JSONException {
        return new JSONObject().put("status", true).put("data", data);
    }

    private static JSONObject error(String code, String message) {
        try {
            return new JSONObject().put("status", false)
                    .put("error", new JSONObject().put("errorCode", code).put("message", message));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
