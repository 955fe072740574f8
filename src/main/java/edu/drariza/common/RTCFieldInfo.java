/*
 * Holds a protobuf message with three repeated fields, encoded with Wire: push configs for a main
 * room, push configs for a deputy room, and pull rules. A message keeps unmodifiable lists that
 * are never null, while the Builder holds mutable lists that decode appends to, one element per
 * tag occurrence. newBuilder gives a Builder whose lists can change without touching the message,
 * and build copies them into a new immutable message. CREATOR parcels the message through the same
 * adapter.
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

public final class RTCFieldInfo extends AndroidMessage<RTCFieldInfo, RTCFieldInfo.Builder> {
  public static final ProtoAdapter<RTCFieldInfo> ADAPTER = new ProtoAdapter_RTCFieldInfo();

  public static final Parcelable.Creator<RTCFieldInfo> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  @WireField(
      tag = 1,
      adapter = "edu.drariza.common.RTCPushConfig#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<RTCPushConfig> main_room_rtc_push_configs;

  @WireField(
      tag = 2,
      adapter = "edu.drariza.common.RTCPushConfig#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<RTCPushConfig> deputy_room_rtc_push_configs;

  @WireField(
      tag = 3,
      adapter = "edu.drariza.common.RTCPullRule#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<RTCPullRule> rtc_pull_rules;

  /**
   * Convenience form with no unknown fields; the lists go through the same checks as in the full
   * constructor.
   */
  public RTCFieldInfo(List<RTCPushConfig> main_room_rtc_push_configs,
      List<RTCPushConfig> deputy_room_rtc_push_configs, List<RTCPullRule> rtc_pull_rules) {
    this(main_room_rtc_push_configs, deputy_room_rtc_push_configs, rtc_pull_rules, ByteString.EMPTY);
  }

  public RTCFieldInfo(List<RTCPushConfig> main_room_rtc_push_configs,
      List<RTCPushConfig> deputy_room_rtc_push_configs, List<RTCPullRule> rtc_pull_rules,
      ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    // Each list is turned into an unmodifiable list, so later changes to the caller's or the
    // builder's list do not reach the message; the name string labels the error thrown when a list
    // is rejected.
    this.main_room_rtc_push_configs = Internal.immutableCopyOf("main_room_rtc_push_configs", main_room_rtc_push_configs);
    this.deputy_room_rtc_push_configs = Internal.immutableCopyOf("deputy_room_rtc_push_configs", deputy_room_rtc_push_configs);
    this.rtc_pull_rules = Internal.immutableCopyOf("rtc_pull_rules", rtc_pull_rules);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    // Internal.copyOf gives the builder its own mutable list, so adding to or redacting the
    // builder's lists leaves this message unchanged.
    builder.main_room_rtc_push_configs = Internal.copyOf(this.main_room_rtc_push_configs);
    builder.deputy_room_rtc_push_configs = Internal.copyOf(this.deputy_room_rtc_push_configs);
    builder.rtc_pull_rules = Internal.copyOf(this.rtc_pull_rules);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof RTCFieldInfo)) return false;
    RTCFieldInfo o = (RTCFieldInfo) other;
    // List equality depends on order, so the same configs in a different order make two messages
    // unequal.
    return unknownFields().equals(o.unknownFields())
        && main_room_rtc_push_configs.equals(o.main_room_rtc_push_configs)
        && deputy_room_rtc_push_configs.equals(o.deputy_room_rtc_push_configs)
        && rtc_pull_rules.equals(o.rtc_pull_rules);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // The lists are never null after construction, so no null checks are needed here; an empty
      // list still adds its hash of 1.
      result = result * 37 + main_room_rtc_push_configs.hashCode();
      result = result * 37 + deputy_room_rtc_push_configs.hashCode();
      result = result * 37 + rtc_pull_rules.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (!main_room_rtc_push_configs.isEmpty()) builder.append(", main_room_rtc_push_configs=").append(main_room_rtc_push_configs);
    if (!deputy_room_rtc_push_configs.isEmpty()) builder.append(", deputy_room_rtc_push_configs=").append(deputy_room_rtc_push_configs);
    if (!rtc_pull_rules.isEmpty()) builder.append(", rtc_pull_rules=").append(rtc_pull_rules);
    // Empty lists are left out; with all three empty the result is "RTCFieldInfo{}", because
    // replace on an empty builder just inserts the prefix.
    return builder.replace(0, 2, "RTCFieldInfo{").append('}').toString();
  }

  private static final class ProtoAdapter_RTCFieldInfo extends ProtoAdapter<RTCFieldInfo> {
    public ProtoAdapter_RTCFieldInfo() {
      super(FieldEncoding.LENGTH_DELIMITED, RTCFieldInfo.class);
    }

    @Override
    public int encodedSize(RTCFieldInfo value) {
      // Each element is written as its own tagged, length-delimited entry, so an empty list adds
      // nothing and the size is the sum over all elements plus the raw unknown bytes.
      return RTCPushConfig.ADAPTER.asRepeated().encodedSizeWithTag(1, value.main_room_rtc_push_configs)
          + RTCPushConfig.ADAPTER.asRepeated().encodedSizeWithTag(2, value.deputy_room_rtc_push_configs)
          + RTCPullRule.ADAPTER.asRepeated().encodedSizeWithTag(3, value.rtc_pull_rules)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, RTCFieldInfo value) throws IOException {
      RTCPushConfig.ADAPTER.asRepeated().encodeWithTag(writer, 1, value.main_room_rtc_push_configs);
      RTCPushConfig.ADAPTER.asRepeated().encodeWithTag(writer, 2, value.deputy_room_rtc_push_configs);
      RTCPullRule.ADAPTER.asRepeated().encodeWithTag(writer, 3, value.rtc_pull_rules);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public RTCFieldInfo decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // Each tag 1 or tag 2 appends one decoded config and keeps wire order; configs under the
          // two tags share a type but stay in separate lists.
          case 1: builder.main_room_rtc_push_configs.add(RTCPushConfig.ADAPTER.decode(reader)); break;
          case 2: builder.deputy_room_rtc_push_configs.add(RTCPushConfig.ADAPTER.decode(reader)); break;
          case 3: builder.rtc_pull_rules.add(RTCPullRule.ADAPTER.decode(reader)); break;
          default: {
            // Tags other than 1 to 3 are skipped here and kept as unknown fields for re-encoding.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public RTCFieldInfo redact(RTCFieldInfo value) {
      Builder builder = value.newBuilder();
      // Replaces each element of the builder's own list with its redacted form; because newBuilder
      // made that list a copy, the original message is not touched.
      Internal.redactElements(builder.main_room_rtc_push_configs, RTCPushConfig.ADAPTER);
      Internal.redactElements(builder.deputy_room_rtc_push_configs, RTCPushConfig.ADAPTER);
      Internal.redactElements(builder.rtc_pull_rules, RTCPullRule.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<RTCFieldInfo, Builder> {
    public List<RTCPushConfig> main_room_rtc_push_configs;

    public List<RTCPushConfig> deputy_room_rtc_push_configs;

    public List<RTCPullRule> rtc_pull_rules;

    public Builder() {
      main_room_rtc_push_configs = Internal.newMutableList();
      deputy_room_rtc_push_configs = Internal.newMutableList();
      rtc_pull_rules = Internal.newMutableList();
    }

    public Builder main_room_rtc_push_configs(List<RTCPushConfig> main_room_rtc_push_configs) {
      // Throws if the list or any element is null; the list is stored by reference, so edits made
      // to it before build still show up, and build then copies it.
      Internal.checkElementsNotNull(main_room_rtc_push_configs);
      this.main_room_rtc_push_configs = main_room_rtc_push_configs;
      return this;
    }

    public Builder deputy_room_rtc_push_configs(List<RTCPushConfig> deputy_room_rtc_push_configs) {
      Internal.checkElementsNotNull(deputy_room_rtc_push_configs);
      this.deputy_room_rtc_push_configs = deputy_room_rtc_push_configs;
      return this;
    }

    public Builder rtc_pull_rules(List<RTCPullRule> rtc_pull_rules) {
      Internal.checkElementsNotNull(rtc_pull_rules);
      this.rtc_pull_rules = rtc_pull_rules;
      return this;
    }

    @Override
    public RTCFieldInfo build() {
      return new RTCFieldInfo(main_room_rtc_push_configs, deputy_room_rtc_push_configs, rtc_pull_rules, super.buildUnknownFields());
    }
  }
}
