/*
 * Keeps the receiver_info for each order and also saves it as the user's addressee. It reports
 * whether an order with material still lacks an address, and joins an order's receiver with the
 * first matching shipment row for tracking.
 */
package epserver.service;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;

import epserver.ApiError;
import epserver.ApiServer;
import epserver.ServiceHandler;
import epserver.Store;

/**
 * LogisticsService: where an order's material is sent (its receiver_info) and how far it got (the
 * store's "shipment" row for the order: track_no, express_code, express_name, track_routes).
 * Goods with support_with_material need an address.
 */
public final class LogisticsHandler extends ServiceHandler {
    @Override
    protected void routes(ApiServer server) {
        Store.Table addressees = store.table("addressee", "user_id");
        server.get("/ep/trade/logistics/addressee", r -> {
            JsonObject saved = addressees.get(USER_ID);
            return obj("addressee", saved == null ? null : saved.get("receiver_info"));
        });
        server.post("/ep/trade/logistics/upload_receiver", r -> {
            JsonObject order = order(r);
            JsonElement receiver = r.json("receiver_info");
            if (receiver == null || !receiver.isJsonObject() || Store.str(receiver.getAsJsonObject(), "mobile") == null) {
                throw ApiError.badParam("receiver_info");
            }
            order.add("receiver_info", receiver);
            addressees.remove(a -> Store.lng(a, "user_id") == USER_ID);
            addressees.insert(obj("user_id", USER_ID, "receiver_info", receiver));
            return obj("success", true);
        });
        server.get("/ep/trade/logistics/supplement_address", r -> {
            JsonObject order = order(r);
            JsonObject goods = goods().get(Store.lng(order, "goods_id"));
            boolean needsMaterial = goods != null && goods.has("support_with_material") && goods.get("support_with_material").getAsBoolean();
            return obj("need_supplement", needsMaterial && !order.has("receiver_info"));
        });
        server.get("/ep/trade/logistics/logistics_info", r -> {
            JsonObject order = order(r);
            JsonObject receiver = order.has("receiver_info") ? order.getAsJsonObject("receiver_info") : new JsonObject();
            List<JsonObject> shipments = store.table("shipment", "shipment_id").where(s -> Store.lng(s, "order_no") == Store.lng(order, "order_no"));
            JsonObject shipment = shipments.isEmpty() ? new JsonObject() : shipments.get(0);
            return obj("user_name", Store.str(receiver, "name"), "mobile", Store.str(receiver, "mobile"),
                    "address", Store.str(receiver, "detail_address"), "track_no", Store.str(shipment, "track_no"),
                    "express_code", Store.str(shipment, "express_code"), "express_name", Store.str(shipment, "express_name"),
                    "track_routes", shipment.get("track_routes"));
        });
    }
}
