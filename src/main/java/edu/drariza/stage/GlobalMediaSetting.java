/*
 * Wraps a single SettingStatus, audioStatus on tag 1, as an immutable message with protobuf
 * encoding and Android parceling through one shared adapter. Decoding goes through the Builder, so
 * a missing tag 1 yields SettingStatusUnknown. A status number outside SettingStatus, and any
 * other tag, is kept as raw unknown bytes and written back by encode.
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

import edu.drariza.common.SettingStatus;

import java.io.IOException;

import okio.ByteString;

public final class GlobalMediaSetting extends AndroidMessage<GlobalMediaSetting, GlobalMediaSetting.Builder> {
  public static final ProtoAdapter<GlobalMediaSetting> ADAPTER = new ProtoAdapter_GlobalMediaSetting();

  public static final Parcelable.Creator<GlobalMediaSetting> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final SettingStatus DEFAULT_AUDIOSTATUS = SettingStatus.SettingStatusUnknown;

  @WireField(
      tag = 1,
      adapter = "edu.drariza.common.SettingStatus#ADAPTER"
  )
  public final SettingStatus audioStatus;

  public GlobalMediaSetting(SettingStatus audioStatus) {
    // Null is stored as given here; only the Builder substitutes SettingStatusUnknown.
    this(audioStatus, ByteString.EMPTY);
  }

  public GlobalMediaSetting(SettingStatus audioStatus, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.audioStatus = audioStatus;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.audioStatus = audioStatus;
    // Carries the unknown bytes across so a rebuilt copy re-encodes them.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof GlobalMediaSetting)) return false;
    GlobalMediaSetting o = (GlobalMediaSetting) other;
    // Equal only when both audioStatus and the retained unknown bytes match.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(audioStatus, o.audioStatus);
  }

  @Override
  public int hashCode() {
    // Cached in the superclass field, where 0 marks a hash not yet computed, so a true hash of 0
    // is recomputed each time.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (audioStatus != null ? audioStatus.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (audioStatus != null) builder.append(", audioStatus=").append(audioStatus);
    // With audioStatus null nothing is appended, and the replace on the empty builder gives
    // "GlobalMediaSetting{}". Otherwise the leading comma and space are replaced by the class name
    // and brace.
    return builder.replace(0, 2, "GlobalMediaSetting{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<GlobalMediaSetting, Builder> {
    public SettingStatus audioStatus;

    public Builder() {
      // Matches DEFAULT_AUDIOSTATUS, which is what decode leaves in place when tag 1 is absent.
      audioStatus = SettingStatus.SettingStatusUnknown;
    }

    public Builder audioStatus(SettingStatus audioStatus) {
      this.audioStatus = audioStatus;
      return this;
    }

    @Override
    public GlobalMediaSetting build() {
      return new GlobalMediaSetting(audioStatus, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_GlobalMediaSetting extends ProtoAdapter<GlobalMediaSetting> {
    public ProtoAdapter_GlobalMediaSetting() {
      super(FieldEncoding.LENGTH_DELIMITED, GlobalMediaSetting.class);
    }

    @Override
    public int encodedSize(GlobalMediaSetting value) {
      // Has to agree with encode byte for byte: tag 1 when audioStatus is non-null, plus the raw
      // unknown bytes.
      return SettingStatus.ADAPTER.encodedSizeWithTag(1, value.audioStatus)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, GlobalMediaSetting value) throws IOException {
      SettingStatus.ADAPTER.encodeWithTag(writer, 1, value.audioStatus);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public GlobalMediaSetting decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              builder.audioStatus(SettingStatus.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // Keeps an unrecognised status number as a varint under tag 1 so it round-trips,
              // while audioStatus stays at its default.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          default: {
            // Skipped tags are collected by the reader and returned when the message ends.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public GlobalMediaSetting redact(GlobalMediaSetting value) {
      Builder builder = value.newBuilder();
      // Drops only the unknown bytes; audioStatus is kept.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
