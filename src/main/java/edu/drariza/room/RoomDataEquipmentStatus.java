/*
 * Defines a protobuf message with the Wire library that reports a room's equipment state: two
 * volume levels, an audio and a video status, and a nested device-information message. It follows
 * the same builder, adapter and Parcelable pattern as the device-info message and delegates the
 * nested field to that message's adapter for sizing, encoding, decoding and redaction. Unknown
 * tags and status values outside RoomDataStatusType are preserved as unknown fields so re-encoding
 * keeps them.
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

import java.io.IOException;

import okio.ByteString;

public final class RoomDataEquipmentStatus extends AndroidMessage<RoomDataEquipmentStatus, RoomDataEquipmentStatus.Builder> {
  public static final ProtoAdapter<RoomDataEquipmentStatus> ADAPTER = new ProtoAdapter_RoomDataEquipmentStatus();

  public static final Parcelable.Creator<RoomDataEquipmentStatus> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * Builder start values; device_info has none, so it stays null until set or decoded.
   */
  public static final Integer DEFAULT_SYSTEM_VOLUME = 0;

  public static final Integer DEFAULT_PROCESS_VOLUME = 0;

  public static final RoomDataStatusType DEFAULT_AUDIO_STATUS = RoomDataStatusType.RoomDataStatusTypeUnknown;

  public static final RoomDataStatusType DEFAULT_VIDEO_STATUS = RoomDataStatusType.RoomDataStatusTypeUnknown;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer system_volume;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer process_volume;

  @WireField(
      tag = 3,
      adapter = "edu.drariza.room.RoomDataStatusType#ADAPTER"
  )
  public final RoomDataStatusType audio_status;

  @WireField(
      tag = 4,
      adapter = "edu.drariza.room.RoomDataStatusType#ADAPTER"
  )
  public final RoomDataStatusType video_status;

  /**
   * Nested message field; its bytes come from the device-info adapter and are length-prefixed
   * inside this message.
   */
  @WireField(
      tag = 5,
      adapter = "edu.drariza.room.RoomDataDeviceInfo#ADAPTER"
  )
  public final RoomDataDeviceInfo device_info;

  public RoomDataEquipmentStatus(Integer system_volume, Integer process_volume,
      RoomDataStatusType audio_status, RoomDataStatusType video_status,
      RoomDataDeviceInfo device_info) {
    this(system_volume, process_volume, audio_status, video_status, device_info, ByteString.EMPTY);
  }

  /**
   * Any field may be null; null fields are skipped when encoding and left out of toString.
   */
  public RoomDataEquipmentStatus(Integer system_volume, Integer process_volume,
      RoomDataStatusType audio_status, RoomDataStatusType video_status,
      RoomDataDeviceInfo device_info, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.system_volume = system_volume;
    this.process_volume = process_volume;
    this.audio_status = audio_status;
    this.video_status = video_status;
    this.device_info = device_info;
  }

  @Override
  public Builder newBuilder() {
    // Only the reference to the nested device-info message is copied; that message is immutable,
    // so both copies can share it.
    Builder builder = new Builder();
    builder.system_volume = system_volume;
    builder.process_volume = process_volume;
    builder.audio_status = audio_status;
    builder.video_status = video_status;
    builder.device_info = device_info;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof RoomDataEquipmentStatus)) return false;
    RoomDataEquipmentStatus o = (RoomDataEquipmentStatus) other;
    // Nested device info is compared with that message's own equals, which also checks its unknown
    // fields.
    return Internal.equals(unknownFields(), o.unknownFields())
        && Internal.equals(system_volume, o.system_volume)
        && Internal.equals(process_volume, o.process_volume)
        && Internal.equals(audio_status, o.audio_status)
        && Internal.equals(video_status, o.video_status)
        && Internal.equals(device_info, o.device_info);
  }

  @Override
  public int hashCode() {
    // Cached in the inherited hashCode field, with zero meaning not yet computed; the nested
    // message's cached hash is folded in with the same factor of 37.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (system_volume != null ? system_volume.hashCode() : 0);
      result = result * 37 + (process_volume != null ? process_volume.hashCode() : 0);
      result = result * 37 + (audio_status != null ? audio_status.hashCode() : 0);
      result = result * 37 + (video_status != null ? video_status.hashCode() : 0);
      result = result * 37 + (device_info != null ? device_info.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    // A leading ", " on each present field is replaced by the class name below; with all fields
    // null the result is "RoomDataEquipmentStatus{}".
    StringBuilder builder = new StringBuilder();
    if (system_volume != null) builder.append(", system_volume=").append(system_volume);
    if (process_volume != null) builder.append(", process_volume=").append(process_volume);
    if (audio_status != null) builder.append(", audio_status=").append(audio_status);
    if (video_status != null) builder.append(", video_status=").append(video_status);
    if (device_info != null) builder.append(", device_info=").append(device_info);
    return builder.replace(0, 2, "RoomDataEquipmentStatus{").append('}').toString();
  }

  private static final class ProtoAdapter_RoomDataEquipmentStatus extends ProtoAdapter<RoomDataEquipmentStatus> {
    public ProtoAdapter_RoomDataEquipmentStatus() {
      super(FieldEncoding.LENGTH_DELIMITED, RoomDataEquipmentStatus.class);
    }

    @Override
    public int encodedSize(RoomDataEquipmentStatus value) {
      // Includes the full length-prefixed size of the nested device info when it is present and
      // nothing when it is null, so the total matches what encode writes.
      return ProtoAdapter.INT32.encodedSizeWithTag(1, value.system_volume)
          + ProtoAdapter.INT32.encodedSizeWithTag(2, value.process_volume)
          + RoomDataStatusType.ADAPTER.encodedSizeWithTag(3, value.audio_status)
          + RoomDataStatusType.ADAPTER.encodedSizeWithTag(4, value.video_status)
          + RoomDataDeviceInfo.ADAPTER.encodedSizeWithTag(5, value.device_info)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, RoomDataEquipmentStatus value) throws IOException {
      ProtoAdapter.INT32.encodeWithTag(writer, 1, value.system_volume);
      ProtoAdapter.INT32.encodeWithTag(writer, 2, value.process_volume);
      RoomDataStatusType.ADAPTER.encodeWithTag(writer, 3, value.audio_status);
      RoomDataStatusType.ADAPTER.encodeWithTag(writer, 4, value.video_status);
      RoomDataDeviceInfo.ADAPTER.encodeWithTag(writer, 5, value.device_info);
      // Raw unknown field bytes follow the known fields, so tags this version ignores are passed
      // on.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public RoomDataEquipmentStatus decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token from beginMessage has to be given back to endMessageAndGetUnknownFields after
      // the loop to finish this message.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.system_volume(ProtoAdapter.INT32.decode(reader)); break;
          case 2: builder.process_volume(ProtoAdapter.INT32.decode(reader)); break;
          case 3: {
            try {
              builder.audio_status(RoomDataStatusType.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // A status number outside the enum is kept as a varint under the same tag 3, so
              // audio_status keeps its default while the value is not lost.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 4: {
            try {
              builder.video_status(RoomDataStatusType.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // Same handling for video status under tag 4.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          // The nested adapter reads only this field's length-delimited bytes; if tag 5 appears
          // twice, the later message replaces the earlier one rather than being merged with it.
          case 5: builder.device_info(RoomDataDeviceInfo.ADAPTER.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public RoomDataEquipmentStatus redact(RoomDataEquipmentStatus value) {
      Builder builder = value.newBuilder();
      // Redaction goes down into the nested message so its unknown fields are dropped as well; a
      // null device_info stays null.
      if (builder.device_info != null) builder.device_info = RoomDataDeviceInfo.ADAPTER.redact(builder.device_info);
      // Unknown fields at this level are dropped too, while the known values are kept.
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<RoomDataEquipmentStatus, Builder> {
    public Integer system_volume;

    public Integer process_volume;

    public RoomDataStatusType audio_status;

    public RoomDataStatusType video_status;

    public RoomDataDeviceInfo device_info;

    /**
     * device_info is not set here, so a decoded message without tag 5 has a null device_info and
     * must be null-checked.
     */
    public Builder() {
      system_volume = DEFAULT_SYSTEM_VOLUME;
      process_volume = DEFAULT_PROCESS_VOLUME;
      audio_status = DEFAULT_AUDIO_STATUS;
      video_status = DEFAULT_VIDEO_STATUS;
    }

    public Builder system_volume(Integer system_volume) {
      this.system_volume = system_volume;
      return this;
    }

    public Builder process_volume(Integer process_volume) {
      this.process_volume = process_volume;
      return this;
    }

    public Builder audio_status(RoomDataStatusType audio_status) {
      this.audio_status = audio_status;
      return this;
    }

    public Builder video_status(RoomDataStatusType video_status) {
      this.video_status = video_status;
      return this;
    }

    public Builder device_info(RoomDataDeviceInfo device_info) {
      this.device_info = device_info;
      return this;
    }

    @Override
    public RoomDataEquipmentStatus build() {
      // Unknown fields collected through the Builder go into the new message.
      return new RoomDataEquipmentStatus(system_volume, process_volume, audio_status, video_status, device_info, super.buildUnknownFields());
    }
  }
}
