/*
 * Defines three protobuf enum constants numbered 0 to 2, with ADAPTER converting between those
 * numbers and the constants when messages are read or written.
 */
package edu.drariza.common;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum BeautyScene implements WireEnum {
  BeautySceneUnknown(0),

  BeautySceneDefault(1),

  BeautySceneHalf(2);

  public static final ProtoAdapter<BeautyScene> ADAPTER = new ProtoAdapter_BeautyScene();

  private final int value;

  BeautyScene(int value) {
    this.value = value;
  }

  /**
   * Return the constant for {@code value} or null.
   */
  public static BeautyScene fromValue(int value) {
    // Numbers other than 0, 1 and 2 give null. For example, fromValue(2) is BeautySceneHalf and
    // fromValue(3) is null, which makes ADAPTER report an unknown constant.
    switch (value) {
      case 0: return BeautySceneUnknown;
      case 1: return BeautySceneDefault;
      case 2: return BeautySceneHalf;
      default: return null;
    }
  }

  @Override
  public int getValue() {
    return value;
  }

  private static final class ProtoAdapter_BeautyScene extends EnumAdapter<BeautyScene> {
    ProtoAdapter_BeautyScene() {
      super(BeautyScene.class);
    }

    @Override
    protected BeautyScene fromValue(int value) {
      return BeautyScene.fromValue(value);
    }
  }
}
