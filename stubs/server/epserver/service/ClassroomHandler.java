package epserver.service;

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
    /** The ids of the messages sent, across rooms. */
    private final AtomicLong messageIds = new AtomicLong();

    @Override
    protected void routes(ApiServer server) {
        rooms = store.table("classroom_room", "room_id");
        members = store.table("classroom_member", "member_id");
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
        server.post("/classroom/channel/v1/poll/", this::poll);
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
        String base = "http://" + r.headers.getOrDefault("host", "localhost");
        String pollUrl = base + "/classroom/channel/v1/poll/?room_id=" + roomId;
        Proto roomInfo = new Proto().string(1, String.valueOf(roomId)).string(2, Store.str(room, "room_name"))
                .string(3, Store.str(room, "teacher_id")).string(4, Store.str(room, "teacher_name"));
        Proto channel = new Proto().string(1, base.replace("http://", "ws://") + "/classroom/channel/v1/ws/?room_id=" + roomId)
                .string(2, pollUrl).string(3, pollUrl);
        Proto user = new Proto().string(1, userId);
        Proto answer = new Proto().varint(1, SUCCESS).string(2, "success").message(3, roomInfo).message(4, channel)
                .message(5, fsm(room)).message(6, new Proto()).message(11, user);
        return new ApiServer.Raw(PROTOBUF, answer.bytes().toByteArray());
    }

    /** The teacher moves the room on; the new state goes to the room's channel. */
    private Object changeStatus(ApiRequest r, int status) throws ApiError {
        JsonObject room = room(fields(r).str(1));
        if (!userId(r).equals(Store.str(room, "teacher_id"))) {
            return new ApiServer.Raw(PROTOBUF, new Proto().varint(1, USER_NOT_GRANTED_AUTH).string(2, "not the room's teacher").bytes().toByteArray());
        }
        synchronized (room) {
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
                for (byte[] message : channel.subList(Math.min(from, position), position)) {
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
    private void send(JsonObject room, String type, byte[] payload) {
        List<byte[]> channel = channel(room);
        synchronized (channel) {
            Proto message = new Proto().string(1, String.valueOf(messageIds.incrementAndGet())).string(2, type)
                    .bytes(3, payload).string(4, String.valueOf(Store.lng(room, "room_id"))).varint(5, now())
                    .varint(6, 2).varint(7, 1).varint(10, 0);
            channel.add(message.bytes().toByteArray());
        }
    }

    /** The room's fsm: room id, status, sequence, update time and close info. */
    private Proto fsm(JsonObject room) {
        long status = room.has("status") ? Store.lng(room, "status") : STATUS_INACTIVE;
        long seq = Store.lng(room, "fsm_seq");
        Proto closeInfo = new Proto().string(1, status == STATUS_CLOSE ? "the class is over" : "");
        Proto closeField = new Proto().varint(1, status == STATUS_CLOSE ? CLOSE_INFO_NORMAL : 0).varint(2, seq).message(3, closeInfo);
        return new Proto().string(1, String.valueOf(Store.lng(room, "room_id"))).varint(3, status).varint(4, seq)
                .message(16, closeField).varint(25, now());
    }

    private JsonObject room(String roomId) throws ApiError {
        try {
            return rooms.require(Long.parseLong(roomId), "room");
        } catch (NumberFormatException e) {
            throw ApiError.badParam("room_id");
        }
    }

    /** The user of the request's Classroom-Token header. */
    private static String userId(ApiRequest r) throws ApiError {
        String token = r.headers.getOrDefault("classroom-token", "");
        for (String part : token.split(";")) {
            if (part.startsWith("user_id=") && part.length() > "user_id=".length()) {
                return part.substring("user_id=".length());
            }
        }
        throw new ApiError(ApiError.DENIED, "no classroom user");
    }

    private static Fields fields(ApiRequest r) throws ApiError {
        try {
            return new Fields(r.body);
        } catch (IOException e) {
            throw ApiError.badParam("body");
        }
    }

    /** The fields of a protobuf message by tag: strings, varints and nested messages. */
    private static final class Fields {
        private final Map<Integer, Object> values = new ConcurrentHashMap<>();

        Fields(byte[] bytes) throws IOException {
            ProtoReader reader = new ProtoReader(new Buffer().write(bytes));
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                switch (reader.peekFieldEncoding()) {
                    case VARINT: values.put(tag, ProtoAdapter.UINT64.decode(reader)); break;
                    case LENGTH_DELIMITED: values.put(tag, ProtoAdapter.BYTES.decode(reader)); break;
                    default: reader.skip();
                }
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
    }

    /** A protobuf message written field by field. */
    private static final class Proto {
        private final Buffer buffer = new Buffer();
        private final ProtoWriter writer = new ProtoWriter(buffer);

        Proto string(int tag, String value) {
            return write(ProtoAdapter.STRING, tag, value == null ? "" : value);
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
