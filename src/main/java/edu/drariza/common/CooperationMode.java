/*
 * Defines three cooperation modes, each bound to the number written on the wire, plus an adapter
 * that maps decoded numbers back to these constants.
 */
package edu.drariza.common;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum CooperationMode implements WireEnum {
  CooperationModeUnknown(0),

  CooperationModeTogether(1),

  CooperationModeRelay(2);

  public static final ProtoAdapter<CooperationMode> ADAPTER = new ProtoAdapter_CooperationMode();

  /**
   * Returned by getValue and used when encoding; the declaration order plays no part.
   */
  private final int value;

  CooperationMode(int value) {
    this.value = value;
  }

  @Override
  public int getValue() {
    return value;
  }

  public static CooperationMode fromValue(int value) {
    switch (value) {
      case 0: return CooperationModeUnknown;
      case 1: return CooperationModeTogether;
      case 2: return CooperationModeRelay;
      // Any number other than 0, 1 or 2 yields null, so the adapter signals an unrecognised value
      // to its caller.
      default: return null;
    }
  }

  private static final class ProtoAdapter_CooperationMode extends EnumAdapter<CooperationMode> {
    ProtoAdapter_CooperationMode() {
      super(CooperationMode.class);
    }

    @Override
    protected CooperationMode fromValue(int value) {
      return CooperationMode.fromValue(value);
    }
  }
}
