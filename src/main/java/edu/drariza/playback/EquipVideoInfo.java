/*
 * Immutable protobuf message pairing an RtcEquipment enum at tag 1 with a nested VideoInfo message
 * at tag 2, plus unrecognized bytes. Its adapter hands each field to that type's own ADAPTER, so
 * encoding, decoding and redaction recurse into VideoInfo. decode fills a Builder, keeping enum
 * numbers it cannot map as unknown fields, and encode writes those back after the known fields.
 * newBuilder and build give edited copies, and CREATOR moves the message through Android parcels
 * via the same adapter.
 */
package edu.drariza.playback;

import android.os.Parcelable;

import com.squareup.wire.AndroidMessage;
import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import edu.drariza.common.RtcEquipment;

import java.io.IOException;

import okio.ByteString;

public final class EquipVideoInfo extends AndroidMessage<EquipVideoInfo, EquipVideoInfo.Builder> {
  public static final ProtoAdapter<EquipVideoInfo> ADAPTER = new ProtoAdapter_EquipVideoInfo();

  public static final Parcelable.Creator<EquipVideoInfo> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * Equal to the Builder's starting rtc_equip; video has no default and stays null when absent.
   */
  public static final RtcEquipment DEFAULT_RTC_EQUIP = RtcEquipment.RtcEquipmentUnknown;

  @WireField(
      tag = 1,
      adapter = "edu.drariza.common.RtcEquipment#ADAPTER"
  )
  public final RtcEquipment rtc_equip;

  @WireField(
      tag = 2,
      adapter = "edu.drariza.playback.VideoInfo#ADAPTER"
  )
  public final VideoInfo video;

  public EquipVideoInfo(RtcEquipment rtc_equip, VideoInfo video) {
    this(rtc_equip, video, ByteString.EMPTY);
  }

  /**
   * The unknown bytes, including enum numbers decode could not map, are written back by encode.
   */
  public EquipVideoInfo(RtcEquipment rtc_equip, VideoInfo video, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.rtc_equip = rtc_equip;
    this.video = video;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.rtc_equip = rtc_equip;
    builder.video = video;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof EquipVideoInfo)) return false;
    EquipVideoInfo o = (EquipVideoInfo) other;
    // video is compared with VideoInfo's own equals; unknown bytes count as well.
    return Internal.equals(unknownFields(), o.unknownFields())
        && Internal.equals(rtc_equip, o.rtc_equip)
        && Internal.equals(video, o.video);
  }

  @Override
  public int hashCode() {
    // 0 marks the inherited cache as unset. The result is (u*37 + e)*37 + v, where u, e and v are
    // the hashes of the unknown bytes, the enum and the nested message, with 0 for a null field.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (rtc_equip != null ? rtc_equip.hashCode() : 0);
      result = result * 37 + (video != null ? video.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (rtc_equip != null) builder.append(", rtc_equip=").append(rtc_equip);
    if (video != null) builder.append(", video=").append(video);
    // With only video set, the buffer starts ", video=..." and its first two characters become
    // "EquipVideoInfo{"; with no fields set the result is "EquipVideoInfo{}".
    return builder.replace(0, 2, "EquipVideoInfo{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<EquipVideoInfo, Builder> {
    public RtcEquipment rtc_equip;

    public VideoInfo video;

    public Builder() {
      // Only rtc_equip gets a starting value, so video stays null until it is set or decoded.
      rtc_equip = RtcEquipment.RtcEquipmentUnknown;
    }

    public Builder rtc_equip(RtcEquipment rtc_equip) {
      this.rtc_equip = rtc_equip;
      return this;
    }

    public Builder video(VideoInfo video) {
      this.video = video;
      return this;
    }

    @Override
    public EquipVideoInfo build() {
      return new EquipVideoInfo(rtc_equip, video, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_EquipVideoInfo extends ProtoAdapter<EquipVideoInfo> {
    public ProtoAdapter_EquipVideoInfo() {
      super(FieldEncoding.LENGTH_DELIMITED, EquipVideoInfo.class);
    }

    @Override
    public int encodedSize(EquipVideoInfo value) {
      // VideoInfo's adapter sizes the nested message together with its tag and length prefix; this
      // sum must equal what encode writes.
      return RtcEquipment.ADAPTER.encodedSizeWithTag(1, value.rtc_equip)
          + VideoInfo.ADAPTER.encodedSizeWithTag(2, value.video)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, EquipVideoInfo value) throws IOException {
      RtcEquipment.ADAPTER.encodeWithTag(writer, 1, value.rtc_equip);
      VideoInfo.ADAPTER.encodeWithTag(writer, 2, value.video);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public EquipVideoInfo decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              // An enum number with no RtcEquipment constant throws. The catch leaves rtc_equip at
              // its prior value and stores the raw number as an unknown varint under tag 1, so
              // re-encoding keeps it.
              builder.rtc_equip(RtcEquipment.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          // A repeated tag 2 replaces the earlier VideoInfo and does not merge into it.
          case 2: builder.video(VideoInfo.ADAPTER.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public EquipVideoInfo redact(EquipVideoInfo value) {
      Builder builder = value.newBuilder();
      // The nested message is redacted through its own adapter before the unknown bytes are
      // cleared; a null video is left as it is.
      if (builder.video != null) builder.video = VideoInfo.ADAPTER.redact(builder.video);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
