package epserver.service;

import com.google.gson.JsonObject;

import java.util.List;

import epserver.ApiError;
import epserver.ApiServer;
import epserver.ServiceHandler;
import epserver.Store;

/**
 * PopUpApiService: pop-up offers ("pop_up_offer" rows: receive_id, goods_id, pop_scene, optional
 * receive_deadline) that give a goods free once; the check answers the offer as its gift course
 * (the goods, its default sku holding the "course" row of the goods' course); reported pop-ups are
 * counted by scene and course.
 */
public final class PopUpHandler extends ServiceHandler {
    private static final int RECEIVED = 1;

    @Override
    protected void routes(ApiServer server) {
        Store.Table offers = store.table("pop_up_offer", "receive_id");
        Store.Table reports = store.table("pop_up_report", "report_id");
        server.get("/ep/pop_up/check_receive_goods/", r -> {
            JsonObject offer = offers.require(r.requireLong("recevie_id"), "pop-up offer");
            String reason = reason(offer);
            JsonObject goods = goods().require(Store.lng(offer, "goods_id"), "goods");
            JsonObject gift = goods.deepCopy();
            long sku = Store.lng(goods, "default_sku_id") > 0 ? Store.lng(goods, "default_sku_id") : Store.lng(goods, "goods_id");
            JsonObject course = courses().get(TradeHandler.courseOf(goods));
            gift.addProperty("default_sku_id", sku);
            gift.add("sku_list", array(List.of(obj("sku_id", sku, "course_info", course != null ? course : goods.get("course_info")))));
            if (!gift.has("goods_purchase_info")) {
                gift.add("goods_purchase_info", obj("effective_min_price", Store.lng(goods, "price")));
            }
            return obj("gift_course", array(List.of(obj("receive_id", Store.lng(offer, "receive_id"),
                    "receive_id_str", String.valueOf(Store.lng(offer, "receive_id")), "can_receive", reason == null,
                    "cannot_receive_reason", reason, "receive_deadline", Store.lng(offer, "receive_deadline"),
                    "sku_id", sku, "sku_id_str", String.valueOf(sku), "cell_data", goodsCell(gift)))));
        });
        server.post("/ep/pop_up/receive_goods/", r -> {
            JsonObject offer = offers.require(r.requireLong("receive_id"), "pop-up offer");
            if (Store.lng(offer, "goods_id") != r.requireLong("goods_id")) {
                throw ApiError.badParam("goods_id");
            }
            String reason = reason(offer);
            JsonObject goods = goods().require(Store.lng(offer, "goods_id"), "goods");
            if (reason == null) {
                TradeHandler.freeOrder(store, TradeHandler.courseOf(goods), "pop_up:" + Store.lng(offer, "receive_id"));
                offer.add("received_by", obj("user_id", USER_ID, "time", now()));
            }
            return obj("can_receive", reason == null, "cannot_receive_reason", reason, "receive_status", reason == null ? RECEIVED : 0,
                    "cell_data", goodsCell(goods));
        });
        server.post("/ep/pop_up/report/", r -> {
            int scene = r.integer("pop_scene", 0);
            reports.insert(obj("pop_scene", scene, "course_id", r.lng("course_id", 0), "user_id", USER_ID, "time", now()));
            List<JsonObject> same = reports.where(x -> Store.lng(x, "pop_scene") == scene && Store.lng(x, "user_id") == USER_ID);
            return obj("report_times", same.size());
        });
    }

    private String reason(JsonObject offer) {
        if (offer.has("received_by")) {
            return "already received";
        }
        JsonObject goods = goods().get(Store.lng(offer, "goods_id"));
        if (goods != null && paidCourseIds().contains(TradeHandler.courseOf(goods))) {
            return "course already bought";
        }
        long deadline = Store.lng(offer, "receive_deadline");
        return deadline > 0 && deadline < now() ? "offer expired" : null;
    }
}
