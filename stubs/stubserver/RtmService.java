// Stands in for the Agora RTM service, in memory, behind StubServer: a small HTTP/JSON protocol under /rtm/
// (every call a POST of a JSON object, every answer {"code":0,...} or {"code":n,"desc":...}) that the io.agora.rtm
// stand-in speaks. Calls: login {uid, token} -> {sid}; with {sid}: logout, user_attrs {attrs}, join/leave
// {channel}, send {channel, text, history}, channel_attrs {channel}, poll {wait} -> {events}. Back office:
// admin/attrs {channel, key, value}. Events: joined/left {channel, uid}, count {channel, count},
// message {channel, from, text, ts}, attrs {channel, attrs}, state {state, reason}.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import static stubserver.StubServer.s;

class RtmService {
    static final int OK = 0, FAILURE = 1, INVALID_ARGUMENT = 3, INVALID_TOKEN = 5, NOT_LOGGED_IN = 102;

    private static class Session {
        final String sid, uid;
        final Map<String, String> attrs = new LinkedHashMap<>();
        final Set<String> channels = new LinkedHashSet<>();
        final ArrayDeque<JsonObject> events = new ArrayDeque<>();
        boolean closed;

        Session(String sid, String uid) {
            this.sid = sid;
            this.uid = uid;
        }
    }

    private final StubServer server;
    private final Map<String, Session> sessions = new HashMap<>();
    private final Map<String, Set<Session>> members = new HashMap<>();
    private final Map<String, Map<String, JsonObject>> channelAttrs = new HashMap<>();
    private final List<JsonObject> history = new ArrayList<>();
    private boolean down;

    RtmService(StubServer server) {
        this.server = server;
    }

    synchronized JsonObject handle(String op, JsonObject in) {
        if (op.equals("login")) {
            String uid = s(in, "uid");
            if (uid == null || uid.isEmpty()) return answer(INVALID_ARGUMENT, "no uid");
            if (!server.rtmTokenValid(s(in, "token"), uid)) return answer(INVALID_TOKEN, "invalid token");
            for (Session old : new ArrayList<>(sessions.values())) {
                if (old.uid.equals(uid) && !old.closed) {
                    close(old);
                    push(old, event("state", null, "state", 5, "reason", 8));
                }
            }
            Session sn = new Session(StubServer.hex(12), uid);
            sessions.put(sn.sid, sn);
            JsonObject out = answer(OK, null);
            out.addProperty("sid", sn.sid);
            return out;
        }
        if (op.equals("admin/attrs")) {
            setChannelAttribute(s(in, "channel"), s(in, "key"), s(in, "value"), "admin");
            return answer(OK, null);
        }
        Session sn = sessions.get(s(in, "sid"));
        if (sn == null) return answer(NOT_LOGGED_IN, "not logged in");
        if (op.equals("poll")) return poll(sn, in.has("wait") ? in.get("wait").getAsLong() : 0);
        if (sn.closed) return answer(NOT_LOGGED_IN, "not logged in");
        String channel = s(in, "channel");
        Set<Session> inChannel = channel == null ? new LinkedHashSet<>() : members.computeIfAbsent(channel, k -> new LinkedHashSet<>());
        switch (op) {
            case "logout":
                close(sn);
                return answer(OK, null);
            case "user_attrs":
                sn.attrs.clear();
                for (JsonElement e : in.getAsJsonArray("attrs")) {
                    sn.attrs.put(s(e.getAsJsonObject(), "key"), s(e.getAsJsonObject(), "value"));
                }
                return answer(OK, null);
            case "join":
                if (channel == null || channel.isEmpty()) return answer(INVALID_ARGUMENT, "no channel");
                if (inChannel.add(sn)) {
                    sn.channels.add(channel);
                    for (Session m : inChannel) if (m != sn) push(m, event("joined", channel, "uid", sn.uid));
                    counts(channel);
                }
                return answer(OK, null);
            case "leave":
                if (!inChannel.remove(sn)) return answer(FAILURE, "not in channel");
                left(sn, channel);
                return answer(OK, null);
            case "send": {
                if (!inChannel.contains(sn)) return answer(FAILURE, "not in channel");
                long ts = System.currentTimeMillis();
                if (in.has("history") && in.get("history").getAsBoolean()) {
                    JsonObject h = new JsonObject();
                    h.addProperty("src", sn.uid);
                    h.addProperty("dst", channel);
                    h.addProperty("message_type", "channel_message");
                    h.addProperty("ms", ts);
                    h.addProperty("payload", s(in, "text"));
                    history.add(h);
                }
                for (Session m : inChannel) {
                    if (m != sn) push(m, event("message", channel, "from", sn.uid, "text", s(in, "text"), "ts", ts));
                }
                return answer(OK, null);
            }
            case "channel_attrs": {
                JsonObject out = answer(OK, null);
                out.add("attrs", attrList(channel));
                return out;
            }
        }
        return answer(INVALID_ARGUMENT, "no such call");
    }

    private JsonObject poll(Session sn, long wait) {
        long until = System.currentTimeMillis() + Math.min(wait, 25000);
        while (sn.events.isEmpty() && !sn.closed && !down && System.currentTimeMillis() < until) {
            try {
                wait(Math.max(1, until - System.currentTimeMillis()));
            } catch (InterruptedException e) {
                break;
            }
        }
        if (sn.events.isEmpty() && sn.closed) {
            sessions.remove(sn.sid);
            return answer(NOT_LOGGED_IN, "not logged in");
        }
        JsonObject out = answer(OK, null);
        JsonArray events = new JsonArray();
        while (!sn.events.isEmpty()) events.add(sn.events.poll());
        out.add("events", events);
        return out;
    }

    synchronized void setChannelAttribute(String channel, String key, String value, String by) {
        JsonObject a = new JsonObject();
        a.addProperty("key", key);
        a.addProperty("value", value);
        a.addProperty("uid", by);
        a.addProperty("ts", System.currentTimeMillis());
        channelAttrs.computeIfAbsent(channel, k -> new LinkedHashMap<>()).put(key, a);
        JsonObject ev = event("attrs", channel);
        ev.add("attrs", attrList(channel));
        // Every member always gets the attrs event, while the real service notifies members only
        // when the update asks it to.
        for (Session m : members.getOrDefault(channel, new LinkedHashSet<>())) push(m, ev.deepCopy());
    }

    synchronized List<String> members(String channel) {
        return members.getOrDefault(channel, new LinkedHashSet<>()).stream().map(m -> m.uid).collect(Collectors.toList());
    }

    synchronized Map<String, String> userAttributes(String uid) {
        return sessions.values().stream().filter(sn -> sn.uid.equals(uid) && !sn.closed).findFirst()
                .map(sn -> new LinkedHashMap<>(sn.attrs)).orElse(new LinkedHashMap<>());
    }

    synchronized void storeHistory(JsonObject message) {
        history.add(message);
    }

    synchronized List<JsonObject> history(String src, String dst, long from, long to, boolean desc, int offset, int limit) {
        Comparator<JsonObject> byTime = Comparator.comparingLong(h -> h.get("ms").getAsLong());
        return history.stream()
                .filter(h -> (src == null || src.equals(s(h, "src"))) && (dst == null || dst.equals(s(h, "dst"))))
                .filter(h -> h.get("ms").getAsLong() >= from && h.get("ms").getAsLong() <= to)
                .sorted(desc ? byTime.reversed() : byTime)
                .skip(offset).limit(limit).map(JsonObject::deepCopy).collect(Collectors.toList());
    }

    synchronized void shutdown() {
        down = true;
        notifyAll();
    }

    private void close(Session sn) {
        sn.closed = true;
        for (String channel : new ArrayList<>(sn.channels)) {
            members.get(channel).remove(sn);
            left(sn, channel);
        }
        notifyAll();
    }

    private void left(Session sn, String channel) {
        sn.channels.remove(channel);
        for (Session m : members.get(channel)) push(m, event("left", channel, "uid", sn.uid));
        counts(channel);
    }

    private void counts(String channel) {
        Set<Session> all = members.get(channel);
        for (Session m : all) push(m, event("count", channel, "count", all.size()));
    }

    private JsonArray attrList(String channel) {
        JsonArray list = new JsonArray();
        channelAttrs.getOrDefault(channel, new LinkedHashMap<>()).values().forEach(a -> list.add(a.deepCopy()));
        return list;
    }

    private void push(Session sn, JsonObject ev) {
        sn.events.add(ev);
        notifyAll();
    }

    private static JsonObject event(String type, String channel, Object... kv) {
        JsonObject ev = new JsonObject();
        ev.addProperty("type", type);
        if (channel != null) ev.addProperty("channel", channel);
        for (int i = 0; i < kv.length; i += 2) {
            if (kv[i + 1] instanceof Number) ev.addProperty((String) kv[i], (Number) kv[i + 1]);
            else ev.addProperty((String) kv[i], (String) kv[i + 1]);
        }
        return ev;
    }

    private static JsonObject answer(int code, String desc) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        if (desc != null) o.addProperty("desc", desc);
        return o;
    }
}
