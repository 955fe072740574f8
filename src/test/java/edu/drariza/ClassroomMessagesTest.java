/*
 * Tests the Wire-generated classroom protocol messages through their ProtoAdapter instances. It
 * runs full round trips for the messages of each service family and checks the protobuf wire
 * rules: omitted defaults, repeated and packed fields, oneof payloads nested as bytes, and
 * preserved unknown fields and enum numbers. The round-trip test builds its messages by
 * reflection: filled creates each one through its Builder, sample picks a value for every field
 * from its declared type, and wireFields limits both to fields annotated with WireField.
 * readVarintField parses raw unknown-field bytes so the tests can check what was kept.
 */
package edu.drariza;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import edu.drariza.board.Action;
import edu.drariza.board.Circle;
import edu.drariza.board.Packet;
import edu.drariza.board.Point;
import edu.drariza.board.Stroke;
import edu.drariza.board.SubmitPacketRequest;
import edu.drariza.common.ErrNo;
import edu.drariza.common.InteractiveScene;
import edu.drariza.page.GetRoomCoursewareResponse;
import edu.drariza.common.ClientType;
import edu.drariza.room.EnterRoomRequest;
import edu.drariza.vote.SubmitVoteRequest;
import edu.drariza.vote.SubmitVoteResponse;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import okio.Buffer;
import okio.ByteString;
import org.junit.Test;

public class ClassroomMessagesTest {

  /** One request/response pair (or the state message) of each service family. */
  private static final List<Class<?>> FAMILIES = Arrays.asList(
      edu.drariza.authorize.AuthData.class, edu.drariza.authorize.UpdateAuthExtraResponse.class,
      edu.drariza.ballot.SubmitBallotRequest.class, edu.drariza.ballot.SubmitBallotResponse.class,
      edu.drariza.board.SubmitPacketRequest.class, edu.drariza.board.GetBoardPacketResponse.class,
      edu.drariza.buzzer.AnswerBuzzerRequest.class, edu.drariza.buzzer.AnswerBuzzerResponse.class,
      edu.drariza.channel.BatchAckMsgRequest.class, edu.drariza.channel.BatchAckMsgResponse.class,
      edu.drariza.chat.PostMessageRequest.class, edu.drariza.chat.PostMessageResponse.class,
      edu.drariza.classgame.GameFsmData.class,
      edu.drariza.classvideo.GetRoomPlayerDataRequest.class, edu.drariza.classvideo.GetRoomPlayerDataResponse.class,
      edu.drariza.common.GetClassroomTokenRequest.class, edu.drariza.common.GetClassroomTokenResponse.class,
      edu.drariza.config.GetClassroomConfigRequest.class, edu.drariza.config.GetClassroomConfigResponse.class,
      edu.drariza.core.PreloadPlaybackRequest.class, edu.drariza.core.PreloadPlaybackResponse.class,
      edu.drariza.courseware.GetRoomPreloadInfoRequest.class, edu.drariza.courseware.GetRoomPreloadInfoResponse.class,
      edu.drariza.dark.GetUserDarkRoomRequest.class, edu.drariza.dark.GetUserDarkRoomResponse.class,
      edu.drariza.devicedetect.UploadRequest.class, edu.drariza.devicedetect.UploadResponse.class,
      edu.drariza.envelope.EnvelopeReceiveRequest.class, edu.drariza.envelope.EnvelopeReceiveResponse.class,
      edu.drariza.feedback.SubmitFeedbackRequest.class, edu.drariza.feedback.SubmitFeedbackResponse.class,
      edu.drariza.follow.FollowSubmitRequest.class, edu.drariza.follow.FollowSubmitResponse.class,
      edu.drariza.gesture.SubmitGestureRequest.class, edu.drariza.gesture.SubmitGestureResponse.class,
      edu.drariza.group.GetUserRoomGroupRequest.class, edu.drariza.group.GetUserRoomGroupResponse.class,
      edu.drariza.handup.HandupRequest.class, edu.drariza.handup.HandupResponse.class,
      edu.drariza.mark.AddMarkRequest.class, edu.drariza.mark.AddMarkResponse.class,
      edu.drariza.message.GetLatestFsmRequest.class, edu.drariza.message.GetLatestFsmResponse.class,
      edu.drariza.page.GetRoomCoursewareRequest.class, edu.drariza.page.GetRoomCoursewareResponse.class,
      edu.drariza.playback.EnterPlaybackRequest.class, edu.drariza.playback.EnterPlaybackResponse.class,
      edu.drariza.quiz.SubmitQuizRequest.class, edu.drariza.quiz.SubmitQuizResponse.class,
      edu.drariza.room.EnterRoomRequest.class, edu.drariza.room.EnterRoomResponse.class,
      edu.drariza.sale.SaleFsmData.class,
      edu.drariza.scene.api.MGetParamsRequest.class, edu.drariza.scene.api.MGetParamsResponse.class,
      edu.drariza.signin.SubmitSignRequest.class, edu.drariza.signin.SubmitSignResponse.class,
      edu.drariza.spectator.GetLatestStateRequest.class, edu.drariza.spectator.GetLatestStateResponse.class,
      edu.drariza.stage.StageOperateRequest.class, edu.drariza.stage.StageOperateResponse.class,
      edu.drariza.stimulate.GetUserStimulateStatisticRequest.class,
      edu.drariza.stimulate.GetUserStimulateStatisticResponse.class,
      edu.drariza.stopwatch.StopwatchFsmData.class,
      edu.drariza.student.list.GetStudentListRequest.class, edu.drariza.student.list.GetStudentListResponse.class,
      edu.drariza.survey.SubmitSurveyRequest.class, edu.drariza.survey.SubmitSurveyResponse.class,
      edu.drariza.user.UpdateEquipmentRequest.class, edu.drariza.user.UpdateEquipmentResponse.class,
      edu.drariza.vote.SubmitVoteRequest.class, edu.drariza.vote.SubmitVoteResponse.class);

  @Test
  public void eachFamilyRoundTripsWithAllFieldsThroughItsOwnAdapter() throws Exception {
    for (Class<?> type : FAMILIES) {
      @SuppressWarnings("unchecked")
      ProtoAdapter<Object> adapter = (ProtoAdapter<Object>) type.getField("ADAPTER").get(null);
      // Starting at depth 0 lets nested messages be filled two levels down before sample returns
      // null for them.
      Object message = filled(type, 0);
      byte[] bytes = adapter.encode(message);
      // encodedSize must agree exactly with the length that encode actually produced.
      assertEquals(type.getName(), bytes.length, adapter.encodedSize(message));
      Object decoded = adapter.decode(bytes);
      for (Field field : wireFields(type)) {
        // Comparing field by field first makes a failure name the broken field, before the
        // whole-message equals below.
        assertEquals(type.getName() + "." + field.getName(), field.get(message), field.get(decoded));
      }
      assertEquals(type.getName(), message, decoded);
      // Re-encoding the decoded message must give the same bytes, so the encoding is stable across
      // a round trip.
      assertArrayEquals(type.getName(), bytes, adapter.encode(decoded));
    }
  }

  @Test
  public void absentFieldsStayOffTheWireAndDecodeToTheDefaults() throws IOException {
    // err_no and default_courseware_id are null and courseware_list is empty, so none of them is
    // written to the wire.
    GetRoomCoursewareResponse response =
        new GetRoomCoursewareResponse(null, "tips", Collections.emptyList(), null);
    byte[] bytes = GetRoomCoursewareResponse.ADAPTER.encode(response);
    // The expected bytes hold only the err_tips record.
    assertEquals("120474697073", ByteString.of(bytes).hex());

    GetRoomCoursewareResponse decoded = GetRoomCoursewareResponse.ADAPTER.decode(bytes);
    // Missing fields decode to defaults rather than null: err_no becomes SUCCESS, the string
    // becomes empty and the list becomes empty.
    assertEquals(ErrNo.SUCCESS, decoded.err_no);
    assertEquals("tips", decoded.err_tips);
    assertEquals("", decoded.default_courseware_id);
    assertTrue(decoded.courseware_list.isEmpty());
  }

  @Test
  public void repeatedFieldsKeepOrderAndRepeatsAndAcceptPackedInput() throws IOException {
    // The values 3, 1, 3 check that both order and duplicates survive.
    SubmitVoteRequest request = new SubmitVoteRequest.Builder()
        .room_id("r1").select_options(Arrays.asList(3, 1, 3)).build();
    SubmitVoteRequest decoded = SubmitVoteRequest.ADAPTER.decode(SubmitVoteRequest.ADAPTER.encode(request));
    assertEquals(Arrays.asList(3, 1, 3), decoded.select_options);

    // A proto3 peer sends repeated int32 packed: one length-delimited record holding all values.
    Buffer packed = new Buffer();
    // Hand-writes tag 3 as one length-delimited record of length 3 that holds the one-byte varints
    // 4, 2 and 4.
    ProtoWriter writer = new ProtoWriter(packed);
    writer.writeTag(3, FieldEncoding.LENGTH_DELIMITED);
    writer.writeVarint32(3);
    writer.writeVarint32(4);
    writer.writeVarint32(2);
    writer.writeVarint32(4);
    // The adapter unpacks the record into the same list that an unpacked encoding would give.
    assertEquals(Arrays.asList(4, 2, 4), SubmitVoteRequest.ADAPTER.decode(packed).select_options);
  }

  @Test
  public void boardActionTravelsNestedInAPacketAndKeepsOnlyItsLastPayload() throws IOException {
    Circle circle = new Circle.Builder().color("#ff0000").width(30000).radius(40)
        .center(new Point.Builder().x(120).y(80).build()).build();
    // stroke and circle belong to one oneof, so setting circle after stroke clears stroke, as the
    // next assertion shows.
    Action action = new Action.Builder().action(8).stroke(new Stroke.Builder().color("#000").build())
        .circle(circle).build();
    assertNull(action.stroke);

    // actions holds each Action already encoded to bytes, so the packet carries it as opaque data
    // and it must be decoded separately with Action.ADAPTER, as below.
    Packet packet = new Packet.Builder().packet_id(7)
        .actions(Collections.singletonList(Action.ADAPTER.encodeByteString(action))).build();
    SubmitPacketRequest request = new SubmitPacketRequest.Builder().board_id("b1")
        .packet_list(Collections.singletonList(packet)).build();

    SubmitPacketRequest decoded = SubmitPacketRequest.ADAPTER.decode(SubmitPacketRequest.ADAPTER.encode(request));
    Action decodedAction = Action.ADAPTER.decode(decoded.packet_list.get(0).actions.get(0));
    assertEquals(Integer.valueOf(120), decodedAction.circle.center.x);
    assertEquals(Integer.valueOf(40), decodedAction.circle.radius);

    // Two payloads on the wire: the later one replaces the earlier, as the builder does.
    Buffer both = new Buffer().write(Action.ADAPTER.encode(new Action.Builder().stroke(new Stroke.Builder().build()).build()))
        .write(Action.ADAPTER.encode(new Action.Builder().circle(circle).build()));
    Action last = Action.ADAPTER.decode(both);
    assertNull(last.stroke);
    // The merged circle equals the original, so its nested center and other fields also came
    // through intact.
    assertEquals(circle, last.circle);
  }

  @Test
  public void unknownFieldsSurviveDecodeBuilderAndEncode() throws IOException {
    // room_id and client_type supply the known fields, and tags 40 and 41 written below are fields
    // that EnterRoomRequest does not define.
    byte[] known = EnterRoomRequest.ADAPTER.encode(new EnterRoomRequest.Builder()
        .room_id("room").client_type(ClientType.ClientTypeStudentNormal).build());
    Buffer extra = new Buffer();
    ProtoWriter writer = new ProtoWriter(extra);
    // Two wire types are covered: a length-delimited record of length 2 holding hi, then a fixed32
    // holding 5.
    writer.writeTag(40, FieldEncoding.LENGTH_DELIMITED);
    writer.writeVarint32(2);
    writer.writeBytes(ByteString.encodeUtf8("hi"));
    writer.writeTag(41, FieldEncoding.FIXED32);
    writer.writeFixed32(5);
    byte[] unknown = extra.readByteArray();
    byte[] wire = new Buffer().write(known).write(unknown).readByteArray();

    EnterRoomRequest decoded = EnterRoomRequest.ADAPTER.decode(wire);
    assertEquals("room", decoded.room_id);
    // unknownFields holds exactly the appended bytes, in their original order.
    assertEquals(ByteString.of(unknown), decoded.unknownFields());
    // After a pass through newBuilder().build(), encoding writes the known fields followed by the
    // unknown bytes, which reproduces the input exactly.
    assertArrayEquals(wire, EnterRoomRequest.ADAPTER.encode(decoded.newBuilder().build()));
  }

  @Test
  public void unknownEnumNumberIsKeptAsAnUnknownVarint() throws IOException {
    // Builds a response by hand: a varint 987654 in field 1, where err_no goes, the tips string in
    // field 2, and the count 55 in field 4.
    Buffer wire = new Buffer();
    ProtoWriter writer = new ProtoWriter(wire);
    writer.writeTag(1, FieldEncoding.VARINT);
    writer.writeVarint32(987654);
    ProtoAdapter.STRING.encodeWithTag(writer, 2, "later error");
    writer.writeTag(4, FieldEncoding.VARINT);
    writer.writeVarint32(55);
    byte[] bytes = wire.readByteArray();

    SubmitVoteResponse response = SubmitVoteResponse.ADAPTER.decode(bytes);
    // 987654 does not decode to an ErrNo value, so err_no falls back to SUCCESS while the other
    // fields decode normally.
    assertEquals(ErrNo.SUCCESS, response.err_no);
    assertEquals("later error", response.err_tips);
    assertEquals(Integer.valueOf(55), response.continuous_right_cnt);
    byte[] again = SubmitVoteResponse.ADAPTER.encode(response);
    // The number is kept in unknownFields, written again on re-encode, and read back after a
    // second decode.
    assertEquals(987654, readVarintField(SubmitVoteResponse.ADAPTER.decode(again).unknownFields(), 1));

    // Decoding this short input leaves interactive_scene at InteractiveSceneUnknown, and the raw
    // varint 9 under tag 4 is kept in unknownFields, as the next two assertions check.
    SubmitVoteRequest request = SubmitVoteRequest.ADAPTER.decode(new byte[] {0x20, 0x09});
    assertEquals(InteractiveScene.InteractiveSceneUnknown, request.interactive_scene);
    assertEquals(9, readVarintField(request.unknownFields(), 4));
  }

  /**
   * Returns the value of the last varint with the given tag in raw unknown-field bytes, or -1 when
   * the tag is absent. Every field is read with readVarint32, so the bytes must hold only varint
   * fields; for example, 9 under tag 4 returns 9, and a missing tag returns -1.
   */
  private static int readVarintField(ByteString unknownFields, int tag) throws IOException {
    com.squareup.wire.ProtoReader reader = new com.squareup.wire.ProtoReader(new Buffer().write(unknownFields));
    // beginMessage returns the token that endMessageAndGetUnknownFields needs to close the same
    // message; the unknown fields it returns are not used here.
    long token = reader.beginMessage();
    int found = -1;
    for (int t; (t = reader.nextTag()) != -1; ) {
      int value = reader.readVarint32();
      if (t == tag) found = value;
    }
    reader.endMessageAndGetUnknownFields(token);
    return found;
  }

  /**
   * Collects the declared fields that carry WireField, which are the message's protobuf fields;
   * static members such as ADAPTER have no such annotation and are skipped.
   */
  private static List<Field> wireFields(Class<?> type) {
    List<Field> fields = new ArrayList<>();
    for (Field field : type.getDeclaredFields()) {
      if (field.isAnnotationPresent(WireField.class)) fields.add(field);
    }
    return fields;
  }

  /** A message of the given type with every field set to a value that differs from its default. */
  private static Object filled(Class<?> type, int depth) throws Exception {
    // Relies on the generated Builder being a nested class named Builder, with a public
    // no-argument constructor and one public field of the same name for each message field.
    Class<?> builderType = Class.forName(type.getName() + "$Builder");
    Object builder = builderType.getDeclaredConstructor().newInstance();
    for (Field field : wireFields(type)) {
      // The field's tag seeds its sample, so different fields of one message get different values.
      int tag = field.getAnnotation(WireField.class).tag();
      builderType.getField(field.getName()).set(builder, sample(field.getGenericType(), tag, depth));
    }
    // build is invoked reflectively, so any exception it throws arrives wrapped in an
    // InvocationTargetException.
    return builderType.getMethod("build").invoke(builder);
  }

  /**
   * Picks a value for a field from its declared type and derives numbers and text from the tag:
   * tag 3 gives 103 for an Integer, 1,000,000,000,003 for a Long and value-3 for a String.
   */
  private static Object sample(Type type, int tag, int depth) throws Exception {
    Class<?> raw = (Class<?>) (type instanceof ParameterizedType ? ((ParameterizedType) type).getRawType() : type);
    if (raw == Integer.class) return 100 + tag;
    // The Long base lies above the int range, so a value truncated to 32 bits would not compare
    // equal after the round trip.
    if (raw == Long.class) return 1_000_000_000_000L + tag;
    if (raw == String.class) return "value-" + tag;
    if (raw == Boolean.class) return Boolean.TRUE;
    if (raw == Double.class) return 0.5 + tag;
    if (raw == Float.class) return 0.25f + tag;
    if (raw == ByteString.class) return ByteString.encodeUtf8("bytes-" + tag);
    if (raw.isEnum()) {
      Object[] constants = raw.getEnumConstants();
      // The last constant is used so that the value differs from the first constant whenever the
      // enum has more than one.
      return constants[constants.length - 1];
    }
    // Nested messages are filled only while depth is below 2, and deeper ones are left null to
    // bound the recursion.
    if (Message.class.isAssignableFrom(raw)) return depth < 2 ? filled(raw, depth + 1) : null;
    // Any type not matched above is treated as a parameterized List or Map, so its type arguments
    // are read here.
    Type[] args = ((ParameterizedType) type).getActualTypeArguments();
    if (raw == List.class) {
      // The two elements use tag and tag + 1 so that they differ: an Integer list at tag 3 gives
      // [103, 104]. A message element past the depth limit samples to null, and the list is then
      // left empty.
      Object first = sample(args[0], tag, depth);
      Object second = sample(args[0], tag + 1, depth);
      return first == null ? new ArrayList<>() : new ArrayList<>(Arrays.asList(first, second));
    }
    Map<Object, Object> map = new LinkedHashMap<>();
    // The value uses tag + 50 so that a key and value of the same numeric or string type differ; a
    // null value leaves the map empty.
    Object value = sample(args[1], tag + 50, depth);
    if (value != null) map.put(sample(args[0], tag, depth), value);
    return map;
  }
}
