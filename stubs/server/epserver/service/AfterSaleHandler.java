package epserver.service;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import epserver.ApiServer;
import epserver.ServiceHandler;
import epserver.Store;

/** AfterSaleService: what the user's paid orders give access to. */
public final class AfterSaleHandler extends ServiceHandler {
    @Override
    protected void routes(ApiServer server) {
        server.get("/ep/after_sales/valid_course", r -> obj("valid_courses_ids", paidCourseIds()));
        server.get("/ep/after_sales/guide", r -> {
            JsonObject order = orders().require(r.requireLong("order_no"), "order");
            return obj("goods", goods().get(Store.lng(order, "goods_id")));
        });
        server.get("/ep/after_sales/valid_lesson", r -> {
            List<Long> paid = paidCourseIds();
            List<JsonObject> valid = new ArrayList<>();
            for (long courseId : r.longs("course_ids")) {
                if (paid.contains(courseId)) {
                    valid.add(obj("course_id", courseId, "lesson_video_ids",
                            array(map(lessonsOf(courseId), l -> obj("l_id", Store.lng(l, "lesson_id"), "v_id", Store.str(l, "vid"))))));
                }
            }
            return obj("valid_lessons", array(valid));
        });
    }
}
