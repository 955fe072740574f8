/*
 * Maps the wire integers 0, 1 and 2 to three stream mode constants and back. The adapter converts
 * a decoded varint through fromValue and is referenced by EquipmentFsmField for tag 4.
 */
package edu.drariza.user;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum StreamMode implements WireEnum {
  /**
   * 未知
   */
  StreamModeUnknown(0),
  /**
   * 主流
   */
  StreamModePrimary(1),
  /**
   * 分屏等流
   */
  StreamModeSecondary(2);

  public static final ProtoAdapter<StreamMode> ADAPTER = new ProtoAdapter_StreamMode();

  private final int value;

  StreamMode(int value) {
    this.value = value;
  }

  /**
   * Return the constant for {@code value} or null.
   */
  public static StreamMode fromValue(int value) {
    // Any other number, such as 7, gives null. Wire's EnumAdapter then throws
    // EnumConstantNotFoundException, which EquipmentFsmField catches and stores as an unknown
    // field.
    switch (value) {
    case 0: return StreamModeUnknown;
    case 1: return StreamModePrimary;
    case 2: return StreamModeSecondary;
    default: return null;
    }
  }

  @Override
  public int getValue() {
    return value;
  }

  private static final class ProtoAdapter_StreamMode extends EnumAdapter<StreamMode> {
    ProtoAdapter_StreamMode() {
      super(StreamMode.class);
    }

    @Override
    protected StreamMode fromValue(int value) {
      return StreamMode.fromValue(value);
    }
  }
}
