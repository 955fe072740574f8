package epserver.service;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;

import epserver.ApiError;
import epserver.ApiRequest;
import epserver.ApiServer;
import epserver.ServiceHandler;
import epserver.Store;

/**
 * The log server of the app's analytics SDK (the maker's, which can't be had).
 * Device registration gives a device (known by its own "openudid") a device_id and an install
 * (known by its "clientudid") an install_id, the same ones again when it registers again. Event
 * batches from a registered device are kept one record a row in "app_log" (kind event_v3, event or
 * log_data, with the device's ids). The SDK's settings are the last row put into "log_settings".
 */
public class AppLogHandler extends ServiceHandler {
    private static final String[] KINDS = {"event_v3", "event", "log_data"};

    @Override
    protected void routes(ApiServer server) {
        Store.Table devices = store.table("device", "device_id");
        Store.Table installs = store.table("install", "install_id");
        Store.Table records = store.table("app_log", "id");
        Store.Table settings = store.table("log_settings", "id");

        server.post("/service/2/device_register/", request -> {
            JsonObject header = header(request);
            String openudid = field(header, "openudid");
            String clientudid = field(header, "clientudid");
            boolean newUser;
            JsonObject device;
            synchronized (devices) {
                List<JsonObject> known = devices.where(d -> openudid.equals(Store.str(d, "openudid")));
                newUser = known.isEmpty();
                device = newUser ? devices.insert(obj("openudid", openudid, "aid", Store.lng(header, "aid"), "register_time", now())) : known.get(0);
            }
            long deviceId = Store.lng(device, "device_id");
            JsonObject install;
            synchronized (installs) {
                List<JsonObject> known = installs.where(i -> clientudid.equals(Store.str(i, "clientudid")));
                install = known.isEmpty() ? installs.insert(obj("clientudid", clientudid, "device_id", deviceId, "header", header)) : known.get(0);
            }
            long installId = Store.lng(install, "install_id");
            return obj("device_id", deviceId, "install_id", installId, "device_id_str", String.valueOf(deviceId),
                    "install_id_str", String.valueOf(installId), "new_user", newUser ? 1 : 0, "server_time", now());
        });

        server.post("/service/2/app_log/", request -> {
            JsonObject header = header(request);
            long deviceId = Store.lng(header, "device_id");
            if (deviceId <= 0 || devices.get(deviceId) == null) {
                throw new ApiError(ApiError.DENIED, "device not registered");
            }
            int received = 0;
            for (String kind : KINDS) {
                if (!request.has(kind)) {
                    continue;
                }
                for (JsonObject record : request.objects(kind)) {
                    JsonObject row = record.deepCopy();
                    row.remove("id");
                    row.addProperty("kind", kind);
                    row.addProperty("device_id", deviceId);
                    row.addProperty("install_id", Store.lng(header, "install_id"));
                    records.insert(row);
                    received++;
                }
            }
            return obj("received", received, "server_time", now());
        });

        server.post("/service/2/log_settings/", request -> {
            header(request);
            List<JsonObject> all = settings.all();
            if (all.isEmpty()) {
                return new JsonObject();
            }
            JsonObject config = all.get(all.size() - 1).deepCopy();
            config.remove("id");
            return obj("config", config);
        });
    }

    private static JsonObject header(ApiRequest request) throws ApiError {
        JsonElement header = request.json("header");
        if (header == null || !header.isJsonObject()) {
            throw ApiError.badParam("header");
        }
        return header.getAsJsonObject();
    }

    private static String field(JsonObject header, String name) throws ApiError {
        String value = Store.str(header, name);
        if (value == null || value.isEmpty()) {
            throw ApiError.badParam(name);
        }
        return value;
    }
}
