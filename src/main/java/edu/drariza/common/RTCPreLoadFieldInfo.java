/*
 * Holds a protobuf message with one repeated field of push configs under tag 1, encoded with Wire.
 * The message keeps an unmodifiable list, while decoding appends into the Builder's mutable list
 * and build copies that list into a new message. Unknown tags are carried along as raw bytes.
 * CREATOR parcels the message through the same adapter.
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
import java.util.List;

import okio.ByteString;

public final class RTCPreLoadFieldInfo extends AndroidMessage<RTCPreLoadFieldInfo, RTCPreLoadFieldInfo.Builder> {
  public static final ProtoAdapter<RTCPreLoadFieldInfo> ADAPTER = new ProtoAdapter_RTCPreLoadFieldInfo();

  public static final Parcelable.Creator<RTCPreLoadFieldInfo> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  @WireField(
      tag = 1,
      adapter = "edu.drariza.common.RTCPushConfig#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<RTCPushConfig> rtc_push_configs;

  public RTCPreLoadFieldInfo(List<RTCPushConfig> rtc_push_configs) {
    this(rtc_push_configs, ByteString.EMPTY);
  }

  public RTCPreLoadFieldInfo(List<RTCPushConfig> rtc_push_configs, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    // Copies into an unmodifiable list that is never null, so the rest of the class can call
    // isEmpty, equals and hashCode on it without checks.
    this.rtc_push_configs = Internal.immutableCopyOf("rtc_push_configs", rtc_push_configs);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    // A separate mutable copy lets redaction or edits on the builder leave this message as it was.
    builder.rtc_push_configs = Internal.copyOf(this.rtc_push_configs);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof RTCPreLoadFieldInfo)) return false;
    RTCPreLoadFieldInfo o = (RTCPreLoadFieldInfo) other;
    return unknownFields().equals(o.unknownFields())
        && rtc_push_configs.equals(o.rtc_push_configs);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // An empty list hashes to 1 by the List contract; the result is cached in the inherited
      // field, where 0 means not yet computed.
      result = result * 37 + rtc_push_configs.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (!rtc_push_configs.isEmpty()) builder.append(", rtc_push_configs=").append(rtc_push_configs);
    // With no configs the text is "RTCPreLoadFieldInfo{}"; with two configs it lists both in order
    // as rtc_push_configs=[...].
    return builder.replace(0, 2, "RTCPreLoadFieldInfo{").append('}').toString();
  }

  private static final class ProtoAdapter_RTCPreLoadFieldInfo extends ProtoAdapter<RTCPreLoadFieldInfo> {
    public ProtoAdapter_RTCPreLoadFieldInfo() {
      super(FieldEncoding.LENGTH_DELIMITED, RTCPreLoadFieldInfo.class);
    }

    @Override
    public int encodedSize(RTCPreLoadFieldInfo value) {
      // Each config is its own tagged, length-delimited entry, so the size grows with every
      // element; unknown bytes are added raw.
      return RTCPushConfig.ADAPTER.asRepeated().encodedSizeWithTag(1, value.rtc_push_configs)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, RTCPreLoadFieldInfo value) throws IOException {
      RTCPushConfig.ADAPTER.asRepeated().encodeWithTag(writer, 1, value.rtc_push_configs);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public RTCPreLoadFieldInfo decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // Each occurrence of tag 1 appends one config, so repeated entries build up in wire
          // order rather than replacing each other.
          case 1: builder.rtc_push_configs.add(RTCPushConfig.ADAPTER.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public RTCPreLoadFieldInfo redact(RTCPreLoadFieldInfo value) {
      Builder builder = value.newBuilder();
      // Redacts each config in the builder's copy and drops unknown fields, then returns a new
      // message.
      Internal.redactElements(builder.rtc_push_configs, RTCPushConfig.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<RTCPreLoadFieldInfo, Builder> {
    public List<RTCPushConfig> rtc_push_configs;

    public Builder() {
      rtc_push_configs = Internal.newMutableList();
    }

    public Builder rtc_push_configs(List<RTCPushConfig> rtc_push_configs) {
      // Rejects a null list or a null element; the list is kept by reference until build copies
      // it.
      Internal.checkElementsNotNull(rtc_push_configs);
      this.rtc_push_configs = rtc_push_configs;
      return this;
    }

    @Override
    public RTCPreLoadFieldInfo build() {
      return new RTCPreLoadFieldInfo(rtc_push_configs, super.buildUnknownFields());
    }
  }
}
