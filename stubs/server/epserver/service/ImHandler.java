package epserver.service;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import epserver.ApiError;
import epserver.ApiRequest;
import epserver.ApiServer;
import epserver.ServiceHandler;
import epserver.Store;

/**
 * ImService: scene groups the user creates ("im_group"), their members ("im_member": group_id,
 * user_id, user_role, join_time), materials ("im_material"), conversation settings, remarks on
 * students and the user's IM token. A scene's participants are the members of its groups.
 */
public final class ImHandler extends ServiceHandler {
    private static final int ROLE_STUDENT = 1;
    private static final int ROLE_ADMIN = 2;
    private static final int ROLE_TEACHER = 3;

    private Store.Table groups;
    private Store.Table members;

    @Override
    protected void routes(ApiServer server) {
        groups = store.table("im_group", "group_id");
        members = store.table("im_member", "member_id");
        Store.Table materials = store.table("im_material", "material_id");
        Store.Table conversationExt = store.table("im_conversation_ext", "ext_id");
        Store.Table remarks = store.table("im_remark", "student_id");
        Store.Table tokens = store.table("im_token", "user_id");

        server.post("/ep/im/create_scene_group", r -> {
            JsonObject group = groups.insert(obj("sku_id", r.lng("sku_id", 0), "scene_id", r.requireLong("scene_id"),
                    "scene_type", r.integer("scene_type", 0), "group_name", r.requireStr("group_name"),
                    "group_num", r.integer("group_num", 0), "teacher_id", USER_ID, "create_time", now()));
            addMember(Store.lng(group, "group_id"), USER_ID, ROLE_TEACHER);
            return obj("group_id", Store.lng(group, "group_id"));
        });
        server.post("/ep/im/delete_group", r -> {
            JsonObject group = ownGroup(r.requireLong("group_id"));
            long id = Store.lng(group, "group_id");
            groups.remove(g -> Store.lng(g, "group_id") == id);
            members.remove(m -> Store.lng(m, "group_id") == id);
            return new JsonObject();
        });
        server.post("/ep/im/add_scene_group_users", r -> {
            long groupId = Store.lng(ownGroup(r.requireLong("group_id")), "group_id");
            List<Long> failed = new ArrayList<>();
            for (long userId : r.longs("user_ids")) {
                if (!addMember(groupId, userId, r.integer("user_role", ROLE_STUDENT))) {
                    failed.add(userId);
                }
            }
            return obj("failed_user_ids", failed);
        });
        server.post("/ep/im/move_scene_group_users", r -> {
            long from = Store.lng(ownGroup(r.requireLong("src_group_id")), "group_id");
            long to = Store.lng(ownGroup(r.requireLong("dest_group_id")), "group_id");
            List<Long> failed = new ArrayList<>();
            for (long userId : r.longs("user_ids")) {
                List<JsonObject> member = members.where(m -> Store.lng(m, "group_id") == from && Store.lng(m, "user_id") == userId);
                if (member.isEmpty() || !addMember(to, userId, (int) Store.lng(member.get(0), "user_role"))) {
                    failed.add(userId);
                } else {
                    members.remove(m -> Store.lng(m, "group_id") == from && Store.lng(m, "user_id") == userId);
                }
            }
            return obj("failed_user_ids", failed);
        });
        server.post("/ep/im/search_participant", r -> {
            List<JsonObject> found = participants(r);
            JsonObject page = page(found, r, "users");
            page.add("cursor", page.remove("next_cursor"));
            page.addProperty("total_count", found.size());
            return page;
        });
        server.post("/ep/im/add_all_meet_search_criteria_user", r -> {
            long groupId = Store.lng(ownGroup(r.requireLong("group_id")), "group_id");
            int added = 0;
            for (JsonObject user : participants(r)) {
                added += addMember(groupId, Store.lng(user, "uid"), ROLE_STUDENT) ? 1 : 0;
            }
            return obj("added_count", added);
        });
        server.get("/ep/im/checkout_group_chat/", r ->
                obj("can_chat", !members.where(m -> Store.lng(m, "user_id") == USER_ID).isEmpty()));
        server.get("/ep/im/get_sku_groups", r -> {
            long scene = r.lng("scene_id", 0);
            List<JsonObject> list = map(groups.where(g -> scene == 0 || Store.lng(g, "scene_id") == scene), this::groupView);
            JsonObject page = page(list, r, "group_list");
            page.add("cursor", page.remove("next_cursor"));
            page.addProperty("total_count", list.size());
            return page;
        });
        server.get("/ep/im/m_get_org_group", r -> {
            String name = r.str("name");
            long from = r.lng("start_time", 0);
            long to = r.lng("end_time", Long.MAX_VALUE);
            List<JsonObject> list = map(groups.where(g -> Store.lng(g, "teacher_id") == USER_ID
                    && (name == null || Store.str(g, "group_name").contains(name))
                    && Store.lng(g, "create_time") >= from && Store.lng(g, "create_time") <= to), this::groupView);
            long page = Math.max(r.lng("page", 1), 1);
            long count = r.lng("count", 20);
            return obj("group_list", array(slice(list, (page - 1) * count, count)), "total_count", list.size());
        });
        server.get("/ep/im/group_info/", r -> {
            JsonObject byId = new JsonObject();
            for (long id : r.longs("group_ids")) {
                JsonObject group = groups.get(id);
                if (group != null) {
                    byId.add(String.valueOf(id), groupView(group));
                }
            }
            return obj("groups", byId);
        });
        server.get("/ep/im/get_org_admin", r -> {
            JsonObject group = groups.require(r.requireLong("group_id"), "group");
            long groupId = Store.lng(group, "group_id");
            List<JsonObject> admins = new ArrayList<>();
            List<JsonObject> teachers = new ArrayList<>();
            for (JsonObject m : members.where(m -> Store.lng(m, "group_id") == groupId)) {
                JsonObject user = user(Store.lng(m, "user_id"));
                JsonObject info = obj("uid", String.valueOf(Store.lng(m, "user_id")), "avatar", Store.str(user, "avatar"),
                        "group_name", Store.str(group, "group_name"), "in_group", true, "user_role", Store.lng(m, "user_role"));
                if (Store.lng(m, "user_role") == ROLE_ADMIN) {
                    admins.add(info);
                } else if (Store.lng(m, "user_role") == ROLE_TEACHER) {
                    teachers.add(info);
                }
            }
            JsonObject owner = obj("uid", String.valueOf(Store.lng(group, "teacher_id")), "group_name", Store.str(group, "group_name"),
                    "in_group", true, "user_role", ROLE_TEACHER);
            return obj("owner_list", array(List.of(owner)), "admin_list", array(admins), "teacher_list", array(teachers));
        });
        server.get("/ep/im/group_stats/", r -> {
            JsonObject group = groups.require(r.requireLong("group_id"), "group");
            long groupId = Store.lng(group, "group_id");
            List<Long> students = new ArrayList<>();
            members.where(m -> Store.lng(m, "group_id") == groupId && Store.lng(m, "user_role") == ROLE_STUDENT)
                    .forEach(m -> students.add(Store.lng(m, "user_id")));
            return obj("group_id", groupId, "sku_id", Store.lng(group, "sku_id"), "course_type", 0,
                    "student_learning_count_1d", learners(students, 1), "student_learning_count_7d", learners(students, 7));
        });
        server.get("/ep/im/group_learning_time_7d_rank/", r -> {
            long groupId = Store.lng(groups.require(r.requireLong("group_id"), "group"), "group_id");
            List<JsonObject> ranks = map(members.where(m -> Store.lng(m, "group_id") == groupId && Store.lng(m, "user_role") == ROLE_STUDENT),
                    m -> obj("student_id", Store.lng(m, "user_id"), "learning_time_7d", learningTime(Store.lng(m, "user_id"), 7)));
            ranks.sort((a, b) -> Long.compare(Store.lng(b, "learning_time_7d"), Store.lng(a, "learning_time_7d")));
            return obj("ranks", array(ranks));
        });
        server.get("/ep/im/student_stats/", r -> {
            long studentId = r.requireLong("student_id");
            long lastActive = 0;
            for (JsonObject h : store.table("play_history", "record_id").where(h -> Store.lng(h, "user_id") == studentId)) {
                lastActive = Math.max(lastActive, Store.lng(h, "report_time"));
            }
            JsonObject remark = remarks.get(studentId);
            return obj("student", user(studentId), "teacher", user(USER_ID), "last_active_time", lastActive,
                    "teacher_remark", remark == null ? null : Store.str(remark, "remark"));
        });
        server.post("/ep/im/update_teacher_student_remark/", r -> {
            long studentId = r.requireLong("student_id");
            remarks.remove(x -> Store.lng(x, "student_id") == studentId);
            remarks.insert(obj("student_id", studentId, "remark", r.str("remark")));
            return new JsonObject();
        });
        server.get("/ep/im/get_goods", r -> {
            long owner = r.lng("owner_id", USER_ID);
            List<JsonObject> list = goods().where(g -> Store.lng(g, "owner_id") == owner);
            JsonObject page = page(list, r, "goods_list");
            page.add("cursor", page.remove("next_cursor"));
            page.addProperty("total_count", list.size());
            return page;
        });
        server.get("/ep/im/get_token/", r -> {
            JsonObject token = tokens.get(USER_ID);
            if (token == null) {
                token = tokens.insert(obj("user_id", USER_ID, "token", UUID.randomUUID().toString()));
            }
            return obj("token", Store.str(token, "token"));
        });
        server.get("/ep/im/get_emoji/", r -> {
            long level = UserGrowScoreHandler.level(store, USER_ID);
            List<JsonObject> unlocked = store.table("emoji_group", "emoji_group_id").where(g -> Store.lng(g, "unlock_level") <= level);
            return obj("user_emoji", obj("user_id", USER_ID, "user_grow_level", level, "emoji_groups", array(unlocked)));
        });
        server.get("/ep/im/user_info/", r -> {
            JsonObject byId = new JsonObject();
            for (long id : r.longs("user_ids")) {
                byId.add(String.valueOf(id), user(id));
            }
            return obj("users", byId);
        });
        server.post("/ep/im/modify_conversation_ext/", r -> {
            String conversation = r.requireStr("conversation_id");
            String key = r.requireStr("key");
            conversationExt.remove(x -> conversation.equals(Store.str(x, "conversation_id")) && key.equals(Store.str(x, "key")));
            conversationExt.insert(obj("conversation_id", conversation, "key", key, "value", r.str("value")));
            return new JsonObject();
        });
        server.post("/ep/im/create_material/", r -> obj("material_id", Store.lng(materials.insert(material(r.integer("material_type", 0), r.requireStr("material_info"))), "material_id")));
        server.post("/ep/im/m_create_material/", r -> {
            List<Long> ids = new ArrayList<>();
            for (JsonObject given : r.objects("materials")) {
                ids.add(Store.lng(materials.insert(material((int) Store.lng(given, "material_type"), Store.str(given, "material_info"))), "material_id"));
            }
            return obj("material_ids", ids);
        });
        server.post("/ep/im/update_material/", r -> {
            JsonObject m = materials.require(r.requireLong("material_id"), "material");
            if (r.has("material_type")) {
                m.addProperty("material_type", r.integer("material_type", 0));
            }
            if (r.has("material_info")) {
                m.addProperty("material_info", r.str("material_info"));
            }
            if (r.has("status")) {
                m.addProperty("status", r.integer("status", 0));
            }
            return new JsonObject();
        });
        server.get("/ep/im/m_get_material/", r -> {
            int type = r.integer("material_type", 0);
            String keyword = r.str("keyword");
            List<JsonObject> list = materials.where(m -> Store.lng(m, "creator_id") == USER_ID
                    && (type == 0 || Store.lng(m, "material_type") == type)
                    && (keyword == null || String.valueOf(Store.str(m, "material_info")).contains(keyword)));
            long page = Math.max(r.lng("page", 1), 1);
            long count = r.lng("count", 20);
            return obj("materials", array(slice(list, (page - 1) * count, count)), "total_count", list.size());
        });
    }

    private JsonObject material(int type, String info) {
        return obj("material_type", type, "material_info", info, "status", 1, "creator_id", USER_ID, "create_time", now());
    }

    private JsonObject ownGroup(long id) throws ApiError {
        JsonObject group = groups.require(id, "group");
        if (Store.lng(group, "teacher_id") != USER_ID) {
            throw new ApiError(ApiError.DENIED, "not the group's owner");
        }
        return group;
    }

    private boolean addMember(long groupId, long userId, int role) {
        if (!members.where(m -> Store.lng(m, "group_id") == groupId && Store.lng(m, "user_id") == userId).isEmpty()) {
            return false;
        }
        members.insert(obj("group_id", groupId, "user_id", userId, "user_role", role, "join_time", now()));
        return true;
    }

    private JsonObject groupView(JsonObject group) {
        long id = Store.lng(group, "group_id");
        JsonObject view = group.deepCopy();
        view.addProperty("group_id_str", String.valueOf(id));
        view.addProperty("total_user_count", members.where(m -> Store.lng(m, "group_id") == id).size());
        view.addProperty("student_user_count", members.where(m -> Store.lng(m, "group_id") == id && Store.lng(m, "user_role") == ROLE_STUDENT).size());
        return view;
    }

    /** Members of the scene's groups whose name holds nike_name, joined in [start_time, end_time], less exclude_user_ids. */
    private List<JsonObject> participants(ApiRequest r) throws ApiError {
        long scene = r.requireLong("scene_id");
        String name = r.str("nike_name");
        long from = r.lng("start_time", 0);
        long to = r.lng("end_time", Long.MAX_VALUE);
        List<Long> excluded = r.longs("exclude_user_ids");
        List<Long> seen = new ArrayList<>();
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject group : groups.where(g -> Store.lng(g, "scene_id") == scene)) {
            long groupId = Store.lng(group, "group_id");
            for (JsonObject m : members.where(m -> Store.lng(m, "group_id") == groupId && Store.lng(m, "user_role") == ROLE_STUDENT)) {
                long userId = Store.lng(m, "user_id");
                JsonObject user = user(userId);
                String userName = Store.str(user, "name");
                if (seen.contains(userId) || excluded.contains(userId) || Store.lng(m, "join_time") < from || Store.lng(m, "join_time") > to
                        || (name != null && !name.isEmpty() && (userName == null || !userName.contains(name)))) {
                    continue;
                }
                seen.add(userId);
                found.add(obj("uid", userId, "uid_str", String.valueOf(userId), "user_name", userName, "avatar_url", Store.str(user, "avatar"),
                        "sku_group_id", groupId, "sku_group_name", Store.str(group, "group_name"), "user_role", ROLE_STUDENT));
            }
        }
        return found;
    }

    /** Seconds of play the user reported in the last `days` days (records' duration field). */
    private long learningTime(long userId, int days) {
        long since = now() - days * 86400L;
        long total = 0;
        for (JsonObject h : store.table("play_history", "record_id").where(h -> Store.lng(h, "user_id") == userId && Store.lng(h, "report_time") >= since)) {
            total += Store.lng(h, "duration");
        }
        return total;
    }

    private long learners(List<Long> students, int days) {
        return students.stream().filter(id -> learningTime(id, days) > 0).count();
    }
}
