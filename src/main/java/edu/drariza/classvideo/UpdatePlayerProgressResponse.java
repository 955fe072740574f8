/*
 * Holds the reply to a player progress update as an immutable Wire protobuf message: an ErrNo code
 * under tag 1 and a tips string under tag 2. Changes go through newBuilder(), which copies both
 * fields and any unknown fields into a mutable Builder, and build() makes a new message from it.
 * The nested adapter turns messages into bytes and back. CREATOR is built on that same adapter, so
 * Android parcelling also goes through the protobuf encoding.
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

public final class UpdatePlayerProgressResponse extends AndroidMessage<UpdatePlayerProgressResponse, UpdatePlayerProgressResponse.Builder> {
  public static final ProtoAdapter<UpdatePlayerProgressResponse> ADAPTER = new ProtoAdapter_UpdatePlayerProgressResponse();

  /**
   * Parcel creator built on ADAPTER, so a parcelled reply is rebuilt by decoding its protobuf
   * bytes.
   */
  public static final Parcelable.Creator<UpdatePlayerProgressResponse> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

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

  public UpdatePlayerProgressResponse(ErrNo err_no, String err_tips) {
    this(err_no, err_tips, ByteString.EMPTY);
  }

  public UpdatePlayerProgressResponse(ErrNo err_no, String err_tips, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.err_no = err_no;
    this.err_tips = err_tips;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.err_no = err_no;
    builder.err_tips = err_tips;
    // Unknown fields come along too, so newBuilder().build() gives a message equal to this one.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof UpdatePlayerProgressResponse)) return false;
    UpdatePlayerProgressResponse o = (UpdatePlayerProgressResponse) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(err_no, o.err_no)
        && Internal.equals(err_tips, o.err_tips);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the inherited hashCode field, and a value of exactly 0 means "not yet
    // computed", so such a hash is recomputed on every call. The value is ((u * 37) + e) * 37 + t,
    // using the hashes of the unknown fields, err_no and err_tips, with 0 for a null field.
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
    // Each field that is present adds a leading ", ", and the replace swaps the first of these for
    // the class name. For example, SUCCESS and "" give
    // UpdatePlayerProgressResponse{err_no=SUCCESS, err_tips=}. If both fields are null the result
    // is UpdatePlayerProgressResponse{}.
    return builder.replace(0, 2, "UpdatePlayerProgressResponse{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<UpdatePlayerProgressResponse, Builder> {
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
    public UpdatePlayerProgressResponse build() {
      return new UpdatePlayerProgressResponse(err_no, err_tips, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_UpdatePlayerProgressResponse extends ProtoAdapter<UpdatePlayerProgressResponse> {
    public ProtoAdapter_UpdatePlayerProgressResponse() {
      super(FieldEncoding.LENGTH_DELIMITED, UpdatePlayerProgressResponse.class);
    }

    @Override
    public int encodedSize(UpdatePlayerProgressResponse value) {
      // Must cover exactly what encode writes, tag for tag, plus the raw unknown-field bytes. A
      // null field adds 0.
      return ErrNo.ADAPTER.encodedSizeWithTag(1, value.err_no)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.err_tips)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, UpdatePlayerProgressResponse value) throws IOException {
      ErrNo.ADAPTER.encodeWithTag(writer, 1, value.err_no);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.err_tips);
      // Unknown fields are written back unchanged after the known ones, so tags this class does
      // not know survive a decode and encode.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public UpdatePlayerProgressResponse decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token must be passed to endMessageAndGetUnknownFields once nextTag returns -1 at the
      // end of this message.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              builder.err_no(ErrNo.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // An enum number with no ErrNo constant is not lost. It is kept as a varint unknown
              // field under tag 1, err_no keeps its SUCCESS default, and re-encoding writes the
              // number back.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 2: builder.err_tips(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            // Unrecognised tags are skipped here, collected by the reader, and attached to the
            // builder after the loop.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public UpdatePlayerProgressResponse redact(UpdatePlayerProgressResponse value) {
      Builder builder = value.newBuilder();
      // Redaction only removes unknown fields; err_no and err_tips are kept as they are.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
