/*
 * Defines an immutable protobuf message for one user's vote entry: user id and name, whether they
 * submitted, an answer state enum, a repeated list of selected option numbers and a time cost.
 * Instances are made either through Builder, which starts every scalar at its declared default, or
 * by ProtoAdapter_UserVoteItem.decode, which fills a Builder from wire bytes. ADAPTER handles
 * encoding, size computation and redaction, and CREATOR reuses it so Android parceling carries the
 * same protobuf bytes. Field numbers that are not recognised, and enum numbers that do not match a
 * VoteAnswerState constant, are kept as unknown fields and written back out on encode.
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

public final class UserVoteItem extends AndroidMessage<UserVoteItem, UserVoteItem.Builder> {
  /**
   * One shared adapter instance serves as the encoder, the decoder and the Parcelable bridge, and
   * is passed to the superclass by every constructor.
   */
  public static final ProtoAdapter<UserVoteItem> ADAPTER = new ProtoAdapter_UserVoteItem();

  public static final Parcelable.Creator<UserVoteItem> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_USER_ID = "";

  public static final String DEFAULT_USER_NAME = "";

  /**
   * These defaults are applied only by the Builder constructor; calling a UserVoteItem constructor
   * directly with nulls leaves those fields null.
   */
  public static final Boolean DEFAULT_HAS_SUBMIT = false;

  public static final VoteAnswerState DEFAULT_ANSWER_STATE = VoteAnswerState.VoteAnswerStateUnknown;

  public static final Integer DEFAULT_TIME_COST = 0;

  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      tag = 1
  )
  public final String user_id;

  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      tag = 2
  )
  public final String user_name;

  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#BOOL",
      tag = 3
  )
  public final Boolean has_submit;

  @WireField(
      adapter = "edu.drariza.vote.VoteAnswerState#ADAPTER",
      tag = 4
  )
  public final VoteAnswerState answer_state;

  /**
   * Repeated field: each option number is written under tag 5, and the constructor makes the list
   * immutable.
   */
  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#INT32",
      label = WireField.Label.REPEATED,
      tag = 5
  )
  public final List<Integer> select_options;

  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#INT32",
      tag = 6
  )
  public final Integer time_cost;

  public UserVoteItem(String user_id, String user_name, Boolean has_submit,
      VoteAnswerState answer_state, List<Integer> select_options, Integer time_cost) {
    // ByteString.EMPTY means the message carries no unknown fields.
    this(user_id, user_name, has_submit, answer_state, select_options, time_cost, ByteString.EMPTY);
  }

  public UserVoteItem(String user_id, String user_name, Boolean has_submit,
      VoteAnswerState answer_state, List<Integer> select_options, Integer time_cost, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.user_id = user_id;
    this.user_name = user_name;
    this.has_submit = has_submit;
    this.answer_state = answer_state;
    // Copies into an unmodifiable list, so later changes to the caller's list, or to a Builder's
    // list, never reach this message.
    this.select_options = Internal.immutableCopyOf("select_options", select_options);
    this.time_cost = time_cost;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.user_id = user_id;
    builder.user_name = user_name;
    builder.has_submit = has_submit;
    builder.answer_state = answer_state;
    // Gives the builder a mutable copy, so adding options to it leaves this message unchanged.
    builder.select_options = Internal.copyOf(select_options);
    builder.time_cost = time_cost;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof UserVoteItem)) return false;
    UserVoteItem o = (UserVoteItem) other;
    // Unknown fields take part in equality, so two items with identical known fields but different
    // preserved unknown bytes are not equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(user_id, o.user_id)
        && Internal.equals(user_name, o.user_name)
        && Internal.equals(has_submit, o.has_submit)
        && Internal.equals(answer_state, o.answer_state)
        && select_options.equals(o.select_options)
        && Internal.equals(time_cost, o.time_cost);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the inherited hashCode field, where 0 means not yet computed; a
    // message whose hash really is 0 recomputes it on every call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (user_id != null ? user_id.hashCode() : 0);
      result = result * 37 + (user_name != null ? user_name.hashCode() : 0);
      result = result * 37 + (has_submit != null ? has_submit.hashCode() : 0);
      result = result * 37 + (answer_state != null ? answer_state.hashCode() : 0);
      // No null check is needed here because the constructor always stores a non-null list.
      result = result * 37 + select_options.hashCode();
      result = result * 37 + (time_cost != null ? time_cost.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (user_id != null) builder.append(", user_id=").append(user_id);
    if (user_name != null) builder.append(", user_name=").append(user_name);
    if (has_submit != null) builder.append(", has_submit=").append(has_submit);
    if (answer_state != null) builder.append(", answer_state=").append(answer_state);
    if (!select_options.isEmpty()) builder.append(", select_options=").append(select_options);
    if (time_cost != null) builder.append(", time_cost=").append(time_cost);
    // Each present field adds a leading ", ", and replacing the first two characters turns that
    // into the prefix; with only time_cost=5 set, ", time_cost=5" becomes
    // "UserVoteItem{time_cost=5}", and with nothing set the empty buffer gives "UserVoteItem{}".
    return builder.replace(0, 2, "UserVoteItem{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<UserVoteItem, Builder> {
    public String user_id;

    public String user_name;

    public Boolean has_submit;

    public VoteAnswerState answer_state;

    public List<Integer> select_options;

    public Integer time_cost;

    /**
     * Starts from the declared defaults, so a decoded message that lacks a field reports the
     * default rather than null.
     */
    public Builder() {
      user_id = DEFAULT_USER_ID;
      user_name = DEFAULT_USER_NAME;
      has_submit = DEFAULT_HAS_SUBMIT;
      answer_state = DEFAULT_ANSWER_STATE;
      time_cost = DEFAULT_TIME_COST;
      select_options = Internal.newMutableList();
    }

    public Builder user_id(String user_id) {
      this.user_id = user_id;
      return this;
    }

    public Builder user_name(String user_name) {
      this.user_name = user_name;
      return this;
    }

    public Builder has_submit(Boolean has_submit) {
      this.has_submit = has_submit;
      return this;
    }

    public Builder answer_state(VoteAnswerState answer_state) {
      this.answer_state = answer_state;
      return this;
    }

    /**
     * The caller's list is kept without a copy after checking it has no null elements; build()
     * makes the immutable copy.
     */
    public Builder select_options(List<Integer> select_options) {
      Internal.checkElementsNotNull(select_options);
      this.select_options = select_options;
      return this;
    }

    public Builder time_cost(Integer time_cost) {
      this.time_cost = time_cost;
      return this;
    }

    @Override
    public UserVoteItem build() {
      // buildUnknownFields collects whatever decode or newBuilder added through
      // addUnknownField(s).
      return new UserVoteItem(user_id, user_name, has_submit, answer_state, select_options, time_cost, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_UserVoteItem extends ProtoAdapter<UserVoteItem> {
    public ProtoAdapter_UserVoteItem() {
      super(FieldEncoding.LENGTH_DELIMITED, UserVoteItem.class);
    }

    @Override
    public int encodedSize(UserVoteItem value) {
      // The total must agree with encode field by field, because an enclosing message's length
      // prefix is derived from it.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.user_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.user_name)
          + ProtoAdapter.BOOL.encodedSizeWithTag(3, value.has_submit)
          + VoteAnswerState.ADAPTER.encodedSizeWithTag(4, value.answer_state)
          + ProtoAdapter.INT32.asRepeated().encodedSizeWithTag(5, value.select_options)
          + ProtoAdapter.INT32.encodedSizeWithTag(6, value.time_cost)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, UserVoteItem value) throws IOException {
      // A null field is skipped by encodeWithTag, and preserved unknown bytes are appended after
      // the known tags.
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.user_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.user_name);
      ProtoAdapter.BOOL.encodeWithTag(writer, 3, value.has_submit);
      VoteAnswerState.ADAPTER.encodeWithTag(writer, 4, value.answer_state);
      ProtoAdapter.INT32.asRepeated().encodeWithTag(writer, 5, value.select_options);
      ProtoAdapter.INT32.encodeWithTag(writer, 6, value.time_cost);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public UserVoteItem decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 once the end of this message's bytes is reached.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.user_id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.user_name(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.has_submit(ProtoAdapter.BOOL.decode(reader)); break;
          case 4: {
            try {
              builder.answer_state(VoteAnswerState.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // An enum number with no matching constant is kept as a VARINT unknown field under
              // tag 4, so re-encoding writes it back; answer_state keeps its default.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          // Each occurrence of tag 5 appends one element to the mutable list created by the
          // Builder constructor.
          case 5: builder.select_options.add(ProtoAdapter.INT32.decode(reader)); break;
          case 6: builder.time_cost(ProtoAdapter.INT32.decode(reader)); break;
          default: {
            // The skipped field is recorded by the reader and returned by
            // endMessageAndGetUnknownFields below.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public UserVoteItem redact(UserVoteItem value) {
      // Only the unknown fields are removed; every declared field is copied unchanged.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
