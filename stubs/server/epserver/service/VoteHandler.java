package epserver.service;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import epserver.ApiError;
import epserver.ApiRequest;
import epserver.ApiServer;
import epserver.ServiceHandler;
import epserver.Store;

/**
 * The classroom's votes (protobuf in and out, by tag as in ClassroomHandler): the vote is the
 * "vote" field of the room's fsm (VoteData: 1 vote_id, 3 right_options, 6 option_cnt), which the
 * teacher's console sets; a user submits their options once while it is begun (field status
 * VoteBegin) and gets them judged against the right options; records are rows of the store's
 * "classroom_vote_record" table.
 */
public final class VoteHandler extends ServiceHandler {
    private static final String PROTOBUF = "application/x-protobuf";
    private static final int SUCCESS = 0;
    private static final int SERVER_ERROR = 1001;
    private static final int VOTE_BEGIN = 22;

    private static final int ANSWER_RIGHT = 1;
    private static final int ANSWER_PART_RIGHT = 2;
    private static final int ANSWER_EMPTY = 3;
    private static final int ANSWER_WRONG = 4;

    private Store.Table records;

    @Override
    protected void routes(ApiServer server) {
        records = store.table("classroom_vote_record", "record_id");
        server.post("/classroom/tools/vote/v1/submit_vote", this::submit);
        server.post("/classroom/tools/vote/v1/user_vote_record", this::record);
    }

    private Object submit(ApiRequest r) throws ApiError {
        ClassroomHandler.Fields request = ClassroomHandler.fields(r);
        ClassroomHandler classroom = ClassroomHandler.of(store);
        JsonObject room = classroom.room(request.str(1));
        String userId = ClassroomHandler.userId(r);
        String voteId = request.str(2);
        try {
            byte[] data = ClassroomHandler.fieldData(room, "vote");
            ClassroomHandler.Fields vote = new ClassroomHandler.Fields(data == null ? new byte[0] : data);
            if (!voteId.equals(vote.str(1)) || ClassroomHandler.fieldStatus(room, "vote") != VOTE_BEGIN) {
                return error("the vote is not open");
            }
            if (find(room, voteId, userId) != null) {
                return error("already voted");
            }
            List<Long> selected = request.varints(3);
            List<Long> right = vote.varints(3);
            int state = selected.isEmpty() ? ANSWER_EMPTY
                    : !right.containsAll(selected) ? ANSWER_WRONG
                    : selected.containsAll(right) ? ANSWER_RIGHT : ANSWER_PART_RIGHT;
            JsonObject row = new JsonObject();
            row.addProperty("room_id", Store.lng(room, "room_id"));
            row.addProperty("vote_id", voteId);
            row.addProperty("user_id", userId);
            row.addProperty("answer_state", state);
            JsonArray options = new JsonArray();
            selected.forEach(options::add);
            row.add("select_options", options);
            records.insert(row);
            ClassroomHandler.Proto answer = new ClassroomHandler.Proto().varint(1, SUCCESS).string(2, "")
                    .message(3, record(row)).varint(4, state == ANSWER_RIGHT ? 1 : 0);
            return new ApiServer.Raw(PROTOBUF, answer.bytes().toByteArray());
        } catch (IOException e) {
            throw ApiError.badParam("vote");
        }
    }

    private Object record(ApiRequest r) throws ApiError {
        ClassroomHandler.Fields request = ClassroomHandler.fields(r);
        JsonObject room = ClassroomHandler.of(store).room(request.str(1));
        JsonObject row = find(room, request.str(2), ClassroomHandler.userId(r));
        ClassroomHandler.Proto answer = new ClassroomHandler.Proto().varint(1, SUCCESS).string(2, "").bool(3, row != null)
                .message(4, row != null ? record(row) : new ClassroomHandler.Proto().string(1, request.str(2)));
        return new ApiServer.Raw(PROTOBUF, answer.bytes().toByteArray());
    }

    private JsonObject find(JsonObject room, String voteId, String userId) {
        List<JsonObject> found = records.where(v -> Store.lng(v, "room_id") == Store.lng(room, "room_id")
                && voteId.equals(Store.str(v, "vote_id")) && userId.equals(Store.str(v, "user_id")));
        return found.isEmpty() ? null : found.get(0);
    }

    /** UserVoteRecord: 1 vote_id, 2 answer_state, 3 select_options. */
    private static ClassroomHandler.Proto record(JsonObject row) {
        ClassroomHandler.Proto record = new ClassroomHandler.Proto().string(1, Store.str(row, "vote_id"))
                .varint(2, Store.lng(row, "answer_state"));
        List<Long> options = new ArrayList<>();
        row.getAsJsonArray("select_options").forEach(o -> options.add(o.getAsLong()));
        options.forEach(o -> record.varint(3, o));
        return record;
    }

    private static ApiServer.Raw error(String tips) {
        return new ApiServer.Raw(PROTOBUF, new ClassroomHandler.Proto().varint(1, SERVER_ERROR).string(2, tips).bytes().toByteArray());
    }
}
