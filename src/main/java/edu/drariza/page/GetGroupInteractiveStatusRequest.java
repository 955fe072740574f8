/*
 * Holds a room id, a sync data type and a list of groups as an immutable protobuf message that can
 * also cross Android parcels through CREATOR. Callers fill a Builder and call build(), or take
 * newBuilder() from an existing message to change a copy. The nested adapter turns the message
 * into bytes field by field and back. Fields it does not recognize ride along in unknownFields, so
 * decoding and then encoding keeps them.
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

public final class GetGroupInteractiveStatusRequest extends AndroidMessage<GetGroupInteractiveStatusRequest, GetGroupInteractiveStatusRequest.Builder> {
  /**
   * CREATOR is built from this adapter, so this declaration has to stay above it or CREATOR would
   * see null during static initialization.
   */
  public static final ProtoAdapter<GetGroupInteractiveStatusRequest> ADAPTER = new ProtoAdapter_GetGroupInteractiveStatusRequest();

  public static final Parcelable.Creator<GetGroupInteractiveStatusRequest> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_ROOM_ID = "";

  public static final SyncDataType DEFAULT_SYNC_DATA_TYPE = SyncDataType.SyncDataTypeUnknown;

  @WireField(
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      tag = 1
  )
  public final String room_id;

  @WireField(
      adapter = "edu.drariza.page.SyncDataType#ADAPTER",
      tag = 2
  )
  public final SyncDataType sync_data_type;

  @WireField(
      adapter = "edu.drariza.common.GroupInfo#ADAPTER",
      label = WireField.Label.REPEATED,
      tag = 3
  )
  public final List<GroupInfo> group_list;

  public GetGroupInteractiveStatusRequest(String room_id, SyncDataType sync_data_type, List<GroupInfo> group_list) {
    this(room_id, sync_data_type, group_list, ByteString.EMPTY);
  }

  public GetGroupInteractiveStatusRequest(String room_id, SyncDataType sync_data_type, List<GroupInfo> group_list, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.room_id = room_id;
    this.sync_data_type = sync_data_type;
    // Takes an immutable copy, so later changes to the caller's or the builder's list cannot alter
    // a built message.
    this.group_list = Internal.immutableCopyOf("group_list", group_list);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.room_id = room_id;
    builder.sync_data_type = sync_data_type;
    builder.group_list = Internal.copyOf(group_list);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof GetGroupInteractiveStatusRequest)) return false;
    GetGroupInteractiveStatusRequest o = (GetGroupInteractiveStatusRequest) other;
    // Unknown fields count toward equality, so two messages with the same known fields but
    // different unrecognized bytes are not equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(room_id, o.room_id)
        && Internal.equals(sync_data_type, o.sync_data_type)
        && group_list.equals(o.group_list);
  }

  @Override
  public int hashCode() {
    // The cached value 0 means not yet computed, so a message whose real hash is 0 is recomputed
    // on every call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (room_id != null ? room_id.hashCode() : 0);
      result = result * 37 + (sync_data_type != null ? sync_data_type.hashCode() : 0);
      result = result * 37 + group_list.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (room_id != null) builder.append(", room_id=").append(room_id);
    if (sync_data_type != null) builder.append(", sync_data_type=").append(sync_data_type);
    if (!group_list.isEmpty()) builder.append(", group_list=").append(group_list);
    // Each present part starts with ", ", and replacing the first two characters turns ",
    // room_id=a" into "GetGroupInteractiveStatusRequest{room_id=a}".
    return builder.replace(0, 2, "GetGroupInteractiveStatusRequest{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<GetGroupInteractiveStatusRequest, Builder> {
    public String room_id;

    public SyncDataType sync_data_type;

    public List<GroupInfo> group_list;

    /**
     * These starting values match the DEFAULT_ constants, so a decoded message whose bytes omit a
     * field gets "", SyncDataTypeUnknown or an empty list instead of null.
     */
    public Builder() {
      this.room_id = "";
      this.sync_data_type = SyncDataType.SyncDataTypeUnknown;
      this.group_list = Internal.newMutableList();
    }

    public Builder room_id(String room_id) {
      this.room_id = room_id;
      return this;
    }

    public Builder sync_data_type(SyncDataType sync_data_type) {
      this.sync_data_type = sync_data_type;
      return this;
    }

    public Builder group_list(List<GroupInfo> group_list) {
      // Null elements are rejected up front, and the list itself is kept until build() copies it.
      Internal.checkElementsNotNull(group_list);
      this.group_list = group_list;
      return this;
    }

    @Override
    public GetGroupInteractiveStatusRequest build() {
      return new GetGroupInteractiveStatusRequest(room_id, sync_data_type, group_list, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_GetGroupInteractiveStatusRequest extends ProtoAdapter<GetGroupInteractiveStatusRequest> {
    public ProtoAdapter_GetGroupInteractiveStatusRequest() {
      super(FieldEncoding.LENGTH_DELIMITED, GetGroupInteractiveStatusRequest.class);
    }

    @Override
    public int encodedSize(GetGroupInteractiveStatusRequest value) {
      // Must count exactly what encode writes: each known field with its tag, plus the unknown
      // bytes.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.room_id)
          + SyncDataType.ADAPTER.encodedSizeWithTag(2, value.sync_data_type)
          + GroupInfo.ADAPTER.asRepeated().encodedSizeWithTag(3, value.group_list)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, GetGroupInteractiveStatusRequest value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.room_id);
      SyncDataType.ADAPTER.encodeWithTag(writer, 2, value.sync_data_type);
      GroupInfo.ADAPTER.asRepeated().encodeWithTag(writer, 3, value.group_list);
      // Unknown bytes go out last and unchanged, so fields this code does not know survive a round
      // trip.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public GetGroupInteractiveStatusRequest decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // A second tag 1 overwrites the first, so the last occurrence wins.
          case 1: builder.room_id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: {
            try {
              builder.sync_data_type(SyncDataType.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // An enum number with no SyncDataType constant, say 99, is stored as a varint
              // unknown field under tag 2 instead of failing, while sync_data_type keeps
              // SyncDataTypeUnknown.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          // Each tag 3 record holds one group and is appended, so the list keeps wire order.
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
    public GetGroupInteractiveStatusRequest redact(GetGroupInteractiveStatusRequest value) {
      Builder builder = value.newBuilder();
      // Only the groups are redacted, by their own adapter, and unknown fields are dropped because
      // their content cannot be checked.
      Internal.redactElements(builder.group_list, GroupInfo.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
