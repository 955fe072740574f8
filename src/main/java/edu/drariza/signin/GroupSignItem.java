/*
 * Defines an immutable protobuf message that holds a group id, a group name and two int32 counts
 * named sign_count and total_count. A nested Builder and a private ProtoAdapter move it to and
 * from wire bytes. The adapter writes tags 1 to 4 and then any unknown bytes. It reads tags into a
 * Builder preset to "", "", 0 and 0, and build() seals them with the unrecognised data. ADAPTER
 * precedes CREATOR so that CREATOR receives a non-null adapter during static initialisation.
 * Nothing here checks that sign_count stays within total_count.
 */
package edu.drariza.signin;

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

public final class GroupSignItem extends AndroidMessage<GroupSignItem, GroupSignItem.Builder> {
  public static final ProtoAdapter<GroupSignItem> ADAPTER = new ProtoAdapter_GroupSignItem();

  public static final Parcelable.Creator<GroupSignItem> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_GROUP_ID = "";

  public static final String DEFAULT_GROUP_NAME = "";

  /**
   * These Integer defaults match the Builder presets, but the public constructors accept null, and
   * a null count is left out when encoded.
   */
  public static final Integer DEFAULT_SIGN_COUNT = 0;

  public static final Integer DEFAULT_TOTAL_COUNT = 0;

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String group_id;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String group_name;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer sign_count;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer total_count;

  /**
   * Builds with empty unknown fields. Arguments are stored as given, with no null replacement and
   * no check on the counts.
   */
  public GroupSignItem(String group_id, String group_name, Integer sign_count,
      Integer total_count) {
    this(group_id, group_name, sign_count, total_count, ByteString.EMPTY);
  }

  public GroupSignItem(String group_id, String group_name, Integer sign_count, Integer total_count,
      ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.group_id = group_id;
    this.group_name = group_name;
    this.sign_count = sign_count;
    this.total_count = total_count;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.group_id = group_id;
    builder.group_name = group_name;
    builder.sign_count = sign_count;
    builder.total_count = total_count;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof GroupSignItem)) return false;
    GroupSignItem o = (GroupSignItem) other;
    // Comparison is null-safe field by field and includes preserved unknown bytes. For example, a
    // sign_count of 0 does not equal a null sign_count.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(group_id, o.group_id)
        && Internal.equals(group_name, o.group_name)
        && Internal.equals(sign_count, o.sign_count)
        && Internal.equals(total_count, o.total_count);
  }

  @Override
  public int hashCode() {
    // The cached hash uses 0 as its not-computed marker. The fold is ((((u*37+a)*37+b)*37+c)*37+d)
    // over unknown bytes, group_id, group_name, sign_count and total_count, and overflow wraps
    // silently.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (group_id != null ? group_id.hashCode() : 0);
      result = result * 37 + (group_name != null ? group_name.hashCode() : 0);
      result = result * 37 + (sign_count != null ? sign_count.hashCode() : 0);
      result = result * 37 + (total_count != null ? total_count.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (group_id != null) builder.append(", group_id=").append(group_id);
    if (group_name != null) builder.append(", group_name=").append(group_name);
    if (sign_count != null) builder.append(", sign_count=").append(sign_count);
    if (total_count != null) builder.append(", total_count=").append(total_count);
    // Parts are added only for non-null fields and each starts with ", ". Replacing the first two
    // characters with the class prefix removes that separator, so with every field null the output
    // is GroupSignItem{}.
    return builder.replace(0, 2, "GroupSignItem{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<GroupSignItem, Builder> {
    public String group_id;

    public String group_name;

    public Integer sign_count;

    public Integer total_count;

    /**
     * Presets ensure that a decoded item missing a tag reports an empty string or 0 instead of
     * null.
     */
    public Builder() {
      group_id = "";
      group_name = "";
      sign_count = 0;
      total_count = 0;
    }

    public Builder group_id(String group_id) {
      this.group_id = group_id;
      return this;
    }

    public Builder group_name(String group_name) {
      this.group_name = group_name;
      return this;
    }

    public Builder sign_count(Integer sign_count) {
      this.sign_count = sign_count;
      return this;
    }

    public Builder total_count(Integer total_count) {
      this.total_count = total_count;
      return this;
    }

    @Override
    public GroupSignItem build() {
      // Unknown bytes gathered during decode or copied by newBuilder travel into the new instance.
      return new GroupSignItem(group_id, group_name, sign_count, total_count, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_GroupSignItem extends ProtoAdapter<GroupSignItem> {
    public ProtoAdapter_GroupSignItem() {
      super(FieldEncoding.LENGTH_DELIMITED, GroupSignItem.class);
    }

    @Override
    public int encodedSize(GroupSignItem value) {
      // INT32 is a plain varint, so a negative count is sign-extended to ten bytes. For example,
      // sign_count 3 costs 2 bytes with its tag, while -1 costs 11.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.group_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.group_name)
          + ProtoAdapter.INT32.encodedSizeWithTag(3, value.sign_count)
          + ProtoAdapter.INT32.encodedSizeWithTag(4, value.total_count)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, GroupSignItem value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.group_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.group_name);
      ProtoAdapter.INT32.encodeWithTag(writer, 3, value.sign_count);
      ProtoAdapter.INT32.encodeWithTag(writer, 4, value.total_count);
      // Unknown bytes follow the four known fields, so data this code does not define survives a
      // decode and re-encode cycle.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public GroupSignItem decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // nextTag gives -1 at the end bound set by beginMessage. A tag that occurs twice keeps its
      // last value.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.group_id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.group_name(ProtoAdapter.STRING.decode(reader)); break;
          // Out-of-range varints are handled by the INT32 adapter. A ten-byte negative encoding
          // decodes back to the same negative int.
          case 3: builder.sign_count(ProtoAdapter.INT32.decode(reader)); break;
          case 4: builder.total_count(ProtoAdapter.INT32.decode(reader)); break;
          default: {
            // Any tag other than 1 to 4 is skipped, and its bytes are stored as unknown fields.
            reader.readUnknownField(tag);
          }
        }
      }
      // This pairs with beginMessage through the token and returns the bytes that readUnknownField
      // collected.
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public GroupSignItem redact(GroupSignItem value) {
      Builder builder = value.newBuilder();
      // Neither field is marked redacted, so redacting only removes unknown bytes.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
