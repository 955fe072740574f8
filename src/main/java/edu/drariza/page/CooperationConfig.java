/*
 * An immutable message value with three enum settings (tags 1 to 3) that can be passed as an
 * Android Parcelable through CREATOR. The nested adapter writes the settings to the protobuf wire
 * format and reads them back. Data it cannot interpret is kept as unknown-field bytes, so it
 * survives a decode, rebuild and encode round trip. To get a changed copy, callers go through
 * newBuilder(), set fields on the Builder, and call build().
 */
package edu.drariza.page;

import android.os.Parcelable;

import com.squareup.wire.AndroidMessage;
import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import edu.drariza.common.CooperationMatchRule;
import edu.drariza.common.CooperationMode;

import java.io.IOException;

import okio.ByteString;

public final class CooperationConfig extends AndroidMessage<CooperationConfig, CooperationConfig.Builder> {
  /**
   * This must stay declared before CREATOR, because static initializers run in textual order and
   * CREATOR is built from ADAPTER.
   */
  public static final ProtoAdapter<CooperationConfig> ADAPTER = new ProtoAdapter_CooperationConfig();

  public static final Parcelable.Creator<CooperationConfig> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * Builder() assigns these same Unknown constants directly, so a message built without setters
   * holds these values rather than null.
   */
  public static final InteractiveMode DEFAULT_INTERACTIVE_MODE = InteractiveMode.InteractiveModeUnknown;

  public static final CooperationMode DEFAULT_COOPERATION_MODE = CooperationMode.CooperationModeUnknown;

  public static final CooperationMatchRule DEFAULT_MATCH_RULE = CooperationMatchRule.CooperationMatchRuleUnknown;

  @WireField(
      tag = 1,
      adapter = "edu.drariza.page.InteractiveMode#ADAPTER"
  )
  public final InteractiveMode interactive_mode;

  @WireField(
      tag = 2,
      adapter = "edu.drariza.common.CooperationMode#ADAPTER"
  )
  public final CooperationMode cooperation_mode;

  @WireField(
      tag = 3,
      adapter = "edu.drariza.common.CooperationMatchRule#ADAPTER"
  )
  public final CooperationMatchRule match_rule;

  public CooperationConfig(InteractiveMode interactive_mode, CooperationMode cooperation_mode,
                           CooperationMatchRule match_rule) {
    // Delegates with no unknown fields, for messages created in code rather than decoded.
    this(interactive_mode, cooperation_mode, match_rule, ByteString.EMPTY);
  }

  public CooperationConfig(InteractiveMode interactive_mode, CooperationMode cooperation_mode,
                           CooperationMatchRule match_rule, ByteString unknownFields) {
    // The fields are stored as given with no null check, so a message made through this
    // constructor may hold null settings.
    super(ADAPTER, unknownFields);
    this.interactive_mode = interactive_mode;
    this.cooperation_mode = cooperation_mode;
    this.match_rule = match_rule;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.interactive_mode = interactive_mode;
    builder.cooperation_mode = cooperation_mode;
    builder.match_rule = match_rule;
    // The unknown bytes are copied into the builder so that a rebuilt copy still re-encodes data
    // it did not understand.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof CooperationConfig)) return false;
    CooperationConfig o = (CooperationConfig) other;
    // Unknown fields take part in equality, so two messages with identical settings but different
    // leftover bytes are not equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(interactive_mode, o.interactive_mode)
        && Internal.equals(cooperation_mode, o.cooperation_mode)
        && Internal.equals(match_rule, o.match_rule);
  }

  @Override
  public int hashCode() {
    // The inherited hashCode field caches the result, with 0 meaning not yet computed. A hash that
    // really is 0 is therefore recomputed on every call, which is harmless because the fields are
    // final.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (interactive_mode != null ? interactive_mode.hashCode() : 0);
      result = result * 37 + (cooperation_mode != null ? cooperation_mode.hashCode() : 0);
      result = result * 37 + (match_rule != null ? match_rule.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (interactive_mode != null) builder.append(", interactive_mode=").append(interactive_mode);
    if (cooperation_mode != null) builder.append(", cooperation_mode=").append(cooperation_mode);
    if (match_rule != null) builder.append(", match_rule=").append(match_rule);
    // Each appended part starts with ", ", so replacing the first two characters turns the first
    // separator into the prefix. With only match_rule set, this gives
    // "CooperationConfig{match_rule=...}". With nothing set, the empty buffer yields
    // "CooperationConfig{}".
    return builder.replace(0, 2, "CooperationConfig{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<CooperationConfig, Builder> {
    public InteractiveMode interactive_mode;

    public CooperationMode cooperation_mode;

    public CooperationMatchRule match_rule;

    public Builder() {
      interactive_mode = InteractiveMode.InteractiveModeUnknown;
      cooperation_mode = CooperationMode.CooperationModeUnknown;
      match_rule = CooperationMatchRule.CooperationMatchRuleUnknown;
    }

    public Builder interactive_mode(InteractiveMode interactive_mode) {
      this.interactive_mode = interactive_mode;
      return this;
    }

    public Builder cooperation_mode(CooperationMode cooperation_mode) {
      this.cooperation_mode = cooperation_mode;
      return this;
    }

    public Builder match_rule(CooperationMatchRule match_rule) {
      this.match_rule = match_rule;
      return this;
    }

    @Override
    public CooperationConfig build() {
      return new CooperationConfig(interactive_mode, cooperation_mode, match_rule, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_CooperationConfig extends ProtoAdapter<CooperationConfig> {
    public ProtoAdapter_CooperationConfig() {
      // LENGTH_DELIMITED is how this message is framed when it is nested inside another message.
      super(FieldEncoding.LENGTH_DELIMITED, CooperationConfig.class);
    }

    @Override
    public int encodedSize(CooperationConfig value) {
      return InteractiveMode.ADAPTER.encodedSizeWithTag(1, value.interactive_mode)
          + CooperationMode.ADAPTER.encodedSizeWithTag(2, value.cooperation_mode)
          + CooperationMatchRule.ADAPTER.encodedSizeWithTag(3, value.match_rule)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, CooperationConfig value) throws IOException {
      InteractiveMode.ADAPTER.encodeWithTag(writer, 1, value.interactive_mode);
      CooperationMode.ADAPTER.encodeWithTag(writer, 2, value.cooperation_mode);
      CooperationMatchRule.ADAPTER.encodeWithTag(writer, 3, value.match_rule);
      // Unknown fields are written raw after the three known tags, matching their size term in
      // encodedSize.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public CooperationConfig decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 once the bytes of this message are used up, which ends the loop.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              builder.interactive_mode(InteractiveMode.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // An enum number with no matching constant is kept as a varint unknown field under
              // its own tag. The builder field then keeps its earlier value, which is the Unknown
              // default if the tag appears only once.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 2: {
            try {
              builder.cooperation_mode(CooperationMode.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 3: {
            try {
              builder.match_rule(CooperationMatchRule.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          default: {
            // The reader records skipped unknown tags itself, and they are attached to the builder
            // after the loop through the message token.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public CooperationConfig redact(CooperationConfig value) {
      // Redaction only drops the unknown fields, and all three settings are kept.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
