// Stand-in for the app's server (the RPC gateway): plain Java on a loopback port. Every answer is
// computed from the request and the server's state (users, tokens, QR sessions, orders, data sets
// read from the files under the data directory). Protocol: POST, header "operationType", body = JSON
// array of the call's arguments; answer {"resultStatus":1000,"result":...}; each session answer carries a fresh token in header "tk".
package gateway;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

public class GatewayServer {
    private static final String LETTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";
    private static final SecureRandom RANDOM = new SecureRandom();

    private final File dataDir;
    private final JSONArray users;
    private final JSONObject datasets;
    /** dynamic-release items (release.json, may be absent): bizType, resId, resVersion, fileContent (base64) or fileUrl, fileMD5, rollback */
    public final JSONArray releaseItems = new JSONArray();
    // resources by "bizType:resId": {resId, resVersion, fileUrl, fileMD5} (put by tests or the operator)
    public final JSONObject resources = new JSONObject();
    private final JSONObject sysCache;
    private final JSONObject config;
    /** newest client release (upgrade.json): version, minVersion (older ones must update), url, md5, memo, netType */
    private final JSONObject upgrade;
    /** token -> user name */
    private final Map<String, String> sessions = new ConcurrentHashMap<>();
    /** QR uuid -> user name that authorised it */
    private final Map<String, String> qrSessions = new ConcurrentHashMap<>();
    /** users that passed the face check in this server's life */
    private final Map<String, Boolean> faceChecked = new ConcurrentHashMap<>();
    /** device uid -> last uploaded device info */
    private final Map<String, JSONObject> devices = new ConcurrentHashMap<>();
    private final HttpServer http;

    public GatewayServer(int port, File dataDir) throws IOException {
        this.dataDir = dataDir;
        users = JSON.parseArray(read("users.json"));
        datasets = JSON.parseObject(read("datasets.json"));
        sysCache = JSON.parseObject(read("syscache.json"));
        if (new File(dataDir, "release.json").isFile()) {
            releaseItems.addAll(JSON.parseArray(read("release.json")));
        }
        config = JSON.parseObject(read("config.json"));
        upgrade = JSON.parseObject(read("upgrade.json"));
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newCachedThreadPool());
    }

    /** Starts on the port (0 = a free one) with the data under dir; the URL is {@link #url()}. */
    public static GatewayServer start(int port, String dir) throws IOException {
        GatewayServer server = new GatewayServer(port, new File(dir));
        server.http.start();
        return server;
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/gateway";
    }

    public void stop() {
        http.stop(0);
    }

    /** The device info last uploaded for a device uid (risk upload), or null. */
    public JSONObject device(String uid) {
        return devices.get(uid);
    }

    public static void main(String[] args) throws IOException {
        GatewayServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 18306,
                args.length > 1 ? args[1] : "stubs/gateway/data");
        System.out.println("gateway stand-in at " + s.url());
    }

    private String read(String name) throws IOException {
        return new String(Files.readAllBytes(new File(dataDir, name).toPath()), StandardCharsets.UTF_8);
    }

    private void handle(HttpExchange ex) throws IOException {
        int status = 200;
        String reply;
        String path = ex.getRequestURI().getPath();
        if ("GET".equals(ex.getRequestMethod()) && path.startsWith("/res/")) {
            // a resource's file: GET /res/<bizType>/<resId> answers its base64 "content" decoded
            JSONObject res = resources.getJSONObject(path.substring(5).replace('/', ':'));
            byte[] file = res == null || res.getString("content") == null ? null
                    : java.util.Base64.getDecoder().decode(res.getString("content"));
            ex.sendResponseHeaders(file == null ? 404 : 200, file == null ? -1 : file.length);
            if (file != null) {
                ex.getResponseBody().write(file);
            }
            ex.close();
            return;
        }
        try {
            String op = ex.getRequestHeaders().getFirst("operationType");
            String token = ex.getRequestHeaders().getFirst("tk");
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            Object parsed = body.isEmpty() ? new JSONArray() : JSON.parse(body);
            JSONObject arg = parsed instanceof JSONArray && !((JSONArray) parsed).isEmpty()
                    && ((JSONArray) parsed).get(0) instanceof JSONObject ? ((JSONArray) parsed).getJSONObject(0) : new JSONObject();
            JSONObject req = arg.containsKey("_requestBody") ? arg.getJSONObject("_requestBody") : arg;
            String user = token == null ? null : sessions.get(token);
            JSONObject out = new JSONObject();
            Object result = answer(op, req, user, token, out);
            if (result == null) {
                status = 404;
                reply = "{\"resultStatus\":404,\"memo\":\"unknown operation " + op + "\"}";
            } else {
                if (out.getString("tk") != null) {
                    ex.getResponseHeaders().add("tk", out.getString("tk"));
                } else if (user != null) {
                    // a session answer hands out a fresh token; earlier ones stay valid
                    String fresh = randomToken(48);
                    sessions.put(fresh, user);
                    ex.getResponseHeaders().add("tk", fresh);
                }
                JSONObject wrap = new JSONObject();
                wrap.put("resultStatus", 1000);
                wrap.put("result", result);
                reply = wrap.toJSONString();
            }
        } catch (RuntimeException e) {
            JSONObject wrap = new JSONObject();
            wrap.put("resultStatus", 16);
            wrap.put("memo", String.valueOf(e));
            reply = wrap.toJSONString();
        }
        byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().add("Content-Type", "application/json;charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    private static JSONObject flag(String succ, String msg) {
        JSONObject o = new JSONObject();
        o.put("succ_flag", succ);
        o.put("error_msg", msg);
        return o;
    }

    private Object answer(String op, JSONObject req, String user, String token, JSONObject out) {
        if (op == null) {
            return null;
        }
        for (String name : datasets.keySet()) {
            JSONObject set = datasets.getJSONObject(name);
            if (op.equals(set.getString("op"))) {
                return dataset(set, req.getString("version_no"));
            }
        }
        switch (op) {
            case "alipay.client.switches.all.get.afterloginPb":
                return config;
            case "mpaas.upgrade.checkNewVersion":
                return upgrade(req.getString("productVersion"));
            case "com.cars.mpaas.test":
                return req; // the console's connectivity test: echoes the call's argument ({} for none)
            case "mpaas.dynamic.release.items": {
                // the items whose version differs from the one the client says it has applied
                JSONObject applied = req.getJSONObject("applied");
                JSONArray items = new JSONArray();
                for (Object o : releaseItems) {
                    JSONObject item = (JSONObject) o;
                    String key = item.getString("bizType") + ":" + item.getString("resId");
                    boolean has = applied != null && applied.containsKey(key);
                    if (item.getBooleanValue("rollback") ? has
                            : !has || !item.getString("resVersion").equals(applied.getString(key))) {
                        items.add(item);
                    }
                }
                return items;
            }
            case "mpaas.dynamic.union.resource": {
                // per requested business type, the resources the server holds in a newer version
                JSONArray infos = new JSONArray();
                JSONArray params = req.getJSONArray("resourceParam");
                for (int i = 0; params != null && i < params.size(); i++) {
                    JSONObject param = params.getJSONObject(i);
                    JSONArray items = new JSONArray();
                    JSONArray idvs = param.getJSONArray("resIdv");
                    for (int j = 0; idvs != null && j < idvs.size(); j++) {
                        JSONObject idv = idvs.getJSONObject(j);
                        JSONObject res = resources.getJSONObject(param.getString("bizType") + ":" + idv.getString("resId"));
                        if (res != null && (idv.getString("resVersion") == null
                                || compareVersions(res.getString("resVersion"), idv.getString("resVersion")) > 0)) {
                            items.add(res);
                        }
                    }
                    JSONObject info = new JSONObject();
                    info.put("item", items);
                    infos.add(info);
                }
                JSONObject o = new JSONObject();
                o.put("success", true);
                o.put("info", infos);
                return o;
            }
            case "com.cars.otsmobile.initNewSysCache": {
                JSONObject o = flag("1", "");
                o.putAll(sysCache);
                o.put("returncode", "0");
                for (String name : datasets.keySet()) {
                    JSONObject set = datasets.getJSONObject(name);
                    o.put(set.getString("sys"), set.getString("version"));
                }
                return o;
            }
            case "com.cars.otsmobile.login":
                return login(req, out);
            case "com.cars.otsmobile.bangbangSafe.deciveInfo": {
                String uid = req.getString("deviceUid");
                if (uid == null || uid.isEmpty()) {
                    return flag("0", "no device uid");
                }
                devices.put(uid, req);
                return flag("1", "");
            }
            case "com.cars.otsmobile.decode":
                return decode(req.getString("ticketInfo"));
            default:
                break;
        }
        if (user == null) {
            // every other operation belongs to a session: no or unknown/expired token
            if (!op.startsWith("com.cars.")) {
                return null;
            }
            return flag("-5", "please log in");
        }
        JSONObject account = account(user);
        switch (op) {
            case "com.cars.otsmobile.queryPassenger": {
                JSONObject o = flag("1", "");
                o.put("passengerResult", account.getJSONArray("passengers"));
                return o;
            }
            case "com.cars.otsmobile.queryOrder": {
                JSONObject o = flag("1", "");
                JSONArray list = new JSONArray();
                String no = req.getString("sequence_no");
                for (Object x : account.getJSONArray("orders")) {
                    JSONObject order = (JSONObject) x;
                    if (no == null || no.isEmpty() || no.equals(order.getString("sequence_no"))) {
                        // the pay page's status check reads the ticket's pay_mode_code: "Y" once paid
                        JSONObject ticket = new JSONObject();
                        ticket.put("station_train_code", order.getString("train_code"));
                        ticket.put("pay_mode_code", "paid".equals(order.getString("pay_state")) ? "Y" : "N");
                        JSONArray tickets = new JSONArray();
                        tickets.add(ticket);
                        order.put("myTicketList", tickets);
                        list.add(order);
                    }
                }
                o.put("orderList", list);
                return o;
            }
            case "com.cars.otsmobile.faceDetectionInit": {
                JSONObject o = flag("1", "");
                o.put("bizId", "face-" + account.getString("user_id") + "-" + req.getString("sceneId"));
                o.put("zimId", randomToken(24));
                o.put("protocol", "zim");
                faceChecked.put(user, true);
                return o;
            }
            case "com.cars.otsmobile.pc.pcscanqr":
                return pcScan(req, user, token);
            default:
                return null;
        }
    }

    /** 201 up to date, 202 newer release offered, 206 client older than minVersion (must update). */
    private JSONObject upgrade(String clientVersion) {
        JSONObject o = new JSONObject();
        String latest = upgrade.getString("version");
        if (clientVersion == null || compareVersions(clientVersion, latest) >= 0) {
            o.put("resultStatus", 201);
            return o;
        }
        String min = upgrade.getString("minVersion");
        o.put("resultStatus", min != null && compareVersions(clientVersion, min) < 0 ? 206 : 202);
        o.put("upgradeVersion", latest);
        o.put("downloadURL", upgrade.getString("downloadURL"));
        o.put("fullMd5", upgrade.getString("md5"));
        o.put("guideMemo", upgrade.getString("memo"));
        o.put("netType", upgrade.getString("netType"));
        return o;
    }

    static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            String u = i < x.length ? x[i].replaceAll("\\D", "") : "", v = i < y.length ? y[i].replaceAll("\\D", "") : "";
            int p = u.isEmpty() ? 0 : Integer.parseInt(u), q = v.isEmpty() ? 0 : Integer.parseInt(v);
            if (p != q) return Integer.compare(p, q);
        }
        return 0;
    }

    private JSONObject dataset(JSONObject set, String clientVersion) {
        JSONObject o = flag("1", "");
        o.put("returncode", "0");
        o.put("version_no", set.getString("version"));
        if (!set.getString("version").equals(clientVersion)) {
            o.putAll(set.getJSONObject("data"));
        }
        return o;
    }

    private JSONObject account(String name) {
        for (Object u : users) {
            if (name != null && name.equals(((JSONObject) u).getString("user_name"))) {
                return (JSONObject) u;
            }
        }
        return null;
    }

    private JSONObject login(JSONObject req, JSONObject out) {
        JSONObject base = req.getJSONObject("baseDTO");
        JSONObject account = account(base == null ? req.getString("user_name") : base.getString("user_name"));
        if (account == null || !account.getString("password").equals(req.getString("password"))) {
            return flag("0", "wrong user name or password");
        }
        String tk = randomToken(48);
        sessions.put(tk, account.getString("user_name"));
        JSONObject o = flag("1", "");
        for (String k : new String[]{"user_name", "name", "mobileNo", "email", "id_type_code", "id_no", "user_id", "born_date"}) {
            o.put(k, account.get(k));
        }
        o.put("tk", tk);
        out.put("tk", tk);
        return o;
    }

    private JSONObject pcScan(JSONObject req, String user, String token) {
        String uuid = rc4Decrypt(req.getString("qrStr"), tokenKey(token));
        if (uuid == null || !uuid.matches("[A-Za-z0-9-]{8,64}")) {
            return flag("0", "QR code not recognised");
        }
        String type = req.getString("qrType");
        if ("login".equals(type)) {
            if (qrSessions.putIfAbsent(uuid, user) != null) {
                return flag("0", "QR code already used");
            }
            return flag("1", "");
        }
        if ("itinerary".equals(type) || "integralActive".equals(type)) {
            JSONObject o = flag("1", "");
            o.put("needFace", faceChecked.containsKey(user) ? "0" : "1");
            return o;
        }
        return flag("0", "unknown qrType " + type);
    }

    /**
     * A ticket QR payload is 144 digits: yyyyMMdd train date, two digits letter (A=01), four digits train
     * number, three digits from-station and three digits to-station (indexes into the station data
     * set), two digits coach, three digits seat, filler, and a last check digit = sum of the others mod 10.
     */
    private JSONObject decode(String code) {
        if (code == null || !code.matches("\\d{144}")) {
            return flag("0", "not a ticket code");
        }
        int sum = 0;
        for (int i = 0; i < 143; i++) {
            sum += code.charAt(i) - '0';
        }
        if (sum % 10 != code.charAt(143) - '0') {
            return flag("0", "ticket code check failed");
        }
        SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMdd");
        fmt.setLenient(false);
        try {
            fmt.parse(code.substring(0, 8));
        } catch (ParseException e) {
            return flag("0", "bad train date");
        }
        int letter = Integer.parseInt(code.substring(8, 10));
        JSONArray stations = datasets.getJSONObject("station").getJSONObject("data").getJSONArray("stationList");
        int from = Integer.parseInt(code.substring(14, 17));
        int to = Integer.parseInt(code.substring(17, 20));
        if (letter < 1 || letter > 26 || from >= stations.size() || to >= stations.size() || from == to) {
            return flag("0", "unknown train or station");
        }
        JSONObject info = new JSONObject();
        info.put("trainDate", code.substring(0, 8));
        info.put("trainCodeAt", (char) ('A' + letter - 1) + String.valueOf(Integer.parseInt(code.substring(10, 14))));
        info.put("stationFromCode", stations.getJSONObject(from).getString("id"));
        info.put("stationFromName", stations.getJSONObject(from).getString("value"));
        info.put("stationToCode", stations.getJSONObject(to).getString("id"));
        info.put("stationToName", stations.getJSONObject(to).getString("value"));
        info.put("coachNo", code.substring(20, 22));
        info.put("seatNo", code.substring(22, 25));
        info.put("sourceCode", code);
        JSONObject o = flag("1", "");
        o.put("return_data", info);
        return o;
    }

    private static String randomToken(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            sb.append(LETTERS.charAt(RANDOM.nextInt(LETTERS.length())));
        }
        return sb.toString();
    }

    /** The key both sides derive from the token: 16 characters from the place its 7th-last character names. */
    static String tokenKey(String token) {
        if (token == null || token.length() < 7) {
            return null;
        }
        String c = String.valueOf(token.charAt(token.length() - 7));
        int pos = "0123456789=-_".indexOf(c);
        if (pos < 0) {
            pos = "ABCDEFGHIJKLMNOPQRSTUVWXYZ".indexOf(c.toUpperCase());
        }
        return pos >= 0 && token.length() >= pos + 16 ? token.substring(pos, pos + 16) : null;
    }

    static String rc4Decrypt(String base64, String key) {
        if (base64 == null || key == null || key.isEmpty()) {
            return null;
        }
        byte[] data;
        try {
            data = Base64.getDecoder().decode(base64.trim());
        } catch (IllegalArgumentException e) {
            return null;
        }
        byte[] k = key.getBytes();
        int[] s = new int[256];
        for (int i = 0; i < 256; i++) {
            s[i] = i;
        }
        for (int i = 0, j = 0, ki = 0; i < 256; i++) {
            j = (k[ki] & 0xff) + s[i] + j & 0xff;
            int t = s[i];
            s[i] = s[j];
            s[j] = t;
            ki = (ki + 1) % k.length;
        }
        byte[] out = new byte[data.length];
        for (int n = 0, x = 0, y = 0; n < data.length; n++) {
            x = x + 1 & 0xff;
            y = s[x] + y & 0xff;
            int t = s[x];
            s[x] = s[y];
            s[y] = t;
            out[n] = (byte) (data[n] ^ s[s[x] + s[y] & 0xff]);
        }
        return new String(out, StandardCharsets.UTF_8);
    }
}
