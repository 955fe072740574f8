/*
 * Lists the audio/video capture states as wire numbers 0 to 2, and ADAPTER converts between those
 * numbers and the constants through fromValue. Numbers outside that range have no constant;
 * LocalMediaState's decoder handles them by catching EnumConstantNotFoundException.
 */
package edu.drariza.common;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum LocalMediaStatus implements WireEnum {
  /**
   * 未知
   */
  LocalMediaStatusUnknown(0),

  /**
   * 音／视频采集前台运行
   */
  LocalMediaStatusForeGround(1),

  /**
   * 音／视频采集后台运行
   */
  LocalMediaStatusBackGround(2);

  public static final ProtoAdapter<LocalMediaStatus> ADAPTER = new ProtoAdapter_LocalMediaStatus();

  /**
   * This is the number written on the wire, and the cases in fromValue must stay in step with the
   * constants' values.
   */
  private final int value;

  LocalMediaStatus(int value) {
    this.value = value;
  }

  /**
   * Return the constant for {@code value} or null.
   */
  public static LocalMediaStatus fromValue(int value) {
    // Any other number, such as 3 or -1, returns null, and the adapter reports this as a missing
    // constant.
    switch (value) {
      case 0: return LocalMediaStatusUnknown;
      case 1: return LocalMediaStatusForeGround;
      case 2: return LocalMediaStatusBackGround;
      default: return null;
    }
  }

  @Override
  public int getValue() {
    return value;
  }

  private static final class ProtoAdapter_LocalMediaStatus extends EnumAdapter<LocalMediaStatus> {
    ProtoAdapter_LocalMediaStatus() {
      super(LocalMediaStatus.class);
    }

    @Override
    protected LocalMediaStatus fromValue(int value) {
      // Delegating to the public fromValue keeps a single mapping from numbers to constants for
      // both callers.
      return LocalMediaStatus.fromValue(value);
    }
  }
}
