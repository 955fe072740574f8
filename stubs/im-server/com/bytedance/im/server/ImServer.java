/*
 * handle, start and stop run under the instance's monitor, as do the store steps of the poll,
 * upload and media handlers; a poll waits on it until push or stop calls notifyAll or its wait
 * runs out, then drains the user's queue. handle needs a token that parses to a positive id, names
 * the numeric cmd through ImSchema.COMMANDS and lets ImServerCommands.run fill the answer's body;
 * a nonzero status or a RuntimeException from it becomes an error response. A two-user single chat
 * is keyed by the sorted pair of ids, so either side gets the same Conv.
 */
package com.bytedance.im.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executors;

/**
 * Stand-in for the app's IM server (the maker's, not to be had): a small server on this machine
 * that speaks the IM link's protocol over HTTP and keeps everything in memory. It stores the
 * conversations, members and messages it is sent, answers the pulls of them, and pushes each new
 * message to the other members of its conversation (and a read mark to the reader's own queue).
 * Pushes are fetched with a long poll. Uploaded files are stored and served back by key.
 *
 * <p>Paths: POST /v1/message/send (a Request message, answered by a Response message);
 * GET /v1/message/poll?uid=N&amp;wait=MS (the pushes waiting for user N, each as a 4-byte length
 * and a Response message); POST /upload (the file, with the upload token in X-Session-Token;
 * answered {"key": ...}); GET /media/KEY.
 *
 * <p>This stand-in has no accounts: a request's token is the user's id.
 */
public final class ImServer {

    static final int OK = 0;
    static final int BAD_REQUEST = 2;
    static final int NOT_FOUND = 3;
    static final int FORBIDDEN = 4;
    static final int INVALID_TOKEN = 5;
    static final int UNSUPPORTED = 9;

    private final ProtoCodec codec = new ProtoCodec(ProtoCodec.withEntry(ImSchema.LINES));
    private final Map<Integer, String> commandNames = new HashMap<>();
    private final Map<String, Integer> commands = new HashMap<>();
    private HttpServer http;
    private String hostPort;

    private final Map<String, Conv> conversations = new LinkedHashMap<>();
    private final Map<Long, List<Map<String, Object>>> inboxes = new HashMap<>();
    private final Map<Long, List<byte[]>> pushes = new HashMap<>();
    private final Map<String, byte[]> media = new HashMap<>();
    private final Set<String> uploadTokens = new HashSet<>();
    private final Map<Long, Set<Long>> blocklists = new HashMap<>();
    private final Map<Long, Set<Long>> acks = new HashMap<>();
    private final Map<String, String> configs = new LinkedHashMap<>();
    private long nextShortId = 1000;
    private long nextMessageId = 7_000_000;
    private long nextLogId = 1;

    /** One conversation and this user's view of it. */
    static final class Conv {
        String id;
        long shortId;
        int type;
        long owner;
        final List<Long> members = new ArrayList<>();
        final Map<Long, Integer> roles = new HashMap<>();
        final Map<Long, String> aliases = new HashMap<>();
        final Map<String, Object> core = new LinkedHashMap<>();
        final Map<String, String> coreExt = new LinkedHashMap<>();
        long coreVersion = 1;
        final Map<Long, Map<String, Object>> settings = new HashMap<>();
        final List<Map<String, Object>> messages = new ArrayList<>();
        final Set<Long> previewers = new HashSet<>();
        boolean dissolved;
    }

    public ImServer() {
        for (String line : ImSchema.COMMANDS) {
            String[] parts = line.split(" ");
            commands.put(parts[0], Integer.parseInt(parts[1]));
            commandNames.put(Integer.parseInt(parts[1]), parts[0]);
        }
    }

    /** Starts on 127.0.0.1 (port 0: any free one); the base URL, e.g. http://127.0.0.1:8124. */
    public synchronized String start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread thread = new Thread(r, "im-server");
            thread.setDaemon(true);
            return thread;
        }));
        http.createContext("/v1/message/send", this::handleSend);
        http.createContext("/v1/message/poll", this::handlePoll);
        http.createContext("/upload", this::handleUpload);
        http.createContext("/media/", this::handleMedia);
        http.start();
        hostPort = "127.0.0.1:" + http.getAddress().getPort();
        return "http://" + hostPort;
    }

    public synchronized void stop() {
        if (http != null) {
            http.stop(0);
            http = null;
        }
        notifyAll();
    }

    /** Runs the server until the process ends: java ... ImServer [port]. */
    public static void main(String[] args) throws IOException {
        String url = new ImServer().start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("IM server at " + url);
    }

    // ---- HTTP

    private void handleSend(HttpExchange exchange) throws IOException {
        byte[] answer;
        try {
            answer = codec.encode("Response", handle(codec.decode("Request", readAll(exchange.getRequestBody()))));
        } catch (RuntimeException e) {
            reply(exchange, 400, e.toString().getBytes(StandardCharsets.UTF_8), "text/plain");
            return;
        }
        reply(exchange, 200, answer, "application/x-protobuf");
    }

    private void handlePoll(HttpExchange exchange) throws IOException {
        Map<String, String> query = query(exchange);
        long uid = Long.parseLong(query.getOrDefault("uid", "0"));
        long wait = Long.parseLong(query.getOrDefault("wait", "10000"));
        List<byte[]> frames;
        synchronized (this) {
            long end = System.currentTimeMillis() + wait;
            while (http != null && queue(uid).isEmpty() && System.currentTimeMillis() < end) {
                try {
                    wait(Math.max(1, end - System.currentTimeMillis()));
                } catch (InterruptedException e) {
                    break;
                }
            }
            frames = new ArrayList<>(queue(uid));
            queue(uid).clear();
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] frame : frames) {
            out.write(new byte[]{(byte) (frame.length >>> 24), (byte) (frame.length >>> 16), (byte) (frame.length >>> 8), (byte) frame.length});
            out.write(frame);
        }
        reply(exchange, 200, out.toByteArray(), "application/octet-stream");
    }

    private void handleUpload(HttpExchange exchange) throws IOException {
        String token = exchange.getRequestHeaders().getFirst("X-Session-Token");
        byte[] data = readAll(exchange.getRequestBody());
        String key;
        synchronized (this) {
            if (token == null || !uploadTokens.contains(token)) {
                reply(exchange, 401, new byte[0], "text/plain");
                return;
            }
            String type = query(exchange).getOrDefault("type", "object");
            key = "tos-" + type + "/" + UUID.randomUUID();
            media.put(key, data);
        }
        reply(exchange, 200, ("{\"key\":\"" + key + "\"}").getBytes(StandardCharsets.UTF_8), "application/json");
    }

    private void handleMedia(HttpExchange exchange) throws IOException {
        String key = exchange.getRequestURI().getPath().substring("/media/".length());
        byte[] data;
        synchronized (this) {
            data = media.get(key);
        }
        if (data == null) {
            reply(exchange, 404, new byte[0], "text/plain");
        } else {
            reply(exchange, 200, data, "application/octet-stream");
        }
    }

    private static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> result = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    result.put(pair.substring(0, eq), java.net.URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return result;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void reply(HttpExchange exchange, int code, byte[] body, String type) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }

    private List<byte[]> queue(long uid) {
        return pushes.computeIfAbsent(uid, k -> new ArrayList<>());
    }

    // ---- the protocol

    /** Answers one request: the Response message, as a map. */
    synchronized Map<String, Object> handle(Map<String, Object> request) {
        Map<String, Object> response = new LinkedHashMap<>();
        response.put("cmd", request.get("cmd"));
        response.put("sequence_id", request.get("sequence_id"));
        response.put("inbox_type", request.get("inbox_type") == null ? 0L : request.get("inbox_type"));
        response.put("log_id", "im-" + (nextLogId++));
        response.put("start_time_stamp", System.currentTimeMillis());
        long uid;
        try {
            uid = Long.parseLong(String.valueOf(request.get("token")));
        } catch (NumberFormatException e) {
            return fail(response, INVALID_TOKEN, "invalid token");
        }
        if (uid <= 0) {
            return fail(response, INVALID_TOKEN, "invalid token");
        }
        String command = commandNames.get((int) num(request.get("cmd")));
        Map<String, Object> body = map(request.get("body"));
        Map<String, Object> answer = new LinkedHashMap<>();
        try {
            int status = ImServerCommands.run(this, command == null ? "" : command, uid, body, answer);
            if (status != OK) {
                return fail(response, status, command + " refused: " + status);
            }
        } catch (RuntimeException e) {
            return fail(response, BAD_REQUEST, String.valueOf(e));
        }
        response.put("status_code", (long) OK);
        response.put("body", answer);
        return response;
    }

    private static Map<String, Object> fail(Map<String, Object> response, int status, String desc) {
        response.put("status_code", (long) status);
        response.put("error_desc", desc);
        return response;
    }

    // ---- the store, for ImServerCommands

    String hostPort() {
        return hostPort;
    }

    Map<String, String> configs() {
        return configs;
    }

    int command(String name) {
        return commands.get(name);
    }

    /** The conversation, made when new (a single chat of two users keeps one id). */
    Conv createConversation(long uid, int type, List<Long> others, Map<String, Object> core) {
        Conv conv = null;
        if (type == 1 && others.size() == 1) {
            long a = Math.min(uid, others.get(0));
            long b = Math.max(uid, others.get(0));
            conv = conversations.get("0:1:" + a + ":" + b);
            if (conv == null) {
                conv = new Conv();
                conv.id = "0:1:" + a + ":" + b;
            }
        }
        if (conv == null) {
            conv = new Conv();
            conv.shortId = nextShortId++;
            conv.id = "0:" + type + ":" + conv.shortId + ":0";
        } else if (conv.shortId == 0) {
            conv.shortId = nextShortId++;
        }
        conv.type = type;
        if (conv.members.isEmpty()) {
            conv.owner = uid;
            addMember(conv, uid, type == 1 ? 0 : 1);
        }
        for (Long other : others) {
            addMember(conv, other, 0);
        }
        if (core != null) {
            conv.core.putAll(core);
        }
        conversations.put(conv.id, conv);
        return conv;
    }

    void addMember(Conv conv, long uid, int role) {
        if (!conv.members.contains(uid)) {
            conv.members.add(uid);
            conv.roles.put(uid, role);
        }
    }

    Conv conversation(Map<String, Object> request) {
        if (request == null) {
            return null;
        }
        Conv conv = request.get("conversation_id") == null ? null : conversations.get(String.valueOf(request.get("conversation_id")));
        if (conv == null && request.get("conversation_short_id") != null) {
            long shortId = num(request.get("conversation_short_id"));
            for (Conv one : conversations.values()) {
                if (one.shortId == shortId) {
                    conv = one;
                }
            }
        }
        return conv == null || conv.dissolved ? null : conv;
    }

    Map<String, Object> setting(Conv conv, long uid) {
        return conv.settings.computeIfAbsent(uid, k -> {
            Map<String, Object> s = new LinkedHashMap<>();
            s.put("read_index", 0L);
            s.put("min_index", 0L);
            s.put("stick_on_top", false);
            s.put("mute", false);
            s.put("favorite", false);
            s.put("ext", new LinkedHashMap<String, Object>());
            s.put("setting_version", 1L);
            return s;
        });
    }

    /** Stores a message sent by uid and delivers it: to every member's inbox, pushed to the others. */
    Map<String, Object> addMessage(Conv conv, long uid, Map<String, Object> send) {
        Map<String, Object> ext = new LinkedHashMap<>(map(send.get("ext")));
        if (send.get("client_message_id") != null) {
            ext.put("s:client_message_id", send.get("client_message_id"));
        }
        if (send.get("mentioned_users") != null) {
            StringBuilder mentioned = new StringBuilder();
            for (Object one : (List<?>) send.get("mentioned_users")) {
                mentioned.append(mentioned.length() == 0 ? "" : ",").append(one);
            }
            ext.put("s:mentioned_users", mentioned.toString());
        }
        long previous = conv.messages.isEmpty() ? 0 : num(conv.messages.get(conv.messages.size() - 1).get("index_in_conversation"));
        long index = previous + 1;
        Map<String, Object> message = new LinkedHashMap<>();
        message.put("conversation_id", conv.id);
        message.put("conversation_type", (long) conv.type);
        message.put("conversation_short_id", conv.shortId);
        message.put("server_message_id", nextMessageId++);
        message.put("index_in_conversation", index);
        message.put("index_in_conversation_v2", index);
        message.put("order_in_conversation", index);
        message.put("create_time", System.currentTimeMillis());
        message.put("message_type", send.get("message_type") == null ? 0L : send.get("message_type"));
        message.put("sender", uid);
        message.put("content", send.get("content"));
        message.put("ext", ext);
        message.put("status", 0L);
        message.put("version", 1L);
        conv.messages.add(message);
        Map<String, Object> setting = setting(conv, uid);
        setting.put("read_index", index);
        for (Long member : conv.members) {
            inboxes.computeIfAbsent(member, k -> new ArrayList<>()).add(message);
            if (member != uid) {
                push(member, "NEW_MSG_NOTIFY", notify(conv, message, previous));
            }
        }
        for (Long previewer : conv.previewers) {
            if (!conv.members.contains(previewer)) {
                push(previewer, "NEW_PREVIEW_MSG_NOTIFY", notify(conv, message, previous));
            }
        }
        return message;
    }

    private Map<String, Object> notify(Conv conv, Map<String, Object> message, long previous) {
        Map<String, Object> notify = new LinkedHashMap<>();
        notify.put("conversation_id", conv.id);
        notify.put("conversation_type", (long) conv.type);
        notify.put("message", message);
        notify.put("previous_msg_index_in_conv", previous);
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("has_new_message_notify", notify);
        return body;
    }

    /** Queues a push (a Response of the command with the body) for the user, and wakes its poll. */
    void push(long uid, String command, Map<String, Object> body) {
        Map<String, Object> response = new LinkedHashMap<>();
        response.put("cmd", (long) command(command));
        response.put("sequence_id", 0L);
        response.put("status_code", (long) OK);
        response.put("inbox_type", 0L);
        response.put("log_id", "im-" + (nextLogId++));
        response.put("body", body);
        queue(uid).add(codec.encode("Response", response));
        notifyAll();
    }

    List<Map<String, Object>> inbox(long uid) {
        return inboxes.computeIfAbsent(uid, k -> new ArrayList<>());
    }

    Map<String, Conv> conversations() {
        return conversations;
    }

    Set<Long> blocklist(long uid) {
        return blocklists.computeIfAbsent(uid, k -> new HashSet<>());
    }

    Set<Long> acks(long uid) {
        return acks.computeIfAbsent(uid, k -> new HashSet<>());
    }

    String newUploadToken() {
        String token = UUID.randomUUID().toString();
        uploadTokens.add(token);
        return token;
    }

    boolean hasMedia(String key) {
        return media.containsKey(key);
    }

    /** The conversation's info as the given user sees it (ConversationInfoV2). */
    Map<String, Object> info(Conv conv, long uid) {
        List<Object> participants = new ArrayList<>();
        Map<String, Object> self = null;
        for (int i = 0; i < conv.members.size(); i++) {
            long member = conv.members.get(i);
            Map<String, Object> p = new LinkedHashMap<>();
            p.put("user_id", member);
            p.put("sort_order", (long) i);
            p.put("role", (long) conv.roles.getOrDefault(member, 0));
            if (conv.aliases.containsKey(member)) {
                p.put("alias", conv.aliases.get(member));
            }
            participants.add(p);
            if (member == uid) {
                self = p;
            }
        }
        Map<String, Object> page = new LinkedHashMap<>();
        page.put("participants", participants);
        page.put("has_more", false);
        Map<String, Object> core = new LinkedHashMap<>(conv.core);
        core.put("conversation_id", conv.id);
        core.put("conversation_short_id", conv.shortId);
        core.put("conversation_type", (long) conv.type);
        core.put("info_version", conv.coreVersion);
        core.put("ext", new LinkedHashMap<>(conv.coreExt));
        core.put("owner", conv.owner);
        Map<String, Object> setting = new LinkedHashMap<>(setting(conv, uid));
        setting.put("conversation_id", conv.id);
        setting.put("conversation_short_id", conv.shortId);
        setting.put("conversation_type", (long) conv.type);
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("conversation_id", conv.id);
        info.put("conversation_short_id", conv.shortId);
        info.put("conversation_type", (long) conv.type);
        info.put("first_page_participants", page);
        info.put("participants_count", (long) conv.members.size());
        info.put("is_participant", conv.members.contains(uid));
        info.put("inbox_type", 0L);
        if (self != null) {
            info.put("user_info", self);
        }
        info.put("conversation_core_info", core);
        info.put("conversation_setting_info", setting);
        if (!conv.messages.isEmpty()) {
            info.put("last_message", conv.messages.get(conv.messages.size() - 1));
        }
        return info;
    }

    static long num(Object value) {
        return value == null ? 0 : ((Number) value).longValue();
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> map(Object value) {
        return value == null ? Collections.<String, Object>emptyMap() : (Map<String, Object>) value;
    }

    @SuppressWarnings("unchecked")
    static List<Object> list(Object value) {
        return value == null ? Collections.emptyList() : (List<Object>) value;
    }

    static List<Long> longs(Object value) {
        List<Long> result = new ArrayList<>();
        for (Object one : list(value)) {
            result.add(num(one));
        }
        return result;
    }

    static List<String> strings(Object... values) {
        return new ArrayList<>(Arrays.asList(Arrays.copyOf(values, values.length, String[].class)));
    }
}
