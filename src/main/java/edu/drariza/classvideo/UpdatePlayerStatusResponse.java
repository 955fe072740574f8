/*
 * Holds the reply to a player status update as an immutable Wire protobuf message: an ErrNo code
 * under tag 1 and a tips string under tag 2. A decoded reply starts from the Builder defaults,
 * SUCCESS and "", so tags that are missing on the wire read as those values rather than null.
 * Edits go through newBuilder() and build(). The nested adapter handles the wire format, and
 * CREATOR reuses that adapter for Android parcelling.
 */
package edu.drariza.classvideo;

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

public final class UpdatePlayerStatusResponse extends AndroidMessage<UpdatePlayerStatusResponse, UpdatePlayerStatusResponse.Builder> {
  public static final ProtoAdapter<UpdatePlayerStatusResponse> ADAPTER = new ProtoAdapter_UpdatePlayerStatusResponse();

  /**
   * Parcel creator built on ADAPTER, so parcelling goes through protobuf encoding.
   */
  public static final Parcelable.Creator<UpdatePlayerStatusResponse> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * Same value as the Builder's starting err_no.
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

  public UpdatePlayerStatusResponse(ErrNo err_no, String err_tips) {
    this(err_no, err_tips, ByteString.EMPTY);
  }

  public UpdatePlayerStatusResponse(ErrNo err_no, String err_tips, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.err_no = err_no;
    this.err_tips = err_tips;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.err_no = err_no;
    builder.err_tips = err_tips;
    // Unknown fields are copied so that a rebuilt message stays equal to the original.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof UpdatePlayerStatusResponse)) return false;
    UpdatePlayerStatusResponse o = (UpdatePlayerStatusResponse) other;
    // Two replies with the same err_no and err_tips are still unequal if their unknown fields
    // differ.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(err_no, o.err_no)
        && Internal.equals(err_tips, o.err_tips);
  }

  @Override
  public int hashCode() {
    // Cached in the inherited hashCode field; a computed result of 0 looks uncomputed and is
    // recomputed each time. The value is ((u * 37) + e) * 37 + t, with 0 for a null field.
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
    // The replace swaps the first ", " for the class name, so err_no SUCCESS and tips "x" give
    // UpdatePlayerStatusResponse{err_no=SUCCESS, err_tips=x}.
    return builder.replace(0, 2, "UpdatePlayerStatusResponse{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<UpdatePlayerStatusResponse, Builder> {
    public ErrNo err_no;

    public String err_tips;

    public Builder() {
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
    public UpdatePlayerStatusResponse build() {
      return new UpdatePlayerStatusResponse(err_no, err_tips, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_UpdatePlayerStatusResponse extends ProtoAdapter<UpdatePlayerStatusResponse> {
    public ProtoAdapter_UpdatePlayerStatusResponse() {
      super(FieldEncoding.LENGTH_DELIMITED, UpdatePlayerStatusResponse.class);
    }

    @Override
    public int encodedSize(UpdatePlayerStatusResponse value) {
      // Must count exactly the fields and tags that encode writes, plus the unknown-field bytes; a
      // null field adds 0.
      return ErrNo.ADAPTER.encodedSizeWithTag(1, value.err_no)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.err_tips)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, UpdatePlayerStatusResponse value) throws IOException {
      ErrNo.ADAPTER.encodeWithTag(writer, 1, value.err_no);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.err_tips);
      // Unknown fields are written unchanged after the known ones.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public UpdatePlayerStatusResponse decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              builder.err_no(ErrNo.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // An unrecognised ErrNo number is stored as a varint unknown field under tag 1
              // instead of being dropped. err_no keeps its default, and the number is written back
              // on encode.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 2: builder.err_tips(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            // Other tags are skipped and recorded by the reader, then attached after the loop
            // ends.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public UpdatePlayerStatusResponse redact(UpdatePlayerStatusResponse value) {
      Builder builder = value.newBuilder();
      // Redaction keeps both fields and only removes unknown fields.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
