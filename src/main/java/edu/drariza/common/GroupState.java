/*
 * Holds an immutable snapshot of a group: a sequence id, five optional nested messages and a
 * repeated list of user entries. It converts that snapshot to and from the protobuf wire format
 * and Android parcels. ADAPTER's decode fills a Builder tag by tag and then calls build. encode
 * and encodedSize walk the fields in tag order 1 to 7 and then append any retained unknown bytes.
 * newBuilder copies an instance back into a Builder, and redact uses that to clear unknown fields
 * and redact each nested message. All fields are final, which is why hashCode can cache its
 * result.
 */
package edu.drariza.common;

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

public final class GroupState extends AndroidMessage<GroupState, GroupState.Builder> {
  /**
   * Must be assigned before CREATOR, which reads it during static initialization; if the two lines
   * were swapped, newCreator would receive null.
   */
  public static final ProtoAdapter<GroupState> ADAPTER = new ProtoAdapter_GroupState();

  /**
   * Lets instances travel in Android parcels by writing and reading them through ADAPTER.
   */
  public static final Parcelable.Creator<GroupState> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * The Builder starts seq_id at this value, so a decoded message without tag 1 reports 0 rather
   * than null. The public constructor can still store null.
   */
  public static final Long DEFAULT_SEQ_ID = 0L;

  /**
   * Each tag number here must agree with the matching case in ProtoAdapter_GroupState, since both
   * describe the same wire layout.
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long seq_id;

  @WireField(
      tag = 2,
      adapter = "edu.drariza.common.GroupBasicInfo#ADAPTER"
  )
  public final GroupBasicInfo group_basic_info;

  /**
   * Repeated field: each tag-3 record on the wire becomes one list element in order, and an empty
   * list encodes to nothing.
   */
  @WireField(
      tag = 3,
      adapter = "edu.drariza.common.GroupUserInfo#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<GroupUserInfo> user_info_list;

  @WireField(
      tag = 4,
      adapter = "edu.drariza.common.GroupAuthInfo#ADAPTER"
  )
  public final GroupAuthInfo group_auth_info;

  @WireField(
      tag = 5,
      adapter = "edu.drariza.common.GroupStatisticInfo#ADAPTER"
  )
  public final GroupStatisticInfo group_statistic_info;

  @WireField(
      tag = 6,
      adapter = "edu.drariza.common.GroupInteractInfo#ADAPTER"
  )
  public final GroupInteractInfo group_interact_info;

  @WireField(
      tag = 7,
      adapter = "edu.drariza.common.GroupGestureInfo#ADAPTER"
  )
  public final GroupGestureInfo group_gesture_info;

  /**
   * Convenience form that starts with no unknown fields.
   */
  public GroupState(Long seq_id, GroupBasicInfo group_basic_info,
      List<GroupUserInfo> user_info_list, GroupAuthInfo group_auth_info,
      GroupStatisticInfo group_statistic_info, GroupInteractInfo group_interact_info,
      GroupGestureInfo group_gesture_info) {
    this(seq_id, group_basic_info, user_info_list, group_auth_info, group_statistic_info, group_interact_info, group_gesture_info, ByteString.EMPTY);
  }

  public GroupState(Long seq_id, GroupBasicInfo group_basic_info,
      List<GroupUserInfo> user_info_list, GroupAuthInfo group_auth_info,
      GroupStatisticInfo group_statistic_info, GroupInteractInfo group_interact_info,
      GroupGestureInfo group_gesture_info, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.seq_id = seq_id;
    this.group_basic_info = group_basic_info;
    // Stores an immutable copy, so later changes to the caller's or a Builder's list do not show
    // through; Wire's helper rejects a null list or a null element here.
    this.user_info_list = Internal.immutableCopyOf("user_info_list", user_info_list);
    this.group_auth_info = group_auth_info;
    this.group_statistic_info = group_statistic_info;
    this.group_interact_info = group_interact_info;
    this.group_gesture_info = group_gesture_info;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.seq_id = seq_id;
    builder.group_basic_info = group_basic_info;
    // The instance list is immutable, so the Builder gets a mutable copy it can add to or redact
    // in place.
    builder.user_info_list = Internal.copyOf(user_info_list);
    builder.group_auth_info = group_auth_info;
    builder.group_statistic_info = group_statistic_info;
    builder.group_interact_info = group_interact_info;
    builder.group_gesture_info = group_gesture_info;
    // Carries the unknown bytes over, so a round trip through the Builder keeps fields this class
    // does not recognise.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof GroupState)) return false;
    GroupState o = (GroupState) other;
    // Unknown fields take part in equality, so two instances with equal known fields but different
    // retained unknown bytes are unequal; Internal.equals treats two nulls as equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(seq_id, o.seq_id)
        && Internal.equals(group_basic_info, o.group_basic_info)
        && user_info_list.equals(o.user_info_list)
        && Internal.equals(group_auth_info, o.group_auth_info)
        && Internal.equals(group_statistic_info, o.group_statistic_info)
        && Internal.equals(group_interact_info, o.group_interact_info)
        && Internal.equals(group_gesture_info, o.group_gesture_info);
  }

  @Override
  public int hashCode() {
    // hashCode is a cache field in the base message, and 0 means not yet computed. A hash that
    // really comes out as 0 is therefore recomputed on every call, which costs time but gives the
    // same answer.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // Each step multiplies by 37 and adds the next field's hash, or 0 for null. For example,
      // with an unknown-field hash of 0 and seq_id 5, this line gives 5 and the null basic info
      // gives 185. An empty list hashes to 1, so the next line gives 6846.
      result = result * 37 + (seq_id != null ? seq_id.hashCode() : 0);
      result = result * 37 + (group_basic_info != null ? group_basic_info.hashCode() : 0);
      result = result * 37 + user_info_list.hashCode();
      result = result * 37 + (group_auth_info != null ? group_auth_info.hashCode() : 0);
      result = result * 37 + (group_statistic_info != null ? group_statistic_info.hashCode() : 0);
      result = result * 37 + (group_interact_info != null ? group_interact_info.hashCode() : 0);
      result = result * 37 + (group_gesture_info != null ? group_gesture_info.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // Each present field is written with a leading ", "; null fields and an empty list are left
    // out.
    if (seq_id != null) builder.append(", seq_id=").append(seq_id);
    if (group_basic_info != null) builder.append(", group_basic_info=").append(group_basic_info);
    if (!user_info_list.isEmpty()) builder.append(", user_info_list=").append(user_info_list);
    if (group_auth_info != null) builder.append(", group_auth_info=").append(group_auth_info);
    if (group_statistic_info != null) builder.append(", group_statistic_info=").append(group_statistic_info);
    if (group_interact_info != null) builder.append(", group_interact_info=").append(group_interact_info);
    if (group_gesture_info != null) builder.append(", group_gesture_info=").append(group_gesture_info);
    // Swaps the first ", " for the type name. With nothing set, the buffer is empty, replace
    // clamps the range, and the result is GroupState{}.
    return builder.replace(0, 2, "GroupState{").append('}').toString();
  }

  /**
   * encode, encodedSize and decode each list the tags by hand and must stay in step. encodedSize
   * must equal the bytes encode writes, because it is used to size the length prefix when this
   * message is nested.
   */
  private static final class ProtoAdapter_GroupState extends ProtoAdapter<GroupState> {
    public ProtoAdapter_GroupState() {
      // LENGTH_DELIMITED means a GroupState nested in another message is written as a
      // length-prefixed block of bytes.
      super(FieldEncoding.LENGTH_DELIMITED, GroupState.class);
    }

    @Override
    public int encodedSize(GroupState value) {
      // Null singular fields and an empty list each add 0; the unknown bytes are counted at their
      // stored size.
      return ProtoAdapter.INT64.encodedSizeWithTag(1, value.seq_id)
          + GroupBasicInfo.ADAPTER.encodedSizeWithTag(2, value.group_basic_info)
          + GroupUserInfo.ADAPTER.asRepeated().encodedSizeWithTag(3, value.user_info_list)
          + GroupAuthInfo.ADAPTER.encodedSizeWithTag(4, value.group_auth_info)
          + GroupStatisticInfo.ADAPTER.encodedSizeWithTag(5, value.group_statistic_info)
          + GroupInteractInfo.ADAPTER.encodedSizeWithTag(6, value.group_interact_info)
          + GroupGestureInfo.ADAPTER.encodedSizeWithTag(7, value.group_gesture_info)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, GroupState value) throws IOException {
      // Null fields are skipped, so only set fields reach the wire. Unknown bytes are appended
      // last, so re-encoding places them after all known fields.
      ProtoAdapter.INT64.encodeWithTag(writer, 1, value.seq_id);
      GroupBasicInfo.ADAPTER.encodeWithTag(writer, 2, value.group_basic_info);
      GroupUserInfo.ADAPTER.asRepeated().encodeWithTag(writer, 3, value.user_info_list);
      GroupAuthInfo.ADAPTER.encodeWithTag(writer, 4, value.group_auth_info);
      GroupStatisticInfo.ADAPTER.encodeWithTag(writer, 5, value.group_statistic_info);
      GroupInteractInfo.ADAPTER.encodeWithTag(writer, 6, value.group_interact_info);
      GroupGestureInfo.ADAPTER.encodeWithTag(writer, 7, value.group_gesture_info);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public GroupState decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token must be handed to endMessageAndGetUnknownFields after the loop to close this
      // message's bounds and collect its unknown bytes.
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of this message, not at the end of the whole stream.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // For singular fields, a later occurrence of the same tag replaces the earlier value
          // through the setter.
          case 1: builder.seq_id(ProtoAdapter.INT64.decode(reader)); break;
          case 2: builder.group_basic_info(GroupBasicInfo.ADAPTER.decode(reader)); break;
          // Appends straight to the builder's list, so three tag-3 records yield a three-element
          // list in wire order.
          case 3: builder.user_info_list.add(GroupUserInfo.ADAPTER.decode(reader)); break;
          case 4: builder.group_auth_info(GroupAuthInfo.ADAPTER.decode(reader)); break;
          case 5: builder.group_statistic_info(GroupStatisticInfo.ADAPTER.decode(reader)); break;
          case 6: builder.group_interact_info(GroupInteractInfo.ADAPTER.decode(reader)); break;
          case 7: builder.group_gesture_info(GroupGestureInfo.ADAPTER.decode(reader)); break;
          default: {
            // Unrecognised tags are kept by the reader and handed back as bytes at the end of the
            // message, not dropped.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      // Fields missing from the input keep the Builder defaults: seq_id 0, null nested messages
      // and an empty list.
      return builder.build();
    }

    @Override
    public GroupState redact(GroupState value) {
      // Works on a copy, so the input instance is left unchanged.
      Builder builder = value.newBuilder();
      // Each set nested message is replaced by its own redacted form; seq_id is kept as it is.
      if (builder.group_basic_info != null) builder.group_basic_info = GroupBasicInfo.ADAPTER.redact(builder.group_basic_info);
      // Replaces each list element in place, which works because newBuilder gave the Builder a
      // mutable list.
      Internal.redactElements(builder.user_info_list, GroupUserInfo.ADAPTER);
      if (builder.group_auth_info != null) builder.group_auth_info = GroupAuthInfo.ADAPTER.redact(builder.group_auth_info);
      if (builder.group_statistic_info != null) builder.group_statistic_info = GroupStatisticInfo.ADAPTER.redact(builder.group_statistic_info);
      if (builder.group_interact_info != null) builder.group_interact_info = GroupInteractInfo.ADAPTER.redact(builder.group_interact_info);
      if (builder.group_gesture_info != null) builder.group_gesture_info = GroupGestureInfo.ADAPTER.redact(builder.group_gesture_info);
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  /**
   * Public fields can be set directly or through the chained setters. build copies them into a new
   * GroupState, so one Builder can produce several instances.
   */
  public static final class Builder extends Message.Builder<GroupState, Builder> {
    public Long seq_id;

    public GroupBasicInfo group_basic_info;

    public List<GroupUserInfo> user_info_list;

    public GroupAuthInfo group_auth_info;

    public GroupStatisticInfo group_statistic_info;

    public GroupInteractInfo group_interact_info;

    public GroupGestureInfo group_gesture_info;

    public Builder() {
      seq_id = DEFAULT_SEQ_ID;
      // Starts with an empty mutable list so decode can add to it without a setter call.
      user_info_list = Internal.newMutableList();
    }

    public Builder seq_id(Long seq_id) {
      this.seq_id = seq_id;
      return this;
    }

    public Builder group_basic_info(GroupBasicInfo group_basic_info) {
      this.group_basic_info = group_basic_info;
      return this;
    }

    public Builder user_info_list(List<GroupUserInfo> user_info_list) {
      // Rejects null elements early; the list is not copied until build.
      Internal.checkElementsNotNull(user_info_list);
      this.user_info_list = user_info_list;
      return this;
    }

    public Builder group_auth_info(GroupAuthInfo group_auth_info) {
      this.group_auth_info = group_auth_info;
      return this;
    }

    public Builder group_statistic_info(GroupStatisticInfo group_statistic_info) {
      this.group_statistic_info = group_statistic_info;
      return this;
    }

    public Builder group_interact_info(GroupInteractInfo group_interact_info) {
      this.group_interact_info = group_interact_info;
      return this;
    }

    public Builder group_gesture_info(GroupGestureInfo group_gesture_info) {
      this.group_gesture_info = group_gesture_info;
      return this;
    }

    @Override
    public GroupState build() {
      // buildUnknownFields returns the bytes gathered through addUnknownFields, or none if nothing
      // was added.
      return new GroupState(seq_id, group_basic_info, user_info_list, group_auth_info, group_statistic_info, group_interact_info, group_gesture_info, super.buildUnknownFields());
    }
  }
}
