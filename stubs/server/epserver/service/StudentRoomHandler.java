package epserver.service;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import epserver.ApiServer;
import epserver.ServiceHandler;
import epserver.Store;

/** StudentRoomApiService: the goods a room sells (its goods_ids), as room goods. */
public final class StudentRoomHandler extends ServiceHandler {
    @Override
    protected void routes(ApiServer server) {
        server.get("/ep/student_room/goods/", r -> {
            JsonObject room = store.table("room", "room_id").require(r.requireLong("room_id"), "room");
            List<Long> asked = r.longs("goods_ids");
            List<JsonObject> list = new ArrayList<>();
            if (room.has("goods_ids")) {
                for (var id : room.getAsJsonArray("goods_ids")) {
                    JsonObject g = goods().get(id.getAsLong());
                    if (g != null && (asked.isEmpty() || asked.contains(id.getAsLong()))) {
                        list.add(obj("room_id", String.valueOf(Store.lng(room, "room_id")), "goods_id", String.valueOf(Store.lng(g, "goods_id")),
                                "goods_type", Store.lng(g, "goods_type"), "title", Store.str(g, "title"), "price", Store.lng(g, "price"),
                                "line_price", Store.lng(g, "line_price")));
                    }
                }
            }
            return obj("goods_list", array(list));
        });
    }
}
