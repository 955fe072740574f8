/*
 * Carries a server's reply about one user's ballot as an immutable Wire protobuf message: an error
 * code and tip, whether the user has submitted, their ballot record and the room's ballot
 * statistics. Instances come either from the Builder, which starts from success, an empty tip and
 * not submitted, or from the private adapter's decode, which fills a fresh Builder tag by tag. The
 * same adapter sizes, encodes, redacts and, through CREATOR, parcels the message. Unrecognised
 * tags are carried in unknownFields so that re-encoding writes them back out.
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

public final class GetUserBallotDetailResponse extends AndroidMessage<GetUserBallotDetailResponse, GetUserBallotDetailResponse.Builder> {
  /**
   * Single adapter shared by encoding, decoding, redaction and parceling; the WireField
   * annotations below name the per-field adapters it calls.
   */
  public static final ProtoAdapter<GetUserBallotDetailResponse> ADAPTER = new ProtoAdapter_GetUserBallotDetailResponse();

  /**
   * Parcels instances by way of ADAPTER, so Android parceling and wire encoding use one byte
   * format.
   */
  public static final Parcelable.Creator<GetUserBallotDetailResponse> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * These equal the Builder's starting values; the public constructors do not apply them, so a
   * directly constructed message may hold nulls.
   */
  public static final ErrNo DEFAULT_ERR_NO = ErrNo.SUCCESS;

  public static final String DEFAULT_ERR_TIPS = "";

  public static final Boolean DEFAULT_HAS_SUBMITTED = false;

  /**
   * On decode, an enum number this ErrNo does not define is not stored here but kept as an unknown
   * varint under tag 1.
   */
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
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Boolean has_submitted;

  /**
   * Nested messages; either may be null, and then nothing is written for its tag.
   */
  @WireField(
      tag = 4,
      adapter = "edu.drariza.ballot.UserBallotRecord#ADAPTER"
  )
  public final UserBallotRecord user_ballot_record;

  @WireField(
      tag = 5,
      adapter = "edu.drariza.ballot.BallotStatistic#ADAPTER"
  )
  public final BallotStatistic room_ballot_statistic;

  public GetUserBallotDetailResponse(ErrNo err_no, String err_tips, Boolean has_submitted,
      UserBallotRecord user_ballot_record, BallotStatistic room_ballot_statistic) {
    // Starts with no unknown fields.
    this(err_no, err_tips, has_submitted, user_ballot_record, room_ballot_statistic, ByteString.EMPTY);
  }

  public GetUserBallotDetailResponse(ErrNo err_no, String err_tips, Boolean has_submitted,
      UserBallotRecord user_ballot_record, BallotStatistic room_ballot_statistic,
      ByteString unknownFields) {
    // Fields are stored exactly as given, with no null checks or defaults applied.
    super(ADAPTER, unknownFields);
    this.err_no = err_no;
    this.err_tips = err_tips;
    this.has_submitted = has_submitted;
    this.user_ballot_record = user_ballot_record;
    this.room_ballot_statistic = room_ballot_statistic;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.err_no = err_no;
    builder.err_tips = err_tips;
    builder.has_submitted = has_submitted;
    builder.user_ballot_record = user_ballot_record;
    builder.room_ballot_statistic = room_ballot_statistic;
    // Copies unknown fields too, so a message rebuilt without changes equals the original.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof GetUserBallotDetailResponse)) return false;
    GetUserBallotDetailResponse o = (GetUserBallotDetailResponse) other;
    // Unknown fields take part, so two messages with equal known fields but different unrecognised
    // bytes are not equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(err_no, o.err_no)
        && Internal.equals(err_tips, o.err_tips)
        && Internal.equals(has_submitted, o.has_submitted)
        && Internal.equals(user_ballot_record, o.user_ballot_record)
        && Internal.equals(room_ballot_statistic, o.room_ballot_statistic);
  }

  @Override
  public int hashCode() {
    // Caches the result in the inherited hashCode field, where 0 means not yet computed; a hash
    // that truly comes out as 0 is therefore recomputed on each call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // Each step folds in one field with multiplier 37 and counts null as 0; the order of these
      // lines is part of the result.
      result = result * 37 + (err_no != null ? err_no.hashCode() : 0);
      result = result * 37 + (err_tips != null ? err_tips.hashCode() : 0);
      result = result * 37 + (has_submitted != null ? has_submitted.hashCode() : 0);
      result = result * 37 + (user_ballot_record != null ? user_ballot_record.hashCode() : 0);
      result = result * 37 + (room_ballot_statistic != null ? room_ballot_statistic.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (err_no != null) builder.append(", err_no=").append(err_no);
    if (err_tips != null) builder.append(", err_tips=").append(err_tips);
    if (has_submitted != null) builder.append(", has_submitted=").append(has_submitted);
    if (user_ballot_record != null) builder.append(", user_ballot_record=").append(user_ballot_record);
    if (room_ballot_statistic != null) builder.append(", room_ballot_statistic=").append(room_ballot_statistic);
    // Replacing the first two characters turns the leading ", " into the class name; with no field
    // set the builder is empty, replace clamps its end, and the result is
    // GetUserBallotDetailResponse{}.
    return builder.replace(0, 2, "GetUserBallotDetailResponse{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<GetUserBallotDetailResponse, Builder> {
    public ErrNo err_no;

    public String err_tips;

    public Boolean has_submitted;

    public UserBallotRecord user_ballot_record;

    public BallotStatistic room_ballot_statistic;

    /**
     * A decoded reply that lacks tags 1 to 3 therefore reads as success, an empty tip and not
     * submitted, rather than null.
     */
    public Builder() {
      err_no = ErrNo.SUCCESS;
      err_tips = "";
      has_submitted = false;
    }

    public Builder err_no(ErrNo err_no) {
      this.err_no = err_no;
      return this;
    }

    public Builder err_tips(String err_tips) {
      this.err_tips = err_tips;
      return this;
    }

    public Builder has_submitted(Boolean has_submitted) {
      this.has_submitted = has_submitted;
      return this;
    }

    public Builder user_ballot_record(UserBallotRecord user_ballot_record) {
      this.user_ballot_record = user_ballot_record;
      return this;
    }

    public Builder room_ballot_statistic(BallotStatistic room_ballot_statistic) {
      this.room_ballot_statistic = room_ballot_statistic;
      return this;
    }

    @Override
    public GetUserBallotDetailResponse build() {
      // No validation here; any field set to null stays null in the message.
      return new GetUserBallotDetailResponse(err_no, err_tips, has_submitted, user_ballot_record, room_ballot_statistic, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_GetUserBallotDetailResponse extends ProtoAdapter<GetUserBallotDetailResponse> {
    public ProtoAdapter_GetUserBallotDetailResponse() {
      super(FieldEncoding.LENGTH_DELIMITED, GetUserBallotDetailResponse.class);
    }

    @Override
    public int encodedSize(GetUserBallotDetailResponse value) {
      // Must cover the same tags that encode writes; Wire counts a null field as 0 bytes, and
      // unknown fields add their raw byte length.
      return ErrNo.ADAPTER.encodedSizeWithTag(1, value.err_no)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.err_tips)
          + ProtoAdapter.BOOL.encodedSizeWithTag(3, value.has_submitted)
          + UserBallotRecord.ADAPTER.encodedSizeWithTag(4, value.user_ballot_record)
          + BallotStatistic.ADAPTER.encodedSizeWithTag(5, value.room_ballot_statistic)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, GetUserBallotDetailResponse value) throws IOException {
      // Tags go out in ascending order, followed by the unknown bytes unchanged, so fields from a
      // newer schema survive a round trip.
      ErrNo.ADAPTER.encodeWithTag(writer, 1, value.err_no);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.err_tips);
      ProtoAdapter.BOOL.encodeWithTag(writer, 3, value.has_submitted);
      UserBallotRecord.ADAPTER.encodeWithTag(writer, 4, value.user_ballot_record);
      BallotStatistic.ADAPTER.encodeWithTag(writer, 5, value.room_ballot_statistic);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public GetUserBallotDetailResponse decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token must be handed back to endMessageAndGetUnknownFields to close this message and
      // collect the fields skipped inside it.
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of this message; if a tag appears twice, the later value
      // overwrites the earlier one.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              builder.err_no(ErrNo.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // Example: an err_no number ErrNo does not define leaves err_no at its earlier
              // value, SUCCESS if none, and keeps the number as a tag 1 varint that encode writes
              // back out.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 2: builder.err_tips(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.has_submitted(ProtoAdapter.BOOL.decode(reader)); break;
          case 4: builder.user_ballot_record(UserBallotRecord.ADAPTER.decode(reader)); break;
          case 5: builder.room_ballot_statistic(BallotStatistic.ADAPTER.decode(reader)); break;
          default: {
            // Skips the field; its bytes are gathered by endMessageAndGetUnknownFields after the
            // loop.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public GetUserBallotDetailResponse redact(GetUserBallotDetailResponse value) {
      // Keeps the error code, tip and submitted flag as they are, passes each present nested
      // message through its own redact, and drops every unknown field.
      Builder builder = value.newBuilder();
      if (builder.user_ballot_record != null) builder.user_ballot_record = UserBallotRecord.ADAPTER.redact(builder.user_ballot_record);
      if (builder.room_ballot_statistic != null) builder.room_ballot_statistic = BallotStatistic.ADAPTER.redact(builder.room_ballot_statistic);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
