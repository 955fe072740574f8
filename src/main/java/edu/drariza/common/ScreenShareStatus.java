/*
 * Maps two screen-share states to fixed protobuf integer values and back, with a Wire adapter that
 * decodes through fromValue.
 */
package edu.drariza.common;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum ScreenShareStatus implements WireEnum {
  ScreenShareStateNormal(0),

  ScreenShareStatePause(1);

  public static final ProtoAdapter<ScreenShareStatus> ADAPTER = new ProtoAdapter_ScreenShareStatus();

  private final int value;

  ScreenShareStatus(int value) {
    this.value = value;
  }

  @Override
  public int getValue() {
    return value;
  }

  /**
   * Return the constant for {@code value} or null.
   */
  public static ScreenShareStatus fromValue(int value) {
    // Any number other than 0 or 1 gives null; for example fromValue(2) returns null, which
    // ScreenShareState's decode keeps as an unknown field.
    switch (value) {
      case 0: return ScreenShareStateNormal;
      case 1: return ScreenShareStatePause;
      default: return null;
    }
  }

  private static final class ProtoAdapter_ScreenShareStatus extends EnumAdapter<ScreenShareStatus> {
    ProtoAdapter_ScreenShareStatus() {
      super(ScreenShareStatus.class);
    }

    @Override
    protected ScreenShareStatus fromValue(int value) {
      return ScreenShareStatus.fromValue(value);
    }
  }
}
