package epserver.service;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import epserver.ApiError;
import epserver.ApiServer;
import epserver.ServiceHandler;
import epserver.Store;

/**
 * FavoriteApiService: the user's favourite goods, newest first. goods_indexs is a JSON list of
 * {"goods_id": ...} (or of ids), or one such entry; goods_ids a list of ids. The list takes a
 * favorite_type (a goods category id, 0: all) and gives the count of each type, all first.
 */
public final class FavoriteHandler extends ServiceHandler {
    @Override
    protected void routes(ApiServer server) {
        Store.Table favorites = store.table("favorite", "favorite_id");
        server.post("/ep/favorite/goods/add/", r -> {
            JsonElement indexes = r.json("goods_indexs");
            if (indexes == null || indexes.isJsonNull()) {
                throw ApiError.badParam("goods_indexs");
            }
            JsonArray entries = new JsonArray();
            if (indexes.isJsonArray()) {
                entries = indexes.getAsJsonArray();
            } else {
                entries.add(indexes);
            }
            for (JsonElement index : entries) {
                long goodsId = index.isJsonObject() ? Store.lng(index.getAsJsonObject(), "goods_id")
                        : index.isJsonPrimitive() && index.getAsJsonPrimitive().isNumber() ? index.getAsLong() : 0;
                goods().require(goodsId, "goods");
                if (favorites.where(f -> Store.lng(f, "goods_id") == goodsId && Store.lng(f, "user_id") == USER_ID).isEmpty()) {
                    favorites.insert(obj("goods_id", goodsId, "user_id", USER_ID, "create_time", now()));
                }
            }
            return new JsonObject();
        });
        server.post("/ep/favorite/goods/del/", r -> {
            List<Long> ids = r.longs("goods_ids");
            favorites.remove(f -> Store.lng(f, "user_id") == USER_ID && ids.contains(Store.lng(f, "goods_id")));
            return new JsonObject();
        });
        server.get("/ep/favorite/goods/list/", r -> {
            long type = r.lng("favorite_type", 0);
            List<JsonObject> list = new ArrayList<>();
            Map<Long, Long> counts = new LinkedHashMap<>();
            counts.put(0L, 0L);
            for (JsonObject f : favorites.where(f -> Store.lng(f, "user_id") == USER_ID)) {
                JsonObject g = goods().get(Store.lng(f, "goods_id"));
                if (g == null) {
                    continue;
                }
                long category = Store.lng(g, "category_id");
                counts.merge(0L, 1L, Long::sum);
                if (category != 0) {
                    counts.merge(category, 1L, Long::sum);
                }
                if (type == 0 || category == type) {
                    list.add(0, g);
                }
            }
            JsonObject page = page(list, r, "goods_list");
            JsonArray nums = new JsonArray();
            counts.forEach((t, n) -> nums.add(obj("favorite_type", t, "favorite_nums", n)));
            page.add("favorite_type_num_list", nums);
            return page;
        });
    }
}
