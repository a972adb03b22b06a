// Stand-in for the app's backend (not the real server): serves /api/<route> on 127.0.0.1 from in-memory
// state seeded from stubs/server/backend/seed.json, for the tests and the launcher.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static java.nio.charset.StandardCharsets.UTF_8;

public class BackendServer {
    /** The seed, changed in place by the routes. */
    public final JsonObject db;
    private final HttpServer server;
    private final Map<String, Route> routes = new HashMap<>();
    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    interface Route {
        /** Returns a JsonElement (sent as JSON) or a String (sent as plain text). */
        Object handle(Map<String, String> p);
    }

    /** Thrown by a route to answer {"success":false,"msg":...}. */
    static class Fail extends RuntimeException {
        Fail(String msg) {
            super(msg);
        }
    }

    private BackendServer(int port) throws IOException {
        db = JsonParser.parseString(Files.readString(Path.of("stubs/server/backend/seed.json"))).getAsJsonObject();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/api/", this::serve);
        addRoutes();
    }

    public static BackendServer start(int port) {
        try {
            BackendServer backend = new BackendServer(port);
            backend.server.start();
            return backend;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) {
        BackendServer backend = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Backend stand-in at http://127.0.0.1:" + backend.port() + "/api/");
    }

    private void serve(HttpExchange ex) throws IOException {
        Route route = routes.get(ex.getRequestURI().getPath().substring("/api/".length()));
        int code = 200;
        String type = "application/json";
        Object out;
        if (route == null) {
            code = 404;
            out = msg(false, "Unknown route");
        } else {
            Map<String, String> p = new HashMap<>();
            parse(ex.getRequestURI().getRawQuery(), p);
            parse(new String(ex.getRequestBody().readAllBytes(), UTF_8), p);
            try {
                out = route.handle(p);
            } catch (Fail f) {
                out = msg(false, f.getMessage());
            }
            if (out instanceof String) type = "text/plain";
        }
        byte[] body = out.toString().getBytes(UTF_8);
        ex.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    /** Adds the pairs of a form-encoded string (body or query) to p. */
    private static void parse(String form, Map<String, String> p) {
        if (form == null || form.isEmpty()) return;
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) p.put(URLDecoder.decode(pair.substring(0, eq), UTF_8), URLDecoder.decode(pair.substring(eq + 1), UTF_8));
        }
    }

    private void addRoutes() {
        // Coins: the caller's amount and quantity per coin come from the active deposits.
        routes.put("coins", p -> {
            if (p.containsKey("user_id")) user(p, "user_id");
            JsonArray out = new JsonArray();
            for (JsonElement e : arr("coins")) {
                JsonObject c = e.getAsJsonObject().deepCopy();
                List<JsonObject> held = new ArrayList<>();
                BigDecimal qty = BigDecimal.ZERO;
                for (JsonObject d : rows("deposits", "status", "Active")) {
                    if (str(d, "coinName").equals(str(c, "name"))) {
                        held.add(d);
                        qty = qty.add(new BigDecimal(str(d, "qty")));
                    }
                }
                c.addProperty("amount", money(sum(held)));
                c.addProperty("quantity", qty.stripTrailingZeros().toPlainString());
                out.add(c);
            }
            return out;
        });
        routes.put("listCoinsWithoutLogin", p -> arr("coins"));
        routes.put("plans", p -> wrap("allPlans", arr("plans")));
        routes.put("getWalletAmount", p -> money(wallet(user(p, "user_id"))));
        routes.put("dashboard", p -> {
            JsonObject u = user(p, "userId");
            JsonObject o = pick(settings(), "top_gainer_value", "appVersion", "maintainenceMode", "upiEnable", "transfer_fee");
            o.addProperty("activeDeposits", (int) sum(rows("deposits", "status", "Active")));
            o.addProperty("earningsInfo", (int) sum(rows("earnings", null, null)));
            o.add("userInfo", pick(u, "ppic", "bankStatus", "kycVerified"));
            return o;
        });
        routes.put("depositsHistory", p -> {
            user(p, "userId");
            JsonObject o = wrap("transactions", arr("deposits"));
            o.add("activeDeposits", total(rows("deposits", "status", "Active")));
            o.add("inActiveDeposits", total(rows("deposits", "status", "Sold")));
            return o;
        });
        routes.put("withdrawlHistory", p -> {
            user(p, "userId");
            JsonObject o = wrap("transactions", arr("withdrawals"));
            o.add("earningsInfo", total(rows("withdrawals", "status", "1")));
            o.add("withdrawalsInfo", total(rows("withdrawals", "status", "0")));
            return o;
        });
        routes.put("earningsHistory", p -> {
            user(p, "userId");
            return wrap("transactions", arr("earnings"));
        });
        routes.put("walletHistory", p -> {
            user(p, "user_id");
            return wrap("walletHistory", arr("walletHistory"));
        });
        routes.put("transferHistory", p -> {
            user(p, "user_id");
            return wrap("transferHistory", arr("transfers"));
        });
        routes.put("transferAmount", p -> {
            user(p, "user_id");
            String address = need(p, "address");
            amount(p);
            arr("transfers").add(obj("amount", p.get("amount"), "address", address, "status", "0", "createdDate", now()));
            return msg(true, "Transfer Request Submitted!");
        });
        routes.put("sellCoinsList", p -> {
            user(p, "user_id");
            JsonArray out = new JsonArray();
            for (JsonObject d : rows("deposits", "status", "Active")) {
                String image = str(coin(str(d, "coinName")), "image");
                out.add(obj("amount", str(d, "amount"), "coinName", str(d, "coinName"), "depositId", str(d, "id"),
                        "icon", image.substring(image.lastIndexOf('/') + 1), "quantity", str(d, "qty")));
            }
            return wrap("sellCoinList", out);
        });
        routes.put("sellCoin", p -> {
            JsonObject u = user(p, "user_id");
            JsonObject d = find("deposits", "id", need(p, "depositId"));
            String txnCode = need(p, "txnCode");
            if (d == null || !str(d, "status").equals("Active")) throw new Fail("Deposit not found or already sold!");
            d.addProperty("extra", "Sell");
            d.addProperty("status", "Sold");
            setWallet(u, wallet(u) + Double.parseDouble(str(d, "amount")));
            addWalletLine(str(d, "amount"), txnCode, "Sold " + str(d, "coinName"), "1");
            return msg(true, "Coin Sold Successfully!");
        });
        routes.put("referralEarningList", p -> {
            user(p, "userId");
            return wrap("records", arr("referrals"));
        });
        routes.put("listTickets", p -> {
            user(p, "userId");
            JsonArray out = new JsonArray();
            for (JsonElement e : arr("tickets")) {
                JsonObject t = e.getAsJsonObject().deepCopy();
                t.remove("replies");
                t.addProperty("categoryName", str(find("ticketCategories", "categoryId", str(t, "category")), "categoryName"));
                out.add(t);
            }
            JsonObject o = wrap("tickets", out);
            o.add("ticketCategories", arr("ticketCategories"));
            return o;
        });
        routes.put("createTicket", p -> {
            String userId = str(user(p, "userId"), "id");
            String subject = need(p, "subject"), message = need(p, "message");
            String category = need(p, "category"), priority = need(p, "priority");
            if (find("ticketCategories", "categoryId", category) == null) throw new Fail("Unknown category!");
            JsonObject t = obj("id", String.valueOf(arr("tickets").size() + 1), "subject", subject, "message", message,
                    "category", category, "priority", priority, "createdDtm", now(), "resolved", "0");
            JsonArray replies = new JsonArray();
            replies.add(obj("message", message, "repliedById", userId, "createdDtm", now()));
            t.add("replies", replies);
            arr("tickets").add(t);
            return msg(true, "Ticket Created Successfully!");
        });
        routes.put("resolve", p -> {
            ticket(p).addProperty("resolved", "1");
            return msg(true, "Ticket Marked As Resolved!");
        });
        routes.put("viewTicket", p -> wrap("replies", ticket(p).get("replies")));
        routes.put("comment", p -> {
            JsonObject t = ticket(p);
            t.getAsJsonArray("replies").add(obj("message", need(p, "comment"), "repliedById", p.get("userId").trim(), "createdDtm", now()));
            return msg(true, "Comment Added!");
        });
        routes.put("getUserNomineeDetails", p -> {
            user(p, "user_id");
            return wrap("details", db.get("nominee"));
        });
        routes.put("updateUserNominee", p -> {
            user(p, "user_id");
            store(db.getAsJsonObject("nominee"), p, "nomineeName", "nomineeMobile", "nomineeGender", "nomineeRelation",
                    "nomineePan", "nomineeAddress");
            return msg(true, "Nominee Details Updated Successfully!");
        });
        routes.put("getUserAccountDetails", p -> {
            user(p, "user_id");
            return wrap("details", db.get("bank"));
        });
        routes.put("updateUserAccount", p -> {
            JsonObject u = user(p, "user_id");
            store(db.getAsJsonObject("bank"), p, "account_no", "bank", "ifsc", "account_holder_name");
            u.addProperty("bankStatus", "0");
            return msg(true, "Bank Details Submitted! Verification is pending.");
        });
        routes.put("withdraw", p -> {
            JsonObject u = user(p, "user_id");
            double amount = amount(p);
            if (amount > wallet(u)) throw new Fail("Insufficient Balance!");
            setWallet(u, wallet(u) - amount);
            arr("withdrawals").add(obj("txnCode", code("WD", "withdrawals"), "amount", money(amount),
                    "withdrawal_method", "Bank Transfer", "createdDtm", now(), "status", "0"));
            return msg(true, "Withdrawal Request Sent!");
        });
        routes.put("getQRDetails", p -> pick(settings(), "qrimage", "upiManualAddress"));
        routes.put("addFundManual", p -> {
            user(p, "user_id");
            double amount = amount(p);
            addWalletLine(money(amount), need(p, "transaction_id"), "Manual UPI deposit", "0");
            return msg(true, "Request Submitted! Amount will be added after verification.");
        });
        routes.put("login", p -> {
            JsonObject u = db.getAsJsonObject("user");
            String username = need(p, "username"), password = need(p, "password");
            if (!username.equals(str(u, "username")) || !password.equals(str(u, "password"))) {
                return msg(false, "Invalid Username or Password!");
            }
            JsonObject o = msg(true, "Login Successful");
            o.addProperty("userId", str(u, "id"));
            o.add("name", u.get("name"));
            o.add("username", u.get("username"));
            o.add("refCode", u.get("refCode"));
            o.add("userProfilePic", u.get("ppic"));
            o.add("kycVerified", u.get("kycVerified"));
            return o;
        });
        routes.put("resetPasswordUser", p -> need(p, "username").equals(str(db.getAsJsonObject("user"), "username"))
                ? msg(true, "Reset link sent to your registered email.") : msg(false, "User not found!"));
        routes.put("kycSubmit", p -> {
            JsonObject u = user(p, "user_id");
            u.addProperty("kycIdNumber", need(p, "id_number"));
            u.addProperty("kycVerified", "2");
            return msg(true, "KYC Submitted! Verification is pending.");
        });
        routes.put("newDeposit", p -> {
            JsonObject u = user(p, "user_id");
            String planId = need(p, "planId");
            JsonObject c = coin(need(p, "coinName"));
            JsonObject plan = find("plans", "id", planId);
            if (c == null) throw new Fail("Unknown coin!");
            if (plan == null && !planId.equals("1")) throw new Fail("Unknown plan!");
            double amount = amount(p);
            if (amount > wallet(u)) throw new Fail("Insufficient Wallet Balance!");
            setWallet(u, wallet(u) - amount);
            int days = plan == null ? 0 : plan.get("days").getAsInt();
            String qty = BigDecimal.valueOf(amount).divide(c.get("finalAmt").getAsBigDecimal(), 8, RoundingMode.HALF_UP)
                    .stripTrailingZeros().toPlainString();
            arr("deposits").add(obj("id", String.valueOf(arr("deposits").size() + 1), "txnCode", code("DEP", "deposits"),
                    "coinName", str(c, "name"), "amount", money(amount), "qty", qty,
                    "extra", plan == null ? "Normal Buy" : "Hold", "planId", planId, "createdDtm", now(),
                    "maturityDtm", plan == null ? "-" : LocalDateTime.now().plusDays(days).format(DATE),
                    "daysLeft", plan == null ? "normal" : days + " days", "status", "Active"));
            return msg(true, "Deposit Successful!");
        });
        routes.put("upiAddress", p -> {
            user(p, "user_id");
            return pick(settings(), "upiAddress");
        });
        routes.put("addFund", p -> {
            JsonObject u = user(p, "user_id");
            double amount = amount(p);
            String txn = p.getOrDefault("transaction_id", "").trim();
            setWallet(u, wallet(u) + amount);
            addWalletLine(money(amount), txn.isEmpty() ? code("UPI", "walletHistory") : txn, "Fund added via UPI", "1");
            return msg(true, "Fund Added Successfully!");
        });
    }

    // ---- request checks ----

    /** The param, or Fail when it is missing or blank. */
    private static String need(Map<String, String> p, String key) {
        String value = p.get(key);
        if (value == null || value.trim().isEmpty()) throw new Fail("Missing " + key + "!");
        return value;
    }

    /** The seed user when p[key] is its id, else Fail. */
    private JsonObject user(Map<String, String> p, String key) {
        JsonObject u = db.getAsJsonObject("user");
        if (!need(p, key).trim().equals(str(u, "id"))) throw new Fail("Unknown user");
        return u;
    }

    /** The ticket of params id and userId. */
    private JsonObject ticket(Map<String, String> p) {
        user(p, "userId");
        JsonObject t = find("tickets", "id", need(p, "id"));
        if (t == null) throw new Fail("Unknown ticket!");
        return t;
    }

    /** Param amount as a positive number. */
    private static double amount(Map<String, String> p) {
        try {
            double amount = Double.parseDouble(need(p, "amount").trim());
            if (amount > 0) return amount;
        } catch (NumberFormatException ignored) {
        }
        throw new Fail("Please enter a valid amount!");
    }

    /** Copies the given params (all required) into target. */
    private static void store(JsonObject target, Map<String, String> p, String... keys) {
        for (String key : keys) need(p, key);
        for (String key : keys) target.addProperty(key, p.get(key));
    }

    // ---- state ----

    private JsonArray arr(String key) {
        return db.getAsJsonArray(key);
    }

    private JsonObject settings() {
        return db.getAsJsonObject("settings");
    }

    /** Rows of a list whose field equals value (all rows when field is null). */
    private List<JsonObject> rows(String list, String field, String value) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : arr(list)) {
            if (field == null || str(e.getAsJsonObject(), field).equals(value)) out.add(e.getAsJsonObject());
        }
        return out;
    }

    private JsonObject find(String list, String field, String value) {
        List<JsonObject> found = rows(list, field, value);
        return found.isEmpty() ? null : found.get(0);
    }

    /** The coin whose name or id is the given text, ignoring case. */
    private JsonObject coin(String nameOrId) {
        for (JsonElement e : arr("coins")) {
            JsonObject c = e.getAsJsonObject();
            if (str(c, "name").equalsIgnoreCase(nameOrId) || str(c, "id").equalsIgnoreCase(nameOrId)) return c;
        }
        return null;
    }

    private static double wallet(JsonObject u) {
        return u.get("wallet").getAsDouble();
    }

    private static void setWallet(JsonObject u, double value) {
        u.addProperty("wallet", Math.round(value * 100) / 100.0);
    }

    private void addWalletLine(String amount, String txn, String detail, String status) {
        String now = now();
        arr("walletHistory").add(obj("amount", amount, "transaction_id", txn, "detail", detail, "status", status,
                "createdDate", now, "updateDate", now));
    }

    /** A code like WD1003: prefix and 1001 + the list's size. */
    private String code(String prefix, String list) {
        return prefix + (1001 + arr(list).size());
    }

    private static double sum(List<JsonObject> rows) {
        double total = 0;
        for (JsonObject r : rows) total += Double.parseDouble(str(r, "amount"));
        return total;
    }

    /** Sum of the rows' amounts, or JSON null when there are none (as SQL SUM gives). */
    private static JsonElement total(List<JsonObject> rows) {
        return rows.isEmpty() ? JsonNull.INSTANCE : new JsonPrimitive(money(sum(rows)));
    }

    // ---- response shapes ----

    private static JsonObject msg(boolean success, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("success", success);
        o.addProperty("msg", msg);
        return o;
    }

    private static JsonObject wrap(String key, JsonElement value) {
        JsonObject o = new JsonObject();
        o.add(key, value);
        return o;
    }

    /** A new object with the given keys of from. */
    private static JsonObject pick(JsonObject from, String... keys) {
        JsonObject o = new JsonObject();
        for (String key : keys) o.add(key, from.get(key));
        return o;
    }

    /** An object of string properties from key, value pairs. */
    private static JsonObject obj(String... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.addProperty(kv[i], kv[i + 1]);
        return o;
    }

    private static String str(JsonObject o, String key) {
        return o.get(key).getAsString();
    }

    private static String money(double value) {
        return String.format(Locale.ROOT, "%.2f", value);
    }

    private static String now() {
        return LocalDateTime.now().format(DATE);
    }
}
