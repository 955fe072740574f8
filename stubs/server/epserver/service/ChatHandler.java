package epserver.service;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import epserver.ApiError;
import epserver.ApiRequest;
import epserver.ApiServer;
import epserver.ServiceHandler;
import epserver.Store;

/**
 * The classroom's chat (protobuf by tag, as in ClassroomHandler). A message a user posts is kept
 * as a row of the store's "classroom_chat" table and goes to the room as "chat"
 * (ChatChannelMessage: 1 chat_data = [ChatItem]); the poster gets it back as the answer. The
 * teacher closes and opens the room's chat (the "chat" field of the room's fsm, ChatOff/ChatOn,
 * and a system message); posts to a closed chat are refused. History pages go back from a
 * timestamp; quick words are the store's "classroom_quick_word" rows (room_id, content).
 */
public final class ChatHandler extends ServiceHandler {
    private static final String PROTOBUF = "application/x-protobuf";
    private static final int SUCCESS = 0;
    private static final int NOT_GRANTED = 1004;
    private static final int CHAT_ROOM_BANNED = 5002;
    private static final int CHAT_CONTENT_TOO_BIG = 5006;
    private static final int MAX_CONTENT = 200;

    private static final int CHAT_OFF = 51;
    private static final int CHAT_ON = 52;
    private static final int TYPE_USER = 1;
    private static final int TYPE_SYSTEM = 2;
    private static final int EVENT_BAN_ROOM = 3;
    private static final int EVENT_LIFT_ROOM = 4;
    private static final int ROLE_TEACHER = 1;
    private static final int ROLE_STUDENT = 2;
    private static final int BAN_NORMAL = 1;
    private static final int BAN_BANNED = 2;

    private Store.Table chats;

    @Override
    protected void routes(ApiServer server) {
        chats = store.table("classroom_chat", "chat_id");
        server.post("/classroom/chat/v1/post_message/", this::post);
        server.post("/classroom/chat/v1/get_chat_history/", this::history);
        server.post("/classroom/chat/v1/get_user_ban_status/", r -> {
            JsonObject room = ClassroomHandler.of(store).room(ClassroomHandler.fields(r).str(1));
            ClassroomHandler.Proto answer = new ClassroomHandler.Proto().varint(1, SUCCESS).string(2, "")
                    .varint(3, banned(room) ? BAN_BANNED : BAN_NORMAL).varint(4, BAN_NORMAL).varint(5, BAN_NORMAL);
            return new ApiServer.Raw(PROTOBUF, answer.bytes().toByteArray());
        });
        server.post("/classroom/chat/v1/get_wall_chat_list/", r -> {
            ClassroomHandler.of(store).room(ClassroomHandler.fields(r).str(1));
            return new ApiServer.Raw(PROTOBUF, new ClassroomHandler.Proto().varint(1, SUCCESS).string(2, "").bytes().toByteArray());
        });
        server.post("/classroom/chat/v1/get_quick_word_list/", r -> {
            JsonObject room = ClassroomHandler.of(store).room(ClassroomHandler.fields(r).str(1));
            ClassroomHandler.Proto answer = new ClassroomHandler.Proto().varint(1, SUCCESS).string(2, "");
            for (JsonObject word : store.table("classroom_quick_word", "word_id")
                    .where(w -> Store.lng(w, "room_id") == Store.lng(room, "room_id"))) {
                answer.message(3, new ClassroomHandler.Proto().string(1, Store.str(word, "content")));
            }
            return new ApiServer.Raw(PROTOBUF, answer.bytes().toByteArray());
        });
        server.post("/classroom/chat/v1/ban_room/", r -> ban(r, true));
        server.post("/classroom/chat/v1/lift_room/", r -> ban(r, false));
    }

    /** PostMessageRequest: 1 room_id, 2 content -> PostMessageResponse 3 timestamp, 4 chat_item. */
    private Object post(ApiRequest r) throws ApiError {
        ClassroomHandler.Fields request = ClassroomHandler.fields(r);
        ClassroomHandler classroom = ClassroomHandler.of(store);
        JsonObject room = classroom.room(request.str(1));
        String userId = ClassroomHandler.userId(r);
        boolean teacher = userId.equals(Store.str(room, "teacher_id"));
        String content = request.str(2);
        if (banned(room) && !teacher) {
            return error(CHAT_ROOM_BANNED, "the room's chat is closed");
        }
        if (content.length() > MAX_CONTENT) {
            return error(CHAT_CONTENT_TOO_BIG, "the message is too long");
        }
        JsonObject row = message(room, userId, teacher ? Store.str(room, "teacher_name") : userId,
                teacher ? ROLE_TEACHER : ROLE_STUDENT, TYPE_USER, content, 0);
        classroom.send(room, "chat", new ClassroomHandler.Proto().message(1, item(row)).bytes().toByteArray());
        ClassroomHandler.Proto answer = new ClassroomHandler.Proto().varint(1, SUCCESS).string(2, "")
                .varint(3, Store.lng(row, "timestamp_ms")).message(4, item(row));
        return new ApiServer.Raw(PROTOBUF, answer.bytes().toByteArray());
    }

    /** GetChatHistoryRequest: 1 room_id, 4 end_timestamp (ns), 5 count -> 3 chat_history, newest first. */
    private Object history(ApiRequest r) throws ApiError {
        ClassroomHandler.Fields request = ClassroomHandler.fields(r);
        JsonObject room = ClassroomHandler.of(store).room(request.str(1));
        long end;
        try {
            end = request.str(4).isEmpty() ? Long.MAX_VALUE : Long.parseLong(request.str(4));
        } catch (NumberFormatException e) {
            throw ApiError.badParam("end_timestamp");
        }
        List<JsonObject> older = new ArrayList<>(chats.where(c -> Store.lng(c, "room_id") == Store.lng(room, "room_id")
                && Store.lng(c, "timestamp_ms") * 1_000_000 < end));
        java.util.Collections.reverse(older);
        ClassroomHandler.Proto answer = new ClassroomHandler.Proto().varint(1, SUCCESS).string(2, "");
        for (JsonObject row : slice(older, 0, request.varint(5))) {
            answer.message(3, item(row));
        }
        return new ApiServer.Raw(PROTOBUF, answer.bytes().toByteArray());
    }

    /** The teacher closes (ban) or opens the room's chat. */
    private Object ban(ApiRequest r, boolean ban) throws ApiError {
        ClassroomHandler classroom = ClassroomHandler.of(store);
        JsonObject room = classroom.room(ClassroomHandler.fields(r).str(1));
        if (!ClassroomHandler.userId(r).equals(Store.str(room, "teacher_id"))) {
            return error(NOT_GRANTED, "only the teacher closes the chat");
        }
        classroom.setField(room, 10, ban ? CHAT_OFF : CHAT_ON, new byte[0]);
        JsonObject row = message(room, Store.str(room, "teacher_id"), Store.str(room, "teacher_name"), ROLE_TEACHER,
                TYPE_SYSTEM, "", ban ? EVENT_BAN_ROOM : EVENT_LIFT_ROOM);
        classroom.send(room, "chat", new ClassroomHandler.Proto().message(1, item(row)).bytes().toByteArray());
        ClassroomHandler.Proto answer = new ClassroomHandler.Proto().varint(1, SUCCESS).string(2, "")
                .varint(3, Store.lng(row, "timestamp_ms"));
        return new ApiServer.Raw(PROTOBUF, answer.bytes().toByteArray());
    }

    private static boolean banned(JsonObject room) {
        return ClassroomHandler.fieldStatus(room, "chat") == CHAT_OFF;
    }

    private JsonObject message(JsonObject room, String userId, String userName, int role, int type, String content, int event) {
        JsonObject row = new JsonObject();
        row.addProperty("room_id", Store.lng(room, "room_id"));
        row.addProperty("user_id", userId);
        row.addProperty("user_name", userName);
        row.addProperty("user_role", role);
        row.addProperty("chat_type", type);
        row.addProperty("content", content);
        row.addProperty("event_type", event);
        synchronized (chats) {
            long last = chats.all().stream().mapToLong(c -> Store.lng(c, "timestamp_ms")).max().orElse(0);
            row.addProperty("timestamp_ms", Math.max(System.currentTimeMillis(), last + 1));
            return chats.insert(row);
        }
    }

    /** ChatItem: 1 msg_id, 2 content, 3 chat_type, 4 user_info, 5 rich_text_info (3 event_msg), 7 chat_timestamp (ns). */
    private static ClassroomHandler.Proto item(JsonObject row) {
        ClassroomHandler.Proto user = new ClassroomHandler.Proto().string(1, Store.str(row, "user_id"))
                .string(2, Store.str(row, "user_name")).varint(3, Store.lng(row, "user_role"));
        ClassroomHandler.Proto item = new ClassroomHandler.Proto().string(1, String.valueOf(Store.lng(row, "chat_id")))
                .string(2, Store.str(row, "content")).varint(3, Store.lng(row, "chat_type")).message(4, user);
        // every item carries its rich text info (empty for a plain message), as the chat's views read it
        ClassroomHandler.Proto richText = new ClassroomHandler.Proto();
        if (Store.lng(row, "event_type") != 0) {
            richText.message(3, new ClassroomHandler.Proto().varint(1, Store.lng(row, "event_type")));
        }
        item.message(5, richText);
        return item.string(7, Store.lng(row, "timestamp_ms") + "000000");
    }

    private static ApiServer.Raw error(int code, String tips) {
        return new ApiServer.Raw(PROTOBUF, new ClassroomHandler.Proto().varint(1, code).string(2, tips).bytes().toByteArray());
    }
}
