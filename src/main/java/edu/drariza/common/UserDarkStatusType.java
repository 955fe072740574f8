/*
 * Lists the four ways a user can be absent, as protobuf enum constants, each with its integer wire
 * number. fromValue and the nested adapter turn wire numbers back into constants.
 */
package edu.drariza.common;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum UserDarkStatusType implements WireEnum {
  DarkStatusTypeUnknown(0),

  DarkStatusTypeNotIn(1),

  /**
   * 部分离场
   */
  DarkStatusTypeSecond(2),

  /**
   * 全场离场
   */
  DarkStatusTypeWhole(3);

  public static final ProtoAdapter<UserDarkStatusType> ADAPTER = new ProtoAdapter_UserDarkStatusType();

  private final int value;

  UserDarkStatusType(int value) {
    this.value = value;
  }

  @Override
  public int getValue() {
    return value;
  }

  public static UserDarkStatusType fromValue(int value) {
    switch (value) {
      case 0: return DarkStatusTypeUnknown;
      case 1: return DarkStatusTypeNotIn;
      case 2: return DarkStatusTypeSecond;
      case 3: return DarkStatusTypeWhole;
      // An unmatched number gives null. The adapter turns that null into a not-found error, which
      // UserDarkStatus.decode catches.
      default: return null;
    }
  }

  private static final class ProtoAdapter_UserDarkStatusType extends EnumAdapter<UserDarkStatusType> {
    ProtoAdapter_UserDarkStatusType() {
      super(UserDarkStatusType.class);
    }

    @Override
    protected UserDarkStatusType fromValue(int value) {
      // Uses the enum's own switch, so both lookup paths map numbers to constants the same way.
      return UserDarkStatusType.fromValue(value);
    }
  }
}
