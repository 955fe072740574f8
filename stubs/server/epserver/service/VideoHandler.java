package epserver.service;

import com.google.gson.JsonObject;

import java.util.List;
import java.util.UUID;

import epserver.ApiError;
import epserver.ApiServer;
import epserver.ServiceHandler;
import epserver.Store;

/**
 * VideoApiService: the store's videos ("video" rows: video_id, lesson_id, uri, duration, ...)
 * handed out with a fresh play token, and their slices ("video_slice" rows: video_id,
 * start_time_ms, ...). A lesson's video needs its course bought unless the lesson is free or a trial.
 */
public final class VideoHandler extends ServiceHandler {
    @Override
    protected void routes(ApiServer server) {
        Store.Table videos = store.table("video", "video_row_id");
        server.get("/ep/video/info/", r -> {
            String id = r.requireStr("video_id");
            List<JsonObject> found = videos.where(v -> id.equals(Store.str(v, "video_id")));
            if (found.isEmpty()) {
                throw ApiError.notFound("video " + id);
            }
            return obj("video", withToken(found.get(0)));
        });
        server.get("/ep/video/video_lesson_token/", r -> {
            JsonObject lesson = lessons().require(r.requireLong("video_lesson_id"), "lesson");
            // a trial lesson (trial_type 2..5) plays unbought: the app stops it at the trial's end
            long trialType = Store.lng(lesson, "trial_type");
            boolean free = lesson.has("is_free") && lesson.get("is_free").getAsBoolean() || trialType >= 2 && trialType <= 5;
            if (!free && !paidCourseIds().contains(Store.lng(lesson, "course_id"))) {
                throw new ApiError(ApiError.DENIED, "course not bought");
            }
            List<JsonObject> found = videos.where(v -> Store.lng(v, "lesson_id") == Store.lng(lesson, "lesson_id"));
            if (found.isEmpty()) {
                throw ApiError.notFound("video of lesson " + Store.lng(lesson, "lesson_id"));
            }
            return obj("video", withToken(found.get(0)));
        });
        server.get("/ep/video/slice_list/", r -> {
            String id = r.requireStr("video_id");
            List<JsonObject> slices = store.table("video_slice", "slice_id").where(s -> id.equals(Store.str(s, "video_id")));
            slices.sort((a, b) -> Long.compare(Store.lng(a, "start_time_ms"), Store.lng(b, "start_time_ms")));
            return obj("slice_list", array(slices));
        });
    }

    private JsonObject withToken(JsonObject video) {
        String token = UUID.randomUUID().toString();
        store.table("play_token", "token_id").insert(obj("video_id", Store.str(video, "video_id"), "token", token, "user_id", USER_ID, "create_time", now()));
        JsonObject view = video.deepCopy();
        view.addProperty("play_auth_token", token);
        return view;
    }
}
