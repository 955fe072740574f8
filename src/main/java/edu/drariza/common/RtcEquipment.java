/*
 * Lists the RTC equipment kinds as a Wire protobuf enum, each constant tied to a wire number from
 * 0 to 4. fromValue maps a number back to its constant, and ADAPTER uses it when decoding.
 */
package edu.drariza.common;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum RtcEquipment implements WireEnum {
  RtcEquipmentUnknown(0),

  RtcEquipmentMain(1),

  RtcEquipmentHighCamera(2),

  RtcEquipmentShareScreen(3),

  RtcEquipmentLocalMedia(4);

  public static final ProtoAdapter<RtcEquipment> ADAPTER = new ProtoAdapter_RtcEquipment();

  private final int value;

  RtcEquipment(int value) {
    this.value = value;
  }

  @Override
  public int getValue() {
    return value;
  }

  /**
   * Returns null for any number outside 0 to 4; RtcConfig's decode catches the exception this
   * causes in the adapter and keeps the number as an unknown field.
   */
  public static RtcEquipment fromValue(int value) {
    switch (value) {
      case 0: return RtcEquipmentUnknown;
      case 1: return RtcEquipmentMain;
      case 2: return RtcEquipmentHighCamera;
      case 3: return RtcEquipmentShareScreen;
      case 4: return RtcEquipmentLocalMedia;
      default: return null;
    }
  }

  private static final class ProtoAdapter_RtcEquipment extends EnumAdapter<RtcEquipment> {
    ProtoAdapter_RtcEquipment() {
      super(RtcEquipment.class);
    }

    @Override
    protected RtcEquipment fromValue(int value) {
      return RtcEquipment.fromValue(value);
    }
  }
}
