/*
 * Wire-encodable enum of network kinds, each constant carrying its protobuf number; ADAPTER writes
 * that number as a varint and maps incoming numbers back through fromValue.
 */
package edu.drariza.feedback;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum NetworkType implements WireEnum {
  NetworkTypeUnknown(0),

  NetworkTypeWifi(1),

  NetworkTypeMobile(2),

  NetworkTypeEthernet(3);

  public static final ProtoAdapter<NetworkType> ADAPTER = new ProtoAdapter_NetworkType();

  private final int value;

  NetworkType(int value) {
    this.value = value;
  }

  @Override
  public int getValue() {
    return value;
  }

  public static NetworkType fromValue(int value) {
    switch (value) {
      case 0: return NetworkTypeUnknown;
      case 1: return NetworkTypeWifi;
      case 2: return NetworkTypeMobile;
      case 3: return NetworkTypeEthernet;
      // Returning null for numbers outside 0 to 3 is how EnumAdapter detects an unknown value; it
      // then throws EnumConstantNotFoundException, which NetworkInfo's decoder catches.
      default: return null;
    }
  }

  private static final class ProtoAdapter_NetworkType extends EnumAdapter<NetworkType> {
    ProtoAdapter_NetworkType() {
      super(NetworkType.class);
    }

    @Override
    protected NetworkType fromValue(int value) {
      return NetworkType.fromValue(value);
    }
  }
}
