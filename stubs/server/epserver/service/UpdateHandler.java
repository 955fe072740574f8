package epserver.service;

import com.google.gson.JsonObject;

import java.util.Comparator;
import java.util.List;

import epserver.ApiError;
import epserver.ApiRequest;
import epserver.ApiServer;
import epserver.ServiceHandler;
import epserver.Store;

/**
 * The version check (UpdateServiceClient.checkVersion): the newest version the store's
 * "app_version" table publishes is offered when its version code is above the client's
 * (update_version_code, else manifest_version_code); otherwise the answer names no version to
 * update to (tip_version_code 0).
 */
public final class UpdateHandler extends ServiceHandler {
    @Override
    protected void routes(ApiServer server) {
        server.get("/check_version/v6/", this::checkVersion);
    }

    private JsonObject checkVersion(ApiRequest r) throws ApiError {
        long client = r.lng("update_version_code", r.lng("manifest_version_code", 0));
        List<JsonObject> versions = store.table("app_version", "version_code").all();
        JsonObject latest = versions.stream().max(Comparator.comparingLong(v -> Store.lng(v, "version_code"))).orElse(null);
        String latestName = latest == null ? "" : Store.str(latest, "version_name");
        if (latest == null || Store.lng(latest, "version_code") <= client) {
            return obj("tip_version_code", 0, "real_version_code", 0, "real_version_name", latestName);
        }
        long code = Store.lng(latest, "version_code");
        return obj("tip_version_code", code, "real_version_code", code,
                "tip_version_name", latestName, "real_version_name", latestName,
                "download_url", Store.str(latest, "download_url"),
                "whats_new", Store.str(latest, "whats_new"),
                "title", Store.str(latest, "title"),
                "force_update", Store.lng(latest, "force_update"),
                "latency", Store.lng(latest, "latency"),
                "pre_download", 0);
    }
}
