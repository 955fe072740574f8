/*
 * Holds a reply made of an ErrNo status, a text tip and a 64-bit seq_id, and converts it to and
 * from protobuf bytes with Wire. The nested adapter decodes tags 1 to 3 into a Builder, which then
 * builds the immutable reply; encode writes the same tags in order and then any bytes it did not
 * recognise. A decoded reply that lacks a field gets the Builder default (SUCCESS, "" or 0) rather
 * than null. A reply made directly through a constructor may still hold nulls, and each method
 * treats a null as absent.
 */
package edu.drariza.page;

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

public final class GetSeqIdResponse extends AndroidMessage<GetSeqIdResponse, GetSeqIdResponse.Builder> {
  public static final ProtoAdapter<GetSeqIdResponse> ADAPTER = new ProtoAdapter_GetSeqIdResponse();

  private static final long serialVersionUID = 0L;

  public static final ErrNo DEFAULT_ERR_NO = ErrNo.SUCCESS;

  public static final String DEFAULT_ERR_TIPS = "";

  /**
   * Boxed Long, matching the seq_id field's type, which can be null.
   */
  public static final Long DEFAULT_SEQ_ID = 0L;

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
   * Encoded as protobuf int64, so a negative value takes ten bytes on the wire.
   */
  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long seq_id;

  public static final Parcelable.Creator<GetSeqIdResponse> CREATOR = AndroidMessage.newCreator(ADAPTER);

  public GetSeqIdResponse(ErrNo err_no, String err_tips, Long seq_id) {
    this(err_no, err_tips, seq_id, ByteString.EMPTY);
  }

  /**
   * Values are stored as given, nulls included; only the Builder supplies defaults.
   */
  public GetSeqIdResponse(ErrNo err_no, String err_tips, Long seq_id, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.err_no = err_no;
    this.err_tips = err_tips;
    this.seq_id = seq_id;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.err_no = err_no;
    builder.err_tips = err_tips;
    builder.seq_id = seq_id;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof GetSeqIdResponse)) return false;
    GetSeqIdResponse o = (GetSeqIdResponse) other;
    // Internal.equals treats two nulls as equal, so replies built with null fields still compare
    // correctly.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(err_no, o.err_no)
        && Internal.equals(err_tips, o.err_tips)
        && Internal.equals(seq_id, o.seq_id);
  }

  @Override
  public int hashCode() {
    // A cached value of 0 means not computed yet; the fields are combined as result * 37 + next
    // field hash, with 0 for a null field.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (err_no != null ? err_no.hashCode() : 0);
      result = result * 37 + (err_tips != null ? err_tips.hashCode() : 0);
      result = result * 37 + (seq_id != null ? seq_id.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (err_no != null) builder.append(", err_no=").append(err_no);
    if (err_tips != null) builder.append(", err_tips=").append(err_tips);
    if (seq_id != null) builder.append(", seq_id=").append(seq_id);
    // With only seq_id=5 set, the ", " before it is replaced, giving "GetSeqIdResponse{seq_id=5}".
    return builder.replace(0, 2, "GetSeqIdResponse{").append('}').toString();
  }

  private static final class ProtoAdapter_GetSeqIdResponse extends ProtoAdapter<GetSeqIdResponse> {
    public ProtoAdapter_GetSeqIdResponse() {
      super(FieldEncoding.LENGTH_DELIMITED, GetSeqIdResponse.class);
    }

    @Override
    public int encodedSize(GetSeqIdResponse value) {
      // Must match encode term for term; a null field contributes 0 bytes.
      return ErrNo.ADAPTER.encodedSizeWithTag(1, value.err_no)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.err_tips)
          + ProtoAdapter.INT64.encodedSizeWithTag(3, value.seq_id)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, GetSeqIdResponse value) throws IOException {
      ErrNo.ADAPTER.encodeWithTag(writer, 1, value.err_no);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.err_tips);
      // Unrecognised bytes follow the known fields.
      ProtoAdapter.INT64.encodeWithTag(writer, 3, value.seq_id);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public GetSeqIdResponse decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              builder.err_no(ErrNo.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // An unknown ErrNo number is kept as an unknown varint, so re-encoding preserves it
              // while err_no stays SUCCESS.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 2: {
            builder.err_tips(ProtoAdapter.STRING.decode(reader));
            break;
          }
          case 3: {
            // If tag 3 appears more than once, the last value read wins.
            builder.seq_id(ProtoAdapter.INT64.decode(reader));
            break;
          }
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public GetSeqIdResponse redact(GetSeqIdResponse value) {
      // No field needs redacting, so only the unknown bytes are cleared.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<GetSeqIdResponse, Builder> {
    public ErrNo err_no;

    public String err_tips;

    public Long seq_id;

    /**
     * These defaults match the DEFAULT_ constants and fill in any tag the decoded bytes lack.
     */
    public Builder() {
      err_no = ErrNo.SUCCESS;
      err_tips = "";
      seq_id = 0L;
    }

    public Builder err_no(ErrNo err_no) {
      this.err_no = err_no;
      return this;
    }

    public Builder err_tips(String err_tips) {
      this.err_tips = err_tips;
      return this;
    }

    public Builder seq_id(Long seq_id) {
      this.seq_id = seq_id;
      return this;
    }

    @Override
    public GetSeqIdResponse build() {
      // Unknown fields added through the builder are attached to the new reply.
      return new GetSeqIdResponse(err_no, err_tips, seq_id, super.buildUnknownFields());
    }
  }
}
