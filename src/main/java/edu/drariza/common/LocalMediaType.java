/*
 * Lists the local device types as wire numbers 0 to 2, and ADAPTER maps those numbers to constants
 * through fromValue. Numbers with no constant come back as null, which LocalMediaState's decoder
 * keeps as an unknown field.
 */
package edu.drariza.common;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum LocalMediaType implements WireEnum {
  /**
   * 未知
   */
  LocalMediaTypeUnknown(0),

  /**
   * 纯音频设别
   */
  LocalMediaTypeAudio(1),

  /**
   * 全音视频设别
   */
  LocalMediaTypeVideo(2);

  public static final ProtoAdapter<LocalMediaType> ADAPTER = new ProtoAdapter_LocalMediaType();

  /**
   * This number is what goes on the wire; fromValue's cases must match it for each constant.
   */
  private final int value;

  LocalMediaType(int value) {
    this.value = value;
  }

  /**
   * Return the constant for {@code value} or null.
   */
  public static LocalMediaType fromValue(int value) {
    // Any number outside 0 to 2, for example 4, returns null.
    switch (value) {
      case 0: return LocalMediaTypeUnknown;
      case 1: return LocalMediaTypeAudio;
      case 2: return LocalMediaTypeVideo;
      default: return null;
    }
  }

  @Override
  public int getValue() {
    return value;
  }

  private static final class ProtoAdapter_LocalMediaType extends EnumAdapter<LocalMediaType> {
    ProtoAdapter_LocalMediaType() {
      super(LocalMediaType.class);
    }

    @Override
    protected LocalMediaType fromValue(int value) {
      // Both this adapter and outside callers go through the same switch, so adding a constant
      // needs only one new case.
      return LocalMediaType.fromValue(value);
    }
  }
}
