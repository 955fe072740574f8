/*
 * Holds a group record of three strings (an ID, a name and a short name) and converts it to and
 * from protobuf bytes through ADAPTER, which CREATOR also uses for Android Parcels. Builder starts
 * every field at an empty string, while the constructors take values as given, null included.
 * Decoding fills a Builder tag by tag and keeps unrecognized fields as raw bytes. Encode writes
 * those bytes back, and equals and hashCode take them into account.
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

import okio.ByteString;

public final class GroupInfo extends AndroidMessage<GroupInfo, GroupInfo.Builder> {
  public static final ProtoAdapter<GroupInfo> ADAPTER = new ProtoAdapter_GroupInfo();

  public static final Parcelable.Creator<GroupInfo> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * These three defaults are applied only by Builder, so a decoded GroupInfo never has a null
   * field but a constructed one may.
   */
  public static final String DEFAULT_GROUP_ID = "";

  public static final String DEFAULT_GROUP_NAME = "";

  public static final String DEFAULT_GROUP_ABBR = "";

  /**
   * 分组ID
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String group_id;

  /**
   * 分组名称
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String group_name;

  /**
   * 分组简称
   */
  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String group_abbr;

  public GroupInfo(String group_id, String group_name, String group_abbr) {
    this(group_id, group_name, group_abbr, ByteString.EMPTY);
  }

  /**
   * unknownFields holds bytes from fields this class does not define; the shorter constructor
   * passes ByteString.EMPTY.
   */
  public GroupInfo(String group_id, String group_name, String group_abbr, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.group_id = group_id;
    this.group_name = group_name;
    this.group_abbr = group_abbr;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.group_id = group_id;
    builder.group_name = group_name;
    builder.group_abbr = group_abbr;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof GroupInfo)) return false;
    GroupInfo o = (GroupInfo) other;
    // All three strings and the unknown bytes must match; the cheap identity check comes first.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(group_id, o.group_id)
        && Internal.equals(group_name, o.group_name)
        && Internal.equals(group_abbr, o.group_abbr);
  }

  @Override
  public int hashCode() {
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // Each step multiplies by 37 before adding the next field, giving ((u*37 + id)*37 + name)*37
      // + abbr with u the unknown-bytes hash, so swapping the name and abbr values usually changes
      // the hash; the result is cached in the inherited hashCode field, with 0 meaning not yet
      // computed.
      result = result * 37 + (group_id != null ? group_id.hashCode() : 0);
      result = result * 37 + (group_name != null ? group_name.hashCode() : 0);
      result = result * 37 + (group_abbr != null ? group_abbr.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (group_id != null) builder.append(", group_id=").append(group_id);
    if (group_name != null) builder.append(", group_name=").append(group_name);
    if (group_abbr != null) builder.append(", group_abbr=").append(group_abbr);
    // group_id "g1", a null group_name and group_abbr "A" give ", group_id=g1, group_abbr=A",
    // whose first two characters become the header: "GroupInfo{group_id=g1, group_abbr=A}".
    return builder.replace(0, 2, "GroupInfo{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<GroupInfo, Builder> {
    public String group_id;

    public String group_name;

    public String group_abbr;

    public Builder() {
      group_id = DEFAULT_GROUP_ID;
      group_name = DEFAULT_GROUP_NAME;
      group_abbr = DEFAULT_GROUP_ABBR;
    }

    /**
     * 分组ID
     */
    public Builder group_id(String group_id) {
      this.group_id = group_id;
      return this;
    }

    /**
     * 分组名称
     */
    public Builder group_name(String group_name) {
      this.group_name = group_name;
      return this;
    }

    /**
     * 分组简称
     */
    public Builder group_abbr(String group_abbr) {
      this.group_abbr = group_abbr;
      return this;
    }

    @Override
    public GroupInfo build() {
      // buildUnknownFields gathers whatever was added through addUnknownFields, such as the bytes
      // copied by newBuilder.
      return new GroupInfo(group_id, group_name, group_abbr, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_GroupInfo extends ProtoAdapter<GroupInfo> {
    public ProtoAdapter_GroupInfo() {
      super(FieldEncoding.LENGTH_DELIMITED, GroupInfo.class);
    }

    @Override
    public int encodedSize(GroupInfo value) {
      // Must equal what encode writes; an empty string still costs its tag and length bytes, while
      // null costs 0.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.group_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.group_name)
          + ProtoAdapter.STRING.encodedSizeWithTag(3, value.group_abbr)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, GroupInfo value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.group_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.group_name);
      ProtoAdapter.STRING.encodeWithTag(writer, 3, value.group_abbr);
      // Unknown bytes follow the three known fields, whatever their order on input.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public GroupInfo decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            // A repeated tag replaces the earlier value; absent tags keep the empty-string
            // default.
            builder.group_id(ProtoAdapter.STRING.decode(reader));
            break;
          }
          case 2: {
            builder.group_name(ProtoAdapter.STRING.decode(reader));
            break;
          }
          case 3: {
            builder.group_abbr(ProtoAdapter.STRING.decode(reader));
            break;
          }
          default: {
            // Fields other than tags 1 to 3 are buffered by the reader and returned by
            // endMessageAndGetUnknownFields below.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public GroupInfo redact(GroupInfo value) {
      // No field is marked for redaction, so only the unknown bytes are removed.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
