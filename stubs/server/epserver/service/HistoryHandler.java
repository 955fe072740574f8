package epserver.service;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import epserver.ApiError;
import epserver.ApiServer;
import epserver.ServiceHandler;
import epserver.Store;

/**
 * HistoryApiService: play records reported as a JSON list of objects with a lesson_id; the list
 * gives the lessons last played, latest first, one entry a lesson.
 */
public final class HistoryHandler extends ServiceHandler {
    @Override
    protected void routes(ApiServer server) {
        Store.Table history = store.table("play_history", "record_id");
        server.post("/ep/history/report_play_records/", r -> {
            for (JsonObject record : r.objects("records")) {
                JsonObject row = record.deepCopy();
                long lessonId = Store.lng(row, "lesson_id");
                if (lessonId <= 0) {
                    throw ApiError.badParam("records");
                }
                history.remove(h -> Store.lng(h, "lesson_id") == lessonId && Store.lng(h, "user_id") == USER_ID);
                row.remove("record_id");
                row.addProperty("user_id", USER_ID);
                row.addProperty("report_time", now());
                history.insert(row);
            }
            List<JsonObject> cards = store.table("punch_card", "punch_card_id").where(c -> Store.lng(c, "user_id") == USER_ID);
            return obj("punch_card_detail", cards.isEmpty() ? null : cards.get(cards.size() - 1));
        });
        server.get("/ep/history/list/", r -> {
            List<JsonObject> cells = new ArrayList<>();
            for (JsonObject h : history.where(h -> Store.lng(h, "user_id") == USER_ID)) {
                JsonObject lesson = lessons().get(Store.lng(h, "lesson_id"));
                cells.add(0, lessonCell(lesson != null ? lesson : obj("lesson_id", Store.lng(h, "lesson_id"), "course_id", Store.lng(h, "course_id"))));
            }
            return obj("data_list", array(slice(cells, r.lng("cursor", 0), r.lng("count", 20))));
        });
    }
}
