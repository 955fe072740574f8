/*
 * Maps the wire integers 0, 1 and 2 to three enum constants and back. The adapter turns a decoded
 * varint into a constant by calling fromValue.
 */
package edu.drariza.user;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum BeautyMode implements WireEnum {
  /**
   * 未知
   */
  BeautyModeUnknown(0),
  /**
   * 开启
   */
  BeautyModeOpen(1),
  /**
   * 关闭
   */
  BeautyModeClose(2);

  public static final ProtoAdapter<BeautyMode> ADAPTER = new ProtoAdapter_BeautyMode();

  private final int value;

  BeautyMode(int value) {
    this.value = value;
  }

  /**
   * Return the constant for {@code value} or null.
   */
  public static BeautyMode fromValue(int value) {
    // Any other number, such as 3 or -1, gives null instead of throwing. Wire's EnumAdapter turns
    // that null into an EnumConstantNotFoundException during decoding.
    switch (value) {
    case 0: return BeautyModeUnknown;
    case 1: return BeautyModeOpen;
    case 2: return BeautyModeClose;
    default: return null;
    }
  }

  @Override
  public int getValue() {
    return value;
  }

  private static final class ProtoAdapter_BeautyMode extends EnumAdapter<BeautyMode> {
    ProtoAdapter_BeautyMode() {
      super(BeautyMode.class);
    }

    @Override
    protected BeautyMode fromValue(int value) {
      return BeautyMode.fromValue(value);
    }
  }
}
