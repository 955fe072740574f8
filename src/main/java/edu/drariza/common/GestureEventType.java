/*
 * Enumerates gesture event kinds with fixed wire numbers 0, 1 and 2, and supplies the adapter that
 * maps decoded integers back to constants.
 */
package edu.drariza.common;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum GestureEventType implements WireEnum {
  GestureEventTypeUnknown(0),

  GestureEventTypeBeginGesture(1),

  GestureEventTypeEndGesture(2);

  public static final ProtoAdapter<GestureEventType> ADAPTER = new ProtoAdapter_GestureEventType();

  private final int value;

  GestureEventType(int value) {
    this.value = value;
  }

  @Override
  public int getValue() {
    return value;
  }

  /**
   * Returns null for any number outside 0 to 2, and the enum adapter reports such a number as an
   * unknown constant rather than a valid value.
   */
  public static GestureEventType fromValue(int value) {
    switch (value) {
      case 0: return GestureEventTypeUnknown;
      case 1: return GestureEventTypeBeginGesture;
      case 2: return GestureEventTypeEndGesture;
      default: return null;
    }
  }

  private static final class ProtoAdapter_GestureEventType extends EnumAdapter<GestureEventType> {
    ProtoAdapter_GestureEventType() {
      super(GestureEventType.class);
    }

    @Override
    protected GestureEventType fromValue(int value) {
      return GestureEventType.fromValue(value);
    }
  }
}
