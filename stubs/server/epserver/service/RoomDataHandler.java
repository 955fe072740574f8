package epserver.service;

import com.google.gson.JsonObject;

import epserver.ApiError;
import epserver.ApiRequest;
import epserver.ApiServer;
import epserver.ServiceHandler;
import epserver.Store;

/**
 * The classroom's room statistics (protobuf by tag, as in ClassroomHandler): each upload of a
 * user's stay (RoomDataUploadRequest: 1 room_id, 2 user_id, 3 upload_type, 4 user_role,
 * 5 event_type, 6 current_timestamp, 7 last_timestamp, 9 online_status) is a row of the store's
 * "classroom_room_data" table; the answer (1 err_no, 2 err_tips, 3 interval) gives the seconds to
 * the next heartbeat: the room's "room_data_interval", 30 where it has none.
 */
public final class RoomDataHandler extends ServiceHandler {
    private static final String PROTOBUF = "application/x-protobuf";
    private static final int SUCCESS = 0;
    private static final int DEFAULT_INTERVAL = 30;

    private Store.Table uploads;

    @Override
    protected void routes(ApiServer server) {
        uploads = store.table("classroom_room_data", "upload_id");
        server.post("/classroom/room/v1/upload_room_data/", this::upload);
    }

    private Object upload(ApiRequest r) throws ApiError {
        ClassroomHandler.Fields request = ClassroomHandler.fields(r);
        JsonObject room = ClassroomHandler.of(store).room(request.str(1));
        JsonObject row = new JsonObject();
        row.addProperty("room_id", request.str(1));
        row.addProperty("user_id", request.str(2));
        row.addProperty("upload_type", request.varint(3));
        row.addProperty("user_role", request.varint(4));
        row.addProperty("event_type", request.varint(5));
        row.addProperty("current_timestamp", request.varint(6));
        row.addProperty("last_timestamp", request.varint(7));
        row.addProperty("online_status", request.varint(9));
        uploads.insert(row);
        long interval = room.has("room_data_interval") ? Store.lng(room, "room_data_interval") : DEFAULT_INTERVAL;
        ClassroomHandler.Proto answer = new ClassroomHandler.Proto().varint(1, SUCCESS).string(2, "").varint(3, interval);
        return new ApiServer.Raw(PROTOBUF, answer.bytes().toByteArray());
    }
}
