/*
 * Lists media kinds with the wire numbers stored in Media field 3. ADAPTER encodes through
 * getValue and decodes through fromValue.
 */
package edu.drariza.classvideo;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum MediaType implements WireEnum {
  /**
   * 未知
   */
  MediaType_Unknown(0),

  /**
   * 音频
   */
  MediaType_Audio(1),

  /**
   * 视频
   */
  MediaType_Video(2);

  public static final ProtoAdapter<MediaType> ADAPTER = new ProtoAdapter_MediaType();

  private final int value;

  MediaType(int value) {
    this.value = value;
  }

  @Override
  public int getValue() {
    return value;
  }

  /**
   * Any number other than 0, 1 or 2 yields null. Media's decode then keeps that number as an
   * unknown field instead of a constant.
   */
  public static MediaType fromValue(int value) {
    switch (value) {
      case 0: return MediaType_Unknown;
      case 1: return MediaType_Audio;
      case 2: return MediaType_Video;
      default: return null;
    }
  }

  private static final class ProtoAdapter_MediaType extends EnumAdapter<MediaType> {
    ProtoAdapter_MediaType() {
      super(MediaType.class);
    }

    @Override
    protected MediaType fromValue(int value) {
      return MediaType.fromValue(value);
    }
  }
}
