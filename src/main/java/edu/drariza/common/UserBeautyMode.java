/*
 * Lists the beauty mode states a user can have as wire numbers 0 to 2, with ADAPTER converting
 * between those numbers and constants for Wire messages.
 */
package edu.drariza.common;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum UserBeautyMode implements WireEnum {
  UserBeautyModeUnknown(0),

  UserBeautyModeOpen(1),

  UserBeautyModeClose(2);

  public static final ProtoAdapter<UserBeautyMode> ADAPTER = new ProtoAdapter_UserBeautyMode();

  private final int value;

  UserBeautyMode(int value) {
    this.value = value;
  }

  @Override
  public int getValue() {
    return value;
  }

  /**
   * Any number outside 0 to 2 gives null, which the adapter's decode reports as an unrecognized
   * constant.
   */
  public static UserBeautyMode fromValue(int value) {
    switch (value) {
      case 0: return UserBeautyModeUnknown;
      case 1: return UserBeautyModeOpen;
      case 2: return UserBeautyModeClose;
      default: return null;
    }
  }

  private static final class ProtoAdapter_UserBeautyMode extends EnumAdapter<UserBeautyMode> {
    ProtoAdapter_UserBeautyMode() {
      super(UserBeautyMode.class);
    }

    @Override
    protected UserBeautyMode fromValue(int value) {
      return UserBeautyMode.fromValue(value);
    }
  }
}
