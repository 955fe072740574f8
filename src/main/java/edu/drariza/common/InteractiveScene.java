/*
 * Maps the wire numbers 0 to 2 to the three scene constants and back, and supplies the Wire
 * adapter that decodes a varint through fromValue.
 */
package edu.drariza.common;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum InteractiveScene implements WireEnum {
  InteractiveSceneUnknown(0),

  InteractiveSceneLive(1),

  InteractiveScenePlayback(2);

  public static final ProtoAdapter<InteractiveScene> ADAPTER = new ProtoAdapter_InteractiveScene();

  private final int value;

  InteractiveScene(int value) {
    this.value = value;
  }

  @Override
  public int getValue() {
    return value;
  }

  /**
   * Returns null for any number outside 0 to 2; the Wire enum adapter treats that null as an
   * unknown constant rather than as a value.
   */
  public static InteractiveScene fromValue(int value) {
    switch (value) {
      case 0: return InteractiveSceneUnknown;
      case 1: return InteractiveSceneLive;
      case 2: return InteractiveScenePlayback;
      default: return null;
    }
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
