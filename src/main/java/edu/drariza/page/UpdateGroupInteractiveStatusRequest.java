/*
 * Holds an immutable request carrying a room id string, an interactive-status message and a list
 * of group records, and converts it to and from protobuf bytes through the Wire library. Values
 * are gathered in the nested Builder, frozen by build(), and copied back into a builder by
 * newBuilder() when a change is needed. The private adapter is the codec. encode writes tags 1 to
 * 3 and then any unknown bytes kept from decoding, and decode walks tags until the message ends.
 * redact returns a copy with the nested values redacted and the unknown fields dropped. The cached
 * hash code is the only state that changes after construction.
 */
package edu.drariza.page;

import android.os.Parcelable;

import com.squareup.wire.AndroidMessage;
import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import edu.drariza.common.GroupInfo;

import java.io.IOException;
import java.util.List;

import okio.ByteString;

public final class UpdateGroupInteractiveStatusRequest extends AndroidMessage<UpdateGroupInteractiveStatusRequest, UpdateGroupInteractiveStatusRequest.Builder> {
  /**
   * Declared before CREATOR because static fields are set in textual order, and CREATOR's factory
   * receives this instance.
   */
  public static final ProtoAdapter<UpdateGroupInteractiveStatusRequest> ADAPTER = new ProtoAdapter_UpdateGroupInteractiveStatusRequest();

  /**
   * Parcel support reuses the protobuf adapter, so a parceled request travels as the same bytes as
   * its wire form.
   */
  public static final Parcelable.Creator<UpdateGroupInteractiveStatusRequest> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_ROOM_ID = "";

  /**
   * 教室ID
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String room_id;

  /**
   * 互动状态
   */
  @WireField(
      tag = 2,
      adapter = "edu.drariza.page.GroupInteractiveStatusInfo#ADAPTER"
  )
  public final GroupInteractiveStatusInfo status;

  /**
   * 小组信息
   */
  @WireField(
      tag = 3,
      adapter = "edu.drariza.common.GroupInfo#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<GroupInfo> group_list;

  /**
   * Starts with no unknown fields; the four-argument form, which build() calls, is the one that
   * can carry bytes kept from decoding.
   */
  public UpdateGroupInteractiveStatusRequest(String room_id, GroupInteractiveStatusInfo status,
      List<GroupInfo> group_list) {
    this(room_id, status, group_list, ByteString.EMPTY);
  }

  public UpdateGroupInteractiveStatusRequest(String room_id, GroupInteractiveStatusInfo status,
      List<GroupInfo> group_list, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.room_id = room_id;
    this.status = status;
    // The list is copied into an unmodifiable list, so later changes to the caller's or a
    // builder's list do not reach this message; Wire throws NullPointerException for a null list
    // or a null element.
    this.group_list = Internal.immutableCopyOf("group_list", group_list);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.room_id = room_id;
    builder.status = status;
    // The builder gets a mutable copy, so adding to builder.group_list cannot alter this immutable
    // message.
    builder.group_list = Internal.copyOf(group_list);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof UpdateGroupInteractiveStatusRequest)) return false;
    UpdateGroupInteractiveStatusRequest o = (UpdateGroupInteractiveStatusRequest) other;
    // Unknown bytes take part in equality, so requests with the same known fields but different
    // preserved bytes differ; room_id and status may be null, hence Internal.equals, while
    // group_list is never null after construction.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(room_id, o.room_id)
        && Internal.equals(status, o.status)
        && group_list.equals(o.group_list);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    // Zero marks the hash as not yet computed; a hash that really is zero is recomputed on each
    // call, giving the same value.
    if (result == 0) {
      result = unknownFields().hashCode();
      // Each field folds in as result*37 plus its hash, with 0 standing for null; e.g. a running
      // value of 5 and a null room_id give 5*37+0 = 185.
      result = result * 37 + (room_id != null ? room_id.hashCode() : 0);
      result = result * 37 + (status != null ? status.hashCode() : 0);
      result = result * 37 + group_list.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (room_id != null) builder.append(", room_id=").append(room_id);
    if (status != null) builder.append(", status=").append(status);
    if (!group_list.isEmpty()) builder.append(", group_list=").append(group_list);
    // Every appended part begins with ", ", so replacing the first two characters yields e.g.
    // UpdateGroupInteractiveStatusRequest{room_id=r1}; with nothing appended the empty buffer
    // becomes UpdateGroupInteractiveStatusRequest{}.
    return builder.replace(0, 2, "UpdateGroupInteractiveStatusRequest{").append('}').toString();
  }

  /**
   * Its public fields can be set directly, as decode and redact do; each build() makes a new
   * immutable request from the current values.
   */
  public static final class Builder extends Message.Builder<UpdateGroupInteractiveStatusRequest, Builder> {
    public String room_id;

    public GroupInteractiveStatusInfo status;

    public List<GroupInfo> group_list;

    /**
     * room_id starts as an empty string and the list empty, while status stays null until set.
     */
    public Builder() {
      room_id = "";
      group_list = Internal.newMutableList();
    }

    /**
     * 教室ID
     */
    public Builder room_id(String room_id) {
      this.room_id = room_id;
      return this;
    }

    /**
     * 互动状态
     */
    public Builder status(GroupInteractiveStatusInfo status) {
      this.status = status;
      return this;
    }

    /**
     * 小组信息
     */
    public Builder group_list(List<GroupInfo> group_list) {
      // Null elements are rejected at once, but the list itself is stored uncopied, so it stays
      // shared with the caller until build() copies it.
      Internal.checkElementsNotNull(group_list);
      this.group_list = group_list;
      return this;
    }

    @Override
    public UpdateGroupInteractiveStatusRequest build() {
      // super.buildUnknownFields() gathers the bytes added through addUnknownFields or
      // addUnknownField.
      return new UpdateGroupInteractiveStatusRequest(room_id, status, group_list, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_UpdateGroupInteractiveStatusRequest extends ProtoAdapter<UpdateGroupInteractiveStatusRequest> {
    public ProtoAdapter_UpdateGroupInteractiveStatusRequest() {
      super(FieldEncoding.LENGTH_DELIMITED, UpdateGroupInteractiveStatusRequest.class);
    }

    @Override
    public int encodedSize(UpdateGroupInteractiveStatusRequest value) {
      // Must stay in step with encode, field for field and tag for tag, since this size becomes
      // the length prefix when the request is nested; null fields count as zero bytes.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.room_id)
          + GroupInteractiveStatusInfo.ADAPTER.encodedSizeWithTag(2, value.status)
          + GroupInfo.ADAPTER.asRepeated().encodedSizeWithTag(3, value.group_list)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, UpdateGroupInteractiveStatusRequest value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.room_id);
      GroupInteractiveStatusInfo.ADAPTER.encodeWithTag(writer, 2, value.status);
      GroupInfo.ADAPTER.asRepeated().encodeWithTag(writer, 3, value.group_list);
      // Preserved unknown bytes are written after the known fields, so fields this class does not
      // define pass through unchanged.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public UpdateGroupInteractiveStatusRequest decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of this message; a single-valued tag seen twice is
      // overwritten, so the last value wins.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.room_id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.status(GroupInteractiveStatusInfo.ADAPTER.decode(reader)); break;
          // Each occurrence of tag 3 appends one decoded group record, so the list keeps wire
          // order.
          case 3: builder.group_list.add(GroupInfo.ADAPTER.decode(reader)); break;
          default: {
            // Unrecognised tags are skipped here but buffered by the reader for
            // endMessageAndGetUnknownFields.
            reader.readUnknownField(tag);
          }
        }
      }
      // The token from beginMessage must be passed back to close this nesting level and collect
      // the skipped fields.
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public UpdateGroupInteractiveStatusRequest redact(UpdateGroupInteractiveStatusRequest value) {
      Builder builder = value.newBuilder();
      if (builder.status != null) builder.status = GroupInteractiveStatusInfo.ADAPTER.redact(builder.status);
      // Redacts each group record in place inside the builder's copied list, leaving the input
      // message's list as it was.
      Internal.redactElements(builder.group_list, GroupInfo.ADAPTER);
      // The redacted copy keeps no unknown bytes, so it is not equal to an input that had any.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
