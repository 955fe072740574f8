package epserver.service;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import epserver.ApiServer;
import epserver.ServiceHandler;
import epserver.Store;

/**
 * FeedApiService: the store's "channel" rows grouped by grade, and a channel's stream of the
 * goods filed under it (goods' channel_id).
 */
public final class FeedHandler extends ServiceHandler {
    @Override
    protected void routes(ApiServer server) {
        server.get("/ep/feed/channel_list/", r -> {
            Map<Long, List<JsonObject>> byGrade = new LinkedHashMap<>();
            for (JsonObject c : store.table("channel", "channel_id").all()) {
                byGrade.computeIfAbsent(Store.lng(c, "grade"), g -> new ArrayList<>()).add(c);
            }
            List<JsonObject> grades = new ArrayList<>();
            byGrade.forEach((grade, channels) -> grades.add(obj("grade", grade, "channel_list", array(channels))));
            return obj("channel_list", array(grades));
        });
        server.get("/ep/feed/stream/", r -> goodsStream(r, "channel_id"));
    }
}
