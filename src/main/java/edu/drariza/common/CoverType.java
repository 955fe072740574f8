/*
 * Maps the cover kinds carried in Wire protobuf messages to and from their wire integers, and
 * ADAPTER reads and writes them as varints through fromValue.
 */
package edu.drariza.common;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum CoverType
  implements WireEnum
{
  CoverTypeUnknown(0),
  CoverTypeImg(1),
  CoverTypeMedia(2);
  
  public static final ProtoAdapter<CoverType> ADAPTER = new ProtoAdapter_CoverType();
  private final int value;
  
  private CoverType(int value)
  {
    this.value = value;
  }
  
  public static CoverType fromValue(int value)
  {
    // Any value other than 0, 1 or 2 returns null, which EnumAdapter reports by throwing
    // EnumConstantNotFoundException carrying the raw number.
    if (value != 0)
    {
      if (value != 1)
      {
        if (value != 2) {
          return null;
        }
        return CoverTypeMedia;
      }
      return CoverTypeImg;
    }
    return CoverTypeUnknown;
  }
  
  public int getValue()
  {
    return value;
  }
  
  private static final class ProtoAdapter_CoverType
    extends EnumAdapter<CoverType>
  {
    ProtoAdapter_CoverType()
    {
      super(CoverType.class);
    }
    
    protected CoverType fromValue(int value)
    {
      return CoverType.fromValue(value);
    }
  }
}
