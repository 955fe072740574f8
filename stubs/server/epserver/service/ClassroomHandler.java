package epserver.service;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

import epserver.ApiError;
import epserver.ApiRequest;
import epserver.ApiServer;
import epserver.ServiceHandler;
import epserver.Store;
import okio.Buffer;
import okio.ByteString;

/**
 * The live classroom's server (the classroom SDK's calls, protobuf in and out): rooms of the store's
 * "classroom_room" table (room_id, room_name, teacher_id, teacher_name, status), entered and left by
 * the user of the Classroom-Token header ("user_id=...;room_id=...;token=..."). A room's state is
 * its fsm (room_status 1 inactive .. 5 closed, seq_id, close_info); the teacher's start and finish
 * calls move it on, and each change goes to the room's channel as an "fsm" message, which the
 * classroom's poll channel (/classroom/channel/v1/poll/?room_id=) fetches after its cursor (the
 * row's "polls" counts the polls answered) and its websocket (/classroom/channel/v1/ws/) pushes.
 */
public final class ClassroomHandler extends ServiceHandler {
    private static final String PROTOBUF = "application/x-protobuf";
    private static final int SUCCESS = 0;
    private static final int ROOM_ALREADY_CLOSE = 4001;
    private static final int USER_NOT_GRANTED_AUTH = 1004;

    private static final int STATUS_INACTIVE = 1;
    private static final int STATUS_DURING_TEACHING = 3;
    private static final int STATUS_CLOSE = 5;
    private static final int CLOSE_INFO_NORMAL = 91;

    private Store.Table rooms;
    private Store.Table members;
    /** Each room's channel: its messages (ChannelMessage bytes) in the order they were sent. */
    private final Map<Long, List<byte[]>> channels = new ConcurrentHashMap<>();
    /** Messages sent to one user of their room: the message and that user. */
    private final Map<byte[], String> targets = Collections.synchronizedMap(new IdentityHashMap<>());
    /** The ids of the messages sent, across rooms. */
    private final AtomicLong messageIds = new AtomicLong();
    /** The handler of each store, for the other classroom handlers that use its rooms. */
    private static final Map<Store, ClassroomHandler> SERVERS = new ConcurrentHashMap<>();
    /** The fsm's feature fields by name, with their tags. */
    private static final Map<String, Integer> FIELD_TAGS = Map.ofEntries(Map.entry("quiz", 5), Map.entry("buzzer", 6),
            Map.entry("stage", 7), Map.entry("vote", 8), Map.entry("page", 9), Map.entry("chat", 10),
            Map.entry("player", 11), Map.entry("sign", 12), Map.entry("equipment", 13), Map.entry("link_mic", 14),
            Map.entry("follow", 15), Map.entry("auth_data", 17), Map.entry("survey", 18), Map.entry("ballot", 19),
            Map.entry("game", 23), Map.entry("envelope", 24), Map.entry("gesture", 26), Map.entry("stopwatch", 28),
            Map.entry("board", 29), Map.entry("private_chat", 33));

    static ClassroomHandler of(Store store) {
        return SERVERS.get(store);
    }

    @Override
    protected void routes(ApiServer server) {
        rooms = store.table("classroom_room", "room_id");
        members = store.table("classroom_member", "member_id");
        SERVERS.put(store, this);
        server.post("/classroom/room/v1/enter_room/", this::enterRoom);
        server.post("/classroom/room/v1/exit_room/", r -> {
            JsonObject room = room(fields(r).str(1));
            String userId = userId(r);
            members.remove(m -> Store.lng(m, "room_id") == Store.lng(room, "room_id") && userId.equals(Store.str(m, "user_id")));
            return new ApiServer.Raw(PROTOBUF, new Proto().varint(1, SUCCESS).string(2, "success").bytes().toByteArray());
        });
        server.post("/classroom/room/v1/start_room/", r -> changeStatus(r, STATUS_DURING_TEACHING));
        server.post("/classroom/room/v1/finish_and_close_room/", r -> changeStatus(r, STATUS_CLOSE));
        server.post("/classroom/room/v1/get_latest_fsm/", r -> {
            JsonObject room = room(fields(r).str(1));
            Proto answer = new Proto().varint(1, SUCCESS).string(2, "success").message(3, fsm(room));
            return new ApiServer.Raw(PROTOBUF, answer.bytes().toByteArray());
        });
        server.post("/classroom/room/v1/teacher/update_field/", this::updateField);
        server.post("/classroom/room/v1/teacher/send_message/", r -> {
            JsonObject room = teacherRoom(r);
            send(room, r.str("type"), r.body);
            return new ApiServer.Raw(PROTOBUF, new Proto().varint(1, SUCCESS).bytes().toByteArray());
        });
        server.post("/classroom/channel/v1/poll/", this::poll);
        server.get("/classroom/playback/v1/room_message/", this::roomRecord);
        server.post("/classroom/playback/v1/enter_playback/", this::enterPlayback);
        server.get("/classroom/video/v1/play_info/", this::playInfo);
        server.upgrade("/classroom/channel/v1/ws/", this::socket);
    }

    private Object enterRoom(ApiRequest r) throws ApiError {
        Fields request = fields(r);
        JsonObject room = room(request.str(1));
        long roomId = Store.lng(room, "room_id");
        if (Store.lng(room, "status") == STATUS_CLOSE) {
            return new ApiServer.Raw(PROTOBUF, new Proto().varint(1, ROOM_ALREADY_CLOSE).string(2, "room already closed").bytes().toByteArray());
        }
        String userId = userId(r);
        if (members.where(m -> Store.lng(m, "room_id") == roomId && userId.equals(Store.str(m, "user_id"))).isEmpty()) {
            JsonObject member = new JsonObject();
            member.addProperty("room_id", roomId);
            member.addProperty("user_id", userId);
            member.addProperty("client_type", request.varint(2));
            members.insert(member);
        }
        // who came, kept after they leave (the room's person-time figures count them)
        Store.Table attendance = store.table("classroom_attendance", "attendance_id");
        if (attendance.where(m -> Store.lng(m, "room_id") == roomId && userId.equals(Store.str(m, "user_id"))).isEmpty()) {
            JsonObject came = new JsonObject();
            came.addProperty("room_id", roomId);
            came.addProperty("user_id", userId);
            attendance.insert(came);
        }
        String base = "http://" + r.headers.getOrDefault("host", "localhost");
        String pollUrl = base + "/classroom/channel/v1/poll/?room_id=" + roomId;
        Proto roomInfo = new Proto().string(1, String.valueOf(roomId)).string(2, Store.str(room, "room_name"))
                .string(3, Store.str(room, "teacher_id")).string(4, Store.str(room, "teacher_name"));
        Proto channel = new Proto().string(1, base.replace("http://", "ws://") + "/classroom/channel/v1/ws/?room_id=" + roomId)
                .string(2, pollUrl).string(3, pollUrl);
        Proto user = new Proto().string(1, userId);
        Proto answer = new Proto().varint(1, SUCCESS).string(2, "success").message(3, roomInfo).message(4, channel)
                .message(5, fsm(room)).message(6, rtcConfig(roomId, userId)).message(11, user);
        return new ApiServer.Raw(PROTOBUF, answer.bytes().toByteArray());
    }

    /**
     * The room's RTC config: the RTC room is the classroom itself, the app is the server's RTC app
     * (setting ep.rtc.app_id, else "classroom"), and the token names the room and the user it was
     * given to.
     */
    private static Proto rtcConfig(long roomId, String userId) {
        String rtcRoomId = String.valueOf(roomId);
        return new Proto().string(1, rtcRoomId + ":" + userId).string(2, System.getProperty("ep.rtc.app_id", "classroom"))
                .string(7, userId).string(8, rtcRoomId);
    }

    /** The teacher moves the room on; the new state goes to the room's channel. */
    private Object changeStatus(ApiRequest r, int status) throws ApiError {
        JsonObject room = room(fields(r).str(1));
        if (!userId(r).equals(Store.str(room, "teacher_id"))) {
            return new ApiServer.Raw(PROTOBUF, new Proto().varint(1, USER_NOT_GRANTED_AUTH).string(2, "not the room's teacher").bytes().toByteArray());
        }
        synchronized (room) {
            if (status == STATUS_DURING_TEACHING && !room.has("begin_time")) {
                room.addProperty("begin_time", now());
            }
            room.addProperty("status", status);
            room.addProperty("fsm_seq", Store.lng(room, "fsm_seq") + 1);
            send(room, "fsm", fsm(room).bytes().toByteArray());
        }
        return new ApiServer.Raw(PROTOBUF, new Proto().varint(1, SUCCESS).string(2, "success").bytes().toByteArray());
    }

    /**
     * The room's messages after the cursor and the next cursor ("pos-N": N messages fetched). The
     * client's first cursor ("1") starts from now: it gets the position and no backlog.
     */
    /**
     * The teacher's console sets a feature field of the room's fsm (?room_id=&field=vote&status=N,
     * body: the field's data message); the new fsm goes to the room's channel.
     */
    private Object updateField(ApiRequest r) throws ApiError {
        JsonObject room = teacherRoom(r);
        Integer tag = FIELD_TAGS.get(r.str("field"));
        if (tag == null) {
            throw ApiError.badParam("field");
        }
        setField(room, tag, (int) r.lng("status", 0), r.body);
        return new ApiServer.Raw(PROTOBUF, new Proto().varint(1, SUCCESS).bytes().toByteArray());
    }

    private JsonObject teacherRoom(ApiRequest r) throws ApiError {
        JsonObject room = rooms.require(r.lng("room_id", 0), "room");
        if (!userId(r).equals(Store.str(room, "teacher_id"))) {
            throw new ApiError(ApiError.DENIED, "not the room's teacher");
        }
        return room;
    }

    /** Sets a feature field of the room's fsm (its status and data) and sends the new fsm. */
    void setField(JsonObject room, int tag, int status, byte[] data) {
        synchronized (room) {
            long seq = Store.lng(room, "fsm_seq") + 1;
            room.addProperty("fsm_seq", seq);
            JsonObject fields = room.has("fsm_fields") ? room.getAsJsonObject("fsm_fields") : new JsonObject();
            JsonObject field = new JsonObject();
            field.addProperty("status", status);
            field.addProperty("seq", seq);
            field.addProperty("data", Base64.getEncoder().encodeToString(data));
            fields.add(String.valueOf(tag), field);
            room.add("fsm_fields", fields);
            send(room, "fsm", fsm(room).bytes().toByteArray());
        }
    }

    /** The status of the room's feature field, 0 when unset. */
    static int fieldStatus(JsonObject room, String name) {
        synchronized (room) {
            JsonObject fields = room.has("fsm_fields") ? room.getAsJsonObject("fsm_fields") : new JsonObject();
            String tag = String.valueOf(FIELD_TAGS.get(name));
            return fields.has(tag) ? (int) Store.lng(fields.getAsJsonObject(tag), "status") : 0;
        }
    }

    /** The data of the room's feature field, null when unset. */
    static byte[] fieldData(JsonObject room, String name) {
        synchronized (room) {
            JsonObject fields = room.has("fsm_fields") ? room.getAsJsonObject("fsm_fields") : new JsonObject();
            String tag = String.valueOf(FIELD_TAGS.get(name));
            return fields.has(tag) ? Base64.getDecoder().decode(Store.str(fields.getAsJsonObject(tag), "data")) : null;
        }
    }

    /**
     * A played-back room (EnterPlaybackResponse): ready once its class is closed, with the room's
     * info, the teacher's video (the row's "video_id", its duration in ms from that "video" row,
     * recorded from the class's start, the time on the channel's clock the room was started) and the link of its recorded messages (the room
     * record below).
     */
    private Object enterPlayback(ApiRequest r) throws ApiError {
        JsonObject room = room(fields(r).str(1));
        long roomId = Store.lng(room, "room_id");
        String base = "http://" + r.headers.getOrDefault("host", "localhost");
        Proto roomInfo = new Proto().string(1, String.valueOf(roomId)).string(2, Store.str(room, "room_name"))
                .string(3, Store.str(room, "teacher_id")).string(4, Store.str(room, "teacher_name"));
        String vid = Store.str(room, "video_id");
        List<JsonObject> video = store.table("video", "video_row_id").where(v -> vid != null && vid.equals(Store.str(v, "video_id")));
        long duration = video.isEmpty() || !video.get(0).has("duration") ? 0 : Math.round(video.get(0).get("duration").getAsDouble() * 1000);
        Proto teacherVideo = new Proto().string(1, Store.str(room, "teacher_id")).string(2, vid)
                .varint(3, duration).varint(4, Store.lng(room, "begin_time"));
        Proto answer = new Proto().varint(1, SUCCESS).string(2, "success")
                .bool(3, Store.lng(room, "status") == STATUS_CLOSE).message(10, roomInfo).message(11, teacherVideo)
                .message(13, new Proto().string(1, base + "/classroom/playback/v1/room_message/?room_id=" + roomId));
        return new ApiServer.Raw(PROTOBUF, answer.bytes().toByteArray());
    }

    /**
     * The play info of a room's video for the video engine (the "video" row of that video_id): its
     * duration in seconds and one stream at the row's first url_list entry, else its uri.
     */
    private Object playInfo(ApiRequest r) throws ApiError {
        String id = r.requireStr("video_id");
        List<JsonObject> found = store.table("video", "video_row_id").where(v -> id.equals(Store.str(v, "video_id")));
        if (found.isEmpty()) {
            throw ApiError.notFound("video " + id);
        }
        JsonObject video = found.get(0);
        JsonObject stream = new JsonObject();
        boolean listed = video.has("url_list") && video.getAsJsonArray("url_list").size() > 0;
        stream.addProperty("main_url", listed ? Store.str(video.getAsJsonArray("url_list").get(0).getAsJsonObject(), "url") : Store.str(video, "uri"));
        JsonObject streams = new JsonObject();
        streams.add("video_1", stream);
        JsonObject info = new JsonObject();
        info.addProperty("video_id", id);
        info.addProperty("video_duration", video.has("duration") ? video.get("duration").getAsDouble() : 0);
        info.add("video_list", streams);
        return info;
    }

    /**
     * The room's recording for playback: every message its channel sent to all its users, in order,
     * as the repeated field 1 of one message.
     */
    private Object roomRecord(ApiRequest r) throws ApiError {
        List<byte[]> channel = channel(rooms.require(r.lng("room_id", 0), "room"));
        Proto record = new Proto();
        synchronized (channel) {
            for (byte[] message : channel) {
                if (targets.get(message) == null) {
                    record.bytes(1, message);
                }
            }
        }
        return new ApiServer.Raw(PROTOBUF, record.bytes().toByteArray());
    }

    private Object poll(ApiRequest r) throws ApiError {
        JsonObject room = rooms.require(r.lng("room_id", 0), "room");
        List<byte[]> channel = channel(room);
        String cursor = r.has("cursor") ? r.str("cursor") : "";
        Proto answer = new Proto();
        int position;
        synchronized (channel) {
            position = channel.size();
            if (cursor.startsWith("pos-")) {
                int from;
                try {
                    from = Integer.parseInt(cursor.substring(4));
                } catch (NumberFormatException e) {
                    throw ApiError.badParam("cursor");
                }
                String reader = reader(r);
                for (byte[] message : channel.subList(Math.min(from, position), position)) {
                    String target = targets.get(message);
                    if (target != null && !target.equals(reader)) {
                        continue;
                    }
                    answer.message(1, new Proto().string(1, "proto").bytes(2, message));
                }
            }
        }
        synchronized (room) {
            room.addProperty("polls", Store.lng(room, "polls") + 1);
        }
        answer.string(2, "pos-" + position).varint(3, 1000).varint(4, now()).string(5, "");
        return new ApiServer.Raw(PROTOBUF, answer.bytes().toByteArray());
    }

    /**
     * The room's websocket (the frontier): each message sent to the room from now on goes out as a
     * binary frame holding a channel frame (seq_id 1, service 3, method 4, payload_type 7 "pb",
     * payload 8 = the ChannelMessage). The room is the connect parameter extra's room_id (or
     * group_id). Client frames (app state) are read and let go; a close frame ends the socket.
     */
    private void socket(String target, Map<String, String> headers, InputStream in, OutputStream out) throws IOException {
        JsonObject room = rooms.get(socketRoomId(target));
        String key = headers.get("sec-websocket-key");
        if (room == null || key == null) {
            out.write("HTTP/1.1 404 Not Found\r\nContent-Length: 0\r\nConnection: close\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
            return;
        }
        String accept;
        try {
            accept = Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-1")
                    .digest((key + "258EAFA5-E914-47DA-95CA-C5AB0DC85B11").getBytes(StandardCharsets.ISO_8859_1)));
        } catch (NoSuchAlgorithmException e) {
            throw new IOException(e);
        }
        out.write(("HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\nConnection: Upgrade\r\n"
                + "Sec-WebSocket-Accept: " + accept + "\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
        out.flush();
        AtomicBoolean open = new AtomicBoolean(true);
        Thread reader = new Thread(() -> {
            try {
                while (open.get() && readFrame(in, out)) {
                    // app state frames carry nothing the server keeps
                }
            } catch (IOException e) {
                // the client went away
            } finally {
                open.set(false);
            }
        }, "classroom-socket");
        reader.setDaemon(true);
        reader.start();
        List<byte[]> channel = channel(room);
        int sent;
        synchronized (channel) {
            sent = channel.size();
        }
        try {
            while (open.get()) {
                List<byte[]> fresh;
                synchronized (channel) {
                    fresh = new ArrayList<>(channel.subList(sent, channel.size()));
                }
                for (byte[] message : fresh) {
                    sent++;
                    if (targets.containsKey(message)) {
                        continue;
                    }
                    Proto frame = new Proto().varint(1, sent).varint(3, 1).varint(4, 1).string(6, "pb").string(7, "pb").bytes(8, message);
                    writeFrame(out, 0x2, frame.bytes().toByteArray());
                }
                Thread.sleep(50);
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } finally {
            open.set(false);
        }
    }

    private static long socketRoomId(String target) {
        int query = target.indexOf('?');
        for (String pair : query < 0 ? new String[0] : target.substring(query + 1).split("&")) {
            if (pair.startsWith("extra=")) {
                String extra = URLDecoder.decode(pair.substring("extra=".length()), StandardCharsets.UTF_8);
                for (String param : extra.split("&")) {
                    if (param.startsWith("room_id=") || param.startsWith("group_id=")) {
                        try {
                            return Long.parseLong(param.substring(param.indexOf('=') + 1));
                        } catch (NumberFormatException e) {
                            // try the next one
                        }
                    }
                }
            }
        }
        return 0;
    }

    /** Reads one client frame (masked); answers a ping and a close. False once the socket closes. */
    private static boolean readFrame(InputStream in, OutputStream out) throws IOException {
        int first = in.read();
        int second = in.read();
        if (first < 0 || second < 0) {
            return false;
        }
        long length = second & 0x7f;
        if (length == 126) {
            length = (in.read() << 8) | in.read();
        } else if (length == 127) {
            length = 0;
            for (int i = 0; i < 8; i++) {
                length = (length << 8) | in.read();
            }
        }
        byte[] mask = new byte[4];
        if ((second & 0x80) != 0 && in.readNBytes(mask, 0, 4) < 4) {
            return false;
        }
        byte[] payload = in.readNBytes((int) length);
        for (int i = 0; i < payload.length; i++) {
            payload[i] ^= mask[i % 4];
        }
        int opcode = first & 0x0f;
        if (opcode == 0x8) {
            writeFrame(out, 0x8, payload);
            return false;
        }
        if (opcode == 0x9) {
            writeFrame(out, 0xA, payload);
        }
        return true;
    }

    private static synchronized void writeFrame(OutputStream out, int opcode, byte[] payload) throws IOException {
        out.write(0x80 | opcode);
        if (payload.length < 126) {
            out.write(payload.length);
        } else if (payload.length < 65536) {
            out.write(126);
            out.write(payload.length >>> 8);
            out.write(payload.length & 0xff);
        } else {
            out.write(127);
            for (int i = 7; i >= 0; i--) {
                out.write((int) ((long) payload.length >>> (8 * i)) & 0xff);
            }
        }
        out.write(payload);
        out.flush();
    }

    private List<byte[]> channel(JsonObject room) {
        return channels.computeIfAbsent(Store.lng(room, "room_id"), id -> new ArrayList<>());
    }

    /** Puts a ChannelMessage of the type on the room's channel. */
    void send(JsonObject room, String type, byte[] payload) {
        send(room, type, payload, null);
    }

    /** The same, for one user of the room only (null: for all). */
    void send(JsonObject room, String type, byte[] payload, String userId) {
        List<byte[]> channel = channel(room);
        synchronized (channel) {
            Proto message = new Proto().string(1, String.valueOf(messageIds.incrementAndGet())).string(2, type)
                    .bytes(3, payload).string(4, String.valueOf(Store.lng(room, "room_id"))).varint(5, now())
                    .varint(6, 2).varint(7, 1).varint(10, 0);
            byte[] bytes = message.bytes().toByteArray();
            if (userId != null) {
                targets.put(bytes, userId);
            }
            channel.add(bytes);
        }
    }

    /** The room's fsm: room id, status, sequence, update time and close info. */
    private Proto fsm(JsonObject room) {
        long status = room.has("status") ? Store.lng(room, "status") : STATUS_INACTIVE;
        long seq = Store.lng(room, "fsm_seq");
        Proto closeInfo = new Proto().string(1, status == STATUS_CLOSE ? "the class is over" : "");
        Proto closeField = new Proto().varint(1, status == STATUS_CLOSE ? CLOSE_INFO_NORMAL : 0).varint(2, seq).message(3, closeInfo);
        Proto fsm = new Proto().string(1, String.valueOf(Store.lng(room, "room_id"))).varint(3, status).varint(4, seq)
                .message(16, closeField).varint(25, now());
        if (room.has("fsm_fields")) {
            for (Map.Entry<String, JsonElement> e : room.getAsJsonObject("fsm_fields").entrySet()) {
                JsonObject field = e.getValue().getAsJsonObject();
                fsm.message(Integer.parseInt(e.getKey()), new Proto().varint(1, Store.lng(field, "status"))
                        .varint(2, Store.lng(field, "seq")).bytes(3, Base64.getDecoder().decode(Store.str(field, "data"))));
            }
        }
        return fsm;
    }

    JsonObject room(String roomId) throws ApiError {
        try {
            return rooms.require(Long.parseLong(roomId), "room");
        } catch (NumberFormatException e) {
            throw ApiError.badParam("room_id");
        }
    }

    /** The user of the request's Classroom-Token header, null when there is none. */
    private static String reader(ApiRequest r) {
        try {
            return userId(r);
        } catch (ApiError e) {
            return null;
        }
    }

    /** The user of the request's Classroom-Token header. */
    static String userId(ApiRequest r) throws ApiError {
        String token = r.headers.getOrDefault("classroom-token", "");
        for (String part : token.split(";")) {
            if (part.startsWith("user_id=") && part.length() > "user_id=".length()) {
                return part.substring("user_id=".length());
            }
        }
        throw new ApiError(ApiError.DENIED, "no classroom user");
    }

    static Fields fields(ApiRequest r) throws ApiError {
        try {
            return new Fields(r.body);
        } catch (IOException e) {
            throw ApiError.badParam("body");
        }
    }

    /** The fields of a protobuf message by tag: strings, varints and nested messages. */
    static final class Fields {
        private final Map<Integer, Object> values = new ConcurrentHashMap<>();
        private final Map<Integer, List<Object>> all = new ConcurrentHashMap<>();

        Fields(byte[] bytes) throws IOException {
            ProtoReader reader = new ProtoReader(new Buffer().write(bytes));
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                Object value;
                switch (reader.peekFieldEncoding()) {
                    case VARINT: value = ProtoAdapter.UINT64.decode(reader); break;
                    case LENGTH_DELIMITED: value = ProtoAdapter.BYTES.decode(reader); break;
                    default: reader.skip(); continue;
                }
                values.put(tag, value);
                all.computeIfAbsent(tag, t -> new ArrayList<>()).add(value);
            }
            reader.endMessageAndGetUnknownFields(token);
        }

        String str(int tag) {
            Object value = values.get(tag);
            return value instanceof ByteString ? ((ByteString) value).utf8() : "";
        }

        long varint(int tag) {
            Object value = values.get(tag);
            return value instanceof Long ? (Long) value : 0;
        }

        boolean has(int tag) {
            return values.containsKey(tag);
        }

        Fields message(int tag) throws IOException {
            Object value = values.get(tag);
            return new Fields(value instanceof ByteString ? ((ByteString) value).toByteArray() : new byte[0]);
        }

        /** Every message of a repeated field. */
        List<Fields> messages(int tag) throws IOException {
            List<Fields> list = new ArrayList<>();
            for (Object value : all.getOrDefault(tag, List.of())) {
                list.add(new Fields(((ByteString) value).toByteArray()));
            }
            return list;
        }

        /** Every varint of a repeated field, packed or not. */
        List<Long> varints(int tag) throws IOException {
            List<Long> list = new ArrayList<>();
            for (Object value : all.getOrDefault(tag, List.of())) {
                if (value instanceof Long) {
                    list.add((Long) value);
                    continue;
                }
                long v = 0;
                int shift = 0;
                for (byte x : ((ByteString) value).toByteArray()) {
                    v |= (long) (x & 0x7F) << shift;
                    shift += 7;
                    if ((x & 0x80) == 0) {
                        list.add(v);
                        v = 0;
                        shift = 0;
                    }
                }
            }
            return list;
        }
    }

    /** A protobuf message written field by field. */
    static final class Proto {
        private final Buffer buffer = new Buffer();
        private final ProtoWriter writer = new ProtoWriter(buffer);

        Proto() {
        }

        Proto string(int tag, String value) {
            return write(ProtoAdapter.STRING, tag, value == null ? "" : value);
        }

        Proto bool(int tag, boolean value) {
            return write(ProtoAdapter.BOOL, tag, value);
        }

        Proto varint(int tag, long value) {
            return write(ProtoAdapter.INT64, tag, value);
        }

        Proto bytes(int tag, byte[] value) {
            return write(ProtoAdapter.BYTES, tag, ByteString.of(value));
        }

        Proto message(int tag, Proto value) {
            return write(ProtoAdapter.BYTES, tag, value.bytes());
        }

        ByteString bytes() {
            return buffer.snapshot();
        }

        private <T> Proto write(ProtoAdapter<T> adapter, int tag, T value) {
            try {
                adapter.encodeWithTag(writer, tag, value);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            return this;
        }
    }
}
