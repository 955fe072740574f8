/*
 * Maps the two ratio choices to and from their protobuf numbers 0 and 1 through a WireEnum adapter
 * that decodes via fromValue.
 */
package edu.drariza.page;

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

  /**
   * Return the constant for {@code value} or null.
   */
  public static Ratio fromValue(int value) {
    // Any number other than 0 or 1 yields null, which the EnumAdapter reports as an unknown enum
    // constant.
    switch (value) {
      case 0: return DefaultRatio;
      case 1: return WideRatio;
      default: return null;
    }
  }

  @Override
  public int getValue() {
    return value;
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
