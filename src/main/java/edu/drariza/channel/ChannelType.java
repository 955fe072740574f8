/*
 * Protobuf enum with five constants numbered 0 to 4, each holding its wire number; ADAPTER lets
 * Wire read and write fields of this type.
 */
package edu.drariza.channel;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum ChannelType implements WireEnum {
  /**
   * Unknown Type
   */
  ChannelTypeUnknown(0),

  ChannelTypeFrontier(1),

  ChannelTypeLowHotsoon(2),

  ChannelTypeHighHotsoon(3),

  ChannelTypeBizApi(4);

  public static final ProtoAdapter<ChannelType> ADAPTER = new ProtoAdapter_ChannelType();

  private final int value;

  ChannelType(int value) {
    this.value = value;
  }

  @Override
  public int getValue() {
    return value;
  }

  /**
   * Maps a wire number back to its constant and returns null for anything outside 0 to 4, such as
   * 5. A new constant needs a matching case here, or it will never decode.
   */
  public static ChannelType fromValue(int value) {
    switch (value) {
      case 0: return ChannelTypeUnknown;
      case 1: return ChannelTypeFrontier;
      case 2: return ChannelTypeLowHotsoon;
      case 3: return ChannelTypeHighHotsoon;
      case 4: return ChannelTypeBizApi;
      default: return null;
    }
  }

  private static final class ProtoAdapter_ChannelType extends EnumAdapter<ChannelType> {
    ProtoAdapter_ChannelType() {
      super(ChannelType.class);
    }

    @Override
    protected ChannelType fromValue(int value) {
      return ChannelType.fromValue(value);
    }
  }
}
