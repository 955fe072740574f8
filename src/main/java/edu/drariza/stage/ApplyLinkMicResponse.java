/*
 * Defines an immutable protobuf reply to a link-mic application: an ErrNo result code, an error
 * tip string and an int32 rank, under tags 1 to 3. Builder defaults these to ErrNo.SUCCESS, an
 * empty string and 0, so a decoded reply that lacks a tag reports that default.
 * ProtoAdapter_ApplyLinkMicResponse sizes, writes and reads the fields in tag order. An err_no
 * number with no matching ErrNo constant is kept as an unknown varint field instead of failing the
 * decode.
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

public final class ApplyLinkMicResponse extends AndroidMessage<ApplyLinkMicResponse, ApplyLinkMicResponse.Builder> {
  public static final ProtoAdapter<ApplyLinkMicResponse> ADAPTER = new ProtoAdapter_ApplyLinkMicResponse();

  public static final Parcelable.Creator<ApplyLinkMicResponse> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * Builder starts from this value, so a decoded reply with no tag 1 reads as SUCCESS.
   */
  public static final ErrNo DEFAULT_ERR_NO = ErrNo.SUCCESS;

  public static final String DEFAULT_ERR_TIPS = "";

  /**
   * rank is a boxed Integer, so it can be null when set through the constructor; only Builder
   * supplies 0.
   */
  public static final Integer DEFAULT_RANK = 0;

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

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer rank;

  public ApplyLinkMicResponse(ErrNo err_no, String err_tips, Integer rank) {
    this(err_no, err_tips, rank, ByteString.EMPTY);
  }

  public ApplyLinkMicResponse(ErrNo err_no, String err_tips, Integer rank, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.err_no = err_no;
    this.err_tips = err_tips;
    this.rank = rank;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.err_no = err_no;
    builder.err_tips = err_tips;
    builder.rank = rank;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof ApplyLinkMicResponse)) return false;
    ApplyLinkMicResponse o = (ApplyLinkMicResponse) other;
    // Unknown fields take part in equality, so a reply holding an unrecognized err_no number
    // differs from one without it.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(err_no, o.err_no)
        && Internal.equals(err_tips, o.err_tips)
        && Internal.equals(rank, o.rank);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the inherited field, and 0 marks it as not yet computed.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (err_no != null ? err_no.hashCode() : 0);
      result = result * 37 + (err_tips != null ? err_tips.hashCode() : 0);
      result = result * 37 + (rank != null ? rank.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (err_no != null) builder.append(", err_no=").append(err_no);
    if (err_tips != null) builder.append(", err_tips=").append(err_tips);
    if (rank != null) builder.append(", rank=").append(rank);
    // With err_no null, err_tips "" and rank 3, the result is "ApplyLinkMicResponse{err_tips=,
    // rank=3}". An empty tip is still printed because only null is skipped.
    return builder.replace(0, 2, "ApplyLinkMicResponse{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<ApplyLinkMicResponse, Builder> {
    public ErrNo err_no;

    public String err_tips;

    public Integer rank;

    /**
     * These defaults mean decode never leaves a field null; only the constructors can create null
     * fields.
     */
    public Builder() {
      err_no = DEFAULT_ERR_NO;
      err_tips = DEFAULT_ERR_TIPS;
      rank = DEFAULT_RANK;
    }

    public Builder err_no(ErrNo err_no) {
      this.err_no = err_no;
      return this;
    }

    public Builder err_tips(String err_tips) {
      this.err_tips = err_tips;
      return this;
    }

    public Builder rank(Integer rank) {
      this.rank = rank;
      return this;
    }

    @Override
    public ApplyLinkMicResponse build() {
      return new ApplyLinkMicResponse(err_no, err_tips, rank, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_ApplyLinkMicResponse extends ProtoAdapter<ApplyLinkMicResponse> {
    public ProtoAdapter_ApplyLinkMicResponse() {
      super(FieldEncoding.LENGTH_DELIMITED, ApplyLinkMicResponse.class);
    }

    @Override
    public int encodedSize(ApplyLinkMicResponse value) {
      // Must match what encode writes byte for byte; a null field adds 0 here and is skipped
      // there.
      return ErrNo.ADAPTER.encodedSizeWithTag(1, value.err_no)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.err_tips)
          + ProtoAdapter.INT32.encodedSizeWithTag(3, value.rank)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, ApplyLinkMicResponse value) throws IOException {
      ErrNo.ADAPTER.encodeWithTag(writer, 1, value.err_no);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.err_tips);
      ProtoAdapter.INT32.encodeWithTag(writer, 3, value.rank);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public ApplyLinkMicResponse decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            // An enum number that ErrNo does not define throws EnumConstantNotFoundException. The
            // raw number e.value is then stored as an unknown varint under tag 1, so it is
            // re-encoded unchanged. err_no keeps its prior value, which is SUCCESS unless an
            // earlier tag 1 set it.
            try {
              builder.err_no(ErrNo.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 2: builder.err_tips(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.rank(ProtoAdapter.INT32.decode(reader)); break;
          default: {
            // Other unrecognized tags are buffered by the reader and returned by
            // endMessageAndGetUnknownFields below.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public ApplyLinkMicResponse redact(ApplyLinkMicResponse value) {
      // None of the fields is a nested message, so redaction only drops unknown fields, including
      // any unrecognized err_no kept by decode.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
