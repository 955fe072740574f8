package epserver.service;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;

import epserver.ApiServer;
import epserver.ServiceHandler;
import epserver.Store;

/**
 * The app's web pages (the browser screen opens them): a page ("web_page" rows: page_id, html) is
 * served as HTML at /ep/web/page/?page_id=N.
 */
public final class WebPageHandler extends ServiceHandler {
    @Override
    protected void routes(ApiServer server) {
        Store.Table pages = store.table("web_page", "page_id");
        server.get("/ep/web/page/", r -> {
            JsonObject page = pages.require(r.requireLong("page_id"), "page");
            return new ApiServer.Raw("text/html; charset=utf-8", Store.str(page, "html").getBytes(StandardCharsets.UTF_8));
        });
    }
}
