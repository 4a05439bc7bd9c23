// Stands in for the Agora RTM SDK's io.agora.rtm.RtmClient: a client of the RTM service of stubs/stubserver
// (base URL from system property agora.rtm.url, reached through the JVM proxy settings). Calls run on the client's
// own thread, which also answers the callbacks; a poll thread delivers the service's events to the listeners.
package io.agora.rtm;

import android.content.Context;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;

public class RtmClient {
    static final int NOT_LOGGED_IN = 102;

    private final String base = System.getProperty("agora.rtm.url", "http://rtm.agora.example/rtm/");
    private final RtmClientListener listener;
    private final ExecutorService calls = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "rtm-client");
        t.setDaemon(true);
        return t;
    });
    final Map<String, RtmChannel> channels = new ConcurrentHashMap<>();
    private volatile String sid;

    private RtmClient(RtmClientListener listener) {
        this.listener = listener;
    }

    public static RtmClient createInstance(Context context, String appId, RtmClientListener listener) throws Exception {
        if (appId == null || appId.isEmpty()) {
            throw new Exception("invalid appId");
        }
        return new RtmClient(listener);
    }

    /**
     * A second login is not refused here, unlike the SDK, which fails it while already logged in;
     * the service then aborts the earlier session of this uid.
     */
    public void login(String token, String userId, ResultCallback<Void> callback) {
        calls.execute(() -> {
            JsonObject r = post("login", request("uid", userId, "token", token), 10000);
            if (code(r) == 0) {
                sid = r.get("sid").getAsString();
                startPolling(sid);
                // Only CONNECTED or DISCONNECTED is reported, while the SDK first reports
                // CONNECTING.
                listener.onConnectionStateChanged(RtmStatusCode.ConnectionState.CONNECTION_STATE_CONNECTED,
                        RtmStatusCode.ConnectionChangeReason.CONNECTION_CHANGE_REASON_LOGIN_SUCCESS);
                if (callback != null) callback.onSuccess(null);
            } else {
                listener.onConnectionStateChanged(RtmStatusCode.ConnectionState.CONNECTION_STATE_DISCONNECTED,
                        RtmStatusCode.ConnectionChangeReason.CONNECTION_CHANGE_REASON_LOGIN_FAILURE);
                if (callback != null) callback.onFailure(new ErrorInfo(code(r), desc(r)));
            }
        });
    }

    public void logout(ResultCallback<Void> callback) {
        call("logout", request(), callback, r -> {
            sid = null;
            listener.onConnectionStateChanged(RtmStatusCode.ConnectionState.CONNECTION_STATE_DISCONNECTED,
                    RtmStatusCode.ConnectionChangeReason.CONNECTION_CHANGE_REASON_LOGOUT);
            return null;
        });
    }

    public RtmMessage createMessage() {
        return new RtmMessage("");
    }

    /** Null when the id is empty or a channel of that id was created and not released. */
    public RtmChannel createChannel(String channelId, RtmChannelListener channelListener) {
        if (channelId == null || channelId.isEmpty() || channels.containsKey(channelId)) {
            return null;
        }
        RtmChannel channel = new RtmChannel(this, channelId, channelListener);
        channels.put(channelId, channel);
        return channel;
    }

    public void setLocalUserAttributes(List<RtmAttribute> attributes, ResultCallback<Void> callback) {
        JsonArray list = new JsonArray();
        for (RtmAttribute a : attributes) {
            JsonObject o = new JsonObject();
            o.addProperty("key", a.getKey());
            o.addProperty("value", a.getValue());
            list.add(o);
        }
        JsonObject body = request();
        body.add("attrs", list);
        call("user_attrs", body, callback, null);
    }

    public void getChannelAttributes(String channelId, ResultCallback<List<RtmChannelAttribute>> callback) {
        call("channel_attrs", request("channel", channelId), callback, RtmClient::attributes);
    }

    // ---- talking to the service

    <T> void call(String op, JsonObject body, ResultCallback<T> callback, Function<JsonObject, T> result) {
        calls.execute(() -> {
            JsonObject r = post(op, body, 10000);
            if (code(r) == 0) {
                T value = result == null ? null : result.apply(r);
                if (callback != null) callback.onSuccess(value);
            } else if (callback != null) {
                callback.onFailure(new ErrorInfo(code(r), desc(r)));
            }
        });
    }

    /** A request carrying the session, then the given keys and values. */
    JsonObject request(Object... keyValues) {
        JsonObject o = new JsonObject();
        if (sid != null) o.addProperty("sid", sid);
        for (int i = 0; i < keyValues.length; i += 2) {
            if (keyValues[i + 1] instanceof Boolean) o.addProperty((String) keyValues[i], (Boolean) keyValues[i + 1]);
            else o.addProperty((String) keyValues[i], (String) keyValues[i + 1]);
        }
        return o;
    }

    private JsonObject post(String op, JsonObject body, int readTimeout) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(base + op).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setConnectTimeout(10000);
            c.setReadTimeout(readTimeout);
            c.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream os = c.getOutputStream()) {
                os.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream is = c.getInputStream()) {
                return JsonParser.parseString(new String(is.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            }
        } catch (Exception e) {
            JsonObject o = new JsonObject();
            o.addProperty("code", 1);
            o.addProperty("desc", String.valueOf(e));
            return o;
        }
    }

    private void startPolling(String session) {
        Thread t = new Thread(() -> {
            while (session.equals(sid)) {
                JsonObject body = new JsonObject();
                body.addProperty("sid", session);
                body.addProperty("wait", 20000);
                JsonObject r = post("poll", body, 30000);
                if (code(r) == NOT_LOGGED_IN) {
                    return;
                } else if (code(r) != 0) {
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        return;
                    }
                } else {
                    for (JsonElement e : r.getAsJsonArray("events")) {
                        deliver(session, e.getAsJsonObject());
                    }
                }
            }
        }, "rtm-poll");
        t.setDaemon(true);
        t.start();
    }

    private void deliver(String session, JsonObject ev) {
        String type = ev.get("type").getAsString();
        if (type.equals("state")) {
            if (session.equals(sid)) sid = null;
            listener.onConnectionStateChanged(ev.get("state").getAsInt(), ev.get("reason").getAsInt());
            return;
        }
        String channelId = ev.get("channel").getAsString();
        RtmChannel channel = channels.get(channelId);
        if (channel == null || channel.listener == null) return;
        switch (type) {
            case "message":
                channel.listener.onMessageReceived(new RtmMessage(ev.get("text").getAsString()),
                        new RtmChannelMember(ev.get("from").getAsString(), channelId));
                break;
            case "joined":
                channel.listener.onMemberJoined(new RtmChannelMember(ev.get("uid").getAsString(), channelId));
                break;
            case "left":
                channel.listener.onMemberLeft(new RtmChannelMember(ev.get("uid").getAsString(), channelId));
                break;
            case "count":
                channel.listener.onMemberCountUpdated(ev.get("count").getAsInt());
                break;
            case "attrs":
                channel.listener.onAttributesUpdated(attributes(ev));
                break;
        }
    }

    private static List<RtmChannelAttribute> attributes(JsonObject o) {
        List<RtmChannelAttribute> list = new ArrayList<>();
        for (JsonElement e : o.getAsJsonArray("attrs")) {
            JsonObject a = e.getAsJsonObject();
            list.add(new RtmChannelAttribute(a.get("key").getAsString(), a.get("value").getAsString()));
        }
        return list;
    }

    private static int code(JsonObject r) {
        return r.get("code").getAsInt();
    }

    private static String desc(JsonObject r) {
        return r.has("desc") ? r.get("desc").getAsString() : "";
    }
}
