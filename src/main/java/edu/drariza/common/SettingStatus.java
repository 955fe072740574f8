/*
 * Protobuf enum for a setting's state with three constants, numbered 0 to 2. Its Wire adapter
 * decodes through fromValue and encodes the number that getValue returns.
 */
package edu.drariza.common;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum SettingStatus implements WireEnum {
  SettingStatusUnknown(0),

  SettingStatusEnable(1),

  SettingStatusDisable(2);

  public static final ProtoAdapter<SettingStatus> ADAPTER = new ProtoAdapter_SettingStatus();

  private final int value;

  SettingStatus(int value) {
    this.value = value;
  }

  /**
   * Return the constant for {@code value} or null.
   */
  public static SettingStatus fromValue(int value) {
    switch (value) {
      case 0: return SettingStatusUnknown;
      case 1: return SettingStatusEnable;
      case 2: return SettingStatusDisable;
      // Numbers outside 0 to 2 give null, which the Wire EnumAdapter turns into an
      // EnumConstantNotFoundException on decode.
      default: return null;
    }
  }

  @Override
  public int getValue() {
    return value;
  }

  private static final class ProtoAdapter_SettingStatus extends EnumAdapter<SettingStatus> {
    ProtoAdapter_SettingStatus() {
      super(SettingStatus.class);
    }

    @Override
    protected SettingStatus fromValue(int value) {
      return SettingStatus.fromValue(value);
    }
  }
}
