package epserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;

/**
 * What the service handlers share: the store's tables, the signed-in user, paging and building
 * JSON. The server serves one signed-in user, USER_ID; a row of the "user" table with that id,
 * when put in, is that user's profile.
 */
public abstract class ServiceHandler implements ApiServer.Service {
    public static final long USER_ID = 1;

    /** cell_type values the app reads (CellType). */
    protected static final int CELL_COURSE = 1;
    protected static final int CELL_LESSON = 2;
    protected static final int CELL_GOODS = 9;
    protected static final int CELL_COURSE_INFO = 13;
    protected static final int CELL_LESSON_INFO = 14;

    private static final Gson GSON = new Gson();

    protected Store store;

    @Override
    public final void register(ApiServer server) {
        store = server.store();
        routes(server);
    }

    protected abstract void routes(ApiServer server);

    // The tables several services read.
    protected Store.Table goods() {
        return store.table("goods", "goods_id");
    }

    protected Store.Table courses() {
        return store.table("course", "course_id");
    }

    protected Store.Table lessons() {
        return store.table("lesson", "lesson_id");
    }

    protected Store.Table users() {
        return store.table("user", "user_id");
    }

    protected Store.Table orders() {
        return store.table("order", "order_no");
    }

    /** The ids of the courses the signed-in user has paid for (orders in status Success, 2). */
    protected List<Long> paidCourseIds() {
        List<Long> ids = new java.util.ArrayList<>();
        for (JsonObject order : orders().where(o -> Store.lng(o, "user_id") == USER_ID && Store.lng(o, "status") == 2)) {
            if (!ids.contains(Store.lng(order, "course_id"))) {
                ids.add(Store.lng(order, "course_id"));
            }
        }
        return ids;
    }

    /** The order the request names by order_no or third_order_no. */
    protected JsonObject order(ApiRequest request) throws ApiError {
        long no = request.lng("order_no", 0);
        long third = request.lng("third_order_no", 0);
        List<JsonObject> found = orders().where(o -> Store.lng(o, "user_id") == USER_ID
                && ((no != 0 && Store.lng(o, "order_no") == no) || (third != 0 && Store.lng(o, "third_order_no") == third)));
        if (found.isEmpty()) {
            throw ApiError.notFound("order");
        }
        return found.get(0);
    }

    /** The courses the user paid for, as rows of the "course" table (those it holds). */
    protected List<JsonObject> paidCourses(int courseType) {
        List<JsonObject> paid = new java.util.ArrayList<>();
        for (long id : paidCourseIds()) {
            JsonObject course = courses().get(id);
            if (course != null && (courseType == 0 || Store.lng(course, "course_type") == courseType)) {
                paid.add(course);
            }
        }
        return paid;
    }

    /** The lessons of a course, in the order they were put in. */
    protected List<JsonObject> lessonsOf(long courseId) {
        return lessons().where(l -> Store.lng(l, "course_id") == courseId);
    }

    protected static JsonObject goodsCell(JsonObject goods) {
        return cell(CELL_GOODS, "goods", goods, "goods_id");
    }

    protected static JsonObject courseCell(JsonObject course) {
        return cell(CELL_COURSE_INFO, "course_info", course, "course_id");
    }

    protected static JsonObject lessonCell(JsonObject lesson) {
        return cell(CELL_LESSON_INFO, "lesson_info", lesson, "lesson_id");
    }

    /**
     * A stream page of the goods filed under the channel the request names in channelParam (all
     * goods when it names none), as cells: {data_list, loadmore_cursor, has_more, request_id}.
     */
    protected JsonObject goodsStream(ApiRequest request, String channelParam) throws ApiError {
        long channel = request.lng(channelParam, 0);
        List<JsonObject> rows = goods().where(g -> channel == 0 || Store.lng(g, "channel_id") == channel);
        JsonObject page = page(map(rows, ServiceHandler::goodsCell), request, "data_list");
        page.add("loadmore_cursor", page.remove("next_cursor"));
        page.addProperty("request_id", java.util.UUID.randomUUID().toString());
        return page;
    }

    protected static List<JsonObject> map(List<JsonObject> rows, java.util.function.Function<JsonObject, JsonObject> f) {
        List<JsonObject> mapped = new java.util.ArrayList<>();
        rows.forEach(row -> mapped.add(f.apply(row)));
        return mapped;
    }

    protected static long now() {
        return System.currentTimeMillis() / 1000;
    }

    /** The user's profile row, or one with just the id when none was put in. */
    protected JsonObject user(long id) {
        JsonObject row = users().get(id);
        return row != null ? row : obj("user_id", id, "user_id_str", String.valueOf(id));
    }

    /** A JSON object from name, value pairs; values are JSON, text, numbers, booleans or anything gson writes. */
    protected static JsonObject obj(Object... pairs) {
        JsonObject object = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) {
            Object value = pairs[i + 1];
            object.add((String) pairs[i], value instanceof JsonElement ? (JsonElement) value : GSON.toJsonTree(value));
        }
        return object;
    }

    protected static JsonArray array(List<? extends JsonElement> items) {
        JsonArray array = new JsonArray();
        items.forEach(array::add);
        return array;
    }

    /** A cell of the given type holding the row under the given field, e.g. cell(CELL_GOODS, "goods", row, "goods_id"). */
    protected static JsonObject cell(int type, String field, JsonObject row, String idField) {
        return obj("cell_type", type, "cell_id", Store.lng(row, idField), field, row);
    }

    /** rows from offset cursor, at most count of them. */
    protected static List<JsonObject> slice(List<JsonObject> rows, long cursor, long count) {
        int from = (int) Math.min(Math.max(cursor, 0), rows.size());
        int to = (int) Math.min(rows.size(), from + Math.max(count, 0));
        return rows.subList(from, to);
    }

    /**
     * One page of rows as {listKey: [...], has_more, next_cursor}: the request's "cursor" is the
     * offset to start at and "count" the page size (default 20).
     */
    protected static JsonObject page(List<JsonObject> rows, ApiRequest request, String listKey) throws ApiError {
        long cursor = request.lng("cursor", 0);
        List<JsonObject> items = slice(rows, cursor, request.lng("count", 20));
        long next = Math.min(rows.size(), Math.max(cursor, 0) + items.size());
        return obj(listKey, array(items), "has_more", next < rows.size(), "next_cursor", next);
    }
}
