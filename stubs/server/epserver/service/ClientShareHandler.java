package epserver.service;

import com.google.gson.JsonObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import epserver.ApiError;
import epserver.ApiServer;
import epserver.ServiceHandler;
import epserver.Store;

/**
 * ClientShareApiService: resolves a dynamic link to the schema the store's "dynamic_schema" row
 * for its type holds, with the link's params appended.
 */
public final class ClientShareHandler extends ServiceHandler {
    @Override
    protected void routes(ApiServer server) {
        server.get("/ep/share/dynamic_resolve_schema/", r -> {
            JsonObject row = store.table("dynamic_schema", "dynamic_type").get(r.requireLong("dynamic_type"));
            if (row == null) {
                throw ApiError.notFound("dynamic type " + r.str("dynamic_type"));
            }
            String schema = Store.str(row, "schema");
            String params = r.str("dynamic_params");
            if (params != null && !params.isEmpty()) {
                schema += (schema.contains("?") ? "&" : "?") + "params=" + URLEncoder.encode(params, StandardCharsets.UTF_8);
            }
            return obj("schema", schema);
        });
    }
}
