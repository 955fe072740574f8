/*
 * Holds an immutable protobuf message that pairs a vote id (tag 1) with a repeated list of
 * per-group statistics (tag 2), and can also travel as an Android Parcelable through CREATOR.
 * Values are gathered in the mutable Builder, and build() freezes them into a message;
 * newBuilder() turns a message back into a Builder holding its own list copy. The nested adapter
 * sizes and writes fields in tag order and then appends any unknown fields kept from decoding. On
 * read it accepts tags in any order and keeps unrecognized ones, so they survive a re-encode.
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

public final class VoteGroupStatistic extends AndroidMessage<VoteGroupStatistic, VoteGroupStatistic.Builder> {
  public static final ProtoAdapter<VoteGroupStatistic> ADAPTER = new ProtoAdapter_VoteGroupStatistic();

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_VOTE_ID = "";

  /**
   * Static fields initialize in textual order, so ADAPTER must stay declared above this line;
   * moving CREATOR first would hand newCreator a null adapter.
   */
  public static final Parcelable.Creator<VoteGroupStatistic> CREATOR = AndroidMessage.newCreator(ADAPTER);

  /**
   * 投票 id
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String vote_id;

  /**
   * 该投票各分组统计信息
   */
  @WireField(
      tag = 2,
      adapter = "edu.drariza.vote.GroupStatistic#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<GroupStatistic> group_statistic_list;

  public VoteGroupStatistic(String vote_id, List<GroupStatistic> group_statistic_list) {
    this(vote_id, group_statistic_list, ByteString.EMPTY);
  }

  public VoteGroupStatistic(String vote_id, List<GroupStatistic> group_statistic_list, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.vote_id = vote_id;
    // The incoming list is turned into an unmodifiable copy, so later edits to a Builder's list
    // cannot reach a built message; a null list is rejected here rather than stored.
    this.group_statistic_list = Internal.immutableCopyOf("group_statistic_list", group_statistic_list);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.vote_id = vote_id;
    // The builder gets its own mutable copy, so adding to builder.group_statistic_list never
    // alters this message's list.
    builder.group_statistic_list = Internal.copyOf(group_statistic_list);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof VoteGroupStatistic)) return false;
    VoteGroupStatistic o = (VoteGroupStatistic) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(vote_id, o.vote_id)
        && group_statistic_list.equals(o.group_statistic_list);
  }

  @Override
  public int hashCode() {
    // The result is cached in the inherited hashCode field, where 0 means not yet computed. Each
    // step multiplies by 37 and adds the next part: unknown fields, then vote_id (0 when null),
    // then the list.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (vote_id != null ? vote_id.hashCode() : 0);
      result = result * 37 + group_statistic_list.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (vote_id != null) builder.append(", vote_id=").append(vote_id);
    if (!group_statistic_list.isEmpty()) builder.append(", group_statistic_list=").append(group_statistic_list);
    // Each present field was appended with a leading ", ", and replacing the first two characters
    // swaps that separator for the class name; for example vote_id "a" with an empty list gives
    // "VoteGroupStatistic{vote_id=a}".
    return builder.replace(0, 2, "VoteGroupStatistic{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<VoteGroupStatistic, Builder> {
    public String vote_id;

    public List<GroupStatistic> group_statistic_list;

    /**
     * Starting with an empty mutable list lets decode append elements one at a time without
     * calling the setter.
     */
    public Builder() {
      vote_id = "";
      group_statistic_list = Internal.newMutableList();
    }

    /**
     * 投票 id
     */
    public Builder vote_id(String vote_id) {
      this.vote_id = vote_id;
      return this;
    }

    /**
     * 该投票各分组统计信息
     */
    public Builder group_statistic_list(List<GroupStatistic> group_statistic_list) {
      // Null elements are refused, but the caller's list is kept by reference until build() copies
      // it, so changing it before build() changes the result.
      Internal.checkElementsNotNull(group_statistic_list);
      this.group_statistic_list = group_statistic_list;
      return this;
    }

    @Override
    public VoteGroupStatistic build() {
      return new VoteGroupStatistic(vote_id, group_statistic_list, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_VoteGroupStatistic extends ProtoAdapter<VoteGroupStatistic> {
    public ProtoAdapter_VoteGroupStatistic() {
      super(FieldEncoding.LENGTH_DELIMITED, VoteGroupStatistic.class);
    }

    @Override
    public int encodedSize(VoteGroupStatistic value) {
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.vote_id)
          + GroupStatistic.ADAPTER.asRepeated().encodedSizeWithTag(2, value.group_statistic_list)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, VoteGroupStatistic value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.vote_id);
      GroupStatistic.ADAPTER.asRepeated().encodeWithTag(writer, 2, value.group_statistic_list);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public VoteGroupStatistic decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 once the bytes of this message are used up, which ends the loop.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.vote_id(ProtoAdapter.STRING.decode(reader)); break;
          // Every tag 2 entry appends one group, so the list keeps the order in which the groups
          // appear on the wire.
          case 2: builder.group_statistic_list.add(GroupStatistic.ADAPTER.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public VoteGroupStatistic redact(VoteGroupStatistic value) {
      Builder builder = value.newBuilder();
      // Each nested group is redacted through its own adapter and unknown fields are dropped, but
      // vote_id passes through unchanged.
      Internal.redactElements(builder.group_statistic_list, GroupStatistic.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
