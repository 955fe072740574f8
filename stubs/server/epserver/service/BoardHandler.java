package epserver.service;

import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

import epserver.ApiError;
import epserver.ApiRequest;
import epserver.ApiServer;
import epserver.ServiceHandler;
import epserver.Store;
import okio.Buffer;
import okio.ByteString;

/**
 * The live classroom's board and tools server (their calls, protobuf in and out, read by tag so
 * that every build compiles it).
 * <ul>
 * <li>Boards: the packets of a room's boards, each drawer's (operator's) packets by packet id, as
 * their clients submit or pass them; the whole board (get_board_packet) or given packets
 * (get_packet) are handed back to the room's clients that load a board. A packet submitted again
 * under the same id replaces the first.</li>
 * <li>Ballots: the votes of the room's users (the user of the Classroom-Token header), one each: a
 * second submission keeps the first. The statistic counts the votes per option (as many options as
 * the store's "classroom_ballot" row of the ballot, room_id/ballot_id/option_cnt, names, else up to
 * the highest option voted) against the room's members (the "classroom_member" rows).</li>
 * <li>Hand-ups: a room's user (of the Classroom-Token header) raises a hand; the server counts the
 * times and answers the user's hand-up state.</li>
 * <li>Marks: a room's user marks a moment of the class (add_mark) and sends the board's picture of
 * it (upload_mark_img); the mark list gives the room's marks in order, each with the URL that
 * serves its picture from this server.</li>
 * <li>Gestures: the gestures a quiz may ask for and their action ids (the store's
 * "classroom_gesture_config" rows, gesture_type/action_ids "1,2"), the gesture a room's quiz asks
 * for ("classroom_gesture_quiz" rows, room_id/unique_id/gesture_type; none: 0), and the begin and
 * end of the users' gestures as their clients send them (kept as "classroom_gesture_event" rows).</li>
 * <li>Courseware files: the pages' images and PDFs that the courseware pipeline downloads, each
 * the store's "classroom_courseware_file" row of its file_key (content_type, content_base64).</li>
 * </ul>
 */
public final class BoardHandler extends ServiceHandler {
    private static final String PROTOBUF = "application/x-protobuf";
    private static final int SUCCESS = 0;

    /** room id / board id -> operator -> packet id -> packet bytes. */
    private final Map<String, Map<String, TreeMap<Integer, ByteString>>> boards = new ConcurrentHashMap<>();

    @Override
    protected void routes(ApiServer server) {
        server.post("/classroom/courseware/board/v1/submit_packet/", this::submit);
        server.post("/classroom/courseware/board/v1/pass_packet/", this::submit);
        server.post("/classroom/courseware/board/v1/get_board_packet/", this::boardPackets);
        server.post("/classroom/courseware/board/v1/get_packet/", this::packets);
        server.post("/classroom/tools/ballot/v1/user_ballot_detail", this::userBallot);
        server.post("/classroom/tools/ballot/v1/submit_ballot", this::submitBallot);
        server.post("/classroom/tools/handup/v1/handup", this::handUp);
        server.post("/classroom/mark/v1/add_mark/", this::addMark);
        server.post("/classroom/mark/v1/upload_mark_img/", this::uploadMarkImage);
        server.post("/classroom/mark/v1/mark_list/", this::markList);
        server.get("/classroom/courseware/v1/file/", this::coursewareFile);
        server.get("/classroom/mark/v1/mark_img/", this::markImage);
        server.post("/classroom/tools/gesture/v1/get_gesture_config/", this::gestureConfig);
        server.post("/classroom/tools/gesture/v1/get_current_gesture_type/", this::currentGestureType);
        server.post("/classroom/tools/gesture/v1/gesture_upload/", this::gestureUpload);
        url = server::url;
    }

    private java.util.function.Supplier<String> url;

    /** room id -> mark id -> the mark: its time (ms), the user who made it, its picture (or null). */
    private final Map<String, Map<String, Object[]>> marks = new ConcurrentHashMap<>();

    /** add_mark (room_id 1, mark_time 2): a new mark of the caller's; the answer's mark_id 3. */
    private Object addMark(ApiRequest r) throws ApiError {
        Fields request = fields(r.body);
        Map<String, Object[]> room = marks.computeIfAbsent(request.str(1), key -> java.util.Collections.synchronizedMap(new java.util.LinkedHashMap<>()));
        String markId = java.util.UUID.randomUUID().toString();
        room.put(markId, new Object[] {request.varint(2), userId(r), null});
        return answer(new Proto().string(3, markId));
    }

    /** upload_mark_img (room_id 1, mark_id 2, img_data 3): the mark's picture; mark_id 3, thumbnail_img_url 4. */
    private Object uploadMarkImage(ApiRequest r) throws ApiError {
        Fields request = fields(r.body);
        Object[] mark = marks.getOrDefault(request.str(1), Map.of()).get(request.str(2));
        if (mark == null) {
            throw ApiError.badParam("mark_id");
        }
        mark[2] = request.bytes(3);
        return answer(new Proto().string(3, request.str(2)).string(4, markUrl(request.str(1), request.str(2))));
    }

    /** mark_list (room_id 1, offset 2, limit 3, -1 for all): mark_list 3, has_more 4, total_count 5. */
    private Object markList(ApiRequest r) throws ApiError {
        Fields request = fields(r.body);
        String roomId = request.str(1);
        List<Map.Entry<String, Object[]>> all;
        Map<String, Object[]> room = marks.getOrDefault(roomId, Map.of());
        synchronized (room) {
            all = new ArrayList<>(room.entrySet());
        }
        int offset = (int) Math.min(request.varint(2), all.size());
        int limit = (int) request.varint(3);
        int end = limit < 0 ? all.size() : Math.min(all.size(), offset + limit);
        Proto answer = new Proto();
        for (Map.Entry<String, Object[]> mark : all.subList(offset, end)) {
            Object[] value = mark.getValue();
            answer.message(3, new Proto().string(1, mark.getKey())
                    .string(2, value[2] != null ? markUrl(roomId, mark.getKey()) : "")
                    .varint(3, (Long) value[0]).varint(5, 2));
        }
        return answer(answer.varint(4, end < all.size() ? 1 : 0).varint(5, all.size()));
    }

    /** The picture of a mark (room_id, mark_id query parameters). */
    private Object markImage(ApiRequest r) throws ApiError {
        Object[] mark = marks.getOrDefault(r.requireStr("room_id"), Map.of()).get(r.requireStr("mark_id"));
        if (mark == null || mark[2] == null) {
            throw ApiError.notFound("mark picture");
        }
        return new ApiServer.Raw("image/png", ((ByteString) mark[2]).toByteArray());
    }

    /** A courseware page's file (file_key query parameter), as its row's content type. */
    private Object coursewareFile(ApiRequest r) throws ApiError {
        String key = r.requireStr("file_key");
        List<com.google.gson.JsonObject> rows = store.table("classroom_courseware_file", "id")
                .where(f -> key.equals(Store.str(f, "file_key")));
        if (rows.isEmpty()) {
            throw ApiError.notFound("courseware file");
        }
        return new ApiServer.Raw(Store.str(rows.get(0), "content_type"),
                java.util.Base64.getDecoder().decode(Store.str(rows.get(0), "content_base64")));
    }

    private String markUrl(String roomId, String markId) {
        return url.get() + "/classroom/mark/v1/mark_img/?room_id=" + roomId + "&mark_id=" + markId;
    }

    /** room id / user id -> the user's hand-ups: the times raised, the time of the last in ms. */
    private final Map<String, long[]> hands = new ConcurrentHashMap<>();

    /**
     * handup (room_id 1): the caller's hand goes up; the answer's UserHandUpAttr (3): is_hand_up 1,
     * hand_up_ts_ms 2, is_pick_up 3, version 10, handup_cnt 11.
     */
    private Object handUp(ApiRequest r) throws ApiError {
        long[] hand = hands.computeIfAbsent(fields(r.body).str(1) + "/" + userId(r), key -> new long[2]);
        Proto attr;
        synchronized (hand) {
            hand[0]++;
            hand[1] = System.currentTimeMillis();
            attr = new Proto().varint(1, 1).string(2, String.valueOf(hand[1])).varint(3, 0).varint(10, hand[0]).varint(11, hand[0]);
        }
        return answer(new Proto().message(3, attr));
    }

    /** room id / ballot id -> user id -> the options voted, in the order of the votes. */
    private final Map<String, Map<String, List<Long>>> ballots = new ConcurrentHashMap<>();

    /** user_ballot_detail (room_id 1, ballot_id 2): whether the user voted, the vote, the statistic. */
    private Object userBallot(ApiRequest r) throws ApiError {
        Fields request = fields(r.body);
        String roomId = request.str(1);
        String ballotId = request.str(2);
        List<Long> vote = ballot(roomId, ballotId).get(userId(r));
        Proto answer = new Proto().varint(3, vote != null ? 1 : 0);
        if (vote != null) {
            Proto record = new Proto().string(1, ballotId);
            vote.forEach(option -> record.varint(2, option));
            answer.message(4, record);
        }
        return answer(answer.message(5, statistic(roomId, ballotId)));
    }

    /** submit_ballot (room_id 1, ballot_id 2, select_options 3): the user's vote; the statistic. */
    private Object submitBallot(ApiRequest r) throws ApiError {
        Fields request = fields(r.body);
        String roomId = request.str(1);
        String ballotId = request.str(2);
        List<Long> options = request.varints(3);
        if (ballotId.isEmpty() || options.isEmpty()) {
            throw ApiError.badParam(ballotId.isEmpty() ? "ballot_id" : "select_options");
        }
        ballot(roomId, ballotId).putIfAbsent(userId(r), options);
        return answer(new Proto().message(3, statistic(roomId, ballotId)));
    }

    private Map<String, List<Long>> ballot(String roomId, String ballotId) {
        return ballots.computeIfAbsent(roomId + "/" + ballotId, key -> new ConcurrentHashMap<>());
    }

    /** BallotStatistic: ballot_id 1, total_cnt 2 (members), submit_cnt 3, option_cnt_list 4. */
    private Proto statistic(String roomId, String ballotId) {
        Map<String, List<Long>> votes = ballot(roomId, ballotId);
        long options = store.table("classroom_ballot", "id").where(b -> roomId.equals(Store.str(b, "room_id"))
                && ballotId.equals(Store.str(b, "ballot_id"))).stream().mapToLong(b -> Store.lng(b, "option_cnt")).max().orElse(0);
        for (List<Long> vote : votes.values()) {
            for (long option : vote) options = Math.max(options, option + 1);
        }
        long[] counts = new long[(int) options];
        votes.values().forEach(vote -> vote.forEach(option -> counts[(int) (long) option]++));
        long members = store.table("classroom_member", "member_id").where(m -> roomId.equals(Store.str(m, "room_id"))).size();
        Proto statistic = new Proto().string(1, ballotId).varint(2, Math.max(members, votes.size())).varint(3, votes.size());
        for (long count : counts) statistic.varint(4, count);
        return statistic;
    }

    /** The user of the request's Classroom-Token header ("user_id=...;room_id=...;token=..."). */
    private static String userId(ApiRequest r) throws ApiError {
        for (String part : r.headers.getOrDefault("classroom-token", "").split(";")) {
            if (part.startsWith("user_id=") && part.length() > "user_id=".length()) {
                return part.substring("user_id=".length());
            }
        }
        throw new ApiError(ApiError.DENIED, "no classroom user");
    }

    /** submit_packet and pass_packet: board_id 1, operator_id 2, room_id 3, packet_list 4. */
    private Object submit(ApiRequest r) throws ApiError {
        Fields request = fields(r.body);
        Map<String, TreeMap<Integer, ByteString>> board = board(request.str(3), request.str(1));
        String operator = request.str(2);
        if (operator.isEmpty()) {
            throw ApiError.badParam("operator_id");
        }
        TreeMap<Integer, ByteString> packets = board.computeIfAbsent(operator, o -> new TreeMap<>());
        synchronized (packets) {
            for (ByteString packet : request.all(4)) {
                packets.put((int) fields(packet.toByteArray()).varint(1), packet);
            }
        }
        return answer(new Proto());
    }

    /** get_board_packet (room_id 1, board_id 2): every operator's packets and the last id. */
    private Object boardPackets(ApiRequest r) throws ApiError {
        Fields request = fields(r.body);
        Proto answer = new Proto();
        board(request.str(1), request.str(2)).forEach((operator, packets) -> {
            Proto info = new Proto();
            synchronized (packets) {
                packets.values().forEach(p -> info.bytes(2, p));
                if (!packets.isEmpty()) {
                    info.varint(3, packets.lastKey());
                }
            }
            answer.message(3, new Proto().string(1, operator).message(2, info));
        });
        return answer(answer);
    }

    /** get_packet (board_id 1, room_id 2, operator -> packet ids 3): the packets asked for. */
    private Object packets(ApiRequest r) throws ApiError {
        Fields request = fields(r.body);
        Map<String, TreeMap<Integer, ByteString>> board = board(request.str(2), request.str(1));
        Proto answer = new Proto();
        for (ByteString entry : request.all(3)) {
            Fields wanted = fields(entry.toByteArray());
            String operator = wanted.str(1);
            TreeMap<Integer, ByteString> packets = board.getOrDefault(operator, new TreeMap<>());
            Proto list = new Proto();
            synchronized (packets) {
                for (long id : fields(wanted.bytes(2).toByteArray()).varints(1)) {
                    ByteString packet = packets.get((int) id);
                    if (packet != null) {
                        list.bytes(1, packet);
                    }
                }
            }
            answer.message(3, new Proto().string(1, operator).message(2, list));
        }
        return answer(answer);
    }

    private Map<String, TreeMap<Integer, ByteString>> board(String roomId, String boardId) throws ApiError {
        if (boardId.isEmpty()) {
            throw ApiError.badParam("board_id");
        }
        return boards.computeIfAbsent(roomId + "/" + boardId, key -> new ConcurrentHashMap<>());
    }

    /** get_gesture_config: the GestureTypeConfigs (3): gesture_type 1, gesture_action_id_list 2. */
    private Object gestureConfig(ApiRequest r) {
        Proto answer = new Proto();
        for (com.google.gson.JsonObject row : store.table("classroom_gesture_config", "id").all()) {
            Proto config = new Proto().varint(1, Store.lng(row, "gesture_type"));
            String ids = Store.str(row, "action_ids");
            for (String id : ids == null ? new String[0] : ids.split(",")) {
                if (!id.isBlank()) config.varint(2, Long.parseLong(id.trim()));
            }
            answer.message(3, config);
        }
        return answer(answer);
    }

    /** get_current_gesture_type (room_id 1, unique_id 2): the gesture_type (3) the quiz asks for. */
    private Object currentGestureType(ApiRequest r) throws ApiError {
        Fields request = fields(r.body);
        long type = store.table("classroom_gesture_quiz", "id").where(q -> request.str(1).equals(Store.str(q, "room_id"))
                && request.str(2).equals(Store.str(q, "unique_id"))).stream().mapToLong(q -> Store.lng(q, "gesture_type")).findFirst().orElse(0);
        return answer(new Proto().varint(3, type));
    }

    /** gesture_upload (room_id 1, gesture_event_type 2, gesture_action_id 3, unique_id 4): kept. */
    private Object gestureUpload(ApiRequest r) throws ApiError {
        Fields request = fields(r.body);
        com.google.gson.JsonObject event = new com.google.gson.JsonObject();
        event.addProperty("room_id", request.str(1));
        event.addProperty("user_id", userId(r));
        event.addProperty("gesture_event_type", request.varint(2));
        event.addProperty("gesture_action_id", request.varint(3));
        event.addProperty("unique_id", request.str(4));
        store.table("classroom_gesture_event", "id").insert(event);
        return answer(new Proto());
    }

    /** err_no 1 (success), err_tips 2, then the answer's own fields. */
    private static ApiServer.Raw answer(Proto fields) {
        Proto answer = new Proto().varint(1, SUCCESS).string(2, "success");
        answer.buffer.write(fields.bytes());
        return new ApiServer.Raw(PROTOBUF, answer.bytes().toByteArray());
    }

    private static Fields fields(byte[] bytes) throws ApiError {
        try {
            return new Fields(bytes);
        } catch (IOException e) {
            throw ApiError.badParam("body");
        }
    }

    /** The fields of a protobuf message by tag, each tag with all its values in order. */
    private static final class Fields {
        private final Map<Integer, List<Object>> values = new ConcurrentHashMap<>();

        Fields(byte[] bytes) throws IOException {
            ProtoReader reader = new ProtoReader(new Buffer().write(bytes));
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                Object value;
                switch (reader.peekFieldEncoding()) {
                    case VARINT: value = ProtoAdapter.UINT64.decode(reader); break;
                    case LENGTH_DELIMITED: value = ProtoAdapter.BYTES.decode(reader); break;
                    default: reader.skip(); continue;
                }
                values.computeIfAbsent(tag, t -> new ArrayList<>()).add(value);
            }
            reader.endMessageAndGetUnknownFields(token);
        }

        List<ByteString> all(int tag) {
            List<ByteString> all = new ArrayList<>();
            for (Object value : values.getOrDefault(tag, List.of())) {
                if (value instanceof ByteString) all.add((ByteString) value);
            }
            return all;
        }

        ByteString bytes(int tag) {
            List<ByteString> all = all(tag);
            return all.isEmpty() ? ByteString.EMPTY : all.get(0);
        }

        String str(int tag) {
            return bytes(tag).utf8();
        }

        long varint(int tag) {
            for (Object value : values.getOrDefault(tag, List.of())) {
                if (value instanceof Long) return (Long) value;
            }
            return 0;
        }

        /** A repeated integer field, written one value a tag or packed (varints one after another). */
        List<Long> varints(int tag) {
            List<Long> all = new ArrayList<>();
            for (Object value : values.getOrDefault(tag, List.of())) {
                if (value instanceof Long) {
                    all.add((Long) value);
                    continue;
                }
                long current = 0;
                int shift = 0;
                for (byte b : ((ByteString) value).toByteArray()) {
                    current |= (long) (b & 0x7f) << shift;
                    shift += 7;
                    if ((b & 0x80) == 0) {
                        all.add(current);
                        current = 0;
                        shift = 0;
                    }
                }
            }
            return all;
        }
    }

    /** A protobuf message written field by field. */
    private static final class Proto {
        private final Buffer buffer = new Buffer();
        private final ProtoWriter writer = new ProtoWriter(buffer);

        Proto string(int tag, String value) {
            return write(ProtoAdapter.STRING, tag, value == null ? "" : value);
        }

        Proto varint(int tag, long value) {
            return write(ProtoAdapter.INT64, tag, value);
        }

        Proto bytes(int tag, ByteString value) {
            return write(ProtoAdapter.BYTES, tag, value);
        }

        Proto message(int tag, Proto value) {
            return write(ProtoAdapter.BYTES, tag, value.bytes());
        }

        ByteString bytes() {
            return buffer.snapshot();
        }

        private <T> Proto write(ProtoAdapter<T> adapter, int tag, T value) {
            try {
                adapter.encodeWithTag(writer, tag, value);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            return this;
        }
    }
}
