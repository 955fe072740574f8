package edu.drariza.stage;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

/**
 * Defines the three strategies carried in field 3 of UpMicRequest, numbered 0 to 2 on the wire;
 * the nested EnumAdapter decodes through fromValue.
 */
public enum UpMicStrategy implements WireEnum {
  UpMicStrategyUnknown(0),

  UpMicStrategySpecify(1),

  UpMicStrategyRandom(2);

  public static final ProtoAdapter<UpMicStrategy> ADAPTER = new ProtoAdapter_UpMicStrategy();

  private final int value;

  @Override
  public int getValue() {
    return value;
  }

  /**
   * Return the constant for {@param value} or null.
   */
  public static UpMicStrategy fromValue(int value) {
    // A number such as 5 yields null; EnumAdapter then throws EnumConstantNotFoundException, which
    // UpMicRequest's decoder catches so it can keep the number as an unknown field.
    switch (value) {
      case 0: return UpMicStrategyUnknown;
      case 1: return UpMicStrategySpecify;
      case 2: return UpMicStrategyRandom;
      default: return null;
    }
  }

  private UpMicStrategy(int value) {
    this.value = value;
  }

  private static final class ProtoAdapter_UpMicStrategy extends EnumAdapter<UpMicStrategy> {
    ProtoAdapter_UpMicStrategy() {
      super(UpMicStrategy.class);
    }

    @Override
    protected UpMicStrategy fromValue(int value) {
      return UpMicStrategy.fromValue(value);
    }
  }
}
