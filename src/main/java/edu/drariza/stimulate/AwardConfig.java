/*
 * Defines an immutable protobuf message that carries an event key (tag 1), an event name (tag 2)
 * and a repeated list of Award messages (tag 3), built on Wire's AndroidMessage. Builder starts
 * with empty strings and an empty list, and build hands these fields plus the collected unknown
 * fields to the four-argument constructor. The private adapter encodes the fields in tag order
 * followed by the preserved unknown bytes, and it decodes by appending each tag-3 record to the
 * builder's list. The same adapter backs CREATOR for Android parcels and implements redact, which
 * redacts every award and drops unknown fields.
 */
package edu.drariza.stimulate;

import android.os.Parcelable;

import com.squareup.wire.AndroidMessage;
import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import edu.drariza.common.Award;

import java.io.IOException;
import java.util.List;

import okio.ByteString;

public final class AwardConfig extends AndroidMessage<AwardConfig, AwardConfig.Builder> {
  public static final ProtoAdapter<AwardConfig> ADAPTER = new ProtoAdapter_AwardConfig();

  /**
   * Relies on ADAPTER being initialised first, since static fields initialise in source order.
   */
  public static final Parcelable.Creator<AwardConfig> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * These defaults mirror the literals that the Builder constructor assigns; neither reads the
   * other, so keep them in step.
   */
  public static final String DEFAULT_EVENT_KEY = "";

  public static final String DEFAULT_EVENT_NAME = "";

  /**
   * 任务 key
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String event_key;

  /**
   * 任务名称
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String event_name;

  /**
   * 任务获得的奖励列表
   */
  @WireField(
      tag = 3,
      adapter = "edu.drariza.common.Award#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<Award> awards;

  public AwardConfig(String event_key, String event_name, List<Award> awards) {
    this(event_key, event_name, awards, ByteString.EMPTY);
  }

  public AwardConfig(String event_key, String event_name, List<Award> awards,
      ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.event_key = event_key;
    this.event_name = event_name;
    // equals, hashCode and toString below call awards methods without a null check, relying on
    // this field being set here from a non-null list.
    this.awards = Internal.immutableCopyOf("awards", awards);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.event_key = event_key;
    builder.event_name = event_name;
    // The builder's list comes from Internal.copyOf instead of sharing this field, because decode
    // and callers append to Builder.awards in place.
    builder.awards = Internal.copyOf(awards);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof AwardConfig)) return false;
    AwardConfig o = (AwardConfig) other;
    return Internal.equals(unknownFields(), o.unknownFields())
        && Internal.equals(event_key, o.event_key)
        && Internal.equals(event_name, o.event_name)
        && awards.equals(o.awards);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (event_key != null ? event_key.hashCode() : 0);
      result = result * 37 + (event_name != null ? event_name.hashCode() : 0);
      // awards has no null branch; by the List contract an empty list hashes to 1.
      result = result * 37 + awards.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (event_key != null) builder.append(", event_key=").append(event_key);
    if (event_name != null) builder.append(", event_name=").append(event_name);
    // An empty award list is omitted, so a default-built config prints as "AwardConfig{event_key=,
    // event_name=}".
    if (!awards.isEmpty()) builder.append(", awards=").append(awards);
    return builder.replace(0, 2, "AwardConfig{").append('}').toString();
  }

  private static final class ProtoAdapter_AwardConfig extends ProtoAdapter<AwardConfig> {
    public ProtoAdapter_AwardConfig() {
      super(FieldEncoding.LENGTH_DELIMITED, AwardConfig.class);
    }

    @Override
    public int encodedSize(AwardConfig value) {
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.event_key)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.event_name)
          + Award.ADAPTER.asRepeated().encodedSizeWithTag(3, value.awards)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, AwardConfig value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.event_key);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.event_name);
      // Awards are written in list order as one tag-3 record each, and decode appends them back in
      // that same order.
      Award.ADAPTER.asRepeated().encodeWithTag(writer, 3, value.awards);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public AwardConfig decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.event_key(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.event_name(ProtoAdapter.STRING.decode(reader)); break;
          // Each tag-3 record adds one element and never replaces the list, so three records yield
          // three awards in wire order.
          case 3: builder.awards.add(Award.ADAPTER.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public AwardConfig redact(AwardConfig value) {
      Builder builder = value.newBuilder();
      // Each award in the builder's list is replaced by its Award.ADAPTER redaction, while both
      // strings pass through unchanged.
      Internal.redactElements(builder.awards, Award.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class Builder extends Message.Builder<AwardConfig, Builder> {
    public String event_key;

    public String event_name;

    public List<Award> awards;

    public Builder() {
      event_key = "";
      event_name = "";
      // A fresh mutable list is required, because decode calls awards.add directly instead of
      // going through the awards(...) setter.
      awards = Internal.newMutableList();
    }

    /**
     * 任务 key
     */
    public Builder event_key(String event_key) {
      this.event_key = event_key;
      return this;
    }

    /**
     * 任务名称
     */
    public Builder event_name(String event_name) {
      this.event_name = event_name;
      return this;
    }

    /**
     * 任务获得的奖励列表
     */
    public Builder awards(List<Award> awards) {
      // Null elements are rejected, but the list itself is stored without copying, so later
      // changes the caller makes to it show up in this builder until build.
      Internal.checkElementsNotNull(awards);
      this.awards = awards;
      return this;
    }

    @Override
    public AwardConfig build() {
      return new AwardConfig(event_key, event_name, awards, super.buildUnknownFields());
    }
  }
}
