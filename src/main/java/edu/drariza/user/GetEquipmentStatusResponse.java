/*
 * Immutable protobuf response that pairs an ErrNo result code with a tips string at tags 1 and 2.
 * Builder starts from DEFAULT_ERR_NO and an empty string, so decoding overwrites only the tags
 * present. The nested adapter sizes, encodes and decodes the message, and CREATOR reuses it for
 * parceling. An err_no number the ErrNo adapter cannot map is kept as an unknown varint field
 * rather than failing the decode, and unknown fields are written back after the known ones.
 */
package edu.drariza.user;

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

import java.io.IOException;

import okio.ByteString;

public final class GetEquipmentStatusResponse extends AndroidMessage<GetEquipmentStatusResponse, GetEquipmentStatusResponse.Builder> {
  public static final ProtoAdapter<GetEquipmentStatusResponse> ADAPTER = new ProtoAdapter_GetEquipmentStatusResponse();

  public static final Parcelable.Creator<GetEquipmentStatusResponse> CREATOR = newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * Builder starts from this value, so a decoded response without tag 1 reports SUCCESS.
   */
  public static final ErrNo DEFAULT_ERR_NO = ErrNo.SUCCESS;

  public static final String DEFAULT_ERR_TIPS = "";

  @WireField(
      tag = 1,
      adapter = "edu.drariza.common.ErrNo#ADAPTER"
  )
  public final ErrNo err_no;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String err_tips;

  public GetEquipmentStatusResponse(ErrNo err_no, String err_tips) {
    // Passing EMPTY means no unknown fields are attached, so a response built this way holds no
    // preserved err_no number.
    this(err_no, err_tips, ByteString.EMPTY);
  }

  public GetEquipmentStatusResponse(ErrNo err_no, String err_tips, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.err_no = err_no;
    this.err_tips = err_tips;
  }

  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.err_no = err_no;
    builder.err_tips = err_tips;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof GetEquipmentStatusResponse)) return false;
    GetEquipmentStatusResponse o = (GetEquipmentStatusResponse) other;
    // Unknown fields are included, so an unmapped err_no number kept there makes two otherwise
    // identical responses unequal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(err_no, o.err_no)
        && Internal.equals(err_tips, o.err_tips);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    // The cached hash uses 0 to mean not computed, so it is computed on first use and redone only
    // when it really equals 0.
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (err_no != null ? err_no.hashCode() : 0);
      result = result * 37 + (err_tips != null ? err_tips.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (err_no != null) builder.append(", err_no=").append(err_no);
    if (err_tips != null) builder.append(", err_tips=").append(err_tips);
    // With err_no null and err_tips "busy", this gives
    // "GetEquipmentStatusResponse{err_tips=busy}".
    return builder.replace(0, 2, "GetEquipmentStatusResponse{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<GetEquipmentStatusResponse, Builder> {
    public ErrNo err_no;

    public String err_tips;

    public Builder() {
      // Defaults come from the public constants, so a decoded response with neither tag holds
      // SUCCESS and an empty tips string.
      err_no = DEFAULT_ERR_NO;
      err_tips = DEFAULT_ERR_TIPS;
    }

    public Builder err_no(ErrNo err_no) {
      this.err_no = err_no;
      return this;
    }

    public Builder err_tips(String err_tips) {
      this.err_tips = err_tips;
      return this;
    }

    @Override
    public GetEquipmentStatusResponse build() {
      return new GetEquipmentStatusResponse(err_no, err_tips, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_GetEquipmentStatusResponse extends ProtoAdapter<GetEquipmentStatusResponse> {
    public ProtoAdapter_GetEquipmentStatusResponse() {
      super(FieldEncoding.LENGTH_DELIMITED, GetEquipmentStatusResponse.class);
    }

    @Override
    public int encodedSize(GetEquipmentStatusResponse value) {
      // This must match encode: a null err_no or err_tips adds nothing, while a set value adds its
      // tag and payload.
      return ErrNo.ADAPTER.encodedSizeWithTag(1, value.err_no)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.err_tips)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, GetEquipmentStatusResponse value) throws IOException {
      ErrNo.ADAPTER.encodeWithTag(writer, 1, value.err_no);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.err_tips);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public GetEquipmentStatusResponse decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // A number the ErrNo adapter cannot map throws EnumConstantNotFoundException. Catching
          // it leaves err_no at its previous value, which is SUCCESS unless an earlier tag 1 set
          // it, and stores the raw number as an unknown varint under tag 1 so it is written back
          // on encode.
          case 1: {
            try {
              builder.err_no(ErrNo.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 2: builder.err_tips(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      // Unknown fields read by the loop are added to any already added in the catch above, and the
      // token closes this message's bounds.
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public GetEquipmentStatusResponse redact(GetEquipmentStatusResponse value) {
      // Neither field is redacted, so only the unknown fields are dropped, including any unmapped
      // err_no number kept there.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
