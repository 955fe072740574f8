package epserver.service;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import epserver.ApiError;
import epserver.ApiRequest;
import epserver.ApiServer;
import epserver.ServiceHandler;
import epserver.Store;

/**
 * The classroom's users and their devices (protobuf by tag, as in ClassroomHandler): the room's
 * users are its members (ClassroomHandler's "classroom_member" rows); each user's microphone and
 * camera are a row of "classroom_equipment" (open, push, auth, a version that grows with each
 * change); every user pushes to the room's main RTC room. A user opens or closes their own devices (the teacher anyone's) and reports their
 * permissions; each change goes to that user as "user_state" (UserState) and to the room as
 * "student_list" (StudentListChannelData: the user's audio and video status).
 */
public final class ClassroomUserHandler extends ServiceHandler {
    private static final String PROTOBUF = "application/x-protobuf";
    private static final int SUCCESS = 0;
    private static final int NOT_GRANTED = 1004;

    private Store.Table equipment;
    private Store.Table members;

    @Override
    protected void routes(ApiServer server) {
        equipment = store.table("classroom_equipment", "equipment_id");
        members = store.table("classroom_member", "member_id");
        server.post("/classroom/media/equipment/v2/get_user_equipment/", r -> {
            JsonObject room = ClassroomHandler.of(store).room(ClassroomHandler.fields(r).str(1));
            JsonObject row = equipment(room, ClassroomHandler.userId(r));
            ClassroomHandler.Proto answer = new ClassroomHandler.Proto().varint(1, SUCCESS).string(2, "")
                    .message(3, microphone(row)).message(4, camera(row))
                    .message(8, new ClassroomHandler.Proto().string(2, "main").varint(10, Store.lng(row, "version")));
            return new ApiServer.Raw(PROTOBUF, answer.bytes().toByteArray());
        });
        server.post("/classroom/media/equipment/v2/open_one_microphone/", r -> change(r, "microphone_open", true));
        server.post("/classroom/media/equipment/v2/close_one_microphone/", r -> change(r, "microphone_open", false));
        server.post("/classroom/media/equipment/v2/open_one_camera/", r -> change(r, "camera_open", true));
        server.post("/classroom/media/equipment/v2/close_one_camera/", r -> change(r, "camera_open", false));
        server.post("/classroom/media/equipment/v2/update_microphone_auth/", r -> auth(r, "microphone_auth"));
        server.post("/classroom/media/equipment/v2/update_camera_auth/", r -> auth(r, "camera_auth"));
        server.post("/classroom/tools/student_list/v2/get_user_list/", this::userList);
        server.post("/classroom/tools/student_list/v2/get_student_list_by_rules/", this::studentsByRules);
    }

    /** Open or close a device of the target user (1 room_id, 2 target_user_id). */
    private Object change(ApiRequest r, String field, boolean open) throws ApiError {
        ClassroomHandler.Fields request = ClassroomHandler.fields(r);
        ClassroomHandler classroom = ClassroomHandler.of(store);
        JsonObject room = classroom.room(request.str(1));
        String caller = ClassroomHandler.userId(r);
        String target = request.str(2).isEmpty() ? caller : request.str(2);
        if (!caller.equals(target) && !caller.equals(Store.str(room, "teacher_id"))) {
            return new ApiServer.Raw(PROTOBUF, new ClassroomHandler.Proto().varint(1, NOT_GRANTED)
                    .string(2, "only the teacher changes another user's devices").bytes().toByteArray());
        }
        JsonObject row = equipment(room, target);
        synchronized (row) {
            row.addProperty(field, open);
            row.addProperty(field.startsWith("microphone") ? "push_audio" : "push_video", open);
            row.addProperty("version", Store.lng(row, "version") + 1);
        }
        changed(classroom, room, row);
        return new ApiServer.Raw(PROTOBUF, new ClassroomHandler.Proto().varint(1, SUCCESS).string(2, "").bytes().toByteArray());
    }

    /** The caller's permission for a device (1 room_id, 2 has_auth). */
    private Object auth(ApiRequest r, String field) throws ApiError {
        ClassroomHandler.Fields request = ClassroomHandler.fields(r);
        ClassroomHandler classroom = ClassroomHandler.of(store);
        JsonObject room = classroom.room(request.str(1));
        JsonObject row = equipment(room, ClassroomHandler.userId(r));
        synchronized (row) {
            row.addProperty(field, request.varint(2) != 0);
            row.addProperty("version", Store.lng(row, "version") + 1);
        }
        changed(classroom, room, row);
        return new ApiServer.Raw(PROTOBUF, new ClassroomHandler.Proto().varint(1, SUCCESS).string(2, "").bytes().toByteArray());
    }

    /** The room's users (GetUserListRequest 1 room_id, 2 offset, 3 limit) as UserAttr items. */
    private Object userList(ApiRequest r) throws ApiError {
        ClassroomHandler.Fields request = ClassroomHandler.fields(r);
        JsonObject room = ClassroomHandler.of(store).room(request.str(1));
        List<JsonObject> users = members.where(m -> Store.lng(m, "room_id") == Store.lng(room, "room_id"));
        long offset = request.varint(2);
        long limit = request.has(3) ? request.varint(3) : 20;
        List<JsonObject> page = slice(users, offset, limit);
        ClassroomHandler.Proto answer = new ClassroomHandler.Proto().varint(1, SUCCESS).string(2, "");
        for (JsonObject member : page) {
            JsonObject row = equipment(room, Store.str(member, "user_id"));
            answer.message(3, new ClassroomHandler.Proto().message(3, microphone(row)).message(4, camera(row))
                    .string(13, nickname(member)).bool(17, true).string(19, Store.str(member, "user_id")));
        }
        answer.varint(4, users.size()).varint(5, users.size()).bool(6, offset + page.size() < users.size());
        return new ApiServer.Raw(PROTOBUF, answer.bytes().toByteArray());
    }

    /**
     * The room's users by rules (GetStudentListByRulesRequest 1 room_id, 2 filter_rules {1 option},
     * 4 list_num, 5 extra_data_type): the room's members but its teacher are its online students (a member's row goes
     * on exit), the latest entered first; the server keeps no raised hands, stage or private chats,
     * so a rule on those matches no user. At most list_num users as UserAttr items, and for each
     * extra data type asked for (1 online, 2 total users) the room's member count.
     */
    private Object studentsByRules(ApiRequest r) throws ApiError {
        ClassroomHandler.Fields request = ClassroomHandler.fields(r);
        JsonObject room = ClassroomHandler.of(store).room(request.str(1));
        List<JsonObject> users = new ArrayList<>(members.where(m -> Store.lng(m, "room_id") == Store.lng(room, "room_id")
                && !Store.str(m, "user_id").equals(Store.str(room, "teacher_id"))));
        Collections.reverse(users);
        int memberCount = users.size();
        ClassroomHandler.Proto answer = new ClassroomHandler.Proto().varint(1, SUCCESS).string(2, "");
        try {
            for (ClassroomHandler.Fields rule : request.messages(2)) {
                if (rule.varint(1) > 1) {
                    users.clear();
                }
            }
            for (JsonObject member : slice(users, 0, request.has(4) ? request.varint(4) : 20)) {
                JsonObject row = equipment(room, Store.str(member, "user_id"));
                answer.message(3, new ClassroomHandler.Proto().message(3, microphone(row)).message(4, camera(row))
                        .string(13, nickname(member)).bool(17, true).string(19, Store.str(member, "user_id")));
            }
            for (long type : request.varints(5)) {
                answer.message(4, new ClassroomHandler.Proto().varint(1, type).varint(2, memberCount));
            }
        } catch (IOException e) {
            throw ApiError.badParam("body");
        }
        return new ApiServer.Raw(PROTOBUF, answer.bytes().toByteArray());
    }

    /** The member's nickname: its own, else the name of the user's profile, else none. */
    private String nickname(JsonObject member) {
        String own = Store.str(member, "nickname");
        String userId = Store.str(member, "user_id");
        if (own != null || !userId.matches("\\d+")) {
            return own == null ? "" : own;
        }
        JsonObject profile = users().get(Long.parseLong(userId));
        return profile == null || Store.str(profile, "name") == null ? "" : Store.str(profile, "name");
    }

    /** The user's devices: closed and not pushing until opened, permitted until they report otherwise. */
    private JsonObject equipment(JsonObject room, String userId) {
        synchronized (equipment) {
            List<JsonObject> found = equipment.where(e -> Store.lng(e, "room_id") == Store.lng(room, "room_id")
                    && userId.equals(Store.str(e, "user_id")));
            if (!found.isEmpty()) {
                return found.get(0);
            }
            JsonObject row = new JsonObject();
            row.addProperty("room_id", Store.lng(room, "room_id"));
            row.addProperty("user_id", userId);
            row.addProperty("microphone_open", false);
            row.addProperty("camera_open", false);
            row.addProperty("push_audio", false);
            row.addProperty("push_video", false);
            row.addProperty("microphone_auth", true);
            row.addProperty("camera_auth", true);
            row.addProperty("version", 0);
            return equipment.insert(row);
        }
    }

    private void changed(ClassroomHandler classroom, JsonObject room, JsonObject row) {
        String userId = Store.str(row, "user_id");
        ClassroomHandler.Proto state = new ClassroomHandler.Proto().varint(1, Store.lng(row, "version"))
                .string(2, String.valueOf(Store.lng(room, "room_id"))).string(3, userId)
                .message(4, camera(row)).message(5, microphone(row)).varint(10, System.currentTimeMillis());
        classroom.send(room, "user_state", state.bytes().toByteArray(), userId);
        ClassroomHandler.Proto status = new ClassroomHandler.Proto()
                .message(3, equipmentStatus(row, "microphone_open", "push_audio", "microphone_auth"))
                .message(4, equipmentStatus(row, "camera_open", "push_video", "camera_auth"));
        ClassroomHandler.Proto entry = new ClassroomHandler.Proto().string(1, userId).message(2, status);
        classroom.send(room, "student_list", new ClassroomHandler.Proto().message(2, entry).bytes().toByteArray());
    }

    /** EquipmentStatus: 8 is_open, 9 enable_push, 10 has_auth. */
    private static ClassroomHandler.Proto equipmentStatus(JsonObject row, String open, String push, String auth) {
        return new ClassroomHandler.Proto().bool(8, bool(row, open)).bool(9, bool(row, push)).bool(10, bool(row, auth));
    }

    /** UserMicrophoneState: 1 microphone_open, 2 enable_push_audio, 3 has_auth, 4 device_exist, 10 version. */
    private static ClassroomHandler.Proto microphone(JsonObject row) {
        return new ClassroomHandler.Proto().bool(1, bool(row, "microphone_open")).bool(2, bool(row, "push_audio"))
                .bool(3, bool(row, "microphone_auth")).bool(4, true).varint(10, Store.lng(row, "version"));
    }

    /** UserCameraState: 1 camera_open, 2 enable_push_video, 3 has_auth, 4 device_exist, 10 version. */
    private static ClassroomHandler.Proto camera(JsonObject row) {
        return new ClassroomHandler.Proto().bool(1, bool(row, "camera_open")).bool(2, bool(row, "push_video"))
                .bool(3, bool(row, "camera_auth")).bool(4, true).varint(10, Store.lng(row, "version"));
    }

    private static boolean bool(JsonObject row, String field) {
        return row.has(field) && row.get(field).getAsBoolean();
    }
}
