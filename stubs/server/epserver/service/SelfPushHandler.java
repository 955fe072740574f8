package epserver.service;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;

import epserver.ApiError;
import epserver.ApiServer;
import epserver.ServiceHandler;
import epserver.Store;

/**
 * The push server of the app's own push channel (the maker's, which can't be had). A message for a
 * device is put in with /push/self/send/ (device_id, message: the push message's JSON) and kept in
 * "push_message"; the device's channel takes the messages not yet delivered with
 * /push/self/pull/ (device_id), each once.
 */
public class SelfPushHandler extends ServiceHandler {
    @Override
    protected void routes(ApiServer server) {
        Store.Table messages = store.table("push_message", "id");

        server.post("/push/self/send/", request -> {
            long deviceId = request.requireLong("device_id");
            JsonElement message = request.json("message");
            if (message == null || !message.isJsonObject()) {
                throw ApiError.badParam("message");
            }
            JsonObject row = messages.insert(obj("device_id", deviceId, "message", message, "delivered", false));
            return obj("id", Store.lng(row, "id"));
        });

        server.post("/push/self/pull/", request -> {
            long deviceId = request.requireLong("device_id");
            JsonArray pulled = new JsonArray();
            synchronized (messages) {
                List<JsonObject> waiting = messages.where(m -> Store.lng(m, "device_id") == deviceId
                        && !m.get("delivered").getAsBoolean());
                for (JsonObject row : waiting) {
                    row.addProperty("delivered", true);
                    pulled.add(row.get("message"));
                }
            }
            return obj("messages", pulled);
        });
    }
}
