/*
 * Numbers the emoji reactions 0 to 4 for protobuf and supplies a Wire adapter. The adapter turns a
 * decoded integer into a constant through fromValue and writes one back through getValue.
 */
package edu.drariza.chat;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum EmojiType
  implements WireEnum {
  EmojiTypeUnknown(0),
  EmojiTypeHighFive(1),
  EmojiTypeFistBump(2),
  EmojiTypeHead(3),
  EmojiTypeToast(4);
  
  public static final ProtoAdapter<EmojiType> ADAPTER = new ProtoAdapter_EmojiType();
  
  private final int value;
  
  private EmojiType(int value)
  {
    this.value = value;
  }
  
  /**
   * Each check removes one number. For example, 2 is neither 0 nor 1, so it returns
   * EmojiTypeFistBump. Numbers outside 0 to 4, negatives included, return null, which the adapter
   * treats as an unknown constant.
   */
  public static EmojiType fromValue(int value)
  {
    if (value != 0)
    {
      if (value != 1)
      {
        if (value != 2)
        {
          if (value != 3)
          {
            if (value != 4) {
              return null;
            }
            return EmojiTypeToast;
          }
          return EmojiTypeHead;
        }
        return EmojiTypeFistBump;
      }
      return EmojiTypeHighFive;
    }
    return EmojiTypeUnknown;
  }
  
  public int getValue()
  {
    return value;
  }
  
  private static final class ProtoAdapter_EmojiType
    extends EnumAdapter<EmojiType>
  {
    ProtoAdapter_EmojiType()
    {
      super(EmojiType.class);
    }
    
    protected EmojiType fromValue(int value)
    {
      return EmojiType.fromValue(value);
    }
  }
}
