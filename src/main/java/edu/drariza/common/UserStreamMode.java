/*
 * Defines three stream modes with wire integers 0, 1 and 2 so Wire can encode the enum as its
 * integer; getValue gives that integer and fromValue maps it back, returning null outside 0 to 2.
 */
package edu.drariza.common;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum UserStreamMode implements WireEnum {
  UserStreamModeUnknown(0),

  UserStreamModePrimary(1),

  UserStreamModeSecondary(2);

  public static final ProtoAdapter<UserStreamMode> ADAPTER = new ProtoAdapter_UserStreamMode();

  private final int value;

  @Override
  public int getValue() {
    return value;
  }

  /**
   * Return the constant for {@code value} or null.
   */
  public static UserStreamMode fromValue(int value) {
    switch (value) {
      case 0: return UserStreamModeUnknown;
      case 1: return UserStreamModePrimary;
      case 2: return UserStreamModeSecondary;
      default: return null;
    }
  }

  private UserStreamMode(int value) {
    this.value = value;
  }

  /**
   * An integer that fromValue cannot map makes this adapter's decode throw
   * EnumConstantNotFoundException, which UserStreamModeChange catches and keeps as an unknown
   * field.
   */
  private static final class ProtoAdapter_UserStreamMode extends EnumAdapter<UserStreamMode> {
    ProtoAdapter_UserStreamMode() {
      super(UserStreamMode.class);
    }

    @Override
    protected UserStreamMode fromValue(int value) {
      return UserStreamMode.fromValue(value);
    }
  }
}
