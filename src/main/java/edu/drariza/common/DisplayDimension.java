/*
 * Maps display dimensions (unknown, room and group) to and from the integers written on the wire,
 * and ADAPTER decodes varints through fromValue.
 */
package edu.drariza.common;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum DisplayDimension
  implements WireEnum
{
  DisplayDimensionUnknown(0),
  DisplayDimensionRoom(1),
  DisplayDimensionGroup(2);
  
  public static final ProtoAdapter<DisplayDimension> ADAPTER = new ProtoAdapter_DisplayDimension();
  /**
   * This field is the number encoded on the wire, and getValue exposes it to the adapter.
   */
  private final int value;
  
  private DisplayDimension(int value)
  {
    this.value = value;
  }
  
  public static DisplayDimension fromValue(int value)
  {
    if (value != 0)
    {
      if (value != 1)
      {
        // Any number other than 0, 1 or 2 yields null, which EnumAdapter turns into
        // EnumConstantNotFoundException.
        if (value != 2) {
          return null;
        }
        return DisplayDimensionGroup;
      }
      return DisplayDimensionRoom;
    }
    return DisplayDimensionUnknown;
  }
  
  public int getValue()
  {
    return value;
  }
  
  private static final class ProtoAdapter_DisplayDimension
    extends EnumAdapter<DisplayDimension>
  {
    ProtoAdapter_DisplayDimension()
    {
      super(DisplayDimension.class);
    }
    
    protected DisplayDimension fromValue(int value)
    {
      return DisplayDimension.fromValue(value);
    }
  }
}
