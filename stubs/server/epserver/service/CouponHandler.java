package epserver.service;

import com.google.gson.JsonObject;

import java.util.List;

import epserver.ApiError;
import epserver.ApiServer;
import epserver.ServiceHandler;
import epserver.Store;

/**
 * CouponApi: coupon templates ("coupon_template" rows, id) and coupon metas ("coupon_meta" rows,
 * coupon_meta_id) of the store; receiving one puts a "user_coupon" row for the user. A template
 * gives out at most limit_num coupons (0: no limit), one a user.
 */
public final class CouponHandler extends ServiceHandler {
    @Override
    protected void routes(ApiServer server) {
        Store.Table templates = store.table("coupon_template", "id");
        Store.Table userCoupons = store.table("user_coupon", "id");
        server.get("/ep/web/coupon/get_by_template_id/", r -> {
            JsonObject template = templates.require(r.requireLong("template_id"), "coupon template");
            List<JsonObject> mine = userCoupons.where(c -> Store.lng(c, "template_id") == Store.lng(template, "id") && Store.lng(c, "user_id") == USER_ID);
            return obj("coupon", obj("coupon_template", template, "user_coupon", mine.isEmpty() ? null : mine.get(0)));
        });
        server.post("/ep/web/coupon/receive/", r -> {
            r.requireStr("mobile");
            SmsWebHandler.checkCode(store, r.str("mobile"), r.requireStr("code"));
            JsonObject template = templates.require(r.requireLong("template_id"), "coupon template");
            long templateId = Store.lng(template, "id");
            if (!userCoupons.where(c -> Store.lng(c, "template_id") == templateId && Store.lng(c, "user_id") == USER_ID).isEmpty()) {
                throw new ApiError(ApiError.CONFLICT, "coupon already received");
            }
            long limit = Store.lng(template, "limit_num");
            if (limit > 0 && userCoupons.where(c -> Store.lng(c, "template_id") == templateId).size() >= limit) {
                throw new ApiError(ApiError.DENIED, "no coupons left");
            }
            JsonObject coupon = userCoupons.insert(obj("template_id", templateId, "user_id", USER_ID, "status", 1,
                    "create_time", now(), "start_time", Store.lng(template, "use_start_time"), "end_time", Store.lng(template, "use_end_time")));
            return obj("coupon", obj("coupon_template", template, "user_coupon", coupon));
        });
        server.get("/ep/web/v2/coupon/get_coupon_meta/", r ->
                obj("coupon_meta", store.table("coupon_meta", "coupon_meta_id").require(r.requireLong("coupon_meta_id"), "coupon meta")));
        server.post("/ep/web/v2/coupon/apply_coupon/", r -> obj("success", TradeHandler.applyCoupon(store, r.requireLong("coupon_meta_id"))));
    }
}
