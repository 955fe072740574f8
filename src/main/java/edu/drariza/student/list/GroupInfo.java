/*
 * Describes one group as an immutable Wire protobuf message: an id, a name and a nested GroupAward
 * holding its like count. The Builder collects the three values and build() passes them to the
 * full constructor; the private adapter writes the fields as tags 1 to 3 followed by any preserved
 * unknown bytes, and reads them back by filling a fresh Builder. The two strings start as empty
 * strings in the Builder, but group_award starts null, so a decoded GroupInfo without tag 3 has no
 * award object and callers must check it before reading its count.
 */
package edu.drariza.student.list;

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

public final class GroupInfo extends AndroidMessage<GroupInfo, GroupInfo.Builder> {
  public static final ProtoAdapter<GroupInfo> ADAPTER = new ProtoAdapter_GroupInfo();

  public static final Parcelable.Creator<GroupInfo> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * These equal the Builder's starting strings; group_award has no default constant because the
   * Builder leaves it null.
   */
  public static final String DEFAULT_GROUP_ID = "";

  public static final String DEFAULT_GROUP_NAME = "";

  /**
   * 组id
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String group_id;

  /**
   * 组名
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String group_name;

  /**
   * 组被点赞的数量
   */
  @WireField(
      tag = 3,
      adapter = "edu.drariza.student.list.GroupAward#ADAPTER"
  )
  public final GroupAward group_award;

  public GroupInfo(String group_id, String group_name, GroupAward group_award) {
    // Creates a message with an empty set of unknown fields.
    this(group_id, group_name, group_award, ByteString.EMPTY);
  }

  public GroupInfo(String group_id, String group_name, GroupAward group_award,
      ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.group_id = group_id;
    this.group_name = group_name;
    this.group_award = group_award;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.group_id = group_id;
    builder.group_name = group_name;
    // The builder shares the same GroupAward instance; its fields are final, so sharing it cannot
    // change this message.
    builder.group_award = group_award;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof GroupInfo)) return false;
    GroupInfo o = (GroupInfo) other;
    // Unknown fields take part; group_award is compared through its own equals, which also
    // compares its unknown fields.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(group_id, o.group_id)
        && Internal.equals(group_name, o.group_name)
        && Internal.equals(group_award, o.group_award);
  }

  @Override
  public int hashCode() {
    // Cached in the inherited hashCode field with 0 meaning not yet computed; a null group_award
    // contributes 0 to the running value.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (group_id != null ? group_id.hashCode() : 0);
      result = result * 37 + (group_name != null ? group_name.hashCode() : 0);
      result = result * 37 + (group_award != null ? group_award.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (group_id != null) builder.append(", group_id=").append(group_id);
    if (group_name != null) builder.append(", group_name=").append(group_name);
    if (group_award != null) builder.append(", group_award=").append(group_award);
    // A null group_award is omitted and a nested one prints through its own toString, for example
    // GroupInfo{group_id=g1, group_name=, group_award=GroupAward{like_cnt=2}}.
    return builder.replace(0, 2, "GroupInfo{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<GroupInfo, Builder> {
    public String group_id;

    public String group_name;

    public GroupAward group_award;

    /**
     * group_award is not set here, so it stays null until group_award(GroupAward) is called or tag
     * 3 is decoded.
     */
    public Builder() {
      group_id = "";
      group_name = "";
    }

    /**
     * 组id
     */
    public Builder group_id(String group_id) {
      this.group_id = group_id;
      return this;
    }

    /**
     * 组名
     */
    public Builder group_name(String group_name) {
      this.group_name = group_name;
      return this;
    }

    /**
     * 组被点赞的数量
     */
    public Builder group_award(GroupAward group_award) {
      this.group_award = group_award;
      return this;
    }

    @Override
    public GroupInfo build() {
      return new GroupInfo(group_id, group_name, group_award, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_GroupInfo extends ProtoAdapter<GroupInfo> {
    public ProtoAdapter_GroupInfo() {
      super(FieldEncoding.LENGTH_DELIMITED, GroupInfo.class);
    }

    @Override
    public int encodedSize(GroupInfo value) {
      // Must match encode; the nested award is sized together with its own length prefix, and a
      // null award adds nothing.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.group_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.group_name)
          + GroupAward.ADAPTER.encodedSizeWithTag(3, value.group_award)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, GroupInfo value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.group_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.group_name);
      GroupAward.ADAPTER.encodeWithTag(writer, 3, value.group_award);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public GroupInfo decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.group_id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.group_name(ProtoAdapter.STRING.decode(reader)); break;
          // The nested GroupAward is decoded in full by its own adapter; if tag 3 appears twice
          // the later award replaces the earlier one rather than being merged into it.
          case 3: builder.group_award(GroupAward.ADAPTER.decode(reader)); break;
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public GroupInfo redact(GroupInfo value) {
      Builder builder = value.newBuilder();
      // GroupAward's redact calls newBuilder() on its argument, so null is checked first; the
      // award's unknown fields are stripped by that call, while group_id and group_name are kept
      // unchanged.
      if (builder.group_award != null) builder.group_award = GroupAward.ADAPTER.redact(builder.group_award);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
