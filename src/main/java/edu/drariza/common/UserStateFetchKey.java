/*
 * Maps the wire integers 0, 1 and 2 to three enum constants so Wire can read and write this key as
 * a protobuf enum by its integer; ADAPTER decodes through fromValue, which returns null for any
 * other integer.
 */
package edu.drariza.common;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum UserStateFetchKey implements WireEnum {
  UserStateFetchKeyUnknown(0),

  UserStateFetchKeyHandup(1),

  UserStateFetchKeyOnline(2);

  public static final ProtoAdapter<UserStateFetchKey> ADAPTER = new ProtoAdapter_UserStateFetchKey();

  private final int value;

  @Override
  public int getValue() {
    return value;
  }

  /**
   * Return the constant for {@code value} or null.
   */
  public static UserStateFetchKey fromValue(int value) {
    switch (value) {
      case 0: return UserStateFetchKeyUnknown;
      case 1: return UserStateFetchKeyHandup;
      case 2: return UserStateFetchKeyOnline;
      default: return null;
    }
  }

  private UserStateFetchKey(int value) {
    this.value = value;
  }

  /**
   * When decoding hits an integer with no constant, such as 7, fromValue returns null, and Wire's
   * EnumAdapter then throws EnumConstantNotFoundException rather than return a constant.
   */
  private static final class ProtoAdapter_UserStateFetchKey extends EnumAdapter<UserStateFetchKey> {
    ProtoAdapter_UserStateFetchKey() {
      super(UserStateFetchKey.class);
    }

    @Override
    protected UserStateFetchKey fromValue(int value) {
      return UserStateFetchKey.fromValue(value);
    }
  }
}
