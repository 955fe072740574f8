/*
 * Immutable protobuf reply holding an error code (err_no) and an error tip (err_tips), with a
 * nested Builder and a private adapter that converts it to and from bytes. Decoding fills a
 * Builder whose constructor presets SUCCESS and an empty tip, so any field missing from the input
 * ends up with those values. Encoding writes tag 1, then tag 2, then any retained unknown bytes,
 * and encodedSize must count exactly the same parts. Unknown bytes travel inside the message, so a
 * decode-then-encode pass keeps data this class has no field for.
 */
package edu.drariza.stage;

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

public final class UpdateEquipmentResponse extends AndroidMessage<UpdateEquipmentResponse, UpdateEquipmentResponse.Builder> {
  public static final ProtoAdapter<UpdateEquipmentResponse> ADAPTER = new ProtoAdapter_UpdateEquipmentResponse();

  /**
   * Parcel support goes through ADAPTER, so a message crosses a Parcel in its protobuf byte form.
   */
  public static final Parcelable.Creator<UpdateEquipmentResponse> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final ErrNo DEFAULT_ERR_NO = ErrNo.SUCCESS;

  public static final String DEFAULT_ERR_TIPS = "";

  /**
   * 错误码
   */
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

  public UpdateEquipmentResponse(ErrNo err_no, String err_tips) {
    // Stores the arguments as given with no unknown bytes; a null passed here stays null rather
    // than taking the builder's defaults.
    this(err_no, err_tips, ByteString.EMPTY);
  }

  public UpdateEquipmentResponse(ErrNo err_no, String err_tips, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.err_no = err_no;
    this.err_tips = err_tips;
  }

  @Override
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
    if (!(other instanceof UpdateEquipmentResponse)) return false;
    UpdateEquipmentResponse o = (UpdateEquipmentResponse) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(err_no, o.err_no)
        && Internal.equals(err_tips, o.err_tips);
  }

  @Override
  public int hashCode() {
    // Cached in the inherited hashCode field, where 0 means not yet computed; a result that is
    // itself 0 is recomputed on every call.
    int result = hashCode;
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
    // Each present field adds a leading ", ", and replacing the first two characters swaps that
    // separator for the class name: SUCCESS and "" give UpdateEquipmentResponse{err_no=SUCCESS,
    // err_tips=}, while with both fields null the empty buffer becomes UpdateEquipmentResponse{}.
    return builder.replace(0, 2, "UpdateEquipmentResponse{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<UpdateEquipmentResponse, Builder> {
    public ErrNo err_no;

    public String err_tips;

    public Builder() {
      err_no = ErrNo.SUCCESS;
      err_tips = "";
    }

    /**
     * 错误码
     */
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

    @Override
    public UpdateEquipmentResponse build() {
      return new UpdateEquipmentResponse(err_no, err_tips, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_UpdateEquipmentResponse extends ProtoAdapter<UpdateEquipmentResponse> {
    public ProtoAdapter_UpdateEquipmentResponse() {
      super(FieldEncoding.LENGTH_DELIMITED, UpdateEquipmentResponse.class);
    }

    @Override
    public int encodedSize(UpdateEquipmentResponse value) {
      // Must add up exactly what encode writes; a null field contributes 0 bytes.
      return ErrNo.ADAPTER.encodedSizeWithTag(1, value.err_no)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.err_tips)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, UpdateEquipmentResponse value) throws IOException {
      ErrNo.ADAPTER.encodeWithTag(writer, 1, value.err_no);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.err_tips);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public UpdateEquipmentResponse decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              // A number that ErrNo does not know is kept as a raw varint under tag 1 in the
              // unknown fields, while err_no keeps its earlier value, which is SUCCESS unless a
              // previous tag 1 set it. A repeated tag simply overwrites.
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
      // Appends the bytes that readUnknownField collected for unrecognised tags after any unknown
      // enum values added during the loop.
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public UpdateEquipmentResponse redact(UpdateEquipmentResponse value) {
      // Only the unknown bytes are dropped; err_no and err_tips are copied unchanged.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
