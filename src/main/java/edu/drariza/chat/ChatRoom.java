/*
 * Gives each chat room kind its protobuf number, 0 to 4, and supplies a Wire adapter; decoding
 * goes through fromValue and encoding through getValue.
 */
package edu.drariza.chat;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum ChatRoom
  implements WireEnum {
  ChatRoomUnknown(0),
  ChatRoomDefault(1),
  ChatRoomTeacher(2),
  ChatRoomNoticeCenter(3),
  ChatRoomMiniGroup(4);
  
  public static final ProtoAdapter<ChatRoom> ADAPTER = new ProtoAdapter_ChatRoom();
  
  private final int value;
  
  private ChatRoom(int value)
  {
    this.value = value;
  }
  
  /**
   * Each nested check removes one number. For example, 3 is not 0, 1 or 2, so it returns
   * ChatRoomNoticeCenter. Anything outside 0 to 4, negatives included, returns null, which the
   * adapter reports as an unknown constant.
   */
  public static ChatRoom fromValue(int value)
  {
    if (value != 0)
    {
      if (value != 1)
      {
        if (value != 2)
        {
          if (value != 3)
          {
            if (value != 4) {
              return null;
            }
            return ChatRoomMiniGroup;
          }
          return ChatRoomNoticeCenter;
        }
        return ChatRoomTeacher;
      }
      return ChatRoomDefault;
    }
    return ChatRoomUnknown;
  }
  
  public int getValue()
  {
    return value;
  }
  
  private static final class ProtoAdapter_ChatRoom
    extends EnumAdapter<ChatRoom>
  {
    ProtoAdapter_ChatRoom()
    {
      super(ChatRoom.class);
    }
    
    protected ChatRoom fromValue(int value)
    {
      return ChatRoom.fromValue(value);
    }
  }
}
