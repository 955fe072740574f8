/*
 * Holds the result of an equipment update call as an immutable Wire message: an error code, a tip
 * string and any unrecognized wire fields. Builder supplies SUCCESS and an empty string as
 * defaults, while the constructors take values as given, null included. The nested adapter writes
 * tag 1, then tag 2, then the saved unknown bytes, and decodes back through a Builder. CREATOR
 * reuses that adapter, so parcels and the wire share one encoding.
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

public final class UpdateEquipmentResponse extends AndroidMessage<UpdateEquipmentResponse, UpdateEquipmentResponse.Builder> {
  /**
   * Declared before CREATOR because static initializers run in order and newCreator receives
   * ADAPTER; swapping them would hand it null.
   */
  public static final ProtoAdapter<UpdateEquipmentResponse> ADAPTER = new ProtoAdapter_UpdateEquipmentResponse();

  public static final Parcelable.Creator<UpdateEquipmentResponse> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final ErrNo DEFAULT_ERR_NO = ErrNo.SUCCESS;

  public static final String DEFAULT_ERR_TIPS = "";

  /**
   *         接口调用返回的错误码
   */
  @WireField(
      adapter = "edu.drariza.common.ErrNo#ADAPTER",
      tag = 1
  )
  public final ErrNo err_no;

  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      tag = 2
  )
  public final String err_tips;

  /**
   * ByteString.EMPTY means a message made in code carries no unknown fields; a null passed here
   * stays null.
   */
  public UpdateEquipmentResponse(ErrNo err_no, String err_tips) {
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
    // Preserved unknown bytes count toward equality, and Internal.equals treats two nulls as
    // equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(err_no, o.err_no)
        && Internal.equals(err_tips, o.err_tips);
  }

  @Override
  public int hashCode() {
    // The inherited cache uses 0 for not yet computed, so a hash that is really 0 is recomputed on
    // every call. With unknown-field hash h, code hash a and tips hash b, the result is
    // (h*37+a)*37+b.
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
    // Each present field starts with ", ", and replace(0, 2, ...) swaps the first one for the
    // class prefix: err_no null and err_tips "busy" give UpdateEquipmentResponse{err_tips=busy},
    // and both null give UpdateEquipmentResponse{}.
    return builder.replace(0, 2, "UpdateEquipmentResponse{").append('}').toString();
  }

  private static final class ProtoAdapter_UpdateEquipmentResponse extends ProtoAdapter<UpdateEquipmentResponse> {
    public ProtoAdapter_UpdateEquipmentResponse() {
      super(FieldEncoding.LENGTH_DELIMITED, UpdateEquipmentResponse.class);
    }

    @Override
    public int encodedSize(UpdateEquipmentResponse value) {
      // Must agree with encode, because an enclosing writer uses this count as the length prefix.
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
              builder.err_no(ErrNo.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // An enum number ErrNo lacks is kept as a varint unknown field under tag 1, so
              // re-encoding preserves it; err_no stays SUCCESS unless an earlier tag 1 set it.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 2: builder.err_tips(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            // The reader keeps the skipped bytes, and endMessageAndGetUnknownFields returns them
            // below.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public UpdateEquipmentResponse redact(UpdateEquipmentResponse value) {
      // Neither field is marked redacted, so only unknown fields are dropped.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<UpdateEquipmentResponse, Builder> {
    public ErrNo err_no;

    public String err_tips;

    public Builder() {
      // Fields missing from decoded input therefore come out as SUCCESS and "" rather than null.
      err_no = ErrNo.SUCCESS;
      err_tips = "";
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
    public UpdateEquipmentResponse build() {
      return new UpdateEquipmentResponse(err_no, err_tips, super.buildUnknownFields());
    }
  }
}
