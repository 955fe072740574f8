package epserver.service;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.Base64;
import java.util.List;

import epserver.ApiError;
import epserver.ApiRequest;
import epserver.ApiServer;
import epserver.ServiceHandler;
import epserver.Store;

/**
 * The classroom's courseware (protobuf by tag, as in ClassroomHandler). The teacher's console puts
 * a room's courseware (Courseware messages: 1 courseware_id, 2 page_list, ..., kept as rows of the
 * store's "classroom_courseware" table; a courseware put again under its id replaces the first);
 * the room's clients get them all with get_room_courseware, the first put being the default.
 */
public final class CoursewareHandler extends ServiceHandler {
    private static final String PROTOBUF = "application/x-protobuf";
    private static final int SUCCESS = 0;

    private Store.Table coursewares;

    @Override
    protected void routes(ApiServer server) {
        coursewares = store.table("classroom_courseware", "row_id");
        server.post("/classroom/courseware/page/v1/teacher/put_courseware/", this::putCourseware);
        server.post("/classroom/courseware/page/v1/get_room_courseware/", this::roomCourseware);
    }

    /** The teacher's console puts a courseware in a room (?room_id=, body: the Courseware). */
    private Object putCourseware(ApiRequest r) throws ApiError {
        JsonObject room = ClassroomHandler.of(store).room(r.str("room_id"));
        if (!ClassroomHandler.userId(r).equals(Store.str(room, "teacher_id"))) {
            throw new ApiError(ApiError.DENIED, "not the room's teacher");
        }
        String coursewareId;
        try {
            coursewareId = new ClassroomHandler.Fields(r.body).str(1);
        } catch (IOException e) {
            throw ApiError.badParam("body");
        }
        if (coursewareId == null || coursewareId.isEmpty()) {
            throw ApiError.badParam("courseware_id");
        }
        synchronized (this) {
            for (JsonObject old : coursewaresOf(room)) {
                if (coursewareId.equals(Store.str(old, "courseware_id"))) {
                    old.addProperty("courseware", Base64.getEncoder().encodeToString(r.body));
                    return ok();
                }
            }
            JsonObject row = new JsonObject();
            row.addProperty("room_id", Store.lng(room, "room_id"));
            row.addProperty("courseware_id", coursewareId);
            row.addProperty("courseware", Base64.getEncoder().encodeToString(r.body));
            coursewares.insert(row);
        }
        return ok();
    }

    /** GetRoomCoursewareRequest (1 room_id) -> 1 err_no, 2 err_tips, 3 courseware_list, 4 default_courseware_id. */
    private Object roomCourseware(ApiRequest r) throws ApiError {
        JsonObject room = ClassroomHandler.of(store).room(ClassroomHandler.fields(r).str(1));
        ClassroomHandler.Proto answer = new ClassroomHandler.Proto().varint(1, SUCCESS).string(2, "");
        List<JsonObject> list = coursewaresOf(room);
        for (JsonObject courseware : list) {
            answer.bytes(3, Base64.getDecoder().decode(Store.str(courseware, "courseware")));
        }
        answer.string(4, list.isEmpty() ? "" : Store.str(list.get(0), "courseware_id"));
        return new ApiServer.Raw(PROTOBUF, answer.bytes().toByteArray());
    }

    private List<JsonObject> coursewaresOf(JsonObject room) {
        return coursewares.where(c -> Store.lng(c, "room_id") == Store.lng(room, "room_id"));
    }

    private static Object ok() {
        return new ApiServer.Raw(PROTOBUF, new ClassroomHandler.Proto().varint(1, SUCCESS).bytes().toByteArray());
    }
}
