/*
 * Defines four up-mic states with wire numbers 0 to 3; getValue gives the number for encoding, and
 * fromValue, also used by the nested EnumAdapter, maps a number back to its constant.
 */
package edu.drariza.stage;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum UpMicState implements WireEnum {
  UpMicStateUnknown(0),

  UpMicStateInit(1),

  UpMicStateSuccess(2),

  UpMicStateFail(3);

  public static final ProtoAdapter<UpMicState> ADAPTER = new ProtoAdapter_UpMicState();

  private final int value;

  @Override
  public int getValue() {
    return value;
  }

  /**
   * Return the constant for {@param value} or null.
   */
  public static UpMicState fromValue(int value) {
    // Any number other than 0 to 3, such as 4, yields null, which EnumAdapter reports as
    // EnumConstantNotFoundException while decoding.
    switch (value) {
      case 0: return UpMicStateUnknown;
      case 1: return UpMicStateInit;
      case 2: return UpMicStateSuccess;
      case 3: return UpMicStateFail;
      default: return null;
    }
  }

  private UpMicState(int value) {
    this.value = value;
  }

  private static final class ProtoAdapter_UpMicState extends EnumAdapter<UpMicState> {
    ProtoAdapter_UpMicState() {
      super(UpMicState.class);
    }

    @Override
    protected UpMicState fromValue(int value) {
      return UpMicState.fromValue(value);
    }
  }
}
