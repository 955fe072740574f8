/*
 * Holds one room data upload as an immutable protobuf message for the Wire library: two string
 * ids, several enum fields, two Long timestamps, a nested equipment status, and two repeated
 * lists. Builder collects values, starting from the DEFAULT_ constants, and build() hands them to
 * the full constructor; newBuilder() goes the other way, so a message can be copied with changes.
 * The nested adapter writes each field under its tag, reads tags back through a fresh Builder, and
 * produces redacted copies. Tags it doesn't handle, and enum numbers the enums don't know, are
 * kept as unknown fields, and encode writes those bytes back out. equals, hashCode and toString
 * walk the same fields in the same order.
 */
package edu.drariza.room;

import android.os.Parcelable;

import com.squareup.wire.AndroidMessage;
import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import edu.drariza.common.ClientType;

import java.io.IOException;
import java.util.List;

import okio.ByteString;

public final class RoomDataUploadRequest extends AndroidMessage<RoomDataUploadRequest, RoomDataUploadRequest.Builder> {
  /**
   * The single codec for this type: sizing, encoding, decoding, redaction and the Parcelable
   * creator all go through it. It must stay above CREATOR, because static fields initialize in
   * textual order and CREATOR would otherwise be built from a null adapter.
   */
  public static final ProtoAdapter<RoomDataUploadRequest> ADAPTER = new ProtoAdapter_RoomDataUploadRequest();

  public static final Parcelable.Creator<RoomDataUploadRequest> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * A new Builder starts from these DEFAULT_ values, so a decoded message that never saw tag 1 or
   * 2 has an empty string there rather than null.
   */
  public static final String DEFAULT_ROOM_ID = "";

  public static final String DEFAULT_USER_ID = "";

  public static final RoomDataUploadType DEFAULT_UPLOAD_TYPE = RoomDataUploadType.RoomDataUploadTypeUnknown;

  public static final RoomDataRoleType DEFAULT_USER_ROLE = RoomDataRoleType.RoomDataRoleTypeUnknown;

  public static final RoomDataEventType DEFAULT_EVENT_TYPE = RoomDataEventType.RoomDataEventTypeUnknown;

  /**
   * Boxed Long to match the fields, which can still be null when a caller builds through the
   * constructor or assigns null through the builder.
   */
  public static final Long DEFAULT_CURRENT_TIMESTAMP = 0L;

  public static final Long DEFAULT_LAST_TIMESTAMP = 0L;

  public static final RoomDataOnlineStatusType DEFAULT_ONLINE_STATUS = RoomDataOnlineStatusType.RoomDataOnlineStatusTypeUnknown;

  public static final ClientType DEFAULT_CLIENT_TYPE = ClientType.ClientTypeUnknown;

  /**
   * 教室ID
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String room_id;

  /**
   * 用户ID
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String user_id;

  /**
   * Tags 3, 4, 5, 9 and 10 are enums, and decode reads them with a fallback: a number the enum
   * doesn't know leaves the builder default in place and is stored as an unknown varint field
   * under the same tag.
   */
  @WireField(
      tag = 3,
      adapter = "edu.drariza.room.RoomDataUploadType#ADAPTER"
  )
  public final RoomDataUploadType upload_type;

  @WireField(
      tag = 4,
      adapter = "edu.drariza.room.RoomDataRoleType#ADAPTER"
  )
  public final RoomDataRoleType user_role;

  @WireField(
      tag = 5,
      adapter = "edu.drariza.room.RoomDataEventType#ADAPTER"
  )
  public final RoomDataEventType event_type;

  @WireField(
      tag = 6,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long current_timestamp;

  @WireField(
      tag = 7,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long last_timestamp;

  /**
   * This field has no DEFAULT_ constant and the Builder constructor doesn't set it, so it stays
   * null unless assigned; redact checks for that before redacting it.
   */
  @WireField(
      tag = 8,
      adapter = "edu.drariza.room.RoomDataEquipmentStatus#ADAPTER"
  )
  public final RoomDataEquipmentStatus equipment_status;

  @WireField(
      tag = 9,
      adapter = "edu.drariza.room.RoomDataOnlineStatusType#ADAPTER"
  )
  public final RoomDataOnlineStatusType online_status;

  @WireField(
      tag = 10,
      adapter = "edu.drariza.common.ClientType#ADAPTER"
  )
  public final ClientType client_type;

  /**
   * Each tag-11 record on the wire adds one element, so the list keeps the order the records were
   * read in.
   */
  @WireField(
      tag = 11,
      adapter = "edu.drariza.room.VideoDuration#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<VideoDuration> video_duration_list;

  /**
   * Tag 12 has no field in this class, so incoming tag-12 data goes to the default branch of
   * decode and is carried along as unknown bytes.
   */
  @WireField(
      tag = 13,
      adapter = "edu.drariza.room.RTCStatus#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<RTCStatus> rtc_status_list;

  public RoomDataUploadRequest(String room_id, String user_id, RoomDataUploadType upload_type,
      RoomDataRoleType user_role, RoomDataEventType event_type, Long current_timestamp,
      Long last_timestamp, RoomDataEquipmentStatus equipment_status,
      RoomDataOnlineStatusType online_status, ClientType client_type,
      List<VideoDuration> video_duration_list, List<RTCStatus> rtc_status_list) {
    // Convenience form for callers with no unknown fields to carry; it passes an empty ByteString
    // to the full constructor.
    this(room_id, user_id, upload_type, user_role, event_type, current_timestamp, last_timestamp, equipment_status, online_status, client_type, video_duration_list, rtc_status_list, ByteString.EMPTY);
  }

  public RoomDataUploadRequest(String room_id, String user_id, RoomDataUploadType upload_type,
      RoomDataRoleType user_role, RoomDataEventType event_type, Long current_timestamp,
      Long last_timestamp, RoomDataEquipmentStatus equipment_status,
      RoomDataOnlineStatusType online_status, ClientType client_type,
      List<VideoDuration> video_duration_list, List<RTCStatus> rtc_status_list,
      ByteString unknownFields) {
    // The superclass keeps the adapter and the unknown field bytes that unknownFields() returns
    // and encode appends at the end.
    super(ADAPTER, unknownFields);
    this.room_id = room_id;
    this.user_id = user_id;
    this.upload_type = upload_type;
    this.user_role = user_role;
    this.event_type = event_type;
    this.current_timestamp = current_timestamp;
    this.last_timestamp = last_timestamp;
    this.equipment_status = equipment_status;
    this.online_status = online_status;
    this.client_type = client_type;
    // Both lists go through Internal.immutableCopyOf with their field name; equals, hashCode and
    // toString then call list methods on them without null checks.
    this.video_duration_list = Internal.immutableCopyOf("video_duration_list", video_duration_list);
    this.rtc_status_list = Internal.immutableCopyOf("rtc_status_list", rtc_status_list);
  }

  @Override
  public Builder newBuilder() {
    // The reverse of Builder.build(): it copies every field and the unknown fields, so editing one
    // field and rebuilding keeps everything else, including tags this class doesn't know.
    Builder builder = new Builder();
    builder.room_id = room_id;
    builder.user_id = user_id;
    builder.upload_type = upload_type;
    builder.user_role = user_role;
    builder.event_type = event_type;
    builder.current_timestamp = current_timestamp;
    builder.last_timestamp = last_timestamp;
    builder.equipment_status = equipment_status;
    builder.online_status = online_status;
    builder.client_type = client_type;
    // The lists go through Internal.copyOf instead of being shared, because the message's lists
    // are final while a builder's lists can be added to, as decode does.
    builder.video_duration_list = Internal.copyOf(video_duration_list);
    builder.rtc_status_list = Internal.copyOf(rtc_status_list);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof RoomDataUploadRequest)) return false;
    RoomDataUploadRequest o = (RoomDataUploadRequest) other;
    // Unknown fields are compared first. Scalar fields go through Internal.equals, while the lists
    // use List.equals, so the same elements in a different order count as different. hashCode
    // folds the same fields in the same order.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(room_id, o.room_id)
        && Internal.equals(user_id, o.user_id)
        && Internal.equals(upload_type, o.upload_type)
        && Internal.equals(user_role, o.user_role)
        && Internal.equals(event_type, o.event_type)
        && Internal.equals(current_timestamp, o.current_timestamp)
        && Internal.equals(last_timestamp, o.last_timestamp)
        && Internal.equals(equipment_status, o.equipment_status)
        && Internal.equals(online_status, o.online_status)
        && Internal.equals(client_type, o.client_type)
        && video_duration_list.equals(o.video_duration_list)
        && rtc_status_list.equals(o.rtc_status_list);
  }

  @Override
  public int hashCode() {
    // The result is cached in the inherited hashCode field, which is valid because every field is
    // final. Zero means "not computed yet", so a message whose hash really is 0 recomputes it on
    // each call.
    int result = hashCode;
    if (result == 0) {
      // Each step multiplies by 37 and adds the next field's hash, with 0 for null, and int
      // overflow wraps. For example, with an unknown field hash of 0, room_id "a" (hash 97) gives
      // 97, and a null user_id then gives 3589.
      result = unknownFields().hashCode();
      result = result * 37 + (room_id != null ? room_id.hashCode() : 0);
      result = result * 37 + (user_id != null ? user_id.hashCode() : 0);
      result = result * 37 + (upload_type != null ? upload_type.hashCode() : 0);
      result = result * 37 + (user_role != null ? user_role.hashCode() : 0);
      result = result * 37 + (event_type != null ? event_type.hashCode() : 0);
      result = result * 37 + (current_timestamp != null ? current_timestamp.hashCode() : 0);
      result = result * 37 + (last_timestamp != null ? last_timestamp.hashCode() : 0);
      result = result * 37 + (equipment_status != null ? equipment_status.hashCode() : 0);
      result = result * 37 + (online_status != null ? online_status.hashCode() : 0);
      result = result * 37 + (client_type != null ? client_type.hashCode() : 0);
      result = result * 37 + video_duration_list.hashCode();
      result = result * 37 + rtc_status_list.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // Every part starts with ", ", so the first one can be swapped for the class name at the end;
    // null fields and empty lists are left out.
    if (room_id != null) builder.append(", room_id=").append(room_id);
    if (user_id != null) builder.append(", user_id=").append(user_id);
    if (upload_type != null) builder.append(", upload_type=").append(upload_type);
    if (user_role != null) builder.append(", user_role=").append(user_role);
    if (event_type != null) builder.append(", event_type=").append(event_type);
    if (current_timestamp != null) builder.append(", current_timestamp=").append(current_timestamp);
    if (last_timestamp != null) builder.append(", last_timestamp=").append(last_timestamp);
    if (equipment_status != null) builder.append(", equipment_status=").append(equipment_status);
    if (online_status != null) builder.append(", online_status=").append(online_status);
    if (client_type != null) builder.append(", client_type=").append(client_type);
    if (!video_duration_list.isEmpty()) builder.append(", video_duration_list=").append(video_duration_list);
    if (!rtc_status_list.isEmpty()) builder.append(", rtc_status_list=").append(rtc_status_list);
    // For example, with only room_id "r1" set, the text ", room_id=r1" becomes
    // "RoomDataUploadRequest{room_id=r1}". With nothing to print, replace on the empty builder
    // just inserts the prefix, giving "RoomDataUploadRequest{}".
    return builder.replace(0, 2, "RoomDataUploadRequest{").append('}').toString();
  }

  /**
   * Setters return this so calls can be chained. The fields are public, so callers can also assign
   * them directly, which skips the element checks in the list setters.
   */
  public static final class Builder extends Message.Builder<RoomDataUploadRequest, Builder> {
    public String room_id;

    public String user_id;

    public RoomDataUploadType upload_type;

    public RoomDataRoleType user_role;

    public RoomDataEventType event_type;

    public Long current_timestamp;

    public Long last_timestamp;

    public RoomDataEquipmentStatus equipment_status;

    public RoomDataOnlineStatusType online_status;

    public ClientType client_type;

    public List<VideoDuration> video_duration_list;

    public List<RTCStatus> rtc_status_list;

    /**
     * Scalars start at the DEFAULT_ constants and equipment_status stays null. The lists start
     * empty and mutable, so decode can add to them one record at a time.
     */
    public Builder() {
      room_id = DEFAULT_ROOM_ID;
      user_id = DEFAULT_USER_ID;
      upload_type = DEFAULT_UPLOAD_TYPE;
      user_role = DEFAULT_USER_ROLE;
      event_type = DEFAULT_EVENT_TYPE;
      current_timestamp = DEFAULT_CURRENT_TIMESTAMP;
      last_timestamp = DEFAULT_LAST_TIMESTAMP;
      online_status = DEFAULT_ONLINE_STATUS;
      client_type = DEFAULT_CLIENT_TYPE;
      video_duration_list = Internal.newMutableList();
      rtc_status_list = Internal.newMutableList();
    }

    /**
     * 教室ID
     */
    public Builder room_id(String room_id) {
      this.room_id = room_id;
      return this;
    }

    /**
     * 用户ID
     */
    public Builder user_id(String user_id) {
      this.user_id = user_id;
      return this;
    }

    public Builder upload_type(RoomDataUploadType upload_type) {
      this.upload_type = upload_type;
      return this;
    }

    public Builder user_role(RoomDataRoleType user_role) {
      this.user_role = user_role;
      return this;
    }

    public Builder event_type(RoomDataEventType event_type) {
      this.event_type = event_type;
      return this;
    }

    public Builder current_timestamp(Long current_timestamp) {
      this.current_timestamp = current_timestamp;
      return this;
    }

    public Builder last_timestamp(Long last_timestamp) {
      this.last_timestamp = last_timestamp;
      return this;
    }

    public Builder equipment_status(RoomDataEquipmentStatus equipment_status) {
      this.equipment_status = equipment_status;
      return this;
    }

    public Builder online_status(RoomDataOnlineStatusType online_status) {
      this.online_status = online_status;
      return this;
    }

    public Builder client_type(ClientType client_type) {
      this.client_type = client_type;
      return this;
    }

    public Builder video_duration_list(List<VideoDuration> video_duration_list) {
      // Elements are checked before storing. The caller's list itself is kept, so changes the
      // caller makes to it afterwards still show up when build() runs.
      Internal.checkElementsNotNull(video_duration_list);
      this.video_duration_list = video_duration_list;
      return this;
    }

    public Builder rtc_status_list(List<RTCStatus> rtc_status_list) {
      Internal.checkElementsNotNull(rtc_status_list);
      this.rtc_status_list = rtc_status_list;
      return this;
    }

    @Override
    public RoomDataUploadRequest build() {
      // Hands the builder's current state and its accumulated unknown fields to the full
      // constructor.
      return new RoomDataUploadRequest(room_id, user_id, upload_type, user_role, event_type, current_timestamp, last_timestamp, equipment_status, online_status, client_type, video_duration_list, rtc_status_list, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_RoomDataUploadRequest extends ProtoAdapter<RoomDataUploadRequest> {
    public ProtoAdapter_RoomDataUploadRequest() {
      // LENGTH_DELIMITED, because when this message is nested in another it is written as a
      // length-prefixed block of bytes.
      super(FieldEncoding.LENGTH_DELIMITED, RoomDataUploadRequest.class);
    }

    @Override
    public int encodedSize(RoomDataUploadRequest value) {
      // The result must equal the byte count encode writes. Adding a field means updating
      // encodedSize, encode and decode together, and the raw unknown field bytes are counted as
      // they are.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.room_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.user_id)
          + RoomDataUploadType.ADAPTER.encodedSizeWithTag(3, value.upload_type)
          + RoomDataRoleType.ADAPTER.encodedSizeWithTag(4, value.user_role)
          + RoomDataEventType.ADAPTER.encodedSizeWithTag(5, value.event_type)
          + ProtoAdapter.INT64.encodedSizeWithTag(6, value.current_timestamp)
          + ProtoAdapter.INT64.encodedSizeWithTag(7, value.last_timestamp)
          + RoomDataEquipmentStatus.ADAPTER.encodedSizeWithTag(8, value.equipment_status)
          + RoomDataOnlineStatusType.ADAPTER.encodedSizeWithTag(9, value.online_status)
          + ClientType.ADAPTER.encodedSizeWithTag(10, value.client_type)
          + VideoDuration.ADAPTER.asRepeated().encodedSizeWithTag(11, value.video_duration_list)
          + RTCStatus.ADAPTER.asRepeated().encodedSizeWithTag(13, value.rtc_status_list)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, RoomDataUploadRequest value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.room_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.user_id);
      RoomDataUploadType.ADAPTER.encodeWithTag(writer, 3, value.upload_type);
      RoomDataRoleType.ADAPTER.encodeWithTag(writer, 4, value.user_role);
      RoomDataEventType.ADAPTER.encodeWithTag(writer, 5, value.event_type);
      ProtoAdapter.INT64.encodeWithTag(writer, 6, value.current_timestamp);
      ProtoAdapter.INT64.encodeWithTag(writer, 7, value.last_timestamp);
      RoomDataEquipmentStatus.ADAPTER.encodeWithTag(writer, 8, value.equipment_status);
      RoomDataOnlineStatusType.ADAPTER.encodeWithTag(writer, 9, value.online_status);
      ClientType.ADAPTER.encodeWithTag(writer, 10, value.client_type);
      VideoDuration.ADAPTER.asRepeated().encodeWithTag(writer, 11, value.video_duration_list);
      RTCStatus.ADAPTER.asRepeated().encodeWithTag(writer, 13, value.rtc_status_list);
      // The unknown fields go out last, after all known tags, as the raw bytes kept from decoding
      // or from a builder.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public RoomDataUploadRequest decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token from beginMessage is needed by endMessageAndGetUnknownFields below. nextTag
      // returns -1 once this message's bytes are used up, which ends the loop.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // If a scalar tag appears more than once, its setter runs again and the later value
          // overwrites the earlier one.
          case 1: builder.room_id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.user_id(ProtoAdapter.STRING.decode(reader)); break;
          case 3: {
            try {
              builder.upload_type(RoomDataUploadType.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // For example, an upload_type number that RoomDataUploadType lacks leaves the field
              // at RoomDataUploadTypeUnknown and is kept under tag 3, so re-encoding still carries
              // that number.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 4: {
            try {
              builder.user_role(RoomDataRoleType.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 5: {
            try {
              builder.event_type(RoomDataEventType.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 6: builder.current_timestamp(ProtoAdapter.INT64.decode(reader)); break;
          case 7: builder.last_timestamp(ProtoAdapter.INT64.decode(reader)); break;
          // equipment_status is decoded as a nested message, so it has no enum fallback and any
          // exception from its adapter propagates out of decode.
          case 8: builder.equipment_status(RoomDataEquipmentStatus.ADAPTER.decode(reader)); break;
          case 9: {
            try {
              builder.online_status(RoomDataOnlineStatusType.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 10: {
            try {
              builder.client_type(ClientType.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          // Repeated fields append one decoded element per occurrence instead of replacing the
          // list.
          case 11: builder.video_duration_list.add(VideoDuration.ADAPTER.decode(reader)); break;
          case 13: builder.rtc_status_list.add(RTCStatus.ADAPTER.decode(reader)); break;
          default: {
            // Any tag not listed, including 12, is read and kept by the reader so that it is
            // returned when the message ends.
            reader.readUnknownField(tag);
          }
        }
      }
      // Adds the unknown fields the reader collected, next to any enum numbers the catch blocks
      // already stored, before building the result.
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public RoomDataUploadRequest redact(RoomDataUploadRequest value) {
      // Works on a copy made by newBuilder, so the original message is unchanged. Only the nested
      // equipment status and the list elements are redacted through their own adapters; the ids,
      // enums and timestamps are copied as they are.
      Builder builder = value.newBuilder();
      // The null check is needed because equipment_status is the one field a Builder leaves null
      // by default.
      if (builder.equipment_status != null) builder.equipment_status = RoomDataEquipmentStatus.ADAPTER.redact(builder.equipment_status);
      Internal.redactElements(builder.video_duration_list, VideoDuration.ADAPTER);
      Internal.redactElements(builder.rtc_status_list, RTCStatus.ADAPTER);
      // Unknown fields are dropped from the redacted copy, since their contents can't be redacted
      // field by field.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
