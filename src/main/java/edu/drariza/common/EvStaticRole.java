package edu.drariza.common;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

/**
 * A user's static role in the room; only the unknown role is named by this build.
 */
public enum EvStaticRole implements WireEnum {
  EvStaticRoleUnknown(0);

  public static final ProtoAdapter<EvStaticRole> ADAPTER = new ProtoAdapter_EvStaticRole();

  private final int value;

  EvStaticRole(int value) {
    this.value = value;
  }

  @Override
  public int getValue() {
    return value;
  }

  /**
   * Returns null for a number with no constant; decoders keep such a number as an unknown field.
   */
  public static EvStaticRole fromValue(int value) {
    switch (value) {
      case 0: return EvStaticRoleUnknown;
      default: return null;
    }
  }

  private static final class ProtoAdapter_EvStaticRole extends EnumAdapter<EvStaticRole> {
    ProtoAdapter_EvStaticRole() {
      super(EvStaticRole.class);
    }

    @Override
    protected EvStaticRole fromValue(int value) {
      return EvStaticRole.fromValue(value);
    }
  }
}
