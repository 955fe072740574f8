/*
 * Defines an immutable Wire protobuf message for one card: several string fields, a status and a
 * type taken from two enums, a 64-bit count, and two repeated lists holding users and copy
 * strings. Values are staged in the nested Builder, and build passes them to the constructor,
 * which freezes both lists; newBuilder goes the other way and returns an editable copy. The nested
 * adapter reads and writes the wire format tag by tag. It keeps bytes for unrecognised tags so
 * they survive a decode and re-encode, and it also backs the Parcelable creator and redaction.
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

import edu.drariza.common.RoomUserBaseInfo;

import java.io.IOException;
import java.util.List;

import okio.ByteString;

public final class AttentionCard extends AndroidMessage<AttentionCard, AttentionCard.Builder> {
  /**
   * Single shared codec: the constructor's super call, CREATOR and AttentionModule's repeated card
   * field all go through it.
   */
  public static final ProtoAdapter<AttentionCard> ADAPTER = new ProtoAdapter_AttentionCard();

  public static final Parcelable.Creator<AttentionCard> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * The DEFAULT_ constants repeat the values the Builder constructor assigns, but nothing here
   * reads them, so editing one does not change what a fresh Builder or decode produces.
   */
  public static final String DEFAULT_ATTENTION_ID = "";

  public static final AttentionCardStatus DEFAULT_CARD_STATUS = AttentionCardStatus.AttentionCardStatusUnknown;

  public static final AttentionType DEFAULT_ATTENTION_TYPE = AttentionType.AttentionTypeUnknown;

  public static final String DEFAULT_CARD_TITLE = "";

  public static final Long DEFAULT_CARD_TTL_MS = 0L;

  public static final String DEFAULT_EXAMPLE_URL = "";

  public static final String DEFAULT_FINAL_SEND_COPY = "";

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String attention_id;

  /**
   * 卡片状态
   */
  @WireField(
      tag = 2,
      adapter = "edu.drariza.chat.AttentionCardStatus#ADAPTER"
  )
  public final AttentionCardStatus card_status;

  @WireField(
      tag = 3,
      adapter = "edu.drariza.common.RoomUserBaseInfo#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<RoomUserBaseInfo> user_list;

  @WireField(
      tag = 4,
      adapter = "edu.drariza.chat.AttentionType#ADAPTER"
  )
  public final AttentionType attention_type;

  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String card_title;

  /**
   * 卡片持续时间
   */
  @WireField(
      tag = 6,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long card_ttl_ms;

  @WireField(
      tag = 7,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REPEATED
  )
  public final List<String> card_default_copy_list;

  @WireField(
      tag = 8,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String example_url;

  @WireField(
      tag = 9,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String final_send_copy;

  /**
   * Applies no defaults, unlike Builder: null single-value arguments stay null and are then
   * skipped by toString.
   */
  public AttentionCard(String attention_id, AttentionCardStatus card_status,
      List<RoomUserBaseInfo> user_list, AttentionType attention_type, String card_title,
      Long card_ttl_ms, List<String> card_default_copy_list, String example_url,
      String final_send_copy) {
    this(attention_id, card_status, user_list, attention_type, card_title, card_ttl_ms, card_default_copy_list, example_url, final_send_copy, ByteString.EMPTY);
  }

  public AttentionCard(String attention_id, AttentionCardStatus card_status,
      List<RoomUserBaseInfo> user_list, AttentionType attention_type, String card_title,
      Long card_ttl_ms, List<String> card_default_copy_list, String example_url,
      String final_send_copy, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.attention_id = attention_id;
    this.card_status = card_status;
    // immutableCopyOf snapshots the list and rejects a null one, so later edits to a Builder's
    // list cannot reach this message; card_default_copy_list below gets the same treatment.
    this.user_list = Internal.immutableCopyOf("user_list", user_list);
    this.attention_type = attention_type;
    this.card_title = card_title;
    this.card_ttl_ms = card_ttl_ms;
    this.card_default_copy_list = Internal.immutableCopyOf("card_default_copy_list", card_default_copy_list);
    this.example_url = example_url;
    this.final_send_copy = final_send_copy;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.attention_id = attention_id;
    builder.card_status = card_status;
    // The builder gets its own mutable copies, so adding to builder.user_list never touches this
    // instance.
    builder.user_list = Internal.copyOf(user_list);
    builder.attention_type = attention_type;
    builder.card_title = card_title;
    builder.card_ttl_ms = card_ttl_ms;
    builder.card_default_copy_list = Internal.copyOf(card_default_copy_list);
    builder.example_url = example_url;
    builder.final_send_copy = final_send_copy;
    // Unknown bytes are carried over, so a card rebuilt from this builder still re-encodes fields
    // this class does not recognise.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof AttentionCard)) return false;
    AttentionCard o = (AttentionCard) other;
    // Unknown fields are compared too: two cards with identical known fields but different
    // unrecognised bytes are not equal. Lists are never null after construction, so they are
    // compared directly.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(attention_id, o.attention_id)
        && Internal.equals(card_status, o.card_status)
        && user_list.equals(o.user_list)
        && Internal.equals(attention_type, o.attention_type)
        && Internal.equals(card_title, o.card_title)
        && Internal.equals(card_ttl_ms, o.card_ttl_ms)
        && card_default_copy_list.equals(o.card_default_copy_list)
        && Internal.equals(example_url, o.example_url)
        && Internal.equals(final_send_copy, o.final_send_copy);
  }

  @Override
  public int hashCode() {
    // The inherited hashCode field caches the result, with 0 meaning not yet computed, so a card
    // whose hash really is 0 is recomputed on every call. Each field folds in as result*37 plus
    // its hash, with null counting as 0.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (attention_id != null ? attention_id.hashCode() : 0);
      result = result * 37 + (card_status != null ? card_status.hashCode() : 0);
      result = result * 37 + user_list.hashCode();
      result = result * 37 + (attention_type != null ? attention_type.hashCode() : 0);
      result = result * 37 + (card_title != null ? card_title.hashCode() : 0);
      result = result * 37 + (card_ttl_ms != null ? card_ttl_ms.hashCode() : 0);
      result = result * 37 + card_default_copy_list.hashCode();
      result = result * 37 + (example_url != null ? example_url.hashCode() : 0);
      result = result * 37 + (final_send_copy != null ? final_send_copy.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // Each present field is prefixed with ", ", and the final replace swaps the first two
    // characters for "AttentionCard{". With only attention_id "a" set and both lists empty, the
    // result is "AttentionCard{attention_id=a}"; with nothing present, it is "AttentionCard{}".
    if (attention_id != null) builder.append(", attention_id=").append(attention_id);
    if (card_status != null) builder.append(", card_status=").append(card_status);
    if (!user_list.isEmpty()) builder.append(", user_list=").append(user_list);
    if (attention_type != null) builder.append(", attention_type=").append(attention_type);
    if (card_title != null) builder.append(", card_title=").append(card_title);
    if (card_ttl_ms != null) builder.append(", card_ttl_ms=").append(card_ttl_ms);
    if (!card_default_copy_list.isEmpty()) builder.append(", card_default_copy_list=").append(card_default_copy_list);
    if (example_url != null) builder.append(", example_url=").append(example_url);
    if (final_send_copy != null) builder.append(", final_send_copy=").append(final_send_copy);
    return builder.replace(0, 2, "AttentionCard{").append('}').toString();
  }

  /**
   * Declared LENGTH_DELIMITED, so when a card is nested in another message it is written as a
   * length prefix followed by these bytes.
   */
  private static final class ProtoAdapter_AttentionCard extends ProtoAdapter<AttentionCard> {
    public ProtoAdapter_AttentionCard() {
      super(FieldEncoding.LENGTH_DELIMITED, AttentionCard.class);
    }

    @Override
    public int encodedSize(AttentionCard value) {
      // Must add up to exactly what encode writes, because a parent message uses this count as the
      // card's length prefix.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.attention_id)
          + AttentionCardStatus.ADAPTER.encodedSizeWithTag(2, value.card_status)
          + RoomUserBaseInfo.ADAPTER.asRepeated().encodedSizeWithTag(3, value.user_list)
          + AttentionType.ADAPTER.encodedSizeWithTag(4, value.attention_type)
          + ProtoAdapter.STRING.encodedSizeWithTag(5, value.card_title)
          + ProtoAdapter.INT64.encodedSizeWithTag(6, value.card_ttl_ms)
          + ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(7, value.card_default_copy_list)
          + ProtoAdapter.STRING.encodedSizeWithTag(8, value.example_url)
          + ProtoAdapter.STRING.encodedSizeWithTag(9, value.final_send_copy)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, AttentionCard value) throws IOException {
      // Fields go out in tag order 1 to 9, and the preserved unknown bytes are appended after all
      // known fields.
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.attention_id);
      AttentionCardStatus.ADAPTER.encodeWithTag(writer, 2, value.card_status);
      RoomUserBaseInfo.ADAPTER.asRepeated().encodeWithTag(writer, 3, value.user_list);
      AttentionType.ADAPTER.encodeWithTag(writer, 4, value.attention_type);
      ProtoAdapter.STRING.encodeWithTag(writer, 5, value.card_title);
      ProtoAdapter.INT64.encodeWithTag(writer, 6, value.card_ttl_ms);
      ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 7, value.card_default_copy_list);
      ProtoAdapter.STRING.encodeWithTag(writer, 8, value.example_url);
      ProtoAdapter.STRING.encodeWithTag(writer, 9, value.final_send_copy);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public AttentionCard decode(ProtoReader reader) throws IOException {
      // A fresh Builder supplies the defaults, so any tag missing from the input leaves its field
      // as an empty string, the Unknown constant, 0 or an empty list.
      Builder builder = new Builder();
      // The token must be handed back to endMessageAndGetUnknownFields below to close this message
      // and collect the tags that were skipped.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.attention_id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: {
            try {
              // A status number with no constant, say 7, makes the adapter throw. The number is
              // then kept as an unknown varint under tag 2 and card_status stays Unknown, so
              // re-encoding writes the default at tag 2 first and 7 later among the unknown bytes.
              builder.card_status(AttentionCardStatus.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          // Each tag-3 entry is appended to the mutable list the Builder constructor created,
          // keeping arrival order.
          case 3: builder.user_list.add(RoomUserBaseInfo.ADAPTER.decode(reader)); break;
          case 4: {
            try {
              builder.attention_type(AttentionType.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 5: builder.card_title(ProtoAdapter.STRING.decode(reader)); break;
          case 6: builder.card_ttl_ms(ProtoAdapter.INT64.decode(reader)); break;
          case 7: builder.card_default_copy_list.add(ProtoAdapter.STRING.decode(reader)); break;
          case 8: builder.example_url(ProtoAdapter.STRING.decode(reader)); break;
          case 9: builder.final_send_copy(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            // Tags outside 1 to 9 are buffered by the reader rather than dropped.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public AttentionCard redact(AttentionCard value) {
      // Only the user_list elements are redacted, each through RoomUserBaseInfo's adapter. The
      // other fields, including the copy strings, are kept, and all unknown fields are discarded.
      Builder builder = value.newBuilder();
      Internal.redactElements(builder.user_list, RoomUserBaseInfo.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  /**
   * Fields are public and can be set directly or through the chainable setters. Each build call
   * makes a new message with fresh list copies.
   */
  public static final class Builder extends Message.Builder<AttentionCard, Builder> {
    public String attention_id;

    public AttentionCardStatus card_status;

    public List<RoomUserBaseInfo> user_list;

    public AttentionType attention_type;

    public String card_title;

    public Long card_ttl_ms;

    public List<String> card_default_copy_list;

    public String example_url;

    public String final_send_copy;

    public Builder() {
      attention_id = "";
      card_status = AttentionCardStatus.AttentionCardStatusUnknown;
      user_list = Internal.newMutableList();
      attention_type = AttentionType.AttentionTypeUnknown;
      card_title = "";
      card_ttl_ms = 0L;
      card_default_copy_list = Internal.newMutableList();
      example_url = "";
      final_send_copy = "";
    }

    public Builder attention_id(String attention_id) {
      this.attention_id = attention_id;
      return this;
    }

    /**
     * 卡片状态
     */
    public Builder card_status(AttentionCardStatus card_status) {
      this.card_status = card_status;
      return this;
    }

    public Builder user_list(List<RoomUserBaseInfo> user_list) {
      // Only the elements are checked for null. The list is stored by reference, so changes made
      // to it before build are still picked up.
      Internal.checkElementsNotNull(user_list);
      this.user_list = user_list;
      return this;
    }

    public Builder attention_type(AttentionType attention_type) {
      this.attention_type = attention_type;
      return this;
    }

    public Builder card_title(String card_title) {
      this.card_title = card_title;
      return this;
    }

    /**
     * 卡片持续时间
     */
    public Builder card_ttl_ms(Long card_ttl_ms) {
      this.card_ttl_ms = card_ttl_ms;
      return this;
    }

    public Builder card_default_copy_list(List<String> card_default_copy_list) {
      Internal.checkElementsNotNull(card_default_copy_list);
      this.card_default_copy_list = card_default_copy_list;
      return this;
    }

    public Builder example_url(String example_url) {
      this.example_url = example_url;
      return this;
    }

    public Builder final_send_copy(String final_send_copy) {
      this.final_send_copy = final_send_copy;
      return this;
    }

    @Override
    public AttentionCard build() {
      // buildUnknownFields returns the bytes gathered through addUnknownFields and
      // addUnknownField.
      return new AttentionCard(attention_id, card_status, user_list, attention_type, card_title, card_ttl_ms, card_default_copy_list, example_url, final_send_copy, super.buildUnknownFields());
    }
  }
}
