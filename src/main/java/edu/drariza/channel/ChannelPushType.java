/*
 * Standalone protobuf enum numbered 0 to 3, like ChannelMessage's nested PushType but a separate
 * type, so converting between the two goes by number. For example,
 * ChannelMessage.PushType.fromValue(ChannelPushByUserId.getValue()) gives PushByUserId.
 */
package edu.drariza.channel;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum ChannelPushType implements WireEnum {
  /**
   * Unknown Type
   */
  ChannelPushTypeUnknown(0),

  /**
   * 按照房间进行推送
   */
  ChannelPushByRoomId(1),

  /**
   * 按照用户进行推送
   */
  ChannelPushByUserId(2),

  /**
   * 按照设备id进行推送
   */
  ChannelPushByDeviceId(3);

  public static final ProtoAdapter<ChannelPushType> ADAPTER = new ProtoAdapter_ChannelPushType();

  private final int value;

  ChannelPushType(int value) {
    this.value = value;
  }

  @Override
  public int getValue() {
    return value;
  }

  /**
   * Returns null for numbers outside 0 to 3, such as 4, and Wire's EnumAdapter treats that null as
   * an unknown constant.
   */
  public static ChannelPushType fromValue(int value) {
    switch (value) {
      case 0: return ChannelPushTypeUnknown;
      case 1: return ChannelPushByRoomId;
      case 2: return ChannelPushByUserId;
      case 3: return ChannelPushByDeviceId;
      default: return null;
    }
  }

  private static final class ProtoAdapter_ChannelPushType extends EnumAdapter<ChannelPushType> {
    ProtoAdapter_ChannelPushType() {
      super(ChannelPushType.class);
    }

    @Override
    protected ChannelPushType fromValue(int value) {
      return ChannelPushType.fromValue(value);
    }
  }
}
