package backend;

import com.draviza.feedbayk.Utils.AppConstant;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the Feedbayk app's backend server (the remote API at AppConstant.FEEDBYAK_BASE_URL,
 * which does not exist here). It listens on 127.0.0.1 under the path /feedbayk/, reads the app's
 * multipart/form-data POSTs (ServerSocket.POST and SyncContact) and answers each request_type with
 * the reply keys the app's callbacks read. State lives in memory and is shared by all requests:
 * users, reviews (a review makes its writer an owner), feedback requests, chats and their
 * messages, notifications, wallet transactions and payment orders. Categories, brands, models and
 * settings are seed data from seed.json beside this file (read as a class-path resource beside
 * this class). Payments (generate/verify checksum) are only confirmed for an order this server
 * issued, so with the billing stand-in answering unpaid no request is ever paid for.
 */
public class FeedbaykBackend {

    public static final String PATH = "/feedbayk/";
    private static final long HOUR = 3600_000L;
    private static final int REQUEST_HOURS = 24, CHAT_HOURS = 72;

    private final HttpServer server;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();
    private final SecureRandom random = new SecureRandom();
    private final JsonObject settings;
    private long clockOffset;

    // Seed data
    private final Map<String, Category> categories = new LinkedHashMap<>();
    private final Map<String, Brand> brands = new LinkedHashMap<>();
    private final Map<String, Model> models = new LinkedHashMap<>();
    // State
    private final Map<String, Integer> seq = new HashMap<>();
    private final Map<String, User> users = new LinkedHashMap<>();
    private final List<Review> reviews = new ArrayList<>();
    private final Map<String, Req> requests = new LinkedHashMap<>();
    private final Map<String, Chat> chats = new LinkedHashMap<>();
    private final List<Msg> messages = new ArrayList<>();
    private final List<Note> notes = new ArrayList<>();
    private final List<Txn> txns = new ArrayList<>();
    private final Map<String, Order> orders = new HashMap<>();
    private final Map<String, String> smsOutbox = new HashMap<>();

    static class Category { String id, name, img; }
    static class Brand { String id, name, catId; }
    static class Model { String id, name, desc, brandId; }
    static class User {
        String id, name, email, pic = "", mobile = "", otp = "", referrerId = "";
        Map<String, String> signIn = new HashMap<>(); // the last registration form: device_id, login_via, location
        boolean verified;
        long lastSeen;
        int paidRequests, notesSeen;
        Map<String, String> contacts = new LinkedHashMap<>(); // normalised number -> name
    }
    static class Review {
        String userId, vehicleId, fuelType = "", defaultFeedback; // null until the owner sets one
        int charges;
        Map<String, Double> ratings; // rating field name -> 0..5
    }
    static class Req { String id, senderId, receiverId, vehicleId, status = "pending"; long created, handled; }
    static class Chat { String id, requestId, ownerId, requesterId, vehicleId; long opened; Float rating; }
    static class Msg { String id, chatId, senderId, receiverId, text, clientKey; long time; boolean seen; }
    static class Note { String userId, type, fromId, requestId, msg, vehicleId; long time; }
    static class Txn { String userId, type, description; int amount; boolean positive; long time; }
    static class Order { String id, userId, checksum; boolean used; }

    /** A request the server refuses: answered with this status and the message as response_msg. */
    static class Refusal extends RuntimeException {
        final int status;

        Refusal(int status, String msg) {
            super(msg);
            this.status = status;
        }
    }

    // ---------------------------------------------------------------- lifecycle

    private FeedbaykBackend(int port) throws IOException {
        settings = loadSeed();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext(PATH, this::handle);
        server.start();
    }

    /** Starts the backend on 127.0.0.1:port; port 0 picks a free port. */
    public static FeedbaykBackend start(int port) {
        try {
            return new FeedbaykBackend(port);
        } catch (IOException e) {
            throw new IllegalStateException("backend could not start", e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The URL the app posts to (the value for AppConstant.FEEDBYAK_BASE_URL). */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + PATH;
    }

    public void stop() {
        server.stop(0);
    }

    /** Moves this server's clock forward, so requests (24 h) expire and chats (72 h) close. */
    public synchronized void advanceHours(long hours) {
        clockOffset += hours * HOUR;
    }

    /**
     * Changes one seed setting (e.g. min_version_name, app_version, news_flag), as the server's
     * operator would; returns the old value so it can be put back.
     */
    public synchronized String setSetting(String name, String value) {
        String old = settings.get(name).getAsString();
        settings.addProperty(name, value);
        return old;
    }

    /** The last verification SMS text sent to a mobile number (null if none), as an SMS gateway would. */
    public synchronized String sentSms(String mobile) {
        return smsOutbox.get(norm(mobile));
    }

    /** The form of a user's last sign-in (case 3: device_id, login_via, lat, long, addr, geo_city_name ...), by email; null if none. */
    public synchronized Map<String, String> lastSignIn(String email) {
        for (User u : users.values()) {
            if (u.email.equalsIgnoreCase(email)) {
                return new HashMap<>(u.signIn);
            }
        }
        return null;
    }

    public static void main(String[] args) throws InterruptedException {
        FeedbaykBackend backend = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Feedbayk backend stand-in listening at " + backend.baseUrl());
        Thread.currentThread().join();
    }

    private JsonObject loadSeed() throws IOException {
        InputStream in = FeedbaykBackend.class.getResourceAsStream("seed.json");
        JsonObject seed;
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            seed = JsonParser.parseReader(reader).getAsJsonObject();
        }
        for (JsonElement e : seed.getAsJsonArray("categories")) {
            JsonObject o = e.getAsJsonObject();
            Category c = new Category();
            c.id = s(o, "cat_id"); c.name = s(o, "cat_name"); c.img = s(o, "imgurl");
            categories.put(c.id, c);
        }
        for (JsonElement e : seed.getAsJsonArray("brands")) {
            JsonObject o = e.getAsJsonObject();
            Brand b = new Brand();
            b.id = s(o, "subcat_id"); b.name = s(o, "subcat_name"); b.catId = s(o, "cat_id");
            brands.put(b.id, b);
        }
        for (JsonElement e : seed.getAsJsonArray("vehicles")) {
            JsonObject o = e.getAsJsonObject();
            Model m = new Model();
            m.id = s(o, "vehicle_id"); m.name = s(o, "vehicle_name"); m.desc = s(o, "vehicle_desc"); m.brandId = s(o, "sub_cat_id");
            models.put(m.id, m);
        }
        return seed.getAsJsonObject("settings");
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange ex) throws IOException {
        JsonObject reply;
        int code = 200;
        try {
            if (!"POST".equals(ex.getRequestMethod()) || !PATH.equals(ex.getRequestURI().getPath())) {
                code = 404;
                reply = status(0, "Not found.");
            } else {
                Map<String, String> form = parseMultipart(ex.getRequestHeaders().getFirst("Content-Type"), ex.getRequestBody().readAllBytes());
                synchronized (this) {
                    reply = dispatch(form);
                }
            }
        } catch (RuntimeException e) {
            code = 400;
            reply = status(0, "Bad request.");
        }
        byte[] body = gson.toJson(reply).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** Reads multipart/form-data parts (only Content-Disposition name, text bodies). */
    static Map<String, String> parseMultipart(String contentType, byte[] bytes) {
        Map<String, String> form = new HashMap<>();
        int b = contentType == null ? -1 : contentType.indexOf("boundary=");
        if (b < 0) {
            throw new IllegalArgumentException("not multipart");
        }
        String boundary = contentType.substring(b + 9).split(";")[0].trim().replace("\"", "");
        String body = new String(bytes, StandardCharsets.ISO_8859_1);
        for (String part : body.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(part.substring(0, split));
            if (!m.find()) {
                continue;
            }
            String value = part.substring(split + 4);
            if (value.endsWith("\r\n")) {
                value = value.substring(0, value.length() - 2);
            }
            form.put(m.group(1), new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
        }
        return form;
    }

    private JsonObject dispatch(Map<String, String> p) {
        try {
            refuseIf(!AppConstant.FEEDBYAK_ACCESS_KEY.equals(p.get("access_key")), "Invalid access key.");
            return answer(p);
        } catch (Refusal r) {
            return status(r.status, r.getMessage());
        }
    }

    private JsonObject answer(Map<String, String> p) {
        touch(p.get("user_id"));
        touch(p.get("sender_id"));
        String type = f(p, "request_type");
        switch (type) {
            case AppConstant.REGISTER_USER: return register(p);
            case AppConstant.SEND_VARIFICATION: return sendVerification(p);
            case "verify_mobile_number": return verifyMobile(p);
            case "get_user_vehicles": return userVehicles(p);
            case "get_refer_user_list": return referList(p);
            case AppConstant.GET_ALL_CATEGORIES: return categories(p);
            case AppConstant.GET_SUB_CATEGORIES: return brandsOf(p);
            case AppConstant.GET_SUB_CATEGORIES_VEHICLE: return modelsOf(p);
            case AppConstant.SET_FEEDBACK_VEHICLE: return p.containsKey("device_make") ? addMobileReview(p) : addReview(p);
            case AppConstant.DELETE_FEEDBACK_VEHICLE: return deleteReview(p);
            case AppConstant.SET_REVIEW: return setDefaultFeedback(p);
            case AppConstant.GET_ALL_FILTER: return filter(p);
            case AppConstant.GET_ALL_USER_LIST_FOR_CATEGORY: return owners(p);
            case "get_all_user_list_for_vehicle": return modelOwners(p);
            case "send_feedback_request": return sendRequest(p);
            case "accept_user_request": return handleRequest(p, true);
            case "reject_user_request": return handleRequest(p, false);
            case AppConstant.GET_ALL_CHAT_REQUEST_RECEIVED: return requestList(p, true);
            case AppConstant.GET_ALL_CHAT_REQUEST_SENT: return requestList(p, false);
            case AppConstant.GET_ALL_CHAT: return chatList(p);
            case AppConstant.RESET_FEEDBACK_BADGER: return resetBadger(p);
            case AppConstant.SET_CLOSED_CHAT_RATING: return rateChat(p);
            case AppConstant.GET_PRE_SYNC_CHAT_INFO: return preSync(p);
            case AppConstant.SYNC_CHAT_API: return syncChat(p);
            case "send_chat_message": return sendMessage(p);
            case "get_user_notifications": return notifications(p);
            case AppConstant.GET_BADGER: return badger(p);
            case AppConstant.GET_USER_ACCOUNT_BALANCE: return balance(p);
            case AppConstant.USER_POSITIVE_ACCOUNT_BALANCE: return transactions(p, true);
            case AppConstant.USER_NEGATIVE_ACCOUNT_BALANCE: return transactions(p, false);
            case AppConstant.TRANSFER_AMOUNT_REQUEST: return transfer(p);
            case AppConstant.USER_FEEDBACK: return appFeedback(p);
            case AppConstant.TOP_TEN_WEEK: return topTen(7);
            case AppConstant.TOP_TEN_MONTH: return topTen(30);
            case AppConstant.SYNC_CONTACT: return syncContacts(p);
            case AppConstant.GENERATE_CHECKSUM: return generateChecksum(p);
            case AppConstant.Verify_Checksum: return verifyChecksum(p);
            default: return status(0, "Invalid request type.");
        }
    }

    // ---------------------------------------------------------------- users

    /** Case 3: creates the user (status 1) or finds it by email (status 2 with mobile and is_verified). */
    private JsonObject register(Map<String, String> p) {
        String name = f(p, "name"), email = f(p, "email");
        refuseIf(name.isEmpty() || email.isEmpty(), "Name and email are required.");
        User u = null;
        for (User x : users.values()) {
            if (x.email.equalsIgnoreCase(email)) {
                u = x;
            }
        }
        boolean isNew = u == null;
        if (isNew) {
            u = new User();
            u.id = next("user");
            u.name = name;
            u.email = email;
            users.put(u.id, u);
            User referrer = users.get(f(p, "refer_id"));
            if (referrer != null) {
                u.referrerId = referrer.id;
                int bonus = settings.get("refer_bonus").getAsInt();
                txn(referrer.id, bonus, true, "Referral", "INR " + bonus + " referral bonus for inviting " + u.name);
                note(referrer.id, "Referral", u.id, "", u.name + " joined Feedbayk with your referral. INR " + bonus + " added to your wallet.", null);
            }
        }
        if (!f(p, "social_pic_url").isEmpty()) {
            u.pic = f(p, "social_pic_url");
        }
        u.signIn = new HashMap<>(p);
        u.lastSeen = now();
        JsonObject data = obj("user_id", u.id, "name", u.name, "email", u.email, "social_pic_url", u.pic);
        if (isNew) {
            return status(1, "User registered successfully.", data);
        }
        data.addProperty("mobile_number", u.mobile);
        data.addProperty("is_verified", u.verified ? "1" : "0");
        if (u.verified) {
            JsonArray all = new JsonArray();
            for (Msg m : messages) {
                if (m.senderId.equals(u.id) || m.receiverId.equals(u.id)) {
                    all.add(obj("chat_id", m.chatId, "sender_id", m.senderId, "reciever_id", m.receiverId, "msg", m.text,
                            "reciever_name", users.get(m.receiverId).name, "sender_name", users.get(m.senderId).name,
                            "date_time", fmt("hh:mm a", m.time), "server_msg_id", m.id));
                }
            }
            data.add("user_all_chat", all);
        }
        return status(2, "User already registered.", data);
    }

    /**
     * Case 4: stores the number and issues a 4-digit OTP (also kept as the SMS the gateway would
     * send). The app compares the OTP itself and then confirms with verify_mobile_number.
     */
    private JsonObject sendVerification(Map<String, String> p) {
        User u = user(p, "user_id");
        String mobile = f(p, "mobile_number");
        refuseIf(!mobile.matches("\\d{10}"), "Please enter a valid 10 digit mobile number.");
        User other = userByMobile(mobile);
        refuseIf(other != null && other != u && other.verified, "This mobile number is already registered with another account.");
        u.mobile = mobile;
        u.otp = String.valueOf(1000 + random.nextInt(9000));
        u.verified = false;
        smsOutbox.put(mobile, "<#> Your Feedbayk verification code is ? " + u.otp + "\n" + f(p, "hash_code"));
        return status(1, "Verification code sent to " + mobile + ".", obj("user_otp", u.otp));
    }

    /** Case 5 from ActivityVerification once the typed OTP matched: the stored number becomes verified. */
    private JsonObject verifyMobile(Map<String, String> p) {
        User u = user(p, "user_id");
        refuseIf(u.otp.isEmpty() || u.mobile.isEmpty(), "Please request a verification code first.");
        User other = userByMobile(u.mobile);
        refuseIf(other != u && other != null && other.verified, "This mobile number is already registered with another account.");
        u.verified = true;
        return status(1, "Your mobile number " + u.mobile + " is verified.");
    }

    /** Case 43: the users who joined with this user's referral, with their first review if any. */
    private JsonObject referList(Map<String, String> p) {
        user(p, "refer_id");
        JsonArray data = new JsonArray();
        for (User u : users.values()) {
            if (u.referrerId.equals(f(p, "refer_id"))) {
                Review r = null;
                for (Review x : reviews) {
                    r = r == null && x.userId.equals(u.id) ? x : r;
                }
                Model m = r == null ? null : models.get(r.vehicleId);
                data.add(obj("name", u.name, "is_verified", u.verified ? "1" : "0", "fuel_type", r == null ? "" : r.fuelType,
                        "vehicle_name", m == null ? "" : m.name, "sub_name", m == null ? "" : brands.get(m.brandId).name,
                        "social_pic_url", u.pic));
            }
        }
        return data.size() == 0 ? status(0, "No referral found.") : status(1, "Data found.", data);
    }

    private JsonObject syncContacts(Map<String, String> p) {
        User u = user(p, "user_id");
        Map<String, String> contacts = parseContacts(f(p, "contacts"));
        refuseIf(contacts.isEmpty(), "No contacts to sync.");
        u.contacts = contacts;
        return status(1, contacts.size() + " contacts synced successfully.");
    }

    /** Contacts as SyncContact sends them: a JSON array of numbers, each kept by its last 10 digits. */
    private static Map<String, String> parseContacts(String raw) {
        Map<String, String> out = new LinkedHashMap<>();
        for (JsonElement e : JsonParser.parseString(raw).getAsJsonArray()) {
            if (norm(e.getAsString()).length() == 10) {
                out.put(norm(e.getAsString()), e.getAsString());
            }
        }
        return out;
    }

    // ---------------------------------------------------------------- catalogue

    /** Case 22: categories; forced update for an old version_name; request quota for a known user. */
    private JsonObject categories(Map<String, String> p) {
        if (compareVersions(f(p, "version_name"), settings.get("min_version_name").getAsString()) < 0) {
            JsonObject r = status(0, "A new version of Feedbayk is available. Please update the app.");
            r.addProperty("is_app_update", 1);
            return r;
        }
        JsonArray data = new JsonArray();
        for (Category c : categories.values()) {
            data.add(obj("cat_id", c.id, "cat_name", c.name, "imgurl", c.img));
        }
        JsonObject r = status(1, "Data found.", data);
        r.addProperty("is_app_update", 0);
        User u = users.get(f(p, "user_id"));
        if (u != null) {
            r.addProperty("total_request", String.valueOf(sentCount(u)));
            r.addProperty("request_allowed", String.valueOf(allowed(u)));
            for (String k : new String[]{"refer_description", "refer_title", "how_it_works", "share_refer_flag", "news_flag"}) {
                r.addProperty(k, settings.get(k).getAsString());
            }
            if ("1".equals(settings.get("news_flag").getAsString())) {
                r.addProperty("news_text", settings.get("news_text").getAsString());
                r.addProperty("news_link", settings.get("news_link").getAsString());
            }
        }
        return r;
    }

    private JsonObject brandsOf(Map<String, String> p) {
        refuseIf(!categories.containsKey(f(p, "cat_id")), "Invalid category.");
        JsonArray data = new JsonArray();
        for (Brand b : brands.values()) {
            if (b.catId.equals(f(p, "cat_id"))) {
                data.add(obj("subcat_id", b.id, "subcat_name", b.name));
            }
        }
        return status(1, "Data found.", data);
    }

    private JsonObject modelsOf(Map<String, String> p) {
        Brand b = brands.get(f(p, "sub_cat_id"));
        refuseIf(b == null, "Invalid brand.");
        JsonArray data = new JsonArray();
        for (Model m : models.values()) {
            if (m.brandId.equals(b.id)) {
                // The brand's models screen (SubcategoryListActivity) also reads the owner count and review averages.
                int owners = 0;
                for (Review r : reviews) {
                    owners += r.vehicleId.equals(m.id) ? 1 : 0;
                }
                JsonObject o = obj("vehicle_id", m.id, "vehicle_name", m.name, "vehicle_desc", m.desc, "vehicle_make", b.name,
                        "customer_count", "(" + owners + " Owners)", "imgurl", "",
                        "review_percentage", Math.round(Double.parseDouble(avgRating(m.id)) * 20) + "%",
                        "performance", fieldAvg(m.id, "performance"), "fuel_efficiency", fieldAvg(m.id, "fuel_efficiency"),
                        "maintenance_cost", fieldAvg(m.id, "maintenance_cost"));
                o.addProperty("is_image", 0);
                data.add(o);
            }
        }
        return data.size() == 0 ? status(0, "No model found for " + b.name + ".") : status(1, "Data found.", data);
    }

    /** Case 31: brands of a category with their models and each model's average review rating. */
    private JsonObject filter(Map<String, String> p) {
        String cat = f(p, "cat_id");
        refuseIf(!categories.containsKey(cat), "Invalid category.");
        JsonArray data = new JsonArray();
        for (Brand b : brands.values()) {
            JsonArray vehicles = new JsonArray();
            for (Model m : models.values()) {
                if (m.brandId.equals(b.id) && b.catId.equals(cat)) {
                    vehicles.add(obj("id", m.id, "name", m.name, "avg_rating", avgRating(m.id), "vehicle_make", b.name,
                            "cat_id", cat, "sub_cat_id", b.id));
                }
            }
            if (vehicles.size() > 0) {
                JsonObject o = obj("subcategory", b.name, "subcategory_id", b.id, "category_id", cat);
                o.add("vehicles", vehicles);
                data.add(o);
            }
        }
        return data.size() == 0 ? status(0, "No filter found for this category.") : status(1, "Data found.", data);
    }

    // ---------------------------------------------------------------- reviews (owners)

    /** Case 6: a bike or car review of a seeded model. */
    private JsonObject addReview(Map<String, String> p) {
        User u = user(p, "user_id");
        Model m = models.get(f(p, "vehicle_id"));
        refuseIf(m == null || !m.brandId.equals(f(p, "sub_cat_id")) || !brands.get(m.brandId).catId.equals(f(p, "cat_id")), "Please select a valid brand and model.");
        Map<String, Double> ratings = ratings(p, "performance", "fuel_efficiency", "maintenance_cost");
        refuseIf(ratings == null || !f(p, "charges").matches("\\d+"), "Please rate all the fields.");
        Review r = newReview(u, m);
        refuseIf(r == null, "You have already added a review for " + m.name + ".");
        r.fuelType = f(p, "fuel_type");
        r.charges = Integer.parseInt(f(p, "charges"));
        r.ratings = ratings;
        return status(1, "Your review of " + m.name + " has been added successfully.");
    }

    /** Case 23: a phone review; the brand and model come as the device's make and model names. */
    private JsonObject addMobileReview(Map<String, String> p) {
        User u = user(p, "user_id");
        String cat = f(p, "cat_id"), make = f(p, "device_make"), name = f(p, "device_name");
        refuseIf(!categories.containsKey(cat) || make.isEmpty() || name.isEmpty(), "Device details are missing.");
        Map<String, Double> ratings = ratings(p, "battery", "camera", "performance");
        refuseIf(ratings == null, "Please rate all the fields.");
        Brand b = null;
        for (Brand x : brands.values()) {
            if (x.catId.equals(cat) && x.name.equalsIgnoreCase(make)) {
                b = x;
            }
        }
        if (b == null) {
            b = new Brand();
            b.id = next("brand"); b.name = make; b.catId = cat;
            brands.put(b.id, b);
        }
        Model m = null;
        for (Model x : models.values()) {
            if (x.brandId.equals(b.id) && x.name.equalsIgnoreCase(name)) {
                m = x;
            }
        }
        if (m == null) {
            m = new Model();
            m.id = next("model"); m.name = name; m.desc = make + " " + name; m.brandId = b.id;
            models.put(m.id, m);
        }
        Review r = newReview(u, m);
        refuseIf(r == null, "You have already added a review for " + m.name + ".");
        r.charges = settings.get("default_charges").getAsInt();
        r.ratings = ratings;
        return status(1, "Your review of " + m.name + " has been added successfully.");
    }

    private Review newReview(User u, Model m) {
        if (review(u.id, m.id) != null) {
            return null;
        }
        Review r = new Review();
        r.userId = u.id;
        r.vehicleId = m.id;
        reviews.add(r);
        return r;
    }

    private JsonObject deleteReview(Map<String, String> p) {
        Review r = review(f(p, "user_id"), f(p, "vehicle_id"));
        refuseIf(r == null, "Feedback not found.");
        reviews.remove(r);
        return status(1, "Your feedback for " + models.get(r.vehicleId).name + " has been deleted.");
    }

    /** Case 5 from ProfileFragmentNew: per reviewable category, the user's reviews (price_list). */
    private JsonObject userVehicles(Map<String, String> p) {
        User u = user(p, "user_id");
        JsonArray data = new JsonArray();
        for (Category c : categories.values()) {
            boolean hasBrands = false;
            for (Brand b : brands.values()) {
                hasBrands |= b.catId.equals(c.id);
            }
            if (!hasBrands) {
                continue;
            }
            JsonArray list = new JsonArray();
            for (Review r : reviews) {
                Model m = models.get(r.vehicleId);
                Brand b = brands.get(m.brandId);
                if (r.userId.equals(u.id) && b.catId.equals(c.id)) {
                    list.add(obj("vehicle_id", m.id, "vehicle_brand", b.name, "vehicle_name", m.name,
                            "chat_price", String.valueOf(r.charges), "status", u.verified ? "1" : "0",
                            "fuel_efficiency", rating(r, "fuel_efficiency"), "performance", rating(r, "performance"),
                            "maintenance_cost", rating(r, "maintenance_cost"), "default_feedback", r.defaultFeedback,
                            "camera", rating(r, "camera"), "battery", rating(r, "battery")));
                }
            }
            JsonObject o = obj("cat_id", c.id, "cat_name", c.name, "imgurl", c.img);
            o.add("price_list", list);
            data.add(o);
        }
        return status(1, "Data found.", data);
    }

    /** Cases 10/19: the owners of one model; with user_id, the caller is left out and flags are his. */
    private JsonObject modelOwners(Map<String, String> p) {
        Model m = models.get(f(p, "vehicle_id"));
        refuseIf(m == null, "Invalid vehicle.");
        User viewer = users.get(f(p, "user_id"));
        JsonArray data = new JsonArray();
        for (Review r : reviews) {
            User owner = users.get(r.userId);
            if (!r.vehicleId.equals(m.id) || owner == viewer) {
                continue;
            }
            int chatCount = 0, upvotes = 0;
            for (Chat c : chats.values()) {
                chatCount += c.ownerId.equals(owner.id) ? 1 : 0;
                upvotes += c.ownerId.equals(owner.id) && c.rating != null && c.rating >= 4 ? 1 : 0;
            }
            JsonObject o = obj("name", owner.name, "social_pic_url", owner.pic, "is_verified", owner.verified ? "1" : "0",
                    "chat_count", String.valueOf(chatCount), "upvotes", String.valueOf(upvotes), "charges", String.valueOf(r.charges),
                    "user_id", owner.id, "last_seen", fmt("dd MMM yyyy hh:mm a", owner.lastSeen));
            o.addProperty("is_fev", 0); // the app has no request that marks a favourite
            o.addProperty("vehicle_id", Integer.parseInt(m.id));
            o.addProperty("is_request_sent", viewer != null && pendingRequest(viewer.id, owner.id, m.id) != null ? 1 : 0);
            o.addProperty("is_in_contact", viewer != null && !owner.mobile.isEmpty() && viewer.contacts.containsKey(owner.mobile) ? 1 : 0);
            data.add(o);
        }
        return status(1, data.size() == 0 ? "No owners found." : "Data found.", data);
    }

    /** Case 24: the owner's default feedback for one reviewed vehicle (feedback_id = vehicle id). */
    private JsonObject setDefaultFeedback(Map<String, String> p) {
        Review r = review(f(p, "user_id"), f(p, "feedback_id"));
        refuseIf(r == null, "Review not found.");
        refuseIf(f(p, "default_feedback").isEmpty(), "Please enter your feedback.");
        r.defaultFeedback = p.get("default_feedback");
        return status(1, "Your default feedback has been saved.");
    }

    /**
     * Cases 29-35: owners of a category, narrowed to the comma list of vehicle ids or else to a
     * brand. With user_id, the caller is left out and contact, mutual-contact and request flags
     * are computed for him.
     */
    private JsonObject owners(Map<String, String> p) {
        String cat = f(p, "cat_id");
        refuseIf(!categories.containsKey(cat), "Invalid category.");
        User viewer = users.get(f(p, "user_id"));
        Set<String> vehicles = new HashSet<>();
        for (String id : f(p, "vehicle_id").split(",")) {
            if (!id.trim().isEmpty()) {
                vehicles.add(id.trim());
            }
        }
        String brand = f(p, "sub_cat_id");
        boolean filtered = !vehicles.isEmpty() || !brand.isEmpty();
        JsonArray data = new JsonArray();
        for (Review r : reviews) {
            Model m = models.get(r.vehicleId);
            Brand b = brands.get(m.brandId);
            User owner = users.get(r.userId);
            if (!b.catId.equals(cat) || (viewer != null && viewer == owner)
                    || (!vehicles.isEmpty() ? !vehicles.contains(m.id) : !brand.isEmpty() && !brand.equals(b.id))) {
                continue;
            }
            boolean inContact = viewer != null && !owner.mobile.isEmpty() && viewer.contacts.containsKey(owner.mobile);
            boolean sent = viewer != null && pendingRequest(viewer.id, owner.id, m.id) != null;
            JsonObject o = obj("name", owner.name, "social_pic_url", owner.pic, "is_verified", owner.verified ? "1" : "0",
                    "vehicle_id", m.id, "vehicle_name", m.name, "vehicle_make", b.name, "category_name", categories.get(cat).name,
                    "last_seen", fmt("dd MMM yyyy hh:mm a", owner.lastSeen), "is_request_sent", sent ? "1" : "0",
                    "user_id", owner.id, "mobile_number", owner.mobile, "fuel_type", r.fuelType);
            o.addProperty("is_in_contact", inContact ? 1 : 0);
            if (viewer != null) {
                JsonArray mutual = new JsonArray();
                for (Map.Entry<String, String> c : viewer.contacts.entrySet()) {
                    User friend = userByMobile(c.getKey());
                    if (friend != null && friend != owner && !owner.mobile.isEmpty() && friend.contacts.containsKey(owner.mobile)) {
                        mutual.add(obj("name", c.getValue()));
                    }
                }
                o.add("mutual_contacts", mutual);
            }
            data.add(o);
        }
        refuseIf(data.size() == 0 && filtered, "No owners found for this filter.");
        return status(1, data.size() == 0 ? "No owners found." : "Data found.", data);
    }

    // ---------------------------------------------------------------- feedback requests

    /**
     * Case 15. Status 2 = sent; 1 = a chat with this owner about this vehicle is already open (the
     * app opens it); 3 = refused, with the reason; 5 = free requests used up (the app offers to pay).
     */
    private JsonObject sendRequest(Map<String, String> p) {
        User sender = users.get(f(p, "sender_id")), receiver = users.get(f(p, "reciever_id"));
        String vehicle = f(p, "vehicle_id");
        refuseIf(sender == null || receiver == null, 3, "User not found.");
        refuseIf(!sender.verified, 3, "Please verify your mobile number before sending a request.");
        refuseIf(sender == receiver, 3, "You cannot send a request to yourself.");
        refuseIf(review(receiver.id, vehicle) == null, 3, receiver.name + " has no review for this vehicle.");
        for (Chat c : chats.values()) {
            if (c.requesterId.equals(sender.id) && c.ownerId.equals(receiver.id) && c.vehicleId.equals(vehicle) && !closed(c)) {
                return status(1, "You already have an open chat with " + receiver.name + ".", chatIds(c, sender.id));
            }
        }
        refuseIf(pendingRequest(sender.id, receiver.id, vehicle) != null, 3, "You have already sent a request to " + receiver.name + ".");
        if (sentCount(sender) >= allowed(sender)) {
            JsonObject r = status(5, "You have used all your " + allowed(sender) + " requests. Pay to send "
                    + settings.get("requests_per_payment").getAsInt() + " more.");
            r.addProperty("cancel_button", "Cancel");
            return r;
        }
        Req q = new Req();
        q.id = next("request");
        q.senderId = sender.id;
        q.receiverId = receiver.id;
        q.vehicleId = vehicle;
        q.created = now();
        requests.put(q.id, q);
        // The receiver's note is a request the notification list can accept or reject, typed as the push of
        // this kind (R.string.request_recieved); the sender's own "Request" note is the one the list leaves out.
        note(receiver.id, "request_received", sender.id, q.id, sender.name + " wants your feedback on your " + models.get(vehicle).name + ".", vehicle);
        note(sender.id, "Request", receiver.id, q.id, "Your feedback request for " + models.get(vehicle).name + " was sent to " + receiver.name + ".", vehicle);
        return status(2, "Request sent to " + receiver.name + ".");
    }

    /** Case 12: the receiver (user_id) accepts, which opens a chat, or rejects a pending request. */
    private JsonObject handleRequest(Map<String, String> p, boolean accept) {
        Req q = requests.get(f(p, "request_id"));
        refuseIf(q == null || !q.receiverId.equals(f(p, "user_id")) || !q.senderId.equals(f(p, "request_sender")), "Request not found.");
        refuseIf(!"pending".equals(q.status), "This request has already been " + q.status + ".");
        refuseIf(expired(q), "This request has expired.");
        User owner = users.get(q.receiverId), sender = users.get(q.senderId);
        String vehicleName = models.get(q.vehicleId).name;
        q.handled = now();
        if (!accept) {
            q.status = "rejected";
            note(sender.id, "Reject", owner.id, q.id, owner.name + " declined your feedback request for " + vehicleName + ".", q.vehicleId);
            return status(1, "Request rejected.");
        }
        q.status = "accepted";
        Chat c = new Chat();
        c.id = next("chat");
        c.requestId = q.id;
        c.ownerId = owner.id;
        c.requesterId = sender.id;
        c.vehicleId = q.vehicleId;
        c.opened = now();
        chats.put(c.id, c);
        Review r = review(owner.id, q.vehicleId);
        int charges = r == null ? 0 : r.charges;
        if (charges > 0) {
            txn(owner.id, charges, true, "Feedback", "INR " + charges + " earned for feedback on " + vehicleName + " to " + sender.name);
        }
        note(sender.id, "Accept", owner.id, q.id, owner.name + " accepted your feedback request for " + vehicleName + ". Start chatting now.", q.vehicleId);
        return status(1, "Request accepted. You can chat with " + sender.name + " now.", chatIds(c, owner.id));
    }

    /** Cases 26/27: pending requests that have not expired, received or sent by user_id. */
    private JsonObject requestList(Map<String, String> p, boolean received) {
        String me = user(p, "user_id").id;
        JsonArray data = new JsonArray();
        for (Req q : requests.values()) {
            if (!"pending".equals(q.status) || expired(q) || !(received ? q.receiverId : q.senderId).equals(me)) {
                continue;
            }
            User other = users.get(received ? q.senderId : q.receiverId);
            Model m = models.get(q.vehicleId);
            JsonObject o = obj("remain_time", String.valueOf(hoursSince(q.created)), "user_title", other.name,
                    "vehicle_name", m.name, "request_date", fmt("dd MMM yyyy", q.created));
            if (received) {
                Brand b = brands.get(m.brandId);
                o.addProperty("msg", other.name + " wants your feedback on your " + m.name + ".");
                o.addProperty("request_sender", other.id);
                o.addProperty("request_id", q.id);
                o.addProperty("cat_id", b.catId);
                o.addProperty("cat_name", categories.get(b.catId).name);
                o.addProperty("subcat_name", b.name);
            } else {
                o.addProperty("msg", "Waiting for " + other.name + " to accept your request.");
            }
            data.add(o);
        }
        return data.size() == 0 ? status(0, "No request found.") : status(1, "Data found.", data);
    }

    // ---------------------------------------------------------------- chats

    /** Case 25: the user's chats, each seen from the user's side (the app puts open ones first). */
    private JsonObject chatList(Map<String, String> p) {
        String me = user(p, "user_id").id;
        JsonArray data = new JsonArray();
        for (Chat c : chats.values()) {
            if (!c.ownerId.equals(me) && !c.requesterId.equals(me)) {
                continue;
            }
            User other = users.get(other(c, me));
            Msg last = null;
            int unseen = 0;
            for (Msg m : messages) {
                if (m.chatId.equals(c.id)) {
                    last = m;
                    unseen += m.receiverId.equals(me) && !m.seen ? 1 : 0;
                }
            }
            Review r = review(c.ownerId, c.vehicleId);
            data.add(obj("user_title", other.name, "vehicle_name", models.get(c.vehicleId).name,
                    "msg_date", fmt("dd MMM yyyy hh:mm a", last == null ? c.opened : last.time), "msg", last == null ? "" : last.text,
                    "sender_id", me, "reciever_id", other.id, "remain_time", String.valueOf(Math.min(CHAT_HOURS, hoursSince(c.opened))),
                    "chat_id", c.id, "chat_status", closed(c) ? "1" : "0", "unseen_count", String.valueOf(unseen), "pic_url", other.pic,
                    "default_feedback", r == null ? null : r.defaultFeedback, "feedback_id", c.vehicleId));
        }
        return data.size() == 0 ? status(0, "No chat found.") : status(1, "Data found.", data);
    }

    /** Case 21: marks the chat's messages to user_id as seen and returns what the chat is about. */
    private JsonObject resetBadger(Map<String, String> p) {
        Chat c = chats.get(f(p, "chat_id"));
        String me = f(p, "user_id");
        refuseIf(c == null || (!c.ownerId.equals(me) && !c.requesterId.equals(me)), "Chat not found.");
        for (Msg m : messages) {
            if (m.chatId.equals(c.id) && m.receiverId.equals(me)) {
                m.seen = true;
            }
        }
        Model m = models.get(c.vehicleId);
        Brand b = brands.get(m.brandId);
        return status(1, "Data found.", obj("cat_id", b.catId, "cat_name", categories.get(b.catId).name, "subcat_id", b.id,
                "subcat_name", b.name, "vehicle_id", m.id, "vehicle_name", m.name));
    }

    /** Case 28: the requester rates a closed chat once. */
    private JsonObject rateChat(Map<String, String> p) {
        Chat c = chats.get(f(p, "chat_id"));
        refuseIf(c == null || !c.requesterId.equals(f(p, "user_id")) || !c.requestId.equals(f(p, "request_id")), "Chat not found.");
        refuseIf(c.rating != null, "You have already rated this chat.");
        refuseIf(!closed(c), "You can rate this chat once it has closed.");
        float rating;
        try {
            rating = Float.parseFloat(f(p, "rating"));
        } catch (NumberFormatException e) {
            rating = 0;
        }
        refuseIf(rating < 1 || rating > 5, "Please give a rating from 1 to 5.");
        c.rating = rating;
        return status(1, "Thank you for rating your chat with " + users.get(c.ownerId).name + ".");
    }

    /**
     * Case 36: msg_data maps the client_chat_id of each message this user uploaded (case 37) to its
     * server id, in case 37's reply form, so a message whose upload reply was lost gets its id.
     */
    private JsonObject preSync(Map<String, String> p) {
        String me = user(p, "user_id").id;
        JsonArray pairs = new JsonArray();
        for (Msg m : messages) {
            if (m.clientKey != null && m.senderId.equals(me)) {
                pairs.add(obj("client_chat_id", m.clientKey.split("/", 4)[2], "server_chat_id", m.id));
            }
        }
        JsonObject data = new JsonObject();
        data.add("msg_data", pairs);
        return status(1, "Messeges sync successfully.", data);
    }

    /**
     * Case 37: stores the uploaded messages (Gson form of Model.ChatMessages) of chats the user
     * takes part in and maps each client_chat_id to the server's message id (reply key
     * server_chat_id). A message uploaded again gets its earlier id.
     */
    private JsonObject syncChat(Map<String, String> p) {
        String me = user(p, "user_id").id;
        JsonArray list;
        try {
            list = JsonParser.parseString(f(p, "msg_data")).getAsJsonArray();
        } catch (RuntimeException e) {
            return status(0, "Invalid message data.");
        }
        JsonArray data = new JsonArray();
        for (JsonElement e : list) {
            JsonObject o = e.getAsJsonObject();
            String clientId = s(o, "client_chat_id"), text = s(o, "msg");
            Chat c = chats.get(s(o, "server_chat_id"));
            if (clientId.isEmpty() || text.isEmpty() || c == null || (!c.ownerId.equals(me) && !c.requesterId.equals(me))) {
                continue;
            }
            String key = me + "/" + c.id + "/" + clientId + "/" + text;
            Msg m = null;
            for (Msg x : messages) {
                if (key.equals(x.clientKey)) {
                    m = x;
                }
            }
            if (m == null) {
                m = new Msg();
                m.id = next("message");
                m.chatId = c.id;
                m.senderId = me;
                m.receiverId = other(c, me);
                m.text = text;
                m.clientKey = key;
                m.time = now();
                messages.add(m);
            }
            data.add(obj("client_chat_id", clientId, "server_chat_id", m.id));
        }
        return status(1, "Messeges sync successfully.", data);
    }

    /** Case 14 from ChatActivity: one message in an open chat; the reply carries its server id. */
    private JsonObject sendMessage(Map<String, String> p) {
        Chat c = chats.get(f(p, "chat_id"));
        String me = f(p, "sender_id");
        refuseIf(c == null || (!c.ownerId.equals(me) && !c.requesterId.equals(me)) || !other(c, me).equals(f(p, "reciever_id")), "Chat not found.");
        refuseIf(closed(c), "This chat is closed.");
        refuseIf(f(p, "msg").isEmpty(), "Please type a message.");
        Msg m = new Msg();
        m.id = next("message");
        m.chatId = c.id;
        m.senderId = me;
        m.receiverId = other(c, me);
        m.text = p.get("msg");
        m.time = now();
        messages.add(m);
        return status(1, "Message sent.", obj("server_msg_id", m.id));
    }

    // ---------------------------------------------------------------- notifications and counts

    /** Case 11: the user's notifications, newest first; reading them clears the notification count. */
    private JsonObject notifications(Map<String, String> p) {
        User u = user(p, "user_id");
        JsonArray data = new JsonArray();
        int count = 0;
        for (int i = notes.size() - 1; i >= 0; i--) {
            Note n = notes.get(i);
            if (!n.userId.equals(u.id)) {
                continue;
            }
            count++;
            User from = users.get(n.fromId);
            Model m = n.vehicleId == null ? null : models.get(n.vehicleId);
            Brand b = m == null ? null : brands.get(m.brandId);
            data.add(obj("type", n.type, "from", from.name, "msg", n.msg, "create_date", fmt("yyyy-MM-dd HH:mm:ss", n.time),
                    "sender_pic", from.pic, "against_user_id", from.id, "user_id", u.id, "request_id", n.requestId,
                    "cat_id", b == null ? "0" : b.catId, "subcat_name", b == null ? "" : b.name, "vehicle_name", m == null ? "" : m.name));
        }
        u.notesSeen = count;
        return data.size() == 0 ? status(0, "No notification found.") : status(1, "Data found.", data);
    }

    /** GET_BADGER (case 9): counts for the dashboard badges and closed chats waiting for a rating. */
    private JsonObject badger(Map<String, String> p) {
        User u = user(p, "user_id");
        int unseen = 0, received = 0, sent = 0, noteCount = 0;
        for (Msg m : messages) {
            unseen += m.receiverId.equals(u.id) && !m.seen ? 1 : 0;
        }
        for (Req q : requests.values()) {
            if ("pending".equals(q.status) && !expired(q)) {
                received += q.receiverId.equals(u.id) ? 1 : 0;
                sent += q.senderId.equals(u.id) ? 1 : 0;
            }
        }
        for (Note n : notes) {
            noteCount += n.userId.equals(u.id) ? 1 : 0;
        }
        noteCount -= u.notesSeen;
        JsonObject data = obj("share_app_text", settings.get("share_app_text").getAsString(), "normal_update", "0",
                "app_version", settings.get("app_version").getAsString());
        data.addProperty("chat_unseen_msg_count", unseen);
        data.addProperty("request_recieved_count", received);
        data.addProperty("request_sent_count", sent);
        data.addProperty("notification_count", noteCount);
        data.addProperty("total_badge_count", unseen + received + noteCount);
        JsonArray dialogs = new JsonArray();
        for (Chat c : chats.values()) {
            if (c.requesterId.equals(u.id) && closed(c) && c.rating == null) {
                Model m = models.get(c.vehicleId);
                dialogs.add(obj("id", c.id, "request_id", c.requestId, "chat_with", users.get(c.ownerId).name,
                        "cat_name", categories.get(brands.get(m.brandId).catId).name, "for_vehicle", m.name));
            }
        }
        if (dialogs.size() > 0) {
            data.add("dialog_data", dialogs);
        }
        return status(1, "Data found.", data);
    }

    /** Cases 41/42: owners ranked by requests they accepted in the last 7 or 30 days. */
    private JsonObject topTen(int days) {
        Map<String, List<Req>> byOwner = new LinkedHashMap<>();
        for (Req q : requests.values()) {
            if ("accepted".equals(q.status) && now() - q.handled < days * 24 * HOUR) {
                byOwner.computeIfAbsent(q.receiverId, k -> new ArrayList<>()).add(q);
            }
        }
        List<String> owners = new ArrayList<>(byOwner.keySet());
        owners.sort((a, b) -> byOwner.get(b).size() != byOwner.get(a).size() ? byOwner.get(b).size() - byOwner.get(a).size()
                : Double.compare(ratingSum(b), ratingSum(a)));
        JsonArray data = new JsonArray();
        for (String id : owners.subList(0, Math.min(10, owners.size()))) {
            Map<String, Integer> perCat = new HashMap<>();
            String top = null;
            for (Req q : byOwner.get(id)) {
                String cat = brands.get(models.get(q.vehicleId).brandId).catId;
                perCat.merge(cat, 1, Integer::sum);
                top = top == null || perCat.get(cat) > perCat.get(top) ? cat : top;
            }
            data.add(obj("rank", String.valueOf(data.size() + 1), "user_name", users.get(id).name,
                    "category_name", categories.get(top).name, "category_image", categories.get(top).img));
        }
        return data.size() == 0 ? status(0, "No data found.") : status(1, "Data found.", data);
    }

    private JsonObject appFeedback(Map<String, String> p) {
        user(p, "user_id");
        refuseIf(f(p, "description").isEmpty(), "Please enter your feedback.");
        return status(1, "Thank you for your feedback.");
    }

    // ---------------------------------------------------------------- wallet and payments

    private JsonObject balance(Map<String, String> p) {
        user(p, "user_id");
        return status(1, "Data found.", obj("balance", String.valueOf(balanceOf(f(p, "user_id")))));
    }

    private JsonObject transactions(Map<String, String> p, boolean positive) {
        user(p, "user_id");
        JsonArray data = new JsonArray();
        for (int i = txns.size() - 1; i >= 0; i--) {
            Txn t = txns.get(i);
            if (t.userId.equals(f(p, "user_id")) && t.positive == positive) {
                data.add(obj("amount", "INR " + t.amount, "transaction_type", t.type, "description", t.description,
                        "date", fmt("dd MMM yyyy", t.time), "time", fmt("hh:mm a", t.time)));
            }
        }
        return data.size() == 0 ? status(0, "No transaction found.") : status(1, "Data found.", data);
    }

    /** Case 17: moves whole rupees from the user's balance to the user with that mobile number. */
    private JsonObject transfer(Map<String, String> p) {
        User from = user(p, "user_id");
        refuseIf(!f(p, "amount").matches("\\d{1,7}") || Integer.parseInt(f(p, "amount")) <= 0, "Please enter a valid amount.");
        int amount = Integer.parseInt(f(p, "amount"));
        User to = userByMobile(f(p, "mobile_no"));
        refuseIf(to == null || !to.verified, "No Feedbayk user has the mobile number " + f(p, "mobile_no") + ".");
        refuseIf(to == from, "You cannot transfer money to yourself.");
        refuseIf(balanceOf(from.id) < amount, "You don't have sufficient balance.");
        txn(from.id, amount, false, "Transfer", "INR " + amount + " transferred to " + to.name);
        txn(to.id, amount, true, "Transfer", "INR " + amount + " received from " + from.name);
        note(to.id, "Transfer", from.id, "", from.name + " transferred INR " + amount + " to you.", null);
        return status(1, "INR " + amount + " transferred to " + to.name + ".");
    }

    /** Case 38: issues an order id and its checksum for a paid request pack. */
    private JsonObject generateChecksum(Map<String, String> p) {
        User u = user(p, "CUST_ID");
        refuseIf(!f(p, "TXN_AMOUNT").matches("\\d+(\\.\\d+)?") || Double.parseDouble(f(p, "TXN_AMOUNT")) <= 0, "Invalid amount.");
        Order o = new Order();
        o.id = "ORDER" + next("order");
        o.userId = u.id;
        o.checksum = sha256(o.id + "|" + f(p, "MID") + "|" + u.id + "|" + f(p, "TXN_AMOUNT") + "|" + random.nextLong());
        orders.put(o.id, o);
        return obj("CHECKSUMHASH", o.checksum, "ORDER_ID", o.id);
    }

    /** Case 40: a payment counts only for an unused order this server issued to the user, with its checksum. */
    private JsonObject verifyChecksum(Map<String, String> p) {
        Order o = orders.get(f(p, "ORDERID"));
        User u = users.get(f(p, "user_id"));
        refuseIf(u == null || o == null || o.used || !o.userId.equals(u.id) || !o.checksum.equals(f(p, "CHECKSUMHASH")) || f(p, "TXNID").isEmpty(), "Transaction could not be verified.");
        o.used = true;
        u.paidRequests += settings.get("requests_per_payment").getAsInt();
        JsonObject r = status(1, "Payment verified. You can send " + (allowed(u) - sentCount(u)) + " more requests.");
        r.addProperty("paytm_paid", "1");
        return r;
    }

    // ---------------------------------------------------------------- helpers

    private long now() {
        return System.currentTimeMillis() + clockOffset;
    }

    private int hoursSince(long t) {
        return (int) ((now() - t) / HOUR);
    }

    private boolean expired(Req q) {
        return hoursSince(q.created) >= REQUEST_HOURS;
    }

    private boolean closed(Chat c) {
        return hoursSince(c.opened) >= CHAT_HOURS;
    }

    private String next(String kind) {
        int n = seq.merge(kind, 1, Integer::sum);
        return String.valueOf(kind.equals("user") ? n : kind.equals("brand") ? 900 + n : kind.equals("model") ? 9000 + n : n);
    }

    private void touch(String userId) {
        User u = userId == null ? null : users.get(userId);
        if (u != null) {
            u.lastSeen = now();
        }
    }

    private User userByMobile(String mobile) {
        String n = norm(mobile);
        for (User u : users.values()) {
            if (!n.isEmpty() && n.equals(u.mobile)) {
                return u;
            }
        }
        return null;
    }

    /** Digits only, the last 10 (drops +91 and separators). */
    private static String norm(String number) {
        String d = number == null ? "" : number.replaceAll("\\D", "");
        return d.length() > 10 ? d.substring(d.length() - 10) : d;
    }

    private Review review(String userId, String vehicleId) {
        for (Review r : reviews) {
            if (r.userId.equals(userId) && r.vehicleId.equals(vehicleId)) {
                return r;
            }
        }
        return null;
    }

    private Req pendingRequest(String senderId, String receiverId, String vehicleId) {
        for (Req q : requests.values()) {
            if ("pending".equals(q.status) && !expired(q) && q.senderId.equals(senderId) && q.receiverId.equals(receiverId) && q.vehicleId.equals(vehicleId)) {
                return q;
            }
        }
        return null;
    }

    private int sentCount(User u) {
        int n = 0;
        for (Req q : requests.values()) {
            n += q.senderId.equals(u.id) ? 1 : 0;
        }
        return n;
    }

    private int allowed(User u) {
        return settings.get("free_requests").getAsInt() + u.paidRequests;
    }

    private int balanceOf(String userId) {
        int sum = 0;
        for (Txn t : txns) {
            sum += t.userId.equals(userId) ? (t.positive ? t.amount : -t.amount) : 0;
        }
        return sum;
    }

    private double ratingSum(String ownerId) {
        double sum = 0;
        for (Chat c : chats.values()) {
            sum += c.ownerId.equals(ownerId) && c.rating != null ? c.rating : 0;
        }
        return sum;
    }

    /** The average of one rating field over a model's reviews that have it, "0" without any. */
    private String fieldAvg(String vehicleId, String name) {
        double sum = 0;
        int n = 0;
        for (Review r : reviews) {
            if (r.vehicleId.equals(vehicleId) && r.ratings.containsKey(name)) {
                sum += r.ratings.get(name);
                n++;
            }
        }
        return n == 0 ? "0" : String.format(Locale.US, "%.1f", sum / n);
    }

    private String avgRating(String vehicleId) {
        double sum = 0;
        int n = 0;
        for (Review r : reviews) {
            if (r.vehicleId.equals(vehicleId)) {
                sum += r.ratings.values().stream().mapToDouble(Double::doubleValue).average().orElse(0);
                n++;
            }
        }
        return n == 0 ? "0" : String.format(Locale.US, "%.1f", sum / n);
    }

    /** The named fields as ratings from 0 to 5, or null if one is missing or out of range. */
    private static Map<String, Double> ratings(Map<String, String> p, String... names) {
        Map<String, Double> out = new LinkedHashMap<>();
        for (String name : names) {
            double v;
            try {
                v = Double.parseDouble(f(p, name));
            } catch (NumberFormatException e) {
                return null;
            }
            if (v < 0 || v > 5) {
                return null;
            }
            out.put(name, v);
        }
        return out;
    }

    /** A review's rating for one field as text ("" when the review has no such field). */
    private static String rating(Review r, String name) {
        Double v = r.ratings.get(name);
        return v == null ? "" : String.valueOf(v);
    }

    private String other(Chat c, String me) {
        return c.ownerId.equals(me) ? c.requesterId : c.ownerId;
    }

    /** The chat-opening keys the app passes to ChatActivity, seen from user me. */
    private JsonObject chatIds(Chat c, String me) {
        String other = other(c, me);
        return obj("msg_reciever_id", other, "chat_id", c.id, "chat_with", users.get(other).name, "msg_sender_id", me);
    }

    private void note(String userId, String type, String fromId, String requestId, String msg, String vehicleId) {
        Note n = new Note();
        n.userId = userId; n.type = type; n.fromId = fromId; n.requestId = requestId; n.msg = msg; n.vehicleId = vehicleId;
        n.time = now();
        notes.add(n);
    }

    private void txn(String userId, int amount, boolean positive, String type, String description) {
        Txn t = new Txn();
        t.userId = userId; t.amount = amount; t.positive = positive; t.type = type; t.description = description;
        t.time = now();
        txns.add(t);
    }

    private static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = num(i < x.length ? x[i] : "0") - num(i < y.length ? y[i] : "0");
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }

    private static int num(String s) {
        return s.matches("\\d{1,9}") ? Integer.parseInt(s) : 0;
    }

    private String fmt(String pattern, long time) {
        return new SimpleDateFormat(pattern, Locale.US).format(new Date(time));
    }

    private static String sha256(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void refuseIf(boolean refused, String msg) {
        refuseIf(refused, 0, msg);
    }

    private static void refuseIf(boolean refused, int status, String msg) {
        if (refused) {
            throw new Refusal(status, msg);
        }
    }

    /** The user whose id is in the named field; refused when there is no such user. */
    private User user(Map<String, String> p, String field) {
        User u = users.get(f(p, field));
        refuseIf(u == null, "User not found.");
        return u;
    }

    /** A form field, trimmed; "" when absent. */
    private static String f(Map<String, String> p, String name) {
        String v = p.get(name);
        return v == null ? "" : v.trim();
    }

    /** A JSON member as a string; "" when absent or null. */
    private static String s(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    /** Builds an object from name/value pairs; values are Strings (written as JSON strings). */
    private static JsonObject obj(String... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            o.addProperty(kv[i], kv[i + 1]);
        }
        return o;
    }

    private static JsonObject status(int status, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("response_status", status);
        o.addProperty("response_msg", msg);
        return o;
    }

    private static JsonObject status(int status, String msg, JsonElement data) {
        JsonObject o = status(status, msg);
        o.add("response_data", data);
        return o;
    }
}
