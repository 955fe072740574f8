/*
 * Represents a protobuf message with five fields (an identifier string, a BallotType, a 32-bit
 * count and two 64-bit times) and converts it with the Wire library. The adapter's decode feeds
 * each recognised tag to a Builder and then calls build(), while encode writes tags 1 to 5 in
 * order followed by the raw unknown-field bytes. Messages are immutable; newBuilder() copies all
 * five fields and the unknown bytes so a changed copy can be built. Nothing in the code relates
 * begin_time to end_time, so no ordering between them is checked.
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

public final class BallotFsmData extends AndroidMessage<BallotFsmData, BallotFsmData.Builder> {
  /**
   * Declared ahead of CREATOR because CREATOR captures it during static initialisation; the
   * superclass constructor also receives it for every instance.
   */
  public static final ProtoAdapter<BallotFsmData> ADAPTER = new ProtoAdapter_BallotFsmData();

  public static final Parcelable.Creator<BallotFsmData> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * These defaults duplicate the Builder constructor's starting values; editing one without the
   * other makes them disagree.
   */
  public static final String DEFAULT_BALLOT_ID = "";

  public static final BallotType DEFAULT_BALLOT_TYPE = BallotType.BallotTypeUnknown;

  public static final Integer DEFAULT_OPTION_CNT = 0;

  public static final Long DEFAULT_BEGIN_TIME = 0L;

  public static final Long DEFAULT_END_TIME = 0L;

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

  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#INT32",
      tag = 3
  )
  public final Integer option_cnt;

  /**
   * Tags 4 and 5 share the INT64 adapter, so swapping the tag numbers would still decode without
   * error but would exchange the two times.
   */
  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#INT64",
      tag = 4
  )
  public final Long begin_time;

  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#INT64",
      tag = 5
  )
  public final Long end_time;

  public BallotFsmData(String ballot_id, BallotType ballot_type, Integer option_cnt, Long begin_time, Long end_time) {
    this(ballot_id, ballot_type, option_cnt, begin_time, end_time, ByteString.EMPTY);
  }

  /**
   * Arguments are stored as given with no null check; only the Builder guarantees non-null
   * starting values.
   */
  public BallotFsmData(String ballot_id, BallotType ballot_type, Integer option_cnt, Long begin_time, Long end_time, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.ballot_id = ballot_id;
    this.ballot_type = ballot_type;
    this.option_cnt = option_cnt;
    this.begin_time = begin_time;
    this.end_time = end_time;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.ballot_id = ballot_id;
    builder.ballot_type = ballot_type;
    builder.option_cnt = option_cnt;
    builder.begin_time = begin_time;
    builder.end_time = end_time;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof BallotFsmData)) return false;
    BallotFsmData o = (BallotFsmData) other;
    // Unknown-field bytes are compared first, so equality also depends on any unrecognised tags a
    // message was decoded with.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(ballot_id, o.ballot_id)
        && Internal.equals(ballot_type, o.ballot_type)
        && Internal.equals(option_cnt, o.option_cnt)
        && Internal.equals(begin_time, o.begin_time)
        && Internal.equals(end_time, o.end_time);
  }

  @Override
  public int hashCode() {
    // Reads the cached value inherited from the superclass; 0 means not yet computed, so the fold
    // over unknown bytes and fields runs on first use and again whenever the result itself is 0.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (ballot_id != null ? ballot_id.hashCode() : 0);
      result = result * 37 + (ballot_type != null ? ballot_type.hashCode() : 0);
      result = result * 37 + (option_cnt != null ? option_cnt.hashCode() : 0);
      result = result * 37 + (begin_time != null ? begin_time.hashCode() : 0);
      result = result * 37 + (end_time != null ? end_time.hashCode() : 0);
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
    if (begin_time != null) builder.append(", begin_time=").append(begin_time);
    if (end_time != null) builder.append(", end_time=").append(end_time);
    // Every appended field starts with ", ", which replace(0, 2, ...) turns into the class name.
    // With only begin_time 10 and end_time 20 set, it prints "BallotFsmData{begin_time=10,
    // end_time=20}"; with no fields set, it prints "BallotFsmData{}".
    return builder.replace(0, 2, "BallotFsmData{").append('}').toString();
  }

  private static final class ProtoAdapter_BallotFsmData extends ProtoAdapter<BallotFsmData> {
    public ProtoAdapter_BallotFsmData() {
      super(FieldEncoding.LENGTH_DELIMITED, BallotFsmData.class);
    }

    @Override
    public int encodedSize(BallotFsmData value) {
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.ballot_id)
          + BallotType.ADAPTER.encodedSizeWithTag(2, value.ballot_type)
          + ProtoAdapter.INT32.encodedSizeWithTag(3, value.option_cnt)
          + ProtoAdapter.INT64.encodedSizeWithTag(4, value.begin_time)
          + ProtoAdapter.INT64.encodedSizeWithTag(5, value.end_time)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, BallotFsmData value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.ballot_id);
      BallotType.ADAPTER.encodeWithTag(writer, 2, value.ballot_type);
      ProtoAdapter.INT32.encodeWithTag(writer, 3, value.option_cnt);
      ProtoAdapter.INT64.encodeWithTag(writer, 4, value.begin_time);
      ProtoAdapter.INT64.encodeWithTag(writer, 5, value.end_time);
      // Unknown bytes go last, after the known tags, and are written exactly as they were read.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public BallotFsmData decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // Runs until nextTag returns -1 at the end of this message; a tag seen twice keeps the later
      // value.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.ballot_id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: {
            try {
              // An unrecognised BallotType number raises an exception. It is kept as a varint
              // unknown field under tag 2 so a re-encode keeps it, and ballot_type keeps what it
              // held before.
              builder.ballot_type(BallotType.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 3: builder.option_cnt(ProtoAdapter.INT32.decode(reader)); break;
          case 4: builder.begin_time(ProtoAdapter.INT64.decode(reader)); break;
          case 5: builder.end_time(ProtoAdapter.INT64.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      // Must come after the loop, with the token from beginMessage, to finish this message and
      // collect the skipped fields.
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public BallotFsmData redact(BallotFsmData value) {
      // Known fields survive redaction unchanged; only unknown-field bytes are cleared.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<BallotFsmData, Builder> {
    public String ballot_id;

    public BallotType ballot_type;

    public Integer option_cnt;

    public Long begin_time;

    public Long end_time;

    public Builder() {
      // These defaults make any tag absent from the input decode as an empty string,
      // BallotTypeUnknown or 0 instead of null.
      ballot_id = "";
      ballot_type = BallotType.BallotTypeUnknown;
      option_cnt = 0;
      begin_time = 0L;
      end_time = 0L;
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

    public Builder begin_time(Long begin_time) {
      this.begin_time = begin_time;
      return this;
    }

    public Builder end_time(Long end_time) {
      this.end_time = end_time;
      return this;
    }

    @Override
    public BallotFsmData build() {
      return new BallotFsmData(ballot_id, ballot_type, option_cnt, begin_time, end_time, super.buildUnknownFields());
    }
  }
}
