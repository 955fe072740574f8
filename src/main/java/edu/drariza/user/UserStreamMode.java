/*
 * Names the stream modes a user can have, each paired with its wire number, and supplies an
 * adapter that converts numbers back to constants during protobuf decoding.
 */
package edu.drariza.user;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum UserStreamMode implements WireEnum {
  UserStreamModeUnknown(0),

  /**
   * 主流
   */
  UserStreamModePrimary(1),

  /**
   * 辅流
   */
  UserStreamModeSecondary(2);

  public static final ProtoAdapter<UserStreamMode> ADAPTER = new ProtoAdapter_UserStreamMode();

  private final int value;

  UserStreamMode(int value) {
    this.value = value;
  }

  /**
   * Return the constant for {@code value} or null.
   */
  public static UserStreamMode fromValue(int value) {
    // Any number other than 0, 1 or 2 gives null, which the adapter reports as an unknown enum
    // constant rather than a value.
    switch (value) {
      case 0: return UserStreamModeUnknown;
      case 1: return UserStreamModePrimary;
      case 2: return UserStreamModeSecondary;
      default: return null;
    }
  }

  @Override
  public int getValue() {
    return value;
  }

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
