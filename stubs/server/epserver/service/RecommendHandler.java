package epserver.service;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.function.Predicate;

import epserver.ApiError;
import epserver.ApiServer;
import epserver.ServiceHandler;
import epserver.Store;

/**
 * RecommendApiService: recommends the goods the user has not bought and has not marked "not
 * interested" (feedback), from the store's goods, "recommend_channel" rows and "special_issue"
 * rows (special_issue_id, goods_ids, tabs of {tab_id, goods_ids}). A channel's stream begins with a
 * banner cell of the store's "banner" rows naming the channel (channel_id), heaviest first, then its
 * "recommend_block" rows (block_id, channel_id, block_type, title, has_more_text, has_more_schema,
 * label_list, goods_ids), each a block cell with its goods in the order of goods_ids, then an item cell for
 * each recommended goods; the selection stream
 * begins with the selection title blocks (block_type 6), then the goods asked to stick first, then the others.
 */
public final class RecommendHandler extends ServiceHandler {
    /** The block type of the selection page's title (its labels and picture), which leads the selection stream. */
    private static final long SELECTION_TITLE = 6;
    private Store.Table feedback;

    @Override
    protected void routes(ApiServer server) {
        feedback = store.table("recommend_feedback", "feedback_id");
        Store.Table issues = store.table("special_issue", "special_issue_id");
        server.post("/ep/recommend/feedback/", r -> {
            feedback.insert(obj("feedback_type", r.integer("feedback_type", 0), "goods_id", r.lng("goods_id", 0),
                    "teacher_id", r.lng("teacher_id", 0), "user_id", USER_ID, "time", now()));
            return new JsonObject();
        });
        server.get("/ep/recommend/channel_list/", r -> {
            List<JsonObject> channels = store.table("recommend_channel", "channel_id").all();
            return obj("channel_list", array(channels), "default_channel_id", channels.isEmpty() ? 0 : Store.lng(channels.get(0), "channel_id"));
        });
        server.get("/ep/recommend/stream/", r -> {
            long channel = r.lng("channel_id", 0);
            List<JsonObject> rows = new ArrayList<>();
            List<JsonObject> banners = store.table("banner", "id").where(b -> channel != 0 && Store.lng(b, "channel_id") == channel);
            banners.sort((a, b) -> Long.compare(Store.lng(b, "weight"), Store.lng(a, "weight")));
            if (!banners.isEmpty()) {
                rows.add(obj("cell_type", 7, "cell_id", channel, "banner", obj("banner_list", array(banners))));
            }
            for (JsonObject block : store.table("recommend_block", "block_id").where(b -> channel == 0 || Store.lng(b, "channel_id") == channel)) {
                rows.add(blockCell(block));
            }
            rows.addAll(map(recommendable(g -> channel == 0 || Store.lng(g, "channel_id") == channel), RecommendHandler::itemCell));
            JsonObject page = page(rows, r, "data_list");
            page.add("loadmore_cursor", page.remove("next_cursor"));
            page.addProperty("request_id", UUID.randomUUID().toString());
            return page;
        });
        server.get("/ep/recommend/selection_stream/", r -> {
            List<Long> stick = r.longs("stick_goods_ids");
            List<JsonObject> list = new ArrayList<>();
            stick.forEach(id -> { if (goods().get(id) != null) list.add(goods().get(id)); });
            list.addAll(recommendable(g -> !stick.contains(Store.lng(g, "goods_id"))));
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject block : store.table("recommend_block", "block_id").where(b -> Store.lng(b, "block_type") == SELECTION_TITLE)) {
                rows.add(blockCell(block));
            }
            rows.addAll(map(list, ServiceHandler::goodsCell));
            JsonObject page = page(rows, r, "data_list");
            page.add("loadmore_cursor", page.remove("next_cursor"));
            page.addProperty("request_id", UUID.randomUUID().toString());
            return page;
        });
        server.get("/ep/recommend/learning/", r -> {
            long courseId = r.lng("course_id", 0);
            long goodsId = r.lng("goods_id", 0);
            List<JsonObject> list = recommendable(g -> Store.lng(g, "goods_id") != goodsId && TradeHandler.courseOf(g) != courseId);
            return obj("recommend_goods", list.isEmpty() ? null : goodsCell(list.get(0)));
        });
        server.get("/ep/recommend/teacher_course/", r -> {
            long teacherId = r.requireLong("teacher_id");
            List<JsonObject> all = goods().where(g -> teacherOf(g) == teacherId);
            long students = orders().where(o -> Store.lng(o, "status") == 2 && all.stream().anyMatch(g -> Store.lng(g, "goods_id") == Store.lng(o, "goods_id")))
                    .stream().map(o -> Store.lng(o, "user_id")).distinct().count();
            JsonObject page = page(recommendable(g -> teacherOf(g) == teacherId), r, "goods_list");
            page.addProperty("student_count", students);
            page.addProperty("selling_course_count", all.size());
            page.addProperty("request_id", UUID.randomUUID().toString());
            return page;
        });
        server.get("/ep/recommend/multi_teacher_course/", r -> {
            Map<Long, List<JsonObject>> byTeacher = new TreeMap<>();
            for (JsonObject g : recommendable(g -> teacherOf(g) != 0)) {
                byTeacher.computeIfAbsent(teacherOf(g), t -> new ArrayList<>()).add(goodsCell(g));
            }
            List<JsonObject> list = new ArrayList<>();
            byTeacher.forEach((id, cells) -> list.add(obj("teacher", user(id), "courses", array(cells), "has_more", false)));
            JsonObject page = page(list, r, "data");
            page.addProperty("request_id", UUID.randomUUID().toString());
            return page;
        });
        server.get("/ep/recommend/special_issue_index/", r -> {
            long goodsId = r.requireLong("goods_id");
            for (JsonObject issue : issues.all()) {
                if (ids(issue.getAsJsonArray("goods_ids")).contains(goodsId)) {
                    return obj("special_issue_id", Store.lng(issue, "special_issue_id"), "blocks", array(cells(ids(issue.getAsJsonArray("goods_ids")))));
                }
            }
            throw ApiError.notFound("special issue of goods " + goodsId);
        });
        server.get("/ep/recommend/special_issue_goods_list/", r -> {
            JsonObject issue = issues.require(r.requireLong("special_issue_id"), "special issue");
            long tab = r.lng("tab_id", 0);
            List<Long> ids = ids(issue.getAsJsonArray("goods_ids"));
            if (tab != 0 && issue.has("tabs")) {
                for (JsonElement t : issue.getAsJsonArray("tabs")) {
                    if (Store.lng(t.getAsJsonObject(), "tab_id") == tab) {
                        ids = ids(t.getAsJsonObject().getAsJsonArray("goods_ids"));
                    }
                }
            }
            List<JsonObject> all = cells(ids);
            JsonObject page = page(all, r, "goods_list");
            page.addProperty("total", all.size());
            page.add("header_image", issue.get("header_image"));
            return page;
        });
        server.get("/ep/recommend/course_page/", r -> {
            long goodsId = r.lng("goods_id", 0);
            long teacherId = r.lng("teacher_id", 0);
            List<JsonObject> list = recommendable(g -> Store.lng(g, "goods_id") != goodsId && (teacherId == 0 || teacherOf(g) == teacherId));
            JsonObject page = page(map(list, ServiceHandler::goodsCell), r, "courses");
            page.addProperty("request_id", UUID.randomUUID().toString());
            return page;
        });
    }

    private static List<Long> ids(com.google.gson.JsonArray array) {
        List<Long> ids = new ArrayList<>();
        if (array != null) {
            array.forEach(id -> ids.add(id.getAsLong()));
        }
        return ids;
    }

    /** A block cell (cell type 15): the block row with its goods_ids' goods as its goods_list. */
    private JsonObject blockCell(JsonObject row) {
        JsonObject block = row.deepCopy();
        com.google.gson.JsonArray goodsList = new com.google.gson.JsonArray();
        ids(row.getAsJsonArray("goods_ids")).forEach(id -> { if (goods().get(id) != null) goodsList.add(goods().get(id)); });
        block.remove("goods_ids");
        block.add("goods_list", goodsList);
        return cell(15, "block", block, "block_id");
    }

    /**
     * An item cell (cell type 16) for a goods: a video item (type 2) when the goods has its cover video,
     * else an image item (type 1) of its first square cover, by its teacher, opening the goods' detail page.
     */
    private static JsonObject itemCell(JsonObject goods) {
        JsonObject info = goods.has("course_info") ? goods.getAsJsonObject("course_info") : null;
        com.google.gson.JsonArray covers = goods.has("square_cover") ? goods.getAsJsonArray("square_cover") : null;
        long id = Store.lng(goods, "goods_id");
        JsonObject item = obj("item_id", id, "item_type", goods.has("cover_video") ? 2 : 1, "title", goods.get("title"),
                "video", goods.get("cover_video"), "image", covers == null || covers.size() == 0 ? null : covers.get(0),
                "author", info == null ? null : info.get("main_teacher"),
                "target_schema", "//detail/lesson_detail?cell_id=" + id + "&cell_type=" + CELL_GOODS, "goods", goods);
        return cell(16, "item", item, "item_id");
    }

    private List<JsonObject> cells(List<Long> goodsIds) {
        List<JsonObject> cells = new ArrayList<>();
        goodsIds.forEach(id -> { if (goods().get(id) != null) cells.add(goodsCell(goods().get(id))); });
        return cells;
    }

    private static long teacherOf(JsonObject goods) {
        JsonObject info = goods.has("course_info") ? goods.getAsJsonObject("course_info") : null;
        return info != null && info.has("main_teacher") ? Store.lng(info.getAsJsonObject("main_teacher"), "user_id") : 0;
    }

    /** Goods that pass the test, less those bought and those the user gave feedback on. */
    private List<JsonObject> recommendable(Predicate<JsonObject> test) {
        List<Long> bought = paidCourseIds();
        List<Long> disliked = new ArrayList<>();
        feedback.where(f -> Store.lng(f, "user_id") == USER_ID).forEach(f -> disliked.add(Store.lng(f, "goods_id")));
        return goods().where(g -> test.test(g) && !bought.contains(TradeHandler.courseOf(g)) && !disliked.contains(Store.lng(g, "goods_id")));
    }
}
