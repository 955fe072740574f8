package epserver.service;

import com.google.gson.JsonObject;

import java.util.List;

import epserver.ApiError;
import epserver.ApiServer;
import epserver.ServiceHandler;
import epserver.Store;

/** CellApiService: a goods, course or lesson of the store as a cell. */
public final class CellHandler extends ServiceHandler {
    @Override
    protected void routes(ApiServer server) {
        server.get("/ep/cell/detail/", r -> {
            long id = r.requireLong("cell_id");
            int type = r.integer("cell_type", 0);
            if (type == CELL_GOODS) {
                // the goods' rating count as the ratings stand (the goods page's ratings tab lists them)
                JsonObject goods = goods().require(id, "goods").deepCopy();
                JsonObject ratingInfo = goods.has("rating_info") ? goods.getAsJsonObject("rating_info") : new JsonObject();
                ratingInfo.addProperty("total", store.table("rating", "rating_id")
                        .where(x -> "douyin".equals(Store.str(x, "source")) && Store.lng(x, "goods_id") == id).size());
                goods.add("rating_info", ratingInfo);
                return obj("cell_data", goodsCell(goods));
            } else if (type == CELL_COURSE || type == CELL_COURSE_INFO) {
                return obj("cell_data", courseCell(courses().require(id, "course")));
            } else if (type == CELL_LESSON || type == CELL_LESSON_INFO) {
                return obj("cell_data", lessonCell(lessons().require(id, "lesson")));
            }
            throw ApiError.badParam("cell_type");
        });
        server.get("/ep/cell/goods_course_detail/", r -> {
            long courseId = r.requireLong("course_id");
            JsonObject course = courses().require(courseId, "course");
            boolean paid = paidCourseIds().contains(courseId);
            boolean rated = !store.table("rating", "rating_id")
                    .where(x -> Store.lng(x, "course_id") == courseId && Store.lng(x, "user_id") == USER_ID).isEmpty();
            List<JsonObject> lessons = lessonsOf(courseId);
            return obj("course", courseCell(course), "can_rating", paid && !rated,
                    "rating_reason", paid ? (rated ? "rated" : "") : "not bought",
                    "quick_entrance_info", lessons.isEmpty() ? null : lessons.get(0));
        });
    }
}
