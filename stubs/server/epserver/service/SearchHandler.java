package epserver.service;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import epserver.ApiError;
import epserver.ApiRequest;
import epserver.ApiServer;
import epserver.ServiceHandler;
import epserver.Store;

/**
 * SearchApiService: finds goods whose title holds the keyword (any case), optionally of a third
 * category (goods' category_id), and suggests titles and earlier searches. Strategies are the
 * store's "search_strategy", "search_recommend_strategy" and "query_mapping" rows.
 */
public final class SearchHandler extends ServiceHandler {
    private Store.Table searches;

    @Override
    protected void routes(ApiServer server) {
        searches = store.table("search_history", "search_row_id");
        server.get("/ep/search/", this::search);
        server.get("/ep/search/v2", this::search);
        server.get("/ep/search/debug", r -> {
            List<JsonObject> hits = hits(r);
            return obj("data", array(map(slice(hits, r.lng("offset", 0), r.lng("count", 20)), ServiceHandler::goodsCell)),
                    "debug_info", obj("keyword", r.str("keyword"), "hit_count", hits.size()), "request_id", UUID.randomUUID().toString());
        });
        server.get("/ep/search/sug", r -> {
            String keyword = r.requireStr("keyword").toLowerCase(Locale.ROOT);
            List<JsonObject> words = new ArrayList<>();
            for (JsonObject s : searches.where(s -> Store.lng(s, "user_id") == USER_ID)) {
                String past = Store.str(s, "keyword");
                if (past.toLowerCase(Locale.ROOT).startsWith(keyword) && words.stream().noneMatch(w -> past.equals(Store.str(w, "sug_word")))) {
                    words.add(obj("sug_type", 2, "sug_word", past));
                }
            }
            for (JsonObject g : goods().where(g -> title(g).toLowerCase(Locale.ROOT).contains(keyword))) {
                words.add(obj("sug_type", 1, "sug_word", title(g), "group_id", String.valueOf(Store.lng(g, "goods_id"))));
            }
            return obj("sug_words", array(slice(words, 0, r.lng("count", 10))), "request_id", UUID.randomUUID().toString());
        });
        server.get("/ep/search/strategy", r -> obj("search_strategy_conf", array(store.table("search_strategy", "id").all()),
                "query_mapping_conf", array(store.table("query_mapping", "id").all()), "request_id", UUID.randomUUID().toString()));
        server.get("/ep/search/recommend_strategy", r -> obj("search_recommend_strategy_conf",
                array(store.table("search_recommend_strategy", "id").all()), "request_id", UUID.randomUUID().toString()));
    }

    private static String title(JsonObject goods) {
        String title = Store.str(goods, "title");
        return title == null ? "" : title;
    }

    private List<JsonObject> hits(ApiRequest r) throws ApiError {
        String keyword = r.requireStr("keyword").toLowerCase(Locale.ROOT);
        long category = r.lng("third_category_id", 0);
        return goods().where(g -> title(g).toLowerCase(Locale.ROOT).contains(keyword)
                && (category == 0 || Store.lng(g, "category_id") == category));
    }

    private Object search(ApiRequest r) throws ApiError {
        List<JsonObject> hits = hits(r);
        searches.insert(obj("keyword", r.requireStr("keyword"), "user_id", USER_ID, "time", now()));
        long offset = r.lng("offset", 0);
        List<JsonObject> items = slice(hits, offset, r.lng("count", 20));
        long next = Math.max(offset, 0) + items.size();
        return obj("data", array(map(items, ServiceHandler::goodsCell)), "has_more", next < hits.size(), "offset", next,
                "search_id", r.str("search_id") != null ? r.str("search_id") : UUID.randomUUID().toString(),
                "request_id", UUID.randomUUID().toString());
    }
}
