/*
 * Maps the four equipment states to protobuf enum numbers 0 to 3 and supplies the adapter that
 * converts between numbers and constants.
 */
package edu.drariza.stage;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum EquipState implements WireEnum {
  EquipStateUnknown(0),

  EquipStateNormal(1),

  EquipStateNoPermission(2),

  EquipStateNotSupported(3);

  public static final ProtoAdapter<EquipState> ADAPTER = new ProtoAdapter_EquipState();

  private final int value;

  EquipState(int value) {
    this.value = value;
  }

  /**
   * Return the constant for {@code value} or null.
   */
  public static EquipState fromValue(int value) {
    // Numbers outside 0–3 fall to the default branch; EnumAdapter turns that null into an
    // EnumConstantNotFoundException, which EquipInfo's decoder catches to keep the number as an
    // unknown field.
    switch (value) {
      case 0: return EquipStateUnknown;
      case 1: return EquipStateNormal;
      case 2: return EquipStateNoPermission;
      case 3: return EquipStateNotSupported;
      default: return null;
    }
  }

  @Override
  public int getValue() {
    return value;
  }

  private static final class ProtoAdapter_EquipState extends EnumAdapter<EquipState> {
    ProtoAdapter_EquipState() {
      super(EquipState.class);
    }

    @Override
    protected EquipState fromValue(int value) {
      return EquipState.fromValue(value);
    }
  }
}
