// Stands in for the app's outside servers, in memory: the API server (m.api.meeting-service.example/api/),
// the upload server (m.api.company.example:8080/api/app/upload/img), the file host (m.api.vendor.example:8080),
// the Agora RTM history REST API (/dev/v2/project/...) and, through RtmService, the Agora RTM service
// (rtm.agora.example/rtm/). The app reaches the http hosts through the JVM proxy settings; requests are routed by path.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Keeps the state of every imitated server in memory and serves it all from one loopback
 * HttpServer. The state is filled at construction from the seed JSON named by the stub.seed
 * property. One handler routes each request by path to the app API, the multipart upload, the
 * history query or RtmService, and otherwise falls back to stored files. The API state and the
 * file and query maps are guarded by the server's own monitor, while requests run on daemon
 * threads. Start it with start(port) and release it with stop(), which shuts RtmService down
 * before the HTTP server.
 */
public class StubServer {
    static final Gson GSON = new Gson();
    static final SecureRandom RANDOM = new SecureRandom();
    static final String NO_TIME = "0000-00-00 00:00:00";
    static final Set<String> ROOM_CALLS = new HashSet<>(Arrays.asList("join_room", "leave_room", "start_room", "close_room",
            "add_favorite", "cancel_favorite", "meeting_appointment", "cancel_meeting_appointment"));

    private final HttpServer http;
    private final ExecutorService pool;
    final RtmService rtm = new RtmService(this);

    private final Map<String, JsonObject> users = new LinkedHashMap<>();
    private final Map<String, JsonObject> rooms = new LinkedHashMap<>();
    private final List<JsonObject> patients = new ArrayList<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final Map<String, String> smsOutbox = new HashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    private final Set<String> favorites = new HashSet<>();
    private final Set<String> appointments = new HashSet<>();
    private final Map<String, Set<String>> roomMembers = new HashMap<>();
    private final Map<String, List<JsonObject>> historyQueries = new HashMap<>();
    private int nextUserId = 1;
    private int nextRoomId = 1;

    private StubServer(int port) throws IOException {
        loadSeed(System.getProperty("stub.seed", "stubs/seed.json"));
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        http.start();
    }

    public static StubServer start(int port) throws IOException {
        return new StubServer(port);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        rtm.shutdown();
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8899);
        System.out.println("Stub server on 127.0.0.1:" + s.port() + ". Point the app at it with:");
        System.out.println("  -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=" + s.port()
                + " -Dapi.url=http://m.api.meeting-service.example/api/"
                + " -Dagora.rest.url=http://127.0.0.1:" + s.port() + "/dev/v2/project/");
        System.out.println("SMS codes are printed here. Back office: POST http://127.0.0.1:" + s.port()
                + "/rtm/admin/attrs {\"channel\":..,\"key\":..,\"value\":..}");
    }

    // ---- access for runs, tests and the back office

    public synchronized String latestCode(String mobile) {
        return smsOutbox.get(mobile);
    }

    public void setChannelAttribute(String channel, String key, String value) {
        rtm.setChannelAttribute(channel, key, value, "admin");
    }

    public List<String> channelMembers(String channel) {
        return rtm.members(channel);
    }

    public Map<String, String> userAttributes(String uid) {
        return rtm.userAttributes(uid);
    }

    synchronized boolean rtmTokenValid(String token, String uid) {
        return token != null && ("rtm:" + uid).equals(tokens.get(token));
    }

    // ---- seed

    private void loadSeed(String path) throws IOException {
        JsonObject seed = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8)).getAsJsonObject();
        for (JsonElement e : seed.getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject();
            users.put(s(u, "id"), u);
            nextUserId = Math.max(nextUserId, Integer.parseInt(s(u, "id")) + 1);
        }
        for (JsonElement e : seed.getAsJsonArray("rooms")) {
            JsonObject r = e.getAsJsonObject();
            rooms.put(s(r, "id"), r);
            nextRoomId = Math.max(nextRoomId, Integer.parseInt(s(r, "id")) + 1);
        }
        for (JsonElement e : seed.getAsJsonArray("consultation_users")) {
            patients.add(e.getAsJsonObject());
        }
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("files").entrySet()) {
            files.put(e.getKey(), Base64.getDecoder().decode(e.getValue().getAsString()));
        }
        for (JsonElement e : seed.getAsJsonArray("rtm_messages")) {
            rtm.storeHistory(e.getAsJsonObject());
        }
    }

    // ---- routing

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            byte[] body = ex.getRequestBody().readAllBytes();
            if (path.equals("/api/app/upload/img")) {
                json(ex, 200, upload(ex.getRequestHeaders().getFirst("Content-Type"), body));
            } else if (path.startsWith("/api/")) {
                JsonObject in = body.length == 0 ? new JsonObject() : JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
                JsonObject out = api(path.substring(5), in);
                json(ex, out == null ? 404 : 200, out == null ? fail("no such call") : out);
            } else if (path.startsWith("/dev/v2/project/")) {
                history(ex, path.substring(16).split("/"), body);
            } else if (path.startsWith("/rtm/")) {
                json(ex, 200, rtm.handle(path.substring(5), JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject()));
            } else {
                byte[] data;
                synchronized (this) {
                    data = files.get(path);
                }
                if (data == null) {
                    send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                } else {
                    String type = URLConnection.guessContentTypeFromName(path);
                    send(ex, 200, type == null ? "application/octet-stream" : type, data);
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 400, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void json(HttpExchange ex, int status, JsonObject o) throws IOException {
        send(ex, status, "application/json; charset=utf-8", GSON.toJson(o).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(data);
        }
    }

    // ---- the app's API

    private synchronized JsonObject api(String name, JsonObject in) {
        String uid = s(in, "user_id");
        String roomId = s(in, "room_id");
        JsonObject user = uid == null ? null : users.get(uid);
        JsonObject room = roomId == null ? null : rooms.get(roomId);
        String[] p = name.split("/");
        if (p[0].equals("fetch-agora-token") && p.length == 3 || p[0].equals("fetch-agora-rtm-token") && p.length == 2) {
            if (!users.containsKey(p[p.length - 1])) return fail("用户不存在");
            String token = (p.length == 3 ? "rtc" : "rtm") + "-" + hex(16);
            tokens.put(token, p.length == 3 ? "rtc:" + p[1] + ":" + p[2] : "rtm:" + p[1]);
            JsonObject d = new JsonObject();
            d.addProperty("token", token);
            return ok(d);
        }
        switch (name) {
            case "send_sms": {
                String mobile = s(in, "mobile");
                if (mobile == null || !mobile.matches("1\\d{10}")) return fail("手机号码格式错误");
                if (s(in, "time") == null || !md5("SMS_SIGN_SALT" + s(in, "time")).equalsIgnoreCase(String.valueOf(s(in, "md5")))) {
                    return fail("签名错误");
                }
                String code = String.format("%06d", RANDOM.nextInt(1000000));
                smsOutbox.put(mobile, code);
                System.out.println("[sms] to " + mobile + ": your code is " + code);
                return ok(null);
            }
            case "login": {
                String mobile = s(in, "mobile");
                String code = s(in, "code");
                if (mobile == null || code == null || code.isEmpty() || !code.equals(smsOutbox.get(mobile))) return fail("验证码错误");
                smsOutbox.remove(mobile);
                user = users.values().stream().filter(u -> mobile.equals(s(u, "mobile"))).findFirst().orElse(null);
                if (user == null) {
                    user = new JsonObject();
                    user.addProperty("id", String.valueOf(nextUserId++));
                    user.addProperty("mobile", mobile);
                    user.addProperty("nickName", "");
                    user.addProperty("true_name", "");
                    user.addProperty("cover_pic", "");
                    user.addProperty("user_type", "user");
                    user.addProperty("is_audit", 0);
                    user.addProperty("is_verified", 0);
                    user.addProperty("wx_open_id", "");
                    users.put(s(user, "id"), user);
                }
                JsonObject d = new JsonObject();
                d.addProperty("user_id", Integer.parseInt(s(user, "id")));
                return ok(d);
            }
            case "get_user_info": {
                if (user == null) return fail("用户不存在");
                JsonObject d = new JsonObject();
                d.add("user_info", user.deepCopy());
                return ok(d);
            }
            case "update_user_info": {
                if (user == null) return fail("用户不存在");
                for (String k : new String[]{"true_name", "cover_pic"}) {
                    if (s(in, k) != null) user.addProperty(k, s(in, k));
                }
                return ok(null);
            }
            case "create_conference":
                return createConference(in, user);
            case "get_room_info": {
                if (room == null) return fail("房间不存在");
                JsonObject info = room.deepCopy();
                info.addProperty("is_favorite", favorites.contains(uid + ":" + roomId) ? 1 : 0);
                info.addProperty("is_appointment", appointments.contains(uid + ":" + roomId) ? 1 : 0);
                JsonArray list = new JsonArray();
                patients.stream().filter(c -> roomId.equals(s(c, "room_id"))).forEach(c -> list.add(c.deepCopy()));
                JsonObject d = new JsonObject();
                d.add("room_info", info);
                d.add("consultation_user_list", list);
                return ok(d);
            }
        }
        if (!ROOM_CALLS.contains(name)) return null;
        if (user == null) return fail("用户不存在");
        if (room == null) return fail("房间不存在");
        String key = uid + ":" + roomId;
        switch (name) {
            case "join_room":
                roomMembers.computeIfAbsent(roomId, k -> new HashSet<>()).add(uid);
                return ok(null);
            case "leave_room":
                return roomMembers.getOrDefault(roomId, new HashSet<>()).remove(uid) ? ok(null) : fail("用户不在房间内");
            case "start_room":
            case "close_room": {
                if (!uid.equals(s(room, "creator_id"))) return fail("只有创建者可以操作");
                boolean start = name.equals("start_room");
                if (room.get("status").getAsInt() != (start ? 1 : 2)) return fail(start ? "房间不是未开始状态" : "房间不是进行中状态");
                room.addProperty("status", start ? 2 : 3);
                if (!start) room.addProperty("close_time", now());
                return ok(null);
            }
            case "add_favorite":
                favorites.add(key);
                return ok(null);
            case "cancel_favorite":
                favorites.remove(key);
                return ok(null);
            case "meeting_appointment":
                if (room.get("status").getAsInt() == 3) return fail("已结束，无法预约");
                appointments.add(key);
                return ok(null);
            case "cancel_meeting_appointment":
                appointments.remove(key);
                return ok(null);
        }
        return null;
    }

    private JsonObject createConference(JsonObject in, JsonObject user) {
        if (user == null) return fail("用户不存在");
        String type = s(in, "type");
        if (!"meeting".equals(type) && !"boardcast".equals(type)) return fail("房间类型错误");
        if (s(in, "name") == null || s(in, "name").isEmpty()) return fail("名称不能为空");
        Date begin = parseTime(s(in, "begin_time"));
        if (begin == null) return fail("开始时间格式错误");
        String endText = s(in, "end_time");
        Date end = endText == null || endText.isEmpty() ? null : parseTime(endText);
        if (end == null && endText != null && !endText.isEmpty()) return fail("结束时间格式错误");
        if (end != null && !end.after(begin)) return fail("结束时间须晚于开始时间");
        String id = String.valueOf(nextRoomId++);
        String channel = "room" + id + "_" + hex(4);
        JsonObject r = new JsonObject();
        r.addProperty("id", id);
        r.addProperty("type", type);
        r.addProperty("name", s(in, "name"));
        r.addProperty("creator_id", s(user, "id"));
        r.addProperty("channel_id", channel);
        r.addProperty("status", 1);
        r.addProperty("begin_time", format(begin));
        r.addProperty("end_time", end == null ? NO_TIME : format(end));
        r.addProperty("close_time", NO_TIME);
        r.addProperty("created_at", now());
        for (String k : new String[]{"pwd", "desc", "cover_pic", "introduce_pic", "resource", "is_upload_doc"}) {
            r.addProperty(k, s(in, k) == null ? "" : s(in, k));
        }
        r.addProperty("ori_cloud_video_path", "");
        rooms.put(id, r);
        JsonObject d = new JsonObject();
        d.addProperty("room_id", id);
        d.addProperty("channel_id", channel);
        d.addProperty("channel_name", channel);
        return ok(d);
    }

    // ---- upload server

    private JsonObject upload(String contentType, byte[] body) {
        int b = contentType == null ? -1 : contentType.indexOf("boundary=");
        if (b < 0) return fail("不是文件上传");
        byte[] delim = ("--" + contentType.substring(b + 9).replace("\"", "")).getBytes(StandardCharsets.ISO_8859_1);
        for (int at = indexOf(body, delim, 0); at >= 0; ) {
            int headStart = at + delim.length + 2;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headStart);
            int next = indexOf(body, delim, headStart);
            if (headEnd < 0 || next < 0) break;
            String head = new String(body, headStart, headEnd - headStart, StandardCharsets.UTF_8);
            int f = head.indexOf("filename=\"");
            if (head.contains("name=\"file\"") && f >= 0) {
                String name = head.substring(f + 10, head.indexOf('"', f + 10));
                byte[] data = Arrays.copyOfRange(body, headEnd + 4, next - 2);
                String url = "/uploads/" + hex(6) + "_" + name.replaceAll("[^A-Za-z0-9._-]", "_");
                synchronized (this) {
                    files.put(url, data);
                }
                JsonObject d = new JsonObject();
                d.addProperty("file_name", name);
                d.addProperty("file_url", url);
                return ok(d);
            }
            at = next;
        }
        return fail("没有文件");
    }

    private static int indexOf(byte[] data, byte[] what, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - what.length; i++) {
            for (int j = 0; j < what.length; j++) {
                if (data[i + j] != what[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    // ---- Agora RTM history REST API: {appId}/rtm/message/history/query[/{handle}]

    private void history(HttpExchange ex, String[] p, byte[] body) throws IOException {
        JsonObject out = new JsonObject();
        String uid = ex.getRequestHeaders().getFirst("x-agora-uid");
        // The appId segment p[0] is never checked and the HTTP method is never looked at, so any
        // project id is accepted and a query can be opened or read with any verb. The Agora RTM
        // REST API differs: it rejects unknown App IDs, opens a query by POST and reads the result
        // by GET.
        if (p.length < 5 || !"rtm".equals(p[1]) || !"query".equals(p[4])) {
            out.addProperty("result", "failed");
            json(ex, 404, out);
            return;
        }
        // Only checks that the token was issued here for this uid. These tokens never expire,
        // unlike Agora RTM tokens, which carry an expiry time.
        if (!rtmTokenValid(ex.getRequestHeaders().getFirst("x-agora-token"), uid)) {
            out.addProperty("result", "failed");
            out.addProperty("code", "invalid_token");
            json(ex, 401, out);
            return;
        }
        if (p.length == 5) {
            JsonObject q = JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
            JsonObject f = q.has("filter") ? q.getAsJsonObject("filter") : new JsonObject();
            int offset = q.has("offset") ? q.get("offset").getAsInt() : 0;
            int limit = q.has("limit") ? q.get("limit").getAsInt() : 20;
            String order = s(q, "order") == null ? "asc" : s(q, "order");
            long from = s(f, "start_time") == null ? 0 : Instant.parse(s(f, "start_time")).toEpochMilli();
            long to = s(f, "end_time") == null ? Long.MAX_VALUE : Instant.parse(s(f, "end_time")).toEpochMilli();
            List<JsonObject> found = rtm.history(s(f, "source"), s(f, "destination"), from, to, "desc".equals(order), offset, limit);
            String handle = hex(12);
            synchronized (this) {
                historyQueries.put(handle, found);
            }
            out.addProperty("result", "success");
            out.addProperty("offset", offset);
            out.addProperty("limit", limit);
            out.addProperty("order", order);
            out.addProperty("location", "~/rtm/message/history/query/" + handle);
            json(ex, 200, out);
            return;
        }
        List<JsonObject> found;
        synchronized (this) {
            found = historyQueries.get(p[5]);
        }
        if (found == null) {
            out.addProperty("result", "failed");
            out.addProperty("code", "query_not_found");
            json(ex, 404, out);
            return;
        }
        out.addProperty("result", "success");
        out.addProperty("code", "ok");
        out.add("messages", GSON.toJsonTree(found));
        out.addProperty("request_id", hex(8));
        json(ex, 200, out);
    }

    // ---- helpers

    static String s(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static JsonObject ok(JsonObject data) {
        JsonObject o = new JsonObject();
        o.addProperty("err", "0");
        o.addProperty("msg", "ok");
        o.add("data", data == null ? new JsonArray() : data);
        return o;
    }

    static JsonObject fail(String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("err", "1");
        o.addProperty("msg", msg);
        o.add("data", new JsonArray());
        return o;
    }

    static String hex(int bytes) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes; i++) sb.append(String.format("%02x", RANDOM.nextInt(256)));
        return sb.toString();
    }

    static String md5(String src) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(src.getBytes(StandardCharsets.UTF_8))) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String format(Date d) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(d);
    }

    private static String now() {
        return format(new Date());
    }

    // Accepts the time with or without seconds; answers always carry seconds.
    private static Date parseTime(String text) {
        if (text == null) return null;
        for (String f : new String[]{"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm"}) {
            SimpleDateFormat sdf = new SimpleDateFormat(f);
            sdf.setLenient(false);
            ParsePosition pos = new ParsePosition(0);
            Date d = sdf.parse(text.trim(), pos);
            if (d != null && pos.getIndex() == text.trim().length()) return d;
        }
        return null;
    }
}
