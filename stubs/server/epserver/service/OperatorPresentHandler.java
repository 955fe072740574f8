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
    // The client's ReceivePresentFailedReason: Expired 2, Removed 3, Purchased 4.
    private static final int REASON_NOT_IN_TASK = 3;
    private static final int REASON_ALREADY_OWNED = 4;
    private static final int REASON_ENDED = 2;

    @Override
    protected void routes(ApiServer server) {
        Store.Table tasks = store.table("present_task", "task_id");
        // The task's gift courses (only course_id's when it is sent) as the dialog reads them:
        // {operator_present_data: [present content], present_type} ("present_type" row field, 0 all, 1 one of them).
        server.get("/ep/operator_present/search_present_course/", r -> {
            JsonObject task = tasks.require(r.requireLong("task_id"), "present task");
            long only = r.lng("course_id", 0);
            List<JsonObject> present = new ArrayList<>();
            for (var id : task.getAsJsonArray("course_ids")) {
                long courseId = id.getAsLong();
                JsonObject course = courses().get(courseId);
                if ((only != 0 && only != courseId) || course == null) {
                    continue;
                }
                present.add(obj("sku_id", courseId, "can_receive", reason(task, courseId) == 0, "cannot_receive_reason", reason(task, courseId),
                        "cell_data", courseCell(course), "price", Store.lng(course, "price"), "receive_dealine", Store.lng(task, "end_time")));
            }
            return obj("operator_present_data", array(present), "present_type", Store.lng(task, "present_type"));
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
