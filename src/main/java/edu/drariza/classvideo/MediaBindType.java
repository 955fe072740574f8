/*
 * Lists the media binding kinds, each tied to a fixed wire number. ADAPTER converts constants to
 * numbers through getValue and back through fromValue.
 */
package edu.drariza.classvideo;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum MediaBindType implements WireEnum {
  /**
   * 未知
   */
  MediaBindType_Unknown(0),

  /**
   * 课件绑定
   */
  MediaBindType_Courseware(1),

  /**
   * 房间绑定
   */
  MediaBindType_Room(2);

  public static final ProtoAdapter<MediaBindType> ADAPTER = new ProtoAdapter_MediaBindType();

  private final int value;

  MediaBindType(int value) {
    this.value = value;
  }

  @Override
  public int getValue() {
    return value;
  }

  /**
   * Returns null for any number outside 0 to 2. Media's decode catches the resulting exception
   * from ADAPTER and keeps the number as an unknown field.
   */
  public static MediaBindType fromValue(int value) {
    switch (value) {
      case 0: return MediaBindType_Unknown;
      case 1: return MediaBindType_Courseware;
      case 2: return MediaBindType_Room;
      default: return null;
    }
  }

  private static final class ProtoAdapter_MediaBindType extends EnumAdapter<MediaBindType> {
    ProtoAdapter_MediaBindType() {
      super(MediaBindType.class);
    }

    @Override
    protected MediaBindType fromValue(int value) {
      return MediaBindType.fromValue(value);
    }
  }
}
