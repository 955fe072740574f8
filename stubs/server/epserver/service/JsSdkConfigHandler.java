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
 * The JS SDK config service: which bridge methods a web client may call from its pages.
 * A client ("js_sdk_client" rows: client_key, domains, call, info, event) answers only for
 * pages on one of its domains or their subdomains.
 */
public final class JsSdkConfigHandler extends ServiceHandler {
    @Override
    protected void routes(ApiServer server) {
        Store.Table clients = store.table("js_sdk_client", "id");
        server.get("/client_auth/js_sdk/config/v1/", r -> {
            String clientId = r.requireStr("client_id");
            String domain = r.requireStr("partner_domain");
            List<JsonObject> found = clients.where(c -> clientId.equals(Store.str(c, "client_key")));
            if (found.isEmpty()) {
                throw ApiError.notFound("client");
            }
            JsonObject client = found.get(0);
            if (!servesDomain(client.getAsJsonArray("domains"), domain)) {
                throw new ApiError(ApiError.DENIED, "domain not allowed for this client");
            }
            return obj("call", list(client, "call"), "info", list(client, "info"), "event", list(client, "event"));
        });
    }

    private static boolean servesDomain(JsonArray domains, String domain) {
        if (domains == null) {
            return false;
        }
        for (JsonElement d : domains) {
            String allowed = d.getAsString();
            if (domain.equals(allowed) || domain.endsWith("." + allowed)) {
                return true;
            }
        }
        return false;
    }

    private static JsonArray list(JsonObject client, String field) {
        JsonArray names = client.getAsJsonArray(field);
        return names == null ? new JsonArray() : names;
    }
}
