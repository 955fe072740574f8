/*
 * Holds an immutable record of eight fields (buzzer and room ids, an int app id, three long time
 * values, a student id and a BuzzerStatusType) and serializes it as protobuf through the static
 * ADAPTER. Decoding pushes each recognised tag into a new Builder, whose constructor has already
 * set every field to a default, and then builds the message. Bytes the adapter cannot map, whether
 * unknown tags or unknown status numbers, are carried along as unknown fields. They are written
 * after the known fields on encode and take part in equals and hashCode. CREATOR exposes the same
 * encoding to Android parceling, and newBuilder turns a message back into an editable Builder.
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

/**
 * 抢答器信息
 */
public final class BuzzerInfo extends AndroidMessage<BuzzerInfo, BuzzerInfo.Builder> {
  /**
   * Declared before CREATOR because static initialisation runs top to bottom and CREATOR is built
   * from ADAPTER.
   */
  public static final ProtoAdapter<BuzzerInfo> ADAPTER = new ProtoAdapter_BuzzerInfo();

  /**
   * Parceling writes and reads the protobuf bytes produced by ADAPTER.
   */
  public static final Parcelable.Creator<BuzzerInfo> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * These constants equal the Builder constructor's starting values. The constructors below do not
   * substitute them for null arguments.
   */
  public static final String DEFAULT_BUZZER_ID = "";

  public static final String DEFAULT_ROOM_ID = "";

  public static final Integer DEFAULT_APP_ID = 0;

  public static final Long DEFAULT_BEGIN_TIME_MS = 0L;

  public static final Long DEFAULT_EXPIRE_TIME_MS = 0L;

  public static final String DEFAULT_STUDENT_ID = "";

  public static final BuzzerStatusType DEFAULT_STATUS = BuzzerStatusType.BuzzerUnknown;

  public static final Long DEFAULT_DEFERRED_DURATION_MS = 0L;

  /**
   * Each tag number fixes the field's place on the wire. Changing it breaks decoding of bytes
   * written under the old number.
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String buzzer_id;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String room_id;

  /**
   * INT32 uses protobuf varint encoding, so a negative app_id is sign-extended to 10 bytes. For
   * example, -1 costs 11 bytes with its key, while 5 costs 2.
   */
  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer app_id;

  /**
   * No code here relates begin_time_ms, expire_time_ms and deferred_duration_ms to one another;
   * any values, including negative ones, are stored as given.
   */
  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long begin_time_ms;

  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long expire_time_ms;

  @WireField(
      tag = 6,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String student_id;

  /**
   * Receives only numbers BuzzerStatusType can map; others go to unknown fields during decode.
   */
  @WireField(
      tag = 7,
      adapter = "edu.drariza.buzzer.BuzzerStatusType#ADAPTER"
  )
  public final BuzzerStatusType status;

  @WireField(
      tag = 8,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long deferred_duration_ms;

  public BuzzerInfo(String buzzer_id, String room_id, Integer app_id, Long begin_time_ms, Long expire_time_ms, String student_id, BuzzerStatusType status, Long deferred_duration_ms) {
    // Creates the message with no preserved unknown bytes.
    this(buzzer_id, room_id, app_id, begin_time_ms, expire_time_ms, student_id, status, deferred_duration_ms, ByteString.EMPTY);
  }

  public BuzzerInfo(String buzzer_id, String room_id, Integer app_id, Long begin_time_ms, Long expire_time_ms, String student_id, BuzzerStatusType status, Long deferred_duration_ms, ByteString unknownFields) {
    // The superclass keeps ADAPTER and the unknown bytes that unknownFields() later returns.
    super(ADAPTER, unknownFields);
    this.buzzer_id = buzzer_id;
    this.room_id = room_id;
    this.app_id = app_id;
    this.begin_time_ms = begin_time_ms;
    this.expire_time_ms = expire_time_ms;
    this.student_id = student_id;
    this.status = status;
    this.deferred_duration_ms = deferred_duration_ms;
  }

  @Override
  public Builder newBuilder() {
    // Copies all eight fields and the unknown bytes, so building the result again gives an equal
    // message.
    Builder builder = new Builder();
    builder.buzzer_id = buzzer_id;
    builder.room_id = room_id;
    builder.app_id = app_id;
    builder.begin_time_ms = begin_time_ms;
    builder.expire_time_ms = expire_time_ms;
    builder.student_id = student_id;
    builder.status = status;
    builder.deferred_duration_ms = deferred_duration_ms;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof BuzzerInfo)) return false;
    BuzzerInfo o = (BuzzerInfo) other;
    // Comparison includes the preserved unknown bytes, so re-encoding data that once held an
    // unknown tag can produce a message unequal to one decoded without it.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(buzzer_id, o.buzzer_id)
        && Internal.equals(room_id, o.room_id)
        && Internal.equals(app_id, o.app_id)
        && Internal.equals(begin_time_ms, o.begin_time_ms)
        && Internal.equals(expire_time_ms, o.expire_time_ms)
        && Internal.equals(student_id, o.student_id)
        && Internal.equals(status, o.status)
        && Internal.equals(deferred_duration_ms, o.deferred_duration_ms);
  }

  @Override
  public int hashCode() {
    // Computed once and stored in the inherited hashCode field. A hash of exactly zero is
    // indistinguishable from "not computed" and is recalculated each time. Every field folds in as
    // result*37 + hash, with null counting as 0. Example: starting at 0 with buzzer_id hash 2 and
    // the other seven fields null gives 2*37^7 = 189,870,754,726, which wraps in int arithmetic;
    // the wrap is harmless for hashing.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (buzzer_id != null ? buzzer_id.hashCode() : 0);
      result = result * 37 + (room_id != null ? room_id.hashCode() : 0);
      result = result * 37 + (app_id != null ? app_id.hashCode() : 0);
      result = result * 37 + (begin_time_ms != null ? begin_time_ms.hashCode() : 0);
      result = result * 37 + (expire_time_ms != null ? expire_time_ms.hashCode() : 0);
      result = result * 37 + (student_id != null ? student_id.hashCode() : 0);
      result = result * 37 + (status != null ? status.hashCode() : 0);
      result = result * 37 + (deferred_duration_ms != null ? deferred_duration_ms.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    // Fields are appended as ", name=value" only when non-null. The replace call then overwrites
    // the first ", " with "BuzzerInfo{". Example: room_id "r" and app_id 3 give
    // BuzzerInfo{room_id=r, app_id=3}. If every field is null the result is BuzzerInfo{}, because
    // replace clamps its end index to the empty length.
    StringBuilder builder = new StringBuilder();
    if (buzzer_id != null) builder.append(", buzzer_id=").append(buzzer_id);
    if (room_id != null) builder.append(", room_id=").append(room_id);
    if (app_id != null) builder.append(", app_id=").append(app_id);
    if (begin_time_ms != null) builder.append(", begin_time_ms=").append(begin_time_ms);
    if (expire_time_ms != null) builder.append(", expire_time_ms=").append(expire_time_ms);
    if (student_id != null) builder.append(", student_id=").append(student_id);
    if (status != null) builder.append(", status=").append(status);
    if (deferred_duration_ms != null) builder.append(", deferred_duration_ms=").append(deferred_duration_ms);
    return builder.replace(0, 2, "BuzzerInfo{").append('}').toString();
  }

  /**
   * Mutable staging object whose public fields and setters accept any value, including null.
   * build() copies them through without checks.
   */
  public static final class Builder extends Message.Builder<BuzzerInfo, Builder> {
    public String buzzer_id;

    public String room_id;

    public Integer app_id;

    public Long begin_time_ms;

    public Long expire_time_ms;

    public String student_id;

    public BuzzerStatusType status;

    public Long deferred_duration_ms;

    /**
     * These starting values are what decode leaves in place for tags absent from the input, so a
     * decoded message never has null fields.
     */
    public Builder() {
      buzzer_id = "";
      room_id = "";
      app_id = 0;
      begin_time_ms = 0L;
      expire_time_ms = 0L;
      student_id = "";
      status = BuzzerStatusType.BuzzerUnknown;
      deferred_duration_ms = 0L;
    }

    public Builder buzzer_id(String buzzer_id) {
      this.buzzer_id = buzzer_id;
      return this;
    }

    public Builder room_id(String room_id) {
      this.room_id = room_id;
      return this;
    }

    public Builder app_id(Integer app_id) {
      this.app_id = app_id;
      return this;
    }

    public Builder begin_time_ms(Long begin_time_ms) {
      this.begin_time_ms = begin_time_ms;
      return this;
    }

    public Builder expire_time_ms(Long expire_time_ms) {
      this.expire_time_ms = expire_time_ms;
      return this;
    }

    public Builder student_id(String student_id) {
      this.student_id = student_id;
      return this;
    }

    public Builder status(BuzzerStatusType status) {
      this.status = status;
      return this;
    }

    public Builder deferred_duration_ms(Long deferred_duration_ms) {
      this.deferred_duration_ms = deferred_duration_ms;
      return this;
    }

    @Override
    public BuzzerInfo build() {
      // Attaches the unknown bytes accumulated through addUnknownField(s) to the new message.
      return new BuzzerInfo(buzzer_id, room_id, app_id, begin_time_ms, expire_time_ms, student_id, status, deferred_duration_ms, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_BuzzerInfo extends ProtoAdapter<BuzzerInfo> {
    public ProtoAdapter_BuzzerInfo() {
      // LENGTH_DELIMITED tells outer messages to write this one behind a length prefix.
      super(FieldEncoding.LENGTH_DELIMITED, BuzzerInfo.class);
    }

    @Override
    public int encodedSize(BuzzerInfo value) {
      // Must match encode exactly, or a writer sized by this method would receive the wrong byte
      // count. The sum covers each tagged field plus the raw unknown bytes that encode appends.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.buzzer_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.room_id)
          + ProtoAdapter.INT32.encodedSizeWithTag(3, value.app_id)
          + ProtoAdapter.INT64.encodedSizeWithTag(4, value.begin_time_ms)
          + ProtoAdapter.INT64.encodedSizeWithTag(5, value.expire_time_ms)
          + ProtoAdapter.STRING.encodedSizeWithTag(6, value.student_id)
          + BuzzerStatusType.ADAPTER.encodedSizeWithTag(7, value.status)
          + ProtoAdapter.INT64.encodedSizeWithTag(8, value.deferred_duration_ms)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, BuzzerInfo value) throws IOException {
      // Fields go out in ascending tag order, and unknown bytes are copied unchanged at the end.
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.buzzer_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.room_id);
      ProtoAdapter.INT32.encodeWithTag(writer, 3, value.app_id);
      ProtoAdapter.INT64.encodeWithTag(writer, 4, value.begin_time_ms);
      ProtoAdapter.INT64.encodeWithTag(writer, 5, value.expire_time_ms);
      ProtoAdapter.STRING.encodeWithTag(writer, 6, value.student_id);
      BuzzerStatusType.ADAPTER.encodeWithTag(writer, 7, value.status);
      ProtoAdapter.INT64.encodeWithTag(writer, 8, value.deferred_duration_ms);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public BuzzerInfo decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // beginMessage returns a token that endMessageAndGetUnknownFields needs to finish this
      // message and hand back the fields skipped inside it.
      long token = reader.beginMessage();
      // The loop ends when nextTag reports -1 for the end of this message. A repeated tag replaces
      // the earlier value.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.buzzer_id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.room_id(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.app_id(ProtoAdapter.INT32.decode(reader)); break;
          case 4: builder.begin_time_ms(ProtoAdapter.INT64.decode(reader)); break;
          case 5: builder.expire_time_ms(ProtoAdapter.INT64.decode(reader)); break;
          case 6: builder.student_id(ProtoAdapter.STRING.decode(reader)); break;
          case 7: {
            try {
              builder.status(BuzzerStatusType.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // When the status number has no BuzzerStatusType constant, status keeps
              // BuzzerUnknown from the Builder. The number is kept as a VARINT unknown field under
              // tag 7, so encode reproduces it.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 8: builder.deferred_duration_ms(ProtoAdapter.INT64.decode(reader)); break;
          default: {
            // Unrecognised tags are consumed here and remembered by the reader for the
            // unknown-field bytes collected below.
            reader.readUnknownField(tag);
          }
        }
      }
      // Appended after any status value stored in case 7, so both kinds of unknown data reach the
      // built message.
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public BuzzerInfo redact(BuzzerInfo value) {
      // Only unknown fields are removed; no field is marked for redaction, so every known value,
      // including student_id, stays as it was.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
