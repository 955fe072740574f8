package epserver.service;

import com.google.gson.JsonObject;

import epserver.ApiError;
import epserver.ApiRequest;
import epserver.ApiServer;
import epserver.ServiceHandler;

/**
 * The monitoring endpoints the app reports to (the maker's crash and APM collectors, which can't
 * be had): each report the app posts is kept as a row of its table, "crash" for crash reports,
 * "exception" for the crash SDK's event batches, "monitor" for APM events. The row holds the
 * report's top-level fields as sent.
 */
public class MonitorHandler extends ServiceHandler {
    @Override
    protected void routes(ApiServer server) {
        server.post("/monitor/collect/c/crash", request -> keep("crash", request));
        server.post("/monitor/collect/c/exception", request -> keep("exception", request));
        server.post("/monitor/collect/batch", request -> keep("monitor", request));
    }

    private Object keep(String table, ApiRequest request) throws ApiError {
        JsonObject row = new JsonObject();
        for (String field : new String[]{"header", "data", "list", "log_type", "service", "status", "value",
                "category", "metric"}) {
            String value = request.str(field);
            if (value != null) {
                String text = value.trim();
                if (text.startsWith("{") || text.startsWith("[")) {
                    row.add(field, request.json(field));
                } else {
                    row.addProperty(field, value);
                }
            }
        }
        if (row.size() == 0) {
            throw ApiError.badParam("report");
        }
        store.table(table, "id").insert(row);
        return new JsonObject();
    }
}
