package epserver.service;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import epserver.ApiError;
import epserver.ApiRequest;
import epserver.ApiServer;
import epserver.ServiceHandler;
import epserver.Store;

/**
 * TradeService: orders of the store's goods (price in cents; a sku_list entry's price for its
 * sku), coupons the user takes from "coupon_meta" rows (coupon_meta_id, discount, threshold,
 * goods_ids, end_time), refunds and the user's balance.
 *
 * Payment is a billing service and is not rebuilt: an order that costs something stays WaitToPay
 * (1) and a recharge stays unpaid; only a free order (or one the balance covers) is Success (2)
 * at once. The payment provider's callback (/power/callback/) is always refused.
 */
public final class TradeHandler extends ServiceHandler {
    static final int WAIT_TO_PAY = 1;
    static final int SUCCESS = 2;
    static final int CLOSED = 3;
    static final int REFUNDING = 4;
    private static final int PAY_BALANCE = 10;
    private static final int COUPON_UNUSED = 1;
    private static final int COUPON_USED = 2;
    private static final int COUPON_EXPIRED = 3;
    private static final int AFTER_SALE_SUBMITTED = 1;
    private static final int AFTER_SALE_CANCELLED = 7;
    private static final long PAY_WINDOW = 15 * 60;

    private Store.Table metas;
    private Store.Table coupons;
    private Store.Table afterSales;
    private Store.Table balances;
    private Store.Table balanceRecords;

    @Override
    protected void routes(ApiServer server) {
        metas = store.table("coupon_meta", "coupon_meta_id");
        coupons = store.table("user_coupon_v2", "coupon_id");
        afterSales = store.table("after_sale", "after_sale_id");
        balances = store.table("balance", "user_id");
        balanceRecords = store.table("balance_record", "record_id");
        Store.Table recharges = store.table("recharge", "recharge_no");

        server.post("/ep/trade/order/create", r -> {
            // coupon_no is the JSON of the chosen coupons' numbers ("null" when none); the first one is used
            JsonElement couponNos = r.json("coupon_no");
            if (couponNos != null && couponNos.isJsonArray()) {
                couponNos = couponNos.getAsJsonArray().isEmpty() ? null : couponNos.getAsJsonArray().get(0);
            }
            long couponNo = couponNos == null || couponNos.isJsonNull() ? 0 : couponNos.getAsLong();
            JsonObject order = create(r, couponNo, r.integer("pay_way", 0));
            return obj("order_no", Store.lng(order, "order_no"), "pay_expire_time", Store.lng(order, "pay_expire_time"),
                    "sdk_info", payTicket(order), "trade_info", payTicket(order));
        });
        server.post("/ep/trade/v2/order/create", r -> {
            long couponId = r.lng("plat_coupon_id", 0) != 0 ? r.lng("plat_coupon_id", 0) : r.lng("shop_coupon_id", 0);
            JsonObject order = create(r, couponId, r.integer("pay_type", 0));
            if (r.has("pay_amount") && r.lng("pay_amount", 0) != Store.lng(order, "pay_amount")) {
                orders().remove(o -> o == order);
                restoreCoupon(order);
                throw new ApiError(ApiError.CONFLICT, "price changed: pay " + Store.lng(order, "pay_amount"));
            }
            if (r.has("receiver_info")) {
                order.add("receiver_info", r.json("receiver_info"));
            }
            return obj("third_order_no", Store.lng(order, "third_order_no"), "create_at", Store.lng(order, "create_time"),
                    "sdk_info", obj("ticket", payTicket(order)), "trade_info", obj("order_no", String.valueOf(Store.lng(order, "order_no"))),
                    "is_enough_balance", balance() >= Store.lng(order, "pay_amount"));
        });
        server.post("/ep/trade/v2/order/continue_pay", r -> {
            JsonObject order = order(r);
            if (Store.lng(order, "status") != WAIT_TO_PAY) {
                throw new ApiError(ApiError.CONFLICT, "order is not waiting for payment");
            }
            payWithBalanceIfAsked(order, r.integer("pay_type", 0));
            return obj("third_order_no", Store.lng(order, "third_order_no"), "sdk_info", obj("ticket", payTicket(order)),
                    "trade_info", obj("order_no", String.valueOf(Store.lng(order, "order_no"))), "is_enough_balance", balance() >= Store.lng(order, "pay_amount"));
        });
        server.post("/ep/trade/order/cancel", r -> obj("status", cancel(order(r))));
        server.get("/ep/trade/v2/order/cancel", r -> obj("status", cancel(order(r))));
        server.get("/ep/trade/order/status", r -> obj("status", status(order(r))));
        server.get("/ep/trade/v2/order/status", r -> obj("order_status", status(order(r))));
        server.get("/ep/trade/order/detail", r -> orderView(order(r)));
        server.get("/ep/trade/v2/order/detail", r -> orderView(order(r)));
        server.get("/ep/trade/order/list", r -> {
            List<JsonObject> mine = myOrders();
            long offset = r.lng("offset", 0);
            List<JsonObject> items = slice(mine, offset, r.lng("limit", 20));
            return obj("orders", array(map(items, this::orderView)), "has_more", offset + items.size() < mine.size(),
                    "next_offset", offset + items.size(), "has_douyin_orders", false);
        });
        server.get("/ep/trade/v2/order/list", r -> {
            List<JsonObject> mine = myOrders();
            long anchor = r.lng("anchor", 0);
            List<JsonObject> items = slice(mine, anchor, r.lng("count", 20));
            return obj("orders", array(map(items, this::orderView)), "has_more", anchor + items.size() < mine.size(),
                    "anchor", String.valueOf(anchor + items.size()));
        });
        server.post("/ep/trade/order/refund", r -> {
            JsonObject afterSale = applyRefund(order(r), r.requireStr("reason"), 0, Store.lng(order(r), "pay_amount"), null);
            return obj("refund_no", String.valueOf(Store.lng(afterSale, "after_sale_id")));
        });
        server.post("/ep/trade/v2/order/refund", r -> {
            JsonObject order = order(r);
            applyRefund(order, r.requireStr("reason"), r.lng("reason_code", 0), r.lng("refund_amount", Store.lng(order, "pay_amount")), r.str("remark"));
            return new JsonObject();
        });
        server.post("/ep/trade/v2/order/refund_edit", r -> {
            JsonObject afterSale = openAfterSale(order(r));
            afterSale.addProperty("reason", r.str("reason"));
            afterSale.addProperty("reason_code", r.lng("reason_code", 0));
            afterSale.addProperty("remark", r.str("remark"));
            long amount = r.lng("refund_amount", Store.lng(afterSale, "refund_amount"));
            if (amount <= 0 || amount > Store.lng(order(r), "pay_amount")) {
                throw ApiError.badParam("refund_amount");
            }
            afterSale.addProperty("refund_amount", amount);
            return new JsonObject();
        });
        server.post("/ep/trade/v2/order/refund_cancel", r -> {
            JsonObject afterSale = afterSales.require(r.requireLong("after_sale_id"), "after sale");
            if (Store.lng(afterSale, "user_id") != USER_ID || Store.lng(afterSale, "after_sale_status") != AFTER_SALE_SUBMITTED) {
                throw new ApiError(ApiError.CONFLICT, "refund cannot be cancelled");
            }
            afterSale.addProperty("after_sale_status", AFTER_SALE_CANCELLED);
            orders().require(Store.lng(afterSale, "order_no"), "order").addProperty("status", SUCCESS);
            return new JsonObject();
        });
        server.post("/ep/trade/v2/order/refund_arbitrate", r -> {
            JsonObject afterSale = afterSales.require(r.requireLong("after_sale_id"), "after sale");
            if (Store.lng(afterSale, "order_no") != Store.lng(order(r), "order_no")) {
                throw ApiError.badParam("after_sale_id");
            }
            afterSale.add("arbitration", obj("describe", r.str("describe"), "images", r.str("images"),
                    "is_upload_evidence", r.bool("is_upload_evidence", false), "time", now()));
            return new JsonObject();
        });
        server.get("/ep/trade/order/refund_detail", r -> {
            JsonObject order = order(r);
            JsonObject afterSale = lastAfterSale(order);
            JsonObject goods = goods().get(Store.lng(order, "goods_id"));
            return obj("order_no", Store.lng(order, "order_no"), "order_create_time", Store.lng(order, "create_time"),
                    "status", Store.lng(afterSale, "after_sale_status"), "refund_fee", Store.lng(afterSale, "refund_amount"),
                    "refund_reason", Store.str(afterSale, "reason"), "refund_begin_time", Store.lng(afterSale, "create_time"),
                    "refund_no", String.valueOf(Store.lng(afterSale, "after_sale_id")), "goods_title", goods == null ? null : Store.str(goods, "title"));
        });
        server.get("/ep/trade/v2/order/refund_detail", r -> {
            JsonObject order = order(r);
            JsonObject afterSale = lastAfterSale(order);
            return obj("order_no", Store.lng(order, "order_no"), "after_sale_id", Store.lng(afterSale, "after_sale_id"),
                    "after_sale_status", Store.lng(afterSale, "after_sale_status"), "after_sale_desc", Store.str(afterSale, "reason"),
                    "goods_info", goods().get(Store.lng(order, "goods_id")), "sku_id", Store.lng(order, "sku_id"),
                    "refund_amount", Store.lng(afterSale, "refund_amount"), "after_sale_status_text", statusText(afterSale),
                    "after_sale_stage", stages(afterSale));
        });
        server.get("/ep/trade/v2/refund_render", r -> {
            JsonObject order = order(r);
            String reason = refundRefusal(order);
            List<JsonObject> reasons = new ArrayList<>();
            for (JsonObject x : store.table("refund_reason", "code").all()) {
                reasons.add(obj("code", Store.lng(x, "code"), "name", Store.str(x, "name")));
            }
            return obj("goods_info", goods().get(Store.lng(order, "goods_id")), "sku_id", Store.lng(order, "sku_id"), "reasons", array(reasons),
                    "can_apply", reason == null, "un_apply_reason", reason, "refundable_amount", reason == null ? Store.lng(order, "pay_amount") : 0);
        });
        server.get("/ep/trade/v2/buy_render", r -> {
            JsonObject goods = goods().require(r.requireLong("goods_id"), "goods");
            long sku = r.lng("sku_id", 0);
            long origin = price(goods, sku);
            JsonObject coupon = pickCoupon(r, goods, origin);
            long off = coupon == null ? 0 : Math.min(origin, Store.lng(meta(coupon), "discount"));
            return obj("goods_title", Store.str(goods, "title"), "sku_title", skuTitle(goods, sku), "course_info", goods.get("course_info"),
                    "price_info", obj("origin_amount", origin, "coupon_amount", off, "pay_amount", origin - off, "full_discount_amount", 0),
                    "available_coupon_ids", usable(goods, origin).stream().map(c -> String.valueOf(Store.lng(c, "coupon_id"))).toList(),
                    "selected_plat_coupon", coupon);
        });
        server.get("/ep/trade/cashier", r -> {
            JsonObject goods = goods().require(r.requireLong("goods_id"), "goods");
            long origin = price(goods, r.lng("sku_id", 0));
            List<JsonObject> usable = usable(goods, origin);
            long off = r.bool("use_coupon", false) && !usable.isEmpty() ? Math.min(origin, best(usable)) : 0;
            return obj("goods_info", goods, "course_info", courses().get(courseOf(goods)), "pay_ways", List.of(1, 2, PAY_BALANCE),
                    "balance", balance(), "can_use_coupons", array(usable), "pay_fee", origin - off, "discount_fee", off,
                    "use_coupon", off > 0, "stock_info", goods.get("stock_info"));
        });
        server.get("/ep/trade/config", r -> obj("products", array(store.table("iap_product", "product_row_id").all()),
                "refund_reasons", store.table("refund_reason", "code").all().stream().map(x -> Store.str(x, "name")).toList(), "unit", 0));
        server.get("/ep/trade/balance/account", r -> {
            boolean recharged = !balanceRecords.where(x -> Store.lng(x, "user_id") == USER_ID && Store.lng(x, "change_type") == 1).isEmpty();
            return obj("balance", balance(), "freeze_balance", 0, "total_balance", balance(), "recharged", recharged);
        });
        server.get("/ep/trade/balance/records", r -> {
            List<JsonObject> mine = balanceRecords.where(x -> Store.lng(x, "user_id") == USER_ID);
            long offset = r.lng("offset", 0);
            List<JsonObject> items = slice(mine, offset, r.lng("limit", 20));
            return obj("records", array(items), "has_more", offset + items.size() < mine.size(), "next_offset", offset + items.size());
        });
        server.post("/ep/trade/balance/recharge", r -> {
            String productId = r.requireStr("product_id");
            List<JsonObject> products = store.table("iap_product", "product_row_id").where(p -> productId.equals(Store.str(p, "product_id")));
            if (products.isEmpty()) {
                throw ApiError.notFound("product " + productId);
            }
            // Unlike a working recharge, nothing here ever credits the balance. The row keeps the
            // product's stored price as its amount with status WAIT_TO_PAY, and no balance_record
            // with change_type 1 is written, so balance/account reports recharged as false unless
            // such rows are already in the store.
            JsonObject recharge = recharges.insert(obj("user_id", USER_ID, "product_id", productId, "amount", Store.lng(products.get(0), "price"),
                    "status", WAIT_TO_PAY, "create_time", now()));
            return obj("order_no", Store.lng(recharge, "recharge_no"), "sdk_info", payTicket(recharge), "trade_info", payTicket(recharge));
        });
        server.get("/ep/trade/v2/recharge/status", r -> obj("status", Store.lng(recharges.require(r.requireLong("recharge_no"), "recharge"), "status")));
        // Unlike a payment provider's callback, which exists to report a payment and mark it done,
        // this stub only checks that a sign field is present (a request without one gets the
        // missing-parameter error instead) and then always denies it. As a result, a recharge row
        // never leaves WAIT_TO_PAY, and a priced order moves from WAIT_TO_PAY to SUCCESS only when
        // payWithBalanceIfAsked takes the amount from the balance.
        server.post("/power/callback/", r -> {
            r.requireStr("sign");
            throw new ApiError(ApiError.DENIED, "payment callback signature not accepted");
        });
        server.get("/ep/trade/v2/coupon/apply_coupon", r -> obj("success", applyCoupon(store, r.requireLong("coupon_meta_id"))));
        server.get("/ep/trade/v2/coupon/goods_sku_coupon_list", r -> {
            long goodsId = goods().require(r.requireLong("goods_id"), "goods").get("goods_id").getAsLong();
            return obj("coupon_list", array(metas.where(m -> appliesTo(m, goodsId) && !expired(m))));
        });
        server.get("/ep/trade/v2/coupon/available_goods_list", r -> {
            JsonObject meta = metas.require(r.requireLong("coupon_meta_id"), "coupon meta");
            List<JsonObject> list = goods().where(g -> appliesTo(meta, Store.lng(g, "goods_id")));
            long offset = r.lng("offset", 0);
            List<JsonObject> items = slice(list, offset, r.lng("cnt", 20));
            return obj("goods_list", array(map(items, ServiceHandler::goodsCell)), "has_more", offset + items.size() < list.size(), "total", list.size());
        });
        server.get("/ep/trade/v2/coupon/buy_render_coupon_list", r -> {
            JsonObject goods = goods().require(r.requireLong("goods_id"), "goods");
            long origin = r.lng("origin_amount", price(goods, r.lng("sku_id", 0)));
            List<JsonObject> usable = usable(goods, origin);
            List<JsonObject> unusable = coupons.where(c -> Store.lng(c, "user_id") == USER_ID && Store.lng(c, "status") == COUPON_UNUSED && !usable.contains(c));
            List<Long> bestIds = new ArrayList<>();
            if (!usable.isEmpty()) {
                long best = best(usable);
                usable.stream().filter(c -> Store.lng(meta(c), "discount") == best).findFirst().ifPresent(c -> bestIds.add(Store.lng(c, "coupon_id")));
            }
            return obj("available_coupon_list", array(usable), "unavailable_coupon_list", array(unusable), "best_coupon_ids", bestIds,
                    "is_best_discount", !bestIds.isEmpty());
        });
        server.get("/ep/trade/v2/coupon/user_coupon_count", r -> obj(
                "unused_c", myCoupons(COUPON_UNUSED).size(), "used_c", myCoupons(COUPON_USED).size(), "expired_c", myCoupons(COUPON_EXPIRED).size()));
        server.get("/ep/trade/v2/coupon/user_coupon_list", r -> {
            int status = r.integer("query_status", 0);
            List<JsonObject> list = status == 0 ? coupons.where(c -> Store.lng(c, "user_id") == USER_ID) : myCoupons(status);
            return obj("coupon_list", array(slice(list, r.lng("offset", 0), r.lng("limit", 20))));
        });
    }

    /** The course a goods sells: its course_info's course_id, else its course_id field. */
    static long courseOf(JsonObject goods) {
        return goods.has("course_info") ? Store.lng(goods.getAsJsonObject("course_info"), "course_id") : Store.lng(goods, "course_id");
    }

    /** Gives the user a course free: a Success order of price 0 from the given source. */
    static JsonObject freeOrder(Store store, long courseId, String source) {
        JsonObject order = store.table("order", "order_no").insert(obj("user_id", USER_ID, "course_id", courseId, "price", 0,
                "coupon_amount", 0, "pay_amount", 0, "status", SUCCESS, "source", source, "create_time", now()));
        order.addProperty("third_order_no", Store.lng(order, "order_no"));
        return order;
    }

    /** The user takes a coupon of the meta: false when the meta is expired, used up or already taken. */
    static boolean applyCoupon(Store store, long metaId) throws ApiError {
        JsonObject meta = store.table("coupon_meta", "coupon_meta_id").require(metaId, "coupon meta");
        Store.Table coupons = store.table("user_coupon_v2", "coupon_id");
        long total = Store.lng(meta, "total");
        if (expired(meta) || !coupons.where(c -> Store.lng(c, "coupon_meta_id") == metaId && Store.lng(c, "user_id") == USER_ID).isEmpty()
                || (total > 0 && coupons.where(c -> Store.lng(c, "coupon_meta_id") == metaId).size() >= total)) {
            return false;
        }
        coupons.insert(obj("coupon_meta_id", metaId, "user_id", USER_ID, "status", COUPON_UNUSED, "create_time", now(), "coupon_meta", meta));
        return true;
    }

    private static boolean expired(JsonObject meta) {
        return Store.lng(meta, "end_time") > 0 && Store.lng(meta, "end_time") < now();
    }

    private static boolean appliesTo(JsonObject meta, long goodsId) {
        if (!meta.has("goods_ids") || meta.getAsJsonArray("goods_ids").size() == 0) {
            return true;
        }
        for (JsonElement id : meta.getAsJsonArray("goods_ids")) {
            if (id.getAsLong() == goodsId) {
                return true;
            }
        }
        return false;
    }

    private JsonObject meta(JsonObject coupon) {
        JsonObject meta = metas.get(Store.lng(coupon, "coupon_meta_id"));
        return meta != null ? meta : new JsonObject();
    }

    private List<JsonObject> myCoupons(int status) {
        return coupons.where(c -> Store.lng(c, "user_id") == USER_ID && (status == COUPON_EXPIRED
                ? Store.lng(c, "status") == COUPON_UNUSED && expired(meta(c))
                : Store.lng(c, "status") == status && (status != COUPON_UNUSED || !expired(meta(c)))));
    }

    /** The user's unused coupons that apply to the goods at that price (threshold met). */
    private List<JsonObject> usable(JsonObject goods, long price) {
        long goodsId = Store.lng(goods, "goods_id");
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject c : myCoupons(COUPON_UNUSED)) {
            JsonObject meta = meta(c);
            if (appliesTo(meta, goodsId) && price >= Store.lng(meta, "threshold")) {
                list.add(c);
            }
        }
        return list;
    }

    private long best(List<JsonObject> usable) {
        return usable.stream().mapToLong(c -> Store.lng(meta(c), "discount")).max().orElse(0);
    }

    private JsonObject pickCoupon(ApiRequest r, JsonObject goods, long price) throws ApiError {
        long chosen = r.lng("plat_coupon_id", 0) != 0 ? r.lng("plat_coupon_id", 0) : r.lng("shop_coupon_id", 0);
        List<JsonObject> usable = usable(goods, price);
        if (chosen != 0) {
            return usable.stream().filter(c -> Store.lng(c, "coupon_id") == chosen).findFirst()
                    .orElseThrow(() -> new ApiError(ApiError.DENIED, "coupon cannot be used"));
        }
        if (r.bool("auto_apply_coupon", false) && !usable.isEmpty()) {
            long best = best(usable);
            return usable.stream().filter(c -> Store.lng(meta(c), "discount") == best).findFirst().orElse(null);
        }
        return null;
    }

    private static long price(JsonObject goods, long skuId) {
        if (skuId != 0 && goods.has("sku_list")) {
            for (JsonElement sku : goods.getAsJsonArray("sku_list")) {
                if (Store.lng(sku.getAsJsonObject(), "sku_id") == skuId) {
                    return Store.lng(sku.getAsJsonObject(), "price");
                }
            }
        }
        return Store.lng(goods, "price");
    }

    private static String skuTitle(JsonObject goods, long skuId) {
        if (goods.has("sku_list")) {
            for (JsonElement sku : goods.getAsJsonArray("sku_list")) {
                if (Store.lng(sku.getAsJsonObject(), "sku_id") == skuId) {
                    return Store.str(sku.getAsJsonObject(), "title");
                }
            }
        }
        return null;
    }

    private long balance() {
        JsonObject row = balances.get(USER_ID);
        return row == null ? 0 : Store.lng(row, "balance");
    }

    private JsonObject create(ApiRequest r, long couponId, int payWay) throws ApiError {
        JsonObject goods = goods().require(r.requireLong("goods_id"), "goods");
        long courseId = courseOf(goods);
        if (paidCourseIds().contains(courseId)) {
            throw new ApiError(ApiError.CONFLICT, "already bought");
        }
        long sku = r.lng("sku_id", 0);
        long origin = price(goods, sku);
        JsonObject coupon = null;
        if (couponId != 0) {
            coupon = usable(goods, origin).stream().filter(c -> Store.lng(c, "coupon_id") == couponId).findFirst()
                    .orElseThrow(() -> new ApiError(ApiError.DENIED, "coupon cannot be used"));
        }
        long off = coupon == null ? 0 : Math.min(origin, Store.lng(meta(coupon), "discount"));
        JsonObject order = orders().insert(obj("user_id", USER_ID, "goods_id", Store.lng(goods, "goods_id"), "sku_id", sku,
                "course_id", courseId, "price", origin, "coupon_amount", off, "pay_amount", origin - off, "pay_way", payWay,
                "status", origin - off == 0 ? SUCCESS : WAIT_TO_PAY, "create_time", now(), "pay_expire_time", now() + PAY_WINDOW,
                "coupon_id", couponId, "event", r.str("event")));
        order.addProperty("third_order_no", Store.lng(order, "order_no"));
        if (coupon != null) {
            coupon.addProperty("status", COUPON_USED);
            coupon.addProperty("order_no", Store.lng(order, "order_no"));
        }
        payWithBalanceIfAsked(order, payWay);
        return order;
    }

    private void payWithBalanceIfAsked(JsonObject order, int payWay) {
        long amount = Store.lng(order, "pay_amount");
        if (payWay == PAY_BALANCE && Store.lng(order, "status") == WAIT_TO_PAY && balance() >= amount) {
            balances.remove(b -> Store.lng(b, "user_id") == USER_ID);
            balances.insert(obj("user_id", USER_ID, "balance", balance() - amount));
            balanceRecords.insert(obj("user_id", USER_ID, "balance_change", -amount, "time", now(), "change_type", 2,
                    "goods_subject", String.valueOf(Store.lng(order, "goods_id"))));
            order.addProperty("status", SUCCESS);
        }
    }

    private void restoreCoupon(JsonObject order) {
        long couponId = Store.lng(order, "coupon_id");
        JsonObject coupon = couponId == 0 ? null : coupons.get(couponId);
        if (coupon != null) {
            coupon.addProperty("status", COUPON_UNUSED);
            coupon.remove("order_no");
        }
    }

    /** A waiting order closes after its pay window, or when cancelled. */
    private long status(JsonObject order) {
        if (Store.lng(order, "status") == WAIT_TO_PAY && Store.lng(order, "pay_expire_time") < now()) {
            order.addProperty("status", CLOSED);
            restoreCoupon(order);
        }
        return Store.lng(order, "status");
    }

    private long cancel(JsonObject order) throws ApiError {
        if (status(order) != WAIT_TO_PAY) {
            throw new ApiError(ApiError.CONFLICT, "only an order waiting for payment can be cancelled");
        }
        order.addProperty("status", CLOSED);
        restoreCoupon(order);
        return CLOSED;
    }

    /**
     * Where a payment backend returns data for the client's payment SDK, this stub returns
     * "unpaid:" followed by a name-based UUID of the row's current JSON. Equal rows give the same
     * ticket, so sdk_info and trade_info match on /order/create, and the ticket changes whenever
     * the row does, for example after receiver_info is added.
     */
    private String payTicket(JsonObject order) {
        return "unpaid:" + UUID.nameUUIDFromBytes(order.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }

    private List<JsonObject> myOrders() {
        List<JsonObject> mine = orders().where(o -> Store.lng(o, "user_id") == USER_ID);
        mine.sort((a, b) -> Long.compare(Store.lng(b, "order_no"), Store.lng(a, "order_no")));
        mine.forEach(this::status);
        return mine;
    }

    private JsonObject orderView(JsonObject order) {
        long status = status(order);
        JsonObject goods = goods().get(Store.lng(order, "goods_id"));
        boolean rated = !store.table("rating", "rating_id").where(x -> Store.lng(x, "course_id") == Store.lng(order, "course_id")
                && Store.lng(x, "user_id") == USER_ID).isEmpty();
        return obj("order_no", Store.lng(order, "order_no"), "status", status, "create_time", Store.lng(order, "create_time"),
                "pay_expire_time", Store.lng(order, "pay_expire_time"), "pay_way", Store.lng(order, "pay_way"), "goods_info", goods,
                "course_info", courses().get(Store.lng(order, "course_id")), "sku_id", Store.lng(order, "sku_id"),
                "price", Store.lng(order, "price"), "pay_fee", Store.lng(order, "pay_amount"), "pay_amount", Store.lng(order, "pay_amount"),
                "discount_fee", Store.lng(order, "coupon_amount"), "can_rating", status == SUCCESS && !rated,
                "can_refund", refundRefusal(order) == null, "receiver_info", order.get("receiver_info"));
    }

    private String refundRefusal(JsonObject order) {
        if (status(order) != SUCCESS) {
            return "order is not paid";
        }
        if (Store.lng(order, "pay_amount") == 0) {
            return "free order";
        }
        return null;
    }

    private JsonObject applyRefund(JsonObject order, String reason, long reasonCode, long amount, String remark) throws ApiError {
        String refusal = refundRefusal(order);
        if (refusal != null) {
            throw new ApiError(ApiError.DENIED, refusal);
        }
        if (amount <= 0 || amount > Store.lng(order, "pay_amount")) {
            throw ApiError.badParam("refund_amount");
        }
        order.addProperty("status", REFUNDING);
        return afterSales.insert(obj("order_no", Store.lng(order, "order_no"), "user_id", USER_ID, "reason", reason, "reason_code", reasonCode,
                "refund_amount", amount, "remark", remark, "after_sale_status", AFTER_SALE_SUBMITTED, "create_time", now()));
    }

    private JsonObject openAfterSale(JsonObject order) throws ApiError {
        List<JsonObject> open = afterSales.where(a -> Store.lng(a, "order_no") == Store.lng(order, "order_no")
                && Store.lng(a, "after_sale_status") == AFTER_SALE_SUBMITTED);
        if (open.isEmpty()) {
            throw ApiError.notFound("open refund");
        }
        return open.get(0);
    }

    /**
     * The after-sale's status text, from its status (1 submitted, 2 auditing, 3 audit passed, 4 audit
     * failed, 5 refunded, 6 refund failed, 7 cancelled) and an appeal made (its "arbitration").
     */
    private static String statusText(JsonObject afterSale) {
        long status = Store.lng(afterSale, "after_sale_status");
        if (status == 4 || status == 6) {
            return afterSale.has("arbitration") ? "Appealed" : "Refused";
        }
        return status == 1 ? "Applied" : status == 2 || status == 3 ? "Under review" : status == 5 ? "Refunded"
                : status == AFTER_SALE_CANCELLED ? "Cancelled" : null;
    }

    /** The stages to the after-sale's own (stage status 1 passed, 2 succeeded, 3 refused, 0 to come). */
    private static JsonArray stages(JsonObject afterSale) {
        String now = statusText(afterSale);
        List<JsonObject> stages = new ArrayList<>();
        stages.add(obj("name", "Applied", "status", 1));
        if ("Cancelled".equals(now)) {
            stages.add(obj("name", now, "status", 3));
            return array(stages);
        }
        stages.add(obj("name", "Under review", "status", "Applied".equals(now) ? 0 : 1));
        if ("Refused".equals(now) || "Appealed".equals(now)) {
            stages.add(obj("name", "Refused", "status", 3));
            if ("Appealed".equals(now)) {
                stages.add(obj("name", now, "status", 1));
            }
        } else {
            stages.add(obj("name", "Refunded", "status", "Refunded".equals(now) ? 2 : 0));
        }
        return array(stages);
    }

    private JsonObject lastAfterSale(JsonObject order) throws ApiError {
        List<JsonObject> all = afterSales.where(a -> Store.lng(a, "order_no") == Store.lng(order, "order_no"));
        if (all.isEmpty()) {
            throw ApiError.notFound("refund");
        }
        return all.get(all.size() - 1);
    }
}
