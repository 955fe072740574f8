package edu.drariza.common;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

/**
 * Error codes shared by the classroom services' responses. SUCCESS and SERVER_INTERNAL_ERROR keep
 * the numbers of the config service's ErrNo; the others are grouped by service.
 */
public enum ErrNo implements WireEnum {
  SUCCESS(0),

  SERVER_INTERNAL_ERROR(1001),

  CLASSROOM_TOKEN_INVALID(1003),

  USER_NOT_GRANTED_AUTH(1004),

  Room_Already_Close(4001),

  CHAT_USER_BANNED(5001),

  CHAT_ROOM_BANNNED(5002),

  CHAT_GROUP_BANNED(5003),

  CHAT_CONTENT_CENSOR(5004),

  CHAT_SEND_TOO_FREQUENCY(5005),

  CHAT_CONTENT_TOO_BIG(5006),

  CHAT_SPAM_BAN(5007),

  MARK_TOO_FREQUENTLY(6001),

  MARK_NUMBER_EXCEED(6002);

  public static final ProtoAdapter<ErrNo> ADAPTER = new ProtoAdapter_ErrNo();

  private final int value;

  ErrNo(int value) {
    this.value = value;
  }

  @Override
  public int getValue() {
    return value;
  }

  /**
   * Returns null for a number with no constant; decoders keep such a number as an unknown field.
   */
  public static ErrNo fromValue(int value) {
    switch (value) {
      case 0: return SUCCESS;
      case 1001: return SERVER_INTERNAL_ERROR;
      case 1003: return CLASSROOM_TOKEN_INVALID;
      case 1004: return USER_NOT_GRANTED_AUTH;
      case 4001: return Room_Already_Close;
      case 5001: return CHAT_USER_BANNED;
      case 5002: return CHAT_ROOM_BANNNED;
      case 5003: return CHAT_GROUP_BANNED;
      case 5004: return CHAT_CONTENT_CENSOR;
      case 5005: return CHAT_SEND_TOO_FREQUENCY;
      case 5006: return CHAT_CONTENT_TOO_BIG;
      case 5007: return CHAT_SPAM_BAN;
      case 6001: return MARK_TOO_FREQUENTLY;
      case 6002: return MARK_NUMBER_EXCEED;
      default: return null;
    }
  }

  private static final class ProtoAdapter_ErrNo extends EnumAdapter<ErrNo> {
    ProtoAdapter_ErrNo() {
      super(ErrNo.class);
    }

    @Override
    protected ErrNo fromValue(int value) {
      return ErrNo.fromValue(value);
    }
  }
}
