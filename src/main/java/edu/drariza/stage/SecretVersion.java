/*
 * Maps two protobuf enum constants to the wire numbers 0 and 1, and supplies the adapter that
 * turns a decoded number back into a constant.
 */
package edu.drariza.stage;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum SecretVersion implements WireEnum {
  SecretVersionV4(0),
  SecretVersionV5(1);

  public static final ProtoAdapter<SecretVersion> ADAPTER = new ProtoAdapter_SecretVersion();

  private final int value;

  SecretVersion(int value) {
    this.value = value;
  }

  @Override
  public int getValue() {
    return value;
  }

  /**
   * Returns null for any number other than 0 or 1, so callers must handle null instead of getting
   * a default.
   */
  public static SecretVersion fromValue(int value) {
    switch (value) {
      case 0: return SecretVersionV4;
      case 1: return SecretVersionV5;
      default: return null;
    }
  }

  private static final class ProtoAdapter_SecretVersion extends EnumAdapter<SecretVersion> {
    ProtoAdapter_SecretVersion() {
      super(SecretVersion.class);
    }

    @Override
    protected SecretVersion fromValue(int value) {
      // Delegates to the static lookup so that decoding and callers share one mapping.
      return SecretVersion.fromValue(value);
    }
  }
}
