/*
 * Holds the reply to a ballot-detail lookup and converts it to and from protobuf bytes and Android
 * Parcels. It carries an error code, an error text, a nested BallotStatistic and a begin
 * timestamp. Instances are immutable, and changes go through Builder, which newBuilder() fills
 * with every field plus the unknown-field bytes so data read off the wire is not lost. ADAPTER
 * does all byte encoding and decoding, and CREATOR relies on it, so a field change must be
 * mirrored in the constructor, adapter, Builder, equals, hashCode and toString together.
 */
package edu.drariza.ballot;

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

public final class GetBallotDetailResponse extends AndroidMessage<GetBallotDetailResponse, GetBallotDetailResponse.Builder> {
  /**
   * ADAPTER must be initialised before CREATOR because newCreator receives it, and static fields
   * initialise in textual order.
   */
  public static final ProtoAdapter<GetBallotDetailResponse> ADAPTER = new ProtoAdapter_GetBallotDetailResponse();

  public static final Parcelable.Creator<GetBallotDetailResponse> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * These defaults match what Builder() starts with; the public constructors do not apply them, so
   * a directly constructed message can hold nulls.
   */
  public static final ErrNo DEFAULT_ERR_NO = ErrNo.SUCCESS;

  public static final String DEFAULT_ERR_TIPS = "";

  public static final Long DEFAULT_BEGIN_BALLOT_TS = 0L;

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
      adapter = "edu.drariza.ballot.BallotStatistic#ADAPTER"
  )
  public final BallotStatistic ballot_statistic;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long begin_ballot_ts;

  public GetBallotDetailResponse(ErrNo err_no, String err_tips, BallotStatistic ballot_statistic,
      Long begin_ballot_ts) {
    // Starts with no unknown fields, which suits messages made locally rather than decoded.
    this(err_no, err_tips, ballot_statistic, begin_ballot_ts, ByteString.EMPTY);
  }

  public GetBallotDetailResponse(ErrNo err_no, String err_tips, BallotStatistic ballot_statistic,
      Long begin_ballot_ts, ByteString unknownFields) {
    // unknownFields holds raw bytes for tags this class does not recognise; encode writes them
    // back out.
    super(ADAPTER, unknownFields);
    this.err_no = err_no;
    this.err_tips = err_tips;
    this.ballot_statistic = ballot_statistic;
    this.begin_ballot_ts = begin_ballot_ts;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.err_no = err_no;
    builder.err_tips = err_tips;
    builder.ballot_statistic = ballot_statistic;
    builder.begin_ballot_ts = begin_ballot_ts;
    // Copying the unknown fields keeps unrecognised data through a read, modify and build cycle.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof GetBallotDetailResponse)) return false;
    GetBallotDetailResponse o = (GetBallotDetailResponse) other;
    // Two messages with equal known fields but different unrecognised bytes compare unequal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(err_no, o.err_no)
        && Internal.equals(err_tips, o.err_tips)
        && Internal.equals(ballot_statistic, o.ballot_statistic)
        && Internal.equals(begin_ballot_ts, o.begin_ballot_ts);
  }

  @Override
  public int hashCode() {
    // The result is cached in the inherited hashCode field, where 0 means not yet computed, so a
    // message whose hash really is 0 is recomputed on each call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (err_no != null ? err_no.hashCode() : 0);
      result = result * 37 + (err_tips != null ? err_tips.hashCode() : 0);
      result = result * 37 + (ballot_statistic != null ? ballot_statistic.hashCode() : 0);
      result = result * 37 + (begin_ballot_ts != null ? begin_ballot_ts.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (err_no != null) builder.append(", err_no=").append(err_no);
    if (err_tips != null) builder.append(", err_tips=").append(err_tips);
    if (ballot_statistic != null) builder.append(", ballot_statistic=").append(ballot_statistic);
    if (begin_ballot_ts != null) builder.append(", begin_ballot_ts=").append(begin_ballot_ts);
    // Each present field adds a leading ", ", and replace swaps those first two characters for the
    // prefix; with every field null the builder is empty, replace clamps, and the result is
    // "GetBallotDetailResponse{}".
    return builder.replace(0, 2, "GetBallotDetailResponse{").append('}').toString();
  }

  private static final class ProtoAdapter_GetBallotDetailResponse extends ProtoAdapter<GetBallotDetailResponse> {
    public ProtoAdapter_GetBallotDetailResponse() {
      super(FieldEncoding.LENGTH_DELIMITED, GetBallotDetailResponse.class);
    }

    @Override
    public int encodedSize(GetBallotDetailResponse value) {
      // This total must match exactly what encode writes, or the length prefix of an enclosing
      // message is wrong; a null field contributes 0 bytes.
      return ErrNo.ADAPTER.encodedSizeWithTag(1, value.err_no)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.err_tips)
          + BallotStatistic.ADAPTER.encodedSizeWithTag(3, value.ballot_statistic)
          + ProtoAdapter.INT64.encodedSizeWithTag(4, value.begin_ballot_ts)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, GetBallotDetailResponse value) throws IOException {
      ErrNo.ADAPTER.encodeWithTag(writer, 1, value.err_no);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.err_tips);
      BallotStatistic.ADAPTER.encodeWithTag(writer, 3, value.ballot_statistic);
      ProtoAdapter.INT64.encodeWithTag(writer, 4, value.begin_ballot_ts);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public GetBallotDetailResponse decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              // An err_no number with no matching ErrNo constant throws here, and the catch keeps
              // the raw number as an unknown varint on tag 1 so it survives re-encoding while
              // err_no stays at SUCCESS.
              builder.err_no(ErrNo.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          // If a tag repeats, the later value overwrites the earlier one, because the setter just
          // assigns.
          case 2: builder.err_tips(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.ballot_statistic(BallotStatistic.ADAPTER.decode(reader)); break;
          case 4: builder.begin_ballot_ts(ProtoAdapter.INT64.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      // Bytes of unrecognised tags skipped in the loop are gathered here and attached to the
      // result.
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      // Fields absent from the input keep the Builder defaults, so empty input yields err_no
      // SUCCESS, err_tips "", begin_ballot_ts 0 and a null ballot_statistic.
      return builder.build();
    }

    @Override
    public GetBallotDetailResponse redact(GetBallotDetailResponse value) {
      Builder builder = value.newBuilder();
      // Redaction of the nested statistic is left to its own adapter, and this message's other
      // fields are kept as they are.
      if (builder.ballot_statistic != null) builder.ballot_statistic = BallotStatistic.ADAPTER.redact(builder.ballot_statistic);
      // Unknown fields are dropped because their contents cannot be inspected for redaction.
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<GetBallotDetailResponse, Builder> {
    public ErrNo err_no;

    public String err_tips;

    public BallotStatistic ballot_statistic;

    public Long begin_ballot_ts;

    public Builder() {
      // Every field except ballot_statistic starts at its DEFAULT_ value.
      err_no = ErrNo.SUCCESS;
      err_tips = "";
      begin_ballot_ts = 0L;
    }

    public Builder err_no(ErrNo err_no) {
      this.err_no = err_no;
      return this;
    }

    public Builder err_tips(String err_tips) {
      this.err_tips = err_tips;
      return this;
    }

    public Builder ballot_statistic(BallotStatistic ballot_statistic) {
      this.ballot_statistic = ballot_statistic;
      return this;
    }

    public Builder begin_ballot_ts(Long begin_ballot_ts) {
      this.begin_ballot_ts = begin_ballot_ts;
      return this;
    }

    @Override
    public GetBallotDetailResponse build() {
      // No null or range checks happen here; unknown fields added through addUnknownField or
      // addUnknownFields are gathered by buildUnknownFields.
      return new GetBallotDetailResponse(err_no, err_tips, ballot_statistic, begin_ballot_ts, super.buildUnknownFields());
    }
  }
}
