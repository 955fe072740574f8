/*
 * Carries a request that names a room, one group interactive event and a list of groups, encoded
 * as a Wire protobuf message that can also travel in Android parcels. Messages are immutable and
 * are changed through a Builder from newBuilder(), which copies the group list so the original
 * stays untouched. The adapter writes room_id, event and groups under tags 1 to 3, followed by
 * preserved unknown bytes. It passes the event and each group to their own adapters for sizing,
 * encoding, decoding and redaction.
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

public final class SubmitGroupInteractiveEventRequest extends AndroidMessage<SubmitGroupInteractiveEventRequest, SubmitGroupInteractiveEventRequest.Builder> {
  public static final ProtoAdapter<SubmitGroupInteractiveEventRequest> ADAPTER = new ProtoAdapter_SubmitGroupInteractiveEventRequest();

  public static final Parcelable.Creator<SubmitGroupInteractiveEventRequest> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * Only the Builder applies this empty-string default; the constructors keep whatever room_id
   * they receive, including null.
   */
  public static final String DEFAULT_ROOM_ID = "";

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String room_id;

  @WireField(
      tag = 2,
      adapter = "edu.drariza.page.GroupInteractiveEvent#ADAPTER"
  )
  public final GroupInteractiveEvent event;

  @WireField(
      tag = 3,
      adapter = "edu.drariza.common.GroupInfo#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<GroupInfo> group_list;

  public SubmitGroupInteractiveEventRequest(String room_id, GroupInteractiveEvent event, List<GroupInfo> group_list) {
    this(room_id, event, group_list, ByteString.EMPTY);
  }

  public SubmitGroupInteractiveEventRequest(String room_id, GroupInteractiveEvent event, List<GroupInfo> group_list, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.room_id = room_id;
    this.event = event;
    // The group list is copied into an immutable list, so later edits to a builder's list do not
    // reach this message.
    this.group_list = Internal.immutableCopyOf("group_list", group_list);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.room_id = room_id;
    builder.event = event;
    builder.group_list = Internal.copyOf(group_list);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof SubmitGroupInteractiveEventRequest)) return false;
    SubmitGroupInteractiveEventRequest o = (SubmitGroupInteractiveEventRequest) other;
    // Unknown fields take part in equality, so two requests with the same known fields but
    // different preserved bytes are not equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(room_id, o.room_id)
        && Internal.equals(event, o.event)
        && group_list.equals(o.group_list);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (room_id != null ? room_id.hashCode() : 0);
      result = result * 37 + (event != null ? event.hashCode() : 0);
      // group_list is hashed without a null check because the constructor stores a copied list
      // there.
      result = result * 37 + group_list.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (room_id != null) builder.append(", room_id=").append(room_id);
    if (event != null) builder.append(", event=").append(event);
    // A missing room_id or event and an empty group list are left out. With only room_id "r1" set,
    // the result is "SubmitGroupInteractiveEventRequest{room_id=r1}".
    if (!group_list.isEmpty()) builder.append(", group_list=").append(group_list);
    return builder.replace(0, 2, "SubmitGroupInteractiveEventRequest{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<SubmitGroupInteractiveEventRequest, Builder> {
    public String room_id;

    public GroupInteractiveEvent event;

    public List<GroupInfo> group_list;

    /**
     * event has no default and starts null, whereas room_id starts as "" and group_list starts as
     * an empty mutable list that decode appends to.
     */
    public Builder() {
      room_id = DEFAULT_ROOM_ID;
      group_list = Internal.newMutableList();
    }

    public Builder room_id(String room_id) {
      this.room_id = room_id;
      return this;
    }

    public Builder event(GroupInteractiveEvent event) {
      this.event = event;
      return this;
    }

    public Builder group_list(List<GroupInfo> group_list) {
      Internal.checkElementsNotNull(group_list);
      this.group_list = group_list;
      return this;
    }

    @Override
    public SubmitGroupInteractiveEventRequest build() {
      return new SubmitGroupInteractiveEventRequest(room_id, event, group_list, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_SubmitGroupInteractiveEventRequest extends ProtoAdapter<SubmitGroupInteractiveEventRequest> {
    public ProtoAdapter_SubmitGroupInteractiveEventRequest() {
      super(FieldEncoding.LENGTH_DELIMITED, SubmitGroupInteractiveEventRequest.class);
    }

    @Override
    public int encodedSize(SubmitGroupInteractiveEventRequest value) {
      // The sizes must match what encode writes: each field with its tag, every group element
      // under tag 3, then the unknown bytes.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.room_id)
          + GroupInteractiveEvent.ADAPTER.encodedSizeWithTag(2, value.event)
          + GroupInfo.ADAPTER.asRepeated().encodedSizeWithTag(3, value.group_list)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, SubmitGroupInteractiveEventRequest value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.room_id);
      GroupInteractiveEvent.ADAPTER.encodeWithTag(writer, 2, value.event);
      GroupInfo.ADAPTER.asRepeated().encodeWithTag(writer, 3, value.group_list);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public SubmitGroupInteractiveEventRequest decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.room_id(ProtoAdapter.STRING.decode(reader)); break;
          // A second tag 2 replaces the earlier event, while each tag 3 appends one more
          // GroupInfo, keeping wire order.
          case 2: builder.event(GroupInteractiveEvent.ADAPTER.decode(reader)); break;
          case 3: builder.group_list.add(GroupInfo.ADAPTER.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public SubmitGroupInteractiveEventRequest redact(SubmitGroupInteractiveEventRequest value) {
      Builder builder = value.newBuilder();
      // Redaction works on the builder's own copies before build(). The event, when present, is
      // replaced by its adapter's redacted form, and each GroupInfo in the copied list is redacted
      // in place. room_id is kept unchanged.
      if (builder.event != null) builder.event = GroupInteractiveEvent.ADAPTER.redact(builder.event);
      Internal.redactElements(builder.group_list, GroupInfo.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
