/*
 * VideoMode gives each video source choice a protobuf integer number for Wire. The nested
 * EnumAdapter writes getValue and reads back through fromValue. A number that fromValue does not
 * list produces null, and the adapter treats that number as an unknown enum constant.
 */
package edu.drariza.common;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum VideoMode implements WireEnum {
  VideoModeUnknown(0),

  VideoModeBoard(1),

  VideoModeHuman(2);

  public static final ProtoAdapter<VideoMode> ADAPTER = new ProtoAdapter_VideoMode();

  private final int value;

  private VideoMode(int value) {
    this.value = value;
  }

  /**
   * Return the constant for {@code value} or null.
   */
  public static VideoMode fromValue(int value) {
    // A new constant needs a matching case here, or messages carrying its number would decode it
    // as unknown.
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
