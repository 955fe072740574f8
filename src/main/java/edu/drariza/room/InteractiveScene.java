/*
 * Defines the scene codes exchanged as protobuf enum values 0, 1 and 2, with an adapter that maps
 * wire integers to constants through fromValue.
 */
package edu.drariza.room;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum InteractiveScene implements WireEnum {
  InteractiveSceneUnknown(0),

  InteractiveSceneLive(1),

  /**
   * 回放场景枚举值
   */
  InteractiveScenePlayback(2);

  public static final ProtoAdapter<InteractiveScene> ADAPTER = new ProtoAdapter_InteractiveScene();

  private final int value;

  InteractiveScene(int value) {
    this.value = value;
  }

  /**
   * Return the constant for {@code value} or null.
   */
  public static InteractiveScene fromValue(int value) {
    switch (value) {
      case 0: return InteractiveSceneUnknown;
      case 1: return InteractiveSceneLive;
      case 2: return InteractiveScenePlayback;
      // Any other number, for example 3, yields null, and the adapter reports that as an unknown
      // constant rather than a valid scene.
      default: return null;
    }
  }

  @Override
  public int getValue() {
    // This is the number written on the wire.
    return value;
  }

  private static final class ProtoAdapter_InteractiveScene extends EnumAdapter<InteractiveScene> {
    ProtoAdapter_InteractiveScene() {
      super(InteractiveScene.class);
    }

    @Override
    protected InteractiveScene fromValue(int value) {
      return InteractiveScene.fromValue(value);
    }
  }
}
