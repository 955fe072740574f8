/*
 * Maps device kinds (unknown, camera and microphone) to and from their protobuf integers, and
 * ADAPTER uses fromValue when decoding a varint.
 */
package edu.drariza.common;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum DeviceType
  implements WireEnum
{
  DeviceTypeUnknown(0),
  DeviceTypeCamera(1),
  DeviceTypeMicrophone(2);
  
  public static final ProtoAdapter<DeviceType> ADAPTER = new ProtoAdapter_DeviceType();
  private final int value;
  
  private DeviceType(int value)
  {
    this.value = value;
  }
  
  public static DeviceType fromValue(int value)
  {
    if (value != 0)
    {
      if (value != 1)
      {
        // Numbers outside 0..2 give null. EnumAdapter then throws EnumConstantNotFoundException,
        // and a message adapter can keep that number as an unknown field.
        if (value != 2) {
          return null;
        }
        return DeviceTypeMicrophone;
      }
      return DeviceTypeCamera;
    }
    return DeviceTypeUnknown;
  }
  
  public int getValue()
  {
    return value;
  }
  
  private static final class ProtoAdapter_DeviceType
    extends EnumAdapter<DeviceType>
  {
    ProtoAdapter_DeviceType()
    {
      super(DeviceType.class);
    }
    
    protected DeviceType fromValue(int value)
    {
      return DeviceType.fromValue(value);
    }
  }
}
