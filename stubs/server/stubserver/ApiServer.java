/*
 * Stands in for the app's REST server (the paths of garnodex.app.APIdata.APIServiceInterface), which is not
 * here. A small working replacement on the JDK's HTTP server: state is kept in memory, seeded from
 * stubs/server/data.json (system property "stubserver.data" overrides the path); files for the dynamic download
 * URL are served from the "files" folder beside it. Orders, appointments and device tokens are recorded and printed.
 * Start: java stubserver.ApiServer [port] (default 8080), or ApiServer.start(port) in-process (0 = any free port).
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.format.TextStyle;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Every request, whatever its path, comes to handle; get and post pick the answer by path, and
 * anything they do not know becomes a 404 with the usual {"success":false,...} body.
 */
public class ApiServer implements HttpHandler {

    /**
     * Writes every JSON reply, and turns ids into JSON string values so JsonArray.contains and
     * remove can match them against the stored arrays.
     */
    private static final Gson GSON = new Gson();
    /**
     * Parses store hours such as "9:00 AM"; isOpen upper-cases the stored text first, so "9:00 am"
     * parses too.
     */
    private static final DateTimeFormatter HOURS = DateTimeFormatter.ofPattern("h:mm a", Locale.US);

    private final HttpServer http;
    /**
     * The seed data, changed in place by sign-ups, likes, comments and coupon use, so these
     * changes last only as long as the process.
     */
    private final JsonObject data;
    private final File filesDir;
    /**
     * Copy-on-write lists, so the getters' views can be read from other threads while handle adds
     * to them.
     */
    private final List<Map<String, String>> orders = new CopyOnWriteArrayList<>();
    private final List<Map<String, String>> appointments = new CopyOnWriteArrayList<>();
    private final List<Map<String, String>> deviceTokens = new CopyOnWriteArrayList<>();
    /**
     * Starts above the highest seeded user id; for seeded ids "1" and "3" the next new user gets
     * "4".
     */
    private int nextUserId = 1;

    /**
     * A refused request: the HTTP status and the message sent back as {"success":false,"message":...}.
     */
    private static class Refused extends RuntimeException {
        /**
         * Sent as the HTTP status of the refusal, for example 404, 401 or 409.
         */
        final int code;

        Refused(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /**
     * Reads the data file, binds and starts the server, so a returned ApiServer is already
     * answering.
     */
    private ApiServer(int port) throws IOException {
        // A relative path resolves against the working directory of the JVM.
        File dataFile = new File(System.getProperty("stubserver.data", "stubs/server/data.json"));
        data = new JsonParser().parse(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        // The absolute form is needed so a bare file name still has a parent folder.
        filesDir = new File(dataFile.getAbsoluteFile().getParentFile(), "files");
        for (JsonElement u : data.getAsJsonArray("users")) {
            // Ids are stored as strings; one that is not a number makes the constructor throw
            // NumberFormatException.
            nextUserId = Math.max(nextUserId, Integer.parseInt(str(u.getAsJsonObject(), "id")) + 1);
        }
        // Bound to the loopback address only; a backlog of 0 leaves the queue length to the
        // system.
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        // A single context on "/" sends every path to handle.
        http.createContext("/", this);
        http.start();
    }

    /**
     * Starts a server on the port (0 = any free port), seeded from the data file.
     */
    public static ApiServer start(int port) throws IOException {
        return new ApiServer(port);
    }

    public static void main(String[] args) throws IOException {
        // An optional first argument picks the port; it must parse as an int.
        ApiServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("API server replacement listening on http://localhost:" + server.port() + "/");
    }

    public int port() {
        // The port actually bound, which is how a caller of start(0) learns which one was chosen.
        return http.getAddress().getPort();
    }

    public void stop() {
        // A delay of 0 stops at once, without waiting for exchanges still running.
        http.stop(0);
    }

    /** Orders placed, one map of the form fields each (products is the JSON text the app sent). */
    public List<Map<String, String>> getOrders() {
        // A read-only live view: orders recorded later show up in it too.
        return Collections.unmodifiableList(orders);
    }

    /** Appointment requests, the query parameters user_id, auth_token and appointment_json each. */
    public List<Map<String, String>> getAppointments() {
        return Collections.unmodifiableList(appointments);
    }

    /** Registered devices, device_token and business_app_user_id each; a token registered again replaces its entry. */
    public List<Map<String, String>> getDeviceTokens() {
        return Collections.unmodifiableList(deviceTokens);
    }

    @Override
    public synchronized void handle(HttpExchange ex) throws IOException {
        String method = ex.getRequestMethod();
        // Leading slashes are dropped, so "/core" and "//core" both reach the "core" branch.
        String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
        int code = 200;
        JsonObject out;
        try {
            // File downloads are answered before the body is read and bypass the JSON envelope.
            if (method.equals("GET") && path.startsWith("files/")) {
                // Drops the "files/" prefix, leaving the bare file name.
                sendFile(ex, path.substring(6));
                return;
            }
            Map<String, String> query = decode(ex.getRequestURI().getRawQuery());
            // The body is read and decoded as a form for every method, GET included; a GET ignores
            // it.
            Map<String, String> form = decode(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8));
            // Methods other than GET and POST give null and so a 404.
            out = method.equals("GET") ? get(path, query) : method.equals("POST") ? post(path, query, form) : null;
            if (out == null) {
                throw new Refused(404, "Not found");
            }
        } catch (Refused r) {
            code = r.code;
            out = result(false, r.getMessage());
        } catch (RuntimeException e) {
            code = 400;
            out = result(false, "Bad request: " + e);
        }
        // Answers that get or post built with result(false, ...), such as a wrong password, still
        // go out with status 200; only thrown Refused or runtime errors change the status.
        send(ex, code, GSON.toJson(out).getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
    }

    private JsonObject get(String path, Map<String, String> query) {
        JsonObject out = new JsonObject();
        String[] parts = path.split("/");
        if (path.equals("core")) {
            out.add("core", data.get("core"));
        } else if (path.equals("branches")) {
            JsonArray branches = new JsonArray();
            for (JsonElement e : data.getAsJsonArray("stores")) {
                JsonObject b = new JsonObject();
                b.addProperty("branch_id", str(e.getAsJsonObject(), "store_id"));
                b.addProperty("branch_name", str(e.getAsJsonObject(), "store_name"));
                branches.add(b);
            }
            out.add("branches", branches);
        } else if (path.equals("categories")) {
            JsonArray categories = new JsonArray();
            for (JsonElement e : data.getAsJsonArray("categories")) {
                // Each category is copied before cat_noofitems is added, so the seed data keeps no
                // counts; with three products whose category_id is "2", category "2" gets "3".
                JsonObject c = e.getAsJsonObject().deepCopy();
                int count = 0;
                for (JsonElement p : data.getAsJsonArray("products")) {
                    count += str(p.getAsJsonObject(), "category_id").equals(str(c, "id")) ? 1 : 0;
                }
                c.addProperty("cat_noofitems", String.valueOf(count));
                categories.add(c);
            }
            out.add("banners", data.get("banners"));
            out.add("categories", categories);
        } else if (parts.length == 3 && parts[0].equals("products")) {
            JsonArray products = new JsonArray();
            for (JsonElement e : data.getAsJsonArray("products")) {
                JsonObject p = e.getAsJsonObject();
                // The store id is compared as a JSON string value, so a product's stores array
                // must hold its ids as strings to match.
                if (p.getAsJsonArray("stores").contains(GSON.toJsonTree(parts[1]))
                        && str(p, "category_id").equals(parts[2])) {
                    p = p.deepCopy();
                    // The listed price is that of the first attributes_price entry; an empty array
                    // throws and the request fails with 400.
                    p.addProperty("price", str(p.getAsJsonArray("attributes_price").get(0).getAsJsonObject(), "price"));
                    products.add(p);
                }
            }
            out.add("products", products);
        } else if (path.equals("call-us")) {
            out.add("stores", data.get("call_us"));
        } else if (path.equals("store-navigation")) {
            JsonArray stores = new JsonArray();
            for (JsonElement e : data.getAsJsonArray("stores")) {
                JsonObject s = e.getAsJsonObject().deepCopy();
                // Worked out on each request from the server's local clock.
                s.addProperty("is_open", isOpen(s.getAsJsonObject("store_time"), LocalDateTime.now()));
                stores.add(s);
            }
            out.add("store_details", stores);
        } else if (parts.length == 2 && parts[0].equals("wall")) {
            String userId = query.get("business_app_user_id");
            JsonArray feeds = new JsonArray();
            for (JsonElement e : feeds(parts[1])) {
                // A deep copy, so replacing likes and adding counts, times and comment authors
                // leaves the stored feed as it was.
                JsonObject f = e.getAsJsonObject().deepCopy();
                JsonArray likes = f.getAsJsonArray("likes");
                f.remove("likes");
                // Without business_app_user_id nothing counts as liked.
                f.addProperty("is_liked", userId != null && likes.contains(GSON.toJsonTree(userId)));
                f.addProperty("feed_nooflikes", likes.size());
                f.addProperty("feed_noofcomments", f.getAsJsonArray("comments").size());
                f.addProperty("created_at", ago(f.get("feed_timestamp").getAsLong()));
                for (JsonElement c : f.getAsJsonArray("comments")) {
                    JsonObject comment = c.getAsJsonObject();
                    // A comment by an id not among the users gets an empty user object.
                    comment.add("business_app_user", publicUser(find(data.getAsJsonArray("users"), "id", str(comment, "user_id"))));
                    comment.addProperty("created_at", ago(comment.get("comment_timestamp").getAsLong()));
                }
                feeds.add(f);
            }
            out.add("feeds", feeds);
        } else if (path.equals("coupons")) {
            out.add("coupons", data.get("coupons"));
        } else if (path.equals("deals")) {
            out.add("deals", data.get("deals"));
        } else if (path.equals("gallery.json") || path.equals("photo-gallery")) {
            out.add("albums", data.get("albums"));
        } else {
            return null;
        }
        return out;
    }

    private JsonObject post(String path, Map<String, String> query, Map<String, String> form) {
        JsonArray users = data.getAsJsonArray("users");
        String[] parts = path.split("/");
        if (path.equals("business-app-user/create")) {
            if (value(form, "email").isEmpty() || find(users, "email", form.get("email")) != null) {
                return result(false, value(form, "email").isEmpty() ? "An e-mail address is needed" : "This e-mail is already registered");
            }
            JsonObject user = new JsonObject();
            // Takes the current value, then raises it for the next account.
            user.addProperty("id", String.valueOf(nextUserId++));
            for (String key : new String[]{"full_name", "email", "password", "contact_no", "address"}) {
                user.addProperty(key, value(form, key));
            }
            user.addProperty("image", "");
            users.add(user);
            return withUser(result(true, "Account created"), user);
        } else if (path.equals("business-app-user/login")) {
            JsonObject user = find(users, "email", form.get("email"));
            // An account without a password, such as one made by a social sign-in, cannot log in
            // this way even with an empty password.
            if (user == null || str(user, "password").isEmpty() || !str(user, "password").equals(value(form, "password"))) {
                return result(false, "Wrong e-mail or password");
            }
            return withUser(result(true, "Logged in"), user);
        } else if (path.equals("business-app-user/social")) {
            // Looks the user up by auth_id, then by e-mail, and makes a new account without a
            // password only when neither matches; a social sign-in with the e-mail of a password
            // account thus joins that account.
            JsonObject user = find(users, "auth_id", form.get("auth_id"));
            if (user == null) {
                user = find(users, "email", form.get("email"));
            }
            if (user == null) {
                user = new JsonObject();
                user.addProperty("id", String.valueOf(nextUserId++));
                for (String key : new String[]{"full_name", "email", "contact_no", "address"}) {
                    user.addProperty(key, value(form, key));
                }
                users.add(user);
            }
            // Only non-empty values are written, so a sign-in without a photo keeps the stored
            // image.
            for (String key : new String[]{"image", "auth_type", "auth_id"}) {
                if (!value(form, key).isEmpty()) {
                    user.addProperty(key, form.get(key));
                }
            }
            return withUser(result(true, "Logged in"), user);
        } else if (parts.length == 3 && parts[0].equals("wall")) {
            // Likes and comments change the stored feed itself, so the next wall GET shows them.
            JsonObject feed = find(feeds(parts[1]), "id", form.get("feed_id"));
            String userId = form.get("business_app_user_id");
            // The feed is checked before the user, so an unknown feed gives 404 even when not
            // logged in.
            if (feed == null) {
                throw new Refused(404, "No such feed");
            }
            if (find(users, "id", userId) == null) {
                throw new Refused(401, "Log in first");
            }
            if (parts[2].equals("like")) {
                JsonArray likes = feed.getAsJsonArray("likes");
                // A toggle: when the user's id was in likes, remove takes it out and the result is
                // unliked; otherwise it is added.
                boolean liked = !likes.remove(GSON.toJsonTree(userId));
                if (liked) {
                    likes.add(userId);
                }
                JsonObject out = result(true, liked ? "Liked" : "Like removed");
                out.addProperty("is_liked", liked);
                out.addProperty("feed_nooflikes", likes.size());
                return out;
            } else if (parts[2].equals("comment")) {
                JsonObject comment = new JsonObject();
                comment.addProperty("user_id", userId);
                comment.addProperty("text", value(form, "comment_text"));
                comment.addProperty("comment_timestamp", System.currentTimeMillis());
                feed.getAsJsonArray("comments").add(comment);
                return result(true, "Comment added");
            }
        } else if (path.equals("coupon/use")) {
            JsonObject coupon = find(data.getAsJsonArray("coupons"), "id", form.get("coupon_id"));
            if (coupon == null) {
                throw new Refused(404, "No such coupon");
            }
            // A coupon without availability throws here and the request fails with 400.
            if (!coupon.get("availability").getAsBoolean()) {
                // Each coupon can be used once; the second use is refused with 409.
                throw new Refused(409, "This coupon was already used");
            }
            coupon.addProperty("availability", false);
            coupon.addProperty("used_by", value(form, "business_app_user_id"));
            System.out.println("  coupon " + str(coupon, "id") + " used by user '" + value(form, "business_app_user_id") + "'");
            return result(true, "Coupon used");
        } else if (path.equals("order")) {
            // The decoded form is kept as it came; its number is the list size after adding, so
            // the first order is "Order #1".
            orders.add(form);
            System.out.println("  order #" + orders.size() + " recorded: " + form);
            return result(true, "Order #" + orders.size() + " placed");
        } else if (path.equals("device/register")) {
            // Iterating a copy-on-write list reads a snapshot, so removing during the loop is
            // allowed; tokens are compared exactly, case included.
            for (Map<String, String> d : deviceTokens) {
                if (value(d, "device_token").equals(value(form, "device_token"))) {
                    deviceTokens.remove(d);
                }
            }
            deviceTokens.add(form);
            System.out.println("  device token recorded: " + form);
            return result(true, "Device registered");
        } else if (path.equals("appointment.php")) {
            // The appointment comes in the query string, not the form; a missing or non-object
            // appointment_json throws and gives a 400.
            JsonObject request = new JsonParser().parse(value(query, "appointment_json")).getAsJsonObject();
            // Recorded before timestamp is read, so a request without one is still kept although
            // it is answered with 400.
            appointments.add(query);
            System.out.println("  appointment recorded: " + query);
            // timestamp is epoch milliseconds, formatted in the server's default time zone.
            String when = new SimpleDateFormat("dd-MM-yyyy h:mm a", Locale.US).format(new Date(request.get("timestamp").getAsLong()));
            int people = request.has("no_of_people") ? request.get("no_of_people").getAsInt() : 0;
            if (people > 0) {
                JsonObject store = find(data.getAsJsonArray("stores"), "store_id", str(request, "branch_id"));
                // Falls back to the raw branch id when no store has it.
                String branch = store != null ? str(store, "store_name") : str(request, "branch_id");
                return result(true, "Booking for " + people + " at " + branch + " on " + when + " received");
            }
            return result(true, "Appointment request for " + when + " received");
        }
        return null;
    }

    private JsonArray feeds(String type) {
        // Walls are keyed by type under the data's "feeds" object.
        JsonArray feeds = data.getAsJsonObject("feeds").getAsJsonArray(type);
        if (feeds == null) {
            throw new Refused(404, "No such wall");
        }
        return feeds;
    }

    /**
     * Open when the current day's hours hold the time; an end before the start runs past midnight.
     */
    private static boolean isOpen(JsonObject week, LocalDateTime now) {
        // Looks up the day by its English name, such as "Monday"; a day missing from store_time
        // counts as closed.
        JsonObject day = week.getAsJsonObject(now.getDayOfWeek().getDisplayName(TextStyle.FULL, Locale.US));
        if (day == null || str(day, "start_time").equalsIgnoreCase("closed") || str(day, "end_time").equalsIgnoreCase("closed")) {
            return false;
        }
        LocalTime start = LocalTime.parse(str(day, "start_time").toUpperCase(Locale.US), HOURS);
        LocalTime end = LocalTime.parse(str(day, "end_time").toUpperCase(Locale.US), HOURS);
        LocalTime t = now.toLocalTime();
        // Start is inclusive, end exclusive; for 10:00 PM to 2:00 AM at 1:00 AM the second form
        // holds (1:00 is before 2:00), so open; equal start and end make it open all day; hours
        // past midnight are judged by the current day's entry.
        return start.isBefore(end) ? !t.isBefore(start) && t.isBefore(end) : !t.isBefore(start) || t.isBefore(end);
    }

    /**
     * How long ago an epoch-millisecond time was, as the walls show it ("Just now", "5 min ago", ... or the date).
     */
    private static String ago(long millis) {
        // Whole minutes, rounded down; a time in the future gives a negative count and so "Just
        // now".
        long minutes = (System.currentTimeMillis() - millis) / 60000;
        if (minutes < 1) {
            return "Just now";
        } else if (minutes < 60) {
            return minutes + " min ago";
        } else if (minutes < 24 * 60) {
            // Whole hours rounded down: 90 minutes gives "1 hours ago".
            return minutes / 60 + " hours ago";
        }
        // From a full day on, the date in the server's default time zone.
        return new SimpleDateFormat("dd MMM yyyy", Locale.US).format(new Date(millis));
    }

    private static JsonObject result(boolean success, String message) {
        JsonObject out = new JsonObject();
        out.addProperty("success", success);
        out.addProperty("message", message);
        return out;
    }

    private static JsonObject withUser(JsonObject out, JsonObject user) {
        out.add("user", publicUser(user));
        return out;
    }

    /**
     * The user as the app reads it: no password or sign-in ids.
     */
    private static JsonObject publicUser(JsonObject user) {
        // A copy, so the stored user keeps its password and sign-in ids; null gives an empty
        // object.
        JsonObject u = user == null ? new JsonObject() : user.deepCopy();
        u.remove("password");
        u.remove("auth_type");
        u.remove("auth_id");
        return u;
    }

    /**
     * The first object whose key equals the value, ignoring case; null for a null or empty value.
     */
    private static JsonObject find(JsonArray array, String key, String value) {
        for (JsonElement e : array) {
            if (value != null && !value.isEmpty() && value.equalsIgnoreCase(str(e.getAsJsonObject(), key))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        // A missing key or JSON null gives ""; an object or array value throws.
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static String value(Map<String, String> map, String key) {
        String v = map.get(key);
        return v == null ? "" : v;
    }

    /**
     * Turns "a=1&b" into a=1 and b=""; a repeated key keeps its last value, and "+" becomes a
     * space.
     */
    private static Map<String, String> decode(String encoded) {
        Map<String, String> map = new LinkedHashMap<>();
        if (encoded != null && !encoded.isEmpty()) {
            for (String pair : encoded.split("&")) {
                int eq = pair.indexOf('=');
                try {
                    map.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                            eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                } catch (IOException e) {
                    // UTF-8 is always supported, so this is not reached; a malformed % escape
                    // throws IllegalArgumentException instead, giving a 400.
                    throw new IllegalStateException(e);
                }
            }
        }
        return map;
    }

    /**
     * Serves a file directly inside the files folder; anything else is 404.
     */
    private void sendFile(HttpExchange ex, String name) throws IOException {
        File file = new File(filesDir, name);
        // The URL path is already decoded, so an encoded slash also arrives as "/" and is refused;
        // the leading-dot test refuses ".." and hidden files.
        if (name.isEmpty() || name.contains("/") || name.contains("\\") || name.startsWith(".") || !file.isFile()) {
            send(ex, 404, "File not found".getBytes(StandardCharsets.UTF_8), "text/plain; charset=utf-8");
        } else {
            send(ex, 200, Files.readAllBytes(file.toPath()), "application/octet-stream");
        }
    }

    private static void send(HttpExchange ex, int code, byte[] body, String type) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        // -1 tells HttpExchange there is no body; a length of 0 would mean a chunked body.
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        // Closing the response stream ends the exchange.
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
