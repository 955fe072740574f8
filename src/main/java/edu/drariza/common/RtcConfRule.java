/*
 * Immutable Wire protobuf message that pairs a call-device value with a stream-name suffix. The
 * nested Builder gathers the two values and build() freezes them. The private adapter writes and
 * reads them as tags 1 and 2, and CREATOR reuses that adapter for Android parceling. Unknown bytes
 * are kept, so decoding and then re-encoding does not lose them.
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

public final class RtcConfRule extends AndroidMessage<RtcConfRule, RtcConfRule.Builder> {
  public static final ProtoAdapter<RtcConfRule> ADAPTER = new ProtoAdapter_RtcConfRule();

  public static final Parcelable.Creator<RtcConfRule> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final RtcEquipment DEFAULT_RTC_EQUIP = RtcEquipment.RtcEquipmentUnknown;

  public static final String DEFAULT_STREAM_NAME_SUFFIX = "";

  /**
   * 通话设备
   */
  @WireField(
      tag = 1,
      adapter = "edu.drariza.common.RtcEquipment#ADAPTER"
  )
  public final RtcEquipment rtc_equip;

  /**
   * 拉流名中的后缀
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String stream_name_suffix;

  /**
   * Shortcut for building a message with no unknown fields.
   */
  public RtcConfRule(RtcEquipment rtc_equip, String stream_name_suffix) {
    this(rtc_equip, stream_name_suffix, ByteString.EMPTY);
  }

  public RtcConfRule(RtcEquipment rtc_equip, String stream_name_suffix, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.rtc_equip = rtc_equip;
    this.stream_name_suffix = stream_name_suffix;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.rtc_equip = rtc_equip;
    builder.stream_name_suffix = stream_name_suffix;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof RtcConfRule)) return false;
    RtcConfRule o = (RtcConfRule) other;
    // Unknown fields count toward equality, so equal known values with different carried bytes
    // compare unequal.
    return Internal.equals(unknownFields(), o.unknownFields())
        && Internal.equals(rtc_equip, o.rtc_equip)
        && Internal.equals(stream_name_suffix, o.stream_name_suffix);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the inherited field after the first computation, and a real result of
    // 0 is recomputed on each call. The seed is the unknown-fields hash; each field is then folded
    // in with multiplier 37, counting null as 0.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (rtc_equip != null ? rtc_equip.hashCode() : 0);
      result = result * 37 + (stream_name_suffix != null ? stream_name_suffix.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (rtc_equip != null) builder.append(", rtc_equip=").append(rtc_equip);
    if (stream_name_suffix != null) builder.append(", stream_name_suffix=").append(stream_name_suffix);
    // Drops the leading ", " of the first part. With only stream_name_suffix "a" the result is
    // "RtcConfRule{stream_name_suffix=a}", and with neither field set it is "RtcConfRule{}".
    return builder.replace(0, 2, "RtcConfRule{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<RtcConfRule, Builder> {
    public RtcEquipment rtc_equip;

    public String stream_name_suffix;

    /**
     * Because of these defaults, decoding yields RtcEquipmentUnknown and "" for absent tags.
     * Calling the constructors directly can still leave fields null.
     */
    public Builder() {
      rtc_equip = DEFAULT_RTC_EQUIP;
      stream_name_suffix = DEFAULT_STREAM_NAME_SUFFIX;
    }

    /**
     * 通话设备
     */
    public Builder rtc_equip(RtcEquipment rtc_equip) {
      this.rtc_equip = rtc_equip;
      return this;
    }

    /**
     * 拉流名中的后缀
     */
    public Builder stream_name_suffix(String stream_name_suffix) {
      this.stream_name_suffix = stream_name_suffix;
      return this;
    }

    @Override
    public RtcConfRule build() {
      return new RtcConfRule(rtc_equip, stream_name_suffix, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_RtcConfRule extends ProtoAdapter<RtcConfRule> {
    public ProtoAdapter_RtcConfRule() {
      super(FieldEncoding.LENGTH_DELIMITED, RtcConfRule.class);
    }

    @Override
    public int encodedSize(RtcConfRule value) {
      // Null fields add no bytes, which matches encode writing nothing for them.
      return RtcEquipment.ADAPTER.encodedSizeWithTag(1, value.rtc_equip)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.stream_name_suffix)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, RtcConfRule value) throws IOException {
      RtcEquipment.ADAPTER.encodeWithTag(writer, 1, value.rtc_equip);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.stream_name_suffix);
      // Unknown bytes are written after both known fields.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public RtcConfRule decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // An equipment number with no matching RtcEquipment constant is stored as an unknown
          // VARINT under tag 1. It is re-encoded unchanged, and rtc_equip stays at its default.
          case 1: {
            try {
              builder.rtc_equip(RtcEquipment.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 2: builder.stream_name_suffix(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            // Unrecognized tags are skipped here. The reader keeps their bytes, and
            // endMessageAndGetUnknownFields hands them to the builder.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public RtcConfRule redact(RtcConfRule value) {
      // Neither field holds a nested message, so redaction only drops the unknown fields from a
      // copy.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
