/*
 * Enumerates the video modes with their wire numbers and supplies an adapter that maps a decoded
 * number back to its constant.
 */
package edu.drariza.user;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum VideoMode implements WireEnum {
  VideoModeUnknown(0),

  /**
   * 板书
   */
  VideoModeBoard(1),

  /**
   * 人像
   */
  VideoModeHuman(2);

  public static final ProtoAdapter<VideoMode> ADAPTER = new ProtoAdapter_VideoMode();

  private final int value;

  VideoMode(int value) {
    this.value = value;
  }

  /**
   * Return the constant for {@code value} or null.
   */
  public static VideoMode fromValue(int value) {
    // Numbers other than 0, 1 and 2 return null, which EnumAdapter reports as an unknown constant.
    switch (value) {
      case 0: return VideoModeUnknown;
      case 1: return VideoModeBoard;
      case 2: return VideoModeHuman;
      default: return null;
    }
  }

  @Override
  public int getValue() {
    return value;
  }

  private static final class ProtoAdapter_VideoMode extends EnumAdapter<VideoMode> {
    ProtoAdapter_VideoMode() {
      super(VideoMode.class);
    }

    @Override
    protected VideoMode fromValue(int value) {
      return VideoMode.fromValue(value);
    }
  }
}
