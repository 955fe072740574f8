package edu.drariza.common;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

/**
 * Image format asked for when making image URLs.
 */
public enum ImageType implements WireEnum {
  ImageTypeUnknown(0),

  ImageTypePNG(1);

  public static final ProtoAdapter<ImageType> ADAPTER = new ProtoAdapter_ImageType();

  private final int value;

  ImageType(int value) {
    this.value = value;
  }

  @Override
  public int getValue() {
    return value;
  }

  /**
   * Returns null for a number with no constant; decoders keep such a number as an unknown field.
   */
  public static ImageType fromValue(int value) {
    switch (value) {
      case 0: return ImageTypeUnknown;
      case 1: return ImageTypePNG;
      default: return null;
    }
  }

  private static final class ProtoAdapter_ImageType extends EnumAdapter<ImageType> {
    ProtoAdapter_ImageType() {
      super(ImageType.class);
    }

    @Override
    protected ImageType fromValue(int value) {
      return ImageType.fromValue(value);
    }
  }
}
