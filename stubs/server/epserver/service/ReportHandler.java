package epserver.service;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import epserver.ApiServer;
import epserver.ServiceHandler;
import epserver.Store;

/**
 * ReportApiService: reports on content, survey cards ("survey_card" rows by survey_type, shown
 * until the user answers one for the object) and cheering choices among the store's
 * "cheering_category" rows (category_id, category_name, goods_ids).
 */
public final class ReportHandler extends ServiceHandler {
    @Override
    protected void routes(ApiServer server) {
        Store.Table reports = store.table("report", "report_id");
        Store.Table cards = store.table("survey_card", "survey_type");
        Store.Table records = store.table("survey_record", "record_id");
        Store.Table categories = store.table("cheering_category", "category_id");
        Store.Table cheering = store.table("cheering_result", "user_id");
        server.post("/ep/report/", r -> {
            JsonObject report = reports.insert(obj("report_type", r.integer("report_type", 0), "object_id", r.requireLong("object_id"),
                    "user_id", USER_ID, "time", now()));
            return obj("report_id", Store.lng(report, "report_id"));
        });
        server.get("/ep/report/check_survey_card/", r -> {
            int type = r.integer("survey_type", 0);
            // a survey of the app itself (the app-store rating) names no object
            long objectId = r.lng("object_id", 0);
            JsonObject card = cards.get(type);
            boolean answered = !records.where(x -> Store.lng(x, "survey_type") == type && Store.lng(x, "object_id") == objectId
                    && Store.lng(x, "user_id") == USER_ID).isEmpty();
            boolean show = card != null && !answered;
            return obj("has_card", show, "survey_card", show ? card : null, "course_info", courses().get(objectId));
        });
        server.post("/ep/report/submit_survey_record/", r -> {
            long id = r.lng("record_id", 0);
            records.remove(x -> id != 0 && Store.lng(x, "record_id") == id && Store.lng(x, "user_id") == USER_ID);
            JsonObject record = records.insert(obj("record_id", id, "survey_type", r.integer("survey_type", 0), "object_id", r.lng("object_id", 0),
                    "nps_value", r.integer("nps_value", 0), "score_value", r.integer("score_value", 0), "score", r.str("score"),
                    "negative_option_values", r.str("negative_option_values"), "opinion", r.str("opinion"), "user_id", USER_ID, "time", now()));
            return obj("record_id", Store.lng(record, "record_id"));
        });
        server.post("/ep/report/submit_cheering_result/", r -> {
            cheering.remove(x -> Store.lng(x, "user_id") == USER_ID);
            cheering.insert(obj("user_id", USER_ID, "category_ids", r.longs("category_ids"), "goods_ids", r.longs("goods_ids")));
            return new JsonObject();
        });
        server.get("/ep/report/get_cheering_categories/", r -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject c : categories.all()) {
                List<JsonObject> goods = new ArrayList<>();
                if (c.has("goods_ids")) {
                    c.getAsJsonArray("goods_ids").forEach(id -> {
                        JsonObject g = goods().get(id.getAsLong());
                        goods.add(obj("goods_id", id.getAsLong(), "img", g != null && g.has("square_cover") && g.getAsJsonArray("square_cover").size() > 0
                                ? g.getAsJsonArray("square_cover").get(0) : null));
                    });
                }
                list.add(obj("category_id", Store.lng(c, "category_id"), "category_name", Store.str(c, "category_name"), "goods", array(goods)));
            }
            JsonObject mine = cheering.get(USER_ID);
            List<JsonObject> interest = new ArrayList<>();
            if (mine != null) {
                mine.getAsJsonArray("goods_ids").forEach(id -> interest.add(obj("goods_id", id.getAsLong())));
            }
            return obj("categories", array(list), "participant_num", cheering.all().size(), "interest_goods", array(interest));
        });
    }
}
