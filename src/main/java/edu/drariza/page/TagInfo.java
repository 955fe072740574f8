/*
 * Immutable protobuf message that holds an ordered list of Tag messages plus any unrecognized
 * field bytes. Builder collects the tags, and newBuilder turns a message back into an editable
 * Builder. The nested adapter writes field 1 once per tag, reads the tags back, and also backs the
 * Android parcel CREATOR. Decoding appends each Tag as it is read, so list order follows the
 * input.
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

public final class TagInfo extends AndroidMessage<TagInfo, TagInfo.Builder> {
  public static final ProtoAdapter<TagInfo> ADAPTER = new ProtoAdapter_TagInfo();

  private static final long serialVersionUID = 0L;

  public static final Parcelable.Creator<TagInfo> CREATOR = AndroidMessage.newCreator(ADAPTER);

  @WireField(
      tag = 1,
      adapter = "edu.drariza.page.Tag#ADAPTER",
      label = WireField.Label.REPEATED
  )
  public final List<Tag> tag_list;

  public TagInfo(List<Tag> tag_list) {
    this(tag_list, ByteString.EMPTY);
  }

  /**
   * build and decode both come through here. The list is kept as an immutable copy, so the
   * caller's list can change afterwards without effect.
   */
  public TagInfo(List<Tag> tag_list, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.tag_list = Internal.immutableCopyOf("tag_list", tag_list);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    // A mutable copy, so edits made through the builder leave this message's list untouched.
    builder.tag_list = Internal.copyOf(tag_list);
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof TagInfo)) return false;
    TagInfo o = (TagInfo) other;
    return Internal.equals(unknownFields(), o.unknownFields())
        && tag_list.equals(o.tag_list);
  }

  @Override
  public int hashCode() {
    // Zero means the hash is not computed yet, so a real hash of zero is recomputed each time.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + tag_list.hashCode();
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (!tag_list.isEmpty()) builder.append(", tag_list=").append(tag_list);
    // With an empty list, replace on the empty builder just inserts the prefix, giving
    // "TagInfo{}".
    return builder.replace(0, 2, "TagInfo{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<TagInfo, Builder> {
    public List<Tag> tag_list;

    public Builder() {
      tag_list = Internal.newMutableList();
    }

    public Builder tag_list(List<Tag> tag_list) {
      // Checks only that no element is null. The list object is kept as given until build copies
      // it.
      Internal.checkElementsNotNull(tag_list);
      this.tag_list = tag_list;
      return this;
    }

    @Override
    public TagInfo build() {
      return new TagInfo(tag_list, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_TagInfo extends ProtoAdapter<TagInfo> {
    public ProtoAdapter_TagInfo() {
      super(FieldEncoding.LENGTH_DELIMITED, TagInfo.class);
    }

    @Override
    public int encodedSize(TagInfo value) {
      // Each Tag adds its tag key, a length prefix and its body. This total must match what encode
      // writes, or the length written for an enclosing message would be wrong.
      return Tag.ADAPTER.asRepeated().encodedSizeWithTag(1, value.tag_list)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, TagInfo value) throws IOException {
      Tag.ADAPTER.asRepeated().encodeWithTag(writer, 1, value.tag_list);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public TagInfo decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            builder.tag_list.add(Tag.ADAPTER.decode(reader));
            break;
          }
          default: {
            // The reader collects unrecognized fields here, and endMessageAndGetUnknownFields
            // below hands them back.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public TagInfo redact(TagInfo value) {
      Builder builder = value.newBuilder();
      // Each Tag is replaced by its redacted form, and that in turn redacts its items.
      Internal.redactElements(builder.tag_list, Tag.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
