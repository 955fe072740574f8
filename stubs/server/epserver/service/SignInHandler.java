package epserver.service;

import com.google.gson.JsonObject;

import java.util.List;

import epserver.ApiError;
import epserver.ApiRequest;
import epserver.ApiServer;
import epserver.ServiceHandler;
import epserver.Store;

/**
 * The classroom's sign-in (protobuf by tag, as in ClassroomHandler): a user signs in to a room
 * once while the teacher has sign-in open (the "sign" field of the room's fsm in status SignOn);
 * each sign-in is a row of the store's "classroom_sign" table, and the room's channel gets the
 * new count and list of who signed ("sign_statistic": SignStatistic 1 sign_cnt, 2 items).
 */
public final class SignInHandler extends ServiceHandler {
    private static final String PROTOBUF = "application/x-protobuf";
    private static final int SUCCESS = 0;
    private static final int SERVER_ERROR = 1001;
    private static final int SIGN_ON = 42;
    private static final int SIGN_NORMAL = 1;

    private Store.Table signs;

    @Override
    protected void routes(ApiServer server) {
        signs = store.table("classroom_sign", "sign_id");
        server.post("/classroom/tools/sign/v1/submit/", this::submit);
        server.post("/classroom/tools/sign/v1/user_sign_record/", this::record);
    }

    private Object submit(ApiRequest r) throws ApiError {
        ClassroomHandler.Fields request = ClassroomHandler.fields(r);
        ClassroomHandler classroom = ClassroomHandler.of(store);
        JsonObject room = classroom.room(request.str(1));
        String userId = ClassroomHandler.userId(r);
        if (ClassroomHandler.fieldStatus(room, "sign") != SIGN_ON) {
            return error("sign-in is not open");
        }
        long type = request.has(3) ? request.varint(3) : SIGN_NORMAL;
        if (find(room, userId) == null) {
            JsonObject row = new JsonObject();
            row.addProperty("room_id", Store.lng(room, "room_id"));
            row.addProperty("user_id", userId);
            row.addProperty("sign_type", type);
            row.addProperty("sign_time", System.currentTimeMillis());
            signs.insert(row);
            List<JsonObject> all = signs.where(s -> Store.lng(s, "room_id") == Store.lng(room, "room_id"));
            ClassroomHandler.Proto statistic = new ClassroomHandler.Proto().varint(1, all.size());
            for (JsonObject sign : all) {
                statistic.message(2, new ClassroomHandler.Proto().string(1, Store.str(sign, "user_id"))
                        .varint(3, Store.lng(sign, "sign_time")));
            }
            classroom.send(room, "sign_statistic", statistic.bytes().toByteArray());
        }
        ClassroomHandler.Proto answer = new ClassroomHandler.Proto().varint(1, SUCCESS).string(2, "").varint(5, type);
        return new ApiServer.Raw(PROTOBUF, answer.bytes().toByteArray());
    }

    private Object record(ApiRequest r) throws ApiError {
        ClassroomHandler.Fields request = ClassroomHandler.fields(r);
        JsonObject room = ClassroomHandler.of(store).room(request.str(1));
        JsonObject sign = find(room, ClassroomHandler.userId(r));
        ClassroomHandler.Proto answer = new ClassroomHandler.Proto().varint(1, SUCCESS).string(2, "").bool(3, sign != null)
                .varint(4, sign != null ? Store.lng(sign, "sign_type") : SIGN_NORMAL);
        return new ApiServer.Raw(PROTOBUF, answer.bytes().toByteArray());
    }

    private JsonObject find(JsonObject room, String userId) {
        List<JsonObject> found = signs.where(s -> Store.lng(s, "room_id") == Store.lng(room, "room_id")
                && userId.equals(Store.str(s, "user_id")));
        return found.isEmpty() ? null : found.get(0);
    }

    private static ApiServer.Raw error(String tips) {
        return new ApiServer.Raw(PROTOBUF, new ClassroomHandler.Proto().varint(1, SERVER_ERROR).string(2, tips).bytes().toByteArray());
    }
}
