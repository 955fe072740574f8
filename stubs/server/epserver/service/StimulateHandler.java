package epserver.service;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import epserver.ApiError;
import epserver.ApiRequest;
import epserver.ApiServer;
import epserver.ServiceHandler;
import epserver.Store;

/**
 * The classroom's award ranks (the classroom SDK's JSON, err_no and err_tips at the top): each
 * award a user got in a room is a "classroom_award" row (room_id, user_id, user_name, avatar_url,
 * group_name, currency, number, award_time). A rank sums a currency's awards per user, most first;
 * the by-time rank puts, of equal sums, the user who reached it first ahead. The caller's own entry
 * comes as "self"; rows with a group_id are also summed per group ("group_award_rank"). The app reads the answer as a String through its JSON converter: it goes as a
 * JSON string holding the JSON.
 */
public final class StimulateHandler extends ServiceHandler {
    private Store.Table awards;

    @Override
    protected void routes(ApiServer server) {
        awards = store.table("classroom_award", "award_id");
        server.post("/classroom/stimulate/v1/get_award_rank/", r -> rank(r, false));
        server.post("/classroom/stimulate/v1/get_award_rank_by_time/", r -> rank(r, true));
    }

    /** Form fields room_id, currency, offset, count. */
    private Object rank(ApiRequest r, boolean byTime) throws ApiError {
        String roomId = r.requireStr("room_id");
        long currency = r.lng("currency", 0);
        Map<String, JsonObject> totals = new LinkedHashMap<>();
        for (JsonObject award : awards.where(a -> roomId.equals(Store.str(a, "room_id")) && Store.lng(a, "currency") == currency)) {
            String userId = Store.str(award, "user_id");
            JsonObject item = totals.computeIfAbsent(userId, id -> obj("user_id", id, "user_name", Store.str(award, "user_name"),
                    "avatar_url", Store.str(award, "avatar_url"), "group_name", Store.str(award, "group_name"),
                    "currency", currency, "number", 0, "reached", 0L));
            item.addProperty("number", Store.lng(item, "number") + Store.lng(award, "number"));
            item.addProperty("reached", Math.max(Store.lng(item, "reached"), Store.lng(award, "award_time")));
        }
        List<JsonObject> ranked = new ArrayList<>(totals.values());
        Comparator<JsonObject> order = Comparator.comparingLong(x -> -Store.lng(x, "number"));
        ranked.sort(byTime ? order.thenComparingLong(x -> Store.lng(x, "reached")) : order);
        for (int i = 0; i < ranked.size(); i++) {
            ranked.get(i).remove("reached");
            ranked.get(i).addProperty("index", i);
        }
        JsonObject answer = obj("err_no", 0, "err_tips", "", "total_count", ranked.size(),
                "rank_list", array(slice(ranked, r.lng("offset", 0), r.lng("count", 20))));
        // the groups' sums (rows with a group_id), most first
        Map<String, JsonObject> groups = new LinkedHashMap<>();
        for (JsonObject award : awards.where(a -> roomId.equals(Store.str(a, "room_id")) && Store.lng(a, "currency") == currency
                && Store.str(a, "group_id") != null && !Store.str(a, "group_id").isEmpty())) {
            JsonObject group = groups.computeIfAbsent(Store.str(award, "group_id"), id -> obj("group_id", id,
                    "group_name", Store.str(award, "group_name"), "like_cnt", 0));
            group.addProperty("like_cnt", Store.lng(group, "like_cnt") + Store.lng(award, "number"));
        }
        if (!groups.isEmpty()) {
            List<JsonObject> groupList = new ArrayList<>(groups.values());
            groupList.sort(Comparator.comparingLong(x -> -Store.lng(x, "like_cnt")));
            answer.add("group_award_rank", obj("group_award_list", array(groupList)));
        }
        String caller = r.headers.getOrDefault("classroom-token", "").isEmpty() ? "" : ClassroomHandler.userId(r);
        for (JsonObject item : ranked) {
            if (caller.equals(Store.str(item, "user_id"))) {
                answer.add("self", item);
            }
        }
        // the app reads this answer as a String (Observable<String>) through its JSON converter, so
        // the JSON goes as one JSON string
        return new ApiServer.Raw("application/json", new JsonPrimitive(answer.toString()).toString().getBytes(StandardCharsets.UTF_8));
    }
}
