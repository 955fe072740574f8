/*
 * Protobuf enum for a screen-share kind with two constants, numbered 0 and 1. Its Wire adapter
 * decodes a wire number to a constant through fromValue and encodes a constant back to its number
 * through getValue.
 */
package edu.drariza.common;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum ScreenShareType implements WireEnum {
  ScreenShareTypeDefault(0),

  ScreenShareTypeExperimentNbShow(1);

  public static final ProtoAdapter<ScreenShareType> ADAPTER = new ProtoAdapter_ScreenShareType();

  private final int value;

  ScreenShareType(int value) {
    this.value = value;
  }

  /**
   * Return the constant for {@code value} or null.
   */
  public static ScreenShareType fromValue(int value) {
    switch (value) {
      case 0: return ScreenShareTypeDefault;
      case 1: return ScreenShareTypeExperimentNbShow;
      // Any number other than 0 or 1 gives null, which the Wire EnumAdapter reports as an
      // EnumConstantNotFoundException while decoding.
      default: return null;
    }
  }

  @Override
  public int getValue() {
    return value;
  }

  private static final class ProtoAdapter_ScreenShareType extends EnumAdapter<ScreenShareType> {
    ProtoAdapter_ScreenShareType() {
      super(ScreenShareType.class);
    }

    @Override
    protected ScreenShareType fromValue(int value) {
      return ScreenShareType.fromValue(value);
    }
  }
}
