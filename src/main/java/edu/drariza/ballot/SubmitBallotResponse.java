/*
 * Holds one user's ballot as an immutable Wire protobuf message: a ballot id (tag 1), a repeated
 * list of int32 selected options (tag 2), and a long submit_ts_ms (tag 3). Bytes under tags it
 * does not recognise are kept as unknown fields. Instances come from Builder, which starts from an
 * empty id, an empty list and 0. newBuilder turns an instance back into a Builder for edits.
 * ADAPTER reads and writes the binary form, and CREATOR uses it to pass instances through Android
 * Parcels, so both depend on the tag numbers on the fields.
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

public final class SubmitBallotResponse extends AndroidMessage<SubmitBallotResponse, SubmitBallotResponse.Builder> {
  public static final ProtoAdapter<SubmitBallotResponse> ADAPTER = new ProtoAdapter_SubmitBallotResponse();

  public static final Parcelable.Creator<SubmitBallotResponse> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * Builder starts err_no here, so a decoded reply that lacks tag 1 reads as SUCCESS, not null.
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

  /**
   * This field has no Builder default, so it stays null unless tag 3 is decoded or it is set
   * explicitly.
   */
  @WireField(
      tag = 3,
      adapter = "edu.drariza.ballot.BallotStatistic#ADAPTER"
  )
  public final BallotStatistic ballot_statistic;

  public SubmitBallotResponse(ErrNo err_no, String err_tips, BallotStatistic ballot_statistic) {
    // Convenience form for local construction; the message carries no unknown fields.
    this(err_no, err_tips, ballot_statistic, ByteString.EMPTY);
  }

  public SubmitBallotResponse(ErrNo err_no, String err_tips, BallotStatistic ballot_statistic, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.err_no = err_no;
    this.err_tips = err_tips;
    this.ballot_statistic = ballot_statistic;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.err_no = err_no;
    builder.err_tips = err_tips;
    builder.ballot_statistic = ballot_statistic;
    // Unknown fields are carried over so that a message rebuilt from this builder still re-encodes
    // bytes this code did not recognise.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof SubmitBallotResponse)) return false;
    SubmitBallotResponse o = (SubmitBallotResponse) other;
    // Unknown fields count toward equality, so two replies with the same three values but
    // different unrecognised bytes are not equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(err_no, o.err_no)
        && Internal.equals(err_tips, o.err_tips)
        && Internal.equals(ballot_statistic, o.ballot_statistic);
  }

  @Override
  public int hashCode() {
    // The result is cached in the inherited hashCode field, with 0 meaning not yet computed, so a
    // hash that works out to exactly 0 is recomputed on every call. The value is
    // ((u*37+e)*37+t)*37+s over the unknown-field, err_no, err_tips and ballot_statistic hashes,
    // with a null field counting as 0.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (err_no != null ? err_no.hashCode() : 0);
      result = result * 37 + (err_tips != null ? err_tips.hashCode() : 0);
      result = result * 37 + (ballot_statistic != null ? ballot_statistic.hashCode() : 0);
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
    // Each present field adds a leading ", ", so the first two characters are replaced by the
    // class prefix. With only err_no=SUCCESS set the result is
    // SubmitBallotResponse{err_no=SUCCESS}. With every field null the buffer is empty, replace
    // clamps its end to 0, and the result is SubmitBallotResponse{}.
    return builder.replace(0, 2, "SubmitBallotResponse{").append('}').toString();
  }

  private static final class ProtoAdapter_SubmitBallotResponse extends ProtoAdapter<SubmitBallotResponse> {
    public ProtoAdapter_SubmitBallotResponse() {
      super(FieldEncoding.LENGTH_DELIMITED, SubmitBallotResponse.class);
    }

    @Override
    public int encodedSize(SubmitBallotResponse value) {
      // This must match what encode writes, field for field, plus the raw unknown-field bytes
      // appended at the end.
      return ErrNo.ADAPTER.encodedSizeWithTag(1, value.err_no)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.err_tips)
          + BallotStatistic.ADAPTER.encodedSizeWithTag(3, value.ballot_statistic)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, SubmitBallotResponse value) throws IOException {
      ErrNo.ADAPTER.encodeWithTag(writer, 1, value.err_no);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.err_tips);
      BallotStatistic.ADAPTER.encodeWithTag(writer, 3, value.ballot_statistic);
      // Unknown fields go last, as raw bytes that already include their own tags.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public SubmitBallotResponse decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              builder.err_no(ErrNo.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 2: builder.err_tips(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.ballot_statistic(BallotStatistic.ADAPTER.decode(reader)); break;
          default: {
            // Unrecognised tags are skipped here and collected by endMessageAndGetUnknownFields
            // after the loop.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public SubmitBallotResponse redact(SubmitBallotResponse value) {
      Builder builder = value.newBuilder();
      // Redaction recurses into the nested statistic and drops unknown fields; err_no and err_tips
      // are kept unchanged.
      if (builder.ballot_statistic != null) builder.ballot_statistic = BallotStatistic.ADAPTER.redact(builder.ballot_statistic);
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<SubmitBallotResponse, Builder> {
    public ErrNo err_no;

    public String err_tips;

    public BallotStatistic ballot_statistic;

    public Builder() {
      this.err_no = SubmitBallotResponse.DEFAULT_ERR_NO;
      this.err_tips = SubmitBallotResponse.DEFAULT_ERR_TIPS;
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

    @Override
    public SubmitBallotResponse build() {
      return new SubmitBallotResponse(err_no, err_tips, ballot_statistic, super.buildUnknownFields());
    }
  }
}
