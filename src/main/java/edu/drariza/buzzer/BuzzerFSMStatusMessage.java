/*
 * Holds an immutable status record of six fields (a buzzer id, a BuzzerStatusType, three student
 * strings and one long) and converts it to and from protobuf bytes through the static ADAPTER.
 * Messages come from the constructors or from Builder.build(). The adapter's decode fills a fresh
 * Builder tag by tag, so fields absent from the input keep the Builder's defaults rather than
 * null. Unrecognised tags and unmapped enum numbers are kept as unknown-field bytes, written back
 * after the known fields on encode, and counted in equals and hashCode.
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

public final class BuzzerFSMStatusMessage extends AndroidMessage<BuzzerFSMStatusMessage, BuzzerFSMStatusMessage.Builder> {
  /**
   * Shared adapter for encoding, decoding and parceling. It must be declared before CREATOR,
   * because static fields initialise in textual order and CREATOR reads ADAPTER when it is built.
   */
  public static final ProtoAdapter<BuzzerFSMStatusMessage> ADAPTER = new ProtoAdapter_BuzzerFSMStatusMessage();

  /**
   * Parcelable hook: writing to and reading from a Parcel both go through ADAPTER, so the parcel
   * carries the protobuf encoding.
   */
  public static final Parcelable.Creator<BuzzerFSMStatusMessage> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * These constants match what the Builder constructor assigns. The public constructors do not
   * apply them, so a message created directly can hold nulls.
   */
  public static final String DEFAULT_BUZZER_ID = "";

  public static final BuzzerStatusType DEFAULT_STATUS = BuzzerStatusType.BuzzerUnknown;

  public static final String DEFAULT_STUDENT_ID = "";

  public static final String DEFAULT_STUDENT_NAME = "";

  public static final String DEFAULT_STUDENT_AVATAR_URL = "";

  public static final Long DEFAULT_DEFERRED_BEGIN_TIME_MS = 0L;

  /**
   * Tag numbers are the fields' identities on the wire. Renumbering one makes existing encoded
   * bytes decode into a different field or into unknown fields.
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String buzzer_id;

  /**
   * On decode, an enum number unknown to BuzzerStatusType never lands here; decode keeps it as an
   * unknown field instead.
   */
  @WireField(
      tag = 2,
      adapter = "edu.drariza.buzzer.BuzzerStatusType#ADAPTER"
  )
  public final BuzzerStatusType status;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String student_id;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String student_name;

  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String student_avatar_url;

  @WireField(
      tag = 6,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long deferred_begin_time_ms;

  public BuzzerFSMStatusMessage(String buzzer_id, BuzzerStatusType status, String student_id, String student_name, String student_avatar_url, Long deferred_begin_time_ms) {
    // Creates the message with no preserved unknown bytes.
    this(buzzer_id, status, student_id, student_name, student_avatar_url, deferred_begin_time_ms, ByteString.EMPTY);
  }

  public BuzzerFSMStatusMessage(String buzzer_id, BuzzerStatusType status, String student_id, String student_name, String student_avatar_url, Long deferred_begin_time_ms, ByteString unknownFields) {
    // Passing ADAPTER up ties this message's serialization to the adapter below.
    super(ADAPTER, unknownFields);
    this.buzzer_id = buzzer_id;
    this.status = status;
    this.student_id = student_id;
    this.student_name = student_name;
    this.student_avatar_url = student_avatar_url;
    this.deferred_begin_time_ms = deferred_begin_time_ms;
  }

  @Override
  public Builder newBuilder() {
    // Copies every field and the unknown-field bytes, so newBuilder().build() gives a message
    // equal to this one.
    Builder builder = new Builder();
    builder.buzzer_id = buzzer_id;
    builder.status = status;
    builder.student_id = student_id;
    builder.student_name = student_name;
    builder.student_avatar_url = student_avatar_url;
    builder.deferred_begin_time_ms = deferred_begin_time_ms;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof BuzzerFSMStatusMessage)) return false;
    BuzzerFSMStatusMessage o = (BuzzerFSMStatusMessage) other;
    // Unknown fields are compared too, so two messages with identical known fields but different
    // preserved bytes are not equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(buzzer_id, o.buzzer_id)
        && Internal.equals(status, o.status)
        && Internal.equals(student_id, o.student_id)
        && Internal.equals(student_name, o.student_name)
        && Internal.equals(student_avatar_url, o.student_avatar_url)
        && Internal.equals(deferred_begin_time_ms, o.deferred_begin_time_ms);
  }

  @Override
  public int hashCode() {
    // The result is cached in the inherited hashCode field, and zero means not yet computed, so a
    // message whose hash really is zero recomputes on every call. Each step multiplies by 37 and
    // adds the next field's hash, with null counting as 0. Example: unknown-bytes hash 0,
    // buzzer_id hash 5 and all other fields null give 5*37^5 = 346719785.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (buzzer_id != null ? buzzer_id.hashCode() : 0);
      result = result * 37 + (status != null ? status.hashCode() : 0);
      result = result * 37 + (student_id != null ? student_id.hashCode() : 0);
      result = result * 37 + (student_name != null ? student_name.hashCode() : 0);
      result = result * 37 + (student_avatar_url != null ? student_avatar_url.hashCode() : 0);
      result = result * 37 + (deferred_begin_time_ms != null ? deferred_begin_time_ms.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    // Each non-null field is appended with a leading ", ", and replace(0, 2, …) swaps the first
    // separator for the class prefix. A buzzer_id of "b1" alone gives
    // BuzzerFSMStatusMessage{buzzer_id=b1}. With every field null the buffer is empty, replace
    // clamps its end, and the result is BuzzerFSMStatusMessage{}.
    StringBuilder builder = new StringBuilder();
    if (buzzer_id != null) builder.append(", buzzer_id=").append(buzzer_id);
    if (status != null) builder.append(", status=").append(status);
    if (student_id != null) builder.append(", student_id=").append(student_id);
    if (student_name != null) builder.append(", student_name=").append(student_name);
    if (student_avatar_url != null) builder.append(", student_avatar_url=").append(student_avatar_url);
    if (deferred_begin_time_ms != null) builder.append(", deferred_begin_time_ms=").append(deferred_begin_time_ms);
    return builder.replace(0, 2, "BuzzerFSMStatusMessage{").append('}').toString();
  }

  /**
   * Mutable accumulator with chaining setters. Setters accept null and build() does no validation,
   * so nulls pass straight into the message.
   */
  public static final class Builder extends Message.Builder<BuzzerFSMStatusMessage, Builder> {
    public String buzzer_id;

    public BuzzerStatusType status;

    public String student_id;

    public String student_name;

    public String student_avatar_url;

    public Long deferred_begin_time_ms;

    /**
     * Decode starts from these values, so any tag missing from the input ends up equal to the
     * matching DEFAULT_ constant.
     */
    public Builder() {
      buzzer_id = "";
      status = BuzzerStatusType.BuzzerUnknown;
      student_id = "";
      student_name = "";
      student_avatar_url = "";
      deferred_begin_time_ms = 0L;
    }

    public Builder buzzer_id(String buzzer_id) {
      this.buzzer_id = buzzer_id;
      return this;
    }

    public Builder status(BuzzerStatusType status) {
      this.status = status;
      return this;
    }

    public Builder student_id(String student_id) {
      this.student_id = student_id;
      return this;
    }

    public Builder student_name(String student_name) {
      this.student_name = student_name;
      return this;
    }

    public Builder student_avatar_url(String student_avatar_url) {
      this.student_avatar_url = student_avatar_url;
      return this;
    }

    public Builder deferred_begin_time_ms(Long deferred_begin_time_ms) {
      this.deferred_begin_time_ms = deferred_begin_time_ms;
      return this;
    }

    @Override
    public BuzzerFSMStatusMessage build() {
      // buildUnknownFields gathers the bytes added via addUnknownField(s), so preserved fields
      // survive into the built message.
      return new BuzzerFSMStatusMessage(buzzer_id, status, student_id, student_name, student_avatar_url, deferred_begin_time_ms, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_BuzzerFSMStatusMessage extends ProtoAdapter<BuzzerFSMStatusMessage> {
    public ProtoAdapter_BuzzerFSMStatusMessage() {
      // LENGTH_DELIMITED means that when this message is nested inside another, it is written as a
      // length-prefixed field.
      super(FieldEncoding.LENGTH_DELIMITED, BuzzerFSMStatusMessage.class);
    }

    @Override
    public int encodedSize(BuzzerFSMStatusMessage value) {
      // Must stay in step with encode: the same tags and adapters, plus the raw unknown bytes that
      // encode appends. Example: buzzer_id "ab" contributes 1 key byte + 1 length byte + 2 data
      // bytes = 4.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.buzzer_id)
          + BuzzerStatusType.ADAPTER.encodedSizeWithTag(2, value.status)
          + ProtoAdapter.STRING.encodedSizeWithTag(3, value.student_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(4, value.student_name)
          + ProtoAdapter.STRING.encodedSizeWithTag(5, value.student_avatar_url)
          + ProtoAdapter.INT64.encodedSizeWithTag(6, value.deferred_begin_time_ms)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, BuzzerFSMStatusMessage value) throws IOException {
      // Known fields are written in tag order, then the preserved unknown bytes are copied
      // verbatim at the end.
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.buzzer_id);
      BuzzerStatusType.ADAPTER.encodeWithTag(writer, 2, value.status);
      ProtoAdapter.STRING.encodeWithTag(writer, 3, value.student_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 4, value.student_name);
      ProtoAdapter.STRING.encodeWithTag(writer, 5, value.student_avatar_url);
      ProtoAdapter.INT64.encodeWithTag(writer, 6, value.deferred_begin_time_ms);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public BuzzerFSMStatusMessage decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token from beginMessage must be passed to endMessageAndGetUnknownFields below, which
      // closes this message's bounds and returns the fields it skipped.
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of this message. A tag seen twice overwrites the earlier
      // value through its setter.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.buzzer_id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: {
            try {
              builder.status(BuzzerStatusType.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // An unmapped status number leaves status at the Builder default. The raw number is
              // stored as a VARINT unknown field under tag 2, so re-encoding writes the original
              // number back.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 3: builder.student_id(ProtoAdapter.STRING.decode(reader)); break;
          case 4: builder.student_name(ProtoAdapter.STRING.decode(reader)); break;
          case 5: builder.student_avatar_url(ProtoAdapter.STRING.decode(reader)); break;
          case 6: builder.deferred_begin_time_ms(ProtoAdapter.INT64.decode(reader)); break;
          default: {
            // The reader skips the unrecognised field and records it, so
            // endMessageAndGetUnknownFields can return it.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public BuzzerFSMStatusMessage redact(BuzzerFSMStatusMessage value) {
      // Redaction only drops unknown fields. No field here is marked for redaction, so all six
      // values are kept.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
