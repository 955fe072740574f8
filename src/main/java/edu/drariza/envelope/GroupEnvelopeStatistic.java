/*
 * Holds a group's two string identifiers, three 64-bit counters and a repeated list of
 * EnvelopeRankItem entries as an immutable protobuf message, with conversions to and from bytes,
 * Android parcels and a string. The Builder collects values, including a mutable list. build()
 * hands them to the constructor, which stores an immutable copy of that list. The private adapter
 * decodes by filling a new Builder one tag at a time. List entries are sized, encoded, decoded and
 * redacted through EnvelopeRankItem.ADAPTER. Unknown tags are kept as raw bytes and written after
 * the known fields.
 */
package edu.drariza.envelope;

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

public final class GroupEnvelopeStatistic extends AndroidMessage<GroupEnvelopeStatistic, GroupEnvelopeStatistic.Builder> {
  public static final ProtoAdapter<GroupEnvelopeStatistic> ADAPTER = new ProtoAdapter_GroupEnvelopeStatistic();

  public static final Parcelable.Creator<GroupEnvelopeStatistic> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * The Builder starts both strings as empty and the counters at 0, so a decoded message has
   * non-null values for absent scalar fields; only the public constructors can leave a scalar
   * null.
   */
  public static final String DEFAULT_GROUP_ID = "";

  public static final String DEFAULT_GROUP_NAME = "";

  public static final Long DEFAULT_TOTAL_RECEIVE_CNT = 0L;

  public static final Long DEFAULT_ONLINE_CNT = 0L;

  public static final Long DEFAULT_RECEIVE_PERCENT = 0L;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String group_id;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String group_name;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long total_receive_cnt;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long online_cnt;

  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long receive_percent;

  /**
   * As a repeated field, each element is written as its own tag-6 entry, and decoding appends one
   * element per entry found.
   */
  @WireField(
      tag = 6,
      adapter = "edu.drariza.envelope.EnvelopeRankItem#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<EnvelopeRankItem> rank_list;

  public GroupEnvelopeStatistic(String group_id, String group_name, Long total_receive_cnt,
      Long online_cnt, Long receive_percent, List<EnvelopeRankItem> rank_list) {
    this(group_id, group_name, total_receive_cnt, online_cnt, receive_percent, rank_list, ByteString.EMPTY);
  }

  public GroupEnvelopeStatistic(String group_id, String group_name, Long total_receive_cnt,
      Long online_cnt, Long receive_percent, List<EnvelopeRankItem> rank_list, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.group_id = group_id;
    this.group_name = group_name;
    this.total_receive_cnt = total_receive_cnt;
    this.online_cnt = online_cnt;
    this.receive_percent = receive_percent;
    // Unlike the scalar fields, rank_list is a stored copy that is not null after construction,
    // which is why equals, hashCode and toString use it without a null check.
    this.rank_list = Internal.immutableCopyOf("rank_list", rank_list);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.group_id = group_id;
    builder.group_name = group_name;
    builder.total_receive_cnt = total_receive_cnt;
    builder.online_cnt = online_cnt;
    builder.receive_percent = receive_percent;
    // The builder gets its own mutable copy, so adding to builder.rank_list does not change this
    // message's list.
    builder.rank_list = Internal.copyOf(rank_list);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof GroupEnvelopeStatistic)) return false;
    GroupEnvelopeStatistic o = (GroupEnvelopeStatistic) other;
    // List equality is positional, so the same entries in a different order make two messages
    // unequal, and differing unknown bytes also make them unequal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(group_id, o.group_id)
        && Internal.equals(group_name, o.group_name)
        && Internal.equals(total_receive_cnt, o.total_receive_cnt)
        && Internal.equals(online_cnt, o.online_cnt)
        && Internal.equals(receive_percent, o.receive_percent)
        && rank_list.equals(o.rank_list);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the inherited hashCode field with 0 meaning not yet computed; a hash
    // that truly equals 0 is recomputed on each call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (group_id != null ? group_id.hashCode() : 0);
      result = result * 37 + (group_name != null ? group_name.hashCode() : 0);
      result = result * 37 + (total_receive_cnt != null ? total_receive_cnt.hashCode() : 0);
      result = result * 37 + (online_cnt != null ? online_cnt.hashCode() : 0);
      result = result * 37 + (receive_percent != null ? receive_percent.hashCode() : 0);
      // The list hash depends on element order and on each entry's own hashCode.
      result = result * 37 + rank_list.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (group_id != null) builder.append(", group_id=").append(group_id);
    if (group_name != null) builder.append(", group_name=").append(group_name);
    if (total_receive_cnt != null) builder.append(", total_receive_cnt=").append(total_receive_cnt);
    if (online_cnt != null) builder.append(", online_cnt=").append(online_cnt);
    if (receive_percent != null) builder.append(", receive_percent=").append(receive_percent);
    if (!rank_list.isEmpty()) builder.append(", rank_list=").append(rank_list);
    // Each present field adds a leading ", " that replace swaps for the prefix: with only group_id
    // "g1" set, ", group_id=g1" becomes "GroupEnvelopeStatistic{group_id=g1}". An empty list is
    // left out just as null scalars are.
    return builder.replace(0, 2, "GroupEnvelopeStatistic{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<GroupEnvelopeStatistic, Builder> {
    public String group_id;

    public String group_name;

    public Long total_receive_cnt;

    public Long online_cnt;

    public Long receive_percent;

    public List<EnvelopeRankItem> rank_list;

    public Builder() {
      group_id = DEFAULT_GROUP_ID;
      group_name = DEFAULT_GROUP_NAME;
      total_receive_cnt = DEFAULT_TOTAL_RECEIVE_CNT;
      online_cnt = DEFAULT_ONLINE_CNT;
      receive_percent = DEFAULT_RECEIVE_PERCENT;
      // Decode appends straight into this list, so it has to be mutable; the constructor's copy is
      // what keeps the built message from changing.
      rank_list = Internal.newMutableList();
    }

    public Builder group_id(String group_id) {
      this.group_id = group_id;
      return this;
    }

    public Builder group_name(String group_name) {
      this.group_name = group_name;
      return this;
    }

    public Builder total_receive_cnt(Long total_receive_cnt) {
      this.total_receive_cnt = total_receive_cnt;
      return this;
    }

    public Builder online_cnt(Long online_cnt) {
      this.online_cnt = online_cnt;
      return this;
    }

    public Builder receive_percent(Long receive_percent) {
      this.receive_percent = receive_percent;
      return this;
    }

    public Builder rank_list(List<EnvelopeRankItem> rank_list) {
      // The list is checked for null elements and then kept by reference, so changes the caller
      // makes to it before build() still reach the built message.
      Internal.checkElementsNotNull(rank_list);
      this.rank_list = rank_list;
      return this;
    }

    @Override
    public GroupEnvelopeStatistic build() {
      // The constructor copies the current list, so later changes to this builder do not reach the
      // message returned here.
      return new GroupEnvelopeStatistic(group_id, group_name, total_receive_cnt, online_cnt, receive_percent, rank_list, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_GroupEnvelopeStatistic extends ProtoAdapter<GroupEnvelopeStatistic> {
    public ProtoAdapter_GroupEnvelopeStatistic() {
      super(FieldEncoding.LENGTH_DELIMITED, GroupEnvelopeStatistic.class);
    }

    @Override
    public int encodedSize(GroupEnvelopeStatistic value) {
      // The repeated adapter counts one tagged entry per element, matching what encode writes; an
      // empty list adds nothing, as do null scalars.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.group_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.group_name)
          + ProtoAdapter.INT64.encodedSizeWithTag(3, value.total_receive_cnt)
          + ProtoAdapter.INT64.encodedSizeWithTag(4, value.online_cnt)
          + ProtoAdapter.INT64.encodedSizeWithTag(5, value.receive_percent)
          + EnvelopeRankItem.ADAPTER.asRepeated().encodedSizeWithTag(6, value.rank_list)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, GroupEnvelopeStatistic value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.group_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.group_name);
      ProtoAdapter.INT64.encodeWithTag(writer, 3, value.total_receive_cnt);
      ProtoAdapter.INT64.encodeWithTag(writer, 4, value.online_cnt);
      ProtoAdapter.INT64.encodeWithTag(writer, 5, value.receive_percent);
      EnvelopeRankItem.ADAPTER.asRepeated().encodeWithTag(writer, 6, value.rank_list);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public GroupEnvelopeStatistic decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of this message; a repeated scalar tag keeps its last value,
      // while repeated tag 6 accumulates.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.group_id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.group_name(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.total_receive_cnt(ProtoAdapter.INT64.decode(reader)); break;
          case 4: builder.online_cnt(ProtoAdapter.INT64.decode(reader)); break;
          case 5: builder.receive_percent(ProtoAdapter.INT64.decode(reader)); break;
          // Entries are appended directly to the builder's list, bypassing rank_list(List) and its
          // null-element check.
          case 6: builder.rank_list.add(EnvelopeRankItem.ADAPTER.decode(reader)); break;
          default: {
            // Unrecognised tags are read past and recorded, then gathered by
            // endMessageAndGetUnknownFields below.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public GroupEnvelopeStatistic redact(GroupEnvelopeStatistic value) {
      Builder builder = value.newBuilder();
      // Each list entry is replaced in place by EnvelopeRankItem.ADAPTER's redacted form, so the
      // entry type's redaction rules apply inside this message; the scalar fields are kept as they
      // are.
      Internal.redactElements(builder.rank_list, EnvelopeRankItem.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
