/*
 * Lists the dark types with their wire numbers 0 to 2, and gives the adapter that maps a wire
 * number to a constant for tag 2 of UserDarkInfo.
 */
package edu.drariza.dark;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum UserDarkType implements WireEnum {
  UserDarkTypeUnknown(0),

  UserDarkTypeSecond(1),

  UserDarkTypeWhole(2);

  public static final ProtoAdapter<UserDarkType> ADAPTER = new ProtoAdapter_UserDarkType();

  private final int value;

  UserDarkType(int value) {
    this.value = value;
  }

  /**
   * Return the constant for {@code value} or null.
   */
  public static UserDarkType fromValue(int value) {
    // An unmatched number, for example 3, returns null. The adapter then throws
    // EnumConstantNotFoundException, which UserDarkInfo.decode catches.
    switch (value) {
      case 0: return UserDarkTypeUnknown;
      case 1: return UserDarkTypeSecond;
      case 2: return UserDarkTypeWhole;
      default: return null;
    }
  }

  @Override
  public int getValue() {
    return value;
  }

  private static final class ProtoAdapter_UserDarkType extends EnumAdapter<UserDarkType> {
    ProtoAdapter_UserDarkType() {
      super(UserDarkType.class);
    }

    @Override
    protected UserDarkType fromValue(int value) {
      return UserDarkType.fromValue(value);
    }
  }
}
