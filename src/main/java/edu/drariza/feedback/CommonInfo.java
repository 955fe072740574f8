/*
 * Groups three nested messages for device, network and RTC data with two strings, an SDK version
 * and a log timestamp, into one immutable protobuf message encoded and decoded through Wire.
 * Decoding walks the tags, hands tags 1 to 3 to the nested types' own adapters and tags 4 and 5 to
 * the string adapter, and builds the result through Builder. Builder defaults both strings to
 * empty and leaves the nested messages null. Unknown tags are kept as raw bytes, compared in
 * equals and hashCode, and written back after the known fields. redact() redacts each present
 * nested message through its own adapter and drops the unknown bytes.
 */
package edu.drariza.feedback;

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

public final class CommonInfo extends AndroidMessage<CommonInfo, CommonInfo.Builder> {
  public static final ProtoAdapter<CommonInfo> ADAPTER = new ProtoAdapter_CommonInfo();

  public static final Parcelable.Creator<CommonInfo> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * Both string defaults are empty and are applied only by Builder; the constructors keep null.
   */
  public static final String DEFAULT_SDK_VERSION = "";

  public static final String DEFAULT_ALOG_TIMESTAMP = "";

  /**
   * Nested messages have no default: absent on the wire means null, and null is skipped when
   * encoding.
   */
  @WireField(
      tag = 1,
      adapter = "edu.drariza.feedback.DeviceInfo#ADAPTER"
  )
  public final DeviceInfo device_info;

  @WireField(
      tag = 2,
      adapter = "edu.drariza.feedback.NetworkInfo#ADAPTER"
  )
  public final NetworkInfo network_info;

  @WireField(
      tag = 3,
      adapter = "edu.drariza.feedback.RtcInfo#ADAPTER"
  )
  public final RtcInfo rtc_info;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String sdk_version;

  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String alog_timestamp;

  /**
   * Starts with no unknown fields; all five values are stored as given, null included.
   */
  public CommonInfo(DeviceInfo device_info, NetworkInfo network_info, RtcInfo rtc_info, String sdk_version, String alog_timestamp) {
    this(device_info, network_info, rtc_info, sdk_version, alog_timestamp, ByteString.EMPTY);
  }

  public CommonInfo(DeviceInfo device_info, NetworkInfo network_info, RtcInfo rtc_info, String sdk_version, String alog_timestamp, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.device_info = device_info;
    this.network_info = network_info;
    this.rtc_info = rtc_info;
    this.sdk_version = sdk_version;
    this.alog_timestamp = alog_timestamp;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.device_info = device_info;
    builder.network_info = network_info;
    builder.rtc_info = rtc_info;
    builder.sdk_version = sdk_version;
    builder.alog_timestamp = alog_timestamp;
    // Keeps the unknown bytes so that a copy built unchanged stays equal to this message.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof CommonInfo)) return false;
    CommonInfo o = (CommonInfo) other;
    // Nested messages are compared through their own equals, which makes the check recursive; the
    // unknown bytes must also match.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(device_info, o.device_info)
        && Internal.equals(network_info, o.network_info)
        && Internal.equals(rtc_info, o.rtc_info)
        && Internal.equals(sdk_version, o.sdk_version)
        && Internal.equals(alog_timestamp, o.alog_timestamp);
  }

  @Override
  public int hashCode() {
    // Computed once and stored in the base-class hashCode field, with nested messages contributing
    // their own hashes. Each step is result * 37 plus the next hash, with null adding 0, so the
    // order of fields changes the result.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (device_info != null ? device_info.hashCode() : 0);
      result = result * 37 + (network_info != null ? network_info.hashCode() : 0);
      result = result * 37 + (rtc_info != null ? rtc_info.hashCode() : 0);
      result = result * 37 + (sdk_version != null ? sdk_version.hashCode() : 0);
      result = result * 37 + (alog_timestamp != null ? alog_timestamp.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (device_info != null) builder.append(", device_info=").append(device_info);
    if (network_info != null) builder.append(", network_info=").append(network_info);
    if (rtc_info != null) builder.append(", rtc_info=").append(rtc_info);
    if (sdk_version != null) builder.append(", sdk_version=").append(sdk_version);
    if (alog_timestamp != null) builder.append(", alog_timestamp=").append(alog_timestamp);
    // Swaps the leading ", " of the first present field for "CommonInfo{"; nested messages print
    // through their own toString.
    return builder.replace(0, 2, "CommonInfo{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<CommonInfo, Builder> {
    public DeviceInfo device_info;

    public NetworkInfo network_info;

    public RtcInfo rtc_info;

    public String sdk_version;

    public String alog_timestamp;

    /**
     * device_info, network_info and rtc_info start null, so a decode without tags 1 to 3 yields
     * null nested messages but empty strings.
     */
    public Builder() {
      sdk_version = DEFAULT_SDK_VERSION;
      alog_timestamp = DEFAULT_ALOG_TIMESTAMP;
    }

    public Builder device_info(DeviceInfo device_info) {
      this.device_info = device_info;
      return this;
    }

    public Builder network_info(NetworkInfo network_info) {
      this.network_info = network_info;
      return this;
    }

    public Builder rtc_info(RtcInfo rtc_info) {
      this.rtc_info = rtc_info;
      return this;
    }

    public Builder sdk_version(String sdk_version) {
      this.sdk_version = sdk_version;
      return this;
    }

    public Builder alog_timestamp(String alog_timestamp) {
      this.alog_timestamp = alog_timestamp;
      return this;
    }

    @Override
    public CommonInfo build() {
      return new CommonInfo(device_info, network_info, rtc_info, sdk_version, alog_timestamp, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_CommonInfo extends ProtoAdapter<CommonInfo> {
    public ProtoAdapter_CommonInfo() {
      // Length-delimited: when nested in another message, this one is written as a byte count
      // followed by its fields.
      super(FieldEncoding.LENGTH_DELIMITED, CommonInfo.class);
    }

    @Override
    public int encodedSize(CommonInfo value) {
      // Each nested size includes its own key and length prefix, and a null field adds 0. The
      // total must match what encode writes, because an enclosing message writes this number as
      // the length prefix before the bytes.
      return DeviceInfo.ADAPTER.encodedSizeWithTag(1, value.device_info)
          + NetworkInfo.ADAPTER.encodedSizeWithTag(2, value.network_info)
          + RtcInfo.ADAPTER.encodedSizeWithTag(3, value.rtc_info)
          + ProtoAdapter.STRING.encodedSizeWithTag(4, value.sdk_version)
          + ProtoAdapter.STRING.encodedSizeWithTag(5, value.alog_timestamp)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, CommonInfo value) throws IOException {
      // Fields are written in tag order, followed by the raw unknown bytes; each nested message is
      // preceded by its size.
      DeviceInfo.ADAPTER.encodeWithTag(writer, 1, value.device_info);
      NetworkInfo.ADAPTER.encodeWithTag(writer, 2, value.network_info);
      RtcInfo.ADAPTER.encodeWithTag(writer, 3, value.rtc_info);
      ProtoAdapter.STRING.encodeWithTag(writer, 4, value.sdk_version);
      ProtoAdapter.STRING.encodeWithTag(writer, 5, value.alog_timestamp);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public CommonInfo decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token is handed to endMessageAndGetUnknownFields once nextTag returns -1 at the end of
      // this message's bytes.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // Each nested adapter reads only its own length-delimited bytes, then the loop resumes
          // with this message's next tag. If a tag is repeated on the wire, the later value
          // replaces the earlier one, since each setter just assigns.
          case 1: builder.device_info(DeviceInfo.ADAPTER.decode(reader)); break;
          case 2: builder.network_info(NetworkInfo.ADAPTER.decode(reader)); break;
          case 3: builder.rtc_info(RtcInfo.ADAPTER.decode(reader)); break;
          case 4: builder.sdk_version(ProtoAdapter.STRING.decode(reader)); break;
          case 5: builder.alog_timestamp(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            // Unknown tags are skipped over, but their bytes are kept for the built message.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public CommonInfo redact(CommonInfo value) {
      Builder builder = value.newBuilder();
      // Null nested messages are left null; present ones are replaced by their own redacted
      // copies. The two strings pass through unchanged.
      if (builder.device_info != null) builder.device_info = DeviceInfo.ADAPTER.redact(builder.device_info);
      if (builder.network_info != null) builder.network_info = NetworkInfo.ADAPTER.redact(builder.network_info);
      if (builder.rtc_info != null) builder.rtc_info = RtcInfo.ADAPTER.redact(builder.rtc_info);
      // Clears the unknown bytes held at this level before the copy is built.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
