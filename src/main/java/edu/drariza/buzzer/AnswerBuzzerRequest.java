/*
 * Carries a buzzer request of three strings on protobuf tags 1 to 3 and converts it to and from
 * the wire through the nested adapter. Decoding fills a fresh Builder tag by tag, keeps
 * unrecognised tags as raw unknown-field bytes and then builds an immutable message. Encoding
 * writes the fields and then those bytes, so they survive a round trip. The Parcelable creator
 * reuses the same adapter, and newBuilder lets callers copy and change a message.
 */
package edu.drariza.buzzer;

import android.os.Parcelable;

import com.squareup.wire.AndroidMessage;
import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.io.IOException;

import okio.ByteString;

public final class AnswerBuzzerRequest extends AndroidMessage<AnswerBuzzerRequest, AnswerBuzzerRequest.Builder> {

  /**
   * Has to stay above CREATOR: static fields initialise in textual order, and newCreator would
   * otherwise receive a null adapter.
   */
  public static final ProtoAdapter<AnswerBuzzerRequest> ADAPTER = new ProtoAdapter_AnswerBuzzerRequest();

  public static final Parcelable.Creator<AnswerBuzzerRequest> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_ROOM_ID = "";

  public static final String DEFAULT_STUDENT_ID = "";

  public static final String DEFAULT_BUZZER_ID = "";

  /**
   * 教室id
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String room_id;

  /**
   * 学生id
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String student_id;

  /**
   * 用于唯一标识抢答编号
   */
  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String buzzer_id;

  public AnswerBuzzerRequest(String room_id, String student_id, String buzzer_id) {
    this(room_id, student_id, buzzer_id, ByteString.EMPTY);
  }

  public AnswerBuzzerRequest(String room_id, String student_id, String buzzer_id, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.room_id = room_id;
    this.student_id = student_id;
    this.buzzer_id = buzzer_id;
  }

  /**
   * Copies the fields and unknown bytes into a fresh Builder, so edits there never touch this
   * immutable instance.
   */
  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.room_id = room_id;
    builder.student_id = student_id;
    builder.buzzer_id = buzzer_id;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof AnswerBuzzerRequest)) return false;
    AnswerBuzzerRequest o = (AnswerBuzzerRequest) other;
    // Unknown bytes take part, so two requests with equal ids but different unrecognised tags are
    // not equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(room_id, o.room_id)
        && Internal.equals(student_id, o.student_id)
        && Internal.equals(buzzer_id, o.buzzer_id);
  }

  @Override
  public int hashCode() {
    // The inherited hashCode field caches the result, with 0 meaning not yet computed; a null
    // field and an empty string both add 0.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (room_id != null ? room_id.hashCode() : 0);
      result = result * 37 + (student_id != null ? student_id.hashCode() : 0);
      result = result * 37 + (buzzer_id != null ? buzzer_id.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (room_id != null) builder.append(", room_id=").append(room_id);
    if (student_id != null) builder.append(", student_id=").append(student_id);
    if (buzzer_id != null) builder.append(", buzzer_id=").append(buzzer_id);
    // Each field added a leading ", " that replace(0, 2, ...) swaps for the prefix; with all
    // fields null the buffer is empty and the result is AnswerBuzzerRequest{}.
    return builder.replace(0, 2, "AnswerBuzzerRequest{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<AnswerBuzzerRequest, Builder> {
    public String room_id;

    public String student_id;

    public String buzzer_id;

    /**
     * Fields start as empty strings, so a decoded message missing a tag gets "" rather than null.
     */
    public Builder() {
      room_id = "";
      student_id = "";
      buzzer_id = "";
    }

    /**
     * 教室id
     */
    public Builder room_id(String room_id) {
      this.room_id = room_id;
      return this;
    }

    /**
     * 学生id
     */
    public Builder student_id(String student_id) {
      this.student_id = student_id;
      return this;
    }

    /**
     * 用于唯一标识抢答编号
     */
    public Builder buzzer_id(String buzzer_id) {
      this.buzzer_id = buzzer_id;
      return this;
    }

    @Override
    public AnswerBuzzerRequest build() {
      // Attaches unknown bytes collected through addUnknownFields, which is how decode passes
      // unrecognised tags on to the message.
      return new AnswerBuzzerRequest(room_id, student_id, buzzer_id, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_AnswerBuzzerRequest extends ProtoAdapter<AnswerBuzzerRequest> {
    public ProtoAdapter_AnswerBuzzerRequest() {
      super(FieldEncoding.LENGTH_DELIMITED, AnswerBuzzerRequest.class);
    }

    @Override
    public int encodedSize(AnswerBuzzerRequest value) {
      // Must match encode byte for byte, including the trailing unknown bytes; a null field adds 0
      // here and is also skipped by encode.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.room_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.student_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(3, value.buzzer_id)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, AnswerBuzzerRequest value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.room_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.student_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 3, value.buzzer_id);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public AnswerBuzzerRequest decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 once this message's bytes are used up; a repeated tag overwrites the
      // earlier value, so the last one wins.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.room_id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.student_id(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.buzzer_id(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      // Needs the token from beginMessage and runs after the loop, returning the tags that
      // readUnknownField kept.
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public AnswerBuzzerRequest redact(AnswerBuzzerRequest value) {
      // Keeps all three ids and drops only unknown fields, since no field here is marked redacted.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
