/*
 * Lists four in-class statuses with protobuf numbers 0 to 3, plus a Wire adapter that converts
 * wire numbers back to constants.
 */
package edu.drariza.student.list;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum UserInClassStatus implements WireEnum {
  UserInClassStatusUnknown(0),

  UserInClassStatusForeground(1),

  UserInClassStatusBackground(2),

  UserInClassStatusAway(3);

  public static final ProtoAdapter<UserInClassStatus> ADAPTER = new ProtoAdapter_UserInClassStatus();

  private final int value;

  UserInClassStatus(int value) {
    this.value = value;
  }

  @Override
  public int getValue() {
    return value;
  }

  /**
   * Any number outside 0 to 3 yields null, which the Wire enum adapter reports as an
   * EnumConstantNotFoundException carrying the raw number, so a decoding message can keep that
   * value as an unknown field.
   */
  public static UserInClassStatus fromValue(int value) {
    switch (value) {
      case 0: return UserInClassStatusUnknown;
      case 1: return UserInClassStatusForeground;
      case 2: return UserInClassStatusBackground;
      case 3: return UserInClassStatusAway;
      default: return null;
    }
  }

  private static final class ProtoAdapter_UserInClassStatus extends EnumAdapter<UserInClassStatus> {
    ProtoAdapter_UserInClassStatus() {
      super(UserInClassStatus.class);
    }

    @Override
    protected UserInClassStatus fromValue(int value) {
      return UserInClassStatus.fromValue(value);
    }
  }
}
