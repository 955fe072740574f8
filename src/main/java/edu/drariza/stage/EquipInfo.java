/*
 * Immutable protobuf message holding a video and an audio EquipState plus an optional nested
 * DeviceInfo message. Its Builder sets both states to EquipStateUnknown and leaves device_info
 * null, and decode fills such a builder, so absent states read back as unknown while an absent
 * device stays null. The private adapter writes the three fields by tag and then any unrecognised
 * bytes, which decode collects, including state numbers EquipState does not define. redact clears
 * those bytes and also passes the nested DeviceInfo through that message's own adapter.
 */
package edu.drariza.stage;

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

public final class EquipInfo extends AndroidMessage<EquipInfo, EquipInfo.Builder> {
  /**
   * Initialised ahead of CREATOR, which is built from it.
   */
  public static final ProtoAdapter<EquipInfo> ADAPTER = new ProtoAdapter_EquipInfo();

  public static final Parcelable.Creator<EquipInfo> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final EquipState DEFAULT_VIDEO_STATE = EquipState.EquipStateUnknown;

  public static final EquipState DEFAULT_AUDIO_STATE = EquipState.EquipStateUnknown;

  @WireField(
      tag = 1,
      adapter = "edu.drariza.stage.EquipState#ADAPTER"
  )
  public final EquipState video_state;

  @WireField(
      tag = 2,
      adapter = "edu.drariza.stage.EquipState#ADAPTER"
  )
  public final EquipState audio_state;

  @WireField(
      tag = 3,
      adapter = "edu.drariza.stage.DeviceInfo#ADAPTER"
  )
  public final DeviceInfo device_info;

  public EquipInfo(EquipState video_state, EquipState audio_state, DeviceInfo device_info) {
    this(video_state, audio_state, device_info, ByteString.EMPTY);
  }

  /**
   * No defaults are applied here: the states and device_info are stored exactly as given, null
   * included.
   */
  public EquipInfo(EquipState video_state, EquipState audio_state, DeviceInfo device_info,
      ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.video_state = video_state;
    this.audio_state = audio_state;
    this.device_info = device_info;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.video_state = video_state;
    builder.audio_state = audio_state;
    builder.device_info = device_info;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof EquipInfo)) return false;
    EquipInfo o = (EquipInfo) other;
    // Internal.equals treats two nulls as equal and otherwise defers to DeviceInfo's equals for
    // the nested message.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(video_state, o.video_state)
        && Internal.equals(audio_state, o.audio_state)
        && Internal.equals(device_info, o.device_info);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    // The inherited cache treats zero as unset, and the nested DeviceInfo hash is folded in, so
    // the result depends on that message's own hashCode.
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (video_state != null ? video_state.hashCode() : 0);
      result = result * 37 + (audio_state != null ? audio_state.hashCode() : 0);
      result = result * 37 + (device_info != null ? device_info.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (video_state != null) builder.append(", video_state=").append(video_state);
    if (audio_state != null) builder.append(", audio_state=").append(audio_state);
    if (device_info != null) builder.append(", device_info=").append(device_info);
    // Replaces the first ", " with the prefix, so a builder-default instance prints as
    // "EquipInfo{video_state=EquipStateUnknown, audio_state=EquipStateUnknown}" because the null
    // device_info is skipped.
    return builder.replace(0, 2, "EquipInfo{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<EquipInfo, Builder> {
    public EquipState video_state;

    public EquipState audio_state;

    public DeviceInfo device_info;

    /**
     * device_info gets no default and stays null until set.
     */
    public Builder() {
      video_state = EquipState.EquipStateUnknown;
      audio_state = EquipState.EquipStateUnknown;
    }

    public Builder video_state(EquipState video_state) {
      this.video_state = video_state;
      return this;
    }

    public Builder audio_state(EquipState audio_state) {
      this.audio_state = audio_state;
      return this;
    }

    public Builder device_info(DeviceInfo device_info) {
      this.device_info = device_info;
      return this;
    }

    @Override
    public EquipInfo build() {
      return new EquipInfo(video_state, audio_state, device_info, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_EquipInfo extends ProtoAdapter<EquipInfo> {
    public ProtoAdapter_EquipInfo() {
      super(FieldEncoding.LENGTH_DELIMITED, EquipInfo.class);
    }

    @Override
    public int encodedSize(EquipInfo value) {
      // Must stay in step with encode, field for field and tag for tag.
      return EquipState.ADAPTER.encodedSizeWithTag(1, value.video_state)
          + EquipState.ADAPTER.encodedSizeWithTag(2, value.audio_state)
          + DeviceInfo.ADAPTER.encodedSizeWithTag(3, value.device_info)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, EquipInfo value) throws IOException {
      EquipState.ADAPTER.encodeWithTag(writer, 1, value.video_state);
      EquipState.ADAPTER.encodeWithTag(writer, 2, value.audio_state);
      DeviceInfo.ADAPTER.encodeWithTag(writer, 3, value.device_info);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public EquipInfo decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // A number outside 0–3 makes EquipState's adapter throw because fromValue returns null.
          // The raw number is then saved as an unknown varint under tag 1, and video_state keeps
          // its previous value. For example, tag 1 carrying 7 leaves video_state as
          // EquipStateUnknown, and re-encoding writes the 7 back after the known fields.
          case 1: {
            try {
              builder.video_state(EquipState.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          // Same recovery as tag 1, except the stray number is stored under tag 2 and audio_state
          // is left unchanged.
          case 2: {
            try {
              builder.audio_state(EquipState.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 3: builder.device_info(DeviceInfo.ADAPTER.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
            break;
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public EquipInfo redact(EquipInfo value) {
      Builder builder = value.newBuilder();
      // The nested message goes through DeviceInfo's own redact so the result carries that
      // message's redacted form, and the null check skips an absent device.
      if (builder.device_info != null) builder.device_info = DeviceInfo.ADAPTER.redact(builder.device_info);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
