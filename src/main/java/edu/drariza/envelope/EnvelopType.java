/*
 * EnvelopType lists the reward kinds, fixed or random, with their protobuf integer numbers. Wire's
 * EnumAdapter encodes a constant through getValue and decodes through fromValue. A number
 * fromValue does not cover comes back as null, and the adapter then rejects it as an unknown enum
 * constant.
 */
package edu.drariza.envelope;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum EnvelopType implements WireEnum {
  EnvelopUnknown(0),

  /**
   * 固定奖励
   */
  EnvelopeFix(1),

  /**
   * 随机奖励
   */
  EnvelopeRandom(2);

  public static final ProtoAdapter<EnvelopType> ADAPTER = new ProtoAdapter_EnvelopType();

  private final int value;

  private EnvelopType(int value) {
    this.value = value;
  }

  /**
   * Return the constant for {@code value} or null.
   */
  public static EnvelopType fromValue(int value) {
    // Zero maps to EnvelopUnknown, the constant that stands for no kind given. The other cases
    // follow the constructor arguments one for one.
    switch (value) {
      case 0: return EnvelopUnknown;
      case 1: return EnvelopeFix;
      case 2: return EnvelopeRandom;
      default: return null;
    }
  }

  @Override
  public int getValue() {
    return value;
  }

  private static final class ProtoAdapter_EnvelopType extends EnumAdapter<EnvelopType> {
    ProtoAdapter_EnvelopType() {
      super(EnvelopType.class);
    }

    @Override
    protected EnvelopType fromValue(int value) {
      return EnvelopType.fromValue(value);
    }
  }
}
