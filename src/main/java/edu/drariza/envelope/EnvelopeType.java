/*
 * Lists the kinds of red envelope as Wire protobuf enum constants, each tied to a wire number from
 * 0 to 3, with an adapter that maps wire integers back to constants.
 */
package edu.drariza.envelope;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum EnvelopeType implements WireEnum {
  EnvelopUnknown(0),

  EnvelopeFix(1),

  /**
   * 随机红包
   */
  EnvelopeRandom(2),

  EnvelopeBatter(3);

  public static final ProtoAdapter<EnvelopeType> ADAPTER = new ProtoAdapter_EnvelopeType();

  private final int value;

  EnvelopeType(int value) {
    this.value = value;
  }

  @Override
  public int getValue() {
    return value;
  }

  public static EnvelopeType fromValue(int value) {
    switch (value) {
      case 0: return EnvelopUnknown;
      case 1: return EnvelopeFix;
      case 2: return EnvelopeRandom;
      case 3: return EnvelopeBatter;
      // A number outside 0 to 3 gives null, which the EnumAdapter treats as an unknown constant
      // instead of returning a value.
      default: return null;
    }
  }

  private static final class ProtoAdapter_EnvelopeType extends EnumAdapter<EnvelopeType> {
    ProtoAdapter_EnvelopeType() {
      super(EnvelopeType.class);
    }

    @Override
    protected EnvelopeType fromValue(int value) {
      return EnvelopeType.fromValue(value);
    }
  }
}
