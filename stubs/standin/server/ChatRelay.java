// Stand-in for the app's chat servers (not available): relays chat messages between the app's websocket clients, part of StandInServer.
package standin.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

/**
 * Frames are {"type", "uuid", "body"} with body a JSON text. A client's "auth" frame (its token) ties
 * the connection to the user's chat ids and is answered with an authAck. A message, sent over HTTP
 * (im/messages, cm/single|group/messages) or as a websocket "message" frame, gets a server id, a cid
 * (one per pair of users when the client has none) and a time, is stored under
 * im/conversations/{cid}/messages or cm/{single|group}/{cid}/messages, and is pushed as messagePush to
 * the addressee's connections (groupMessagePush to every other connection for group chat); a
 * websocket "message" frame is answered with a messageAck to the sender.
 */
class ChatRelay extends WebSocketServer {

    private static final Pattern TOKEN = Pattern.compile("\"authToken\"\\s*:\\s*\"([^\"]*)\"");
    private final StandInServer server;
    private final CountDownLatch started = new CountDownLatch(1);
    private final Map<String, Long> cids = new ConcurrentHashMap<>();

    ChatRelay(StandInServer server) {
        super(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0));
        this.server = server;
        setReuseAddr(true);
    }

    void startAndWait() {
        start();
        try {
            started.await(10, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    @Override
    public void onStart() {
        started.countDown();
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
        conn.setAttachment(ConcurrentHashMap.<String>newKeySet());
    }

    @Override
    public void onMessage(WebSocket conn, String text) {
        server.log("WS", "websocket", null, text);
        Set<String> ids = conn.getAttachment();
        Matcher token = TOKEN.matcher(text);
        // The staff chat's auth frame is not well-formed JSON, so auth is recognised by its text.
        if (text.matches("(?s).*\"type\"\\s*:\\s*\"auth\".*") && token.find()) {
            ids.addAll(server.chatIds(token.group(1)));
            conn.send(frame("authAck", null, StandInServer.obj("result", "success", "commandType", "auth")));
            return;
        }
        JsonObject f = JsonParser.parseString(text).getAsJsonObject();
        if (!"message".equals(StandInServer.str(f, "type"))) return;
        JsonElement body = f.get("body");
        JsonObject b = body.isJsonObject() ? body.getAsJsonObject() : JsonParser.parseString(body.getAsString()).getAsJsonObject();
        String uuid = StandInServer.str(f, "uuid");
        ids.add(StandInServer.str(b, "fromId"));
        JsonObject msg = deliver(message(b, StandInServer.str(b, "fromId"), num(b, "type")), uuid, false);
        conn.send(frame("messageAck", uuid, StandInServer.obj("result", "success", "id", msg.get("id"), "cid", msg.get("cid"),
                "toId", msg.get("toId"), "commandType", "message")));
    }

    /** A message sent over HTTP; returns the reply's data (im: {imAck}, cm: the stored message). */
    JsonObject sent(String path, JsonObject form, String token) {
        if (path.startsWith("im/")) {
            String t = StandInServer.str(form, "type");
            long type = t.equals("text") ? 0 : t.equals("dpVideo") ? 7 : t.equals("pic") ? 1 : num(form, "type");
            JsonObject msg = deliver(message(form, StandInServer.str(form, "fromId"), type), StandInServer.str(form, "ticket"), false);
            server.add("im/conversations/" + msg.get("cid").getAsLong() + "/messages", msg);
            return StandInServer.obj("imAck", StandInServer.obj("result", "success", "id", msg.get("id"), "cid", msg.get("cid"),
                    "toId", msg.get("toId"), "commandType", "message"));
        }
        String from = server.chatIds(token).stream().filter(s -> !s.contains("_")).findFirst().orElse("");
        boolean group = path.startsWith("cm/group/");
        JsonObject msg = message(form, from, num(form, "type"));
        msg.addProperty("groupId", num(form, "groupId"));
        msg = deliver(msg, UUID.randomUUID().toString(), group);
        server.add("cm/" + (group ? "group/" : "single/") + msg.get("cid").getAsLong() + "/messages", msg);
        return msg;
    }

    private static JsonObject message(JsonObject in, String from, long type) {
        return StandInServer.obj("fromId", from, "toId", StandInServer.str(in, "toId"), "cid", num(in, "cid"),
                "type", type, "subType", num(in, "subType"), "content", StandInServer.str(in, "content"));
    }

    private JsonObject deliver(JsonObject msg, String uuid, boolean group) {
        String from = StandInServer.str(msg, "fromId"), to = StandInServer.str(msg, "toId");
        if (msg.get("cid").getAsLong() == 0) {
            String pair = from.compareTo(to) < 0 ? from + "|" + to : to + "|" + from;
            msg.addProperty("cid", cids.computeIfAbsent(pair, k -> server.newId()));
        }
        msg.addProperty("id", server.newId());
        msg.addProperty("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        msg.addProperty("uuid", uuid);
        msg.addProperty("bizUuid", uuid);
        msg.addProperty("commandType", "message");
        String push = frame(group ? "groupMessagePush" : "messagePush", uuid, msg);
        for (WebSocket c : getConnections()) {
            Set<String> ids = c.getAttachment();
            if (ids == null || ids.contains(from)) continue;
            if (group || ids.contains(to)) c.send(push);
        }
        return msg;
    }

    private static String frame(String type, String uuid, JsonObject body) {
        return StandInServer.GSON.toJson(StandInServer.obj("type", type, "uuid", uuid, "body", body.toString()));
    }

    private static long num(JsonObject o, String key) {
        try {
            return Long.parseLong(StandInServer.str(o, key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
    }
}
