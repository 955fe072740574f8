/*
 * Wire-encodable enum of room size classes, each constant paired with the protobuf number ADAPTER
 * writes as a varint; decoding maps numbers back through fromValue.
 */
package edu.drariza.feedback;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

/**
 * 直播间人数规模
 */
public enum RoomCapacityType implements WireEnum {
  Unknown(0),

  BigClass(1),

  SmallClass(2);

  public static final ProtoAdapter<RoomCapacityType> ADAPTER = new ProtoAdapter_RoomCapacityType();

  private final int value;

  RoomCapacityType(int value) {
    this.value = value;
  }

  @Override
  public int getValue() {
    return value;
  }

  public static RoomCapacityType fromValue(int value) {
    switch (value) {
      case 0: return Unknown;
      case 1: return BigClass;
      case 2: return SmallClass;
      // Numbers other than 0, 1 and 2 yield null, which EnumAdapter reports by throwing
      // EnumConstantNotFoundException instead of returning a constant.
      default: return null;
    }
  }

  private static final class ProtoAdapter_RoomCapacityType extends EnumAdapter<RoomCapacityType> {
    ProtoAdapter_RoomCapacityType() {
      super(RoomCapacityType.class);
    }

    @Override
    protected RoomCapacityType fromValue(int value) {
      return RoomCapacityType.fromValue(value);
    }
  }
}
