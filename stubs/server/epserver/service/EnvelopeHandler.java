package epserver.service;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.List;

import epserver.ApiError;
import epserver.ApiRequest;
import epserver.ApiServer;
import epserver.ServiceHandler;
import epserver.Store;

/**
 * The classroom's red envelopes (protobuf by tag, as in ClassroomHandler). The envelope on show is
 * the "envelope" field of the room's fsm (EnvelopeFsmData: 1 envelop_id), set by the teacher's
 * console; a user opens it once while it is on (field status EnvelopeOn), tapping batter_cnt
 * times, and gets the coins of the highest stage of the room's combo config that the taps reach.
 * The config is the room's row of the store's "classroom_envelope_config" table (room_id,
 * prepare_second_cnt, batter_second_cnt, stages: [{stage_num, least_batter_cnt, currency_cnt,
 * honor_url}]); without one a room has no config and envelopes give nothing. What users got are
 * rows of "classroom_envelope_receive".
 */
public final class EnvelopeHandler extends ServiceHandler {
    private static final String PROTOBUF = "application/x-protobuf";
    private static final int SUCCESS = 0;
    private static final int SERVER_ERROR = 1001;
    private static final int ENVELOPE_ON = 162;

    private Store.Table configs;
    private Store.Table receives;

    @Override
    protected void routes(ApiServer server) {
        configs = store.table("classroom_envelope_config", "room_id");
        receives = store.table("classroom_envelope_receive", "receive_id");
        server.post("/classroom/envelope/v1/config/", this::config);
        server.post("/classroom/envelope/v1/user_record/", this::record);
        server.post("/classroom/envelope/v1/receive/", this::receive);
    }

    /** EnvelopeGetConfigResponse: 1 err_no, 2 err_tips, 9 batter_envelopeConfig. */
    private Object config(ApiRequest r) throws ApiError {
        JsonObject room = ClassroomHandler.of(store).room(ClassroomHandler.fields(r).str(1));
        JsonObject config = configs.get(Store.lng(room, "room_id"));
        ClassroomHandler.Proto answer = new ClassroomHandler.Proto().varint(1, SUCCESS).string(2, "");
        if (config != null) {
            ClassroomHandler.Proto batter = new ClassroomHandler.Proto().varint(1, Store.lng(config, "prepare_second_cnt"))
                    .varint(2, Store.lng(config, "batter_second_cnt"));
            for (JsonElement stage : stages(config)) {
                JsonObject s = stage.getAsJsonObject();
                batter.message(3, new ClassroomHandler.Proto().varint(1, Store.lng(s, "stage_num"))
                        .varint(2, Store.lng(s, "least_batter_cnt")).varint(3, Store.lng(s, "currency_cnt"))
                        .string(4, Store.str(s, "honor_url")));
            }
            answer.message(9, batter);
        }
        return new ApiServer.Raw(PROTOBUF, answer.bytes().toByteArray());
    }

    /** EnvelopeUserRecordResponse: 1 err_no, 2 err_tips, 4 has_received, 5 envelope_receive_info. */
    private Object record(ApiRequest r) throws ApiError {
        ClassroomHandler.Fields request = ClassroomHandler.fields(r);
        JsonObject room = ClassroomHandler.of(store).room(request.str(1));
        JsonObject row = find(room, request.str(2), ClassroomHandler.userId(r));
        ClassroomHandler.Proto answer = new ClassroomHandler.Proto().varint(1, SUCCESS).string(2, "").bool(4, row != null);
        if (row != null) {
            answer.message(5, info(row));
        }
        return new ApiServer.Raw(PROTOBUF, answer.bytes().toByteArray());
    }

    /** EnvelopeReceiveRequest (1 room_id, 2 envelope_id, 3 batter_cnt) -> 4 user_envelope_receive_info. */
    private Object receive(ApiRequest r) throws ApiError {
        ClassroomHandler.Fields request = ClassroomHandler.fields(r);
        JsonObject room = ClassroomHandler.of(store).room(request.str(1));
        String envelopeId = request.str(2);
        String userId = ClassroomHandler.userId(r);
        try {
            byte[] data = ClassroomHandler.fieldData(room, "envelope");
            ClassroomHandler.Fields envelope = new ClassroomHandler.Fields(data == null ? new byte[0] : data);
            JsonObject row = find(room, envelopeId, userId);
            if (row == null) {
                if (!envelopeId.equals(envelope.str(1)) || ClassroomHandler.fieldStatus(room, "envelope") != ENVELOPE_ON) {
                    return new ApiServer.Raw(PROTOBUF, new ClassroomHandler.Proto().varint(1, SERVER_ERROR)
                            .string(2, "the envelope is not open").bytes().toByteArray());
                }
                long batter = request.varint(3);
                row = new JsonObject();
                row.addProperty("room_id", Store.lng(room, "room_id"));
                row.addProperty("envelope_id", envelopeId);
                row.addProperty("user_id", userId);
                row.addProperty("batter_cnt", batter);
                row.addProperty("receive_amount", amount(configs.get(Store.lng(room, "room_id")), batter));
                row.addProperty("receive_ts_ms", System.currentTimeMillis());
                receives.insert(row);
            }
            ClassroomHandler.Proto answer = new ClassroomHandler.Proto().varint(1, SUCCESS).string(2, "")
                    .message(4, info(row));
            return new ApiServer.Raw(PROTOBUF, answer.bytes().toByteArray());
        } catch (IOException e) {
            throw ApiError.badParam("envelope");
        }
    }

    /** The coins of the highest stage whose least taps the user reached (0 below every stage). */
    private static long amount(JsonObject config, long batter) {
        long amount = 0;
        long reached = -1;
        if (config != null) {
            for (JsonElement stage : stages(config)) {
                JsonObject s = stage.getAsJsonObject();
                if (Store.lng(s, "least_batter_cnt") <= batter && Store.lng(s, "least_batter_cnt") > reached) {
                    reached = Store.lng(s, "least_batter_cnt");
                    amount = Store.lng(s, "currency_cnt");
                }
            }
        }
        return amount;
    }

    private static JsonArray stages(JsonObject config) {
        return config.has("stages") ? config.getAsJsonArray("stages") : new JsonArray();
    }

    private JsonObject find(JsonObject room, String envelopeId, String userId) {
        List<JsonObject> found = receives.where(e -> Store.lng(e, "room_id") == Store.lng(room, "room_id")
                && envelopeId.equals(Store.str(e, "envelope_id")) && userId.equals(Store.str(e, "user_id")));
        return found.isEmpty() ? null : found.get(0);
    }

    /** EnvelopeReceiveInfo: 1 user_id, 2 receive_success, 3 receive_ts_ms, 4 receive_amount, 6 batter_cnt. */
    private static ClassroomHandler.Proto info(JsonObject row) {
        return new ClassroomHandler.Proto().string(1, Store.str(row, "user_id")).bool(2, true)
                .varint(3, Store.lng(row, "receive_ts_ms")).varint(4, Store.lng(row, "receive_amount"))
                .varint(6, Store.lng(row, "batter_cnt"));
    }
}
