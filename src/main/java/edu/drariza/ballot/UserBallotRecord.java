/*
 * Holds one user's ballot as an immutable Wire protobuf message: a ballot id (tag 1), a repeated
 * list of int32 selected options (tag 2) and a long submit_ts_ms (tag 3), plus any unknown fields.
 * Builder accumulates values, starting from an empty id, an empty mutable list and 0, and build
 * freezes the list into the message. newBuilder hands back a mutable copy for edits, and ADAPTER
 * and CREATOR share the binary form for wire and Parcel use.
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
import java.util.List;

import okio.ByteString;

public final class UserBallotRecord extends AndroidMessage<UserBallotRecord, UserBallotRecord.Builder> {
  public static final ProtoAdapter<UserBallotRecord> ADAPTER = new ProtoAdapter_UserBallotRecord();

  public static final Parcelable.Creator<UserBallotRecord> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_BALLOT_ID = "";

  /**
   * Builder starts submit_ts_ms here, so a record decoded without tag 3 reads 0, not null.
   */
  public static final Long DEFAULT_SUBMIT_TS_MS = 0L;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String ballot_id;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#INT32",
      label = WireField.Label.REPEATED
  )
  public final List<Integer> select_options;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long submit_ts_ms;

  public UserBallotRecord(String ballot_id, List<Integer> select_options, Long submit_ts_ms) {
    this(ballot_id, select_options, submit_ts_ms, ByteString.EMPTY);
  }

  public UserBallotRecord(String ballot_id, List<Integer> select_options, Long submit_ts_ms, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.ballot_id = ballot_id;
    // The stored list is an immutable copy, so later changes to the builder's or caller's list do
    // not reach the message.
    this.select_options = Internal.immutableCopyOf("select_options", select_options);
    this.submit_ts_ms = submit_ts_ms;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.ballot_id = ballot_id;
    // A mutable copy is given to the builder, so the decoder or caller can add options without
    // touching this record's list.
    builder.select_options = Internal.copyOf(select_options);
    builder.submit_ts_ms = submit_ts_ms;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof UserBallotRecord)) return false;
    UserBallotRecord o = (UserBallotRecord) other;
    // select_options is compared directly without a null guard, because the constructor always
    // stores the list through Internal.immutableCopyOf.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(ballot_id, o.ballot_id)
        && select_options.equals(o.select_options)
        && Internal.equals(submit_ts_ms, o.submit_ts_ms);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (ballot_id != null ? ballot_id.hashCode() : 0);
      // This follows the same ((u*37+a)*37+b)*37+c scheme as the other fields, with the list's own
      // hash standing in for b. A 0 result is recomputed on each call because 0 marks the cache as
      // empty.
      result = result * 37 + select_options.hashCode();
      result = result * 37 + (submit_ts_ms != null ? submit_ts_ms.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (ballot_id != null) builder.append(", ballot_id=").append(ballot_id);
    // An empty list is left out entirely. With ballot_id "b1", no options and submit_ts_ms 5, the
    // output is UserBallotRecord{ballot_id=b1, submit_ts_ms=5}.
    if (!select_options.isEmpty()) builder.append(", select_options=").append(select_options);
    if (submit_ts_ms != null) builder.append(", submit_ts_ms=").append(submit_ts_ms);
    return builder.replace(0, 2, "UserBallotRecord{").append('}').toString();
  }

  private static final class ProtoAdapter_UserBallotRecord extends ProtoAdapter<UserBallotRecord> {
    public ProtoAdapter_UserBallotRecord() {
      super(FieldEncoding.LENGTH_DELIMITED, UserBallotRecord.class);
    }

    @Override
    public int encodedSize(UserBallotRecord value) {
      // The list is sized and written through the repeated form of INT32 so that all elements go
      // out under tag 2. This sum must match what encode writes.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.ballot_id)
          + ProtoAdapter.INT32.asRepeated().encodedSizeWithTag(2, value.select_options)
          + ProtoAdapter.INT64.encodedSizeWithTag(3, value.submit_ts_ms)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, UserBallotRecord value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.ballot_id);
      ProtoAdapter.INT32.asRepeated().encodeWithTag(writer, 2, value.select_options);
      ProtoAdapter.INT64.encodeWithTag(writer, 3, value.submit_ts_ms);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public UserBallotRecord decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.ballot_id(ProtoAdapter.STRING.decode(reader)); break;
          // Each decoded tag-2 value is appended to the builder's list, so options are kept in
          // wire order and repeats are kept.
          case 2: builder.select_options.add(ProtoAdapter.INT32.decode(reader)); break;
          case 3: builder.submit_ts_ms(ProtoAdapter.INT64.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public UserBallotRecord redact(UserBallotRecord value) {
      // There is no nested message to redact, so redaction only drops unknown fields and keeps
      // every declared value.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<UserBallotRecord, Builder> {
    public String ballot_id;

    public List<Integer> select_options;

    public Long submit_ts_ms;

    public Builder() {
      this.ballot_id = UserBallotRecord.DEFAULT_BALLOT_ID;
      this.submit_ts_ms = UserBallotRecord.DEFAULT_SUBMIT_TS_MS;
      // Each builder starts with its own fresh list, so decode can append to it directly.
      this.select_options = Internal.newMutableList();
    }

    public Builder ballot_id(String ballot_id) {
      this.ballot_id = ballot_id;
      return this;
    }

    public Builder select_options(List<Integer> select_options) {
      // Null elements are rejected here. The caller's list itself is kept, not a copy, until build
      // copies it into the message.
      Internal.checkElementsNotNull(select_options);
      this.select_options = select_options;
      return this;
    }

    public Builder submit_ts_ms(Long submit_ts_ms) {
      this.submit_ts_ms = submit_ts_ms;
      return this;
    }

    @Override
    public UserBallotRecord build() {
      return new UserBallotRecord(ballot_id, select_options, submit_ts_ms, super.buildUnknownFields());
    }
  }
}
