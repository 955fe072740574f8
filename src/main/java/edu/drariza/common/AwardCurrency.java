/*
 * Lists the currencies an award can use as protobuf enum numbers 0 to 5, with ADAPTER mapping
 * between those numbers and the constants on the wire.
 */
package edu.drariza.common;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum AwardCurrency implements WireEnum {
  AwardCurrencyUnknown(0),

  AwardCurrencyGold(1),

  AwardCurrencyDiamond(2),

  AwardCurrencyLike(3),

  AwardCurrencyTrophy(4),

  AwardCurrencyGeniusStar(5);

  public static final ProtoAdapter<AwardCurrency> ADAPTER = new ProtoAdapter_AwardCurrency();

  private final int value;

  AwardCurrency(int value) {
    this.value = value;
  }

  /**
   * Return the constant for {@code value} or null.
   */
  public static AwardCurrency fromValue(int value) {
    // Any number outside 0 to 5 gives null. For example, fromValue(4) is AwardCurrencyTrophy and
    // fromValue(6) is null.
    switch (value) {
      case 0: return AwardCurrencyUnknown;
      case 1: return AwardCurrencyGold;
      case 2: return AwardCurrencyDiamond;
      case 3: return AwardCurrencyLike;
      case 4: return AwardCurrencyTrophy;
      case 5: return AwardCurrencyGeniusStar;
      default: return null;
    }
  }

  @Override
  public int getValue() {
    return value;
  }

  private static final class ProtoAdapter_AwardCurrency extends EnumAdapter<AwardCurrency> {
    ProtoAdapter_AwardCurrency() {
      super(AwardCurrency.class);
    }

    @Override
    protected AwardCurrency fromValue(int value) {
      // A null result here makes EnumAdapter raise EnumConstantNotFoundException, which the
      // AwardLimit decoder catches.
      return AwardCurrency.fromValue(value);
    }
  }
}
