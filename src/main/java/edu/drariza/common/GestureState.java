/*
 * Lists gesture on/off states with wire numbers 0 to 2, where 0 is the unknown state, and connects
 * them to protobuf encoding through ADAPTER.
 */
package edu.drariza.common;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum GestureState implements WireEnum {
  GestureStateUnknown(0),

  GestureStateOn(1),

  GestureStateOff(2);

  public static final ProtoAdapter<GestureState> ADAPTER = new ProtoAdapter_GestureState();

  private final int value;

  GestureState(int value) {
    this.value = value;
  }

  @Override
  public int getValue() {
    return value;
  }

  /**
   * Maps a wire number back to its constant; any number other than 0, 1 or 2 gives null.
   */
  public static GestureState fromValue(int value) {
    switch (value) {
      case 0: return GestureStateUnknown;
      case 1: return GestureStateOn;
      case 2: return GestureStateOff;
      default: return null;
    }
  }

  private static final class ProtoAdapter_GestureState extends EnumAdapter<GestureState> {
    ProtoAdapter_GestureState() {
      super(GestureState.class);
    }

    @Override
    protected GestureState fromValue(int value) {
      return GestureState.fromValue(value);
    }
  }
}
