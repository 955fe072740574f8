/*
 * Defines the protobuf reply for the same exchange, with an ErrNo enum err_no (tag 1) and a string
 * err_tips (tag 2), using the Wire runtime. A Builder collects values and build() creates the
 * immutable message, while the nested adapter encodes both fields plus any unknown bytes and
 * decodes them back through a Builder. An err_no number that ErrNo does not define is stored as an
 * unknown varint under tag 1, not rejected. equals and hashCode take the unknown bytes into
 * account, and CREATOR parcels the message through the same ADAPTER.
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

public final class UnapplyLinkMicResponse extends AndroidMessage<UnapplyLinkMicResponse, UnapplyLinkMicResponse.Builder> {
  public static final ProtoAdapter<UnapplyLinkMicResponse> ADAPTER = new ProtoAdapter_UnapplyLinkMicResponse();

  public static final Parcelable.Creator<UnapplyLinkMicResponse> CREATOR = AndroidMessage.newCreator(ADAPTER);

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

  /**
   * Creates a reply with no unknown fields; null arguments stay null here, while the Builder would
   * default them to SUCCESS and "".
   */
  public UnapplyLinkMicResponse(ErrNo err_no, String err_tips) {
    this(err_no, err_tips, ByteString.EMPTY);
  }

  public UnapplyLinkMicResponse(ErrNo err_no, String err_tips, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.err_no = err_no;
    this.err_tips = err_tips;
  }

  /**
   * Copies err_no, err_tips and the unknown bytes into the builder, so build() on it without
   * changes gives an equal message.
   */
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
    if (!(other instanceof UnapplyLinkMicResponse)) return false;
    UnapplyLinkMicResponse o = (UnapplyLinkMicResponse) other;
    return Internal.equals(unknownFields(), o.unknownFields())
        && Internal.equals(err_no, o.err_no)
        && Internal.equals(err_tips, o.err_tips);
  }

  @Override
  public int hashCode() {
    // The hash is computed once and cached, with 0 meaning not yet computed, so a hash that comes
    // out as 0 is recomputed each time. With unknown hash u and field hashes e and t, the result
    // is (u*37 + e)*37 + t, and a null field counts as 0.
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
    // Removes the leading ", " of the first appended field; if both fields are null the result is
    // "UnapplyLinkMicResponse{}".
    return builder.replace(0, 2, "UnapplyLinkMicResponse{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<UnapplyLinkMicResponse, Builder> {
    public ErrNo err_no;

    public String err_tips;

    /**
     * Starting from SUCCESS and "" means a decoded reply without tag 1 reports SUCCESS.
     */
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
    public UnapplyLinkMicResponse build() {
      return new UnapplyLinkMicResponse(err_no, err_tips, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_UnapplyLinkMicResponse extends ProtoAdapter<UnapplyLinkMicResponse> {
    public ProtoAdapter_UnapplyLinkMicResponse() {
      super(FieldEncoding.LENGTH_DELIMITED, UnapplyLinkMicResponse.class);
    }

    @Override
    public int encodedSize(UnapplyLinkMicResponse value) {
      // Has to match encode exactly: the enum field, the string field, then the raw unknown bytes.
      return ErrNo.ADAPTER.encodedSizeWithTag(1, value.err_no)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.err_tips)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, UnapplyLinkMicResponse value) throws IOException {
      ErrNo.ADAPTER.encodeWithTag(writer, 1, value.err_no);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.err_tips);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public UnapplyLinkMicResponse decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            // If the wire value has no ErrNo constant, the catch keeps the raw number as an
            // unknown varint under tag 1, so re-encoding still writes it. err_no then keeps its
            // current value, which is SUCCESS unless an earlier tag 1 set it.
            try {
              builder.err_no(ErrNo.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 2: builder.err_tips(ProtoAdapter.STRING.decode(reader)); break;
          // Unrecognised tags are collected by the reader and added back as unknown fields after
          // the loop.
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      // The token from beginMessage marks where this message began; ending with it returns all
      // unknown bytes gathered for this message.
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public UnapplyLinkMicResponse redact(UnapplyLinkMicResponse value) {
      // err_no and err_tips are kept and only unknown bytes are discarded.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
