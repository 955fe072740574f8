/*
 * Maps role numbers 0 to 7 onto Java constants for Wire encoding. The numbers are the constructor
 * arguments, and fromValue inverts them with a switch that must list the same pairs.
 */
package edu.drariza.room;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum RoomDataRoleType implements WireEnum {
  RoomDataRoleTypeUnknown(0),
  RoomDataRoleTypeRoomTeacher(1),
  RoomDataRoleTypeStudent(2),
  RoomDataRoleTypeGroupTeacher(3),
  RoomDataRoleTypeTs(4),
  RoomDataRoleTypeSupervisor(5),
  RoomDataRoleTypeSystem(6),
  RoomDataRoleTypeAssistTeacher(7);

  public static final ProtoAdapter<RoomDataRoleType> ADAPTER = new ProtoAdapter_RoomDataRoleType();

  /**
   * The protobuf number for this constant, returned by getValue and written on the wire rather
   * than the ordinal.
   */
  private final int value;

  RoomDataRoleType(int value) {
    this.value = value;
  }

  public int getValue() {
    return value;
  }

  public static RoomDataRoleType fromValue(int value) {
    switch (value) {
      case 0: return RoomDataRoleTypeUnknown;
      case 1: return RoomDataRoleTypeRoomTeacher;
      case 2: return RoomDataRoleTypeStudent;
      case 3: return RoomDataRoleTypeGroupTeacher;
      case 4: return RoomDataRoleTypeTs;
      case 5: return RoomDataRoleTypeSupervisor;
      case 6: return RoomDataRoleTypeSystem;
      case 7: return RoomDataRoleTypeAssistTeacher;
      // Values above 7 or below 0 yield null. Each new constant needs a case here, or it decodes
      // as null.
      default: return null;
    }
  }

  private static final class ProtoAdapter_RoomDataRoleType extends EnumAdapter<RoomDataRoleType> {
    ProtoAdapter_RoomDataRoleType() {
      super(RoomDataRoleType.class);
    }

    @Override
    protected RoomDataRoleType fromValue(int value) {
      return RoomDataRoleType.fromValue(value);
    }
  }
}
