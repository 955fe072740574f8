package epserver.service;

import com.google.gson.JsonObject;

import java.util.List;

import epserver.ApiError;
import epserver.ApiServer;
import epserver.ServiceHandler;
import epserver.Store;

/**
 * PopUpApiService: pop-up offers ("pop_up_offer" rows: receive_id, goods_id, pop_scene) that give
 * a goods free once; reported pop-ups are counted by scene and course.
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
            return obj("can_receive", reason == null, "cannot_receive_reason", reason);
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

    private static String reason(JsonObject offer) {
        return offer.has("received_by") ? "already received" : null;
    }
}
