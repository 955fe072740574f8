/*
 * Maps the five attention kinds to fixed integer wire values and back. ADAPTER hands all decoding
 * to fromValue, so the numbers given to the constructors are exactly what is written and read.
 */
package edu.drariza.chat;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum AttentionType implements WireEnum {
  AttentionTypeUnknown(0),
  AttentionTypePraise(1),
  AttentionTypeEncourage(2),
  AttentionTypeComfort(3),
  AttentionTypeRemind(4);

  public static final ProtoAdapter<AttentionType> ADAPTER = new ProtoAdapter_AttentionType();

  private final int value;

  AttentionType(int value) {
    this.value = value;
  }

  @Override
  public int getValue() {
    return value;
  }

  public static AttentionType fromValue(int value) {
    switch (value) {
      case 0: return AttentionTypeUnknown;
      case 1: return AttentionTypePraise;
      case 2: return AttentionTypeEncourage;
      case 3: return AttentionTypeComfort;
      case 4: return AttentionTypeRemind;
      // Any value outside 0–4 yields null, which EnumAdapter reports as an unknown constant rather
      // than returning a value.
      default: return null;
    }
  }

  private static final class ProtoAdapter_AttentionType extends EnumAdapter<AttentionType> {
    ProtoAdapter_AttentionType() {
      super(AttentionType.class);
    }

    @Override
    protected AttentionType fromValue(int value) {
      return AttentionType.fromValue(value);
    }
  }
}
