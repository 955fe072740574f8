/*
 * Carries one quiz submission as an immutable Wire protobuf message. Its fields are room and quiz
 * ids, a UserQuizAnswer, an InteractiveScene, a SubmitQuizType, a 64-bit cost_time_ms and a list
 * of GroupInfo entries. The nested Builder gathers fields, with defaults for all but the answer,
 * and build() freezes them into the message. The private adapter turns messages into bytes and
 * back, decoding each tag into a fresh Builder before building it, while newBuilder copies a
 * message into a Builder for edits. redact derives a copy with nested messages redacted and
 * unknown fields removed, and CREATOR uses the same adapter for Android parceling.
 */
package edu.drariza.quiz;

import android.os.Parcelable;

import com.squareup.wire.AndroidMessage;
import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import edu.drariza.common.GroupInfo;
import edu.drariza.common.InteractiveScene;

import java.io.IOException;
import java.util.List;

import okio.ByteString;

public final class SubmitQuizRequest extends AndroidMessage<SubmitQuizRequest, SubmitQuizRequest.Builder> {
  public static final ProtoAdapter<SubmitQuizRequest> ADAPTER = new ProtoAdapter_SubmitQuizRequest();

  public static final Parcelable.Creator<SubmitQuizRequest> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * Defaults for tags 1, 2, 4, 5 and 6; Builder starts from the same values, so a decoded request
   * that lacks these tags gets them, while tag 3 has no default and stays null.
   */
  public static final InteractiveScene DEFAULT_SCENE = InteractiveScene.InteractiveSceneUnknown;

  public static final SubmitQuizType DEFAULT_SUBMIT_TYPE = SubmitQuizType.SubmitQuizTypeUnknown;

  /**
   * Boxed, like the field it seeds, so the field can also hold null.
   */
  public static final Long DEFAULT_COST_TIME_MS = 0L;

  public static final String DEFAULT_QUIZ_ID = "";

  public static final String DEFAULT_ROOM_ID = "";

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String room_id;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String quiz_id;

  @WireField(
      tag = 3,
      adapter = "edu.drariza.quiz.UserQuizAnswer#ADAPTER"
  )
  public final UserQuizAnswer user_quiz_answer;

  @WireField(
      tag = 4,
      adapter = "edu.drariza.common.InteractiveScene#ADAPTER"
  )
  public final InteractiveScene scene;

  @WireField(
      tag = 5,
      adapter = "edu.drariza.quiz.SubmitQuizType#ADAPTER"
  )
  public final SubmitQuizType submit_type;

  /**
   * INT64 on the wire is a plain varint, so a negative value takes ten bytes.
   */
  @WireField(
      tag = 6,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long cost_time_ms;

  /**
   * Repeated field: each GroupInfo is its own tag-7 record, and the records follow the list order.
   */
  @WireField(
      tag = 7,
      adapter = "edu.drariza.common.GroupInfo#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<GroupInfo> group_list;

  public SubmitQuizRequest(String room_id, String quiz_id, UserQuizAnswer user_quiz_answer,
      InteractiveScene scene, SubmitQuizType submit_type, Long cost_time_ms,
      List<GroupInfo> group_list) {
    this(room_id, quiz_id, user_quiz_answer, scene, submit_type, cost_time_ms, group_list, ByteString.EMPTY);
  }

  /**
   * Full constructor used by build(); group_list is stored as an immutable copy, so the message's
   * list is non-null and unaffected by later changes to the argument.
   */
  public SubmitQuizRequest(String room_id, String quiz_id, UserQuizAnswer user_quiz_answer,
      InteractiveScene scene, SubmitQuizType submit_type, Long cost_time_ms,
      List<GroupInfo> group_list, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.room_id = room_id;
    this.quiz_id = quiz_id;
    this.user_quiz_answer = user_quiz_answer;
    this.scene = scene;
    this.submit_type = submit_type;
    this.cost_time_ms = cost_time_ms;
    this.group_list = Internal.immutableCopyOf("group_list", group_list);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.room_id = room_id;
    builder.quiz_id = quiz_id;
    builder.user_quiz_answer = user_quiz_answer;
    builder.scene = scene;
    builder.submit_type = submit_type;
    builder.cost_time_ms = cost_time_ms;
    // Mutable copy, so adding to builder.group_list leaves this message's list unchanged.
    builder.group_list = Internal.copyOf(group_list);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof SubmitQuizRequest)) return false;
    SubmitQuizRequest o = (SubmitQuizRequest) other;
    // Unknown fields are compared first, so requests with equal known fields but different
    // preserved bytes are unequal; group_list needs no null guard because the constructor always
    // sets it.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(room_id, o.room_id)
        && Internal.equals(quiz_id, o.quiz_id)
        && Internal.equals(user_quiz_answer, o.user_quiz_answer)
        && Internal.equals(scene, o.scene)
        && Internal.equals(submit_type, o.submit_type)
        && Internal.equals(cost_time_ms, o.cost_time_ms)
        && group_list.equals(o.group_list);
  }

  @Override
  public int hashCode() {
    // Cached in the inherited hashCode field, where 0 means not computed; fields are combined as
    // result * 37 + field hash, and a null field adds 0.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (room_id != null ? room_id.hashCode() : 0);
      result = result * 37 + (quiz_id != null ? quiz_id.hashCode() : 0);
      result = result * 37 + (user_quiz_answer != null ? user_quiz_answer.hashCode() : 0);
      result = result * 37 + (scene != null ? scene.hashCode() : 0);
      result = result * 37 + (submit_type != null ? submit_type.hashCode() : 0);
      result = result * 37 + (cost_time_ms != null ? cost_time_ms.hashCode() : 0);
      result = result * 37 + group_list.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (room_id != null) builder.append(", room_id=").append(room_id);
    if (quiz_id != null) builder.append(", quiz_id=").append(quiz_id);
    if (user_quiz_answer != null) builder.append(", user_quiz_answer=").append(user_quiz_answer);
    if (scene != null) builder.append(", scene=").append(scene);
    if (submit_type != null) builder.append(", submit_type=").append(submit_type);
    if (cost_time_ms != null) builder.append(", cost_time_ms=").append(cost_time_ms);
    if (!group_list.isEmpty()) builder.append(", group_list=").append(group_list);
    // Each present field appends ", name=value", and replace(0, 2, ...) turns the first leading ",
    // " into the class name, so room_id "r1" alone gives "SubmitQuizRequest{room_id=r1}".
    return builder.replace(0, 2, "SubmitQuizRequest{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<SubmitQuizRequest, Builder> {
    public String room_id;

    public String quiz_id;

    public UserQuizAnswer user_quiz_answer;

    public InteractiveScene scene;

    public SubmitQuizType submit_type;

    public Long cost_time_ms;

    public List<GroupInfo> group_list;

    /**
     * user_quiz_answer is not set here, so a request built without it has a null answer; every
     * other field starts at its DEFAULT_ value.
     */
    public Builder() {
      room_id = "";
      quiz_id = "";
      scene = InteractiveScene.InteractiveSceneUnknown;
      submit_type = SubmitQuizType.SubmitQuizTypeUnknown;
      cost_time_ms = DEFAULT_COST_TIME_MS;
      group_list = Internal.newMutableList();
    }

    public Builder room_id(String room_id) {
      this.room_id = room_id;
      return this;
    }

    public Builder quiz_id(String quiz_id) {
      this.quiz_id = quiz_id;
      return this;
    }

    public Builder user_quiz_answer(UserQuizAnswer user_quiz_answer) {
      this.user_quiz_answer = user_quiz_answer;
      return this;
    }

    public Builder scene(InteractiveScene scene) {
      this.scene = scene;
      return this;
    }

    public Builder submit_type(SubmitQuizType submit_type) {
      this.submit_type = submit_type;
      return this;
    }

    public Builder cost_time_ms(Long cost_time_ms) {
      this.cost_time_ms = cost_time_ms;
      return this;
    }

    /**
     * Rejects a list that contains null, then keeps the caller's list itself; build() makes the
     * immutable copy.
     */
    public Builder group_list(List<GroupInfo> group_list) {
      Internal.checkElementsNotNull(group_list);
      this.group_list = group_list;
      return this;
    }

    @Override
    public SubmitQuizRequest build() {
      // super.buildUnknownFields() returns the bytes gathered through addUnknownField(s), so
      // unknown tags seen during decode carry over into the message.
      return new SubmitQuizRequest(room_id, quiz_id, user_quiz_answer, scene, submit_type, cost_time_ms, group_list, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_SubmitQuizRequest extends ProtoAdapter<SubmitQuizRequest> {
    public ProtoAdapter_SubmitQuizRequest() {
      super(FieldEncoding.LENGTH_DELIMITED, SubmitQuizRequest.class);
    }

    @Override
    public int encodedSize(SubmitQuizRequest value) {
      // Sums the tagged size of each field plus the preserved unknown bytes; it has to agree with
      // encode below, which writes the same fields in the same tag order.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.room_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.quiz_id)
          + UserQuizAnswer.ADAPTER.encodedSizeWithTag(3, value.user_quiz_answer)
          + InteractiveScene.ADAPTER.encodedSizeWithTag(4, value.scene)
          + SubmitQuizType.ADAPTER.encodedSizeWithTag(5, value.submit_type)
          + ProtoAdapter.INT64.encodedSizeWithTag(6, value.cost_time_ms)
          + GroupInfo.ADAPTER.asRepeated().encodedSizeWithTag(7, value.group_list)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, SubmitQuizRequest value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.room_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.quiz_id);
      UserQuizAnswer.ADAPTER.encodeWithTag(writer, 3, value.user_quiz_answer);
      InteractiveScene.ADAPTER.encodeWithTag(writer, 4, value.scene);
      SubmitQuizType.ADAPTER.encodeWithTag(writer, 5, value.submit_type);
      ProtoAdapter.INT64.encodeWithTag(writer, 6, value.cost_time_ms);
      GroupInfo.ADAPTER.asRepeated().encodeWithTag(writer, 7, value.group_list);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public SubmitQuizRequest decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of this message, which ends the loop; tags may arrive in any
      // order, and a repeated single-valued tag overwrites the earlier value.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.room_id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.quiz_id(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.user_quiz_answer(UserQuizAnswer.ADAPTER.decode(reader)); break;
          // Tags 4 and 5 follow the same rule: a number with no matching enum constant is saved as
          // an unknown varint under its own tag instead of failing the decode, and the builder
          // keeps its default for that field.
          case 4: {
            try {
              builder.scene(InteractiveScene.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 5: {
            try {
              builder.submit_type(SubmitQuizType.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 6: builder.cost_time_ms(ProtoAdapter.INT64.decode(reader)); break;
          // Each tag-7 record appends one element, so the list order follows the order of the
          // records in the input.
          case 7: builder.group_list.add(GroupInfo.ADAPTER.decode(reader)); break;
          // Other tags are read and kept rather than rejected, so fields this class does not
          // define survive a decode-and-encode round trip.
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      // Closes the read opened by beginMessage and attaches the unknown fields gathered in the
      // loop before build().
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public SubmitQuizRequest redact(SubmitQuizRequest value) {
      // newBuilder yields a copy, so value is never changed. The answer is redacted only when
      // present, each GroupInfo is redacted through its adapter and unknown fields are dropped;
      // the ids, scene, type and time are kept as they are.
      Builder builder = value.newBuilder();
      if (builder.user_quiz_answer != null) builder.user_quiz_answer = UserQuizAnswer.ADAPTER.redact(builder.user_quiz_answer);
      Internal.redactElements(builder.group_list, GroupInfo.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
