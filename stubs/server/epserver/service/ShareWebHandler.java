package epserver.service;

import com.google.gson.JsonObject;

import java.util.List;

import epserver.ApiError;
import epserver.ApiServer;
import epserver.ServiceHandler;
import epserver.Store;

/**
 * ShareWebApiService: the web pages behind shared links. A share ("share" rows: share_id,
 * goods_id, share_uid, receive_limit) gives its goods free to others, once each, up to its limit,
 * after an SMS code check.
 */
public final class ShareWebHandler extends ServiceHandler {
    private static final int OWN_SHARE = 1;
    private static final int ALREADY_RECEIVED = 2;
    private static final int NONE_LEFT = 3;

    private Store.Table shares;
    private Store.Table receives;

    @Override
    protected void routes(ApiServer server) {
        shares = store.table("share", "share_id");
        receives = store.table("share_receive", "receive_id");
        server.get("/ep/web/share/check/", r -> {
            int reason = reason(shares.require(r.requireLong("share_id"), "share"));
            return obj("can_receive", reason == 0, "cannot_receive_reason", reason);
        });
        server.get("/ep/web/share/detail/", r -> {
            JsonObject share = shares.require(r.requireLong("share_id"), "share");
            JsonObject goods = goods().require(Store.lng(share, "goods_id"), "goods");
            int reason = reason(share);
            return obj("cell_data", goodsCell(goods), "can_receive", reason == 0, "cannot_receive_reason", reason,
                    "sku_id", Store.lng(share, "sku_id"), "sku_id_str", String.valueOf(Store.lng(share, "sku_id")));
        });
        server.post("/ep/web/share/receive/", r -> {
            JsonObject share = shares.require(r.requireLong("share_id"), "share");
            SmsWebHandler.checkCode(store, r.requireStr("mobile"), r.requireStr("code"));
            int reason = reason(share);
            JsonObject goods = goods().require(Store.lng(share, "goods_id"), "goods");
            JsonObject receive = null;
            if (reason == 0) {
                TradeHandler.freeOrder(store, TradeHandler.courseOf(goods), "share:" + Store.lng(share, "share_id"));
                receive = receives.insert(obj("share_id", Store.lng(share, "share_id"), "user_id", USER_ID, "share_uid", Store.lng(share, "share_uid"),
                        "goods_id", Store.lng(goods, "goods_id"), "sku_id", Store.lng(share, "sku_id"), "receive_time", now(), "receive_status", 1));
            }
            return obj("can_receive", reason == 0, "cannot_receive_reason", reason, "share_receive", receive, "cell_data", goodsCell(goods));
        });
        server.get("/ep/web/share/course_material/", r -> {
            JsonObject material = store.table("course_material", "id").require(r.requireLong("material_id"), "material");
            List<JsonObject> selling = goods().where(g -> TradeHandler.courseOf(g) == Store.lng(material, "course_id"));
            return obj("course_material", material, "goods_info", selling.isEmpty() ? null : goodsCell(selling.get(0)),
                    "material_pdf_images", material.get("pdf_images"));
        });
        server.get("/ep/web/share/material_course_goods_info/", r -> obj("goods_info", goodsCell(goods().require(r.requireLong("goods_id"), "goods"))));
        server.get("/ep/web/share/live_room/", r -> {
            JsonObject lesson = lessons().require(r.requireLong("lesson_id"), "lesson");
            JsonObject room = store.table("room", "room_id").get(Store.lng(lesson, "relate_room_id"));
            return obj("lesson_info", lesson, "room", room, "live_on", room != null && room.has("live_on") && room.get("live_on").getAsBoolean());
        });
    }

    private int reason(JsonObject share) {
        long id = Store.lng(share, "share_id");
        if (Store.lng(share, "share_uid") == USER_ID) {
            return OWN_SHARE;
        }
        if (!receives.where(x -> Store.lng(x, "share_id") == id && Store.lng(x, "user_id") == USER_ID).isEmpty()) {
            return ALREADY_RECEIVED;
        }
        long limit = Store.lng(share, "receive_limit");
        return limit > 0 && receives.where(x -> Store.lng(x, "share_id") == id).size() >= limit ? NONE_LEFT : 0;
    }
}
