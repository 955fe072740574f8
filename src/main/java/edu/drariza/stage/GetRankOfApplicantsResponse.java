/*
 * Carries a reply with an error code, an error text, a rank and a fetch interval, and converts it
 * to and from protobuf bytes and Android parcels. The nested adapter reads tags 1 to 4 into a
 * Builder and builds an immutable instance. The Builder's constructor fills in default values
 * first. Encoding writes the same four tags in order, then appends any unknown-field bytes kept
 * from decoding. newBuilder and build move values between the immutable and mutable forms. equals
 * and hashCode cover the four fields plus the unknown fields.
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

public final class GetRankOfApplicantsResponse extends AndroidMessage<GetRankOfApplicantsResponse, GetRankOfApplicantsResponse.Builder> {
  public static final ProtoAdapter<GetRankOfApplicantsResponse> ADAPTER = new ProtoAdapter_GetRankOfApplicantsResponse();

  /**
   * Parcelling goes through ADAPTER, so reading from a Parcel decodes protobuf bytes with the same
   * rules as decode below.
   */
  public static final Parcelable.Creator<GetRankOfApplicantsResponse> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final ErrNo DEFAULT_ERR_NO = ErrNo.SUCCESS;

  public static final String DEFAULT_ERR_TIPS = "";

  public static final Integer DEFAULT_RANK = 0;

  public static final Integer DEFAULT_FETCH_INTERVAL = 0;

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

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer fetch_interval;

  /**
   * Builds an instance with no unknown fields; unlike Builder, this applies no defaults, so null
   * arguments stay null.
   */
  public GetRankOfApplicantsResponse(ErrNo err_no, String err_tips, Integer rank,
      Integer fetch_interval) {
    this(err_no, err_tips, rank, fetch_interval, ByteString.EMPTY);
  }

  public GetRankOfApplicantsResponse(ErrNo err_no, String err_tips, Integer rank,
      Integer fetch_interval, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.err_no = err_no;
    this.err_tips = err_tips;
    this.rank = rank;
    this.fetch_interval = fetch_interval;
  }

  /**
   * Copies the fields and the unknown-field bytes, so building the returned Builder unchanged
   * yields an instance equal to this one.
   */
  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.err_no = err_no;
    builder.err_tips = err_tips;
    builder.rank = rank;
    builder.fetch_interval = fetch_interval;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  /**
   * Unknown fields take part, so two replies with equal fields still differ if only one kept extra
   * bytes from decoding.
   */
  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof GetRankOfApplicantsResponse)) return false;
    GetRankOfApplicantsResponse o = (GetRankOfApplicantsResponse) other;
    return Internal.equals(unknownFields(), o.unknownFields())
        && Internal.equals(err_no, o.err_no)
        && Internal.equals(err_tips, o.err_tips)
        && Internal.equals(rank, o.rank)
        && Internal.equals(fetch_interval, o.fetch_interval);
  }

  /**
   * Caches the result in the inherited hashCode field, with 0 meaning not yet computed; a hash
   * that really works out to 0 is recomputed on every call.
   */
  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (err_no != null ? err_no.hashCode() : 0);
      result = result * 37 + (err_tips != null ? err_tips.hashCode() : 0);
      result = result * 37 + (rank != null ? rank.hashCode() : 0);
      result = result * 37 + (fetch_interval != null ? fetch_interval.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  /**
   * Each non-null field adds a ", name=value" part, and the first two characters are then swapped
   * for the class prefix. With err_no SUCCESS, rank 3 and the others null, ", err_no=SUCCESS,
   * rank=3" becomes "GetRankOfApplicantsResponse{err_no=SUCCESS, rank=3}". With all fields null,
   * the empty buffer becomes "GetRankOfApplicantsResponse{}".
   */
  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (err_no != null) builder.append(", err_no=").append(err_no);
    if (err_tips != null) builder.append(", err_tips=").append(err_tips);
    if (rank != null) builder.append(", rank=").append(rank);
    if (fetch_interval != null) builder.append(", fetch_interval=").append(fetch_interval);
    return builder.replace(0, 2, "GetRankOfApplicantsResponse{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<GetRankOfApplicantsResponse, Builder> {
    public ErrNo err_no;

    public String err_tips;

    public Integer rank;

    public Integer fetch_interval;

    /**
     * Starts from the DEFAULT_ values, so a decoded message missing a tag gets SUCCESS, an empty
     * string or 0 rather than null.
     */
    public Builder() {
      err_no = ErrNo.SUCCESS;
      err_tips = "";
      rank = 0;
      fetch_interval = 0;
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

    public Builder fetch_interval(Integer fetch_interval) {
      this.fetch_interval = fetch_interval;
      return this;
    }

    @Override
    public GetRankOfApplicantsResponse build() {
      return new GetRankOfApplicantsResponse(err_no, err_tips, rank, fetch_interval, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_GetRankOfApplicantsResponse extends ProtoAdapter<GetRankOfApplicantsResponse> {
    public ProtoAdapter_GetRankOfApplicantsResponse() {
      super(FieldEncoding.LENGTH_DELIMITED, GetRankOfApplicantsResponse.class);
    }

    /**
     * Must agree byte for byte with encode, which writes the same four tags and then the unknown
     * fields.
     */
    @Override
    public int encodedSize(GetRankOfApplicantsResponse value) {
      return ErrNo.ADAPTER.encodedSizeWithTag(1, value.err_no)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.err_tips)
          + ProtoAdapter.INT32.encodedSizeWithTag(3, value.rank)
          + ProtoAdapter.INT32.encodedSizeWithTag(4, value.fetch_interval)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, GetRankOfApplicantsResponse value) throws IOException {
      ErrNo.ADAPTER.encodeWithTag(writer, 1, value.err_no);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.err_tips);
      ProtoAdapter.INT32.encodeWithTag(writer, 3, value.rank);
      ProtoAdapter.INT32.encodeWithTag(writer, 4, value.fetch_interval);
      writer.writeBytes(value.unknownFields());
    }

    /**
     * Tags may arrive in any order; if a tag repeats, the later value overwrites the earlier one
     * in the builder.
     */
    @Override
    public GetRankOfApplicantsResponse decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            // An err_no number with no matching ErrNo constant is kept as a varint unknown field
            // under tag 1. It survives re-encoding, while err_no stays at its SUCCESS default.
            try {
              builder.err_no(ErrNo.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 2: builder.err_tips(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.rank(ProtoAdapter.INT32.decode(reader)); break;
          case 4: builder.fetch_interval(ProtoAdapter.INT32.decode(reader)); break;
          // Unrecognised tags are read past here; their bytes come back from
          // endMessageAndGetUnknownFields below and are attached to the result.
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    /**
     * Only the unknown-field bytes are dropped; all four declared fields are copied as they are.
     */
    @Override
    public GetRankOfApplicantsResponse redact(GetRankOfApplicantsResponse value) {
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
