/*
 * Represents a protobuf message with four fields (a string identifier, a BallotType, a 32-bit
 * count and a 64-bit timestamp) and converts it with the Wire library. Decoding fills a Builder
 * tag by tag and finishes with build(); encoding walks the same tags in ascending order and
 * appends any unknown-field bytes last. Instances are immutable, so changes go through
 * newBuilder(), which copies the four fields and the unknown bytes into a fresh Builder.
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

import java.io.IOException;

import okio.ByteString;

public final class Ballot extends AndroidMessage<Ballot, Ballot.Builder> {
  public static final ProtoAdapter<Ballot> ADAPTER = new ProtoAdapter_Ballot();

  /**
   * Lets instances travel through an Android Parcel, using ADAPTER for the bytes.
   */
  public static final Parcelable.Creator<Ballot> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * The four DEFAULT_ constants repeat what the Builder constructor assigns and must stay in
   * agreement with it.
   */
  public static final String DEFAULT_BALLOT_ID = "";

  public static final BallotType DEFAULT_BALLOT_TYPE = BallotType.BallotTypeUnknown;

  public static final Integer DEFAULT_OPTION_CNT = 0;

  public static final Long DEFAULT_BEGIN_BALLOT_TS = 0L;

  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      tag = 1
  )
  public final String ballot_id;

  @WireField(
      adapter = "edu.drariza.ballot.BallotType#ADAPTER",
      tag = 2
  )
  public final BallotType ballot_type;

  /**
   * Written as a plain varint, so a negative count costs ten bytes on the wire instead of at most
   * five.
   */
  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#INT32",
      tag = 3
  )
  public final Integer option_cnt;

  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#INT64",
      tag = 4
  )
  public final Long begin_ballot_ts;

  public Ballot(String ballot_id, BallotType ballot_type, Integer option_cnt, Long begin_ballot_ts) {
    this(ballot_id, ballot_type, option_cnt, begin_ballot_ts, ByteString.EMPTY);
  }

  public Ballot(String ballot_id, BallotType ballot_type, Integer option_cnt, Long begin_ballot_ts, ByteString unknownFields) {
    // No argument is checked, so a caller of this constructor can leave fields null, unlike a
    // Builder, which starts every field at its default.
    super(ADAPTER, unknownFields);
    this.ballot_id = ballot_id;
    this.ballot_type = ballot_type;
    this.option_cnt = option_cnt;
    this.begin_ballot_ts = begin_ballot_ts;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.ballot_id = ballot_id;
    builder.ballot_type = ballot_type;
    builder.option_cnt = option_cnt;
    builder.begin_ballot_ts = begin_ballot_ts;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof Ballot)) return false;
    Ballot o = (Ballot) other;
    // Unknown fields count toward equality: two ballots with the same four values differ if one
    // was decoded from bytes carrying an extra tag.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(ballot_id, o.ballot_id)
        && Internal.equals(ballot_type, o.ballot_type)
        && Internal.equals(option_cnt, o.option_cnt)
        && Internal.equals(begin_ballot_ts, o.begin_ballot_ts);
  }

  @Override
  public int hashCode() {
    // Zero serves as the not-yet-computed marker for the cached hash, so a hash that genuinely
    // comes out 0 is recomputed each time.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (ballot_id != null ? ballot_id.hashCode() : 0);
      result = result * 37 + (ballot_type != null ? ballot_type.hashCode() : 0);
      result = result * 37 + (option_cnt != null ? option_cnt.hashCode() : 0);
      result = result * 37 + (begin_ballot_ts != null ? begin_ballot_ts.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (ballot_id != null) builder.append(", ballot_id=").append(ballot_id);
    if (ballot_type != null) builder.append(", ballot_type=").append(ballot_type);
    if (option_cnt != null) builder.append(", option_cnt=").append(option_cnt);
    if (begin_ballot_ts != null) builder.append(", begin_ballot_ts=").append(begin_ballot_ts);
    // Turns the leading ", " into "Ballot{". For new Ballot("b1", null, 3, 0L) the text is
    // "Ballot{ballot_id=b1, option_cnt=3, begin_ballot_ts=0}", with the null type left out.
    return builder.replace(0, 2, "Ballot{").append('}').toString();
  }

  private static final class ProtoAdapter_Ballot extends ProtoAdapter<Ballot> {
    public ProtoAdapter_Ballot() {
      super(FieldEncoding.LENGTH_DELIMITED, Ballot.class);
    }

    @Override
    public int encodedSize(Ballot value) {
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.ballot_id)
          + BallotType.ADAPTER.encodedSizeWithTag(2, value.ballot_type)
          + ProtoAdapter.INT32.encodedSizeWithTag(3, value.option_cnt)
          + ProtoAdapter.INT64.encodedSizeWithTag(4, value.begin_ballot_ts)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, Ballot value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.ballot_id);
      BallotType.ADAPTER.encodeWithTag(writer, 2, value.ballot_type);
      ProtoAdapter.INT32.encodeWithTag(writer, 3, value.option_cnt);
      ProtoAdapter.INT64.encodeWithTag(writer, 4, value.begin_ballot_ts);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public Ballot decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag yields -1 once this message's bytes are used up; tags may arrive in any order, and
      // a repeated tag overwrites the value set earlier.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.ballot_id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: {
            try {
              // A BallotType number with no matching constant throws. Keeping it as a varint
              // unknown field under tag 2 lets it be written back out, while ballot_type stays at
              // its previous value.
              builder.ballot_type(BallotType.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 3: builder.option_cnt(ProtoAdapter.INT32.decode(reader)); break;
          case 4: builder.begin_ballot_ts(ProtoAdapter.INT64.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      // Has to follow the loop: the token closes the message opened by beginMessage and collects
      // every field skipped by readUnknownField.
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public Ballot redact(Ballot value) {
      Builder builder = value.newBuilder();
      // Redaction here only strips unknown fields; the four known values survive.
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<Ballot, Builder> {
    public String ballot_id;

    public BallotType ballot_type;

    public Integer option_cnt;

    public Long begin_ballot_ts;

    public Builder() {
      // These starting values mean a decoded ballot lacking a tag reads as empty,
      // BallotTypeUnknown or 0 rather than null.
      ballot_id = "";
      ballot_type = BallotType.BallotTypeUnknown;
      option_cnt = 0;
      begin_ballot_ts = 0L;
    }

    public Builder ballot_id(String ballot_id) {
      this.ballot_id = ballot_id;
      return this;
    }

    public Builder ballot_type(BallotType ballot_type) {
      this.ballot_type = ballot_type;
      return this;
    }

    public Builder option_cnt(Integer option_cnt) {
      this.option_cnt = option_cnt;
      return this;
    }

    public Builder begin_ballot_ts(Long begin_ballot_ts) {
      this.begin_ballot_ts = begin_ballot_ts;
      return this;
    }

    @Override
    public Ballot build() {
      // Combines the current field values with the unknown fields gathered so far, including those
      // copied in by newBuilder().
      return new Ballot(ballot_id, ballot_type, option_cnt, begin_ballot_ts, super.buildUnknownFields());
    }
  }
}
