package epserver.service;

import com.google.gson.JsonObject;

import java.util.List;

import epserver.ApiServer;
import epserver.ServiceHandler;
import epserver.Store;

/**
 * CategoryApiService: the category tree of the store's "category" rows (parent_id 0 at the top)
 * and the goods filed under a category (goods' category_id).
 */
public final class CategoryHandler extends ServiceHandler {
    @Override
    protected void routes(ApiServer server) {
        server.get("/ep/category/list/", r -> obj("data_list", array(children(0, 1))));
        server.get("/ep/category/stream/", r -> {
            long categoryId = r.requireLong("category_id");
            List<JsonObject> rows = goods().where(g -> Store.lng(g, "category_id") == categoryId);
            JsonObject page = page(map(rows, ServiceHandler::goodsCell), r, "data_list");
            page.add("loadmore_cursor", page.remove("next_cursor"));
            page.addProperty("search_id", r.str("search_id"));
            return page;
        });
    }

    private List<JsonObject> children(long parentId, int level) {
        return map(store.table("category", "category_id").where(c -> Store.lng(c, "parent_id") == parentId),
                c -> obj("category_id", Store.lng(c, "category_id"), "category_name", Store.str(c, "category_name"),
                        "level", level, "children", array(children(Store.lng(c, "category_id"), level + 1))));
    }
}
