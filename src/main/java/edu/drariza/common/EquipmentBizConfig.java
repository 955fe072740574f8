/*
 * Defines an immutable protobuf message with one enum field, video_mode, at tag 1, built on Wire's
 * Android message base. Instances come from the constructors or the nested Builder. ADAPTER
 * encodes and decodes wire bytes, and CREATOR reuses ADAPTER for Parcel transport. Tags the
 * decoder does not recognize, and tag-1 numbers that UserVideoMode has no constant for, are kept
 * as unknown-field bytes so that encode writes them back.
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

import okio.ByteString;

public final class EquipmentBizConfig extends AndroidMessage<EquipmentBizConfig, EquipmentBizConfig.Builder> {
  public static final ProtoAdapter<EquipmentBizConfig> ADAPTER = new ProtoAdapter_EquipmentBizConfig();

  public static final Parcelable.Creator<EquipmentBizConfig> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final UserVideoMode DEFAULT_VIDEO_MODE = UserVideoMode.UserVideoModeUnknown;

  @WireField(
      tag = 1,
      adapter = "edu.drariza.common.UserVideoMode#ADAPTER"
  )
  public final UserVideoMode video_mode;

  public EquipmentBizConfig(UserVideoMode video_mode) {
    this(video_mode, ByteString.EMPTY);
  }

  public EquipmentBizConfig(UserVideoMode video_mode, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.video_mode = video_mode;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.video_mode = video_mode;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof EquipmentBizConfig)) return false;
    EquipmentBizConfig o = (EquipmentBizConfig) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(video_mode, o.video_mode);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      // The inherited hashCode field caches the result, with 0 meaning not yet computed. The
      // unknown-field bytes take part in the hash, matching equals.
      result = unknownFields().hashCode();
      result = result * 37 + (video_mode != null ? video_mode.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (video_mode != null) builder.append(", video_mode=").append(video_mode);
    // Each field is appended after ", " and replace turns those first two characters into the
    // class name plus "{". When video_mode is null the buffer is empty and the result is
    // "EquipmentBizConfig{}".
    return builder.replace(0, 2, "EquipmentBizConfig{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<EquipmentBizConfig, Builder> {
    public UserVideoMode video_mode;

    public Builder() {
      // This default matches DEFAULT_VIDEO_MODE. A decoded message whose tag 1 is absent, or holds
      // only numbers with no constant, therefore still has a non-null video_mode.
      video_mode = UserVideoMode.UserVideoModeUnknown;
    }

    public Builder video_mode(UserVideoMode video_mode) {
      this.video_mode = video_mode;
      return this;
    }

    @Override
    public EquipmentBizConfig build() {
      return new EquipmentBizConfig(video_mode, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_EquipmentBizConfig extends ProtoAdapter<EquipmentBizConfig> {
    public ProtoAdapter_EquipmentBizConfig() {
      super(FieldEncoding.LENGTH_DELIMITED, EquipmentBizConfig.class);
    }

    @Override
    public int encodedSize(EquipmentBizConfig value) {
      // The size must count exactly what encode writes: the tagged enum value plus the raw
      // unknown-field bytes.
      return UserVideoMode.ADAPTER.encodedSizeWithTag(1, value.video_mode)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, EquipmentBizConfig value) throws IOException {
      UserVideoMode.ADAPTER.encodeWithTag(writer, 1, value.video_mode);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public EquipmentBizConfig decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 when this message's fields are exhausted, and if tag 1 repeats, a later
      // valid value overwrites an earlier one.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              // A wire number with no UserVideoMode constant throws here. Rather than failing the
              // whole decode, the catch keeps the raw number as a varint unknown field under tag
              // 1, and video_mode keeps whatever value it already had.
              builder.video_mode(UserVideoMode.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      // Unknown tags skipped in the loop are attached only now. Any enum numbers the catch above
      // saved were added earlier, so they come first in the unknown bytes.
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public EquipmentBizConfig redact(EquipmentBizConfig value) {
      // Keeps video_mode and clears every unknown field, including enum numbers that decode saved
      // through its fallback.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
