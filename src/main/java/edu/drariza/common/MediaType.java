/*
 * Wire enum with the wire numbers 0 to 2. ADAPTER turns numbers back into constants through
 * fromValue.
 */
package edu.drariza.common;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum MediaType implements WireEnum {
  MediaTypeUnknown(0),

  MediaTypeVideo(1),

  MediaTypeAudio(2);

  public static final ProtoAdapter<MediaType> ADAPTER = new ProtoAdapter_MediaType();

  private final int value;

  private MediaType(int value) {
    this.value = value;
  }

  @Override
  public int getValue() {
    return value;
  }

  /**
   * Numbers outside 0 to 2 return null, which makes the adapter's decode fail with
   * EnumConstantNotFoundException.
   */
  public static MediaType fromValue(int value) {
    switch (value) {
      case 0: return MediaTypeUnknown;
      case 1: return MediaTypeVideo;
      case 2: return MediaTypeAudio;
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
