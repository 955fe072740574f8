package epserver.service;

import com.google.gson.JsonObject;
import com.squareup.wire.FieldEncoding;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import epserver.ApiError;
import epserver.ApiRequest;
import epserver.ApiServer;
import epserver.ServiceHandler;
import epserver.Store;
import okio.Buffer;

/**
 * The classroom scene's room calls (protobuf in and out) over the rooms of the store's
 * "classroom_room" table. mget_params answers the room's figures by name: room_close_reason (the
 * row's "close_reason"), student_person_time_count (the room's "classroom_attendance" rows, who entered, other than
 * its teacher) and total_chat_count (its "classroom_chat" rows); names it doesn't know stay out.
 * unregister_auto_close_room drops the room's auto-close task (the row's "auto_close_task") when
 * the key matches it.
 */
public final class SceneRoomHandler extends ServiceHandler {
    private static final String PROTOBUF = "application/x-protobuf";
    private static final int SUCCESS = 0;
    private static final int SERVER_INTERNAL_ERROR = 1001;

    @Override
    protected void routes(ApiServer server) {
        server.post("/classroom/room/v1/mget_params/", this::mgetParams);
        server.post("/classroom/room/v1/unregister_auto_close_room/", this::unregisterAutoCloseRoom);
    }

    private Object mgetParams(ApiRequest r) throws ApiError {
        String roomId = null;
        List<String> names = new ArrayList<>();
        for (Map.Entry<Integer, String> field : strings(r.body)) {
            if (field.getKey() == 1) roomId = field.getValue();
            if (field.getKey() == 2) names.add(field.getValue());
        }
        JsonObject room = room(roomId);
        if (room == null) {
            return answer(SERVER_INTERNAL_ERROR, "no such room", Map.of());
        }
        long id = Store.lng(room, "room_id");
        String teacher = Store.str(room, "teacher_id");
        Map<String, String> params = new LinkedHashMap<>();
        for (String name : names) {
            switch (name) {
                case "room_close_reason":
                    if (room.has("close_reason")) params.put(name, Store.str(room, "close_reason"));
                    break;
                case "student_person_time_count":
                    params.put(name, String.valueOf(store.table("classroom_attendance", "attendance_id")
                            .where(m -> Store.lng(m, "room_id") == id && !java.util.Objects.equals(teacher, Store.str(m, "user_id"))).size()));
                    break;
                case "total_chat_count":
                    params.put(name, String.valueOf(store.table("classroom_chat", "chat_id")
                            .where(c -> Store.lng(c, "room_id") == id).size()));
                    break;
                default:
                    break;
            }
        }
        return answer(SUCCESS, "success", params);
    }

    private Object unregisterAutoCloseRoom(ApiRequest r) throws ApiError {
        String roomId = null;
        String taskKey = "";
        for (Map.Entry<Integer, String> field : strings(r.body)) {
            if (field.getKey() == 1) roomId = field.getValue();
            if (field.getKey() == 2) taskKey = field.getValue();
        }
        JsonObject room = room(roomId);
        if (room == null) {
            return answer(SERVER_INTERNAL_ERROR, "no such room", Map.of());
        }
        synchronized (room) {
            if (room.has("auto_close_task") && taskKey.equals(Store.str(room, "auto_close_task"))) {
                room.remove("auto_close_task");
            }
        }
        return answer(SUCCESS, "success", Map.of());
    }

    private JsonObject room(String roomId) {
        try {
            return roomId == null ? null : store.table("classroom_room", "room_id").get(Long.parseLong(roomId));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** The string fields of a protobuf message, by tag, in their order. */
    private static List<Map.Entry<Integer, String>> strings(byte[] body) throws ApiError {
        List<Map.Entry<Integer, String>> fields = new ArrayList<>();
        try {
            ProtoReader reader = new ProtoReader(new Buffer().write(body));
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                if (reader.peekFieldEncoding() == FieldEncoding.LENGTH_DELIMITED) {
                    fields.add(Map.entry(tag, ProtoAdapter.STRING.decode(reader)));
                } else {
                    reader.skip();
                }
            }
            reader.endMessageAndGetUnknownFields(token);
        } catch (IOException | RuntimeException e) {
            throw ApiError.badParam("body");
        }
        return fields;
    }

    /** err_no (1), err_tips (2) and the params map (3: entries of key 1, value 2). */
    private static ApiServer.Raw answer(int errNo, String tips, Map<String, String> params) {
        Buffer buffer = new Buffer();
        ProtoWriter writer = new ProtoWriter(buffer);
        try {
            ProtoAdapter.INT32.encodeWithTag(writer, 1, errNo);
            ProtoAdapter.STRING.encodeWithTag(writer, 2, tips);
            for (Map.Entry<String, String> e : params.entrySet()) {
                Buffer entry = new Buffer();
                ProtoWriter entryWriter = new ProtoWriter(entry);
                ProtoAdapter.STRING.encodeWithTag(entryWriter, 1, e.getKey());
                ProtoAdapter.STRING.encodeWithTag(entryWriter, 2, e.getValue());
                ProtoAdapter.BYTES.encodeWithTag(writer, 3, entry.readByteString());
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return new ApiServer.Raw(PROTOBUF, buffer.readByteArray());
    }
}
