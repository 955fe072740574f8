/*
 * Maps a user's chat status to the protobuf enum numbers 0, 1 and 2 and supplies the Wire adapter
 * that converts between numbers and constants. Both directions go through fromValue as the single
 * lookup.
 */
package edu.drariza.common;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum UserChatStatus implements WireEnum {
  UserChatStatusUnknown(0),

  UserChatStatusNormal(1),

  UserChatStatusBanned(2);

  public static final ProtoAdapter<UserChatStatus> ADAPTER = new ProtoAdapter_UserChatStatus();

  private final int value;

  UserChatStatus(int value) {
    this.value = value;
  }

  @Override
  public int getValue() {
    return value;
  }

  public static UserChatStatus fromValue(int value) {
    switch (value) {
      case 0: return UserChatStatusUnknown;
      case 1: return UserChatStatusNormal;
      case 2: return UserChatStatusBanned;
      // Any other number, such as 3 or -1, has no constant and yields null, which the adapter
      // passes on.
      default: return null;
    }
  }

  private static final class ProtoAdapter_UserChatStatus extends EnumAdapter<UserChatStatus> {
    ProtoAdapter_UserChatStatus() {
      super(UserChatStatus.class);
    }

    @Override
    protected UserChatStatus fromValue(int value) {
      return UserChatStatus.fromValue(value);
    }
  }
}
