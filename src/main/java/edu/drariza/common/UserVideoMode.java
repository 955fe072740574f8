/*
 * A Wire enum that maps wire numbers 0 to 3 onto four constants and back again. For any other
 * number, fromValue returns null, and the nested EnumAdapter then reports it as an unmatched enum
 * constant during decoding.
 */
package edu.drariza.common;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum UserVideoMode implements WireEnum {
  UserVideoModeUnknown(0),

  UserVideoModeBoard(1),

  UserVideoModeHuman(2),

  UserVideoModeRoomBoard(3);

  public static final ProtoAdapter<UserVideoMode> ADAPTER = new ProtoAdapter_UserVideoMode();

  /**
   * This is the number written on the wire; getValue returns it and fromValue reverses it.
   */
  private final int value;

  UserVideoMode(int value) {
    this.value = value;
  }

  @Override
  public int getValue() {
    return value;
  }

  public static UserVideoMode fromValue(int value) {
    switch (value) {
      case 0: return UserVideoModeUnknown;
      case 1: return UserVideoModeBoard;
      case 2: return UserVideoModeHuman;
      case 3: return UserVideoModeRoomBoard;
      // For example, fromValue(7) returns null, and this is how a decoder notices a number it does
      // not recognise.
      default: return null;
    }
  }

  private static final class ProtoAdapter_UserVideoMode extends EnumAdapter<UserVideoMode> {
    ProtoAdapter_UserVideoMode() {
      super(UserVideoMode.class);
    }

    @Override
    protected UserVideoMode fromValue(int value) {
      return UserVideoMode.fromValue(value);
    }
  }
}
