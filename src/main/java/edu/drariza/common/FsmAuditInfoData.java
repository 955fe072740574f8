/*
 * Defines an immutable protobuf message with three string fields (stu_tips, tea_tips, ass_tips),
 * two enum fields (audit_room_type, media_type) and a string extra, built on the Wire runtime.
 * Builder collects values and build() freezes them. ProtoAdapter_FsmAuditInfoData turns instances
 * into wire bytes and back, and CREATOR reuses that adapter for Android Parcels. Fields the
 * decoder does not recognise, and enum numbers with no matching constant, are kept as unknown
 * fields. Re-encoding therefore writes them out again instead of dropping them.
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

public final class FsmAuditInfoData extends AndroidMessage<FsmAuditInfoData, FsmAuditInfoData.Builder> {
  /**
   * The single codec shared by the constructors (through super), CREATOR and every encode or
   * decode of this type.
   */
  public static final ProtoAdapter<FsmAuditInfoData> ADAPTER = new ProtoAdapter_FsmAuditInfoData();

  /**
   * Parcel support goes through ADAPTER, so a parcel carries the same protobuf encoding as any
   * other transport.
   */
  public static final Parcelable.Creator<FsmAuditInfoData> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * These DEFAULT_ constants hold the same values the Builder constructor assigns, so a decoded
   * message that lacks a tag ends up with exactly these values.
   */
  public static final String DEFAULT_STU_TIPS = "";

  public static final String DEFAULT_TEA_TIPS = "";

  public static final String DEFAULT_ASS_TIPS = "";

  public static final FsmAuditRoomType DEFAULT_AUDIT_ROOM_TYPE = FsmAuditRoomType.FsmAuditRoomTypeUnknown;

  public static final MediaType DEFAULT_MEDIA_TYPE = MediaType.MediaTypeUnknown;

  public static final String DEFAULT_EXTRA = "";

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String stu_tips;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String tea_tips;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String ass_tips;

  @WireField(
      tag = 4,
      adapter = "edu.drariza.common.FsmAuditRoomType#ADAPTER"
  )
  public final FsmAuditRoomType audit_room_type;

  @WireField(
      tag = 5,
      adapter = "edu.drariza.common.MediaType#ADAPTER"
  )
  public final MediaType media_type;

  /**
   * Tag 1001 costs a two-byte key on the wire, because 1001 << 3 | 2 = 8010 needs two varint bytes
   * (it is below 16384).
   */
  @WireField(
      tag = 1001,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String extra;

  /**
   * Convenience form for callers with no unknown fields to carry; it delegates with an empty
   * ByteString.
   */
  public FsmAuditInfoData(String stu_tips, String tea_tips, String ass_tips,
      FsmAuditRoomType audit_room_type, MediaType media_type, String extra) {
    this(stu_tips, tea_tips, ass_tips, audit_room_type, media_type, extra, ByteString.EMPTY);
  }

  /**
   * No argument is checked or defaulted here, so a message made directly can hold null fields
   * where the Builder would have put "" or an Unknown constant; equals, hashCode, toString and the
   * adapter all allow for null.
   */
  public FsmAuditInfoData(String stu_tips, String tea_tips, String ass_tips,
      FsmAuditRoomType audit_room_type, MediaType media_type, String extra, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.stu_tips = stu_tips;
    this.tea_tips = tea_tips;
    this.ass_tips = ass_tips;
    this.audit_room_type = audit_room_type;
    this.media_type = media_type;
    this.extra = extra;
  }

  /**
   * Copies every field and the unknown-field bytes, so newBuilder().build() gives a message equal
   * to this one; redact relies on this and then clears the unknown part.
   */
  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.stu_tips = stu_tips;
    builder.tea_tips = tea_tips;
    builder.ass_tips = ass_tips;
    builder.audit_room_type = audit_room_type;
    builder.media_type = media_type;
    builder.extra = extra;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof FsmAuditInfoData)) return false;
    FsmAuditInfoData o = (FsmAuditInfoData) other;
    // Unknown fields take part in equality, so two messages with the same known fields but
    // different preserved unknown tags are not equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(stu_tips, o.stu_tips)
        && Internal.equals(tea_tips, o.tea_tips)
        && Internal.equals(ass_tips, o.ass_tips)
        && Internal.equals(audit_room_type, o.audit_room_type)
        && Internal.equals(media_type, o.media_type)
        && Internal.equals(extra, o.extra);
  }

  @Override
  public int hashCode() {
    // The result is cached in the inherited hashCode field, with 0 meaning not yet computed; a
    // message whose hash really comes out as 0 is recomputed on every call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // A null field adds 0, and so does "" because its String hash is 0, so null and empty
      // strings hash alike even though equals tells them apart.
      result = result * 37 + (stu_tips != null ? stu_tips.hashCode() : 0);
      result = result * 37 + (tea_tips != null ? tea_tips.hashCode() : 0);
      result = result * 37 + (ass_tips != null ? ass_tips.hashCode() : 0);
      result = result * 37 + (audit_room_type != null ? audit_room_type.hashCode() : 0);
      result = result * 37 + (media_type != null ? media_type.hashCode() : 0);
      result = result * 37 + (extra != null ? extra.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (stu_tips != null) builder.append(", stu_tips=").append(stu_tips);
    if (tea_tips != null) builder.append(", tea_tips=").append(tea_tips);
    if (ass_tips != null) builder.append(", ass_tips=").append(ass_tips);
    if (audit_room_type != null) builder.append(", audit_room_type=").append(audit_room_type);
    if (media_type != null) builder.append(", media_type=").append(media_type);
    if (extra != null) builder.append(", extra=").append(extra);
    // Each present field is prefixed with ", ", so replacing the first two characters turns the
    // leading separator into the class name and brace; with every field null the range is clamped
    // on the empty buffer and the result is "FsmAuditInfoData{}".
    return builder.replace(0, 2, "FsmAuditInfoData{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<FsmAuditInfoData, Builder> {
    public String stu_tips;

    public String tea_tips;

    public String ass_tips;

    public FsmAuditRoomType audit_room_type;

    public MediaType media_type;

    public String extra;

    /**
     * A fresh Builder starts from the proto defaults rather than null, which is what decode relies
     * on for tags absent from the input.
     */
    public Builder() {
      stu_tips = "";
      tea_tips = "";
      ass_tips = "";
      audit_room_type = FsmAuditRoomType.FsmAuditRoomTypeUnknown;
      media_type = MediaType.MediaTypeUnknown;
      extra = "";
    }

    public Builder stu_tips(String stu_tips) {
      this.stu_tips = stu_tips;
      return this;
    }

    public Builder tea_tips(String tea_tips) {
      this.tea_tips = tea_tips;
      return this;
    }

    public Builder ass_tips(String ass_tips) {
      this.ass_tips = ass_tips;
      return this;
    }

    public Builder audit_room_type(FsmAuditRoomType audit_room_type) {
      this.audit_room_type = audit_room_type;
      return this;
    }

    public Builder media_type(MediaType media_type) {
      this.media_type = media_type;
      return this;
    }

    public Builder extra(String extra) {
      this.extra = extra;
      return this;
    }

    @Override
    public FsmAuditInfoData build() {
      // Whatever unknown fields were added through newBuilder or during decode are packed into one
      // ByteString here.
      return new FsmAuditInfoData(stu_tips, tea_tips, ass_tips, audit_room_type, media_type, extra, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_FsmAuditInfoData extends ProtoAdapter<FsmAuditInfoData> {
    public ProtoAdapter_FsmAuditInfoData() {
      // LENGTH_DELIMITED is how this message is framed when it is nested inside another message.
      super(FieldEncoding.LENGTH_DELIMITED, FsmAuditInfoData.class);
    }

    @Override
    public int encodedSize(FsmAuditInfoData value) {
      // The sum must match exactly what encode writes. Only null fields add 0; empty strings are
      // still counted. For example, stu_tips "ab" costs 1 key byte + 1 length byte + 2 data bytes
      // = 4.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.stu_tips)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.tea_tips)
          + ProtoAdapter.STRING.encodedSizeWithTag(3, value.ass_tips)
          + FsmAuditRoomType.ADAPTER.encodedSizeWithTag(4, value.audit_room_type)
          + MediaType.ADAPTER.encodedSizeWithTag(5, value.media_type)
          + ProtoAdapter.STRING.encodedSizeWithTag(1001, value.extra)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, FsmAuditInfoData value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.stu_tips);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.tea_tips);
      ProtoAdapter.STRING.encodeWithTag(writer, 3, value.ass_tips);
      FsmAuditRoomType.ADAPTER.encodeWithTag(writer, 4, value.audit_room_type);
      MediaType.ADAPTER.encodeWithTag(writer, 5, value.media_type);
      ProtoAdapter.STRING.encodeWithTag(writer, 1001, value.extra);
      // Preserved unknown fields go after the known ones, already encoded with their own tags.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public FsmAuditInfoData decode(ProtoReader reader) throws IOException {
      // Starting from Builder defaults means a tag missing from the bytes leaves its field at ""
      // or the Unknown constant, not null.
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of this message's bytes; a repeated tag simply overwrites
      // the earlier value.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.stu_tips(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.tea_tips(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.ass_tips(ProtoAdapter.STRING.decode(reader)); break;
          case 4: {
            try {
              builder.audit_room_type(FsmAuditRoomType.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // An enum number with no constant, such as 9 under tag 4, leaves audit_room_type at
              // its default and is stored as unknown varint field 4 = 9. Encoding the message
              // again writes that value back.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 5: {
            try {
              builder.media_type(MediaType.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 1001: builder.extra(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            // Unrecognised tags are skipped here and their bytes collected by the reader, to be
            // handed back by endMessageAndGetUnknownFields.
            reader.readUnknownField(tag);
          }
        }
      }
      // This must run after the loop, with the token from beginMessage, to close this message's
      // scope and collect the skipped fields.
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public FsmAuditInfoData redact(FsmAuditInfoData value) {
      // No field is marked redacted, so redaction keeps every known value and only discards the
      // unknown-field bytes.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
