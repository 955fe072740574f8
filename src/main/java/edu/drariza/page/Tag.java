/*
 * Immutable protobuf message that pairs a tag level with an ordered list of tag items and keeps
 * any field bytes the decoder did not recognize. Values are made through Builder, and newBuilder
 * turns a message back into a Builder for edits. The nested adapter reads and writes the message
 * and also backs the Android parcel CREATOR. Decoding fills a fresh Builder field by field and
 * then builds, so fields missing from the input keep the Builder defaults. Equality and hashing
 * cover both fields and the unknown bytes.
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

import java.io.IOException;
import java.util.List;

import okio.ByteString;

public final class Tag extends AndroidMessage<Tag, Tag.Builder> {
  public static final ProtoAdapter<Tag> ADAPTER = new ProtoAdapter_Tag();

  private static final long serialVersionUID = 0L;

  public static final Parcelable.Creator<Tag> CREATOR = AndroidMessage.newCreator(ADAPTER);

  public static final TagLevel DEFAULT_TAG_LEVEL = TagLevel.TagLevelUnknown;

  /**
   * tag级别
   */
  @WireField(
      tag = 1,
      adapter = "edu.drariza.page.TagLevel#ADAPTER"
  )
  public final TagLevel tag_level;

  /**
   * tag值
   */
  @WireField(
      tag = 2,
      adapter = "edu.drariza.page.TagItem#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<TagItem> tag_item;

  public Tag(TagLevel tag_level, List<TagItem> tag_item) {
    this(tag_level, tag_item, ByteString.EMPTY);
  }

  /**
   * build and decode both end up here. The list is stored as an immutable copy, so later changes
   * to the caller's list do not reach the message.
   */
  public Tag(TagLevel tag_level, List<TagItem> tag_item, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.tag_level = tag_level;
    this.tag_item = Internal.immutableCopyOf("tag_item", tag_item);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.tag_level = tag_level;
    // A mutable copy lets the builder's list change without touching this message's immutable
    // list.
    builder.tag_item = Internal.copyOf(tag_item);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof Tag)) return false;
    Tag o = (Tag) other;
    return Internal.equals(unknownFields(), o.unknownFields())
        && Internal.equals(tag_level, o.tag_level)
        && tag_item.equals(o.tag_item);
  }

  @Override
  public int hashCode() {
    // Zero marks a hash that has not been computed yet, so a hash that really is zero gets
    // recomputed on every call.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (tag_level != null ? tag_level.hashCode() : 0);
      result = result * 37 + tag_item.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (tag_level != null) builder.append(", tag_level=").append(tag_level);
    if (!tag_item.isEmpty()) builder.append(", tag_item=").append(tag_item);
    // Each present field adds a leading ", " and the replace swaps the first one for the prefix.
    // With no fields present, replace on the empty builder just inserts "Tag{", giving "Tag{}".
    return builder.replace(0, 2, "Tag{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<Tag, Builder> {
    public TagLevel tag_level;

    public List<TagItem> tag_item;

    public Builder() {
      // Because of this default, a decoded message that lacks field 1 gets TagLevelUnknown rather
      // than null.
      tag_level = TagLevel.TagLevelUnknown;
      tag_item = Internal.newMutableList();
    }

    /**
     * tag级别
     */
    public Builder tag_level(TagLevel tag_level) {
      this.tag_level = tag_level;
      return this;
    }

    /**
     * tag值
     */
    public Builder tag_item(List<TagItem> tag_item) {
      // Rejects null elements but keeps the caller's list object itself, so changes made to it
      // before build still show up.
      Internal.checkElementsNotNull(tag_item);
      this.tag_item = tag_item;
      return this;
    }

    @Override
    public Tag build() {
      return new Tag(tag_level, tag_item, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_Tag extends ProtoAdapter<Tag> {
    public ProtoAdapter_Tag() {
      super(FieldEncoding.LENGTH_DELIMITED, Tag.class);
    }

    @Override
    public int encodedSize(Tag value) {
      return TagLevel.ADAPTER.encodedSizeWithTag(1, value.tag_level)
          + TagItem.ADAPTER.asRepeated().encodedSizeWithTag(2, value.tag_item)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, Tag value) throws IOException {
      TagLevel.ADAPTER.encodeWithTag(writer, 1, value.tag_level);
      TagItem.ADAPTER.asRepeated().encodeWithTag(writer, 2, value.tag_item);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public Tag decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag returns -1 once this message's bytes are used up.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              builder.tag_level(TagLevel.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // An enum number with no constant, for example 7, is kept as an unknown varint field
              // under tag 1, so re-encoding writes it back.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 2: {
            // Each occurrence of field 2 appends one decoded item, so the list keeps the order of
            // the input.
            builder.tag_item.add(TagItem.ADAPTER.decode(reader));
            break;
          }
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public Tag redact(Tag value) {
      Builder builder = value.newBuilder();
      // Each item is replaced by its redacted form and the unknown bytes are dropped. tag_level is
      // left as is.
      Internal.redactElements(builder.tag_item, TagItem.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
