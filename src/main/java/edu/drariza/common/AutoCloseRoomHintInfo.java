/*
 * Holds an immutable protocol-buffer message with a room id, a task key, a begin time and a
 * timeout, and converts it to and from the binary form through the Wire library. Builder collects
 * values, starting from empty strings and zeros, and build() produces the message. The nested
 * adapter decodes bytes into a Builder, encodes a message back tag by tag, and redacts a message
 * by dropping its unknown fields. Bytes under tags the adapter does not recognise travel along as
 * unknownFields, so a decode followed by an encode keeps them.
 */
package edu.drariza.common;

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

public final class AutoCloseRoomHintInfo extends AndroidMessage<AutoCloseRoomHintInfo, AutoCloseRoomHintInfo.Builder> {
  /**
   * The shared codec must be initialised before CREATOR. Static fields initialise in order, and
   * newCreator would otherwise receive null.
   */
  public static final ProtoAdapter<AutoCloseRoomHintInfo> ADAPTER = new ProtoAdapter_AutoCloseRoomHintInfo();

  /**
   * Parcel support goes through ADAPTER's encoding, so a parcelled instance is written in the same
   * binary form as on the wire.
   */
  public static final Parcelable.Creator<AutoCloseRoomHintInfo> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * These match the values Builder starts from. A field absent from decoded input therefore ends
   * up with these values, not null.
   */
  public static final String DEFAULT_ROOM_ID = "";

  public static final String DEFAULT_TASK_KEY = "";

  public static final Long DEFAULT_BEGIN_TIME_MS = 0L;

  public static final Long DEFAULT_TIMEOUT_MS = 0L;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String room_id;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String task_key;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long begin_time_ms;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long timeout_ms;

  /**
   * This form carries no unknown fields. Unlike Builder, it accepts null for any field; null
   * fields are skipped by encode and left out of toString.
   */
  public AutoCloseRoomHintInfo(String room_id, String task_key, Long begin_time_ms,
      Long timeout_ms) {
    this(room_id, task_key, begin_time_ms, timeout_ms, ByteString.EMPTY);
  }

  public AutoCloseRoomHintInfo(String room_id, String task_key, Long begin_time_ms,
      Long timeout_ms, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.room_id = room_id;
    this.task_key = task_key;
    this.begin_time_ms = begin_time_ms;
    this.timeout_ms = timeout_ms;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.room_id = room_id;
    builder.task_key = task_key;
    builder.begin_time_ms = begin_time_ms;
    builder.timeout_ms = timeout_ms;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof AutoCloseRoomHintInfo)) return false;
    AutoCloseRoomHintInfo o = (AutoCloseRoomHintInfo) other;
    // Unknown bytes count toward equality, so two messages with identical known fields but
    // different unrecognised extras are unequal. Internal.equals treats two nulls as equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(room_id, o.room_id)
        && Internal.equals(task_key, o.task_key)
        && Internal.equals(begin_time_ms, o.begin_time_ms)
        && Internal.equals(timeout_ms, o.timeout_ms);
  }

  @Override
  public int hashCode() {
    // hashCode is a cache field inherited from Message, where 0 means not yet computed. A message
    // whose hash really comes out as 0 is therefore recomputed on every call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (room_id != null ? room_id.hashCode() : 0);
      result = result * 37 + (task_key != null ? task_key.hashCode() : 0);
      result = result * 37 + (begin_time_ms != null ? begin_time_ms.hashCode() : 0);
      result = result * 37 + (timeout_ms != null ? timeout_ms.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // Each present field adds a leading ", name=value", and the replace below turns the first ", "
    // into the class header. For example, room_id "r1" and timeout_ms 5, with the other fields
    // null, give AutoCloseRoomHintInfo{room_id=r1, timeout_ms=5}. With every field null, the empty
    // buffer becomes AutoCloseRoomHintInfo{} because replace clamps its end index.
    if (room_id != null) builder.append(", room_id=").append(room_id);
    if (task_key != null) builder.append(", task_key=").append(task_key);
    if (begin_time_ms != null) builder.append(", begin_time_ms=").append(begin_time_ms);
    if (timeout_ms != null) builder.append(", timeout_ms=").append(timeout_ms);
    return builder.replace(0, 2, "AutoCloseRoomHintInfo{").append('}').toString();
  }

  private static final class ProtoAdapter_AutoCloseRoomHintInfo extends ProtoAdapter<AutoCloseRoomHintInfo> {
    public ProtoAdapter_AutoCloseRoomHintInfo() {
      // LENGTH_DELIMITED lets this message be nested inside another message as a length-prefixed
      // field.
      super(FieldEncoding.LENGTH_DELIMITED, AutoCloseRoomHintInfo.class);
    }

    @Override
    public int encodedSize(AutoCloseRoomHintInfo value) {
      // This sum must equal exactly what encode writes, since a nesting writer uses it as the
      // length prefix. Null fields add 0, and unknown bytes are counted at their raw size.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.room_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.task_key)
          + ProtoAdapter.INT64.encodedSizeWithTag(3, value.begin_time_ms)
          + ProtoAdapter.INT64.encodedSizeWithTag(4, value.timeout_ms)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, AutoCloseRoomHintInfo value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.room_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.task_key);
      ProtoAdapter.INT64.encodeWithTag(writer, 3, value.begin_time_ms);
      ProtoAdapter.INT64.encodeWithTag(writer, 4, value.timeout_ms);
      // Unknown bytes are written after all known tags, so their position relative to known fields
      // in the input is not kept.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public AutoCloseRoomHintInfo decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of this message. A tag seen twice keeps its later value, and
      // a tag never seen leaves the Builder default of "" or 0.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.room_id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.task_key(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.begin_time_ms(ProtoAdapter.INT64.decode(reader)); break;
          case 4: builder.timeout_ms(ProtoAdapter.INT64.decode(reader)); break;
          default: {
            // The reader records the skipped field so that endMessageAndGetUnknownFields can hand
            // it back after the loop.
            reader.readUnknownField(tag);
          }
        }
      }
      // This must run after the loop, with the token from beginMessage, to close this message's
      // scope and collect every field that reached the default branch.
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public AutoCloseRoomHintInfo redact(AutoCloseRoomHintInfo value) {
      // No field is marked for redaction, so all four values survive and only the unknown bytes
      // are dropped.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<AutoCloseRoomHintInfo, Builder> {
    public String room_id;

    public String task_key;

    public Long begin_time_ms;

    public Long timeout_ms;

    /**
     * These defaults match the DEFAULT_ constants, so decode and build never produce null unless a
     * setter is passed null.
     */
    public Builder() {
      this.room_id = "";
      this.task_key = "";
      this.begin_time_ms = 0L;
      this.timeout_ms = 0L;
    }

    public Builder room_id(String room_id) {
      this.room_id = room_id;
      return this;
    }

    public Builder task_key(String task_key) {
      this.task_key = task_key;
      return this;
    }

    public Builder begin_time_ms(Long begin_time_ms) {
      this.begin_time_ms = begin_time_ms;
      return this;
    }

    public Builder timeout_ms(Long timeout_ms) {
      this.timeout_ms = timeout_ms;
      return this;
    }

    @Override
    public AutoCloseRoomHintInfo build() {
      // Unknown fields gathered on this builder, for example those copied in by newBuilder, are
      // carried into the new message.
      return new AutoCloseRoomHintInfo(room_id, task_key, begin_time_ms, timeout_ms, super.buildUnknownFields());
    }
  }
}
