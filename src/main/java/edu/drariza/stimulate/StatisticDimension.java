/*
 * Gives three numbered constants to a protobuf enum field. The nested adapter encodes a constant
 * by getValue and decodes numbers through the static fromValue.
 */
package edu.drariza.stimulate;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum StatisticDimension
  implements WireEnum
{
  StatisticDimensionUnknown(0),
  StatisticRoomSet(1),
  StatisticSingleRoom(2);
  
  public static final ProtoAdapter<StatisticDimension> ADAPTER = new ProtoAdapter_StatisticDimension();
  private final int value;
  
  private StatisticDimension(int value)
  {
    this.value = value;
  }
  
  /**
   * Returns StatisticDimensionUnknown for 0, StatisticRoomSet for 1 and StatisticSingleRoom for 2.
   * Any other number, say -1, returns null, and the adapter then signals an unrecognized value
   * instead of producing a constant.
   */
  public static StatisticDimension fromValue(int value)
  {
    if (value != 0)
    {
      if (value != 1)
      {
        if (value != 2) {
          return null;
        }
        return StatisticSingleRoom;
      }
      return StatisticRoomSet;
    }
    return StatisticDimensionUnknown;
  }
  
  public int getValue()
  {
    return value;
  }
  
  private static final class ProtoAdapter_StatisticDimension
    extends EnumAdapter<StatisticDimension>
  {
    ProtoAdapter_StatisticDimension()
    {
      super(StatisticDimension.class);
    }
    
    protected StatisticDimension fromValue(int value)
    {
      return StatisticDimension.fromValue(value);
    }
  }
}
