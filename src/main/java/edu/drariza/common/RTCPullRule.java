/*
 * Holds a small immutable protobuf message, an equipment type under tag 1 and a string suffix
 * under tag 2, and converts it to and from bytes through the Wire library. Instances come from the
 * constructors, from Builder.build, or from ADAPTER.decode, which fills a Builder tag by tag;
 * newBuilder goes the other way so a copy can be changed and rebuilt. Bytes under tags the adapter
 * does not recognise are kept in unknownFields and appended after the known fields on encode, so a
 * decode-then-encode round trip preserves them.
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

public final class RTCPullRule extends AndroidMessage<RTCPullRule, RTCPullRule.Builder> {
  /**
   * Must be initialised before CREATOR, which wraps it; Java runs static initialisers in source
   * order, so moving CREATOR above this line would hand newCreator a null adapter.
   */
  public static final ProtoAdapter<RTCPullRule> ADAPTER = new ProtoAdapter_RTCPullRule();

  public static final Parcelable.Creator<RTCPullRule> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * The same values the Builder constructor assigns, so a message decoded from bytes that lack a
   * tag carries these rather than null.
   */
  public static final RTCEquipType DEFAULT_RTC_EQUIP_TYPE = RTCEquipType.RTCEquipTypeUnknown;

  public static final String DEFAULT_RTC_UID_SUFFIX = "";

  /**
   * 实录流音频/视频
   */
  @WireField(
      tag = 1,
      adapter = "edu.drariza.common.RTCEquipType#ADAPTER"
  )
  public final RTCEquipType rtc_equip_type;

  /**
   * rtp音频流/视频流字符
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String rtc_uid_suffix;

  public RTCPullRule(RTCEquipType rtc_equip_type, String rtc_uid_suffix) {
    this(rtc_equip_type, rtc_uid_suffix, ByteString.EMPTY);
  }

  /**
   * No null check is made here; equals and hashCode treat null fields as equal to each other,
   * toString leaves them out, and Wire's encodeWithTag writes nothing for a null value.
   */
  public RTCPullRule(RTCEquipType rtc_equip_type, String rtc_uid_suffix, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.rtc_equip_type = rtc_equip_type;
    this.rtc_uid_suffix = rtc_uid_suffix;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.rtc_equip_type = rtc_equip_type;
    builder.rtc_uid_suffix = rtc_uid_suffix;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof RTCPullRule)) return false;
    RTCPullRule o = (RTCPullRule) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(rtc_equip_type, o.rtc_equip_type)
        && Internal.equals(rtc_uid_suffix, o.rtc_uid_suffix);
  }

  @Override
  public int hashCode() {
    // The hash is computed once and cached in the inherited hashCode field; zero means not yet
    // computed, so a message whose hash is really zero is recomputed on every call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (rtc_equip_type != null ? rtc_equip_type.hashCode() : 0);
      result = result * 37 + (rtc_uid_suffix != null ? rtc_uid_suffix.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (rtc_equip_type != null) builder.append(", rtc_equip_type=").append(rtc_equip_type);
    if (rtc_uid_suffix != null) builder.append(", rtc_uid_suffix=").append(rtc_uid_suffix);
    // Each present field was prefixed with ", ", and replace swaps the first two characters for
    // the class name; with only rtc_uid_suffix set to "a" this gives
    // "RTCPullRule{rtc_uid_suffix=a}", and with both fields null the empty builder still yields
    // "RTCPullRule{}".
    return builder.replace(0, 2, "RTCPullRule{").append('}').toString();
  }

  private static final class ProtoAdapter_RTCPullRule extends ProtoAdapter<RTCPullRule> {
    public ProtoAdapter_RTCPullRule() {
      super(FieldEncoding.LENGTH_DELIMITED, RTCPullRule.class);
    }

    @Override
    public int encodedSize(RTCPullRule value) {
      return RTCEquipType.ADAPTER.encodedSizeWithTag(1, value.rtc_equip_type)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.rtc_uid_suffix)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, RTCPullRule value) throws IOException {
      RTCEquipType.ADAPTER.encodeWithTag(writer, 1, value.rtc_equip_type);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.rtc_uid_suffix);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public RTCPullRule decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token ties this message's bounds to the matching endMessageAndGetUnknownFields call
      // below, so nested or length-delimited reads stop at the right byte.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              builder.rtc_equip_type(RTCEquipType.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // A number with no matching enum constant is not dropped: it is stored as an unknown
              // varint under tag 1, so re-encoding the message writes the same number back.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 2: builder.rtc_uid_suffix(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            // Fields under unrecognised tags are buffered by the reader and only attached to the
            // builder when the message ends.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public RTCPullRule redact(RTCPullRule value) {
      Builder builder = value.newBuilder();
      // Only the unknown-field bytes are removed; both known fields are copied unchanged by
      // newBuilder.
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<RTCPullRule, Builder> {
    public RTCEquipType rtc_equip_type;

    public String rtc_uid_suffix;

    public Builder() {
      // Starting from these defaults means a decode that never sees tag 1 or 2 still produces
      // non-null fields.
      rtc_equip_type = RTCEquipType.RTCEquipTypeUnknown;
      rtc_uid_suffix = "";
    }

    /**
     * 实录流音频/视频
     */
    public Builder rtc_equip_type(RTCEquipType rtc_equip_type) {
      this.rtc_equip_type = rtc_equip_type;
      return this;
    }

    /**
     * rtp音频流/视频流字符
     */
    public Builder rtc_uid_suffix(String rtc_uid_suffix) {
      this.rtc_uid_suffix = rtc_uid_suffix;
      return this;
    }

    @Override
    public RTCPullRule build() {
      // buildUnknownFields collects everything added through addUnknownField and addUnknownFields,
      // including unknown enum numbers from decode.
      return new RTCPullRule(rtc_equip_type, rtc_uid_suffix, super.buildUnknownFields());
    }
  }
}
