/*
 * Lists the four possible current states of a user as protobuf enum constants, each paired with
 * its integer wire number. fromValue and the nested adapter convert wire numbers back into
 * constants.
 */
package edu.drariza.common;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum UserCurStatus implements WireEnum {
  /**
   * 缺省
   */
  Unknown(0),

  /**
   * 前台
   */
  Foreground(1),

  /**
   * 后台
   */
  Background(2),

  /**
   * 离开
   */
  Leave(3);

  public static final ProtoAdapter<UserCurStatus> ADAPTER = new ProtoAdapter_UserCurStatus();

  private final int value;

  UserCurStatus(int value) {
    this.value = value;
  }

  @Override
  public int getValue() {
    return value;
  }

  public static UserCurStatus fromValue(int value) {
    switch (value) {
      case 0: return Unknown;
      case 1: return Foreground;
      case 2: return Background;
      case 3: return Leave;
      // A number with no constant gives null, not an exception. When the adapter sees that null,
      // it reports the number as not found.
      default: return null;
    }
  }

  private static final class ProtoAdapter_UserCurStatus extends EnumAdapter<UserCurStatus> {
    ProtoAdapter_UserCurStatus() {
      super(UserCurStatus.class);
    }

    @Override
    protected UserCurStatus fromValue(int value) {
      // Passes the lookup to the enum's own switch so that both conversion paths stay the same.
      return UserCurStatus.fromValue(value);
    }
  }
}
