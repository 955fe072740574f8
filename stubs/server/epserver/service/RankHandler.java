package epserver.service;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import epserver.ApiServer;
import epserver.ServiceHandler;
import epserver.Store;

/**
 * RankService: the store's ranks ("rank" rows: rank_id, rank_type, rank_name, goods_ids); a rank's
 * goods are ordered by how many users paid for them, most first.
 */
public final class RankHandler extends ServiceHandler {
    @Override
    protected void routes(ApiServer server) {
        Store.Table ranks = store.table("rank", "rank_id");
        server.get("/ep/rank/list/", r -> {
            int type = r.integer("rank_type", 0);
            List<JsonObject> list = ranks.where(x -> type == 0 || Store.lng(x, "rank_type") == type);
            List<JsonObject> infos = map(slice(list, r.lng("offset", 0), r.lng("count", 20)),
                    x -> obj("rank_id", Store.lng(x, "rank_id"), "rank_type", Store.lng(x, "rank_type"), "rank_name", Store.str(x, "rank_name")));
            return obj("ranks", array(infos), "total", list.size());
        });
        server.get("/ep/rank/goods/", r -> {
            JsonObject rank = ranks.require(r.requireLong("rank_id"), "rank");
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement id : rank.getAsJsonArray("goods_ids")) {
                JsonObject goods = goods().get(id.getAsLong());
                if (goods != null) {
                    list.add(goods);
                }
            }
            list.sort((a, b) -> Long.compare(sales(b), sales(a)));
            return obj("goods_list", array(map(list, ServiceHandler::goodsCell)));
        });
    }

    private long sales(JsonObject goods) {
        return orders().where(o -> Store.lng(o, "goods_id") == Store.lng(goods, "goods_id") && Store.lng(o, "status") == 2).size();
    }
}
