package epserver.service;

import com.google.gson.JsonObject;

import java.util.List;

import epserver.ApiRequest;
import epserver.ApiServer;
import epserver.ServiceHandler;
import epserver.Store;

/**
 * UserGrowScoreApiService: grow score for what the user does (scene), once an object (room,
 * lesson or paper); a scene's score is its "grow_score_rule" row's score (scene 1, watching,
 * counts one point a full minute of watch_time instead). Every 100 valid points is a level.
 * The answer's status, as the app reads it: 0 added now, 2 added before (1 would ask for a retry);
 * its info_list holds this object's score in this scene, which the app sums as the tip's points.
 */
public final class UserGrowScoreHandler extends ServiceHandler {
    private static final int ADDED = 1;
    private static final int ALREADY = 2;
    private static final int WATCH = 1;
    private static final int ANSWER_ADDED = 0;

    private Store.Table scores;

    @Override
    protected void routes(ApiServer server) {
        scores = store.table("grow_score", "grow_score_id");
        server.post("/ep/user/grow_score/add/", r -> {
            int scene = r.integer("scene", 0);
            String object = object(r);
            // One request at a time: two sent together for one object (the app resends each second
            // until it hears back) are scored once.
            synchronized (scores) {
                List<JsonObject> done = scores.where(s -> Store.lng(s, "user_id") == USER_ID && Store.lng(s, "scene") == scene && object.equals(Store.str(s, "object")));
                int status = ALREADY;
                if (done.isEmpty()) {
                    JsonObject rule = store.table("grow_score_rule", "scene").get(scene);
                    long score = scene == WATCH ? r.lng("watch_time", 0) / 60 : rule == null ? 0 : Store.lng(rule, "score");
                    done = List.of(scores.insert(obj("user_id", USER_ID, "scene", scene, "object", object, "score", score, "valid_score", score, "time", now())));
                    status = ADDED;
                }
                JsonObject info = info(done.get(0), status);
                return obj("info", info, "status", status == ADDED ? ANSWER_ADDED : status, "info_list", array(map(done, s -> info(s, ADDED))));
            }
        });
        server.get("/ep/user/grow_score/get/", r -> {
            String object = object(r);
            return obj("info_list", array(map(mine(r.integer("scene", 0)).stream().filter(s -> object.isEmpty() || object.equals(Store.str(s, "object"))).toList(),
                    s -> info(s, ADDED))));
        });
    }

    /** The user's grow level: their valid score in hundreds. */
    static long level(Store store, long userId) {
        long total = 0;
        for (JsonObject s : store.table("grow_score", "grow_score_id").where(s -> Store.lng(s, "user_id") == userId)) {
            total += Store.lng(s, "valid_score");
        }
        return total / 100;
    }

    private List<JsonObject> mine(int scene) {
        return scores.where(s -> Store.lng(s, "user_id") == USER_ID && (scene <= 0 || Store.lng(s, "scene") == scene));
    }

    private static String object(ApiRequest r) {
        for (String name : new String[]{"room_id", "lesson_id", "student_paper_id"}) {
            if (r.str(name) != null && !r.str(name).isEmpty()) {
                return name + ":" + r.str(name);
            }
        }
        return "";
    }

    private static JsonObject info(JsonObject score, int status) {
        return obj("scene", Store.lng(score, "scene"), "score", Store.lng(score, "score"), "valid_score", Store.lng(score, "valid_score"), "status", status);
    }
}
