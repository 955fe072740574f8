/*
 * Lists the equipment kinds an RTC stream can come from, each tied to a fixed wire number from 0
 * to 4 that the adapter reads and writes.
 */
package edu.drariza.common;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum RTCEquipType implements WireEnum {
  RTCEquipTypeUnknown(0),

  RTCEquipTypeMainCamera(1),

  RTCEquipTypeHighCamera(2),

  RTCEquipTypeScreenShare(3),

  RTCEquipTypeLocalMedia(4);

  public static final ProtoAdapter<RTCEquipType> ADAPTER = new ProtoAdapter_RTCEquipType();

  private final int value;

  RTCEquipType(int value) {
    this.value = value;
  }

  @Override
  public int getValue() {
    return value;
  }

  /**
   * Maps a wire number back to its constant and returns null for any number outside 0 to 4, so
   * callers must handle null.
   */
  public static RTCEquipType fromValue(int value) {
    switch (value) {
      case 0: return RTCEquipTypeUnknown;
      case 1: return RTCEquipTypeMainCamera;
      case 2: return RTCEquipTypeHighCamera;
      case 3: return RTCEquipTypeScreenShare;
      case 4: return RTCEquipTypeLocalMedia;
      default: return null;
    }
  }

  private static final class ProtoAdapter_RTCEquipType extends EnumAdapter<RTCEquipType> {
    ProtoAdapter_RTCEquipType() {
      super(RTCEquipType.class);
    }

    @Override
    protected RTCEquipType fromValue(int value) {
      return RTCEquipType.fromValue(value);
    }
  }
}
