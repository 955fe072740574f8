/*
 * Protobuf enum of three ban states numbered 0, 1 and 2, with an adapter that turns wire numbers
 * back into constants through fromValue.
 */
package edu.drariza.chat;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum ChatBanStatus implements WireEnum {
  ChatBanStatus_Unknown(0),
  ChatBanStatus_Normal(1),
  ChatBanStatus_Banned(2);
  
  public static final ProtoAdapter<ChatBanStatus> ADAPTER = new ProtoAdapter_ChatBanStatus();
  
  private final int value;
  
  ChatBanStatus(int value) {
    this.value = value;
  }
  
  public int getValue() {
    return this.value;
  }
  
  /**
   * Returns null for any number other than 0, 1 or 2, which Wire's EnumAdapter reports as an
   * unknown enum constant while decoding.
   */
  public static ChatBanStatus fromValue(int value) {
    if (value != 0) {
      if (value != 1) {
        if (value != 2)
          return null; 
        return ChatBanStatus_Banned;
      } 
      return ChatBanStatus_Normal;
    } 
    return ChatBanStatus_Unknown;
  }
  
  private static final class ProtoAdapter_ChatBanStatus extends EnumAdapter<ChatBanStatus> {
    ProtoAdapter_ChatBanStatus() {
      super(ChatBanStatus.class);
    }
    
    protected ChatBanStatus fromValue(int value) {
      return ChatBanStatus.fromValue(value);
    }
  }
}
