package epserver.service;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import epserver.ApiError;
import epserver.ApiServer;
import epserver.ServiceHandler;
import epserver.Store;

/**
 * StudentPaperService: the user's papers ("student_paper" rows: student_paper_id, paper_id,
 * course_id, user_id, subject, paper_type, student_paper_status) of the store's papers ("paper"
 * rows with items: [{item_id, correct_answer_ids: [...]}]). Submitting judges each answered item
 * against its correct answer ids.
 */
public final class StudentPaperHandler extends ServiceHandler {
    private static final int WAIT_COMPLETE = 2;
    private static final int JUDGE_COMPLETE = 4;
    private static final int CORRECT = 1;
    private static final int HALF_CORRECT = 2;
    private static final int INCORRECT = 3;

    private Store.Table papers;

    @Override
    protected void routes(ApiServer server) {
        papers = store.table("student_paper", "student_paper_id");
        Store.Table reports = store.table("student_paper_report", "report_id");
        server.get("/ep/student_paper/filter_condition/", r -> {
            List<JsonObject> subjects = new ArrayList<>();
            List<Long> seen = new ArrayList<>();
            for (JsonObject p : mine()) {
                long subject = Store.lng(p, "subject");
                if (!seen.contains(subject)) {
                    seen.add(subject);
                    subjects.add(obj("subject_type", subject, "name", Store.str(p, "subject_name")));
                }
            }
            List<JsonObject> courses = new ArrayList<>();
            for (JsonObject course : paidCourses(0)) {
                long courseId = Store.lng(course, "course_id");
                List<JsonObject> selling = goods().where(g -> TradeHandler.courseOf(g) == courseId);
                courses.add(obj("course_id", String.valueOf(courseId), "course_title", Store.str(course, "title"),
                        "goods_id", selling.isEmpty() ? null : String.valueOf(Store.lng(selling.get(0), "goods_id")),
                        "goods_title", selling.isEmpty() ? null : Store.str(selling.get(0), "title")));
            }
            return obj("subjects", array(subjects), "courses", array(courses));
        });
        server.get("/ep/student_paper/paper_list/", r -> {
            long subject = r.lng("subject", 0);
            long status = r.lng("student_paper_status", 0);
            // 0 stands for every status, in the list as in student_paper_status
            List<Long> statuses = r.longs("student_paper_status_list").stream().filter(x -> x != 0).toList();
            long type = r.lng("paper_type", 0);
            long course = r.lng("course_id", 0);
            return page(mine().stream().filter(p -> (subject == 0 || Store.lng(p, "subject") == subject)
                    && (status == 0 || Store.lng(p, "student_paper_status") == status)
                    && (statuses.isEmpty() || statuses.contains(Store.lng(p, "student_paper_status")))
                    && (type == 0 || Store.lng(p, "paper_type") == type) && (course == 0 || Store.lng(p, "course_id") == course)).toList(), r, "papers");
        });
        server.get("/ep/student_paper/get_paper/", r -> {
            JsonObject paper = readable(r.requireLong("student_paper_id")).deepCopy();
            if (!r.bool("need_judge_result", false)) {
                paper.remove("judge_result");
            }
            paper.add("paper", store.table("paper", "paper_id").get(Store.lng(paper, "paper_id")));
            paper.add("student", user(Store.lng(paper, "user_id")));
            return obj("student_paper", paper);
        });
        server.post("/ep/student_paper/submit_answer/", r -> {
            JsonObject paper = open(r.requireLong("student_paper_id"));
            JsonElement answer = r.json("item_answer");
            if (answer == null || !answer.isJsonObject() || Store.lng(answer.getAsJsonObject(), "item_id") == 0) {
                throw ApiError.badParam("item_answer");
            }
            save(paper, List.of(answer.getAsJsonObject()));
            paper.addProperty("student_paper_status", WAIT_COMPLETE);
            return new JsonObject();
        });
        server.post("/ep/student_paper/submit_paper/", r -> {
            JsonObject paper = open(r.requireLong("student_paper_id"));
            save(paper, r.has("answers") ? r.objects("answers") : List.of());
            judge(paper);
            JsonObject result = paper.deepCopy();
            result.add("paper", store.table("paper", "paper_id").get(Store.lng(paper, "paper_id")));
            return obj("student_paper", result);
        });
        server.post("/ep/student_paper/known_audit/", r -> {
            JsonObject paper = own(r.requireLong("student_paper_id"));
            paper.add("paper_audit", obj("status", 0, "known_time", now()));
            return new JsonObject();
        });
        server.post("/ep/student_paper/report/", r -> {
            own(r.requireLong("student_paper_id"));
            reports.insert(obj("student_paper_id", r.requireLong("student_paper_id"), "report_info", r.str("report_info"), "user_id", USER_ID, "time", now()));
            return new JsonObject();
        });
        server.get("/ep/student_paper/course_excellent_paper", r -> {
            long courseId = r.requireLong("course_id");
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject p : papers.where(p -> Store.lng(p, "course_id") == courseId && p.has("excellent_item_ids"))) {
                for (JsonElement itemId : p.getAsJsonArray("excellent_item_ids")) {
                    JsonObject paper = obj("item_id", itemId.getAsString(), "paper_id", String.valueOf(Store.lng(p, "paper_id")),
                            "course_id", String.valueOf(courseId), "user", user(Store.lng(p, "user_id")));
                    // the student's answer to the item: its pictures and videos, as the second page shows them
                    JsonObject answer = answerTo(p, itemId.getAsLong());
                    if (answer != null) {
                        for (String key : List.of("item_answer_id", "image_list", "video_list", "total_watch_time")) {
                            if (answer.has(key)) {
                                paper.add(key, answer.get(key));
                            }
                        }
                    }
                    list.add(paper);
                }
            }
            JsonObject page = page(list, r, "excellent_paper_list");
            page.add("hasMore", page.remove("has_more"));
            return page;
        });
    }

    /** The paper's student answer to one item, or null. */
    private static JsonObject answerTo(JsonObject paper, long itemId) {
        if (!paper.has("student_answer")) {
            return null;
        }
        for (JsonElement a : paper.getAsJsonObject("student_answer").getAsJsonArray("answers")) {
            if (Store.lng(a.getAsJsonObject(), "item_id") == itemId) {
                return a.getAsJsonObject();
            }
        }
        return null;
    }

    private List<JsonObject> mine() {
        return papers.where(p -> Store.lng(p, "user_id") == USER_ID);
    }

    private JsonObject own(long id) throws ApiError {
        JsonObject paper = papers.require(id, "student paper");
        if (Store.lng(paper, "user_id") != USER_ID) {
            throw new ApiError(ApiError.DENIED, "not your paper");
        }
        return paper;
    }

    /** The user's own paper, or another student's paper that has items marked excellent (shown to all). */
    private JsonObject readable(long id) throws ApiError {
        JsonObject paper = papers.require(id, "student paper");
        if (Store.lng(paper, "user_id") != USER_ID && !paper.has("excellent_item_ids")) {
            throw new ApiError(ApiError.DENIED, "not your paper");
        }
        return paper;
    }

    private JsonObject open(long id) throws ApiError {
        JsonObject paper = own(id);
        if (Store.lng(paper, "student_paper_status") >= 3) {
            throw new ApiError(ApiError.CONFLICT, "paper already submitted");
        }
        return paper;
    }

    /** Puts each given item answer into the paper's student_answer, replacing an earlier one for the item. */
    private static void save(JsonObject paper, List<JsonObject> given) {
        JsonArray answers = paper.has("student_answer") ? paper.getAsJsonObject("student_answer").getAsJsonArray("answers") : new JsonArray();
        for (JsonObject answer : given) {
            long itemId = Store.lng(answer, "item_id");
            for (int i = answers.size() - 1; i >= 0; i--) {
                if (Store.lng(answers.get(i).getAsJsonObject(), "item_id") == itemId) {
                    answers.remove(i);
                }
            }
            answers.add(answer);
        }
        paper.add("student_answer", obj("answers", answers));
    }

    private void judge(JsonObject studentPaper) {
        JsonObject paper = store.table("paper", "paper_id").get(Store.lng(studentPaper, "paper_id"));
        JsonArray answers = studentPaper.getAsJsonObject("student_answer").getAsJsonArray("answers");
        List<JsonObject> results = new ArrayList<>();
        int correct = 0;
        int items = 0;
        if (paper != null && paper.has("items")) {
            for (JsonElement element : paper.getAsJsonArray("items")) {
                JsonObject item = element.getAsJsonObject();
                items++;
                List<String> expected = new ArrayList<>();
                item.getAsJsonArray("correct_answer_ids").forEach(id -> expected.add(id.getAsString()));
                List<String> chosen = new ArrayList<>();
                for (JsonElement a : answers) {
                    JsonElement given = a.getAsJsonObject().get("answer");
                    if (Store.lng(a.getAsJsonObject(), "item_id") == Store.lng(item, "item_id") && given != null && given.isJsonArray()) {
                        given.getAsJsonArray().forEach(x -> chosen.add(x.isJsonObject() ? Store.str(x.getAsJsonObject(), "answer_id") : x.toString()));
                    }
                }
                long right = chosen.stream().filter(expected::contains).count();
                int status = right == expected.size() && chosen.size() == expected.size() ? CORRECT : right > 0 ? HALF_CORRECT : INCORRECT;
                correct += status == CORRECT ? 1 : 0;
                results.add(obj("item_id", Store.lng(item, "item_id"), "item_correct_status", status,
                        "results", array(chosen.stream().map(id -> obj("answer_id", id, "is_correct", expected.contains(id))).toList())));
            }
        }
        studentPaper.add("judge_result", obj("judge_result", array(results)));
        studentPaper.addProperty("accuracy", items == 0 ? 0 : correct * 100 / items);
        studentPaper.addProperty("student_paper_status", JUDGE_COMPLETE);
    }
}
