package epserver.service;

import com.google.gson.JsonObject;

import java.util.List;

import epserver.ApiError;
import epserver.ApiRequest;
import epserver.ApiServer;
import epserver.ServiceHandler;
import epserver.Store;

/**
 * CourseService: the store's courses, their lessons (in the order put in), units ("lesson_unit"
 * rows: unit_id, course_id, ...) and the videos of their lessons ("video" rows with a lesson_id),
 * with what the user bought, played and rated.
 */
public final class CourseHandler extends ServiceHandler {
    private static final int CELL_LESSON_UNIT = 17;

    @Override
    protected void routes(ApiServer server) {
        server.get("/ep/course/detail/", r -> obj("course_info", courses().require(r.requireLong("course_id"), "course")));
        server.get("/ep/course/course_detail/", r -> detail(r, "course"));
        server.get("/ep/course/live_course/detail/", r -> detail(r, "live_course"));
        server.get("/ep/course/video_course/detail/", r -> detail(r, "video_course"));
        server.get("/ep/course/rating_control/", r -> {
            long courseId = r.requireLong("course_id");
            courses().require(courseId, "course");
            return obj("can_rating", canRate(courseId), "played_lesson", played(courseId, r.lng("lesson_id", 0)));
        });
        server.get("/ep/course/units/", r -> {
            JsonObject course = courses().require(r.requireLong("course_id"), "course");
            long courseId = Store.lng(course, "course_id");
            return obj("unit_list", array(store.table("lesson_unit", "unit_id").where(u -> Store.lng(u, "course_id") == courseId)),
                    "course_version", Store.lng(course, "version"));
        });
        server.get("/ep/course/lessons/", r -> {
            if (r.has("direction")) {
                // paged by direction around a cursor, as the app's ListDirection numbers it (2: backward)
                return lessonWindow(r, 2);
            }
            long courseId = Store.lng(courses().require(r.requireLong("course_id"), "course"), "course_id");
            JsonObject page = page(map(lessonsOf(courseId), l -> lessonCell(withPlayAuth(l))), r, "data");
            if (r.bool("need_anchor", false)) {
                page.addProperty("anchor_lesson_id", lastPlayed(courseId));
            }
            return page;
        });
        server.get("/ep/course/live_lessons/", r -> lessonWindow(r, 1));
        server.get("/ep/course/video_lessons/", r -> lessonWindow(r, 1));
        server.get("/ep/course/video_lessons/castscreen/", r -> castScreen(r.requireLong("lesson_id")));
        server.get("/ep/course/video_lesson/cast_screen/", r -> castScreen(r.requireLong("lesson_id")));
    }

    private boolean canRate(long courseId) {
        return paidCourseIds().contains(courseId) && store.table("rating", "rating_id")
                .where(x -> Store.lng(x, "course_id") == courseId && Store.lng(x, "user_id") == USER_ID).isEmpty();
    }

    private boolean played(long courseId, long lessonId) {
        return !store.table("play_history", "record_id").where(h -> Store.lng(h, "user_id") == USER_ID
                && (lessonId == 0 ? Store.lng(h, "course_id") == courseId : Store.lng(h, "lesson_id") == lessonId)).isEmpty();
    }

    private long lastPlayed(long courseId) {
        List<JsonObject> played = store.table("play_history", "record_id").where(h -> Store.lng(h, "user_id") == USER_ID
                && lessons().get(Store.lng(h, "lesson_id")) != null && Store.lng(lessons().get(Store.lng(h, "lesson_id")), "course_id") == courseId);
        return played.isEmpty() ? 0 : Store.lng(played.get(played.size() - 1), "lesson_id");
    }

    private JsonObject detail(ApiRequest r, String field) throws ApiError {
        long courseId = r.requireLong("course_id");
        JsonObject course = courses().require(courseId, "course");
        List<JsonObject> selling = goods().where(g -> TradeHandler.courseOf(g) == courseId);
        JsonObject goods = selling.isEmpty() ? null : selling.get(0);
        // the punch card activity's entrance (IncentiveHandler's get_entrance): on for a bought course
        JsonObject incentive = store.table("incentive_config", "config_id").get(1);
        String entrance = incentive == null ? null : Store.str(incentive, "activity_entrance");
        return obj(field, courseCell(course), "goods", goods, "goods_id", goods == null ? 0 : Store.lng(goods, "goods_id"),
                "pay_status", paidCourseIds().contains(courseId) ? 2 : 0, "rating_status", canRate(courseId) ? 1 : 0,
                "activity_entrance", entrance, "enable_activity_entrance", entrance != null && paidCourseIds().contains(courseId));
    }

    /** Lessons from the cursor (a lesson index) forwards, or backwards for the backward direction, around the anchor. */
    private JsonObject lessonWindow(ApiRequest r, int backwardDirection) throws ApiError {
        long courseId = Store.lng(courses().require(r.requireLong("course_id"), "course"), "course_id");
        List<JsonObject> all = lessonsOf(courseId);
        long count = r.lng("count", 20);
        long cursor = r.lng("cursor", 0);
        boolean backward = r.integer("direction", 0) == backwardDirection;
        long from = backward ? Math.max(0, cursor - count) : cursor;
        List<JsonObject> items = slice(all, from, backward ? cursor - from : count);
        long end = from + items.size();
        // the lesson asked for when it is one of the course's, else the last one played
        long asked = r.lng("anchor_lesson_id", 0);
        long anchor = all.stream().anyMatch(l -> Store.lng(l, "lesson_id") == asked) ? asked : lastPlayed(courseId);
        return obj("data", array(withUnits(all, items)),
                "forward_cursor", obj("cursor", end, "has_more", end < all.size()),
                "backward_cursor", obj("cursor", from, "has_more", from > 0), "anchor_lesson_id", anchor,
                "anchor_lesson_id_str", anchor == 0 ? "" : String.valueOf(anchor));
    }

    /** The lesson cells, each unit's ("lesson_unit" row by the lesson's unit_id) cell before its first lesson. */
    private List<JsonObject> withUnits(List<JsonObject> all, List<JsonObject> items) {
        List<JsonObject> cells = new java.util.ArrayList<>();
        for (JsonObject lesson : items) {
            long unitId = Store.lng(lesson, "unit_id");
            int index = all.indexOf(lesson);
            JsonObject unit = unitId == 0 ? null : store.table("lesson_unit", "unit_id").get(unitId);
            if (unit != null && (index == 0 || Store.lng(all.get(index - 1), "unit_id") != unitId)) {
                JsonObject row = unit.deepCopy();
                if (!row.has("children_count")) {
                    row.addProperty("children_count", all.stream().filter(l -> Store.lng(l, "unit_id") == unitId).count());
                }
                cells.add(cell(CELL_LESSON_UNIT, "lesson_unit", row, "unit_id"));
            }
            cells.add(lessonCellWithIds(withPlayAuth(lesson)));
        }
        return cells;
    }

    /**
     * The lesson with what the user may play of it (play_auth_type): 3 its course bought, 2 a
     * trial (its trial_type 2 the whole lesson, 3/4/5 its first 5/10/15 minutes), else 1.
     */
    private JsonObject withPlayAuth(JsonObject lesson) {
        JsonObject row = lesson.deepCopy();
        long trialType = Store.lng(lesson, "trial_type");
        row.addProperty("play_auth_type", paidCourseIds().contains(Store.lng(lesson, "course_id")) ? 3 : trialType >= 2 && trialType <= 5 ? 2 : 1);
        return row;
    }

    /** A lesson cell with the string ids that the app reads too (cell_id_str, lesson_id_str). */
    private static JsonObject lessonCellWithIds(JsonObject lesson) {
        String id = String.valueOf(Store.lng(lesson, "lesson_id"));
        JsonObject row = lesson.deepCopy();
        row.addProperty("lesson_id_str", id);
        JsonObject cell = lessonCell(row);
        cell.addProperty("cell_id_str", id);
        return cell;
    }

    private JsonObject castScreen(long lessonId) throws ApiError {
        JsonObject lesson = lessons().require(lessonId, "lesson");
        if (!paidCourseIds().contains(Store.lng(lesson, "course_id"))) {
            throw new ApiError(ApiError.DENIED, "course not bought");
        }
        return obj("cast_screen_infos", array(store.table("video", "video_row_id").where(v -> Store.lng(v, "lesson_id") == lessonId)));
    }
}
