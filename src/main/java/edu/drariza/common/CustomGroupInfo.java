/*
 * Holds an immutable protobuf message with a string group id under tag 1 and a GroupType under tag
 * 2, plus the bytes of any tags it does not recognize. Builder collects values and build() freezes
 * them, while newBuilder() copies a message back into a builder. The nested adapter decodes from a
 * ProtoReader, encodes to a ProtoWriter, computes sizes and redacts. CREATOR lets the same adapter
 * carry instances through Android Parcels.
 */
package edu.drariza.common;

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

public final class CustomGroupInfo
  extends AndroidMessage<CustomGroupInfo, CustomGroupInfo.Builder>
{
  public static final ProtoAdapter<CustomGroupInfo> ADAPTER = new ProtoAdapter_CustomGroupInfo();
  public static final Parcelable.Creator<CustomGroupInfo> CREATOR = AndroidMessage.newCreator(ADAPTER);
  /**
   * These defaults match the values Builder starts with, so a decoded message that lacks a field
   * holds the default rather than null.
   */
  public static final String DEFAULT_GROUP_ID = "";
  public static final GroupType DEFAULT_GROUP_TYPE = GroupType.GroupTypeUnknown;
  private static final long serialVersionUID = 0L;
  @WireField(adapter="com.squareup.wire.ProtoAdapter#STRING", tag=1)
  public final String group_id;
  @WireField(adapter="edu.drariza.common.GroupType#ADAPTER", tag=2)
  public final GroupType group_type;
  
  public CustomGroupInfo(String groupId, GroupType groupType)
  {
    this(groupId, groupType, ByteString.EMPTY);
  }
  
  public CustomGroupInfo(String groupId, GroupType groupType, ByteString unknownFields)
  {
    super(ADAPTER, unknownFields);
    group_id = groupId;
    group_type = groupType;
  }
  
  public boolean equals(Object object)
  {
    if (object == this) {
      return true;
    }
    if (!(object instanceof CustomGroupInfo)) {
      return false;
    }
    CustomGroupInfo other = (CustomGroupInfo)object;
    // Unknown fields count here, so two messages with the same id and type but different
    // unrecognized bytes are not equal.
    return (unknownFields().equals(other.unknownFields())) && (Internal.equals(group_id, other.group_id)) && (Internal.equals(group_type, other.group_type));
  }
  
  public int hashCode()
  {
    // The result is cached in the inherited hashCode field, where 0 means not yet computed, so a
    // hash that really works out to 0 is recomputed on each call.
    int j = hashCode;
    int i = j;
    if (j == 0)
    {
      int k = unknownFields().hashCode();
      String str = group_id;
      if (str != null) {
        j = str.hashCode();
      } else {
        j = 0;
      }
      // Example: with unknown-field hash 1, id hash 2 and type hash 3, the result is (1*37+2)*37+3
      // = 1446.
      i = (k * 37 + j) * 37;
      GroupType groupType = group_type;
      if (groupType != null) {
        j = groupType.hashCode();
      } else {
        j = 0;
      }
      i = j + i;
      hashCode = i;
    }
    return i;
  }
  
  public CustomGroupInfo.Builder newBuilder()
  {
    CustomGroupInfo.Builder builder = new CustomGroupInfo.Builder();
    builder.group_id = group_id;
    builder.group_type = group_type;
    builder.addUnknownFields(unknownFields());
    return builder;
  }
  
  public String toString()
  {
    StringBuilder stringBuilder = new StringBuilder();
    if (group_id != null)
    {
      stringBuilder.append(", group_id=");
      stringBuilder.append(group_id);
    }
    if (group_type != null)
    {
      stringBuilder.append(", group_type=");
      stringBuilder.append(group_type);
    }
    // Each present field was prefixed with ", ", so replacing the first two characters turns ",
    // group_id=g" into "CustomGroupInfo{group_id=g". With no fields set, the empty buffer just
    // becomes the prefix, giving CustomGroupInfo{}.
    stringBuilder.replace(0, 2, "CustomGroupInfo{");
    stringBuilder.append('}');
    return stringBuilder.toString();
  }
  
  public static final class Builder
    extends Message.Builder<CustomGroupInfo, CustomGroupInfo.Builder>
  {
    public String group_id;
    public GroupType group_type;
    
    public Builder()
    {
      group_id = "";
      group_type = GroupType.GroupTypeUnknown;
    }
    
    public CustomGroupInfo build()
    {
      return new CustomGroupInfo(group_id, group_type, super.buildUnknownFields());
    }
    
    public Builder group_id(String groupId)
    {
      group_id = groupId;
      return this;
    }
    
    public Builder group_type(GroupType groupType)
    {
      group_type = groupType;
      return this;
    }
  }
  
  private static final class ProtoAdapter_CustomGroupInfo
    extends ProtoAdapter<CustomGroupInfo>
  {
    public ProtoAdapter_CustomGroupInfo()
    {
      super(FieldEncoding.LENGTH_DELIMITED, CustomGroupInfo.class);
    }
    
    public int encodedSize(CustomGroupInfo info)
    {
      // This must count the same fields as encode, because the size becomes the length prefix when
      // the message is nested.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, info.group_id) + GroupType.ADAPTER.encodedSizeWithTag(2, info.group_type) + info.unknownFields().size();
    }
    
    public CustomGroupInfo redact(CustomGroupInfo info)
    {
      CustomGroupInfo.Builder builder = info.newBuilder();
      // Redaction only drops unknown fields, and both known fields pass through unchanged.
      builder.clearUnknownFields();
      return builder.build();
    }
    
    public CustomGroupInfo decode(ProtoReader reader)
      throws IOException
    {
      CustomGroupInfo.Builder builder = new CustomGroupInfo.Builder();
      // The token from beginMessage is needed by endMessageAndGetUnknownFields to close this
      // nesting level and collect the skipped tags.
      long token = reader.beginMessage();
      for (;;)
      {
        // nextTag returns -1 at the end of this message. Tags may arrive in any order, and a
        // repeated tag overwrites the earlier value.
        int tag = reader.nextTag();
        if (tag == -1) {
          break;
        }
        if (tag != 1) {
          if (tag != 2)
          {
            reader.readUnknownField(tag);
          }
          else
          {
            try
            {
              builder.group_type(GroupType.ADAPTER.decode(reader));
            }
            catch (ProtoAdapter.EnumConstantNotFoundException e)
            {
              // Unknown enum values are kept as unknown varint fields
              builder.addUnknownField(tag, FieldEncoding.VARINT, Long.valueOf(e.value));
            }
          }
        } else {
          builder.group_id(ProtoAdapter.STRING.decode(reader));
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }
    
    public void encode(ProtoWriter writer, CustomGroupInfo info)
      throws IOException
    {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, info.group_id);
      GroupType.ADAPTER.encodeWithTag(writer, 2, info.group_type);
      // Unknown bytes are written after the known tags, so a decode then encode round trip keeps
      // them.
      writer.writeBytes(info.unknownFields());
    }
  }
}
