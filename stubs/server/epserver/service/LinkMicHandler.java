package epserver.service;

import com.google.gson.JsonObject;

import java.util.List;

import epserver.ApiError;
import epserver.ApiRequest;
import epserver.ApiServer;
import epserver.ServiceHandler;
import epserver.Store;

/**
 * The classroom's mic link applications (protobuf by tag, as in ClassroomHandler): while the
 * teacher has the mic link open (the "link_mic" field of the room's fsm in status LinkMicOn), a user
 * applies once for it (ApplyLinkMicRequest 1 room_id, 2 link_mic_id) and gets their rank among the
 * applicants; withdrawing takes the application back. Applications are rows of the store's
 * "classroom_link_mic_apply" table.
 */
public final class LinkMicHandler extends ServiceHandler {
    private static final String PROTOBUF = "application/x-protobuf";
    private static final int SUCCESS = 0;
    private static final int SERVER_ERROR = 1001;
    private static final int LINK_MIC_ON = 72;

    private Store.Table applies;

    @Override
    protected void routes(ApiServer server) {
        applies = store.table("classroom_link_mic_apply", "apply_id");
        server.post("/classroom/media/link_mic/v1/apply/", this::apply);
        server.post("/classroom/media/link_mic/v1/unapply/", r -> {
            ClassroomHandler.Fields request = ClassroomHandler.fields(r);
            JsonObject room = ClassroomHandler.of(store).room(request.str(1));
            String userId = ClassroomHandler.userId(r);
            applies.remove(a -> Store.lng(a, "room_id") == Store.lng(room, "room_id") && userId.equals(Store.str(a, "user_id"))
                    && request.str(2).equals(Store.str(a, "link_mic_id")));
            return new ApiServer.Raw(PROTOBUF, new ClassroomHandler.Proto().varint(1, SUCCESS).string(2, "").bytes().toByteArray());
        });
    }

    /** ApplyLinkMicResponse: 1 err_no, 2 err_tips, 3 rank. */
    private Object apply(ApiRequest r) throws ApiError {
        ClassroomHandler.Fields request = ClassroomHandler.fields(r);
        JsonObject room = ClassroomHandler.of(store).room(request.str(1));
        String linkMicId = request.str(2);
        String userId = ClassroomHandler.userId(r);
        if (ClassroomHandler.fieldStatus(room, "link_mic") != LINK_MIC_ON) {
            return new ApiServer.Raw(PROTOBUF, new ClassroomHandler.Proto().varint(1, SERVER_ERROR)
                    .string(2, "the mic link is not open").bytes().toByteArray());
        }
        List<JsonObject> all = applies.where(a -> Store.lng(a, "room_id") == Store.lng(room, "room_id")
                && linkMicId.equals(Store.str(a, "link_mic_id")));
        int rank = all.size() + 1;
        for (int i = 0; i < all.size(); i++) {
            if (userId.equals(Store.str(all.get(i), "user_id"))) {
                rank = i + 1;
            }
        }
        if (rank > all.size()) {
            JsonObject row = new JsonObject();
            row.addProperty("room_id", Store.lng(room, "room_id"));
            row.addProperty("user_id", userId);
            row.addProperty("link_mic_id", linkMicId);
            applies.insert(row);
        }
        return new ApiServer.Raw(PROTOBUF, new ClassroomHandler.Proto().varint(1, SUCCESS).string(2, "").varint(3, rank).bytes().toByteArray());
    }
}
