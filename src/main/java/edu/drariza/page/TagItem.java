/*
 * Immutable protobuf message that carries one tag attribute and an int32 sub index, plus
 * unrecognized field bytes. The Builder starts at TagAttrUnknown and 0, so decoding input that
 * leaves out a field yields those values rather than null. The nested adapter writes field 1 as an
 * enum varint and field 2 as int32, and reads them back. It keeps any enum number that has no
 * constant as an unknown field, and it also backs the Android parcel CREATOR.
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

import okio.ByteString;

public final class TagItem extends AndroidMessage<TagItem, TagItem.Builder> {
  public static final ProtoAdapter<TagItem> ADAPTER = new ProtoAdapter_TagItem();

  private static final long serialVersionUID = 0L;

  public static final Parcelable.Creator<TagItem> CREATOR = AndroidMessage.newCreator(ADAPTER);

  public static final TagAttr DEFAULT_TAG_ATTR = TagAttr.TagAttrUnknown;

  /**
   * This is the same value the Builder starts with. Encoding skips field 2 only when sub_index is
   * null, so a zero is still written.
   */
  public static final Integer DEFAULT_SUB_INDEX = 0;

  @WireField(
      tag = 1,
      adapter = "edu.drariza.page.TagAttr#ADAPTER"
  )
  public final TagAttr tag_attr;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer sub_index;

  public TagItem(TagAttr tag_attr, Integer sub_index) {
    this(tag_attr, sub_index, ByteString.EMPTY);
  }

  /**
   * Both fields are stored as given, null included. equals, hashCode and toString all treat null
   * as absent.
   */
  public TagItem(TagAttr tag_attr, Integer sub_index, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.tag_attr = tag_attr;
    this.sub_index = sub_index;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.tag_attr = tag_attr;
    builder.sub_index = sub_index;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof TagItem)) return false;
    TagItem o = (TagItem) other;
    return Internal.equals(unknownFields(), o.unknownFields())
        && Internal.equals(tag_attr, o.tag_attr)
        && Internal.equals(sub_index, o.sub_index);
  }

  @Override
  public int hashCode() {
    // Zero marks a hash that has not been computed yet. Each field is folded in as result * 37
    // plus its hash, and a null field adds 0.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (tag_attr != null ? tag_attr.hashCode() : 0);
      result = result * 37 + (sub_index != null ? sub_index.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (tag_attr != null) builder.append(", tag_attr=").append(tag_attr);
    if (sub_index != null) builder.append(", sub_index=").append(sub_index);
    // For TagAttrPDF and index 3, this gives "TagItem{tag_attr=TagAttrPDF, sub_index=3}".
    return builder.replace(0, 2, "TagItem{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<TagItem, Builder> {
    public TagAttr tag_attr;

    public Integer sub_index;

    public Builder() {
      tag_attr = TagAttr.TagAttrUnknown;
      sub_index = 0;
    }

    public Builder tag_attr(TagAttr tag_attr) {
      this.tag_attr = tag_attr;
      return this;
    }

    public Builder sub_index(Integer sub_index) {
      this.sub_index = sub_index;
      return this;
    }

    @Override
    public TagItem build() {
      return new TagItem(tag_attr, sub_index, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_TagItem extends ProtoAdapter<TagItem> {
    public ProtoAdapter_TagItem() {
      super(FieldEncoding.LENGTH_DELIMITED, TagItem.class);
    }

    @Override
    public int encodedSize(TagItem value) {
      // A null field adds 0 bytes here and writes nothing in encode, which keeps the two in step.
      return TagAttr.ADAPTER.encodedSizeWithTag(1, value.tag_attr)
          + ProtoAdapter.INT32.encodedSizeWithTag(2, value.sub_index)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, TagItem value) throws IOException {
      TagAttr.ADAPTER.encodeWithTag(writer, 1, value.tag_attr);
      ProtoAdapter.INT32.encodeWithTag(writer, 2, value.sub_index);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public TagItem decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              builder.tag_attr(TagAttr.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // An unrecognized number such as 42 is stored as unknown varint 42 under tag 1, so
              // re-encoding keeps it.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 2: {
            // If field 2 appears more than once, each occurrence overwrites the last, so the final
            // value wins.
            builder.sub_index(ProtoAdapter.INT32.decode(reader));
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
    public TagItem redact(TagItem value) {
      // No field is marked redacted, so redaction only drops the unknown bytes.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
