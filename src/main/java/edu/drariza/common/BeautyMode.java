/*
 * BeautyMode lists the camera beauty-filter states, each paired with its protobuf integer number.
 * The nested Wire EnumAdapter encodes a constant through getValue and decodes through fromValue.
 * Any number other than 0, 1 or 2 yields null there, which the adapter reports as an unknown enum
 * constant.
 */
package edu.drariza.common;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

/**
 * 设备摄像头美颜开关
 */
public enum BeautyMode implements WireEnum {
  /**
   * 默认
   */
  BeautyModeUnknown(0),

  /**
   * 美颜开启
   */
  BeautyModeOpen(1),

  /**
   * 美颜关闭
   */
  BeautyModeClose(2);

  public static final ProtoAdapter<BeautyMode> ADAPTER = new ProtoAdapter_BeautyMode();

  private final int value;

  private BeautyMode(int value) {
    this.value = value;
  }

  /**
   * Return the constant for {@code value} or null.
   */
  public static BeautyMode fromValue(int value) {
    // The cases must stay in step with the constructor arguments above; there is no lookup table
    // doing this automatically.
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
