/*
 * Defines an immutable protobuf message recording a user's answer to one vote: the vote id, an
 * answer state enum and a repeated list of selected option numbers. Builder supplies the defaults
 * and ProtoAdapter_UserVoteRecord turns wire bytes into a Builder and then into a message, keeping
 * any unrecognised tag or enum number as unknown bytes that are written back on encode. CREATOR
 * parcels through the same adapter.
 */
package edu.drariza.vote;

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

public final class UserVoteRecord extends AndroidMessage<UserVoteRecord, UserVoteRecord.Builder> {
  public static final ProtoAdapter<UserVoteRecord> ADAPTER = new ProtoAdapter_UserVoteRecord();

  public static final Parcelable.Creator<UserVoteRecord> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_VOTE_ID = "";

  /**
   * Applied only by the Builder constructor, so a directly constructed record can hold a null
   * state.
   */
  public static final VoteAnswerState DEFAULT_ANSWER_STATE = VoteAnswerState.VoteAnswerStateUnknown;

  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      tag = 1
  )
  public final String vote_id;

  @WireField(
      adapter = "edu.drariza.vote.VoteAnswerState#ADAPTER",
      tag = 2
  )
  public final VoteAnswerState answer_state;

  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#INT32",
      label = WireField.Label.REPEATED,
      tag = 3
  )
  public final List<Integer> select_options;

  /**
   * Convenience constructor for records with no preserved unknown fields.
   */
  public UserVoteRecord(String vote_id, VoteAnswerState answer_state,
      List<Integer> select_options) {
    this(vote_id, answer_state, select_options, ByteString.EMPTY);
  }

  public UserVoteRecord(String vote_id, VoteAnswerState answer_state,
      List<Integer> select_options, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.vote_id = vote_id;
    this.answer_state = answer_state;
    // Copies into an unmodifiable list, so the record cannot change after construction.
    this.select_options = Internal.immutableCopyOf("select_options", select_options);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.vote_id = vote_id;
    builder.answer_state = answer_state;
    // Mutable copy for the builder; edits to it do not affect this record.
    builder.select_options = Internal.copyOf(select_options);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof UserVoteRecord)) return false;
    UserVoteRecord o = (UserVoteRecord) other;
    // Records with equal known fields but different unknown bytes compare unequal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(vote_id, o.vote_id)
        && Internal.equals(answer_state, o.answer_state)
        && select_options.equals(o.select_options);
  }

  @Override
  public int hashCode() {
    // A cached value of 0 counts as not yet computed, so the hash is rebuilt if it really is 0.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (vote_id != null ? vote_id.hashCode() : 0);
      result = result * 37 + (answer_state != null ? answer_state.hashCode() : 0);
      result = result * 37 + select_options.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (vote_id != null) builder.append(", vote_id=").append(vote_id);
    if (answer_state != null) builder.append(", answer_state=").append(answer_state);
    if (!select_options.isEmpty()) builder.append(", select_options=").append(select_options);
    // With only vote_id "v1" present, ", vote_id=v1" becomes "UserVoteRecord{vote_id=v1}".
    return builder.replace(0, 2, "UserVoteRecord{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<UserVoteRecord, Builder> {
    public String vote_id;

    public VoteAnswerState answer_state;

    public List<Integer> select_options;

    /**
     * A decoded record missing tag 1 or tag 2 therefore gets "" or VoteAnswerStateUnknown rather
     * than null.
     */
    public Builder() {
      vote_id = DEFAULT_VOTE_ID;
      answer_state = DEFAULT_ANSWER_STATE;
      select_options = Internal.newMutableList();
    }

    public Builder vote_id(String vote_id) {
      this.vote_id = vote_id;
      return this;
    }

    public Builder answer_state(VoteAnswerState answer_state) {
      this.answer_state = answer_state;
      return this;
    }

    /**
     * Rejects lists containing null but keeps the caller's list itself until build() copies it.
     */
    public Builder select_options(List<Integer> select_options) {
      Internal.checkElementsNotNull(select_options);
      this.select_options = select_options;
      return this;
    }

    @Override
    public UserVoteRecord build() {
      return new UserVoteRecord(vote_id, answer_state, select_options, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_UserVoteRecord extends ProtoAdapter<UserVoteRecord> {
    public ProtoAdapter_UserVoteRecord() {
      super(FieldEncoding.LENGTH_DELIMITED, UserVoteRecord.class);
    }

    @Override
    public int encodedSize(UserVoteRecord value) {
      // Must stay in step with encode, since it sizes the length prefix written around this
      // message.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.vote_id)
          + VoteAnswerState.ADAPTER.encodedSizeWithTag(2, value.answer_state)
          + ProtoAdapter.INT32.asRepeated().encodedSizeWithTag(3, value.select_options)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, UserVoteRecord value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.vote_id);
      VoteAnswerState.ADAPTER.encodeWithTag(writer, 2, value.answer_state);
      ProtoAdapter.INT32.asRepeated().encodeWithTag(writer, 3, value.select_options);
      // Preserved unknown bytes follow the declared tags.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public UserVoteRecord decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.vote_id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: {
            try {
              builder.answer_state(VoteAnswerState.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // An unmatched enum number is kept under tag 2 as a VARINT unknown field, leaving
              // answer_state at its default.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          // Each occurrence of tag 3 adds one option to the list.
          case 3: builder.select_options.add(ProtoAdapter.INT32.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      // Merges the bytes of skipped fields gathered while reading.
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public UserVoteRecord redact(UserVoteRecord value) {
      // Drops only unknown fields; vote_id, answer_state and select_options are kept.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
