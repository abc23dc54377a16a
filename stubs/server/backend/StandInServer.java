// Stand-in for the comic app's backend server, which can't be had here. Serves the catalogue in
// stubs/server/catalogue.json and keeps users, codes, balances, subscriptions and purchases in memory.
//
// Users are keyed by the "facebook_id" the app sends ("0000" + phone for phone accounts); when it is
// empty, "0000" + the sent "phone" is used. Phones are kept as 959... (09..., +959... and the part after
// 959 are accepted).
// Billing (operator top-up, CodaPay, web payment, subscription charge) answers UNPAID. Only these
// test hooks change billing state:
//   subscribe(phone)                 - the number is subscribed for subscription_days
//   createCreditCode(code, amount)   - the code can be redeemed once through insert_code
//   setBalance(user, amount)         - sets the balance of that facebook_id
//   markPaid(transId)                - a top-up is paid (balance rises once) or a subscription charge
//                                      is paid (the number is subscribed)
// Read-only helpers: otpFor(phone), lastTransactionId(user), balance(user).
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import javax.imageio.ImageIO;

public final class StandInServer {

    record Catalogue(int rent_limit, int page_size, int episode_page_size, int latest_limit, int subscription_days,
                     String shortcode, Map<String, Integer> operator_prefixes, App app, Map<String, String> texts,
                     List<Lang> languages, List<Chr> characters, List<Cat> categories, List<Slide> sliders,
                     Campaign campaign, List<Option> balance_options, List<Ser> series) {}
    record App(int version, String version_name, int force_update_below) {}
    record Lang(int idx, String title) {}
    record Chr(int id, String name, int language_id) {}
    record Cat(int id, String name, int order, int rent, List<Integer> series) {}
    record Slide(int idx, int rent, String caption, String image, int inner_type, String param) {}
    record Campaign(int idx, String title, String description, List<Reward> rewards) {}
    record Reward(int idx, int day, String name, int amount) {}
    record Option(int id, String amount, String description) {}
    record Ser(int idx, String title, String description, String author, int language_id, int rent, int char_id,
               int complete, int publisher_id, List<Ep> episodes) {}
    record Ep(String uniq, String title, String price, int age, String summary, String rating, String rate_count) {}

    record Req(String rest, int page, JsonObject b) {}
    record Reply(int code, String type, byte[] body) {}

    static final class User {
        final String key;
        String phone = "", pendingPhone = "", name = "", email = "", fcmToken = "", referCode;
        boolean verified;
        long balance;
        final Set<String> bought = new LinkedHashSet<>(), rented = new LinkedHashSet<>(), claims = new HashSet<>();
        User(String key, String referCode) {
            this.key = key;
            this.referCode = referCode;
            if (key.startsWith("0000")) phone = key.substring(4);
        }
    }

    static final class Tx {
        final String id, user, phone;
        final int amount;
        final boolean subscription;
        boolean paid;
        Tx(String id, String user, String phone, int amount, boolean subscription) {
            this.id = id; this.user = user; this.phone = phone; this.amount = amount; this.subscription = subscription;
        }
    }

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final String OTP_TEXT = "Your comic app code is ";
    private static final List<String> SIZES = List.of("s", "m", "l");

    private final HttpServer http;
    private final Catalogue cat;
    private final Map<String, Ep> episodes = new LinkedHashMap<>();
    private final Map<String, Ser> seriesOf = new HashMap<>();
    private final Map<String, Function<Req, Object>> routes = new LinkedHashMap<>(); // "POST path" / "GET path"
    private final Map<String, String> config = new LinkedHashMap<>();                // central key -> path
    private final Map<String, User> users = new HashMap<>();
    private final Map<String, String> pendingOtp = new HashMap<>(), issuedOtp = new HashMap<>();
    private final Map<String, LocalDate> subscriptions = new HashMap<>();
    private final Map<String, Integer> creditCodes = new HashMap<>();
    private final Map<String, Tx> transactions = new HashMap<>();
    private final Map<String, String> lastTx = new HashMap<>();
    private final Map<String, String[]> downloads = new HashMap<>();                // token -> {uniq, size}
    private final Map<String, String> prefixCodes = new HashMap<>();
    private final Map<String, int[]> downloadCounts = new HashMap<>();              // uniq -> {free, bought}
    private final SecureRandom random = new SecureRandom();
    private byte[] png;
    private int episodePageSize;                                                   // a test may set another

    private StandInServer() throws IOException {
        cat = GSON.fromJson(Files.readString(Path.of("stubs/server/catalogue.json")), Catalogue.class);
        episodePageSize = cat.episode_page_size();
        for (Ser s : cat.series()) for (Ep e : s.episodes()) { episodes.put(e.uniq(), e); seriesOf.put(e.uniq(), s); }
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::handle);
        addRoutes();
    }

    public static StandInServer start() throws IOException {
        StandInServer server = new StandInServer();
        server.http.start();
        return server;
    }

    public int port() { return http.getAddress().getPort(); }

    public String url(String path) { return "http://127.0.0.1:" + port() + "/" + path; }

    public void stop() { http.stop(0); }

    public synchronized String otpFor(String phone) { return issuedOtp.get(phone(phone)); }

    public synchronized void subscribe(String phone) {
        subscriptions.put(phone(phone), LocalDate.now().plusDays(cat.subscription_days()));
    }

    public synchronized void createCreditCode(String code, int amount) { creditCodes.put(code, amount); }

    public synchronized void setEpisodePageSize(int size) { episodePageSize = size; }

    public synchronized void setBalance(String user, long amount) { user(user).balance = amount; }

    public synchronized long balance(String user) { return user(user).balance; }

    public synchronized String lastTransactionId(String user) { return lastTx.get(user); }

    public synchronized void markPaid(String transId) {
        Tx t = transactions.get(transId);
        if (t == null || t.paid) return;
        t.paid = true;
        if (t.subscription) subscribe(t.phone); else user(t.user).balance += t.amount;
    }

    // ---- routes: central config key(s), path, handler ----

    private void addRoutes() {
        post("getcentralapi", "api/v1/getcentralapi2", r -> central());
        post("getlanguages", "api/v1/getlanguages", r -> languages(0));
        post("getrentlanguages", "api/v1/getrentlanguages", r -> languages(1));
        post("", "api/v2/checkpromotionstatus", r -> new Reply(200, "text/plain; charset=utf-8", String.valueOf(campaignOn()).getBytes()));
        post("facebooklogin", "wz_comics/api_v3_yp/fb_login", this::fbLogin);
        post("phone_login.he_login", "wzc_he/login", r -> o("status", 0, "operator", 0, "sub_status", 0,
                "message", "The number can't be read from the network here; enter it."));
        post("phone_login.getloginverifytype", "api/v1/getloginverifytype", this::loginVerifyType);
        post("phone_login.loginotpverify", "api/v1/loginotpverify", this::loginOtpVerify);
        post("otp_grab_log", "api/v1/otpgrablog", r -> o("status", 1, "message", "Logged."));
        post("checkverify", "wz_comics/api/check_verify", this::checkVerifyStatus);
        post("credit_fill.verifyotp", "api/v1/verifyotp", r -> r.b().has("amount") ? topUpVerify(r) : verifyOtp(r));
        post("credit_fill.mptverifyotp", "api/v1/mptverifyotp", this::topUpVerify);
        post("callverify", "wz_comics/api_v3_2/request_call_main", this::callVerify);
        post("verify telenorverify", "wz_comics/api_v3_2/receive_postfix_main", this::verifyCode);
        post("verifynumber", "wz_comics/api/verify_number", this::verifyNumber);
        post("mpt_subscription.checkphone", "api/v1/checkphone", this::checkPhone);
        post("mpt_subscription.mptotprequest", "api/v1/mptotprequest", this::mptOtpRequest);
        post("mpt_subscription.mptotpverify", "api/v1/mptotpverify", this::mptOtpVerify);
        post("mpt_subscription.checksubscription", "api/v1/checksubscription", this::checkSubscription);
        post("mpt_subscription.unsubscribe", "api/v1/unsubscribe", this::unsubscribe);
        post("credit_fill.getverifynumber", "api/v1/getverifynumber", this::paymentVerify);
        post("yp_api_v2.checktotalbalance balancecheck", "api/v2/checktotalbalance2", this::balanceCheck);
        post("credit_fill.topup", "api/v1/topup", this::topUp);
        post("jalroro directfill", "wz_comics/api_v3_yp/balance_fill", this::topUp);
        post("checkcoda", "wz_comics/api_v3/check_coda", this::checkCoda);
        post("insertcode", "api/v1/insert_code", this::insertCode);
        post("campaign", "api/v1/checkcampaign", r -> { User u = user(r.b());
            return u == null ? o("result", 0, "message", "Log in to join the campaign.") : campaign(1, "", u); });
        post("yp_api_v2.claimreward", "api/v2/claimreward", this::claimReward);
        post("yotepyaslider.list", "api/v1/yotepyaslider", r -> sliders(0));
        post("rentyotepyaslider.list", "api/v1/rentyotepyaslider", r -> sliders(1));
        post("home_categories", "api/v2/home_collections", this::homeCollections);
        post("seriesbyhomecategory", "api/v2/series_by_home_category", this::seriesByCategory);
        post("series.latest", "api/v1/series/latest", r -> latestSeries(0));
        post("rentseries.latest", "api/v1/rentseries/latest", r -> latestSeries(1));
        post("series.seriesrelated", "api/v1/series/seriesrelated/", r -> related(r, 0));
        post("rentseries.seriesrelated", "api/v1/rentseries/seriesrelated/", r -> related(r, 1));
        post("episodes.latest", "api/v1/episodes/latest", r -> o("data", episodeList(0, e -> true, cat.latest_limit())));
        post("rentepisodes.latest", "api/v1/rentepisodes/latest", r -> o("data", episodeList(1, e -> true, cat.latest_limit())));
        post("episodes.perday", "api/v1/episodes/perDay", r -> o("success", true, "data", episodeList(0, e -> e.age() < 7, 99),
                "today", LocalDate.now().getDayOfWeek().getDisplayName(TextStyle.FULL, Locale.ENGLISH)));
        post("episodes.todayupdate", "api/v1/episodes/todayUpdate", r -> o("data", episodeList(0, e -> e.age() == 0, 99)));
        post("episodes.episodebyseries_new_version", "api/v1/episodes/byseries/", r -> bySeries(r, 0));
        post("rentepisodes.episodebyseries_new_version", "api/v1/rentepisodes/byseries/", r -> bySeries(r, 1));
        post("episodes.episodedetail yotepyaslider.episodedetail", "api/v1/slider/episodedetail", r -> detail(r, 0));
        post("rentepisodes.episodedetail", "api/v1/rentepisodes/detail", r -> detail(r, 1));
        post("yp_api_v2.saletransaction", "api/v2/episodes/saletransaction2", r -> transaction(r, 0));
        post("rentepisodes.transaction_rent", "api/v1/rentepisodes/transaction_rent", r -> transaction(r, 1));
        post("episodes.transboughtlistbyuser", "api/v1/episodes/transboughtlistbyuser", this::boughtBooks);
        post("series.seriesbylanguage", "api/v1/series/bylanguage", r -> seriesByLanguage(r, 0));
        post("rentseries.seriesbylanguage", "api/v1/rentseries/bylanguage", r -> seriesByLanguage(r, 1));
        post("series.getallseriesbylanguage", "api/v1/series/getallseriesbylanguage", r -> allSeriesByLanguage(r, 0));
        post("rentseries.getallseriesbylanguage", "api/v1/rentseries/getallseriesbylanguage", r -> allSeriesByLanguage(r, 1));
        post("series.getcharacterbylanguage", "api/v1/series/getcharacterbylanguage", r -> characters(r, 0));
        post("rentseries.getcharacterbylanguage", "api/v1/rentseries/getcharacterbylanguage", r -> characters(r, 1));
        post("checkversion", "api/v1/checkversion", r -> o("download_link", appLink(), "version", cat.app().version(),
                "version_name", cat.app().version_name()));
        post("dailyloginlog", "api/v1/dailyloginlog", this::dailyLogin);
        post("sendtoken", "wz_comics/api_v3_yp/refresh_token", this::sendToken);
        post("yp_api_v2.screenlog", "api/v2/screenlog", r -> o("status", 1, "message", "Logged."));
        routes.put("GET pdf/", this::pdfFile);
        routes.put("GET img/", r -> new Reply(200, "image/png", png()));
        routes.put("GET pay/", this::paymentPage);
        routes.put("GET app/", r -> new Reply(200, "text/plain; charset=utf-8", ("Comics " + cat.app().version_name()).getBytes()));
        // Keys the central config must carry but no present code calls: not served here.
        for (String k : ("register login requestcoda contactsupport checkverifystatus skipads reward mptfillcode series.list "
                + "episodes.list episodes.episodesbyseries episodes.transaction yotepyaslider.serieslistbyids "
                + "rentyotepyaslider.episodedetail rentyotepyaslider.serieslistbyids login_verify_request login_verify_confirm "
                + "comics_checkverifyotp comics_getverifytype").split(" ")) config.put(k, "unserved/" + k);
    }

    private void post(String keys, String path, Function<Req, Object> handler) {
        routes.put("POST " + path, handler);
        for (String k : keys.split(" ")) if (!k.isEmpty()) config.put(k, path);
    }

    private void handle(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            String key = ex.getRequestMethod() + " " + ex.getRequestURI().getPath().substring(1), rest = "";
            Function<Req, Object> handler = routes.get(key);
            if (handler == null) for (Map.Entry<String, Function<Req, Object>> e : routes.entrySet())
                if (e.getKey().endsWith("/") && key.startsWith(e.getKey())) { handler = e.getValue(); rest = key.substring(e.getKey().length()); break; }
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            JsonObject b = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type")).contains("x-www-form-urlencoded")
                    ? GSON.toJsonTree(form(body)).getAsJsonObject() : body.isBlank() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject();
            Req req = new Req(rest, Math.max(1, toInt(form(ex.getRequestURI().getRawQuery()).get("page"))), b);
            Object out;
            synchronized (this) {
                out = handler == null ? json(404, o("result", 0, "status", 0, "message", "Not served: " + key)) : handler.apply(req);
            }
            reply = out instanceof Reply r ? r : json(200, out);
        } catch (RuntimeException e) {
            reply = json(500, o("result", 0, "status", 0, "message", String.valueOf(e)));
        }
        ex.getResponseHeaders().set("Content-Type", reply.type());
        ex.sendResponseHeaders(reply.code(), reply.body().length);
        ex.getResponseBody().write(reply.body());
        ex.close();
    }

    private static Reply json(int code, Object body) {
        return new Reply(code, "application/json; charset=utf-8", GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    // ---- central config and lists ----

    private JsonObject central() {
        JsonObject c = new JsonObject();
        config.forEach((key, path) -> {
            JsonObject node = c;
            for (String part : key.substring(0, Math.max(0, key.lastIndexOf('.'))).split("\\.")) {
                if (part.isEmpty()) continue;
                if (!node.has(part)) node.add(part, new JsonObject());
                node = node.getAsJsonObject(part);
            }
            node.add(key.substring(key.lastIndexOf('.') + 1), o("id", 0, "type", "api", "description", key, "url", url(path)));
        });
        cat.texts().forEach((k, v) -> { if (!k.startsWith("landing")) c.addProperty(k, v); });
        c.addProperty("timeinterval", 0);
        c.addProperty("rent_limit", cat.rent_limit());
        c.addProperty("checkpromotion", campaignOn());
        c.addProperty("myanmarseriescount", series(0).filter(s -> s.language_id() == 1).count());
        c.addProperty("rentmyanmarseriescount", series(1).filter(s -> s.language_id() == 1).count());
        return c;
    }

    private JsonObject languages(int rent) {
        return o("result", 1, "message", "", "data", cat.languages().stream()
                .filter(l -> series(rent).anyMatch(s -> s.language_id() == l.idx())).toList());
    }

    private JsonObject sliders(int rent) {
        return o("success", "true", "data", cat.sliders().stream().filter(s -> s.rent() == rent).map(s -> o("idx", s.idx(),
                "caption", s.caption(), "image_url", url("img/" + s.image() + ".png"), "url", "", "type", 0, "inner_type", s.inner_type(),
                "inner_type_parameter", s.param(), "active", 1, "timetick", "")).toList());
    }

    private JsonObject homeCollections(Req r) {
        int rent = "rent".equals(str(r.b(), "type")) ? 1 : "sale".equals(str(r.b(), "type")) ? 0 : -1;
        if (rent < 0) return o("status", 0, "message", "Unknown type.", "categories", List.of());
        return o("status", 1, "message", "", "categories", cat.categories().stream().filter(c -> c.rent() == rent)
                .sorted(Comparator.comparingInt(Cat::order)).map(c -> o("id", c.id(), "name", c.name(), "series",
                        c.series().stream().map(id -> seriesJson(seriesById(id), c)).toList())).toList());
    }

    private JsonObject seriesByCategory(Req r) {
        Cat c = cat.categories().stream().filter(x -> x.id() == toInt(str(r.b(), "category_id"))).findFirst().orElse(null);
        if (c == null) return o("status", 0, "message", "No such category.", "series", List.of());
        List<JsonObject> all = c.series().stream().map(id -> seriesJson(seriesById(id), c)).toList();
        return o("status", 1, "message", "", "series", page(all, Math.max(1, toInt(str(r.b(), "page"))), cat.page_size()));
    }

    private JsonObject latestSeries(int rent) {
        return o("success", "true", "data", series(rent).sorted(Comparator.comparingInt(this::newestAge))
                .limit(cat.latest_limit()).map(s -> seriesJson(s, null)).toList());
    }

    private JsonObject related(Req r, int rent) {
        Ser of = seriesOf.get(r.rest());
        if (of == null) return o("success", "false", "data", List.of());
        return o("success", "true", "data", series(rent).filter(s -> s != of)
                .sorted(Comparator.comparingInt(s -> s.language_id() == of.language_id() ? 0 : 1)).map(s -> seriesJson(s, null)).toList());
    }

    private JsonObject seriesByLanguage(Req r, int rent) {
        int lang = toInt(str(r.b(), "language_id"));
        return paged(series(rent).filter(s -> s.language_id() == lang).map(s -> seriesJson(s, null)).toList(),
                r.page(), cat.page_size(), rent == 1 ? "api/v1/rentseries/bylanguage" : "api/v1/series/bylanguage");
    }

    private JsonObject allSeriesByLanguage(Req r, int rent) {
        int lang = toInt(str(r.b(), "language_id"));
        return o("result", 2, "message", "", "data", series(rent).filter(s -> s.language_id() == lang).map(s -> seriesJson(s, null)).toList());
    }

    private JsonObject characters(Req r, int rent) {
        int lang = toInt(str(r.b(), "language_id"));
        return o("status", 1, "message", "", "data", cat.characters().stream().filter(c -> c.language_id() == lang)
                .map(c -> o("id", c.id(), "name", c.name(), "series", series(rent).filter(s -> s.char_id() == c.id()).count())).toList());
    }

    private JsonObject bySeries(Req r, int rent) {
        Ser s = seriesById(toInt(r.rest()));
        List<JsonObject> all = new ArrayList<>();
        if (s != null && s.rent() == rent) for (Ep e : s.episodes()) all.add(episodeJson(e, null));
        if ("DESC".equalsIgnoreCase(str(r.b(), "episode_sorting"))) Collections.reverse(all);
        return paged(all, r.page(), episodePageSize, (rent == 1 ? "api/v1/rentepisodes/byseries/" : "api/v1/episodes/byseries/") + r.rest());
    }

    private JsonObject detail(Req r, int rent) {
        Ep e = episodes.get(str(r.b(), "episode_uniq_idx"));
        if (e == null || seriesOf.get(e.uniq()).rent() != rent) return o("success", false);
        return o("success", true, "data", episodeJson(e, user(r.b())));
    }

    private JsonObject boughtBooks(Req r) {
        User u = user(r.b());
        return o("success", u != null, "data", u == null ? List.of() : u.bought.stream().map(id -> episodeJson(episodes.get(id), u)).toList());
    }

    private List<JsonObject> episodeList(int rent, Predicate<Ep> keep, int limit) {
        return series(rent).flatMap(s -> s.episodes().stream()).filter(keep).sorted(Comparator.comparingInt(Ep::age))
                .limit(limit).map(e -> episodeJson(e, null)).toList();
    }

    // ---- sign-in, verification, subscription ----

    private JsonObject fbLogin(Req r) {
        String id = str(r.b(), "facebook_id");
        if (!id.matches("\\d+")) return o("result", 0, "message", "This is not a Facebook account id.");
        boolean isNew = !users.containsKey(id);
        User u = user(id);
        u.name = str(r.b(), "display_name");
        u.email = str(r.b(), "facebook_email");
        u.fcmToken = str(r.b(), "fcm_token");
        return o("result", 1, "message", "Welcome " + u.name + ".", "facebook_id", u.key, "email", u.email, "phone_no", u.phone,
                "city", "", "township", "", "verify_status", u.verified ? 1 : 0, "operator", String.valueOf(u.verified ? operator(u.phone) : 0),
                "phone_number", u.verified ? u.phone : "", "linked", 0, "refer_code", u.referCode, "upd_dob", str(r.b(), "birthday"),
                "upd_gender", str(r.b(), "facebook_gender"), "upd_job", "", "new_user", isNew ? 1 : 0);
    }

    private JsonObject loginVerifyType(Req r) {
        String ph = phone(str(r.b(), "phone"));
        if (!validPhone(ph)) return o("status", 0, "message", "Please enter a valid phone number.");
        issueOtp(ph);
        return o("status", 1, "type", "sms", "record_id", token(), "phone", ph, "otp_message", OTP_TEXT,
                "message", "We sent a code by SMS to " + ph + ".");
    }

    private JsonObject loginOtpVerify(Req r) {
        String ph = phone(str(r.b(), "phone"));
        if (!pendingOtp.containsKey(ph)) return o("status", 0, "message", "Please ask for a new code.", "operator", 0, "sub_status", 0);
        if (!useOtp(ph, str(r.b(), "otp_code"))) return o("status", 3, "message", "The code is wrong.", "operator", 0, "sub_status", 0);
        User u = user(r.b());
        u.verified = true;
        boolean on = subscribed(ph);
        return o("status", 1, "message", "Logged in.", "facebook_id", u.key, "phone", ph, "operator", operator(ph),
                "refer_code", u.referCode, "sub_status", on ? 1 : 0, "page", "", "landing_msg", cat.texts().get("landing_msg"),
                "landing_text", cat.texts().get("landing_text"), "landing_image", url("img/landing.png"));
    }

    private JsonObject verifyNumber(Req r) {
        User u = user(r.b());
        String ph = phone(str(r.b(), "phone_number"));
        if (u == null || !validPhone(ph)) return o("status", 0, "message", "Please enter a valid phone number.");
        u.pendingPhone = ph;
        issueOtp(ph);
        return o("status", 1, "message", "We sent a code by SMS to " + ph + ".");
    }

    private JsonObject verifyOtp(Req r) {
        User u = user(r.b());
        String ph = u == null ? "" : u.pendingPhone.isEmpty() ? u.phone : u.pendingPhone;
        if (u == null || !useOtp(ph, str(r.b(), "otp_code"))) return o("result", 0, "message", "The code is wrong.");
        return verified(u, ph);
    }

    private JsonObject callVerify(Req r) {
        User u = user(r.b());
        String ph = phone(str(r.b(), "phone_number"));
        if (u == null || !validPhone(ph)) return o("result", 0, "message", "Please enter a valid phone number.");
        u.pendingPhone = ph;
        issueOtp(ph);
        return o("result", 1, "prefix_code", digits(4), "type", "local_sms", "record_id", token(), "phone_number", ph,
                "operator_name", String.valueOf(operator(ph)), "message", "We sent a code by SMS to " + ph + ".");
    }

    private JsonObject verifyCode(Req r) {
        User u = user(r.b());
        String ph = phone(str(r.b(), "phone_number"));
        if (u == null || !useOtp(ph, str(r.b(), "postfix_number"))) return o("result", 0, "message", "The code is wrong.");
        return verified(u, ph);
    }

    private JsonObject verified(User u, String ph) {
        u.phone = ph;
        u.pendingPhone = "";
        u.verified = true;
        return o("result", 1, "phone_number", ph, "operator_name", String.valueOf(operator(ph)), "message", "Your number " + ph + " is verified.");
    }

    private JsonObject checkVerifyStatus(Req r) {
        User u = user(r.b());
        if (u == null || !u.verified) return o("result", 0, "message", "The number is not verified.");
        return o("result", 1, "phone_number", u.phone, "operator_name", String.valueOf(operator(u.phone)), "message", "Verified.");
    }

    private JsonObject checkPhone(Req r) {
        String ph = phone(str(r.b(), "phone"));
        if (!validPhone(ph)) return o("status", 0, "operator", 0, "phone", ph, "message", "Please enter a valid phone number.");
        return o("status", 1, "operator", operator(ph), "phone", ph, "message", "");
    }

    private JsonObject mptOtpRequest(Req r) {
        String ph = phone(str(r.b(), "phone"));
        if (!validPhone(ph)) return o("status", 0, "phone", ph, "message", "Please enter a valid phone number.");
        issueOtp(ph);
        return o("status", 1, "phone", ph, "otp_message", OTP_TEXT, "message", "We sent a code by SMS to " + ph + ".");
    }

    private JsonObject mptOtpVerify(Req r) {
        String ph = phone(str(r.b(), "phone"));
        if (!useOtp(ph, str(r.b(), "otp_code"))) return o("status", 3, "sub_status", 0, "operator", operator(ph), "phone", ph, "message", "The code is wrong.");
        boolean on = subscribed(ph);
        Tx t = on ? null : newTx(str(r.b(), "facebook_id").isEmpty() ? "0000" + ph : str(r.b(), "facebook_id"), ph, 0, true);
        return o("status", 1, "sub_status", on ? 1 : 0, "operator", operator(ph), "phone", ph, "trans_id", t == null ? "" : t.id,
                "message", on ? "You are subscribed." : "The operator has not charged the subscription; you are not subscribed.");
    }

    private JsonObject checkSubscription(Req r) {
        User u = user(r.b());
        String ph = phoneOf(r.b(), u);
        JsonObject j = o("landing_msg", cat.texts().get("landing_msg"), "landing_text", cat.texts().get("landing_text"),
                "landing_image", url("img/landing.png"), "operator", validPhone(ph) ? operator(ph) : 0, "sub_phone", ph);
        if (!validPhone(ph)) return merge(j, o("result", 2, "sub_status", 0, "message", "No phone number.",
                "sub_message", "Log in with your phone number to subscribe."));
        boolean on = subscribed(ph);
        return merge(j, o("result", 1, "sub_status", on ? 1 : 0, "expire_date", on ? subscriptions.get(ph).toString() : "",
                "message", on ? "Subscribed until " + subscriptions.get(ph) + "." : "You are not subscribed.",
                "sub_message", on ? "" : "Subscribe to rent comics."));
    }

    private JsonObject unsubscribe(Req r) {
        String ph = phoneOf(r.b(), user(r.b()));
        if (!subscribed(ph)) return o("status", 0, "sub_status", 0, "sub_msg", "Not subscribed.", "message", "You are not subscribed.");
        subscriptions.remove(ph);
        return o("status", 1, "sub_status", 0, "sub_msg", "Not subscribed.", "message", "Your subscription is stopped.");
    }

    // ---- money ----

    private JsonObject balanceCheck(Req r) {
        User u = user(r.b());
        if (u == null) return o("result", 4, "message", "Please log in first.");
        return o("result", 1, "message", "Your balance is <b>" + u.balance + " Ks</b>.", "balance_options", cat.balance_options(),
                "data", o("balance", String.valueOf(u.balance), "phone_number", u.phone, "operator", validPhone(u.phone) ? operator(u.phone) : 0,
                        "verify_status", u.verified ? 1 : 0, "campaign_balance", "0"));
    }

    private JsonObject topUp(Req r) {
        User u = user(r.b());
        String ph = phoneOf(r.b(), u);
        int amount = toInt(str(r.b(), "amount")), op = toInt(str(r.b(), "operator"));
        if (op == 0 && validPhone(ph)) op = operator(ph);
        if (u == null || amount <= 0) return o("status", 0, "result", 0, "operator", op, "message", "Please choose an amount.");
        Tx t = newTx(u.key, ph, amount, false);
        String started = "Top-up " + t.id + " of " + amount + " Ks is not paid yet. ";
        JsonObject j = o("status", 1, "result", 0, "operator", op, "transaction_id", t.id, "phone", ph);
        switch (op) {
            case 1 -> { issueOtp(ph); merge(j, o("otp_message", OTP_TEXT, "message", started + "Enter the code sent to " + ph + ".")); }
            case 4, 6 -> merge(j, o("url", url("pay/" + t.id), "message", started + "Pay on the payment page."));
            case 5 -> merge(j, o("shortcode", cat.shortcode(), "message", started + "Send an SMS to " + cat.shortcode() + "."));
            default -> merge(j, o("status", 0, "message", "Top-up is not available for this operator."));
        }
        return j;
    }

    private JsonObject topUpVerify(Req r) {
        User u = user(r.b());
        Tx t = u == null ? null : transactions.get(lastTx.get(u.key));
        if (t == null) return o("status", 0, "message", "No top-up is waiting.", "operator", 0, "sub_status", 0);
        if (!useOtp(t.phone, str(r.b(), "otp_code"))) return o("status", 3, "message", "The code is wrong.", "operator", operator(t.phone), "sub_status", 0);
        if (!t.paid) return o("status", 0, "message", "The operator has not confirmed top-up " + t.id + "; nothing was charged.",
                "operator", operator(t.phone), "sub_status", subscribed(t.phone) ? 1 : 0);
        return o("status", 1, "message", "Top-up of " + t.amount + " Ks done. Balance: " + u.balance + " Ks.", "facebook_id", u.key,
                "phone", t.phone, "operator", operator(t.phone), "sub_status", subscribed(t.phone) ? 1 : 0);
    }

    private JsonObject checkCoda(Req r) {
        Tx t = transactions.get(str(r.b(), "transaction_id"));
        if (t == null) return o("status", 0, "operator", 0, "message", "Unknown top-up.");
        if (!t.paid) return o("status", 0, "operator", 0, "transaction_id", t.id, "message", "Top-up " + t.id + " is not paid yet.");
        return o("status", 1, "operator", 0, "transaction_id", t.id, "message", "Top-up of " + t.amount + " Ks is paid. Balance: " + user(t.user).balance + " Ks.");
    }

    private JsonObject paymentVerify(Req r) {
        String id = str(r.b(), "trans_id").isEmpty() ? str(r.b(), "transaction_id") : str(r.b(), "trans_id");
        Tx t = transactions.get(id);
        if (t == null || !t.paid) return o("status", 0, "sub_status", 0, "verify_number", "", "facebook_id", "");
        return o("status", 1, "sub_status", subscribed(t.phone) ? 1 : 0, "verify_number", t.phone, "facebook_id", t.user);
    }

    private Reply paymentPage(Req r) {
        Tx t = transactions.get(r.rest());
        String html = t == null ? "<html><body><p>Unknown payment.</p></body></html>"
                : "<html><body><h3>Payment " + t.id + "</h3><p>Amount: " + t.amount + " Ks</p><p>Status: "
                + (t.paid ? "paid" : "not paid") + "</p></body></html>";
        return new Reply(t == null ? 404 : 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    private JsonObject insertCode(Req r) {
        User u = user(r.b());
        Integer amount = u == null ? null : creditCodes.remove(str(r.b(), "code"));
        if (amount == null) return o("status", 0, "message", "This code is not valid or was already used.");
        u.balance += amount;
        return o("status", 1, "message", amount + " Ks added. Your balance is " + u.balance + " Ks.");
    }

    private JsonObject claimReward(Req r) {
        User u = user(r.b());
        Campaign c = cat.campaign();
        Reward w = c.rewards().stream().filter(x -> x.idx() == toInt(str(r.b(), "reward_id"))).findFirst().orElse(null);
        if (u == null || w == null || toInt(str(r.b(), "campaign_id")) != c.idx()) return o("result", 0, "message", "No such reward.");
        String claim = weekStart() + "#" + w.idx();
        if (u.claims.contains(claim)) return o("result", 0, "message", "You already claimed " + w.name() + ".");
        if (w.day() != LocalDate.now().getDayOfWeek().getValue()) return o("result", 0, "message", w.name() + " can't be claimed today.");
        u.claims.add(claim);
        u.balance += w.amount();
        boolean last = c.rewards().stream().allMatch(x -> x.day() <= w.day());
        return campaign(last ? 2 : 1, (last ? "<b>" : "") + "You got " + w.amount() + " Ks." + (last ? "</b>" : ""), u);
    }

    private JsonObject campaign(int result, String message, User u) {
        Campaign c = cat.campaign();
        int today = LocalDate.now().getDayOfWeek().getValue();
        return o("result", result, "message", message, "data", o(
                "campaign", o("idx", c.idx(), "title", c.title(), "description", c.description(), "active", 1,
                        "start_date", weekStart().toString(), "end_date", weekStart().plusDays(6).toString(), "total_days", c.rewards().size()),
                "rewards", c.rewards().stream().map(w -> o("idx", w.idx(), "campaign_id", c.idx(), "name", w.name(), "amount", w.amount(),
                        "active", 1, "status", u.claims.contains(weekStart() + "#" + w.idx()) ? 1 : w.day() == today ? 2 : 0)).toList()));
    }

    private JsonObject transaction(Req r, int rent) {
        User u = user(r.b());
        Ep e = episodes.get(str(r.b(), "episodes_id"));
        if (u == null) return o("result", 404, "message", "Please log in first.", "charge_amount", 0);
        if (e == null || seriesOf.get(e.uniq()).rent() != rent) return o("result", 404, "message", "Episode not found.", "charge_amount", 0);
        if (rent == 1) {
            if (!subscribed(phoneOf(r.b(), u))) return o("result", 5, "message", "Please subscribe to rent episodes.", "charge_amount", 0);
            if (!u.rented.contains(e.uniq()) && u.rented.size() >= cat.rent_limit())
                return o("result", 404, "message", "You can rent " + cat.rent_limit() + " episodes.", "charge_amount", 0);
            u.rented.add(e.uniq());
        } else if (!u.bought.contains(e.uniq())) {
            long price = Long.parseLong(e.price());
            if (u.balance < price) return o("result", 2, "charge_amount", price - u.balance,
                    "message", "Your balance is " + u.balance + " Ks; this episode costs " + price + " Ks.");
            u.balance -= price;
            u.bought.add(e.uniq());
            downloadCounts.computeIfAbsent(e.uniq(), k -> new int[2])[price == 0 ? 0 : 1]++;
        }
        String size = SIZES.contains(str(r.b(), "device_size")) ? str(r.b(), "device_size") : "m", token = token();
        downloads.put(token, new String[] {e.uniq(), size});
        return o("result", 1, "message", "Downloading " + e.title() + ".", "charge_amount", 0, "download_link", url("pdf/" + token + ".pdf"),
                "prefix_code", prefixCodes.computeIfAbsent(e.uniq(), k -> digits(8)));
    }

    private Reply pdfFile(Req r) {
        String[] d = downloads.get(r.rest().replace(".pdf", ""));
        if (d == null) return json(404, o("message", "No such file."));
        return new Reply(200, "application/pdf", pdf(episodes.get(d[0]), d[1]));
    }

    // ---- other logs ----

    private JsonObject dailyLogin(Req r) {
        int version = toInt(str(r.b(), "version"));
        boolean force = version > 0 && version < cat.app().force_update_below();
        return o("result", 1, "message", "", "data", o("download_link", appLink(), "force_update_status", force ? 1 : 0,
                "force_update_message", force ? "Please update the app." : "", "version_name", cat.app().version_name()));
    }

    private String appLink() { return url("app/comics-" + cat.app().version_name() + ".apk"); }

    private JsonObject sendToken(Req r) {
        User u = user(r.b());
        if (u == null) return o("status", 0, "message", "Please log in first.");
        u.fcmToken = str(r.b(), "fcm_token");
        return o("status", 1, "message", "Token saved.");
    }

    // ---- JSON shapes ----

    private JsonObject seriesJson(Ser s, Cat c) {
        return o("idx", s.idx(), "title", s.title(), "description", s.description(), "photo", url("img/series" + s.idx() + ".png"),
                "thumbnail", url("img/series" + s.idx() + "_thumb.png"), "active", 1, "episodes", s.episodes().size(), "rent", s.rent(),
                "category_id", c == null ? 0 : c.id(), "category_name", c == null ? "" : c.name(), "category_order", c == null ? 0 : c.order(),
                "series_order", c == null ? 0 : c.series().indexOf(s.idx()) + 1, "comics_char_idx", s.char_id());
    }

    private JsonObject episodeJson(Ep e, User u) {
        Ser s = seriesOf.get(e.uniq());
        int n = s.episodes().indexOf(e) + 1;
        int[] count = downloadCounts.getOrDefault(e.uniq(), new int[2]);
        JsonObject j = o("idx", s.idx() * 100 + n, "episode_uniq_idx", e.uniq(), "title", e.title(), "series_id", s.idx(),
                "series_title", s.title(), "series_description", s.description(), "series_photo", url("img/series" + s.idx() + ".png"),
                "series_thumbnail", url("img/series" + s.idx() + "_thumb.png"), "series_language_id", s.language_id(),
                "series_complete_status", s.complete(), "author", s.author(), "summary", e.summary(), "price", e.price(),
                "thumb", url("img/" + e.uniq() + "_thumb.png"), "image", url("img/" + e.uniq() + ".png"), "publisher_id", s.publisher_id(),
                "created_at", LocalDate.now().minusDays(e.age()) + " 09:00:00", "rating", e.rating(), "rate_count", e.rate_count(),
                "file_url", "", "active", 1, "rent", s.rent(), "rent_free", 0,
                "isBought", u != null && (u.bought.contains(e.uniq()) || u.rented.contains(e.uniq())),
                "free_download_count", count[0], "trans_download_count", count[1], "episodes_count", s.episodes().size(),
                "order_number", n, "sc_orientation_type", 0);
        for (String z : SIZES) j.addProperty("file_size_" + z, String.format(Locale.ROOT, "%.1f KB", pdf(e, z).length / 1024.0));
        return j;
    }

    private JsonObject paged(List<JsonObject> all, int page, int size, String path) {
        int last = Math.max(1, (all.size() + size - 1) / size);
        List<JsonObject> items = page(all, page, size);
        String link = url(path) + "?page=";
        return o("data", items, "meta", o("current_page", page, "last_page", last, "per_page", size, "total", all.size(),
                "from", items.isEmpty() ? 0 : (page - 1) * size + 1, "to", (page - 1) * size + items.size(), "path", url(path)),
                "links", o("first", link + 1, "last", link + last, "next", page < last ? link + (page + 1) : null));
    }

    private static <T> List<T> page(List<T> all, int page, int size) {
        int from = (page - 1) * size;
        return from >= all.size() ? List.of() : all.subList(from, Math.min(all.size(), from + size));
    }

    /** A one-page PDF naming the episode; the page size follows the device size (s, m, l). */
    private static byte[] pdf(Ep e, String size) {
        int w = 360 * (SIZES.indexOf(size) + 2) / 2, h = w * 16 / 9;
        String text = "BT /F1 24 Tf 36 " + (h - 72) + " Td (" + e.title().replaceAll("[^ -~]|[()\\\\]", "") + ") Tj ET";
        String[] objects = {"<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 " + w + " " + h + "] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream", "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder b = new StringBuilder("%PDF-1.4\n");
        List<Integer> offsets = new ArrayList<>();
        for (int i = 0; i < objects.length; i++) {
            offsets.add(b.length());
            b.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int xref = b.length();
        b.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
        for (int off : offsets) b.append(String.format("%010d 00000 n \n", off));
        b.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return b.toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    private byte[] png() {
        if (png == null) try {
            BufferedImage image = new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "png", out);
            png = out.toByteArray();
        } catch (IOException ex) {
            throw new UncheckedIOException(ex);
        }
        return png;
    }

    // ---- helpers ----

    private Stream<Ser> series(int rent) { return cat.series().stream().filter(s -> s.rent() == rent); }

    private Ser seriesById(int idx) { return cat.series().stream().filter(s -> s.idx() == idx).findFirst().orElse(null); }

    private int newestAge(Ser s) { return s.episodes().stream().mapToInt(Ep::age).min().orElse(Integer.MAX_VALUE); }

    private boolean campaignOn() { return cat.campaign() != null && !cat.campaign().rewards().isEmpty(); }

    private static LocalDate weekStart() { return LocalDate.now().with(DayOfWeek.MONDAY); }

    private User user(String key) { return users.computeIfAbsent(key, k -> new User(k, "YP" + digits(6))); }

    /** The user the request names by facebook_id, else by "0000" + phone; null when it names none. */
    private User user(JsonObject b) {
        String id = str(b, "facebook_id"), ph = phone(str(b, "phone"));
        return !id.isEmpty() ? user(id) : validPhone(ph) ? user("0000" + ph) : null;
    }

    private static String phoneOf(JsonObject b, User u) {
        for (String k : List.of("phone", "phone_no", "phone_number")) if (validPhone(phone(str(b, k)))) return phone(str(b, k));
        return u == null ? "" : u.phone;
    }

    private boolean subscribed(String phone) {
        LocalDate until = subscriptions.get(phone);
        return until != null && !until.isBefore(LocalDate.now());
    }

    private int operator(String phone) {
        return cat.operator_prefixes().entrySet().stream().filter(e -> phone.startsWith(e.getKey()))
                .map(Map.Entry::getValue).findFirst().orElse(1);
    }

    private Tx newTx(String user, String phone, int amount, boolean subscription) {
        Tx t = new Tx("T" + digits(10), user, phone, amount, subscription);
        transactions.put(t.id, t);
        lastTx.put(user, t.id);
        return t;
    }

    private void issueOtp(String phone) {
        String code = digits(6);
        pendingOtp.put(phone, code);
        issuedOtp.put(phone, code);
    }

    private boolean useOtp(String phone, String code) {
        boolean ok = !code.isEmpty() && code.equals(pendingOtp.get(phone));
        if (ok) pendingOtp.remove(phone);
        return ok;
    }

    private String digits(int n) {
        return random.ints(n, 0, 10).mapToObj(String::valueOf).collect(Collectors.joining());
    }

    private String token() { return Long.toHexString(random.nextLong() & Long.MAX_VALUE); }

    static String phone(String p) {
        String d = p == null ? "" : p.replaceAll("\\D", "");
        return d.startsWith("09") ? "95" + d.substring(1) : d.isEmpty() || d.startsWith("959") ? d : "959" + d;
    }

    static boolean validPhone(String p) { return p.matches("959\\d{7,9}"); }

    static String str(JsonObject b, String key) {
        JsonElement e = b.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString().trim();
    }

    static int toInt(String s) {
        try { return Integer.parseInt(s == null ? "" : s.trim()); } catch (NumberFormatException e) { return 0; }
    }

    static Map<String, String> form(String raw) {
        Map<String, String> m = new LinkedHashMap<>();
        if (raw != null && !raw.isEmpty()) for (String pair : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            m.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        return m;
    }

    /** A JSON object from key, value pairs; null values are left out of the answer. */
    static JsonObject o(Object... kv) {
        JsonObject j = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) j.add((String) kv[i], GSON.toJsonTree(kv[i + 1]));
        return j;
    }

    static JsonObject merge(JsonObject into, JsonObject from) {
        from.entrySet().forEach(e -> into.add(e.getKey(), e.getValue()));
        return into;
    }
}
