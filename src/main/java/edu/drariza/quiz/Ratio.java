/*
 * Maps the two ratio choices to their protobuf numbers 0 and 1 and back, with an adapter that
 * reads and writes them as enum values.
 */
package edu.drariza.quiz;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum Ratio implements WireEnum {
  DefaultRatio(0),

  WideRatio(1);

  public static final ProtoAdapter<Ratio> ADAPTER = new ProtoAdapter_Ratio();

  private final int value;

  Ratio(int value) {
    this.value = value;
  }

  @Override
  public int getValue() {
    return value;
  }

  /**
   * Any number other than 0 or 1 gives null, which the adapter treats as an unknown constant.
   */
  public static Ratio fromValue(int value) {
    switch (value) {
      case 0: return DefaultRatio;
      case 1: return WideRatio;
      default: return null;
    }
  }

  private static final class ProtoAdapter_Ratio extends EnumAdapter<Ratio> {
    ProtoAdapter_Ratio() {
      super(Ratio.class);
    }

    @Override
    protected Ratio fromValue(int value) {
      return Ratio.fromValue(value);
    }
  }
}
