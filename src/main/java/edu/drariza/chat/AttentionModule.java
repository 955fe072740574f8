/*
 * Defines an immutable Wire protobuf message that groups two strings and a 64-bit value with a
 * repeated list of AttentionCard messages. Builder starts from empty strings, 0 and an empty list.
 * build freezes the list in the constructor, and newBuilder returns an editable copy. The nested
 * adapter writes tags 1 to 4, sending each card through AttentionCard.ADAPTER as a nested
 * length-delimited message, and it keeps unrecognised tags so they survive a decode and re-encode.
 */
package edu.drariza.chat;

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

public final class AttentionModule extends AndroidMessage<AttentionModule, AttentionModule.Builder> {
  /**
   * Codec behind CREATOR and redaction; it hands each card to AttentionCard.ADAPTER.
   */
  public static final ProtoAdapter<AttentionModule> ADAPTER = new ProtoAdapter_AttentionModule();

  public static final Parcelable.Creator<AttentionModule> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_ATTENTION_MODULE_ID = "";

  public static final String DEFAULT_ATTENTION_MODULE_NAME = "";

  /**
   * These repeat the values the Builder constructor sets; no code here reads them.
   */
  public static final Long DEFAULT_ATTENTION_MODULE_BEGIN_MS = 0L;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String attention_module_id;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String attention_module_name;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long attention_module_begin_ms;

  /**
   * 可能为空
   */
  @WireField(
      tag = 4,
      adapter = "edu.drariza.chat.AttentionCard#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<AttentionCard> attention_card_list;

  public AttentionModule(String attention_module_id, String attention_module_name,
      Long attention_module_begin_ms, List<AttentionCard> attention_card_list) {
    // Applies no defaults: null single-value arguments remain null and toString skips them.
    this(attention_module_id, attention_module_name, attention_module_begin_ms, attention_card_list, ByteString.EMPTY);
  }

  public AttentionModule(String attention_module_id, String attention_module_name,
      Long attention_module_begin_ms, List<AttentionCard> attention_card_list,
      ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.attention_module_id = attention_module_id;
    this.attention_module_name = attention_module_name;
    this.attention_module_begin_ms = attention_module_begin_ms;
    // Snapshots the list and rejects a null one, so later edits to a Builder's list do not reach
    // this message.
    this.attention_card_list = Internal.immutableCopyOf("attention_card_list", attention_card_list);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.attention_module_id = attention_module_id;
    builder.attention_module_name = attention_module_name;
    builder.attention_module_begin_ms = attention_module_begin_ms;
    // The builder gets its own mutable copy, so adding cards to it is allowed and leaves this
    // instance unchanged.
    builder.attention_card_list = Internal.copyOf(attention_card_list);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof AttentionModule)) return false;
    AttentionModule o = (AttentionModule) other;
    // Unknown fields take part in equality. The card list compares element by element through
    // AttentionCard.equals, which also includes each card's unknown fields.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(attention_module_id, o.attention_module_id)
        && Internal.equals(attention_module_name, o.attention_module_name)
        && Internal.equals(attention_module_begin_ms, o.attention_module_begin_ms)
        && attention_card_list.equals(o.attention_card_list);
  }

  @Override
  public int hashCode() {
    // Cached in the inherited hashCode field, with 0 meaning not computed. The card list
    // contributes its List hash, which is built from each card's own hash.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (attention_module_id != null ? attention_module_id.hashCode() : 0);
      result = result * 37 + (attention_module_name != null ? attention_module_name.hashCode() : 0);
      result = result * 37 + (attention_module_begin_ms != null ? attention_module_begin_ms.hashCode() : 0);
      result = result * 37 + attention_card_list.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (attention_module_id != null) builder.append(", attention_module_id=").append(attention_module_id);
    if (attention_module_name != null) builder.append(", attention_module_name=").append(attention_module_name);
    if (attention_module_begin_ms != null) builder.append(", attention_module_begin_ms=").append(attention_module_begin_ms);
    if (!attention_card_list.isEmpty()) builder.append(", attention_card_list=").append(attention_card_list);
    // With only attention_module_name "m" set, the buffer holds ", attention_module_name=m" and
    // becomes "AttentionModule{attention_module_name=m}".
    return builder.replace(0, 2, "AttentionModule{").append('}').toString();
  }

  private static final class ProtoAdapter_AttentionModule extends ProtoAdapter<AttentionModule> {
    public ProtoAdapter_AttentionModule() {
      super(FieldEncoding.LENGTH_DELIMITED, AttentionModule.class);
    }

    @Override
    public int encodedSize(AttentionModule value) {
      // For each card, the last term adds a tag, a length prefix and that card's encodedSize, so
      // this total must match what encode writes.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.attention_module_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.attention_module_name)
          + ProtoAdapter.INT64.encodedSizeWithTag(3, value.attention_module_begin_ms)
          + AttentionCard.ADAPTER.asRepeated().encodedSizeWithTag(4, value.attention_card_list)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, AttentionModule value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.attention_module_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.attention_module_name);
      ProtoAdapter.INT64.encodeWithTag(writer, 3, value.attention_module_begin_ms);
      // Each card becomes a separate tag-4 entry, and an empty list writes nothing.
      AttentionCard.ADAPTER.asRepeated().encodeWithTag(writer, 4, value.attention_card_list);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public AttentionModule decode(ProtoReader reader) throws IOException {
      // Absent tags keep the Builder defaults, so a module with no tag 4 decodes to an empty card
      // list, never a null one.
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.attention_module_id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.attention_module_name(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.attention_module_begin_ms(ProtoAdapter.INT64.decode(reader)); break;
          // Each tag-4 entry decodes as a whole AttentionCard, along with its own unknown fields,
          // and is appended in arrival order.
          case 4: builder.attention_card_list.add(AttentionCard.ADAPTER.decode(reader)); break;
          default: {
            // Unrecognised tags are buffered by the reader and reattached below through the token
            // from beginMessage.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public AttentionModule redact(AttentionModule value) {
      Builder builder = value.newBuilder();
      // Redaction recurses: each card goes through AttentionCard's redact, which redacts its users
      // and drops its unknown fields. After that, this module's own unknown fields are dropped
      // too.
      Internal.redactElements(builder.attention_card_list, AttentionCard.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  /**
   * Public fields plus chainable setters. The setters store references, and each build copies the
   * list.
   */
  public static final class Builder extends Message.Builder<AttentionModule, Builder> {
    public String attention_module_id;

    public String attention_module_name;

    public Long attention_module_begin_ms;

    public List<AttentionCard> attention_card_list;

    public Builder() {
      attention_module_id = "";
      attention_module_name = "";
      attention_module_begin_ms = 0L;
      attention_card_list = Internal.newMutableList();
    }

    public Builder attention_module_id(String attention_module_id) {
      this.attention_module_id = attention_module_id;
      return this;
    }

    public Builder attention_module_name(String attention_module_name) {
      this.attention_module_name = attention_module_name;
      return this;
    }

    public Builder attention_module_begin_ms(Long attention_module_begin_ms) {
      this.attention_module_begin_ms = attention_module_begin_ms;
      return this;
    }

    /**
     * 可能为空
     */
    public Builder attention_card_list(List<AttentionCard> attention_card_list) {
      // Elements are checked for null here, but the list is kept by reference until build copies
      // it, so callers can still add to it before building.
      Internal.checkElementsNotNull(attention_card_list);
      this.attention_card_list = attention_card_list;
      return this;
    }

    @Override
    public AttentionModule build() {
      // buildUnknownFields supplies the bytes collected through addUnknownFields during newBuilder
      // or decode.
      return new AttentionModule(attention_module_id, attention_module_name, attention_module_begin_ms, attention_card_list, super.buildUnknownFields());
    }
  }
}
