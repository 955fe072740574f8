/*
 * Maps currency kinds to their protobuf enum numbers, 0 and 1, and back again. ADAPTER writes
 * numbers through getValue and reads them back through fromValue.
 */
package edu.drariza.envelope;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum CurrencyType implements WireEnum {
  CurrencyTypeUnknown(0),

  CurrencyTypeGold(1);

  public static final ProtoAdapter<CurrencyType> ADAPTER = new ProtoAdapter_CurrencyType();

  private final int value;

  CurrencyType(int value) {
    this.value = value;
  }

  @Override
  public int getValue() {
    return value;
  }

  /**
   * Any number other than 0 or 1, for example 2, yields null rather than a constant.
   */
  public static CurrencyType fromValue(int value) {
    switch (value) {
      case 0: return CurrencyTypeUnknown;
      case 1: return CurrencyTypeGold;
      default: return null;
    }
  }

  private static final class ProtoAdapter_CurrencyType extends EnumAdapter<CurrencyType> {
    ProtoAdapter_CurrencyType() {
      super(CurrencyType.class);
    }

    @Override
    protected CurrencyType fromValue(int value) {
      return CurrencyType.fromValue(value);
    }
  }
}
