package epserver.service;

import com.google.gson.JsonObject;

import java.util.List;

import epserver.ApiError;
import epserver.ApiServer;
import epserver.ServiceHandler;
import epserver.Store;

/**
 * StudyReportApiService: the next lesson of the user's courses for the study home page, the
 * devices the user reports, and a live lesson's report from the link-mic records reported for it.
 */
public final class StudyReportHandler extends ServiceHandler {
    @Override
    protected void routes(ApiServer server) {
        Store.Table devices = store.table("device_info", "user_id");
        Store.Table linkMics = store.table("link_mic", "link_mic_id");
        server.get("/ep/study/home_page_entrance/", r -> {
            JsonObject next = null;
            for (long courseId : paidCourseIds()) {
                for (JsonObject lesson : lessonsOf(courseId)) {
                    long start = Store.lng(lesson, "start_time");
                    if (start >= now() && (next == null || start < Store.lng(next, "start_time"))) {
                        next = lesson;
                    }
                }
            }
            return obj("data", next == null ? null : lessonCell(next));
        });
        server.post("/ep/study/report_device_info/", r -> {
            devices.remove(d -> Store.lng(d, "user_id") == USER_ID);
            devices.insert(obj("user_id", USER_ID, "camera_status", r.integer("camera_status", 0), "camera_name", r.str("camera_name"),
                    "speaker_status", r.integer("speaker_status", 0), "speaker_name", r.str("speaker_name"),
                    "microphone_status", r.integer("microphone_status", 0), "microphone_name", r.str("microphone_name"),
                    "cpu", r.str("cpu"), "ram", r.str("ram"), "time", now()));
            return new JsonObject();
        });
        server.post("/ep/study/report_link_mic/", r -> {
            long lessonId = r.requireLong("lesson_id");
            for (JsonObject item : r.objects("link_mic_list")) {
                JsonObject row = item.deepCopy();
                row.addProperty("lesson_id", lessonId);
                row.addProperty("user_id", USER_ID);
                linkMics.insert(row);
            }
            return new JsonObject();
        });
        server.get("/ep/study/live/study_report/", r -> {
            JsonObject lesson = lessons().require(Long.parseLong(r.requireStr("lesson_id_str")), "lesson");
            long courseId = Store.lng(lesson, "course_id");
            if (!paidCourseIds().contains(courseId)) {
                throw new ApiError(ApiError.DENIED, "course not bought");
            }
            JsonObject last = null;
            if (r.bool("need_last_lesson_stats", false)) {
                List<JsonObject> all = lessonsOf(courseId);
                int index = all.indexOf(lesson);
                last = index > 0 ? report(all.get(index - 1), linkMics) : null;
            }
            JsonObject course = courses().get(courseId);
            return obj("student", user(USER_ID), "teacher", course != null && course.has("main_teacher") ? course.get("main_teacher") : null,
                    "cur_lesson_stats", report(lesson, linkMics), "last_lesson_stats", last);
        });
    }

    private static JsonObject report(JsonObject lesson, Store.Table linkMics) {
        long lessonId = Store.lng(lesson, "lesson_id");
        return obj("lesson_info", lesson, "link_mic_stats", array(linkMics.where(m -> Store.lng(m, "lesson_id") == lessonId && Store.lng(m, "user_id") == USER_ID)));
    }
}
