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

public final class UpdateGlobalEquipmentResponse extends AndroidMessage<UpdateGlobalEquipmentResponse, UpdateGlobalEquipmentResponse.Builder> {
  public static final ProtoAdapter<UpdateGlobalEquipmentResponse> ADAPTER = new ProtoAdapter_UpdateGlobalEquipmentResponse();

  /**
   * The Parcelable creator decodes with ADAPTER, so Parcel transport uses the protobuf bytes.
   */
  public static final Parcelable.Creator<UpdateGlobalEquipmentResponse> CREATOR = AndroidMessage.newCreator(ADAPTER);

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

  public UpdateGlobalEquipmentResponse(ErrNo err_no, String err_tips) {
    // Uses ByteString.EMPTY for unknown fields; arguments, including null, are stored unchanged.
    this(err_no, err_tips, ByteString.EMPTY);
  }

  public UpdateGlobalEquipmentResponse(ErrNo err_no, String err_tips, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.err_no = err_no;
    this.err_tips = err_tips;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.err_no = err_no;
    builder.err_tips = err_tips;
    // Copies the unknown bytes too, so building from this builder gives a message equal to this
    // one.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof UpdateGlobalEquipmentResponse)) return false;
    UpdateGlobalEquipmentResponse o = (UpdateGlobalEquipmentResponse) other;
    // Compares unknown bytes as well as both fields; differing unknown bytes make two replies
    // unequal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(err_no, o.err_no)
        && Internal.equals(err_tips, o.err_tips);
  }

  @Override
  public int hashCode() {
    // The computed hash is cached in the inherited hashCode field with 0 meaning unset, so a hash
    // that really is 0 is computed again on each call.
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
    // Each non-null field is prefixed with ", ", and replacing the first two characters puts the
    // class name in front; err_no SUCCESS with a null tip gives
    // UpdateGlobalEquipmentResponse{err_no=SUCCESS}.
    return builder.replace(0, 2, "UpdateGlobalEquipmentResponse{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<UpdateGlobalEquipmentResponse, Builder> {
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
    public UpdateGlobalEquipmentResponse build() {
      return new UpdateGlobalEquipmentResponse(err_no, err_tips, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_UpdateGlobalEquipmentResponse extends ProtoAdapter<UpdateGlobalEquipmentResponse> {
    public ProtoAdapter_UpdateGlobalEquipmentResponse() {
      super(FieldEncoding.LENGTH_DELIMITED, UpdateGlobalEquipmentResponse.class);
    }

    @Override
    public int encodedSize(UpdateGlobalEquipmentResponse value) {
      // A null field adds 0 bytes; the sum must stay equal to what encode writes.
      return ErrNo.ADAPTER.encodedSizeWithTag(1, value.err_no)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.err_tips)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, UpdateGlobalEquipmentResponse value) throws IOException {
      ErrNo.ADAPTER.encodeWithTag(writer, 1, value.err_no);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.err_tips);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public UpdateGlobalEquipmentResponse decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              // If ErrNo has no constant for the number read, the raw value is saved as a varint
              // under tag 1 in the unknown fields and err_no stays at its earlier value, SUCCESS
              // unless an earlier tag 1 changed it.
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
      // Adds the unknown bytes the reader collected in the default branch after the enum values
      // kept from the catch blocks.
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public UpdateGlobalEquipmentResponse redact(UpdateGlobalEquipmentResponse value) {
      // Clears only the unknown bytes; the error code and tip are kept.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
