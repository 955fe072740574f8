/*
 * Carries one vote's results as an immutable protobuf message: its id, a submit count, a correct
 * rate held as a string, per-option integer counts, per-user vote items, and two 64-bit times.
 * Callers fill a Builder and call build(), which copies both lists into unmodifiable ones.
 * newBuilder() reverses this so a message can be edited into a new one. The nested adapter writes
 * tags 1 to 7 in order followed by retained unknown bytes. Decoding starts from a fresh Builder,
 * so any scalar tag missing from the input keeps the Builder's starting value instead of becoming
 * null.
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

public final class VoteStatistic extends AndroidMessage<VoteStatistic, VoteStatistic.Builder> {
  public static final ProtoAdapter<VoteStatistic> ADAPTER = new ProtoAdapter_VoteStatistic();

  private static final long serialVersionUID = 0L;

  public static final Integer DEFAULT_SUBMIT_CNT = 0;

  public static final Long DEFAULT_BEGIN_TIME = 0L;

  public static final String DEFAULT_VOTE_ID = "";

  public static final String DEFAULT_RIGHT_PERCENT = "";

  public static final Long DEFAULT_END_TIME = 0L;

  /**
   * CREATOR reads ADAPTER during static initialization, so ADAPTER has to remain declared above
   * it.
   */
  public static final Parcelable.Creator<VoteStatistic> CREATOR = AndroidMessage.newCreator(ADAPTER);

  /**
   * 投票ID
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String vote_id;

  /**
   * 投票选择次数
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer submit_cnt;

  /**
   * 正确率
   */
  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String right_percent;

  /**
   * Repeated 32-bit integers under tag 4; encode writes them through the repeated INT32 adapter
   * and decode appends one value for each tag 4 it meets, so wire order is kept.
   */
  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#INT32",
      label = WireField.Label.REPEATED
  )
  public final List<Integer> option_cnt_list;

  /**
   * 投票详情
   */
  @WireField(
      tag = 5,
      adapter = "edu.drariza.vote.UserVoteItem#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<UserVoteItem> user_vote_item_list;

  /**
   * 64-bit value under tag 6; the Builder starts it at 0L, matching DEFAULT_BEGIN_TIME.
   */
  @WireField(
      tag = 6,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long begin_time;

  /**
   * 64-bit value under tag 7; the Builder starts it at 0L, matching DEFAULT_END_TIME.
   */
  @WireField(
      tag = 7,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long end_time;

  public VoteStatistic(String vote_id, Integer submit_cnt, String right_percent,
      List<Integer> option_cnt_list, List<UserVoteItem> user_vote_item_list, Long begin_time,
      Long end_time) {
    this(vote_id, submit_cnt, right_percent, option_cnt_list, user_vote_item_list, begin_time, end_time, ByteString.EMPTY);
  }

  public VoteStatistic(String vote_id, Integer submit_cnt, String right_percent,
      List<Integer> option_cnt_list, List<UserVoteItem> user_vote_item_list, Long begin_time,
      Long end_time, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.vote_id = vote_id;
    this.submit_cnt = submit_cnt;
    this.right_percent = right_percent;
    // Both lists become unmodifiable copies and a null list is rejected, so the equals, hashCode
    // and toString methods below can call list methods without null checks.
    this.option_cnt_list = Internal.immutableCopyOf("option_cnt_list", option_cnt_list);
    this.user_vote_item_list = Internal.immutableCopyOf("user_vote_item_list", user_vote_item_list);
    this.begin_time = begin_time;
    this.end_time = end_time;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.vote_id = vote_id;
    builder.submit_cnt = submit_cnt;
    builder.right_percent = right_percent;
    builder.option_cnt_list = Internal.copyOf(option_cnt_list);
    builder.user_vote_item_list = Internal.copyOf(user_vote_item_list);
    builder.begin_time = begin_time;
    builder.end_time = end_time;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof VoteStatistic)) return false;
    VoteStatistic o = (VoteStatistic) other;
    // Unknown fields take part in equality, so two messages with the same known fields but
    // different retained unknown bytes are not equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(vote_id, o.vote_id)
        && Internal.equals(submit_cnt, o.submit_cnt)
        && Internal.equals(right_percent, o.right_percent)
        && option_cnt_list.equals(o.option_cnt_list)
        && user_vote_item_list.equals(o.user_vote_item_list)
        && Internal.equals(begin_time, o.begin_time)
        && Internal.equals(end_time, o.end_time);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (vote_id != null ? vote_id.hashCode() : 0);
      // A null field adds 0, and Integer 0 also hashes to 0, so submit_cnt null and submit_cnt 0
      // produce the same step here; equals still tells them apart.
      result = result * 37 + (submit_cnt != null ? submit_cnt.hashCode() : 0);
      result = result * 37 + (right_percent != null ? right_percent.hashCode() : 0);
      result = result * 37 + option_cnt_list.hashCode();
      result = result * 37 + user_vote_item_list.hashCode();
      result = result * 37 + (begin_time != null ? begin_time.hashCode() : 0);
      result = result * 37 + (end_time != null ? end_time.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (vote_id != null) builder.append(", vote_id=").append(vote_id);
    if (submit_cnt != null) builder.append(", submit_cnt=").append(submit_cnt);
    if (right_percent != null) builder.append(", right_percent=").append(right_percent);
    if (!option_cnt_list.isEmpty()) builder.append(", option_cnt_list=").append(option_cnt_list);
    if (!user_vote_item_list.isEmpty()) builder.append(", user_vote_item_list=").append(user_vote_item_list);
    if (begin_time != null) builder.append(", begin_time=").append(begin_time);
    if (end_time != null) builder.append(", end_time=").append(end_time);
    // Scalars are printed only when non-null and lists only when non-empty; for example only
    // submit_cnt 3 set, with null strings and times, gives ", submit_cnt=3", which the replace
    // turns into "VoteStatistic{submit_cnt=3}".
    return builder.replace(0, 2, "VoteStatistic{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<VoteStatistic, Builder> {
    public String vote_id;

    public Integer submit_cnt;

    public String right_percent;

    public List<Integer> option_cnt_list;

    public List<UserVoteItem> user_vote_item_list;

    public Long begin_time;

    public Long end_time;

    /**
     * These starting values match the DEFAULT_ constants above, and decode builds on them, so a
     * decoded message lacking tag 2 reports submit_cnt 0 rather than null.
     */
    public Builder() {
      vote_id = "";
      submit_cnt = 0;
      right_percent = "";
      option_cnt_list = Internal.newMutableList();
      user_vote_item_list = Internal.newMutableList();
      begin_time = 0L;
      end_time = 0L;
    }

    /**
     * 投票ID
     */
    public Builder vote_id(String vote_id) {
      this.vote_id = vote_id;
      return this;
    }

    /**
     * 投票选择次数
     */
    public Builder submit_cnt(Integer submit_cnt) {
      this.submit_cnt = submit_cnt;
      return this;
    }

    /**
     * 正确率
     */
    public Builder right_percent(String right_percent) {
      this.right_percent = right_percent;
      return this;
    }

    /**
     * Null elements are refused, but the list is held by reference until build() makes its copy.
     */
    public Builder option_cnt_list(List<Integer> option_cnt_list) {
      Internal.checkElementsNotNull(option_cnt_list);
      this.option_cnt_list = option_cnt_list;
      return this;
    }

    /**
     * 投票详情
     */
    public Builder user_vote_item_list(List<UserVoteItem> user_vote_item_list) {
      Internal.checkElementsNotNull(user_vote_item_list);
      this.user_vote_item_list = user_vote_item_list;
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
    public VoteStatistic build() {
      return new VoteStatistic(vote_id, submit_cnt, right_percent, option_cnt_list, user_vote_item_list, begin_time, end_time, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_VoteStatistic extends ProtoAdapter<VoteStatistic> {
    public ProtoAdapter_VoteStatistic() {
      super(FieldEncoding.LENGTH_DELIMITED, VoteStatistic.class);
    }

    @Override
    public int encodedSize(VoteStatistic value) {
      // Must add up to exactly the bytes encode writes below: each tagged field, each repeated
      // element with its tag, and the raw unknown bytes, since the result can be used as the
      // length prefix when this message is nested.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.vote_id)
          + ProtoAdapter.INT32.encodedSizeWithTag(2, value.submit_cnt)
          + ProtoAdapter.STRING.encodedSizeWithTag(3, value.right_percent)
          + ProtoAdapter.INT32.asRepeated().encodedSizeWithTag(4, value.option_cnt_list)
          + UserVoteItem.ADAPTER.asRepeated().encodedSizeWithTag(5, value.user_vote_item_list)
          + ProtoAdapter.INT64.encodedSizeWithTag(6, value.begin_time)
          + ProtoAdapter.INT64.encodedSizeWithTag(7, value.end_time)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, VoteStatistic value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.vote_id);
      ProtoAdapter.INT32.encodeWithTag(writer, 2, value.submit_cnt);
      ProtoAdapter.STRING.encodeWithTag(writer, 3, value.right_percent);
      ProtoAdapter.INT32.asRepeated().encodeWithTag(writer, 4, value.option_cnt_list);
      UserVoteItem.ADAPTER.asRepeated().encodeWithTag(writer, 5, value.user_vote_item_list);
      ProtoAdapter.INT64.encodeWithTag(writer, 6, value.begin_time);
      ProtoAdapter.INT64.encodeWithTag(writer, 7, value.end_time);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public VoteStatistic decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // Tags may arrive in any order and may repeat; a repeated scalar tag overwrites the earlier
      // value, while list tags add another element.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.vote_id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.submit_cnt(ProtoAdapter.INT32.decode(reader)); break;
          case 3: builder.right_percent(ProtoAdapter.STRING.decode(reader)); break;
          case 4: builder.option_cnt_list.add(ProtoAdapter.INT32.decode(reader)); break;
          // Each tag 5 entry is decoded as one nested user vote item and added to the end of the
          // list.
          case 5: builder.user_vote_item_list.add(UserVoteItem.ADAPTER.decode(reader)); break;
          case 6: builder.begin_time(ProtoAdapter.INT64.decode(reader)); break;
          case 7: builder.end_time(ProtoAdapter.INT64.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      // The token from beginMessage closes this same message level and returns the raw bytes of
      // every tag the switch skipped, which then go back out on encode.
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public VoteStatistic redact(VoteStatistic value) {
      Builder builder = value.newBuilder();
      // Only the nested user vote items are redacted through their adapter; ids, counts, the rate,
      // option counts and times pass through unchanged, and unknown fields are cleared.
      Internal.redactElements(builder.user_vote_item_list, UserVoteItem.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
