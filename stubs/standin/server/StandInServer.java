// Stand-in for the app's servers (not available): a small HTTP + chat server on this machine, used by the tests and the start command.
package standin.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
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
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Stores the JSON the app sends under its path and hands it back in the envelope the app reads.
 *
 * <p>Pointing the app here (its own setting, nothing bypassed): {@code Settings s =
 * Settings.getInstance(context); s.setCurrentRewriteUri(server.url()); s.setTestMode(true);} in
 * that order (setTestMode reads the stored host for the chat URLs). Every base then becomes
 * {@code http://127.0.0.1:PORT}: HTTP paths arrive as {@code /api/<path>} and are stored under
 * {@code <path>} less its version segments (R's {@code proxy/v2/patients} and F's {@code proxy/patients}
 * are one collection; chat uses {@code im/...}, {@code cm/...}); the chat websocket
 * {@code ws://127.0.0.1:PORT/websocket} is served on the same port.
 *
 * <p>Storing: POST adds an item to the collection at its path (own non-zero {@code id} kept, else a new
 * one; under a stored item, a body id naming that item or one of its sub-collection's makes a new child, see
 * {@link #childOf}); PUT to {@code <collection>/<id>}, or with the id of an item stored at its path or beside it
 * in the body ({@code PUT proxy/revisit/edit} changes the revisit of {@code proxy/revisit/create}), replaces the
 * item; a PUT to a stored item's action path ({@code <collection>/<id>/confirm}) takes the body's fields into the item
 * and answers the item; any other PUT stores the body as the fixed answer of its path (an array is a fixed list; an app's object
 * merged into a stored object); DELETE removes and answers what it removed, or, where its path held nothing (a
 * removal named by its query, {@code DELETE scrm2/im/group?groupId=}), the flag {@code {isOk: true}} the app reads. GET
 * answers the fixed value, else the collection, else the item {@code <collection>/<id>} (also found in
 * sub-collections such as {@code .../create}), else an empty list. A POST to a path with a fixed
 * value, or with paging fields in its body, is a query and answered like a GET; a POST of just {@code {id}} to a path
 * that holds nothing reads the item of that id from a collection beside it ({@code x/getDetail} finds it in {@code x/search}).
 * A query's list keeps the items its query parameters (and a POST query's body fields) ask for, see {@link #filter}.
 * A user's marks on an item ({@code .../user-marks/<type>}) are a list of types; a multipart POST uploads files, see
 * {@link #upload}; a GET of an uploaded file's path, or of one a test put a file at ({@link #putFile}), answers its bytes.
 *
 * <p>Envelope. The stack is told by the {@code nonce-id} header, which only the Volley Fetcher stack
 * (F) sends; everything else (Retrofit, R; chat HTTP) counts as R. An object answer is the object's
 * own fields plus {@code "data": object} (also when it has a data field of its own beside others; an object of just
 * {@code data} is taken as the envelope itself), so bare readers and ResponseData readers both see it (a
 * numeric non-zero {@code state} and an {@code error} field are left off the top level, as F reads
 * them as errors). A list answer is {@code {"data": D, "$": items (F), items, list, totalCount,
 * pageIndex, pageSize, pageCount}}, the items one page of the list (see {@link #list}), D being the page object when paging params are sent
 * (pageIndex|index|page|pageNo|current + pageSize|size|limit; for R a page index alone) or the path is
 * chat ({@code im/}, {@code cm/}) or one of {@link #PAGE_LISTS}, else the plain array (a POST counts as a query only with both an
 * index and a size field, or, to a {@link #PAGE_LISTS} path, with an empty body). Exception: R calls to unversioned
 * {@code proxy/x} or {@code core/x} paths get a bare array (or bare primitive), as their services read
 * {@code List<T>}. Errors are HTTP 4xx (500 for a fault) whose body carries {@code error {code, message}},
 * {@code errorCode} and {@code description}, so a F fetcher gets no data and reads them from the response; a
 * refused login, whose F readers take errors from the envelope, is HTTP 200 with that body and {@code state}.
 *
 * <p>Sign-in: {@code .../mobile-token}, {@code getMobileToken(V2)} "send" a 6-digit code, read with
 * {@link #smsCode}; login-via-mobile, register-mobile-*, (re)bind-mobile, verifyRebindMobile,
 * verifyUnregister and user/unregister refuse a wrong code, mobile-token-verification answers whether it is right.
 * Logins, token calls, unbinds, a free clinic's create and upgrade (POST {@code core/account/saasf/create},
 * {@code core/account/saasf/upgrade}) answer a LoginInfo (core token + user, saas users with one free {@code saasf} account, less the
 * accounts an unbind names) built from the phone/account in the body or the token's owner, the account named by
 * a create's {@code tenantName};
 * tokens are {@code standin-<phone or account>}. A fixed value PUT at a login path answers instead.
 * Payments answer unpaid until a test calls {@link #markPaid}.
 */
public class StandInServer {

    /** One request as received: method, path after /api/ (versions kept), raw query, body text. */
    public static final class Request {
        public final String method, path, query, body;

        Request(String method, String path, String query, String body) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.body = body;
        }

        @Override
        public String toString() {
            return method + " " + path + (query == null ? "" : "?" + query) + " " + body;
        }
    }

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();
    /** Lists the app reads as a page object although it sends no paging (follow-ups of a date window). */
    private static final Set<String> PAGE_LISTS = new HashSet<>(Arrays.asList("proxy/v2/followups",
            "core/v3/users/follow/recommend", "proxy/v2/appointment/apptsWithMemo"));
    /** Lists that, holding nothing of their own, are another path's items: the board's appointments are the ones saved. */
    private static final Map<String, String> SAME_ITEMS = Collections.singletonMap("proxy/appointment/apptsWithMemo", "proxy/appts");
    /** Lists whose readers count pages from 1 though their first call asks page 0 (purchase orders): 0 is page 1. */
    private static final Set<String> FROM_ONE = new HashSet<>(Arrays.asList("proxy/products/purchase-orders"));
    private static final String[] PAGE_INDEXES = {"pageIndex", "index", "page", "pageNo", "current"};
    private static final String[] PAGE_SIZES = {"pageSize", "size", "limit"};
    /** Collections whose replacing PUT the app reads as a plain success flag (follow-up edit, cancel, execution). */
    private static final Set<String> FLAG_ANSWERS = new HashSet<>(Arrays.asList("proxy/v2/followups"));
    /** Chat settings (置顶, 免打扰) whose saving the app reads as the flag {@code {isOk: true}}: a group's and a single chat's. */
    private static final Set<String> OK_ANSWERS = new HashSet<>(Arrays.asList("scrm2/im/group/updateSetting", "scrm2/im/single/setting"));
    private static final Set<String> CODE_CHECKED = new HashSet<>(Arrays.asList("login-via-mobile",
            "mobile-token-verification", "register-mobile-via-weixin", "register-mobile-via-saas", "bind-mobile", "rebind-mobile",
            "verifyRebindMobile", "verifyUnregister", "unregister"));
    private static final Set<String> LOGINS = new HashSet<>(Arrays.asList("login-via-mobile", "login-via-saas",
            "login-via-weixin", "login-via-shanyan", "switch-saas-account-office", "logon", "check-account", "fresh-token",
            "register-mobile-via-weixin", "register-mobile-via-saas", "bind-mobile", "rebind-mobile", "unbind-saas",
            "unbind-mutiSaasEx"));
    /** The free-text parameters the app's fetchers and services send for a search. */
    private static final Set<String> SEARCHES = new HashSet<>(Arrays.asList("searchString", "searchText", "search", "keyword",
            "nameOrNickname"));
    private static final Set<String> PAGING = Stream.of(PAGE_INDEXES, PAGE_SIZES).flatMap(Arrays::stream).collect(Collectors.toSet());

    private final int wantedPort;
    private final Map<String, List<JsonObject>> collections = new LinkedHashMap<>();
    private final Map<String, JsonElement> values = new LinkedHashMap<>();
    /** Uploaded files, and files a test put, by the path they are served at: {content type, bytes}. */
    private final Map<String, Object[]> files = new ConcurrentHashMap<>();
    private final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    private final Map<String, Long> userIds = new ConcurrentHashMap<>();
    private final Map<String, JsonElement> tradeOrders = new ConcurrentHashMap<>();
    private final Set<String> paid = ConcurrentHashMap.newKeySet();
    /** Paths the app asked for page 0: their pages count from 0. */
    private final Set<String> fromZero = ConcurrentHashMap.newKeySet();
    private final List<String> payments = new CopyOnWriteArrayList<>();
    private final List<Request> requests = new CopyOnWriteArrayList<>();
    private final AtomicLong ids = new AtomicLong(1000);
    private final Random random = new Random();
    private HttpServer http;
    private ExecutorService pool;
    private ChatRelay chat;
    private SharedPort front;

    /** A server on any free port. */
    public StandInServer() {
        this(0);
    }

    public StandInServer(int port) {
        wantedPort = port;
    }

    public synchronized StandInServer start() throws IOException {
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "standin-http");
            t.setDaemon(true);
            return t;
        });
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", this::handle);
        http.setExecutor(pool);
        http.start();
        chat = new ChatRelay(this);
        chat.startAndWait();
        front = new SharedPort(wantedPort, http.getAddress().getPort(), chat.getPort());
        return this;
    }

    public synchronized void stop() {
        if (front != null) front.close();
        if (http != null) http.stop(0);
        if (pool != null) pool.shutdownNow();
        try {
            if (chat != null) chat.stop(1000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** The origin to store with Settings.setCurrentRewriteUri, e.g. http://127.0.0.1:40123. */
    public String url() {
        return "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + front.port();
    }

    /** Everything received so far, HTTP and websocket frames (method "WS", path "websocket"). */
    public List<Request> requests() {
        return new ArrayList<>(requests);
    }

    /** Like an HTTP PUT from a test: a fixed answer of the path, or a replaced item. */
    public void put(String path, String json) {
        generic("PUT", norm(path), new JsonObject(), JsonParser.parseString(json), false);
    }

    /** Like an HTTP POST from a test: adds an item to the collection at path; returns it with its id. */
    public synchronized String post(String path, String json) {
        return GSON.toJson(add(key(norm(path)), JsonParser.parseString(json)));
    }

    /** A file (an image, say) a GET of path answers with as it is. */
    public void putFile(String path, byte[] bytes) {
        files.put(key(norm(path)), new Object[]{String.valueOf(URLConnection.guessContentTypeFromName(path)), bytes});
    }

    /** What is stored at path (fixed value, else collection, else item), or null. */
    public synchronized String get(String path) {
        String p = key(norm(path));
        if (values.containsKey(p)) return GSON.toJson(values.get(p));
        if (collections.containsKey(p)) return GSON.toJson(collections.get(p));
        List<JsonObject> owner = ownerOf(p);
        return owner == null ? null : GSON.toJson(owner.get(indexIn(owner, p)));
    }

    /** The last code "sent" to this phone number, or null. */
    public String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    /** Trade numbers (charge QR pay) and training order ids (WeChat pay) the app asked to pay, oldest first. */
    public List<String> payments() {
        return new ArrayList<>(payments);
    }

    /** Marks a trade number or order id paid: the pay status poll answers success, a stored order's form.value becomes "2". */
    public synchronized void markPaid(String key) {
        paid.add(key);
        for (List<JsonObject> list : collections.values())
            for (JsonObject item : list)
                if (key.equals(idOf(item)) && item.has("form") && item.get("form").isJsonObject())
                    item.getAsJsonObject("form").addProperty("value", "2");
    }

    void log(String method, String path, String query, String body) {
        requests.add(new Request(method, path, query, body));
    }

    long newId() {
        return ids.incrementAndGet();
    }

    /** Ids a chat connection with this token answers to: the core user id (cm) and tenantId_providerId (im). */
    Set<String> chatIds(String token) {
        String key = tokenKey(token);
        Set<String> s = new HashSet<>();
        if (!key.isEmpty()) {
            long uid = uid(key);
            s.add(String.valueOf(uid));
            s.add("t" + uid + "_" + uid);
        }
        return s;
    }

    private void handle(HttpExchange ex) throws IOException {
        String method = ex.getRequestMethod();
        String path = norm(ex.getRequestURI().getPath());
        String query = ex.getRequestURI().getRawQuery();
        byte[] raw = ex.getRequestBody().readAllBytes();
        String text = new String(raw, StandardCharsets.UTF_8);
        log(method, path, query, text);
        boolean f = ex.getRequestHeaders().containsKey("nonce-id");
        String ctype = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        JsonElement body = parseBody(text, ctype);
        Object[] file = method.equals("GET") ? files.get(key(path)) : null;
        Object[] reply;
        try {
            if (file != null) reply = new Object[]{200, file[1]};
            else if (method.equals("POST") && ctype.startsWith("multipart/")) reply = ok(upload(path, form(query), parts(raw, ctype), f));
            else reply = answer(method, path, form(query), body, ex.getRequestHeaders().getFirst("Authorization"), f);
        } catch (RuntimeException e) {
            reply = error(500, String.valueOf(e), false);
        }
        byte[] out = reply[1] instanceof byte[] ? (byte[]) reply[1] : GSON.toJson((JsonElement) reply[1]).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", file != null ? (String) file[0] : "application/json; charset=utf-8");
        ex.sendResponseHeaders((Integer) reply[0], out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    /** Returns {status, body}. */
    private Object[] answer(String m, String path, JsonObject q, JsonElement body, String token, boolean f) {
        String last = path.substring(path.lastIndexOf('/') + 1);
        JsonObject b = body != null && body.isJsonObject() ? body.getAsJsonObject() : new JsonObject();
        if (m.equals("POST") && last.matches("(?i)(get)?mobile-?token(v2)?")) {
            String code = String.format("%06d", random.nextInt(1_000_000));
            smsCodes.put(str(b, "number", "phone", "mobile"), code);
            return ok(wrap(obj("success", true, "message", "sent"), f, path));
        }
        if ((m.equals("POST") || m.equals("PUT")) && CODE_CHECKED.contains(last)) { // rebind-mobile is a PUT
            String code = smsCodes.get(str(b, "phone", "number", "mobile"));
            boolean right = code != null && code.equals(str(b, "token"));
            // The verification answers whether the code is right; the calls that act on a code are refused with a wrong one.
            if (last.equals("mobile-token-verification")) return ok(wrap(GSON.toJsonTree(right), f, path));
            if (!right) return error(400, "验证码错误", f && LOGINS.contains(last));
        }
        if ((m.equals("POST") || m.equals("PUT")) && (LOGINS.contains(last) || key(path).matches("core/account/saasf/(create|upgrade)")) && !values.containsKey(key(path))) return ok(wrap(login(b, token), f, path));
        // The consultation status is set as {onlineStatus} and read (GET and the PUT's answer) as {status}.
        if (m.equals("PUT") && path.equals("online-status")) {
            JsonObject status = obj("status", str(b, "onlineStatus"));
            synchronized (this) {
                values.put(path, status);
            }
            return ok(wrap(status, f, path));
        }
        if (m.equals("GET") && path.equals("im/token") && !values.containsKey(key(path)))
            return ok(wrap(obj("im_access_token", token), f, path));
        if (m.equals("POST") && (path.equals("im/messages") || path.matches("cm/(single|group)/messages")))
            return ok(wrap(chat.sent(path, b, token), f, path));
        if (path.matches(".*charge/order/(re)?pay/[^/]+")) {
            String trade = str(q, "outTradeNo");
            if (m.equals("POST")) {
                trade = "T" + newId();
                payments.add(trade);
                tradeOrders.put(trade, b);
            }
            return ok(wrap(obj("qrCode", "standin-pay:" + trade, "outTradeNo", trade, "success", paid.contains(trade),
                    "chargeOrder", tradeOrders.getOrDefault(trade, JsonNull.INSTANCE)), f, path));
        }
        // A user's marks on an item (.../user-marks/<type>): POST adds the type, DELETE takes it away; both answer,
        // as GET .../user-marks does, the types now marked.
        if ((m.equals("POST") || m.equals("DELETE")) && path.matches(".*/user-marks/[^/]+")) {
            String set = key(path.substring(0, path.lastIndexOf('/')));
            JsonArray marks = new JsonArray();
            synchronized (this) {
                if (values.get(set) instanceof JsonArray) marks = values.get(set).getAsJsonArray();
                marks.remove(new JsonPrimitive(last));
                if (m.equals("POST")) marks.add(last);
                values.put(set, marks);
            }
            return ok(list(asList(marks), new JsonObject(), f, path));
        }
        if (m.equals("POST") && path.endsWith("train/order/pay")) {
            String order = str(b, "orderId");
            payments.add(order);
            return ok(wrap(obj("result", obj("appid", "", "partnerid", "", "prepayid", "standin-" + order,
                    "noncestr", "", "timestamp", String.valueOf(System.currentTimeMillis() / 1000), "sign", "")), f, path));
        }
        // The stand-in keeps no appointment sources: a saved appointment has its slot, as its editor reads (hasApptSource).
        if (key(path).matches("proxy/appts(/[^/]+)?") && (m.equals("POST") || m.equals("PUT"))) b.addProperty("hasApptSource", true);
        // A POST of just an id to a path that holds nothing reads that item (getXDetail {id}) from a collection beside it.
        JsonObject item = m.equals("POST") && b.size() == 1 && hasId(b) ? besideOf(key(path), idOf(b)) : null;
        if (item != null) return ok(wrap(item, f, path));
        if (m.equals("POST")) body = childOf(key(path), body, token);
        // A PUT to a stored item's action path (<collection>/<id>/confirm) takes its body's fields into the item and answers it.
        JsonObject acted = m.equals("PUT") && !values.containsKey(key(path)) ? actedOn(key(path), b) : null;
        if (acted != null) return ok(wrap(acted, f, path));
        // A PUT of some fields to a stored object (the user's profile) keeps its other fields and answers the whole object.
        if (m.equals("PUT") && body != null && body.isJsonObject() && values.get(key(path)) instanceof JsonObject) {
            JsonObject whole = values.get(key(path)).getAsJsonObject().deepCopy();
            b.entrySet().forEach(e -> whole.add(e.getKey(), e.getValue()));
            body = whole;
        }
        return ok(generic(m, path, q, body, f));
    }

    private synchronized JsonElement generic(String m, String path, JsonObject q, JsonElement body, boolean f) {
        String k = key(path);
        if (m.equals("GET") && !values.containsKey(k) && !collections.containsKey(k)) k = SAME_ITEMS.getOrDefault(k, k);
        JsonObject params = q.deepCopy(); // the query's paging and filters, and a body's
        if (body != null && body.isJsonObject())
            for (Map.Entry<String, JsonElement> e : body.getAsJsonObject().entrySet())
                if (e.getValue().isJsonPrimitive() || e.getValue().isJsonArray()) params.add(e.getKey(), e.getValue());
        if (k.equals("proxy/products/purchase-orders") && params.has("status")) orderStates(params);
        boolean query = m.equals("GET") || (m.equals("POST") && (values.containsKey(k)
                || (body != null && body.isJsonObject() && paged(body.getAsJsonObject()))
                || (PAGE_LISTS.contains(path) && (body == null || !body.isJsonObject() || body.getAsJsonObject().size() == 0))));
        if (query) {
            JsonElement v = values.get(k);
            if (v != null) return v.isJsonArray() ? list(filter(asList(v.getAsJsonArray()), params), params, f, path) : wrap(v, f, path);
            if (collections.containsKey(k) || !m.equals("GET")) return list(filter(collections.getOrDefault(k, new ArrayList<>()), params), params, f, path);
            List<JsonObject> owner = ownerOf(k);
            return owner != null ? wrap(owner.get(indexIn(owner, k)), f, path) : list(new ArrayList<>(), params, f, path);
        }
        if (m.equals("POST")) {
            JsonObject added = add(k, body);
            return wrap(OK_ANSWERS.contains(k) ? obj("isOk", true) : added, f, path);
        }
        if (m.equals("DELETE")) {
            JsonElement v = values.remove(k);
            List<JsonObject> owner = v == null ? ownerOf(k) : null;
            if (owner != null) v = owner.remove(indexIn(owner, k));
            return wrap(v == null ? obj("isOk", true) : v, f, path);
        }
        // PUT, PATCH
        List<JsonObject> owner = ownerOf(k);
        if (body != null && body.isJsonObject()) {
            JsonObject item = body.getAsJsonObject().deepCopy();
            if (owner != null) {
                int i = indexIn(owner, k);
                item.add("id", owner.get(i).get("id"));
                owner.set(i, item);
                return wrap(item, f, path);
            }
            List<JsonObject> own = hasId(item) ? holding(k, idOf(item)) : null;
            if (own != null) {
                own.set(indexOf(own, idOf(item)), item);
                return wrap(FLAG_ANSWERS.contains(path) ? GSON.toJsonTree(true) : item, f, path);
            }
        }
        JsonElement v = body == null ? new JsonObject() : body;
        values.put(k, v);
        if (OK_ANSWERS.contains(k)) return wrap(obj("isOk", true), f, path);
        return v.isJsonArray() ? list(asList(v.getAsJsonArray()), params, f, path) : wrap(v, f, path);
    }

    /** The collection holding the item with this id: the one at path, else one beside it (its parent's or under its parent). */
    private List<JsonObject> holding(String path, String id) {
        List<JsonObject> own = collections.get(path);
        if (own != null && indexOf(own, id) >= 0) return own;
        String parent = path.substring(0, Math.max(path.lastIndexOf('/'), 0));
        for (Map.Entry<String, List<JsonObject>> e : collections.entrySet())
            if (!parent.isEmpty() && (e.getKey().equals(parent) || e.getKey().startsWith(parent + "/")) && indexOf(e.getValue(), id) >= 0)
                return e.getValue();
        return null;
    }

    /**
     * A POST under a stored item ({@code <collection>/<id>/<sub>}) whose body's id is that item's or one of sub's
     * answers to it (a comment on a post, a reply to a comment): a new item, whose parent is the one named, stamped as
     * the server stamps what a user writes (author: the signed-in user, createdAt: now, its text as summary, an empty
     * counter and own marks).
     */
    private synchronized JsonElement childOf(String path, JsonElement body, String token) {
        int i = path.lastIndexOf('/');
        if (body == null || !body.isJsonObject() || !hasId(body.getAsJsonObject()) || i < 0 || ownerOf(path.substring(0, i)) == null)
            return body;
        JsonObject item = body.getAsJsonObject().deepCopy();
        String id = idOf(item), owner = path.substring(0, i);
        if (!id.equals(owner.substring(owner.lastIndexOf('/') + 1)) && indexOf(collections.getOrDefault(path, new ArrayList<>()), id) < 0)
            return body;
        if (!(item.get("parent") instanceof JsonObject)) item.add("parent", obj("id", item.get("id")));
        item.addProperty("id", newId());
        item.add("author", login(new JsonObject(), token).getAsJsonObject("core").get("user"));
        item.addProperty("createdAt", Instant.now().truncatedTo(ChronoUnit.SECONDS).toString());
        JsonElement text = item.get("body") instanceof JsonObject ? item.getAsJsonObject("body").get("text") : item.get("body");
        if (text != null && text.isJsonPrimitive()) item.add("summary", text);
        for (String own : new String[]{"counter", "selfMark"}) if (!(item.get(own) instanceof JsonObject)) item.add(own, new JsonObject());
        return item;
    }

    synchronized JsonObject add(String path, JsonElement body) {
        JsonObject item = body != null && body.isJsonObject() ? body.getAsJsonObject().deepCopy() : new JsonObject();
        if (!hasId(item)) item.addProperty("id", newId());
        if (path.endsWith("train/order/create") && !item.has("form")) item.add("form", obj("value", "1"));
        if (path.endsWith("train/order/create") && !item.has("enroll_status")) item.add("enroll_status", obj("value", "1")); // unpaid
        List<JsonObject> list = collections.computeIfAbsent(path, k -> new ArrayList<>());
        int i = indexOf(list, idOf(item));
        if (i >= 0) list.set(i, item);
        else list.add(item);
        return item;
    }

    private JsonObject login(JsonObject b, String token) {
        String key = str(b, "phone", "mobile", "number", "accountName", "account", "openid");
        if (key.isEmpty()) key = tokenKey(token);
        if (key.isEmpty()) key = "guest";
        long uid = uid(key);
        String tok = "standin-" + key;
        JsonArray offices = arr(obj("id", uid, "name", "Office " + uid, "abbreviation", "Office " + uid));
        JsonObject provider = obj("id", uid, "providerId", uid, "officeId", uid, "name", key, "mobile", key, "isDoctor", true, "workingOffices", offices);
        JsonObject sassUser = obj("id", uid, "providerId", uid, "account", key, "tenantId", "t" + uid, "type", "saasf",
                "tenantName", b.has("tenantName") ? str(b, "tenantName") : key, "officeId", uid, "accountStatus", "active", "pwdChanged", true, "isRoot", true,
                "isCreator", true, "loginOffices", offices, "provider", provider, "permissions", new JsonArray(),
                "roles", arr(obj("id", 1, "name", "诊所管理员", "officeId", uid), obj("id", 2, "name", "牙医", "officeId", uid)));
        JsonObject user = obj("id", uid, "name", key, "nickname", key, "gender", "m", "isPersonal", false,
                "avatar", obj("thumbnailUrl", "", "fullSizeUrl", ""), "status", obj("certification", "none"), "bindings", new JsonArray());
        // An unbind names the accounts that leave the user's: suid, or the tuids of tenantUsers.
        Set<String> gone = values(b.get("suid"), false);
        if (b.get("tenantUsers") instanceof JsonArray)
            for (JsonElement t : b.getAsJsonArray("tenantUsers")) if (t.isJsonObject()) gone.addAll(values(t.getAsJsonObject().get("tuids"), false));
        JsonArray users = gone.contains(String.valueOf(uid)) ? new JsonArray() : arr(sassUser);
        return obj("core", obj("accessToken", tok, "ticket", "ticket-" + uid, "user", user),
                "saas", obj("saasToken", "saas-" + key, "users", users, "invitings", new JsonArray()),
                "sassUser", sassUser, "accessToken", tok);
    }

    private long uid(String key) {
        return userIds.computeIfAbsent(key, k -> newId());
    }

    private static String tokenKey(String token) {
        return token != null && token.startsWith("standin-") ? token.substring(8) : "";
    }

    static JsonElement wrap(JsonElement v, boolean f, String path) {
        if (v == null) v = JsonNull.INSTANCE;
        if (!v.isJsonObject()) {
            if (!f && bare(path)) return v;
            JsonObject o = obj("data", v);
            if (f) o.add("$", v);
            return o;
        }
        JsonObject o = new JsonObject();
        for (Map.Entry<String, JsonElement> e : v.getAsJsonObject().entrySet()) {
            if (e.getKey().equals("error") || e.getKey().equals("state") && isNonZero(e.getValue())) continue;
            o.add(e.getKey(), e.getValue());
        }
        // An object's own data part (a form template with its filled data) stays inside it: data is the whole object.
        if (!o.has("data") || o.size() > 1) o.add("data", v);
        return o;
    }

    /**
     * A page of the items: page {@code index} of {@code size} items. A path's pages count from 0 once the app has asked
     * it for page 0 (its reader starts at its first page), else from 1; on a {@link #FROM_ONE} path page 0 is page 1.
     * Without a size the items are one page: the first page holds them all, a later one none.
     */
    private JsonElement list(List<? extends JsonElement> all, JsonObject paging, boolean f, String path) {
        int size = pageSize(paging);
        int index = (int) num(paging, PAGE_INDEXES);
        if (FROM_ONE.contains(key(path))) index = Math.max(index, 1);
        if (index == 0 && hasPageIndex(paging)) fromZero.add(key(path));
        int nth = Math.max(index - (fromZero.contains(key(path)) ? 0 : 1), 0);
        int from = Math.min(size > 0 ? nth * size : nth > 0 ? all.size() : 0, all.size());
        int to = size > 0 ? Math.min(from + size, all.size()) : all.size();
        JsonArray items = new JsonArray();
        for (JsonElement e : all.subList(from, to)) items.add(e);
        if (!f && bare(path)) return items;
        JsonObject page = obj("items", items, "list", items, "totalCount", all.size(), "pageIndex", index,
                "pageSize", size, "pageCount", size > 0 ? (all.size() + size - 1) / size : 1);
        JsonObject o = page.deepCopy();
        boolean indexed = !f && hasPageIndex(paging);
        o.add("data", size > 0 || indexed || path.startsWith("im/") || path.startsWith("cm/") || PAGE_LISTS.contains(path) ? page : items);
        if (f) o.add("$", items);
        return o;
    }

    /**
     * A purchase order list's status is a code of the state it shows (PurchaseListFragment's options): 0-2 an approval's
     * checkStatus (待提交 4, 待审批 1, 已拒绝 3), 3-6 the status (待支付 0 .. 已入库 3) of an order needing no approval or
     * approved (checkStatus 0 or 2); the others name no field and stay as they are.
     */
    private static void orderStates(JsonObject params) {
        int code = params.get("status").getAsInt();
        if (code >= 0 && code <= 2) {
            params.remove("status");
            params.addProperty("checkStatus", new int[]{4, 1, 3}[code]);
        } else if (code >= 3 && code <= 6) {
            params.addProperty("status", code - 3);
            params.addProperty("checkStatus", "0,2");
        }
    }

    /**
     * The items a query asks for: a parameter that names a field of the items keeps those with that value (a list or
     * comma-separated value: any of them), a search parameter keeps those whose texts contain it, startTime with endTime
     * keeps those that start in that window, any other changes nothing; so does an empty value or -1 (the app's "any", as
     * for a purchase order's status).
     */
    private static List<JsonElement> filter(List<? extends JsonElement> items, JsonObject params) {
        List<JsonElement> kept = new ArrayList<>(items);
        for (Map.Entry<String, JsonElement> p : params.entrySet()) {
            String name = p.getKey();
            Set<String> wanted = values(p.getValue(), true);
            if (PAGING.contains(name) || wanted.isEmpty() || wanted.equals(Collections.singleton("-1"))) continue;
            if (name.equals("endTime") && params.has("startTime")) continue; // the end of the window below
            if (name.equals("startTime") && params.has("endTime")) {
                String from = time(p.getValue()), to = time(params.get("endTime"));
                kept.removeIf(e -> e.isJsonObject() && e.getAsJsonObject().has("startTime")
                        && !(time(e.getAsJsonObject().get("startTime")).compareTo(from) >= 0 && time(e.getAsJsonObject().get("startTime")).compareTo(to) < 0));
                continue;
            }
            if (SEARCHES.contains(name) && p.getValue().isJsonPrimitive()) {
                String text = p.getValue().getAsString().toLowerCase();
                kept.removeIf(e -> !mentions(e, text));
            } else if (items.stream().anyMatch(e -> e.isJsonObject() && !values(e.getAsJsonObject().get(name), false).isEmpty())) {
                kept.removeIf(e -> !e.isJsonObject() || Collections.disjoint(values(e.getAsJsonObject().get(name), false), wanted));
            }
        }
        return kept;
    }

    /** A time as text that sorts as the time does ("yyyy-MM-dd HH:mm:ss", from that or the 'T' form). */
    private static String time(JsonElement v) {
        return v.isJsonPrimitive() ? v.getAsString().replace('T', ' ') : "";
    }

    /** A value's texts: a primitive's (numbers in one form, a parameter's split at commas), a list's members'. */
    private static Set<String> values(JsonElement v, boolean split) {
        Set<String> out = new HashSet<>();
        if (v != null && v.isJsonArray()) v.getAsJsonArray().forEach(e -> out.addAll(values(e, false)));
        else if (v != null && v.isJsonPrimitive())
            for (String s : split ? v.getAsString().split(",") : new String[]{v.getAsString()}) {
                try {
                    s = new BigDecimal(s.trim()).stripTrailingZeros().toPlainString();
                } catch (NumberFormatException e) {
                    s = s.trim();
                }
                if (!s.isEmpty()) out.add(s);
            }
        return out;
    }

    private static boolean mentions(JsonElement e, String text) {
        if (e.isJsonPrimitive()) return e.getAsJsonPrimitive().isString() && e.getAsString().toLowerCase().contains(text);
        if (e.isJsonArray()) for (JsonElement x : e.getAsJsonArray()) if (mentions(x, text)) return true;
        if (e.isJsonObject()) for (Map.Entry<String, JsonElement> x : e.getAsJsonObject().entrySet()) if (mentions(x.getValue(), text)) return true;
        return false;
    }

    /**
     * Keeps each uploaded file ({name, content type, bytes}) as an item {id, url, name} of the path's collection and
     * serves its bytes at url ({@code <path>/<id>}); the item also gives the address under the names the image readers
     * take (thumbnailUrl, mediumSizeImageUrl, fullImageUrl) and holds the upload's query fields (an image's appointment,
     * sent as apptId, also as appointmentId, as the image readers name it). The answer is the file item, wrapped as any
     * object, except where the path's readers take the address alone: the colleague chat's ({@code cm/}) answer is the
     * address, the media store's ({@code core/media}, read by the note editor and the forms) a bare list of {id: address}.
     */
    private synchronized JsonElement upload(String path, JsonObject query, List<Object[]> parts, boolean f) {
        JsonArray addresses = new JsonArray();
        JsonObject item = new JsonObject();
        for (Object[] part : parts) {
            if (part[0] == null) continue;
            long id = newId();
            String url = url() + "/api/" + path + "/" + id;
            files.put(key(path) + "/" + id, new Object[]{part[1], part[2]});
            JsonObject file = obj("id", id, "url", url, "name", part[0], "thumbnailUrl", url, "mediumSizeImageUrl", url, "fullImageUrl", url);
            for (Map.Entry<String, JsonElement> q : query.entrySet()) {
                if (!file.has(q.getKey())) file.add(q.getKey(), q.getValue());
                if (q.getKey().equals("apptId")) file.add("appointmentId", q.getValue());
            }
            item = add(key(path), file);
            addresses.add(obj("id", url));
        }
        if (path.startsWith("cm/")) return wrap(item.get("url"), f, path);
        return key(path).equals("core/media") ? addresses : wrap(item, f, path);
    }

    /** The parts of a multipart body: {file name or null, content type, bytes}. */
    private static List<Object[]> parts(byte[] body, String ctype) {
        List<Object[]> out = new ArrayList<>();
        String all = new String(body, StandardCharsets.ISO_8859_1), mark = "--" + ctype.replaceAll(".*boundary=\"?([^\";]+).*", "$1");
        for (int at = all.indexOf(mark); at >= 0; ) {
            int next = all.indexOf(mark, at + mark.length());
            int head = all.indexOf("\r\n\r\n", at);
            if (next < 0 || head < 0 || head > next) break;
            String headers = all.substring(at, head);
            String name = headers.matches("(?s).*filename=\"[^\"]*\".*") ? headers.replaceAll("(?s).*filename=\"([^\"]*)\".*", "$1") : null;
            String type = headers.matches("(?is).*content-type:.*") ? headers.replaceAll("(?is).*content-type:\\s*([^\r\n]+).*", "$1") : "application/octet-stream";
            out.add(new Object[]{name, type, Arrays.copyOfRange(body, head + 4, next - 2)});
            at = next;
        }
        return out;
    }

    private static boolean bare(String path) {
        return path.matches("(proxy|core)/(?!v\\d+(/|$)).*");
    }

    private static int pageSize(JsonObject o) {
        return (int) num(o, PAGE_SIZES);
    }

    private static boolean hasPageIndex(JsonObject o) {
        return Arrays.stream(PAGE_INDEXES).anyMatch(o::has);
    }

    private static boolean paged(JsonObject o) {
        return pageSize(o) > 0 && hasPageIndex(o);
    }

    private static Object[] ok(JsonElement body) {
        return new Object[]{200, body};
    }

    /** An error as HTTP code, or (in the envelope, for F's login readers) as HTTP 200 whose state is code. */
    private static Object[] error(int code, String message, boolean envelope) {
        JsonObject o = obj("error", obj("code", code, "message", message), "errorCode", code, "description", message);
        if (envelope) o.addProperty("state", code);
        return new Object[]{envelope ? 200 : code, o};
    }

    /** The item of this id in a collection beside the path (see {@link #holding}), unless the path itself holds a value or collection. */
    private synchronized JsonObject besideOf(String path, String id) {
        List<JsonObject> own = values.containsKey(path) || collections.containsKey(path) ? null : holding(path, id);
        return own == null ? null : own.get(indexOf(own, id));
    }

    private List<JsonObject> ownerOf(String path) {
        int i = path.lastIndexOf('/');
        if (i < 0) return null;
        String parent = path.substring(0, i), id = path.substring(i + 1);
        List<JsonObject> own = collections.get(parent);
        if (own != null && indexOf(own, id) >= 0) return own;
        for (Map.Entry<String, List<JsonObject>> e : collections.entrySet())
            if (e.getKey().startsWith(parent + "/") && indexOf(e.getValue(), id) >= 0) return e.getValue();
        return null;
    }

    /** The stored item whose action this path is ({@code <collection>/<id>/<action>}), the fields given taken in, or null. */
    private synchronized JsonObject actedOn(String path, JsonObject fields) {
        int i = path.lastIndexOf('/');
        if (i < 0 || ownerOf(path) != null) return null;
        List<JsonObject> owner = ownerOf(path.substring(0, i));
        if (owner == null) return null;
        JsonObject item = owner.get(indexIn(owner, path.substring(0, i)));
        fields.entrySet().forEach(e -> item.add(e.getKey(), e.getValue()));
        return item;
    }

    private static int indexIn(List<JsonObject> owner, String path) {
        return indexOf(owner, path.substring(path.lastIndexOf('/') + 1));
    }

    private static int indexOf(List<JsonObject> list, String id) {
        for (int i = 0; id != null && i < list.size(); i++) if (id.equals(idOf(list.get(i)))) return i;
        return -1;
    }

    private static String idOf(JsonObject o) {
        JsonElement id = o.get("id");
        return id == null || !id.isJsonPrimitive() ? null : id.getAsString();
    }

    private static boolean hasId(JsonObject o) {
        String id = idOf(o);
        return id != null && !id.isEmpty() && !id.matches("-?0*(\\.0*)?");
    }

    private static boolean isNonZero(JsonElement v) {
        try {
            return v.isJsonPrimitive() && Double.parseDouble(v.getAsString()) != 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    private static double num(JsonObject o, String... keys) {
        for (String k : keys) {
            try {
                if (o.has(k) && o.get(k).isJsonPrimitive()) return Double.parseDouble(o.get(k).getAsString());
            } catch (NumberFormatException ignored) {
            }
        }
        return 0;
    }

    static String str(JsonObject o, String... keys) {
        for (String k : keys)
            if (o.has(k) && o.get(k).isJsonPrimitive() && !o.get(k).getAsString().isEmpty()) return o.get(k).getAsString();
        return "";
    }

    /** Builds an object from name, value pairs (JsonElement, Number, Boolean or String values). */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], GSON.toJsonTree(kv[i + 1]));
        return o;
    }

    private static JsonArray arr(JsonElement... items) {
        JsonArray a = new JsonArray();
        for (JsonElement e : items) a.add(e);
        return a;
    }

    private static List<JsonElement> asList(JsonArray a) {
        List<JsonElement> l = new ArrayList<>();
        a.forEach(l::add);
        return l;
    }

    /** Path as stored: without the leading /api/, without empty segments. */
    static String norm(String path) {
        String p = path.replaceAll("/+", "/").replaceAll("^/|/$", "");
        return p.startsWith("api/") ? p.substring(4) : p.equals("api") ? "" : p;
    }

    /** Storage key: the path without version segments, so R's proxy/v2/x and F's proxy/x meet. */
    static String key(String path) {
        return path.replaceAll("(^|/)v\\d+(?=/|$)", "").replaceAll("^/", "");
    }

    private static JsonElement parseBody(String text, String ctype) {
        if (text.isEmpty() || ctype.startsWith("multipart/")) return null;
        try {
            return JsonParser.parseString(text);
        } catch (RuntimeException e) {
            return form(text);
        }
    }

    private static JsonObject form(String text) {
        JsonObject o = new JsonObject();
        if (text == null) return o;
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) continue;
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i), v = i < 0 ? "" : pair.substring(i + 1);
            o.addProperty(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return o;
    }

    /** The start command: {@code java standin.server.StandInServer [port]}. */
    public static void main(String[] args) throws Exception {
        StandInServer s = new StandInServer(args.length > 0 ? Integer.parseInt(args[0]) : 0).start();
        System.out.println("Stand-in server at " + s.url());
        Thread.currentThread().join();
    }
}
