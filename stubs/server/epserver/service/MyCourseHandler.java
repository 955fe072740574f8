/*
 * Serves the user's paid courses, filtered by type (1 live, 2 video, 0 both), along with their
 * lessons, materials and teachers. paidCourse rejects any course the user has not bought before
 * its lessons or materials are listed. Materials form a tree: course_resource lists the children
 * of a parent_token one page at a time, and material/file decodes a row's base64 bytes. The
 * calendar routes bucket lesson start times by day in the system time zone.
 */
package epserver.service;

import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import epserver.ApiError;
import epserver.ApiRequest;
import epserver.ApiServer;
import epserver.ServiceHandler;
import epserver.Store;

/**
 * MyCourseService: the courses the user paid for, their lessons (lesson rows' start_time for the
 * calendar) and materials (the store's "course_material" rows: id, course_id, obj_token,
 * parent_token, obj_type, ...) with their files (content_type, content_base64), and what the user
 * played last.
 */
public final class MyCourseHandler extends ServiceHandler {
    private static final int LIVE = 1;
    private static final int VIDEO = 2;

    @Override
    protected void routes(ApiServer server) {
        Store.Table materials = store.table("course_material", "id");
        server.get("/ep/student/my_courses/", r -> page(map(paidCourses(0), ServiceHandler::courseCell), r, "data"));
        server.get("/ep/student/my_video_courses/", r -> page(map(paidCourses(VIDEO), ServiceHandler::courseCell), r, "data"));
        server.get("/ep/student/my_live_courses/", r -> page(map(paidCourses(LIVE), ServiceHandler::courseCell), r, "data"));
        server.get("/ep/student/course_lessons/", r -> page(map(lessonsOf(paidCourse(r)), ServiceHandler::lessonCell), r, "data"));
        server.get("/ep/student/my_course/live_lessons/", r -> page(map(lessonsOf(paidCourse(r)), ServiceHandler::lessonCell), r, "data"));
        server.get("/ep/student/my_course/video_lessons/", r -> page(map(lessonsOf(paidCourse(r)), ServiceHandler::lessonCell), r, "data"));
        server.get("/ep/student/course/detail/", r -> obj("course_info", courses().require(r.requireLong("course_id"), "course")));
        server.get("/ep/student/live_course/detail/", r -> detail(r, "live_course"));
        server.get("/ep/student/video_course/detail/", r -> detail(r, "video_course"));
        server.get("/ep/student/learn_data/", r -> obj("lessons", array(recentLessons()),
                "live_course", pageOf(paidCourses(LIVE), r.lng("live_course_cursor", 0), r.lng("live_course_count", 20)),
                "video_course", pageOf(paidCourses(VIDEO), r.lng("video_course_cursor", 0), r.lng("video_course_count", 20))));
        server.get("/ep/student/learn_data_v2/", r -> {
            JsonObject courses = pageOf(paidCourses(0), r.lng("course_cursor", 0), r.lng("course_count", 20));
            return obj("student_lesson", obj("has_bought_live_course", !paidCourses(LIVE).isEmpty(), "lessons", array(recentLessons())),
                    "student_course", courses, "student_teacher_count", teachers().size(),
                    "history", obj("lessons", array(recentLessons())),
                    "snapshot_id", r.str("snapshot_id") != null ? r.str("snapshot_id") : String.valueOf(now()));
        });
        server.get("/ep/student/teacher_course/", r -> page(teachers(), r, "data"));
        server.get("/ep/student/course_materials/", r -> {
            long courseId = paidCourse(r);
            return page(materials.where(m -> Store.lng(m, "course_id") == courseId), r, "data");
        });
        server.get("/ep/student/course_resource/", r -> {
            long courseId = paidCourse(r);
            String token = r.str("token") == null ? "" : r.str("token");
            List<Long> types = r.longs("object_types");
            List<JsonObject> children = materials.where(m -> Store.lng(m, "course_id") == courseId
                    && token.equals(String.valueOf(Store.str(m, "parent_token") == null ? "" : Store.str(m, "parent_token")))
                    && (types.isEmpty() || types.contains(Store.lng(m, "obj_type"))));
            long from = r.lng("label", 0);
            List<JsonObject> items = slice(children, from, r.lng("count", 20));
            JsonObject objects = new JsonObject();
            List<String> nodes = new ArrayList<>();
            for (JsonObject item : items) {
                nodes.add(Store.str(item, "obj_token"));
                objects.add(Store.str(item, "obj_token"), item);
            }
            long next = from + items.size();
            return obj("path", List.of(token), "node_list", nodes, "object_map", objects,
                    "has_more", next < children.size(), "next_label", String.valueOf(next));
        });
        server.get("/ep/student/material/folder_info/", r -> {
            long courseId = paidCourse(r);
            String token = r.requireStr("token");
            JsonObject folder = material(materials, courseId, token);
            return obj("folder_info", folder, "count", materials.where(m -> Store.lng(m, "course_id") == courseId && token.equals(Store.str(m, "parent_token"))).size());
        });
        server.get("/ep/student/preview_course_resource/", r -> {
            long courseId = paidCourse(r);
            JsonObject file = material(materials, courseId, r.requireStr("token"));
            return obj("share_url", Store.str(file, "share_url"), "data", file);
        });
        // a material's file, as its preview_url names it: the row's bytes (content_base64) as its content_type
        server.get("/ep/student/material/file/", r -> {
            String token = r.requireStr("token");
            List<JsonObject> found = materials.where(m -> token.equals(Store.str(m, "obj_token")) && Store.str(m, "content_base64") != null);
            if (found.isEmpty()) {
                throw ApiError.notFound("material file " + token);
            }
            return new ApiServer.Raw(Store.str(found.get(0), "content_type"),
                    java.util.Base64.getDecoder().decode(Store.str(found.get(0), "content_base64")));
        });
        server.get("/ep/student/month_calendars/", r -> {
            long from = r.requireLong("start_ts");
            long to = r.requireLong("end_ts");
            Map<LocalDate, Map<LocalDate, Integer>> months = new TreeMap<>();
            for (JsonObject lesson : paidLessons()) {
                long start = Store.lng(lesson, "start_time");
                if (start >= from && start <= to) {
                    LocalDate day = day(start);
                    // Each lesson that starts inside [start_ts, end_ts] is counted under its day,
                    // and that day sits under the first of its month. Because both maps are
                    // TreeMaps, months and days come out in ascending order. Each baseline_time is
                    // the start of that day or month in epoch seconds.
                    months.computeIfAbsent(day.withDayOfMonth(1), m -> new TreeMap<>()).merge(day, 1, Integer::sum);
                }
            }
            List<JsonObject> list = new ArrayList<>();
            months.forEach((month, days) -> {
                List<JsonObject> dayInfo = new ArrayList<>();
                days.forEach((day, n) -> dayInfo.add(obj("baseline_time", seconds(day), "lesson_num", n)));
                list.add(obj("baseline_time", seconds(month), "days_info", array(dayInfo)));
            });
            return obj("months", array(list));
        });
        server.get("/ep/student/date_lessons/", r -> {
            LocalDate day = day(r.requireLong("request_time"));
            List<JsonObject> onDay = new ArrayList<>();
            for (JsonObject lesson : paidLessons()) {
                if (day(Store.lng(lesson, "start_time")).equals(day)) {
                    onDay.add(lessonCell(lesson));
                }
            }
            return obj("lessons", array(onDay));
        });
    }

    private long paidCourse(ApiRequest r) throws ApiError {
        long courseId = r.requireLong("course_id");
        if (!paidCourseIds().contains(courseId)) {
            throw new ApiError(ApiError.DENIED, "course not bought");
        }
        return courseId;
    }

    private JsonObject detail(ApiRequest r, String field) throws ApiError {
        long courseId = r.requireLong("course_id");
        JsonObject course = courses().require(courseId, "course");
        List<JsonObject> lessons = lessonsOf(courseId);
        return obj(field, courseCell(course), "pay_status", paidCourseIds().contains(courseId) ? 1 : 0,
                "quick_entrance_info", lessons.isEmpty() ? null : lessons.get(0));
    }

    private static JsonObject material(Store.Table materials, long courseId, String token) throws ApiError {
        List<JsonObject> found = materials.where(m -> Store.lng(m, "course_id") == courseId && token.equals(Store.str(m, "obj_token")));
        if (found.isEmpty()) {
            throw ApiError.notFound("material " + token);
        }
        return found.get(0);
    }

    private static JsonObject pageOf(List<JsonObject> courses, long cursor, long count) {
        List<JsonObject> items = slice(courses, cursor, count);
        long next = Math.max(cursor, 0) + items.size();
        return obj("data", array(map(items, ServiceHandler::courseCell)), "has_more", next < courses.size(), "next_cursor", next);
    }

    /** The lessons the user played, latest first. */
    private List<JsonObject> recentLessons() {
        List<JsonObject> recent = new ArrayList<>();
        for (JsonObject h : store.table("play_history", "record_id").where(h -> Store.lng(h, "user_id") == USER_ID)) {
            JsonObject lesson = lessons().get(Store.lng(h, "lesson_id"));
            if (lesson != null) {
                recent.add(0, lessonCell(lesson));
            }
        }
        return recent;
    }

    private List<JsonObject> paidLessons() {
        List<JsonObject> all = new ArrayList<>();
        paidCourseIds().forEach(id -> all.addAll(lessonsOf(id)));
        return all;
    }

    /** The main teachers of the paid courses, each with their courses. */
    private List<JsonObject> teachers() {
        Map<Long, List<JsonObject>> byTeacher = new TreeMap<>();
        for (JsonObject course : paidCourses(0)) {
            JsonObject teacher = course.has("main_teacher") ? course.getAsJsonObject("main_teacher") : null;
            if (teacher != null) {
                byTeacher.computeIfAbsent(Store.lng(teacher, "user_id"), t -> new ArrayList<>()).add(courseCell(course));
            }
        }
        List<JsonObject> list = new ArrayList<>();
        byTeacher.forEach((id, courses) -> list.add(obj("teacher", user(id), "courses", array(courses))));
        return list;
    }

    private static LocalDate day(long seconds) {
        return LocalDate.ofInstant(Instant.ofEpochSecond(seconds), ZoneId.systemDefault());
    }

    private static long seconds(LocalDate day) {
        return day.atStartOfDay(ZoneId.systemDefault()).toEpochSecond();
    }
}
