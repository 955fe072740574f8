package epserver.service;

import com.google.gson.JsonObject;

import java.io.IOException;

import epserver.ApiError;
import epserver.ApiRequest;
import epserver.ApiServer;
import epserver.ServiceHandler;

/**
 * The classroom's buzzer (protobuf in and out, by tag as in ClassroomHandler): the buzzer is the
 * "buzzer" field of the room's fsm (BuzzerFSMStatusMessage: 1 buzzer_id, 2 status (1 on, 2 end,
 * 3 off), 3 student_id), which the teacher's console sets; the first student who answers while it
 * is on gets it: the field becomes ended with that student, and the room is sent the new fsm.
 */
public final class BuzzerHandler extends ServiceHandler {
    private static final String PROTOBUF = "application/x-protobuf";
    private static final int SUCCESS = 0;
    private static final int BUZZER_TAG = 6;
    private static final int FIELD_BUZZER_END = 33;

    private static final int STATUS_ON = 1;
    private static final int STATUS_END = 2;
    private static final int STATUS_OFF = 3;

    private static final int ANSWER_SUCCESS = 1;
    private static final int NOT_STARTED = 2;
    private static final int ANSWER_END = 3;
    private static final int CLOSED = 4;

    @Override
    protected void routes(ApiServer server) {
        server.post("/classroom/tools/buzzer/v1/answer_buzzer/", this::answer);
    }

    /** AnswerBuzzerRequest: 1 room_id, 2 student_id, 3 buzzer_id. */
    private Object answer(ApiRequest r) throws ApiError {
        ClassroomHandler.Fields request = ClassroomHandler.fields(r);
        ClassroomHandler classroom = ClassroomHandler.of(store);
        JsonObject room = classroom.room(request.str(1));
        String userId = ClassroomHandler.userId(r);
        String buzzerId = request.str(3);
        synchronized (room) {
            try {
                byte[] data = ClassroomHandler.fieldData(room, "buzzer");
                ClassroomHandler.Fields buzzer = new ClassroomHandler.Fields(data == null ? new byte[0] : data);
                int status = (int) buzzer.varint(2);
                String winner = buzzer.str(3);
                if (buzzerId.isEmpty() || !buzzerId.equals(buzzer.str(1))) {
                    return answer(NOT_STARTED, "");
                }
                if (status == STATUS_OFF) {
                    return answer(CLOSED, winner);
                }
                if (status != STATUS_ON || !winner.isEmpty()) {
                    return answer(status == STATUS_ON || status == STATUS_END ? ANSWER_END : NOT_STARTED, winner);
                }
                ClassroomHandler.Proto ended = new ClassroomHandler.Proto().string(1, buzzerId)
                        .varint(2, STATUS_END).string(3, userId);
                classroom.setField(room, BUZZER_TAG, FIELD_BUZZER_END, ended.bytes().toByteArray());
                return answer(ANSWER_SUCCESS, userId);
            } catch (IOException e) {
                throw ApiError.badParam("buzzer");
            }
        }
    }

    /** AnswerBuzzerResponse: 1 err_no, 2 err_tips, 3 buzzer_answer, 4 student_id (who got it). */
    private static ApiServer.Raw answer(int answer, String studentId) {
        ClassroomHandler.Proto response = new ClassroomHandler.Proto().varint(1, SUCCESS).string(2, "")
                .varint(3, answer).string(4, studentId);
        return new ApiServer.Raw(PROTOBUF, response.bytes().toByteArray());
    }
}
