package epserver.service;

import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

import epserver.ApiError;
import epserver.ApiServer;
import epserver.ServiceHandler;
import epserver.Store;

/**
 * IncentiveApiService: learn plans of paid courses and their tasks (the store's "learn_task"
 * rows: task_id, course_id, parent_task_id, name), medals ("medal" rows by medal_type, won ones in
 * "user_medal") and the punch card, whose days and minutes come from the play records reported
 * to HistoryApiService (their duration, in seconds).
 */
public final class IncentiveHandler extends ServiceHandler {
    private static final int STARTED = 1;
    private static final int FINISHED = 2;
    private static final DateTimeFormatter DAY = DateTimeFormatter.BASIC_ISO_DATE;

    private Store.Table plans;
    private Store.Table tasks;
    private Store.Table taskStates;
    private Store.Table cards;

    @Override
    protected void routes(ApiServer server) {
        plans = store.table("learn_plan", "plan_id");
        tasks = store.table("learn_task", "task_id");
        taskStates = store.table("learn_task_state", "task_id");
        cards = store.table("punch_card", "punch_card_id");
        Store.Table medals = store.table("medal", "medal_type");
        Store.Table userMedals = store.table("user_medal", "medal_type");

        server.post("/ep/incentive/register_learn_plan/", r -> {
            long courseId = r.requireLong("course_id");
            if (!paidCourseIds().contains(courseId)) {
                throw new ApiError(ApiError.DENIED, "course not bought");
            }
            if (plan(courseId) != null) {
                throw new ApiError(ApiError.CONFLICT, "learn plan already registered");
            }
            plans.insert(obj("course_id", courseId, "user_id", USER_ID, "create_time", now()));
            return new JsonObject();
        });
        server.get("/ep/incentive/learn_plan_detail/", r -> {
            JsonObject plan = plan(r.requireLong("course_id"));
            if (plan == null) {
                throw ApiError.notFound("learn plan");
            }
            JsonObject view = planView(plan);
            return obj("learn_plan", view, "need_pop_up_certificate", r.bool("need_pop_up_certificate", false) && Store.lng(view, "status") == FINISHED);
        });
        server.get("/ep/incentive/learn_plan_info/", r -> {
            long courseId = r.requireLong("course_id");
            List<JsonObject> all = plans.where(p -> Store.lng(p, "course_id") == courseId);
            JsonObject mine = plan(courseId);
            return obj("users", array(map(all, p -> user(Store.lng(p, "user_id")))), "learn_plan", mine == null ? null : planView(mine),
                    "total_user_count", all.size());
        });
        server.get("/ep/incentive/learn_task_list/", r -> {
            long courseId = r.requireLong("course_id");
            long parent = r.lng("parent_task_id", 0);
            return page(map(tasks.where(t -> Store.lng(t, "course_id") == courseId && Store.lng(t, "parent_task_id") == parent), this::taskView), r, "learn_task_list");
        });
        server.post("/ep/incentive/start_learn_task/", r -> setTask(r.requireLong("task_id"), STARTED));
        server.post("/ep/incentive/finish_learn_task/", r -> setTask(r.requireLong("task_id"), FINISHED));
        server.post("/ep/incentive/generate_wechat_token/", r ->
                obj("wechat_token", UUID.randomUUID().toString().replace("-", "") + "_" + r.integer("incentive_type", 0)));
        server.get("/ep/incentive/medal_list/", r -> {
            List<JsonObject> all = map(medals.all(), m -> medalView(m, userMedals.get(Store.lng(m, "medal_type"))));
            List<JsonObject> special = new ArrayList<>();
            List<JsonObject> normal = new ArrayList<>();
            all.forEach(m -> (m.has("special") && m.get("special").getAsBoolean() ? special : normal).add(m));
            return obj("medal_list", array(all), "special_medal_list", array(special), "normal_medal_list", array(normal),
                    "total_count", userMedals.all().size());
        });
        server.get("/ep/incentive/medal_info/", r -> {
            List<Long> types = r.longs("medal_type_list");
            return obj("medal_list", array(map(medals.where(m -> types.isEmpty() || types.contains(Store.lng(m, "medal_type"))),
                    m -> medalView(m, userMedals.get(Store.lng(m, "medal_type"))))));
        });
        server.post("/ep/incentive/register_punch_card/", r -> {
            if (card() != null) {
                throw new ApiError(ApiError.CONFLICT, "punch card already running");
            }
            JsonObject card = cards.insert(obj("user_id", USER_ID, "single_card_time", r.integer("card_time", 0),
                    "card_cycle", r.integer("card_cycle", 0), "start_date", Integer.parseInt(LocalDate.now().format(DAY)),
                    "punch_card_status", STARTED, "create_time", now()));
            return obj("punch_card_id", Store.lng(card, "punch_card_id"));
        });
        server.post("/ep/incentive/set_notification/", r -> {
            JsonObject card = card();
            if (card == null) {
                throw ApiError.notFound("punch card");
            }
            card.addProperty("notification_time", r.integer("notification_time", 0));
            return new JsonObject();
        });
        server.get("/ep/incentive/punch_card_detail/", r -> {
            JsonObject card = cards.require(r.requireLong("punch_card_id"), "punch card");
            return obj("punch_card_detail", cardView(card), "has_received_medal", !userMedals.all().isEmpty());
        });
        server.get("/ep/incentive/punch_card_activity_info/", r -> {
            boolean bought = !paidCourseIds().isEmpty();
            return obj("bought_video_course", bought, "can_involve", bought && card() == null);
        });
        server.get("/ep/incentive/get_entrance/", r -> {
            JsonObject config = store.table("incentive_config", "config_id").get(1);
            String entrance = config == null ? null : Store.str(config, "activity_entrance");
            return obj("activity_entrance", entrance, "enable_activity_entrance", entrance != null && !paidCourseIds().isEmpty());
        });
        server.get("/ep/incentive/punch_card_daily_records/", r -> {
            JsonObject card = card();
            List<JsonObject> records = new ArrayList<>();
            if (card != null) {
                String today = LocalDate.now().format(DAY);
                long single = Store.lng(card, "single_card_time");
                long total = 0;
                for (Map.Entry<String, Long> day : minutesByDay(USER_ID).entrySet()) {
                    total += day.getValue();
                    records.add(obj("date", Integer.parseInt(day.getKey()), "total_card_time", total,
                            "today_card_time", day.getValue(), "today_punch_card", day.getValue() >= single && day.getKey().equals(today)));
                }
            }
            return obj("punch_card_records", array(records));
        });
        server.get("/ep/incentive/punch_card_rank/", r -> {
            List<JsonObject> ranked = map(cards.all(), c -> obj("user", user(Store.lng(c, "user_id")), "total_card_time",
                    Store.lng(cardView(c), "total_card_time")));
            ranked.sort((a, b) -> Long.compare(Store.lng(b, "total_card_time"), Store.lng(a, "total_card_time")));
            JsonObject self = null;
            for (int i = 0; i < ranked.size(); i++) {
                ranked.get(i).addProperty("rank", i + 1);
                if (Store.lng(ranked.get(i).getAsJsonObject("user"), "user_id") == USER_ID) {
                    self = ranked.get(i);
                }
            }
            JsonObject page = page(ranked, r, "rank_list");
            page.add("self_rank_info", self);
            return page;
        });
        server.get("/ep/incentive/punch_card_bullet/", r -> {
            List<JsonObject> bullets = new ArrayList<>();
            for (JsonObject c : cards.all()) {
                JsonObject view = cardView(c);
                JsonObject user = user(Store.lng(c, "user_id"));
                bullets.add(obj("user", array(List.of(user)), "bullet_content",
                        Store.str(user, "name") + " 已打卡 " + Store.lng(view, "card_days") + " 天"));
            }
            return obj("bullet_list", array(bullets), "total_user_count", cards.all().size());
        });
        server.get("/ep/incentive/punch_card_learn_data/", r -> {
            List<JsonObject> played = new ArrayList<>();
            for (JsonObject h : store.table("play_history", "record_id").where(h -> Store.lng(h, "user_id") == USER_ID)) {
                JsonObject lesson = lessons().get(Store.lng(h, "lesson_id"));
                if (lesson != null) {
                    played.add(0, lesson);
                }
            }
            List<JsonObject> paid = new ArrayList<>();
            for (long id : paidCourseIds()) {
                JsonObject course = courses().get(id);
                if (course != null) {
                    paid.add(course);
                }
            }
            long lessonCursor = r.lng("lesson_cursor", 0);
            long courseCursor = r.lng("course_cursor", 0);
            List<JsonObject> lessonPage = slice(played, lessonCursor, r.lng("lesson_count", 20));
            List<JsonObject> coursePage = slice(paid, courseCursor, r.lng("course_count", 20));
            return obj("lesson_list", array(lessonPage), "lesson_next_cursor", lessonCursor + lessonPage.size(),
                    "lesson_has_more", lessonCursor + lessonPage.size() < played.size(),
                    "course_list", array(coursePage), "course_next_cursor", courseCursor + coursePage.size(),
                    "course_has_more", courseCursor + coursePage.size() < paid.size());
        });
    }

    private JsonObject plan(long courseId) {
        List<JsonObject> mine = plans.where(p -> Store.lng(p, "course_id") == courseId && Store.lng(p, "user_id") == USER_ID);
        return mine.isEmpty() ? null : mine.get(0);
    }

    private JsonObject planView(JsonObject plan) {
        long courseId = Store.lng(plan, "course_id");
        List<JsonObject> subTasks = tasks.where(t -> Store.lng(t, "course_id") == courseId && Store.lng(t, "parent_task_id") != 0);
        long done = subTasks.stream().filter(t -> state(Store.lng(t, "task_id")) == FINISHED).count();
        JsonObject course = courses().get(courseId);
        return obj("plan_id", String.valueOf(Store.lng(plan, "plan_id")), "course_id", String.valueOf(courseId),
                "course_title", course == null ? null : Store.str(course, "title"), "user", user(USER_ID),
                "total_sub_task_count", subTasks.size(), "accomplish_sub_task_cunt", done,
                "status", !subTasks.isEmpty() && done == subTasks.size() ? FINISHED : STARTED);
    }

    private long state(long taskId) {
        JsonObject s = taskStates.get(taskId);
        return s == null ? 0 : Store.lng(s, "status");
    }

    private JsonObject taskView(JsonObject task) {
        long id = Store.lng(task, "task_id");
        List<JsonObject> children = tasks.where(t -> Store.lng(t, "parent_task_id") == id);
        long done = children.stream().filter(t -> state(Store.lng(t, "task_id")) == FINISHED).count();
        return obj("task_id", String.valueOf(id), "name", Store.str(task, "name"), "desc", Store.str(task, "desc"),
                "parent_task_id", String.valueOf(Store.lng(task, "parent_task_id")), "course_id", String.valueOf(Store.lng(task, "course_id")),
                "type", Store.lng(task, "type"), "total_sub_task_count", children.size(), "accomplish_sub_task_cunt", done,
                "status", children.isEmpty() ? state(id) : (done == children.size() ? FINISHED : state(id)));
    }

    private JsonObject setTask(long taskId, int status) throws ApiError {
        JsonObject task = tasks.require(taskId, "task");
        if (plan(Store.lng(task, "course_id")) == null) {
            throw new ApiError(ApiError.DENIED, "no learn plan for the task's course");
        }
        if (status == STARTED && state(taskId) == FINISHED) {
            return new JsonObject();
        }
        taskStates.remove(s -> Store.lng(s, "task_id") == taskId);
        taskStates.insert(obj("task_id", taskId, "status", status));
        return new JsonObject();
    }

    private static JsonObject medalView(JsonObject medal, JsonObject won) {
        JsonObject view = medal.deepCopy();
        view.addProperty("receive_time", won == null ? 0 : Store.lng(won, "receive_time"));
        return view;
    }

    private JsonObject card() {
        List<JsonObject> mine = cards.where(c -> Store.lng(c, "user_id") == USER_ID && Store.lng(c, "punch_card_status") == STARTED);
        return mine.isEmpty() ? null : mine.get(0);
    }

    /** Minutes of play a user reported, by day (yyyymmdd), in day order. */
    private Map<String, Long> minutesByDay(long userId) {
        Map<String, Long> byDay = new TreeMap<>();
        for (JsonObject h : store.table("play_history", "record_id").where(h -> Store.lng(h, "user_id") == userId)) {
            String day = LocalDate.ofInstant(Instant.ofEpochSecond(Store.lng(h, "report_time")), ZoneId.systemDefault()).format(DAY);
            byDay.merge(day, Store.lng(h, "duration") / 60, Long::sum);
        }
        return byDay;
    }

    private JsonObject cardView(JsonObject card) {
        long single = Store.lng(card, "single_card_time");
        long total = 0;
        int days = 0;
        for (long minutes : minutesByDay(Store.lng(card, "user_id")).values()) {
            total += minutes;
            days += minutes >= single ? 1 : 0;
        }
        JsonObject view = card.deepCopy();
        view.addProperty("punch_card_id_str", String.valueOf(Store.lng(card, "punch_card_id")));
        view.add("user", user(Store.lng(card, "user_id")));
        view.addProperty("card_days", days);
        view.addProperty("total_card_time", total);
        return view;
    }
}
