/*
 * Maps the wire integers 0, 1 and 2 to three teacher state constants and back. The adapter
 * converts a decoded varint through fromValue, and EquipmentFsmField uses it for tag 5.
 */
package edu.drariza.user;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum TeacherState implements WireEnum {
  /**
   * 未知
   */
  TeacherStateUnknown(0),
  /**
   * 在房间内
   */
  TeacherStateInsideRoom(1),
  /**
   * 在房间外
   */
  TeacherStateOutsideRoom(2);

  public static final ProtoAdapter<TeacherState> ADAPTER = new ProtoAdapter_TeacherState();

  private final int value;

  TeacherState(int value) {
    this.value = value;
  }

  /**
   * Return the constant for {@code value} or null.
   */
  public static TeacherState fromValue(int value) {
    // Unlisted numbers such as -1 or 3 give null. During decoding, Wire's EnumAdapter turns that
    // into EnumConstantNotFoundException, which EquipmentFsmField keeps as an unknown varint.
    switch (value) {
    case 0: return TeacherStateUnknown;
    case 1: return TeacherStateInsideRoom;
    case 2: return TeacherStateOutsideRoom;
    default: return null;
    }
  }

  @Override
  public int getValue() {
    return value;
  }

  private static final class ProtoAdapter_TeacherState extends EnumAdapter<TeacherState> {
    ProtoAdapter_TeacherState() {
      super(TeacherState.class);
    }

    @Override
    protected TeacherState fromValue(int value) {
      return TeacherState.fromValue(value);
    }
  }
}
