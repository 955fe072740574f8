package epserver.service;

import com.google.gson.JsonObject;

import java.util.UUID;

import epserver.ApiError;
import epserver.ApiServer;
import epserver.ServiceHandler;
import epserver.Store;

/**
 * RoomApiService: live rooms of the store ("room" rows: room_id, course_id, teacher_id,
 * room_name, live_on, start_time, allow_trial). Entering one takes a token made here and kept
 * ("room_token"); a room of a course needs the course bought, a replay a room no longer live.
 */
public final class RoomHandler extends ServiceHandler {
    private Store.Table rooms;
    private Store.Table tokens;

    @Override
    protected void routes(ApiServer server) {
        rooms = store.table("room", "room_id");
        tokens = store.table("room_token", "token_id");
        server.post("/ep/room/convenient_live/auth/", r -> obj("token", token(rooms.require(r.requireLong("room_id"), "room"), "auth")));
        server.get("/ep/room/token/gen/", r -> {
            JsonObject room = rooms.require(r.requireLong("room_id"), "room");
            requireBought(room);
            return obj("token", token(room, "live"), "user_id", String.valueOf(USER_ID));
        });
        server.get("/ep/room/token/replay/", r -> {
            JsonObject room = rooms.require(r.requireLong("room_id"), "room");
            requireBought(room);
            if (live(room)) {
                throw new ApiError(ApiError.DENIED, "room is still live");
            }
            return obj("token", token(room, "replay"), "user_id", String.valueOf(USER_ID));
        });
        server.get("/ep/room/token/trial/", r -> {
            JsonObject room = rooms.require(r.requireLong("room_id"), "room");
            if (!(room.has("allow_trial") && room.get("allow_trial").getAsBoolean())) {
                throw new ApiError(ApiError.DENIED, "room has no trial");
            }
            return obj("token", token(room, "trial"), "user_id", String.valueOf(USER_ID));
        });
        server.get("/ep/room/board/upload_pic/", r -> {
            JsonObject room = rooms.require(r.requireLong("room_id"), "room");
            if (Store.lng(room, "teacher_id") != USER_ID) {
                throw new ApiError(ApiError.DENIED, "not the room's teacher");
            }
            room.addProperty("board_pic_uris", (room.has("board_pic_uris") ? Store.str(room, "board_pic_uris") + "," : "") + r.requireStr("pic_uris"));
            return new JsonObject();
        });
        server.get("/ep/room/convenient_live/info/", r -> {
            JsonObject room = rooms.require(r.requireLong("room_id"), "room");
            long roomId = Store.lng(room, "room_id");
            long entered = tokens.where(t -> Store.lng(t, "room_id") == roomId).size();
            long watching = tokens.where(t -> Store.lng(t, "room_id") == roomId).stream().map(t -> Store.lng(t, "user_id")).distinct().count();
            return obj("room_id", roomId, "live_on", live(room), "room_name", Store.str(room, "room_name"),
                    "teacher_info", user(Store.lng(room, "teacher_id")), "num_enter_person_times", entered,
                    "num_watching_users", live(room) ? watching : 0,
                    "duration", live(room) && Store.lng(room, "start_time") > 0 ? now() - Store.lng(room, "start_time") : 0,
                    "num_comments", r.bool("need_num_comments", false) ? store.table("comment", "comment_id")
                            .where(c -> Store.lng(c, "room_id") == roomId).size() : 0,
                    "close_reason", Store.str(room, "close_reason"));
        });
    }

    private static boolean live(JsonObject room) {
        return room.has("live_on") && room.get("live_on").getAsBoolean();
    }

    private void requireBought(JsonObject room) throws ApiError {
        long courseId = Store.lng(room, "course_id");
        if (courseId != 0 && !paidCourseIds().contains(courseId)) {
            throw new ApiError(ApiError.DENIED, "course not bought");
        }
    }

    private String token(JsonObject room, String kind) {
        String token = UUID.randomUUID().toString();
        tokens.insert(obj("room_id", Store.lng(room, "room_id"), "user_id", USER_ID, "kind", kind, "token", token, "time", now()));
        return token;
    }
}
