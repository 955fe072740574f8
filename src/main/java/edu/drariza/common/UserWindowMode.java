/*
 * A Wire enum that maps wire numbers 0 to 2 onto three window-mode constants and back again.
 * fromValue returns null for any other number, and UserWindowModeChange's decoder keeps such a
 * number as an unknown field.
 */
package edu.drariza.common;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum UserWindowMode implements WireEnum {
  UserWindowModeUnknown(0),

  UserWindowModeSmall(1),

  UserWindowModeBig(2);

  public static final ProtoAdapter<UserWindowMode> ADAPTER = new ProtoAdapter_UserWindowMode();

  /**
   * This is the tag value written on the wire and read back by fromValue.
   */
  private final int value;

  UserWindowMode(int value) {
    this.value = value;
  }

  @Override
  public int getValue() {
    return value;
  }

  public static UserWindowMode fromValue(int value) {
    switch (value) {
      case 0: return UserWindowModeUnknown;
      case 1: return UserWindowModeSmall;
      case 2: return UserWindowModeBig;
      // For example, 3 or -1 falls through to here, and that null marks the number as
      // unrecognised.
      default: return null;
    }
  }

  private static final class ProtoAdapter_UserWindowMode extends EnumAdapter<UserWindowMode> {
    ProtoAdapter_UserWindowMode() {
      super(UserWindowMode.class);
    }

    @Override
    protected UserWindowMode fromValue(int value) {
      return UserWindowMode.fromValue(value);
    }
  }
}
