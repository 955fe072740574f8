/*
 * Defines the message that asks for a change to a user's equipment in a room: two string ids (tags
 * 1 and 2) and four enum settings (tags 3 to 6). Builder or the constructors create it.
 * ProtoAdapter_UpdateEquipmentRequest encodes the six tags in order and then the unknown bytes,
 * and decodes by filling a fresh Builder whose enums start at their Unknown constants. For each of
 * the four enum tags, a number the enum does not define is kept as an unknown varint instead of
 * being set. CREATOR uses the same adapter for Parcel transport.
 */
package edu.drariza.user;

import android.os.Parcelable;

import com.squareup.wire.AndroidMessage;
import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import edu.drariza.common.EquipmentType;
import edu.drariza.common.SettingStatus;
import edu.drariza.common.StreamMode;
import edu.drariza.common.VideoMode;

import java.io.IOException;

import okio.ByteString;

public final class UpdateEquipmentRequest extends AndroidMessage<UpdateEquipmentRequest, UpdateEquipmentRequest.Builder> {
  /**
   * Shared codec used by the constructors, CREATOR and callers that need raw bytes; it is declared
   * before CREATOR so it is set when CREATOR is built.
   */
  public static final ProtoAdapter<UpdateEquipmentRequest> ADAPTER = new ProtoAdapter_UpdateEquipmentRequest();

  public static final Parcelable.Creator<UpdateEquipmentRequest> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_ROOM_ID = "";

  public static final String DEFAULT_TARGET_UID = "";

  /**
   * Each enum default is that type's Unknown constant, the same values the no-arg Builder starts
   * with.
   */
  public static final EquipmentType DEFAULT_EQUIPMENT_TYPE = EquipmentType.EquipmentTypeUnknown;

  public static final SettingStatus DEFAULT_SETTING = SettingStatus.SettingStatusUnknown;

  public static final VideoMode DEFAULT_VIDEO_MODE = VideoMode.VideoModeUnknown;

  public static final StreamMode DEFAULT_STREAM_MODE = StreamMode.StreamModeUnknown;

  /**
   * 房间号
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String room_id;

  /**
   *目标用户ID
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String target_uid;

  /**
   * 设备类型
   */
  @WireField(
      tag = 3,
      adapter = "edu.drariza.common.EquipmentType#ADAPTER"
  )
  public final EquipmentType equipment_type;

  /**
   * 设备状态
   */
  @WireField(
      tag = 4,
      adapter = "edu.drariza.common.SettingStatus#ADAPTER"
  )
  public final SettingStatus setting;

  /**
   * 视频模式
   */
  @WireField(
      tag = 5,
      adapter = "edu.drariza.common.VideoMode#ADAPTER"
  )
  public final VideoMode video_mode;

  /**
   * 流模式
   */
  @WireField(
      tag = 6,
      adapter = "edu.drariza.common.StreamMode#ADAPTER"
  )
  public final StreamMode stream_mode;

  public UpdateEquipmentRequest(String room_id, String target_uid, EquipmentType equipment_type,
      SettingStatus setting, VideoMode video_mode, StreamMode stream_mode) {
    // Shorthand for a request with no unknown fields.
    this(room_id, target_uid, equipment_type, setting, video_mode, stream_mode, ByteString.EMPTY);
  }

  public UpdateEquipmentRequest(String room_id, String target_uid, EquipmentType equipment_type,
      SettingStatus setting, VideoMode video_mode, StreamMode stream_mode, ByteString unknownFields) {
    // The superclass keeps the adapter and the unknown bytes; the six fields below are stored as
    // passed, and null is not replaced by a default.
    super(ADAPTER, unknownFields);
    this.room_id = room_id;
    this.target_uid = target_uid;
    this.equipment_type = equipment_type;
    this.setting = setting;
    this.video_mode = video_mode;
    this.stream_mode = stream_mode;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.room_id = room_id;
    builder.target_uid = target_uid;
    builder.equipment_type = equipment_type;
    builder.setting = setting;
    builder.video_mode = video_mode;
    builder.stream_mode = stream_mode;
    // Copying unknown fields as well means an untouched copy rebuilds into an equal request, and
    // redact relies on this copy before clearing them.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof UpdateEquipmentRequest)) return false;
    UpdateEquipmentRequest o = (UpdateEquipmentRequest) other;
    // Unknown bytes are compared first and then each field in tag order; Internal.equals lets two
    // nulls match, and any single difference, including an undefined enum number kept as unknown
    // data, makes the requests unequal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(room_id, o.room_id)
        && Internal.equals(target_uid, o.target_uid)
        && Internal.equals(equipment_type, o.equipment_type)
        && Internal.equals(setting, o.setting)
        && Internal.equals(video_mode, o.video_mode)
        && Internal.equals(stream_mode, o.stream_mode);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    // Zero means not computed yet; the value is then cached in the inherited hashCode field.
    if (result == 0) {
      result = unknownFields().hashCode();
      // Each step multiplies by 37 and adds the next field's hash, with 0 for null; if the unknown
      // bytes hashed to 0 and every field to 1, the running value would go 1, 38, 1407, 52060,
      // 1926221, 71270178, and larger values simply wrap as int.
      result = result * 37 + (room_id != null ? room_id.hashCode() : 0);
      result = result * 37 + (target_uid != null ? target_uid.hashCode() : 0);
      result = result * 37 + (equipment_type != null ? equipment_type.hashCode() : 0);
      result = result * 37 + (setting != null ? setting.hashCode() : 0);
      result = result * 37 + (video_mode != null ? video_mode.hashCode() : 0);
      result = result * 37 + (stream_mode != null ? stream_mode.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // Only non-null fields are listed, each led by ", ", which the replace below turns into the
    // "UpdateEquipmentRequest{" prefix; for example room_id "r1" alone prints
    // UpdateEquipmentRequest{room_id=r1}.
    if (room_id != null) builder.append(", room_id=").append(room_id);
    if (target_uid != null) builder.append(", target_uid=").append(target_uid);
    if (equipment_type != null) builder.append(", equipment_type=").append(equipment_type);
    if (setting != null) builder.append(", setting=").append(setting);
    if (video_mode != null) builder.append(", video_mode=").append(video_mode);
    if (stream_mode != null) builder.append(", stream_mode=").append(stream_mode);
    return builder.replace(0, 2, "UpdateEquipmentRequest{").append('}').toString();
  }

  private static final class ProtoAdapter_UpdateEquipmentRequest extends ProtoAdapter<UpdateEquipmentRequest> {
    public ProtoAdapter_UpdateEquipmentRequest() {
      super(FieldEncoding.LENGTH_DELIMITED, UpdateEquipmentRequest.class);
    }

    @Override
    public int encodedSize(UpdateEquipmentRequest value) {
      // Counts the same six tags as encode plus the unknown bytes, so the computed size matches
      // what is written; a field added to one method has to be added to the other.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.room_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.target_uid)
          + EquipmentType.ADAPTER.encodedSizeWithTag(3, value.equipment_type)
          + SettingStatus.ADAPTER.encodedSizeWithTag(4, value.setting)
          + VideoMode.ADAPTER.encodedSizeWithTag(5, value.video_mode)
          + StreamMode.ADAPTER.encodedSizeWithTag(6, value.stream_mode)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, UpdateEquipmentRequest value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.room_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.target_uid);
      // Each enum is written through its own ADAPTER under its tag, so the wire value is whatever
      // number that adapter assigns to the constant.
      EquipmentType.ADAPTER.encodeWithTag(writer, 3, value.equipment_type);
      SettingStatus.ADAPTER.encodeWithTag(writer, 4, value.setting);
      VideoMode.ADAPTER.encodeWithTag(writer, 5, value.video_mode);
      StreamMode.ADAPTER.encodeWithTag(writer, 6, value.stream_mode);
      // Unknown bytes, including enum numbers saved as unknown during decode, are written after
      // tag 6.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public UpdateEquipmentRequest decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token pairs with endMessageAndGetUnknownFields below and must be passed back to close
      // this message.
      long token = reader.beginMessage();
      // nextTag returns -1 once this message's bytes are used up, which ends the loop.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.room_id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.target_uid(ProtoAdapter.STRING.decode(reader)); break;
          case 3: {
            try {
              // A number EquipmentType does not define makes the adapter throw instead of
              // returning a constant.
              builder.equipment_type(EquipmentType.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // The number is saved under tag 3 as an unknown varint, so it is written back on
              // encode while equipment_type keeps EquipmentTypeUnknown.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 4: {
            try {
              // As with tag 3, an undefined setting number is saved under tag 4 and setting stays
              // SettingStatusUnknown.
              builder.setting(SettingStatus.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 5: {
            try {
              // Undefined video_mode numbers are saved under tag 5, leaving VideoModeUnknown in
              // place.
              builder.video_mode(VideoMode.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 6: {
            try {
              // Undefined stream_mode numbers are saved under tag 6, leaving StreamModeUnknown in
              // place.
              builder.stream_mode(StreamMode.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          default: {
            // Any other tag is read and kept by the reader rather than dropped.
            reader.readUnknownField(tag);
          }
        }
      }
      // Appends the reader's unknowns after any that the enum fallbacks added to the builder.
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public UpdateEquipmentRequest redact(UpdateEquipmentRequest value) {
      // No field is marked for redaction, so the ids and all four settings are kept and only
      // unknown data, including saved enum numbers, is removed.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  /**
   * Mutable, chainable holder used by decode and newBuilder; its fields are public and can be set
   * directly or through the setters.
   */
  public static final class Builder extends Message.Builder<UpdateEquipmentRequest, Builder> {
    public String room_id;

    public String target_uid;

    public EquipmentType equipment_type;

    public SettingStatus setting;

    public VideoMode video_mode;

    public StreamMode stream_mode;

    public Builder() {
      // These start values equal the DEFAULT_ constants, so any of the six fields missing from
      // decoded input comes out as "" or an Unknown constant, not null.
      this.room_id = "";
      this.target_uid = "";
      this.equipment_type = EquipmentType.EquipmentTypeUnknown;
      this.setting = SettingStatus.SettingStatusUnknown;
      this.video_mode = VideoMode.VideoModeUnknown;
      this.stream_mode = StreamMode.StreamModeUnknown;
    }

    /**
     * 房间号
     */
    public Builder room_id(String room_id) {
      this.room_id = room_id;
      return this;
    }

    /**
     *目标用户ID
     */
    public Builder target_uid(String target_uid) {
      this.target_uid = target_uid;
      return this;
    }

    /**
     * 设备类型
     */
    public Builder equipment_type(EquipmentType equipment_type) {
      this.equipment_type = equipment_type;
      return this;
    }

    /**
     * 设备状态
     */
    public Builder setting(SettingStatus setting) {
      this.setting = setting;
      return this;
    }

    /**
     * 视频模式
     */
    public Builder video_mode(VideoMode video_mode) {
      this.video_mode = video_mode;
      return this;
    }

    /**
     * 流模式
     */
    public Builder stream_mode(StreamMode stream_mode) {
      this.stream_mode = stream_mode;
      return this;
    }

    @Override
    public UpdateEquipmentRequest build() {
      // Unknown fields added through addUnknownField or addUnknownFields are turned into bytes
      // here and attached to the new request.
      return new UpdateEquipmentRequest(room_id, target_uid, equipment_type, setting, video_mode, stream_mode, super.buildUnknownFields());
    }
  }
}
