/*
 * Serves one user's lesson comments, keypoints, comment replies and video marks from store tables,
 * with every table opened in routes. The comments field is only set there, so own and keypoints
 * need routes to have run first. Keypoints are the user's comments of type 1. own makes sure the
 * user wrote a comment before it is changed or deleted. inWindow filters rows by lesson, time
 * range and owner, then sorts them by time. aggregate turns those rows into the counts for the
 * *_data endpoints. commentView gives a copy of a comment with its ids as strings, the author's
 * name and its reply count.
 */
package epserver.service;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import epserver.ApiError;
import epserver.ApiRequest;
import epserver.ApiServer;
import epserver.ServiceHandler;
import epserver.Store;

/**
 * LessonStudyApiService: comments on lessons (a comment of type Important, 1, is a keypoint),
 * their replies (the store's "comment_reply" rows) and marks on lesson videos.
 */
public final class LessonStudyHandler extends ServiceHandler {
    private static final int KEYPOINT = 1;

    private Store.Table comments;

    @Override
    protected void routes(ApiServer server) {
        comments = store.table("comment", "comment_id");
        Store.Table replies = store.table("comment_reply", "reply_id");
        Store.Table marks = store.table("video_mark", "mark_id");
        Store.Table anchors = store.table("keypoint_anchor", "course_id");

        server.post("/ep/comment/create/", r -> {
            JsonObject comment = comments.insert(obj("user_id", USER_ID, "lesson_id", r.requireLong("lesson_id"),
                    "course_id", r.lng("course_id", 0), "comment_type", r.integer("comment_type", 0), "content", r.str("content") == null ? "" : r.str("content"),
                    "offset_time", r.lng("offset_time", 0), "video_group_id", r.str("video_group_id"), "create_time", now(), "is_public", true));
            return obj("comment_id", String.valueOf(Store.lng(comment, "comment_id")));
        });
        server.post("/ep/comment/delete/", r -> {
            JsonObject comment = own(r.requireLong("comment_id"));
            comments.remove(c -> c == comment);
            return new JsonObject();
        });
        server.post("/ep/keypoint/update", r -> {
            JsonObject comment = own(r.requireLong("comment_id"));
            if (r.has("content")) {
                comment.addProperty("content", r.str("content"));
            }
            if (r.has("is_public")) {
                comment.addProperty("is_public", r.bool("is_public", true));
            }
            return obj("comment_id", Store.lng(comment, "comment_id"));
        });
        server.get("/ep/comment/get_comment_list/", r -> {
            int type = r.integer("comment_type", 0);
            List<JsonObject> list = map(inWindow(comments, r, "offset_time", "ignore_others_mark",
                    c -> type == 0 || Store.lng(c, "comment_type") == type), c -> commentView(c, replies));
            JsonObject page = page(list, r, "comment_list");
            page.addProperty("total_count", list.size());
            return page;
        });
        server.get("/ep/comment/get_comment_data/", r -> obj("aggr_list", array(aggregate(
                inWindow(comments, r, "offset_time", "ignore_others_comment", c -> true), "comment_type", "offset_time", "comment")),
                "notice_list", array(List.of())));
        server.get("/ep/comment/get_reply_list/", r -> {
            long commentId = r.requireLong("comment_id");
            comments.require(commentId, "comment");
            List<JsonObject> list = replies.where(x -> Store.lng(x, "reply_to_comment_id") == commentId);
            JsonObject page = page(list, r, "reply_data_list");
            page.addProperty("total_count", list.size());
            return page;
        });
        server.get("/ep/keypoint/course_list", r -> {
            Map<Long, Integer> counts = new LinkedHashMap<>();
            for (JsonObject c : keypoints(c -> true)) {
                counts.merge(Store.lng(c, "course_id"), 1, Integer::sum);
            }
            List<JsonObject> entries = new ArrayList<>();
            counts.forEach((courseId, n) -> entries.add(obj("course_info", courses().get(courseId), "num_keypoints", n)));
            JsonObject page = page(entries, r, "data");
            page.add("next_cursor", obj("cursor", page.remove("next_cursor"), "has_more", page.remove("has_more")));
            return page;
        });
        server.get("/ep/keypoint/lesson_list", r -> {
            long courseId = r.requireLong("course_id");
            List<JsonObject> cells = new ArrayList<>();
            for (JsonObject lesson : lessonsOf(courseId)) {
                // each lesson with keypoints: its title block (cell type 15, title block 1), then its keypoints as comment cells (18)
                List<JsonObject> own = keypoints(c -> Store.lng(c, "lesson_id") == Store.lng(lesson, "lesson_id"));
                if (!own.isEmpty()) {
                    cells.add(obj("cell_type", 15, "block", obj("block_type", 1, "title", Store.str(lesson, "title"))));
                    for (JsonObject c : own) {
                        cells.add(obj("cell_type", 18, "comment", commentView(c, replies)));
                    }
                }
            }
            JsonObject anchor = anchors.get(courseId);
            JsonObject page = page(cells, r, "data");
            page.add("next_cursor", obj("cursor", page.remove("next_cursor"), "has_more", page.remove("has_more")));
            page.add("prev_cursor", obj("cursor", Math.max(r.lng("cursor", 0), 0), "has_more", r.lng("cursor", 0) > 0));
            page.addProperty("anchor_comment_id", anchor == null ? null : Store.str(anchor, "comment_id"));
            return page;
        });
        server.post("/ep/keypoint/lesson_list/set_anchor", r -> {
            long courseId = r.requireLong("course_id");
            JsonObject comment = own(r.requireLong("comment_id"));
            anchors.remove(a -> Store.lng(a, "course_id") == courseId);
            anchors.insert(obj("course_id", courseId, "comment_id", String.valueOf(Store.lng(comment, "comment_id"))));
            return new JsonObject();
        });
        server.post("/ep/study/video_lesson_mark/create/", r -> {
            JsonObject mark = marks.insert(obj("user_id", USER_ID, "lesson_id", r.requireLong("lesson_id"), "vid", r.str("vid"),
                    "course_id", r.lng("course_id", 0), "mark_type", r.integer("mark_type", 0), "content", r.str("content"),
                    "mark_time", r.lng("mark_time", 0), "create_time", now()));
            return obj("mark_id", Store.lng(mark, "mark_id"));
        });
        server.post("/ep/study/video_lesson_mark/delete/", r -> {
            JsonObject mark = marks.require(r.requireLong("mark_id"), "mark");
            if (Store.lng(mark, "user_id") != USER_ID) {
                throw new ApiError(ApiError.DENIED, "not your mark");
            }
            marks.remove(m -> m == mark);
            return new JsonObject();
        });
        server.get("/ep/study/video_lesson_mark/get_mark_list/", r -> {
            List<JsonObject> list = inWindow(marks, r, "mark_time", "ignore_others_mark", m -> true);
            JsonObject page = page(list, r, "mark_list");
            page.addProperty("total_count", list.size());
            return page;
        });
        server.get("/ep/study/video_lesson_mark/get_mark_data/", r -> obj("aggr_list", array(aggregate(
                inWindow(marks, r, "mark_time", "ignore_others_mark", m -> true), "mark_type", "mark_time", "mark")),
                "notice_list", array(List.of())));
    }

    private JsonObject own(long commentId) throws ApiError {
        JsonObject comment = comments.require(commentId, "comment");
        if (Store.lng(comment, "user_id") != USER_ID) {
            throw new ApiError(ApiError.DENIED, "not your comment");
        }
        return comment;
    }

    private List<JsonObject> keypoints(Predicate<JsonObject> test) {
        return comments.where(c -> Store.lng(c, "user_id") == USER_ID && Store.lng(c, "comment_type") == KEYPOINT && test.test(c));
    }

    /** Rows of the request's lesson with timeField in [from_time, to_time]; only the user's when othersFlag is set. */
    private static List<JsonObject> inWindow(Store.Table table, ApiRequest r, String timeField, String othersFlag, Predicate<JsonObject> test) throws ApiError {
        long lesson = r.lng("lesson_id", 0);
        long from = r.lng("from_time", 0);
        long to = r.lng("to_time", Long.MAX_VALUE);
        // Setting the request's "ignore_others_*" flag to true keeps only the user's own rows. If
        // it is absent, everyone's rows are kept.
        boolean onlyMine = r.bool(othersFlag, false);
        List<JsonObject> rows = table.where(x -> (lesson == 0 || Store.lng(x, "lesson_id") == lesson)
                && Store.lng(x, timeField) >= from && Store.lng(x, timeField) <= to
                && (!onlyMine || Store.lng(x, "user_id") == USER_ID) && test.test(x));
        rows.sort((a, b) -> Long.compare(Store.lng(a, timeField), Store.lng(b, timeField)));
        return rows;
    }

    /** Counts by (type, time): total, the user's own, and distinct users. */
    private static List<JsonObject> aggregate(List<JsonObject> rows, String typeField, String timeField, String noun) {
        Map<String, List<JsonObject>> groups = new LinkedHashMap<>();
        for (JsonObject row : rows) {
            // The group key joins type and time, so type 1 at time 30 gives "1@30". Rows share a
            // group only when both values match. Because the map is a LinkedHashMap, the groups
            // keep the time order that inWindow produced.
            groups.computeIfAbsent(Store.lng(row, typeField) + "@" + Store.lng(row, timeField), k -> new ArrayList<>()).add(row);
        }
        List<JsonObject> aggregates = new ArrayList<>();
        for (List<JsonObject> group : groups.values()) {
            long time = Store.lng(group.get(0), timeField);
            aggregates.add(obj(typeField, Store.lng(group.get(0), typeField), "total_" + noun + "_count", group.size(),
                    "base_user_" + noun + "_count", group.stream().filter(x -> Store.lng(x, "user_id") == USER_ID).count(),
                    "total_user_count", group.stream().map(x -> Store.lng(x, "user_id")).distinct().count(),
                    timeField, time, "from_time", time, "to_time", time));
        }
        return aggregates;
    }

    private JsonObject commentView(JsonObject comment, Store.Table replies) {
        JsonObject view = comment.deepCopy();
        long id = Store.lng(comment, "comment_id");
        JsonObject user = user(Store.lng(comment, "user_id"));
        view.addProperty("comment_id", String.valueOf(id));
        view.addProperty("user_id", String.valueOf(Store.lng(comment, "user_id")));
        view.addProperty("lesson_id", String.valueOf(Store.lng(comment, "lesson_id")));
        view.addProperty("course_id", String.valueOf(Store.lng(comment, "course_id")));
        view.addProperty("user_name", Store.str(user, "name"));
        view.addProperty("reply_total_count", replies.where(x -> Store.lng(x, "reply_to_comment_id") == id).size());
        return view;
    }
}
