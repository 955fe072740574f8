package epserver.service;

import com.google.gson.JsonObject;

import java.util.List;
import java.util.function.Predicate;

import epserver.ApiRequest;
import epserver.ApiServer;
import epserver.ServiceHandler;
import epserver.Store;

/** BannerApiService: the banners the store holds that are online now, heaviest first. */
public final class BannerHandler extends ServiceHandler {
    @Override
    protected void routes(ApiServer server) {
        server.get("/ep/banner/get_banner/", r -> banners(r, b -> matches(r, b, "position", "banner_position") && matches(r, b, "banner_type", "banner_type")));
        server.get("/ep/banner/get_banner_by_position/", r -> banners(r, b -> matches(r, b, "position", "banner_position")));
        server.get("/ep/banner/get_banner_by_type", r -> {
            // The app asks for several types at once, as a JSON list ("[2, 3]").
            List<Long> types = r.longs("banner_type");
            return banners(r, b -> types.isEmpty() || types.contains(Store.lng(b, "banner_type")));
        });
    }

    private static boolean matches(ApiRequest r, JsonObject banner, String param, String field) {
        return !r.has(param) || r.str(param).equals(Store.str(banner, field));
    }

    private JsonObject banners(ApiRequest r, Predicate<JsonObject> test) {
        long now = now();
        List<JsonObject> list = store.table("banner", "id").where(b -> test.test(b)
                && (Store.lng(b, "online_time") == 0 || Store.lng(b, "online_time") <= now)
                && (Store.lng(b, "offline_time") == 0 || now < Store.lng(b, "offline_time")));
        list.sort((a, b) -> Long.compare(Store.lng(b, "weight"), Store.lng(a, "weight")));
        return obj("banner_list", array(list), "config", obj("carousel_num", list.size()));
    }
}
