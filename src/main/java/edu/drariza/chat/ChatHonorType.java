/*
 * Maps the chat honor kind between its protobuf integer and an enum constant. It also supplies the
 * Wire adapter, which decodes through fromValue and encodes through getValue.
 */
package edu.drariza.chat;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum ChatHonorType
  implements WireEnum {
  HonorTypeUnknown(0),
  HonorTypeContinuousRight(1);
  
  public static final ProtoAdapter<ChatHonorType> ADAPTER = new ProtoAdapter_ChatHonorType();
  
  private final int value;
  
  private ChatHonorType(int value)
  {
    this.value = value;
  }
  
  /**
   * Only 0 and 1 are known; any other number, such as 7, returns null, and the Wire enum adapter
   * treats that null as an unknown constant.
   */
  public static ChatHonorType fromValue(int value)
  {
    if (value != 0)
    {
      if (value != 1) {
        return null;
      }
      return HonorTypeContinuousRight;
    }
    return HonorTypeUnknown;
  }
  
  public int getValue()
  {
    return value;
  }
  
  private static final class ProtoAdapter_ChatHonorType
    extends EnumAdapter<ChatHonorType>
  {
    ProtoAdapter_ChatHonorType()
    {
      super(ChatHonorType.class);
    }
    
    protected ChatHonorType fromValue(int value)
    {
      return ChatHonorType.fromValue(value);
    }
  }
}
