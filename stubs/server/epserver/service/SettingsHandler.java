package epserver.service;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import epserver.ApiServer;
import epserver.ServiceHandler;
import epserver.Store;

/**
 * The app's settings service (the maker's, which can't be had). Each row of "app_settings" is one
 * server setting, {"name": ..., "value": any JSON}; GET /service/settings/v2/ answers them all as
 * the object "app" (a later row of the same name wins), which the app stores among its settings.
 */
public class SettingsHandler extends ServiceHandler {
    @Override
    protected void routes(ApiServer server) {
        Store.Table settings = store.table("app_settings", "id");
        server.get("/service/settings/v2/", request -> {
            JsonObject app = new JsonObject();
            for (JsonObject row : settings.all()) {
                JsonElement value = row.get("value");
                app.add(Store.str(row, "name"), value == null ? null : value.deepCopy());
            }
            return obj("app", app);
        });
    }
}
