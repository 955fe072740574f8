package epserver.service;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;

import epserver.ApiError;
import epserver.ApiRequest;
import epserver.ApiServer;
import epserver.ServiceHandler;
import epserver.Store;

/**
 * The classroom's feedback (protobuf by tag, as in ClassroomHandler): the problem types a user may
 * pick are rows of the store's "classroom_feedback_problem_type" table (app_id, problem_type_id,
 * name); a submitted feedback (v1 or v2) is a row of "classroom_feedback" and is answered with the
 * message that names it. The app's feedback service's post_message is a row of "app_feedback".
 */
public final class FeedbackHandler extends ServiceHandler {
    private static final String PROTOBUF = "application/x-protobuf";
    private static final int SUCCESS = 0;

    private Store.Table types;
    private Store.Table feedbacks;
    private Store.Table appFeedbacks;

    @Override
    protected void routes(ApiServer server) {
        types = store.table("classroom_feedback_problem_type", "problem_type_id");
        feedbacks = store.table("classroom_feedback", "feedback_id");
        server.post("/classroom/tools/feedback/v1/problem_type_list/", this::problemTypes);
        server.post("/classroom/tools/feedback/v1/submit_feedback/", r -> submit(r, false));
        server.post("/classroom/tools/feedback/v2/submit_feedback/", r -> submit(r, true));
        appFeedbacks = store.table("app_feedback", "feedback_id");
        server.post("/feedback/2/post_message/", this::postMessage);
    }

    /**
     * The app's feedback service (form: content, contact, appkey, from, extra_params): the feedback
     * is a row of "app_feedback"; the answer is its own JSON (err_code, message, feedback_id).
     */
    private Object postMessage(ApiRequest r) throws ApiError {
        JsonObject row = new JsonObject();
        row.addProperty("content", r.requireStr("content"));
        for (String field : new String[] {"contact", "appkey", "from", "extra_params"}) {
            row.addProperty(field, r.str(field) == null ? "" : r.str(field));
        }
        row.addProperty("user_id", USER_ID);
        JsonObject saved = appFeedbacks.insert(row);
        JsonObject answer = new JsonObject();
        answer.addProperty("err_code", SUCCESS);
        answer.addProperty("message", "success");
        answer.addProperty("feedback_id", Store.lng(saved, "feedback_id"));
        return new ApiServer.Raw("application/json", answer.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** GetProblemTypeListRequest: 1 app_id; the answer: 1 err_no, 2 err_tips, 3 ProblemType (1 type_id, 2 type_name, 3 enable_selected). */
    private Object problemTypes(ApiRequest r) throws ApiError {
        long appId = ClassroomHandler.fields(r).varint(1);
        ClassroomHandler.Proto answer = new ClassroomHandler.Proto().varint(1, SUCCESS).string(2, "");
        for (JsonObject type : types.where(t -> Store.lng(t, "app_id") == appId)) {
            answer.message(3, new ClassroomHandler.Proto().varint(1, Store.lng(type, "problem_type_id"))
                    .string(2, Store.str(type, "name")).bool(3, true));
        }
        return new ApiServer.Raw(PROTOBUF, answer.bytes().toByteArray());
    }

    /**
     * SubmitFeedbackRequest(V2): 1 app_id, 2 room_id, 3 problem_type_id_list, 4 problem_desc; the
     * answer: 1 err_no, 2 err_tips, 3 message.
     */
    private Object submit(ApiRequest r, boolean v2) throws ApiError {
        ClassroomHandler.Fields request = ClassroomHandler.fields(r);
        JsonObject row = new JsonObject();
        row.addProperty("app_id", request.varint(1));
        row.addProperty("room_id", request.str(2));
        row.addProperty("user_id", ClassroomHandler.userId(r));
        row.addProperty("problem_desc", request.str(4));
        row.addProperty("version", v2 ? 2 : 1);
        JsonArray problems = new JsonArray();
        try {
            List<Long> ids = request.varints(3);
            ids.forEach(problems::add);
        } catch (IOException e) {
            throw ApiError.badParam("problem_type_id_list");
        }
        row.add("problem_type_id_list", problems);
        JsonObject saved = feedbacks.insert(row);
        String message = "feedback " + Store.lng(saved, "feedback_id") + " received";
        ClassroomHandler.Proto answer = new ClassroomHandler.Proto().varint(1, SUCCESS).string(2, "").string(3, message);
        return new ApiServer.Raw(PROTOBUF, answer.bytes().toByteArray());
    }
}
