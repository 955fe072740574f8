package epserver.service;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.Base64;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import epserver.ApiError;
import epserver.ApiRequest;
import epserver.ApiServer;
import epserver.ServiceHandler;
import epserver.Store;

/**
 * The classroom's quizzes (protobuf by tag, as in ClassroomHandler). The teacher's console puts a
 * room's quizzes (Quiz messages, kept as rows of the store's "classroom_quiz" table) and runs one
 * through the "quiz" field of the room's fsm (QuizData 1 quiz_id; QuizOn, then QuizOff). A user
 * submits a begun quiz once; each question is judged against its answers: both are JSON
 * {page_id: {answer_result: [...]}} and a question is right when every page's chosen results equal
 * the right ones, part right when they are a part of them, empty with none chosen, else wrong.
 * The records come back with the quiz list (user_full_quiz_record).
 */
public final class QuizHandler extends ServiceHandler {
    private static final String PROTOBUF = "application/x-protobuf";
    private static final int SUCCESS = 0;
    private static final int SERVER_ERROR = 1001;
    private static final int QUIZ_OFF = 10;
    private static final int QUIZ_ON = 11;
    private static final int STATE_NOT_STARTED = 1;
    private static final int STATE_BEGUN = 2;
    private static final int STATE_ENDED = 3;
    private static final int RIGHT = 1;
    private static final int PART_RIGHT = 2;
    private static final int EMPTY = 3;
    private static final int WRONG = 4;

    private Store.Table quizzes;
    private Store.Table records;

    @Override
    protected void routes(ApiServer server) {
        quizzes = store.table("classroom_quiz", "row_id");
        records = store.table("classroom_quiz_record", "record_id");
        server.post("/classroom/courseware/quiz/v1/teacher/put_quiz/", this::putQuiz);
        server.post("/classroom/courseware/quiz/v1/user_full_quiz_record/", this::fullRecord);
        server.post("/classroom/courseware/quiz/v1/submit_quiz/", this::submit);
    }

    /** The teacher's console puts a quiz in a room (?room_id=, body: the Quiz). */
    private Object putQuiz(ApiRequest r) throws ApiError {
        JsonObject room = ClassroomHandler.of(store).room(r.str("room_id"));
        if (!ClassroomHandler.userId(r).equals(Store.str(room, "teacher_id"))) {
            throw new ApiError(ApiError.DENIED, "not the room's teacher");
        }
        JsonObject row = new JsonObject();
        row.addProperty("room_id", Store.lng(room, "room_id"));
        row.addProperty("quiz_id", quizFields(r.body).str(1));
        row.addProperty("quiz", Base64.getEncoder().encodeToString(r.body));
        quizzes.insert(row);
        return new ApiServer.Raw(PROTOBUF, new ClassroomHandler.Proto().varint(1, SUCCESS).bytes().toByteArray());
    }

    /** GetUserFullQuizRecordResponse: 3 quiz_list, 4 quiz_record_map, 5 user_quiz_record_map, 6 ea_cdn_prefix. */
    private Object fullRecord(ApiRequest r) throws ApiError {
        JsonObject room = ClassroomHandler.of(store).room(ClassroomHandler.fields(r).str(1));
        String userId = ClassroomHandler.userId(r);
        ClassroomHandler.Proto answer = new ClassroomHandler.Proto().varint(1, SUCCESS).string(2, "");
        for (JsonObject quiz : quizzesOf(room)) {
            String quizId = Store.str(quiz, "quiz_id");
            answer.bytes(3, Base64.getDecoder().decode(Store.str(quiz, "quiz")));
            answer.message(4, entry(quizId, new ClassroomHandler.Proto().string(1, quizId).varint(2, state(room, quizId))));
            JsonObject record = record(room, quizId, userId);
            if (record != null) {
                answer.message(5, entry(quizId, userRecord(record)));
            }
        }
        answer.string(6, "");
        return new ApiServer.Raw(PROTOBUF, answer.bytes().toByteArray());
    }

    /** SubmitQuizRequest (1 room_id, 2 quiz_id, 3 user_quiz_answer) -> 3 user_quiz_record. */
    private Object submit(ApiRequest r) throws ApiError {
        ClassroomHandler.Fields request = ClassroomHandler.fields(r);
        JsonObject room = ClassroomHandler.of(store).room(request.str(1));
        String quizId = request.str(2);
        String userId = ClassroomHandler.userId(r);
        try {
            JsonObject quiz = quizzesOf(room).stream().filter(q -> quizId.equals(Store.str(q, "quiz_id"))).findFirst().orElse(null);
            if (quiz == null || state(room, quizId) != STATE_BEGUN) {
                return error(SERVER_ERROR, "the quiz is not running");
            }
            if (record(room, quizId, userId) != null) {
                return error(SERVER_ERROR, "already submitted");
            }
            // the user's answers by question: UserQuizAnswer 2 map<question_id, UserQuestionAnswer (2 user_answers)>
            Map<String, String> given = new java.util.HashMap<>();
            for (ClassroomHandler.Fields e : request.message(3).messages(2)) {
                given.put(e.str(1), e.message(2).str(2));
            }
            JsonObject row = new JsonObject();
            row.addProperty("room_id", Store.lng(room, "room_id"));
            row.addProperty("quiz_id", quizId);
            row.addProperty("user_id", userId);
            row.addProperty("time_cost", request.varint(6));
            JsonObject questions = new JsonObject();
            int right = 0;
            int total = 0;
            for (ClassroomHandler.Fields question : quizFields(Base64.getDecoder().decode(Store.str(quiz, "quiz"))).messages(2)) {
                ClassroomHandler.Fields meta = question.message(1);
                String questionId = meta.str(1);
                String answers = given.getOrDefault(questionId, "");
                int state = judge(meta.str(5), answers);
                JsonObject judged = new JsonObject();
                judged.addProperty("user_answers", answers);
                judged.addProperty("answer_state", state);
                questions.add(questionId, judged);
                total++;
                right += state == RIGHT ? 1 : 0;
            }
            row.add("questions", questions);
            row.addProperty("right_cnt", right);
            row.addProperty("right_percent", total == 0 ? "0" : String.valueOf(right * 100 / total));
            records.insert(row);
            ClassroomHandler.Proto answer = new ClassroomHandler.Proto().varint(1, SUCCESS).string(2, "")
                    .message(3, userRecord(row)).varint(4, right == total ? 1 : 0);
            return new ApiServer.Raw(PROTOBUF, answer.bytes().toByteArray());
        } catch (IOException e) {
            throw ApiError.badParam("user_quiz_answer");
        }
    }

    /** Right, part right, empty or wrong (see the class comment). */
    static int judge(String rightJson, String givenJson) {
        Map<String, Set<String>> right = results(rightJson);
        Map<String, Set<String>> given = results(givenJson);
        boolean empty = given.values().stream().allMatch(Set::isEmpty);
        if (empty) {
            return EMPTY;
        }
        boolean all = true;
        for (Map.Entry<String, Set<String>> page : right.entrySet()) {
            Set<String> chosen = given.getOrDefault(page.getKey(), Set.of());
            if (!page.getValue().containsAll(chosen)) {
                return WRONG;
            }
            all &= chosen.equals(page.getValue());
        }
        for (String page : given.keySet()) {
            if (!right.containsKey(page) && !given.get(page).isEmpty()) {
                return WRONG;
            }
        }
        return all ? RIGHT : PART_RIGHT;
    }

    private static Map<String, Set<String>> results(String json) {
        Map<String, Set<String>> pages = new java.util.HashMap<>();
        if (json == null || json.isEmpty()) {
            return pages;
        }
        try {
            for (Map.Entry<String, JsonElement> page : JsonParser.parseString(json).getAsJsonObject().entrySet()) {
                Set<String> chosen = new HashSet<>();
                JsonElement list = page.getValue().getAsJsonObject().get("answer_result");
                if (list != null && list.isJsonArray()) {
                    list.getAsJsonArray().forEach(e -> chosen.add(e.getAsString()));
                }
                pages.put(page.getKey(), chosen);
            }
        } catch (JsonParseException | IllegalStateException e) {
            // answers that are no JSON object choose nothing
        }
        return pages;
    }

    /** The quiz's state from the room's fsm: begun while its field is on, ended once turned off. */
    private static int state(JsonObject room, String quizId) {
        try {
            byte[] data = ClassroomHandler.fieldData(room, "quiz");
            if (data == null || !quizId.equals(new ClassroomHandler.Fields(data).str(1))) {
                return STATE_NOT_STARTED;
            }
        } catch (IOException e) {
            return STATE_NOT_STARTED;
        }
        int status = ClassroomHandler.fieldStatus(room, "quiz");
        return status == QUIZ_ON ? STATE_BEGUN : status == QUIZ_OFF ? STATE_ENDED : STATE_NOT_STARTED;
    }

    private List<JsonObject> quizzesOf(JsonObject room) {
        return quizzes.where(q -> Store.lng(q, "room_id") == Store.lng(room, "room_id"));
    }

    private JsonObject record(JsonObject room, String quizId, String userId) {
        List<JsonObject> found = records.where(q -> Store.lng(q, "room_id") == Store.lng(room, "room_id")
                && quizId.equals(Store.str(q, "quiz_id")) && userId.equals(Store.str(q, "user_id")));
        return found.isEmpty() ? null : found.get(0);
    }

    /** UserQuizRecord: 1 quiz_id, 2 right_cnt, 3 right_percent, 4 time_cost, 5 map<question_id, UserQuestionRecord>. */
    private static ClassroomHandler.Proto userRecord(JsonObject row) {
        ClassroomHandler.Proto record = new ClassroomHandler.Proto().string(1, Store.str(row, "quiz_id"))
                .varint(2, Store.lng(row, "right_cnt")).string(3, Store.str(row, "right_percent"))
                .varint(4, Store.lng(row, "time_cost"));
        for (Map.Entry<String, JsonElement> question : row.getAsJsonObject("questions").entrySet()) {
            JsonObject judged = question.getValue().getAsJsonObject();
            record.message(5, entry(question.getKey(), new ClassroomHandler.Proto().string(1, question.getKey())
                    .string(2, Store.str(judged, "user_answers")).varint(3, Store.lng(judged, "answer_state"))));
        }
        return record;
    }

    /** A map entry: 1 key, 2 value. */
    private static ClassroomHandler.Proto entry(String key, ClassroomHandler.Proto value) {
        return new ClassroomHandler.Proto().string(1, key).message(2, value);
    }

    private static ClassroomHandler.Fields quizFields(byte[] quiz) throws ApiError {
        try {
            return new ClassroomHandler.Fields(quiz);
        } catch (IOException e) {
            throw ApiError.badParam("quiz");
        }
    }

    private static ApiServer.Raw error(int code, String tips) {
        return new ApiServer.Raw(PROTOBUF, new ClassroomHandler.Proto().varint(1, code).string(2, tips).bytes().toByteArray());
    }
}
