/*
 * Lists four equipment kinds with fixed wire numbers 0 to 3, and supplies a Wire enum adapter that
 * turns a number back into a constant through fromValue.
 */
package edu.drariza.common;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum EquipmentType implements WireEnum {
  EquipmentTypeUnknown(0),

  EquipmentTypeVideo(1),

  EquipmentTypeAudio(2),

  EquipmentTypeBeauty(3);

  public static final ProtoAdapter<EquipmentType> ADAPTER = new ProtoAdapter_EquipmentType();

  private final int value;

  EquipmentType(int value) {
    this.value = value;
  }

  /**
   * Return the constant for {@code value} or null.
   */
  public static EquipmentType fromValue(int value) {
    // Only 0 to 3 map to a constant. Any other number, such as 4 or -1, gives null, which is also
    // what the adapter's fromValue passes on.
    switch (value) {
      case 0: return EquipmentTypeUnknown;
      case 1: return EquipmentTypeVideo;
      case 2: return EquipmentTypeAudio;
      case 3: return EquipmentTypeBeauty;
      default: return null;
    }
  }

  @Override
  public int getValue() {
    return value;
  }

  private static final class ProtoAdapter_EquipmentType extends EnumAdapter<EquipmentType> {
    ProtoAdapter_EquipmentType() {
      super(EquipmentType.class);
    }

    @Override
    protected EquipmentType fromValue(int value) {
      return EquipmentType.fromValue(value);
    }
  }
}
