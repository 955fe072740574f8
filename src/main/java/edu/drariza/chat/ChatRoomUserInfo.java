/*
 * Holds one chat room member's id, name, room role and whether they have entered, as an immutable
 * protobuf message that can also travel in an Android Parcel. The nested adapter reads and writes
 * the four tagged fields and keeps any unrecognised fields as raw bytes. The Builder gathers
 * values during decoding or editing, and build() creates the message from them. newBuilder copies
 * a message back into a Builder, so changes always produce a new message. Adding a field means
 * updating the constructor, decode, encode, encodedSize, equals, hashCode, toString, newBuilder
 * and Builder together.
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

import edu.drariza.common.UserRoomRole;

import java.io.IOException;

import okio.ByteString;

public final class ChatRoomUserInfo
  extends AndroidMessage<ChatRoomUserInfo, ChatRoomUserInfo.Builder>
{
  public static final ProtoAdapter<ChatRoomUserInfo> ADAPTER = new ProtoAdapter_ChatRoomUserInfo();
  /**
   * Assigned in the static block below, which runs after ADAPTER's initializer because static
   * initialisers run in source order, so newCreator receives the adapter that has already been
   * built.
   */
  public static final Parcelable.Creator<ChatRoomUserInfo> CREATOR;
  /**
   * These values match the Builder's starting values, so a message built without setters has an
   * empty id and name, an unknown role and is_entered false rather than nulls.
   */
  public static final Boolean DEFAULT_IS_ENTERED = Boolean.valueOf(false);
  public static final String DEFAULT_USER_ID = "";
  public static final String DEFAULT_USER_NAME = "";
  public static final UserRoomRole DEFAULT_USER_ROLE = UserRoomRole.UserRoomRoleUnknown;
  private static final long serialVersionUID = 0L;
  /**
   * Declaration order differs from tag order; the tag numbers, not the order of the fields, decide
   * the wire layout.
   */
  @WireField(adapter="com.squareup.wire.ProtoAdapter#BOOL", tag=4)
  public final Boolean is_entered;
  @WireField(adapter="com.squareup.wire.ProtoAdapter#STRING", tag=1)
  public final String user_id;
  @WireField(adapter="com.squareup.wire.ProtoAdapter#STRING", tag=2)
  public final String user_name;
  @WireField(adapter="edu.drariza.common.UserRoomRole#ADAPTER", tag=3)
  public final UserRoomRole user_role;
  
  static
  {
    CREATOR = AndroidMessage.newCreator(ADAPTER);
  }
  
  public ChatRoomUserInfo(String user_id, String user_name, UserRoomRole user_role, Boolean is_entered)
  {
    this(user_id, user_name, user_role, is_entered, ByteString.EMPTY);
  }
  
  /**
   * Fields may be null when this constructor is called directly; equals, hashCode and toString all
   * check for null before using a field.
   */
  public ChatRoomUserInfo(String user_id, String user_name, UserRoomRole user_role, Boolean is_entered, ByteString unknownFields)
  {
    super(ADAPTER, unknownFields);
    this.user_id = user_id;
    this.user_name = user_name;
    this.user_role = user_role;
    this.is_entered = is_entered;
  }
  
  public Builder newBuilder()
  {
    Builder builder = new Builder();
    builder.user_id = user_id;
    builder.user_name = user_name;
    builder.user_role = user_role;
    builder.is_entered = is_entered;
    builder.addUnknownFields(unknownFields());
    return builder;
  }
  
  public boolean equals(Object other)
  {
    if (other == this) {
      return true;
    }
    if (!(other instanceof ChatRoomUserInfo)) {
      return false;
    }
    ChatRoomUserInfo info = (ChatRoomUserInfo)other;
    // Unknown bytes are compared too, so two messages with the same four fields but different
    // unrecognised fields are unequal.
    return (unknownFields().equals(info.unknownFields())) && (Internal.equals(user_id, info.user_id)) && (Internal.equals(user_name, info.user_name)) && (Internal.equals(user_role, info.user_role)) && (Internal.equals(is_entered, info.is_entered));
  }
  
  public int hashCode()
  {
    // The inherited hashCode field caches the result, with 0 meaning not yet computed, so a hash
    // that truly works out to 0 is recomputed on every call. Each field folds in as result * 37
    // plus its hash, and null counts as 0.
    int result = hashCode;
    if (result == 0)
    {
      result = unknownFields().hashCode();
      result = result * 37 + (user_id != null ? user_id.hashCode() : 0);
      result = result * 37 + (user_name != null ? user_name.hashCode() : 0);
      result = result * 37 + (user_role != null ? user_role.hashCode() : 0);
      result = result * 37 + (is_entered != null ? is_entered.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }
  
  public String toString()
  {
    StringBuilder builder = new StringBuilder();
    // Each present field is written with a leading ", ". The replace below swaps those first two
    // characters for the class name, so with only user_id "a" set the result is
    // ChatRoomUserInfo{user_id=a}. With nothing set the buffer is empty and the result is
    // ChatRoomUserInfo{}. Empty strings are not null, so they still print.
    if (user_id != null)
    {
      builder.append(", user_id=");
      builder.append(user_id);
    }
    if (user_name != null)
    {
      builder.append(", user_name=");
      builder.append(user_name);
    }
    if (user_role != null)
    {
      builder.append(", user_role=");
      builder.append(user_role);
    }
    if (is_entered != null)
    {
      builder.append(", is_entered=");
      builder.append(is_entered);
    }
    builder.replace(0, 2, "ChatRoomUserInfo{");
    builder.append('}');
    return builder.toString();
  }
  
  private static final class ProtoAdapter_ChatRoomUserInfo
    extends ProtoAdapter<ChatRoomUserInfo>
  {
    public ProtoAdapter_ChatRoomUserInfo()
    {
      super(FieldEncoding.LENGTH_DELIMITED, ChatRoomUserInfo.class);
    }
    
    public ChatRoomUserInfo decode(ProtoReader reader)
      throws IOException
    {
      ChatRoomUserInfo.Builder builder = new ChatRoomUserInfo.Builder();
      // The token marks where this message starts, so that endMessageAndGetUnknownFields can close
      // it and return the bytes of the tags that were skipped.
      long token = reader.beginMessage();
      for (;;)
      {
        // nextTag returns -1 at the end of this message. Every other tag is routed to its field,
        // and if a tag repeats, the later value overwrites the earlier one.
        int tag = reader.nextTag();
        if (tag == -1) {
          break;
        }
        if (tag != 1)
        {
          if (tag != 2)
          {
            if (tag != 3)
            {
              if (tag != 4)
              {
                // Tags this class does not know are read and kept, so they survive a decode
                // followed by a re-encode.
                reader.readUnknownField(tag);
              }
              else
              {
                builder.is_entered(ProtoAdapter.BOOL.decode(reader));
              }
            }
            else {
              // A role number that UserRoomRole does not list raises
              // EnumConstantNotFoundException. Storing the number as an unknown varint under tag 3
              // lets re-encoding write it back unchanged.
              try
              {
                builder.user_role(UserRoomRole.ADAPTER.decode(reader));
              }
              catch (ProtoAdapter.EnumConstantNotFoundException e)
              {
                builder.addUnknownField(tag, FieldEncoding.VARINT, Long.valueOf(e.value));
              }
            }
          }
          else {
            builder.user_name(ProtoAdapter.STRING.decode(reader));
          }
        }
        else {
          builder.user_id(ProtoAdapter.STRING.decode(reader));
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }
    
    public void encode(ProtoWriter writer, ChatRoomUserInfo value)
      throws IOException
    {
      // Unknown bytes follow the known fields. encodedSize must add exactly these same parts, or
      // the size reported for the message will disagree with the bytes written.
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.user_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.user_name);
      UserRoomRole.ADAPTER.encodeWithTag(writer, 3, value.user_role);
      ProtoAdapter.BOOL.encodeWithTag(writer, 4, value.is_entered);
      writer.writeBytes(value.unknownFields());
    }
    
    public int encodedSize(ChatRoomUserInfo value)
    {
      int i = ProtoAdapter.STRING.encodedSizeWithTag(1, value.user_id);
      int j = ProtoAdapter.STRING.encodedSizeWithTag(2, value.user_name);
      int k = UserRoomRole.ADAPTER.encodedSizeWithTag(3, value.user_role);
      int m = ProtoAdapter.BOOL.encodedSizeWithTag(4, value.is_entered);
      return value.unknownFields().size() + (i + j + k + m);
    }
    
    public ChatRoomUserInfo redact(ChatRoomUserInfo value)
    {
      // Only the unknown fields are dropped; all four known fields are kept as they are.
      ChatRoomUserInfo.Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
  
  public static final class Builder
    extends Message.Builder<ChatRoomUserInfo, Builder>
  {
    public Boolean is_entered = Boolean.valueOf(false);
    public String user_id = "";
    public String user_name = "";
    public UserRoomRole user_role = UserRoomRole.UserRoomRoleUnknown;
    
    public ChatRoomUserInfo build()
    {
      return new ChatRoomUserInfo(user_id, user_name, user_role, is_entered, super.buildUnknownFields());
    }
    
    public Builder is_entered(Boolean is_entered)
    {
      this.is_entered = is_entered;
      return this;
    }
    
    public Builder user_id(String user_id)
    {
      this.user_id = user_id;
      return this;
    }
    
    public Builder user_name(String user_name)
    {
      this.user_name = user_name;
      return this;
    }
    
    public Builder user_role(UserRoomRole user_role)
    {
      this.user_role = user_role;
      return this;
    }
  }
}
