/*
 * Protobuf enum for a user's dark-screen state, with wire numbers 0 to 3 stored in value and
 * returned by getValue. fromValue maps numbers back to constants and yields null outside that
 * range; the nested EnumAdapter relies on this, and UserDarkStatus catches the resulting exception
 * to keep unrecognized numbers as unknown fields.
 */
package edu.drariza.user;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

/**
 * 用户黑屏状态类型
 */
public enum UserDarkStatusType implements WireEnum {
  /**
   * 未知类型
   */
  DarkStatusTypeUnknown(0),

  /**
   * 没有黑屏
   */
  DarkStatusTypeNotIn(1),

  DarkStatusTypeSecond(2),

  /**
   * 进入全局黑屏
   */
  DarkStatusTypeWhole(3);

  public static final ProtoAdapter<UserDarkStatusType> ADAPTER = new ProtoAdapter_UserDarkStatusType();

  private final int value;

  UserDarkStatusType(int value) {
    this.value = value;
  }

  public static UserDarkStatusType fromValue(int value) {
    switch (value) {
      case 0: return DarkStatusTypeUnknown;
      case 1: return DarkStatusTypeNotIn;
      case 2: return DarkStatusTypeSecond;
      case 3: return DarkStatusTypeWhole;
      default: return null;
    }
  }

  @Override
  public int getValue() {
    return value;
  }

  private static final class ProtoAdapter_UserDarkStatusType extends EnumAdapter<UserDarkStatusType> {
    ProtoAdapter_UserDarkStatusType() {
      super(UserDarkStatusType.class);
    }

    @Override
    protected UserDarkStatusType fromValue(int value) {
      return UserDarkStatusType.fromValue(value);
    }
  }
}
