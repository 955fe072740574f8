/*
 * WindowMode pairs each window size choice with a protobuf integer number so Wire can encode it.
 * getValue supplies the number when writing, and fromValue maps it back when reading. Numbers
 * other than 0, 1 or 2 map to null, which the nested adapter reports as an unknown constant.
 */
package edu.drariza.common;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum WindowMode implements WireEnum {
  WindowModeUnknown(0),

  WindowModeSmall(1),

  WindowModeBig(2);

  public static final ProtoAdapter<WindowMode> ADAPTER = new ProtoAdapter_WindowMode();

  private final int value;

  private WindowMode(int value) {
    this.value = value;
  }

  /**
   * Return the constant for {@code value} or null.
   */
  public static WindowMode fromValue(int value) {
    // The numbers here mirror the constructor arguments; if the two differ, an encode followed by
    // a decode would return a different constant.
    switch (value) {
      case 0: return WindowModeUnknown;
      case 1: return WindowModeSmall;
      case 2: return WindowModeBig;
      default: return null;
    }
  }

  @Override
  public int getValue() {
    return value;
  }

  private static final class ProtoAdapter_WindowMode extends EnumAdapter<WindowMode> {
    ProtoAdapter_WindowMode() {
      super(WindowMode.class);
    }

    @Override
    protected WindowMode fromValue(int value) {
      return WindowMode.fromValue(value);
    }
  }
}
