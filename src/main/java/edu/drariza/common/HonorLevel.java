package edu.drariza.common;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

/**
 * Level of an accumulated honor; only the unknown level is named by this build.
 */
public enum HonorLevel implements WireEnum {
  LevelUnknown(0);

  public static final ProtoAdapter<HonorLevel> ADAPTER = new ProtoAdapter_HonorLevel();

  private final int value;

  HonorLevel(int value) {
    this.value = value;
  }

  @Override
  public int getValue() {
    return value;
  }

  /**
   * Returns null for a number with no constant; decoders keep such a number as an unknown field.
   */
  public static HonorLevel fromValue(int value) {
    switch (value) {
      case 0: return LevelUnknown;
      default: return null;
    }
  }

  private static final class ProtoAdapter_HonorLevel extends EnumAdapter<HonorLevel> {
    ProtoAdapter_HonorLevel() {
      super(HonorLevel.class);
    }

    @Override
    protected HonorLevel fromValue(int value) {
      return HonorLevel.fromValue(value);
    }
  }
}
