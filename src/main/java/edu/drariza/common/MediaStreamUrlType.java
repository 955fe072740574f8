/*
 * Wire enum whose constants carry the wire numbers 0 to 3. ADAPTER converts numbers to constants
 * through fromValue.
 */
package edu.drariza.common;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum MediaStreamUrlType implements WireEnum {
  /**
   * 默认
   */
  MediaStreamUrlTypeUnknown(0),

  MediaStreamUrlTypeFlv(1),

  MediaStreamUrlTypeHls(2),

  MediaStreamUrlTypeRtmp(3);

  public static final ProtoAdapter<MediaStreamUrlType> ADAPTER = new ProtoAdapter_MediaStreamUrlType();

  private final int value;

  private MediaStreamUrlType(int value) {
    this.value = value;
  }

  @Override
  public int getValue() {
    return value;
  }

  /**
   * Only 0 to 3 map to a constant. Any other number returns null, and EnumAdapter then fails the
   * decode with EnumConstantNotFoundException, which a message decoder can catch and keep as an
   * unknown field.
   */
  public static MediaStreamUrlType fromValue(int value) {
    switch (value) {
      case 0: return MediaStreamUrlTypeUnknown;
      case 1: return MediaStreamUrlTypeFlv;
      case 2: return MediaStreamUrlTypeHls;
      case 3: return MediaStreamUrlTypeRtmp;
      default: return null;
    }
  }

  private static final class ProtoAdapter_MediaStreamUrlType extends EnumAdapter<MediaStreamUrlType> {
    ProtoAdapter_MediaStreamUrlType() {
      super(MediaStreamUrlType.class);
    }

    @Override
    protected MediaStreamUrlType fromValue(int value) {
      return MediaStreamUrlType.fromValue(value);
    }
  }
}
