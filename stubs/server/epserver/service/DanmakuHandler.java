package epserver.service;

import com.google.gson.JsonObject;

import java.util.List;

import epserver.ApiServer;
import epserver.ServiceHandler;
import epserver.Store;

/**
 * DanmakuApiService: danmakus posted to a video group, read back by group and time window
 * [start_time, end_time) in offset order.
 */
public final class DanmakuHandler extends ServiceHandler {
    @Override
    protected void routes(ApiServer server) {
        Store.Table danmakus = store.table("danmaku", "danmaku_id");
        server.post("/ep/danmaku/post/", r -> {
            JsonObject danmaku = danmakus.insert(obj("group_id", r.requireLong("group_id"), "text", r.requireStr("text"),
                    "offset_time", r.lng("offset_time", 0), "position", r.integer("position", 0),
                    "user_id", USER_ID, "status", 0, "create_time", now()));
            return obj("danmaku_id", Store.lng(danmaku, "danmaku_id"));
        });
        server.get("/ep/danmaku/list/", r -> {
            long group = r.requireLong("group_id");
            long start = r.lng("start_time", 0);
            long end = r.lng("end_time", Long.MAX_VALUE);
            List<JsonObject> inGroup = danmakus.where(d -> Store.lng(d, "group_id") == group);
            long maxOffset = 0;
            for (JsonObject d : inGroup) {
                maxOffset = Math.max(maxOffset, Store.lng(d, "offset_time"));
            }
            List<JsonObject> window = danmakus.where(d -> Store.lng(d, "group_id") == group
                    && Store.lng(d, "offset_time") >= start && Store.lng(d, "offset_time") < end);
            window.sort((a, b) -> Long.compare(Store.lng(a, "offset_time"), Store.lng(b, "offset_time")));
            return obj("data", array(window), "max_offset_time", maxOffset);
        });
    }
}
