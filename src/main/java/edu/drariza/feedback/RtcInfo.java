/*
 * Holds an immutable protobuf message of three string fields at tags 1 to 3, with unrecognized
 * wire fields kept alongside them. Builder starts every string at the empty string, and build()
 * passes its values and collected unknown fields to the full constructor. The private adapter
 * reads tags into a fresh Builder and writes the fields back in tag order followed by the unknown
 * bytes. Equality, hashing and toString all cover the three strings plus the unknown fields, and
 * the same adapter backs CREATOR for parceling.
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

public final class RtcInfo extends AndroidMessage<RtcInfo, RtcInfo.Builder> {
  public static final ProtoAdapter<RtcInfo> ADAPTER = new ProtoAdapter_RtcInfo();

  public static final Parcelable.Creator<RtcInfo> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * These three defaults are the values Builder assigns, so a message decoded from bytes that lack
   * a field carries the empty string, not null, for it.
   */
  public static final String DEFAULT_ONER_SDK_TYPE = "";

  public static final String DEFAULT_ONER_SDK_VERSION = "";

  public static final String DEFAULT_RTC_UID = "";

  /**
   * rtc类型
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String oner_sdk_type;

  /**
   * rtc版本号
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String oner_sdk_version;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String rtc_uid;

  public RtcInfo(String oner_sdk_type, String oner_sdk_version, String rtc_uid) {
    this(oner_sdk_type, oner_sdk_version, rtc_uid, ByteString.EMPTY);
  }

  /**
   * Any of the strings may be null here, since only the builder supplies defaults; equals,
   * hashCode and toString all check for null.
   */
  public RtcInfo(String oner_sdk_type, String oner_sdk_version, String rtc_uid,
      ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.oner_sdk_type = oner_sdk_type;
    this.oner_sdk_version = oner_sdk_version;
    this.rtc_uid = rtc_uid;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.oner_sdk_type = oner_sdk_type;
    builder.oner_sdk_version = oner_sdk_version;
    builder.rtc_uid = rtc_uid;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof RtcInfo)) return false;
    RtcInfo o = (RtcInfo) other;
    // Unknown fields take part in equality, so two messages with equal strings differ if one was
    // decoded with extra fields.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(oner_sdk_type, o.oner_sdk_type)
        && Internal.equals(oner_sdk_version, o.oner_sdk_version)
        && Internal.equals(rtc_uid, o.rtc_uid);
  }

  @Override
  public int hashCode() {
    // Cached in the inherited hashCode field; 0 means not yet computed, so it is filled on the
    // first call and reused after.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // Each step multiplies the running value by 37 before adding the next field's hash, so
      // swapping oner_sdk_type and rtc_uid values usually changes the result; a null field adds 0.
      result = result * 37 + (oner_sdk_type != null ? oner_sdk_type.hashCode() : 0);
      result = result * 37 + (oner_sdk_version != null ? oner_sdk_version.hashCode() : 0);
      result = result * 37 + (rtc_uid != null ? rtc_uid.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (oner_sdk_type != null) builder.append(", oner_sdk_type=").append(oner_sdk_type);
    if (oner_sdk_version != null) builder.append(", oner_sdk_version=").append(oner_sdk_version);
    if (rtc_uid != null) builder.append(", rtc_uid=").append(rtc_uid);
    // Drops the leading ", " of the first present field: oner_sdk_type "a" and rtc_uid "u" with
    // oner_sdk_version null gives "RtcInfo{oner_sdk_type=a, rtc_uid=u}".
    return builder.replace(0, 2, "RtcInfo{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<RtcInfo, Builder> {
    public String oner_sdk_type;

    public String oner_sdk_version;

    public String rtc_uid;

    public Builder() {
      oner_sdk_type = "";
      oner_sdk_version = "";
      rtc_uid = "";
    }

    public Builder oner_sdk_type(String oner_sdk_type) {
      this.oner_sdk_type = oner_sdk_type;
      return this;
    }

    public Builder oner_sdk_version(String oner_sdk_version) {
      this.oner_sdk_version = oner_sdk_version;
      return this;
    }

    public Builder rtc_uid(String rtc_uid) {
      this.rtc_uid = rtc_uid;
      return this;
    }

    @Override
    public RtcInfo build() {
      // The builder is not cleared, so calling build() again yields another message with the same
      // values.
      return new RtcInfo(oner_sdk_type, oner_sdk_version, rtc_uid, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_RtcInfo extends ProtoAdapter<RtcInfo> {
    public ProtoAdapter_RtcInfo() {
      super(FieldEncoding.LENGTH_DELIMITED, RtcInfo.class);
    }

    @Override
    public int encodedSize(RtcInfo value) {
      // Must match encode field for field; the unknown bytes are counted by their size since they
      // are written back verbatim.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.oner_sdk_type)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.oner_sdk_version)
          + ProtoAdapter.STRING.encodedSizeWithTag(3, value.rtc_uid) + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, RtcInfo value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.oner_sdk_type);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.oner_sdk_version);
      ProtoAdapter.STRING.encodeWithTag(writer, 3, value.rtc_uid);
      // Unknown fields always come last, after tag 3, whatever position they held in the input.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public RtcInfo decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // Fields may arrive in any order; a repeated tag calls its setter again, so the later value
      // replaces the earlier one.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.oner_sdk_type(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.oner_sdk_version(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.rtc_uid(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      // The token from beginMessage is needed to close this message and collect the unknown fields
      // read by readUnknownField.
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public RtcInfo redact(RtcInfo value) {
      // Only the unknown fields are dropped; all three strings, including rtc_uid, are kept
      // unchanged.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
