/*
 * Lists the room usages known to the wire protocol. getValue supplies the number ADAPTER writes,
 * and fromValue reverses it for decoding.
 */
package edu.drariza.common;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum RoomUsage implements WireEnum {
  RoomUsageUnknown(0),

  RoomUsageNormal(1),

  RoomUsageNPYDemo(2);

  public static final ProtoAdapter<RoomUsage> ADAPTER = new ProtoAdapter_RoomUsage();

  private final int value;

  private RoomUsage(int value) {
    this.value = value;
  }

  @Override
  public int getValue() {
    return value;
  }

  /**
   * Returns null for numbers outside 0 to 2, such as 3, which EnumAdapter reports as a constant it
   * cannot find.
   */
  public static RoomUsage fromValue(int value) {
    switch (value) {
      case 0: return RoomUsageUnknown;
      case 1: return RoomUsageNormal;
      case 2: return RoomUsageNPYDemo;
      default: return null;
    }
  }

  private static final class ProtoAdapter_RoomUsage extends EnumAdapter<RoomUsage> {
    ProtoAdapter_RoomUsage() {
      super(RoomUsage.class);
    }

    @Override
    protected RoomUsage fromValue(int value) {
      return RoomUsage.fromValue(value);
    }
  }
}
