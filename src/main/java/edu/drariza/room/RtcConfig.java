/*
 * Carries two strings, rtc_token and rtc_app_id, as an immutable Wire protobuf message that can
 * also be passed through Android Parcels. The Builder starts both fields as empty strings. build()
 * freezes them together with any collected unknown bytes, and newBuilder() reverses that for
 * edits. The private adapter writes tag 1, tag 2 and then the unknown bytes. It reads by
 * dispatching each tag into a Builder, so fields from tags this schema lacks survive a decode and
 * re-encode.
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

public final class RtcConfig extends AndroidMessage<RtcConfig, RtcConfig.Builder> {
  public static final ProtoAdapter<RtcConfig> ADAPTER = new ProtoAdapter_RtcConfig();

  public static final Parcelable.Creator<RtcConfig> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_RTC_TOKEN = "";

  public static final String DEFAULT_RTC_APP_ID = "";

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String rtc_token;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String rtc_app_id;

  public RtcConfig(String rtc_token, String rtc_app_id) {
    this(rtc_token, rtc_app_id, ByteString.EMPTY);
  }

  /**
   * Performs no null checks. A null string stays null, is encoded as absent, and is left out of
   * toString.
   */
  public RtcConfig(String rtc_token, String rtc_app_id, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.rtc_token = rtc_token;
    this.rtc_app_id = rtc_app_id;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.rtc_token = rtc_token;
    builder.rtc_app_id = rtc_app_id;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof RtcConfig)) return false;
    RtcConfig o = (RtcConfig) other;
    // Unknown bytes count toward equality, so the same token and app id carrying different extra
    // data compare unequal.
    return Internal.equals(unknownFields(), o.unknownFields())
        && Internal.equals(rtc_token, o.rtc_token)
        && Internal.equals(rtc_app_id, o.rtc_app_id);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the inherited hashCode field, where 0 means not yet computed. If the
    // unknown bytes hash to h, the result is (h*37 + token hash)*37 + app id hash, with a null
    // string counting as 0.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (rtc_token != null ? rtc_token.hashCode() : 0);
      result = result * 37 + (rtc_app_id != null ? rtc_app_id.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (rtc_token != null) builder.append(", rtc_token=").append(rtc_token);
    if (rtc_app_id != null) builder.append(", rtc_app_id=").append(rtc_app_id);
    // Replaces the leading ", " from the first present field with the class prefix. If both fields
    // are null, the output is just RtcConfig{}.
    return builder.replace(0, 2, "RtcConfig{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<RtcConfig, Builder> {
    public String rtc_token;

    public String rtc_app_id;

    public Builder() {
      rtc_token = DEFAULT_RTC_TOKEN;
      rtc_app_id = DEFAULT_RTC_APP_ID;
    }

    public Builder rtc_token(String rtc_token) {
      this.rtc_token = rtc_token;
      return this;
    }

    public Builder rtc_app_id(String rtc_app_id) {
      this.rtc_app_id = rtc_app_id;
      return this;
    }

    @Override
    public RtcConfig build() {
      return new RtcConfig(rtc_token, rtc_app_id, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_RtcConfig extends ProtoAdapter<RtcConfig> {
    public ProtoAdapter_RtcConfig() {
      super(FieldEncoding.LENGTH_DELIMITED, RtcConfig.class);
    }

    @Override
    public int encodedSize(RtcConfig value) {
      // Must match encode exactly. Each non-null string costs a 1-byte key, a length varint and
      // its UTF-8 bytes, so an app id of 5 ASCII characters adds 1 + 1 + 5 = 7 bytes.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.rtc_token)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.rtc_app_id)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, RtcConfig value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.rtc_token);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.rtc_app_id);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public RtcConfig decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token ties this nested read to endMessageAndGetUnknownFields, so reading stops at the
      // end of this message.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.rtc_token(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.rtc_app_id(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            // Unrecognized tags are skipped but kept by the reader and reattached after the loop.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public RtcConfig redact(RtcConfig value) {
      // Redaction only removes unknown bytes; both string fields are copied as they are.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
