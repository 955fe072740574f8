package epserver.service;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import epserver.ApiServer;
import epserver.ServiceHandler;
import epserver.Store;

/**
 * OperatorPresentApiService: present tasks ("present_task" rows: task_id, course_ids, end_time)
 * give their courses free; receiving one makes a free order for the user.
 */
public final class OperatorPresentHandler extends ServiceHandler {
    private static final int RECEIVED = 1;
    private static final int CANNOT = 2;
    private static final int REASON_NOT_IN_TASK = 1;
    private static final int REASON_ALREADY_OWNED = 2;
    private static final int REASON_ENDED = 3;

    @Override
    protected void routes(ApiServer server) {
        Store.Table tasks = store.table("present_task", "task_id");
        server.get("/ep/operator_present/search_present_course/", r -> {
            JsonObject task = tasks.require(r.requireLong("task_id"), "present task");
            long courseId = r.requireLong("course_id");
            return obj("course_id", courseId, "can_receive", reason(task, courseId) == 0, "cannot_receive_reason", reason(task, courseId),
                    "cell_data", courses().get(courseId) == null ? null : courseCell(courses().get(courseId)));
        });
        server.post("/ep/operator_present/receive_course/", r -> {
            JsonObject task = tasks.require(r.requireLong("task_id"), "present task");
            List<JsonObject> results = new ArrayList<>();
            for (long courseId : r.longs("course_ids")) {
                int reason = reason(task, courseId);
                if (reason == 0) {
                    TradeHandler.freeOrder(store, courseId, "present:" + Store.lng(task, "task_id"));
                }
                JsonObject course = courses().get(courseId);
                results.add(obj("course_id", courseId, "receive_status", reason == 0 ? RECEIVED : CANNOT, "cannot_receive_reason", reason,
                        "cell_data", course == null ? null : courseCell(course)));
            }
            return obj("receive_result", array(results));
        });
    }

    private int reason(JsonObject task, long courseId) {
        boolean inTask = false;
        for (var id : task.getAsJsonArray("course_ids")) {
            inTask |= id.getAsLong() == courseId;
        }
        if (!inTask) {
            return REASON_NOT_IN_TASK;
        }
        if (Store.lng(task, "end_time") > 0 && Store.lng(task, "end_time") < now()) {
            return REASON_ENDED;
        }
        return paidCourseIds().contains(courseId) ? REASON_ALREADY_OWNED : 0;
    }
}
