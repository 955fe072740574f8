/*
 * Holds a reply with an ErrNo code, an error text and a GestureType as an immutable Wire protobuf
 * message that is also an Android Parcelable through CREATOR. Builder starts at SUCCESS, an empty
 * string and GestureTypeUnknown, while the constructors keep any value passed, null included. The
 * private adapter writes tags 1 to 3 and then the preserved unknown-field bytes. Decode rebuilds
 * through a Builder, turning enum numbers it cannot map into unknown fields instead of errors.
 * Equality, hashing and newBuilder all include those unknown bytes.
 */
package edu.drariza.gesture;

import android.os.Parcelable;

import com.squareup.wire.AndroidMessage;
import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import edu.drariza.common.ErrNo;
import edu.drariza.common.GestureType;

import java.io.IOException;

import okio.ByteString;

public final class GetCurrentGestureTypeResponse extends AndroidMessage<GetCurrentGestureTypeResponse, GetCurrentGestureTypeResponse.Builder> {
  public static final ProtoAdapter<GetCurrentGestureTypeResponse> ADAPTER = new ProtoAdapter_GetCurrentGestureTypeResponse();

  public static final Parcelable.Creator<GetCurrentGestureTypeResponse> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final ErrNo DEFAULT_ERR_NO = ErrNo.SUCCESS;

  public static final String DEFAULT_ERR_TIPS = "";

  public static final GestureType DEFAULT_GESTURE_TYPE = GestureType.GestureTypeUnknown;

  @WireField(
      tag = 1,
      adapter = "edu.drariza.common.ErrNo#ADAPTER"
  )
  public final ErrNo err_no;

  /**
   * 错误提示
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String err_tips;

  /**
   * 手势类型
   */
  @WireField(
      tag = 3,
      adapter = "edu.drariza.common.GestureType#ADAPTER"
  )
  public final GestureType gesture_type;

  public GetCurrentGestureTypeResponse(ErrNo err_no, String err_tips, GestureType gesture_type) {
    this(err_no, err_tips, gesture_type, ByteString.EMPTY);
  }

  public GetCurrentGestureTypeResponse(ErrNo err_no, String err_tips, GestureType gesture_type,
      ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.err_no = err_no;
    this.err_tips = err_tips;
    this.gesture_type = gesture_type;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.err_no = err_no;
    builder.err_tips = err_tips;
    builder.gesture_type = gesture_type;
    // Copying unknown fields lets an edited copy keep re-emitting bytes this code could not
    // interpret.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof GetCurrentGestureTypeResponse)) return false;
    GetCurrentGestureTypeResponse o = (GetCurrentGestureTypeResponse) other;
    // All three fields and the unknown bytes must match; Internal.equals treats two nulls as
    // equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(err_no, o.err_no)
        && Internal.equals(err_tips, o.err_tips)
        && Internal.equals(gesture_type, o.gesture_type);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      // The fold order is unknown fields, err_no, err_tips, gesture_type, each step multiplying by
      // 37; the result is cached in the inherited hashCode field, where 0 means not yet computed.
      result = unknownFields().hashCode();
      result = result * 37 + (err_no != null ? err_no.hashCode() : 0);
      result = result * 37 + (err_tips != null ? err_tips.hashCode() : 0);
      result = result * 37 + (gesture_type != null ? gesture_type.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (err_no != null) builder.append(", err_no=").append(err_no);
    if (err_tips != null) builder.append(", err_tips=").append(err_tips);
    if (gesture_type != null) builder.append(", gesture_type=").append(gesture_type);
    // Null fields are left out entirely, so SUCCESS, "" and a null gesture_type give
    // GetCurrentGestureTypeResponse{err_no=SUCCESS, err_tips=}, the prefix replacing the ", " of
    // the first present field.
    return builder.replace(0, 2, "GetCurrentGestureTypeResponse{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<GetCurrentGestureTypeResponse, Builder> {
    public ErrNo err_no;

    public String err_tips;

    public GestureType gesture_type;

    public Builder() {
      err_no = ErrNo.SUCCESS;
      err_tips = "";
      gesture_type = GestureType.GestureTypeUnknown;
    }

    public Builder err_no(ErrNo err_no) {
      this.err_no = err_no;
      return this;
    }

    /**
     * 错误提示
     */
    public Builder err_tips(String err_tips) {
      this.err_tips = err_tips;
      return this;
    }

    /**
     * 手势类型
     */
    public Builder gesture_type(GestureType gesture_type) {
      this.gesture_type = gesture_type;
      return this;
    }

    @Override
    public GetCurrentGestureTypeResponse build() {
      return new GetCurrentGestureTypeResponse(err_no, err_tips, gesture_type, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_GetCurrentGestureTypeResponse extends ProtoAdapter<GetCurrentGestureTypeResponse> {
    public ProtoAdapter_GetCurrentGestureTypeResponse() {
      super(FieldEncoding.LENGTH_DELIMITED, GetCurrentGestureTypeResponse.class);
    }

    @Override
    public int encodedSize(GetCurrentGestureTypeResponse value) {
      // Must add up to exactly what encode writes, field by field in the same order, plus the raw
      // unknown bytes.
      return ErrNo.ADAPTER.encodedSizeWithTag(1, value.err_no)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.err_tips)
          + GestureType.ADAPTER.encodedSizeWithTag(3, value.gesture_type)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, GetCurrentGestureTypeResponse value) throws IOException {
      ErrNo.ADAPTER.encodeWithTag(writer, 1, value.err_no);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.err_tips);
      GestureType.ADAPTER.encodeWithTag(writer, 3, value.gesture_type);
      // Unknown bytes are appended after tag 3, so a decode-encode round trip moves them behind
      // the known fields.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public GetCurrentGestureTypeResponse decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      final long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              builder.err_no(ErrNo.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // An ErrNo number with no constant is stored as a varint unknown field under tag 1,
              // leaving err_no at SUCCESS unless an earlier tag 1 set it.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 2: {
            builder.err_tips(ProtoAdapter.STRING.decode(reader));
            break;
          }
          case 3: {
            try {
              builder.gesture_type(GestureType.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // Same fallback for gesture_type: an unmapped number is kept under tag 3 as a
              // varint, and gesture_type stays GestureTypeUnknown unless an earlier tag 3 set it.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          default: {
            // Any other tag is skipped here but returned by endMessageAndGetUnknownFields, so it
            // is re-encoded later.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public GetCurrentGestureTypeResponse redact(GetCurrentGestureTypeResponse value) {
      Builder builder = value.newBuilder();
      // Redaction clears only unknown fields, including enum numbers that failed to map; the three
      // known fields are copied unchanged.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
