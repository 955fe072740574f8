/*
 * Lists the user-type filter values a chat-history request can carry, each tied to its protobuf
 * number, with an adapter that maps numbers back to constants.
 */
package edu.drariza.chat;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum GetChatHistoryUserType implements WireEnum {
  Unknown(0),

  All(1),

  Room_Teacher_And_Self(2);

  public static final ProtoAdapter<GetChatHistoryUserType> ADAPTER = new ProtoAdapter_GetChatHistoryUserType();

  private final int value;

  GetChatHistoryUserType(int value) {
    this.value = value;
  }

  /**
   * Return the constant for {@code value} or null.
   */
  public static GetChatHistoryUserType fromValue(int value) {
    // Numbers outside 0 to 2 give null. The EnumAdapter turns that null into
    // EnumConstantNotFoundException, which GetChatHistoryRequest's decode catches to keep the
    // number as an unknown field.
    switch(value) {
      case 0: return Unknown;
      case 1: return All;
      case 2: return Room_Teacher_And_Self;
      default: return null;
    }
  }

  @Override
  public int getValue() {
    return value;
  }

  private static final class ProtoAdapter_GetChatHistoryUserType extends EnumAdapter<GetChatHistoryUserType> {
    ProtoAdapter_GetChatHistoryUserType() {
      super(GetChatHistoryUserType.class);
    }

    @Override
    protected GetChatHistoryUserType fromValue(int value) {
      return GetChatHistoryUserType.fromValue(value);
    }
  }
}
