package epserver.service;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import epserver.ApiError;
import epserver.ApiServer;
import epserver.ServiceHandler;
import epserver.Store;

/**
 * FavoriteApiService: the user's favourite goods, newest first. goods_indexs is a JSON list of
 * {"goods_id": ...} (or of ids); goods_ids a list of ids.
 */
public final class FavoriteHandler extends ServiceHandler {
    @Override
    protected void routes(ApiServer server) {
        Store.Table favorites = store.table("favorite", "favorite_id");
        server.post("/ep/favorite/goods/add/", r -> {
            JsonElement indexes = r.json("goods_indexs");
            if (indexes == null || !indexes.isJsonArray()) {
                throw ApiError.badParam("goods_indexs");
            }
            for (JsonElement index : indexes.getAsJsonArray()) {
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
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject f : favorites.where(f -> Store.lng(f, "user_id") == USER_ID)) {
                JsonObject g = goods().get(Store.lng(f, "goods_id"));
                if (g != null) {
                    list.add(0, g);
                }
            }
            return page(list, r, "goods_list");
        });
    }
}
