/*
 * Defines three numbered constants for a protobuf enum field. The nested Wire adapter writes each
 * constant as its number and reads numbers back through fromValue.
 */
package edu.drariza.stimulate;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum SendAwardType
  implements WireEnum
{
  SendAwardTypeUnknown(0),
  SendAwardTypeSingle(1),
  SendAwardTypeWholeRoom(2);
  
  public static final ProtoAdapter<SendAwardType> ADAPTER = new ProtoAdapter_SendAwardType();
  private final int value;
  
  private SendAwardType(int value)
  {
    this.value = value;
  }
  
  /**
   * Checks the number against 0, 1 and 2. For example, 2 yields SendAwardTypeWholeRoom, while 5
   * yields null, which EnumAdapter decoding reports as an EnumConstantNotFoundException.
   */
  public static SendAwardType fromValue(int value)
  {
    if (value != 0)
    {
      if (value != 1)
      {
        if (value != 2) {
          return null;
        }
        return SendAwardTypeWholeRoom;
      }
      return SendAwardTypeSingle;
    }
    return SendAwardTypeUnknown;
  }
  
  public int getValue()
  {
    return value;
  }
  
  private static final class ProtoAdapter_SendAwardType
    extends EnumAdapter<SendAwardType>
  {
    ProtoAdapter_SendAwardType()
    {
      super(SendAwardType.class);
    }
    
    protected SendAwardType fromValue(int value)
    {
      return SendAwardType.fromValue(value);
    }
  }
}
