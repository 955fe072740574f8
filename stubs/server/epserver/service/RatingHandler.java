package epserver.service;

import com.google.gson.JsonObject;

import java.util.List;
import java.util.function.Predicate;

import epserver.ApiError;
import epserver.ApiRequest;
import epserver.ApiServer;
import epserver.ServiceHandler;
import epserver.Store;

/**
 * RatingApiService: ratings of bought courses (score 1..5; score level 1 for 1-2, 2 for 3, 3 for
 * 4-5), newest first; a rating whose source is "douyin" belongs to the douyin list (scored in tens,
 * see douyinLevel). The rule
 * table is the store's "rating_rule" rows (word).
 */
public final class RatingHandler extends ServiceHandler {
    private Store.Table ratings;

    @Override
    protected void routes(ApiServer server) {
        ratings = store.table("rating", "rating_id");
        Store.Table reports = store.table("rating_report", "report_id");
        server.post("/ep/rating/post/", r -> {
            long courseId = r.requireLong("course_id");
            String reason = cannotRate(courseId);
            if (reason != null) {
                throw new ApiError(ApiError.DENIED, reason);
            }
            int score = r.integer("score", 0);
            if (score < 1 || score > 5) {
                throw ApiError.badParam("score");
            }
            JsonObject rating = ratings.insert(obj("course_id", courseId, "goods_id", r.lng("goods_id", 0), "user_id", USER_ID,
                    "score", score, "text", r.str("text"), "img_uris", r.str("img_uris"), "video_id", r.str("video_id"),
                    "video_pos", r.integer("video_pos", 0), "is_anonymous", r.bool("is_anonymous", false), "create_time", now()));
            return obj("rating_id", Store.lng(rating, "rating_id"));
        });
        server.get("/ep/rating/check_post/", r -> {
            long courseId = r.requireLong("course_id");
            String reason = cannotRate(courseId);
            return obj("is_can", reason == null, "reason", reason,
                    "rated_count", ratings.where(x -> Store.lng(x, "course_id") == courseId).size());
        });
        server.post("/ep/rating/delete/", r -> {
            JsonObject rating = ratings.require(r.requireLong("rating_id"), "rating");
            if (Store.lng(rating, "user_id") != USER_ID) {
                throw new ApiError(ApiError.DENIED, "not your rating");
            }
            ratings.remove(x -> x == rating);
            return new JsonObject();
        });
        server.post("/ep/rating/report/", r -> {
            JsonObject rating = ratings.require(r.requireLong("rating_id"), "rating");
            reports.insert(obj("rating_id", Store.lng(rating, "rating_id"), "user_id", USER_ID, "time", now()));
            return new JsonObject();
        });
        server.get("/ep/rating/list/", r -> {
            long courseId = r.lng("course_id", 0);
            long goodsId = r.lng("goods_id", 0);
            return list(r, x -> !"douyin".equals(Store.str(x, "source"))
                    && (courseId == 0 || Store.lng(x, "course_id") == courseId) && (goodsId == 0 || Store.lng(x, "goods_id") == goodsId));
        });
        server.get("/ep/rating/teacher/", r -> {
            long teacherId = r.requireLong("teacher_id");
            return list(r, x -> {
                JsonObject course = courses().get(Store.lng(x, "course_id"));
                return course != null && course.has("main_teacher") && Store.lng(course.getAsJsonObject("main_teacher"), "user_id") == teacherId;
            });
        });
        server.get("/ep/rating/douyin_list/", r -> {
            long goodsId = r.requireLong("goods_id");
            Predicate<JsonObject> ofGoods = x -> "douyin".equals(Store.str(x, "source")) && Store.lng(x, "goods_id") == goodsId;
            List<JsonObject> all = ratings.where(ofGoods);
            int level = r.integer("score_level", 0);
            List<JsonObject> filtered = ratings.where(ofGoods.and(x -> matchesDouyinLevel(x, level)));
            List<JsonObject> items = slice(filtered, r.lng("offset", 0), r.lng("count", 20));
            long positive = all.stream().filter(x -> douyinLevel(x) == 3).count();
            return obj("ratings", array(map(items, this::douyinView)), "has_more", r.lng("offset", 0) + items.size() < filtered.size(),
                    "score_level_total", douyinLevelTotals(all), "positive_ratio", all.isEmpty() ? 0.0 : (double) positive / all.size());
        });
        server.get("/ep/rating/rule_table/", r -> {
            List<JsonObject> rules = store.table("rating_rule", "rule_id").all();
            String latest = String.valueOf(rules.size());
            boolean current = latest.equals(r.str("local_version"));
            return obj("abusive_rule_list", current ? List.of() : rules.stream().map(x -> Store.str(x, "word")).toList(), "latest_version", latest);
        });
    }

    private String cannotRate(long courseId) {
        if (!paidCourseIds().contains(courseId)) {
            return "course not bought";
        }
        return ratings.where(x -> Store.lng(x, "course_id") == courseId && Store.lng(x, "user_id") == USER_ID).isEmpty() ? null : "already rated";
    }

    private static int level(JsonObject rating) {
        long score = Store.lng(rating, "score");
        return score <= 2 ? 1 : score == 3 ? 2 : 3;
    }

    private static boolean matchesLevel(JsonObject rating, int level) {
        return level == 0 || level(rating) == level;
    }

    private static JsonObject levelTotals(List<JsonObject> rows) {
        JsonObject totals = obj("1", 0, "2", 0, "3", 0);
        rows.forEach(x -> totals.addProperty(String.valueOf(level(x)), totals.get(String.valueOf(level(x))).getAsInt() + 1));
        return totals;
    }

    /**
     * The douyin list scores in tens (the goods page reads 1..29 as bad, 30 as medium, above 30 as
     * good); level 0 or 99 (ScoreLevel.ALL) is every rating, 97 (HasPhoto) those with images or a
     * video, 98 (HasAppend) those with an appended rating.
     */
    private static int douyinLevel(JsonObject rating) {
        long score = Store.lng(rating, "score");
        return score < 30 ? 1 : score == 30 ? 2 : 3;
    }

    private static boolean hasMedia(JsonObject rating) {
        return rating.has("video") && rating.get("video").isJsonObject()
                || rating.has("images") && rating.get("images").isJsonArray() && rating.getAsJsonArray("images").size() > 0;
    }

    private static boolean matchesDouyinLevel(JsonObject rating, int level) {
        switch (level) {
            case 0:
            case 99:
                return true;
            case 97:
                return hasMedia(rating);
            case 98:
                return rating.has("append_rating") && rating.get("append_rating").isJsonArray() && rating.getAsJsonArray("append_rating").size() > 0;
            default:
                return douyinLevel(rating) == level;
        }
    }

    private static JsonObject douyinLevelTotals(List<JsonObject> rows) {
        JsonObject totals = obj("1", 0, "2", 0, "3", 0, "97", rows.stream().filter(RatingHandler::hasMedia).count(), "99", rows.size());
        rows.forEach(x -> totals.addProperty(String.valueOf(douyinLevel(x)), totals.get(String.valueOf(douyinLevel(x))).getAsInt() + 1));
        return totals;
    }

    /** A douyin rating also carries what the goods page shows: images, video, study time, status and the shop's reply. */
    private JsonObject douyinView(JsonObject rating) {
        JsonObject view = view(rating);
        for (String key : new String[] {"images", "video", "study_time", "status", "shop_reply", "append_rating"}) {
            if (rating.has(key)) {
                view.add(key, rating.get(key));
            }
        }
        return view;
    }

    private JsonObject list(ApiRequest r, Predicate<JsonObject> test) throws ApiError {
        List<JsonObject> all = ratings.where(test);
        all.sort((a, b) -> Long.compare(Store.lng(b, "rating_id"), Store.lng(a, "rating_id")));
        int level = r.integer("score_level", 0);
        JsonObject page = page(map(all.stream().filter(x -> matchesLevel(x, level)).toList(), this::view), r, "ratings");
        page.addProperty("next_cursor_str", page.get("next_cursor").getAsString());
        page.add("score_level_total", levelTotals(all));
        return page;
    }

    private JsonObject view(JsonObject rating) {
        boolean mine = Store.lng(rating, "user_id") == USER_ID;
        boolean anonymous = rating.has("is_anonymous") && rating.get("is_anonymous").getAsBoolean();
        return obj("rating_id", Store.lng(rating, "rating_id"), "rating_id_str", String.valueOf(Store.lng(rating, "rating_id")),
                "score", Store.lng(rating, "score"), "text", Store.str(rating, "text"), "create_time", Store.lng(rating, "create_time"),
                "student", anonymous ? null : user(Store.lng(rating, "user_id")), "video_pos", Store.lng(rating, "video_pos"),
                "can_delete", mine, "can_report", !mine);
    }
}
