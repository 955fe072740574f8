/*
 * Protobuf enum for a user's chat status, with wire numbers 0 to 2; fromValue maps a number back
 * to its constant and returns null for any other number, and the nested EnumAdapter relies on that
 * null, which Wire turns into an EnumConstantNotFoundException during decoding.
 */
package edu.drariza.user;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

/**
 * 用户聊天状态类型
 */
public enum UserChatStatus implements WireEnum {
  /**
   * 聊天状态未知
   */
  UserChatStatusUnknown(0),

  /**
   * 聊天状态正常
   */
  UserChatStatusNormal(1),

  /**
   * 聊天状态被禁止
   */
  UserChatStatusBanned(2);

  public static final ProtoAdapter<UserChatStatus> ADAPTER = new ProtoAdapter_UserChatStatus();

  private final int value;

  UserChatStatus(int value) {
    this.value = value;
  }

  public static UserChatStatus fromValue(int value) {
    switch (value) {
      case 0: return UserChatStatusUnknown;
      case 1: return UserChatStatusNormal;
      case 2: return UserChatStatusBanned;
      default: return null;
    }
  }

  @Override
  public int getValue() {
    return value;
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
