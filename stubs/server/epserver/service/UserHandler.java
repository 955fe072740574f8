package epserver.service;

import com.google.gson.JsonObject;

import java.util.List;

import epserver.ApiError;
import epserver.ApiServer;
import epserver.ServiceHandler;
import epserver.Store;

/**
 * UserApiService: the signed-in user's profile (the "user" row, made at check-in when missing),
 * settings and counts. Grades and sign-in platforms offered at check-in are the store's
 * "grade_group" and "oauth_conf" rows.
 */
public final class UserHandler extends ServiceHandler {
    @Override
    protected void routes(ApiServer server) {
        Store.Table settings = store.table("push_settings", "user_id");
        Store.Table interests = store.table("user_interests", "user_id");
        server.post("/ep/user/check_in/", r -> checkIn(r.str("oauth_name"), r.str("oauth_avatar_url")));
        server.post("/ep/user/check_in_ext/", r -> {
            JsonObject answer = checkIn(r.str("oauth_name"), r.str("oauth_avatar_url"));
            long no = r.lng("order_no", 0);
            List<JsonObject> order = orders().where(o -> no != 0 && Store.lng(o, "order_no") == no);
            answer.addProperty("is_order_vested", !order.isEmpty() && Store.lng(order.get(0), "user_id") == USER_ID);
            answer.addProperty("order_belong_to_mobile", order.isEmpty() ? null : Store.str(user(Store.lng(order.get(0), "user_id")), "mobile"));
            return answer;
        });
        server.get("/ep/user/profile/", r -> {
            long id = r.lng("user_id", USER_ID);
            JsonObject user = users().require(id, "user");
            boolean self = id == USER_ID;
            return obj("user", user, "course_count", self ? paidCourseIds().size() : 0,
                    "paper_count", self ? store.table("student_paper", "student_paper_id").where(p -> Store.lng(p, "user_id") == USER_ID).size() : 0,
                    "favorite_count", self ? store.table("favorite", "favorite_id").where(f -> Store.lng(f, "user_id") == USER_ID).size() : 0,
                    "coupon_count", self ? store.table("user_coupon_v2", "coupon_id").where(c -> Store.lng(c, "user_id") == USER_ID).size() : 0,
                    "unuse_coupon_cnt", self ? store.table("user_coupon_v2", "coupon_id").where(c -> Store.lng(c, "user_id") == USER_ID && Store.lng(c, "status") == 1).size() : 0);
        });
        server.post("/ep/user/update_info/", r -> {
            JsonObject user = users().require(USER_ID, "user");
            if (r.has("nickname")) {
                String name = r.str("nickname").trim();
                if (name.isEmpty() || name.length() > 20) {
                    throw ApiError.badParam("nickname");
                }
                user.addProperty("name", name);
            }
            if (r.has("avatar")) {
                user.addProperty("avatar", r.str("avatar"));
            }
            if (r.has("intro")) {
                user.addProperty("intro", r.str("intro"));
            }
            return new JsonObject();
        });
        server.post("/ep/user/modify_anonymous_student/", r -> {
            users().require(USER_ID, "user").addProperty("grade", r.integer("grade", 0));
            return new JsonObject();
        });
        server.get("/ep/user/push_settings/", r -> {
            JsonObject mine = settings.get(USER_ID);
            return mine != null ? mine : obj("official", 0, "social", 0, "preview", 0, "out_status", 0);
        });
        server.post("/ep/user/modify_push_settings/", r -> {
            JsonObject mine = settings.get(USER_ID);
            if (mine == null) {
                mine = settings.insert(obj("user_id", USER_ID, "official", 0, "social", 0, "preview", 0, "out_status", 0));
            }
            for (String name : new String[]{"official", "social", "preview", "out_status"}) {
                if (r.has(name)) {
                    mine.addProperty(name, r.integer(name, 0));
                }
            }
            return new JsonObject();
        });
        server.get("/ep/user/interests/", r -> {
            JsonObject mine = interests.get(USER_ID);
            return obj("interests", mine == null ? List.of() : mine.get("interests"));
        });
        server.post("/ep/user/modify_interests/", r -> {
            List<Long> ids = r.longs("interests");
            interests.remove(x -> Store.lng(x, "user_id") == USER_ID);
            interests.insert(obj("user_id", USER_ID, "interests", ids));
            return new JsonObject();
        });
        server.get("/ep/user/get_user_group/", r -> obj("user_group", Store.lng(user(USER_ID), "user_group")));
        server.get("/ep/user/check_is_in_student_demotion/", r -> {
            JsonObject user = user(USER_ID);
            return obj("check_is_in_student_demotion", user.has("demoted") && user.get("demoted").getAsBoolean());
        });
        server.get("/ep/user/get_link_unread_msg/", r -> obj("count",
                store.table("link_chat_msg", "msg_id").where(m -> Store.lng(m, "to_user_id") == USER_ID && !m.has("read")).size()));
        server.get("/ep/user/get_link_chat_url/", r -> {
            JsonObject channel = store.table("link_chat_channel", "channel_id").require(r.requireLong("channel_id"), "chat channel");
            String url = Store.str(channel, "url");
            return obj("url", url + (url.contains("?") ? "&" : "?") + "uid=" + USER_ID);
        });
        server.get("/ep/user/teacher_goods/", r -> {
            long teacherId = r.requireLong("teacher_id");
            return page(map(goods().where(g -> g.has("course_info") && g.getAsJsonObject("course_info").has("main_teacher")
                    && Store.lng(g.getAsJsonObject("course_info").getAsJsonObject("main_teacher"), "user_id") == teacherId), ServiceHandler::goodsCell), r, "data");
        });
    }

    private JsonObject checkIn(String name, String avatar) {
        JsonObject user = users().get(USER_ID);
        if (user == null) {
            user = users().insert(obj("user_id", USER_ID, "user_id_str", String.valueOf(USER_ID), "name", name, "avatar", avatar));
        }
        boolean deviceChecked = store.table("device_info", "user_id").get(USER_ID) != null;
        return obj("user", user, "grades", array(store.table("grade_group", "grade_group_id").all()),
                "oauth_confs", array(store.table("oauth_conf", "oauth_conf_id").all()),
                "popup_conf", obj("need_device_check", !deviceChecked), "punish", 0);
    }
}
