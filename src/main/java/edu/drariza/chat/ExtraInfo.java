/*
 * Carries optional extras for a chat message: group info, one chat honor, a list of honors, a
 * static role and a list of target group ids. It is an immutable protobuf message that can also be
 * parcelled on Android. Decoding fills a Builder tag by tag, adding one element to a list each
 * time a list's tag appears, and build() passes everything to the constructor, which wraps the
 * lists with Internal.immutableCopyOf. newBuilder gives the Builder mutable copies of the lists.
 * redact applies each nested type's own redaction.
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

import edu.drariza.common.EvStaticRole;
import edu.drariza.common.Honor;

import java.io.IOException;
import java.util.List;

import okio.ByteString;

public final class ExtraInfo
  extends AndroidMessage<ExtraInfo, ExtraInfo.Builder>
{
  public static final ProtoAdapter<ExtraInfo> ADAPTER = new ProtoAdapter_ExtraInfo();
  /**
   * Assigned in the static block after ADAPTER's initializer has run, because static initialisers
   * run in source order.
   */
  public static final Parcelable.Creator<ExtraInfo> CREATOR;
  /**
   * Only the role has a default constant; group_info and honor start as null in the Builder, and
   * the lists start empty.
   */
  public static final EvStaticRole DEFAULT_EV_STATIC_ROLE = EvStaticRole.EvStaticRoleUnknown;
  private static final long serialVersionUID = 0L;
  @WireField(adapter="edu.drariza.chat.GroupInfo#ADAPTER", tag=1)
  public final GroupInfo group_info;
  @WireField(adapter="edu.drariza.chat.ChatHonor#ADAPTER", tag=2)
  public final ChatHonor honor;
  /**
   * A repeated field decodes one element each time its tag appears, so honors keeps the order in
   * which its elements arrived.
   */
  @WireField(adapter="edu.drariza.common.Honor#ADAPTER", label=WireField.Label.REPEATED, tag=3)
  public final List<Honor> honors;
  @WireField(adapter="edu.drariza.common.EvStaticRole#ADAPTER", tag=4)
  public final EvStaticRole ev_static_role;
  @WireField(adapter="com.squareup.wire.ProtoAdapter#STRING", label=WireField.Label.REPEATED, tag=5)
  public final List<String> target_group_ids;
  
  static
  {
    CREATOR = AndroidMessage.newCreator(ADAPTER);
  }
  
  public ExtraInfo(GroupInfo group_info, ChatHonor honor, List<Honor> honors, EvStaticRole ev_static_role, List<String> target_group_ids)
  {
    this(group_info, honor, honors, ev_static_role, target_group_ids, ByteString.EMPTY);
  }
  
  public ExtraInfo(GroupInfo group_info, ChatHonor honor, List<Honor> honors, EvStaticRole ev_static_role, List<String> target_group_ids, ByteString unknownFields)
  {
    super(ADAPTER, unknownFields);
    this.group_info = group_info;
    this.honor = honor;
    // Both lists go through Internal.immutableCopyOf. equals, hashCode and toString then call
    // methods on them directly, with no null check as the other fields get.
    this.honors = Internal.immutableCopyOf("honors", honors);
    this.ev_static_role = ev_static_role;
    this.target_group_ids = Internal.immutableCopyOf("target_group_ids", target_group_ids);
  }
  
  public Builder newBuilder()
  {
    Builder builder = new Builder();
    builder.group_info = group_info;
    builder.honor = honor;
    // Mutable copies let Builder list operations, such as decode's add, run without changing this
    // message's lists.
    builder.honors = Internal.copyOf(honors);
    builder.ev_static_role = ev_static_role;
    builder.target_group_ids = Internal.copyOf(target_group_ids);
    builder.addUnknownFields(unknownFields());
    return builder;
  }
  
  public boolean equals(Object other)
  {
    if (other == this) {
      return true;
    }
    if (!(other instanceof ExtraInfo)) {
      return false;
    }
    ExtraInfo info = (ExtraInfo)other;
    // Lists compare element by element in order, so the same honors in a different order make two
    // messages unequal.
    return (unknownFields().equals(info.unknownFields())) && (Internal.equals(group_info, info.group_info)) && (Internal.equals(honor, info.honor)) && (honors.equals(info.honors)) && (Internal.equals(ev_static_role, info.ev_static_role)) && (target_group_ids.equals(info.target_group_ids));
  }
  
  public int hashCode()
  {
    // Cached like the other messages, with 0 meaning not computed. An empty list still adds its
    // List hash, which is 1, so empty lists change the result.
    int result = hashCode;
    if (result == 0)
    {
      result = unknownFields().hashCode();
      result = result * 37 + (group_info != null ? group_info.hashCode() : 0);
      result = result * 37 + (honor != null ? honor.hashCode() : 0);
      result = result * 37 + honors.hashCode();
      result = result * 37 + (ev_static_role != null ? ev_static_role.hashCode() : 0);
      result = result * 37 + target_group_ids.hashCode();
      hashCode = result;
    }
    return result;
  }
  
  public String toString()
  {
    StringBuilder builder = new StringBuilder();
    if (group_info != null)
    {
      builder.append(", group_info=");
      builder.append(group_info);
    }
    if (honor != null)
    {
      builder.append(", honor=");
      builder.append(honor);
    }
    // Empty lists are skipped just as null fields are, so a message whose fields are all null or
    // empty prints ExtraInfo{}.
    if (!honors.isEmpty())
    {
      builder.append(", honors=");
      builder.append(honors);
    }
    if (ev_static_role != null)
    {
      builder.append(", ev_static_role=");
      builder.append(ev_static_role);
    }
    if (!target_group_ids.isEmpty())
    {
      builder.append(", target_group_ids=");
      builder.append(target_group_ids);
    }
    builder.replace(0, 2, "ExtraInfo{");
    builder.append('}');
    return builder.toString();
  }
  
  private static final class ProtoAdapter_ExtraInfo
    extends ProtoAdapter<ExtraInfo>
  {
    public ProtoAdapter_ExtraInfo()
    {
      super(FieldEncoding.LENGTH_DELIMITED, ExtraInfo.class);
    }
    
    public ExtraInfo decode(ProtoReader reader)
      throws IOException
    {
      ExtraInfo.Builder builder = new ExtraInfo.Builder();
      long token = reader.beginMessage();
      for (;;)
      {
        int tag = reader.nextTag();
        if (tag == -1) {
          break;
        }
        // group_info and honor at tags 1 and 2 are replaced if their tag appears again, while tags
        // 3 and 5 append to their lists.
        if (tag != 1)
        {
          if (tag != 2)
          {
            if (tag != 3)
            {
              if (tag != 4)
              {
                if (tag != 5)
                {
                  reader.readUnknownField(tag);
                }
                else
                {
                  // Each tag 5 entry adds one id, so three tag 5 entries give a three-element list
                  // in the order they arrived.
                  builder.target_group_ids.add(ProtoAdapter.STRING.decode(reader));
                }
              }
              else {
                // A role number that EvStaticRole does not list is kept as an unknown varint under
                // tag 4 instead of failing the decode, so re-encoding writes it back.
                try
                {
                  builder.ev_static_role(EvStaticRole.ADAPTER.decode(reader));
                }
                catch (ProtoAdapter.EnumConstantNotFoundException e)
                {
                  builder.addUnknownField(tag, FieldEncoding.VARINT, Long.valueOf(e.value));
                }
              }
            }
            else {
              builder.honors.add(Honor.ADAPTER.decode(reader));
            }
          }
          else {
            builder.honor(ChatHonor.ADAPTER.decode(reader));
          }
        }
        else {
          builder.group_info(GroupInfo.ADAPTER.decode(reader));
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }
    
    public void encode(ProtoWriter writer, ExtraInfo value)
      throws IOException
    {
      GroupInfo.ADAPTER.encodeWithTag(writer, 1, value.group_info);
      ChatHonor.ADAPTER.encodeWithTag(writer, 2, value.honor);
      // asRepeated writes one tagged element for each list entry, so an empty list writes nothing
      // for tag 3 or tag 5.
      Honor.ADAPTER.asRepeated().encodeWithTag(writer, 3, value.honors);
      EvStaticRole.ADAPTER.encodeWithTag(writer, 4, value.ev_static_role);
      ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 5, value.target_group_ids);
      writer.writeBytes(value.unknownFields());
    }
    
    public int encodedSize(ExtraInfo value)
    {
      // Each term must match its encode call, including asRepeated for the lists, or the computed
      // size will not match the bytes encode writes.
      int i = GroupInfo.ADAPTER.encodedSizeWithTag(1, value.group_info);
      int j = ChatHonor.ADAPTER.encodedSizeWithTag(2, value.honor);
      int k = Honor.ADAPTER.asRepeated().encodedSizeWithTag(3, value.honors);
      int m = EvStaticRole.ADAPTER.encodedSizeWithTag(4, value.ev_static_role);
      int n = ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(5, value.target_group_ids);
      return value.unknownFields().size() + (i + j + k + m + n);
    }
    
    public ExtraInfo redact(ExtraInfo value)
    {
      // Works on a Builder copy, so the input message is not changed. group_info and honor go
      // through their own adapters' redact, and redactElements redacts each honor in the Builder's
      // mutable list. target_group_ids and the role are kept, and unknown fields are dropped.
      ExtraInfo.Builder builder = value.newBuilder();
      if (builder.group_info != null) {
        builder.group_info = GroupInfo.ADAPTER.redact(builder.group_info);
      }
      if (builder.honor != null) {
        builder.honor = ChatHonor.ADAPTER.redact(builder.honor);
      }
      Internal.redactElements(builder.honors, Honor.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
  
  public static final class Builder
    extends Message.Builder<ExtraInfo, Builder>
  {
    /**
     * A Builder with nothing set builds a message with null group_info and honor, empty lists and
     * EvStaticRoleUnknown.
     */
    public EvStaticRole ev_static_role = EvStaticRole.EvStaticRoleUnknown;
    public GroupInfo group_info;
    public ChatHonor honor;
    public List<Honor> honors = Internal.newMutableList();
    public List<String> target_group_ids = Internal.newMutableList();
    
    public ExtraInfo build()
    {
      return new ExtraInfo(group_info, honor, honors, ev_static_role, target_group_ids, super.buildUnknownFields());
    }
    
    public Builder ev_static_role(EvStaticRole ev_static_role)
    {
      this.ev_static_role = ev_static_role;
      return this;
    }
    
    public Builder group_info(GroupInfo group_info)
    {
      this.group_info = group_info;
      return this;
    }
    
    public Builder honor(ChatHonor honor)
    {
      this.honor = honor;
      return this;
    }
    
    /**
     * A list containing a null element makes this throw. Otherwise the list is stored by
     * reference, so changes the caller makes to it before build() are seen when build() passes it
     * to the constructor.
     */
    public Builder honors(List<Honor> honors)
    {
      Internal.checkElementsNotNull(honors);
      this.honors = honors;
      return this;
    }
    
    public Builder target_group_ids(List<String> target_group_ids)
    {
      Internal.checkElementsNotNull(target_group_ids);
      this.target_group_ids = target_group_ids;
      return this;
    }
  }
}
