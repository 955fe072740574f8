/*
 * Lists six room roles with protobuf numbers 0 to 5 and gives Wire an adapter that maps numbers
 * back to constants, which field 4 of RoomUserBaseInfo uses.
 */
package edu.drariza.room;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum UserRoomRole implements WireEnum {
  UserRoomRoleUnknown(0),

  UserRoomRoleRoomTeacher(1),

  UserRoomRoleStudent(2),

  UserRoomRoleGroupTeacher(3),

  UserRoomRoleTs(4),

  UserRoomRoleSupervisor(5);

  public static final ProtoAdapter<UserRoomRole> ADAPTER = new ProtoAdapter_UserRoomRole();

  private final int value;

  UserRoomRole(int value) {
    this.value = value;
  }

  @Override
  public int getValue() {
    return value;
  }

  /**
   * Returns null for any number outside 0 to 5, such as 6. The adapter then reports that number as
   * an unknown enum value.
   */
  public static UserRoomRole fromValue(int value) {
    switch (value) {
      case 0: return UserRoomRoleUnknown;
      case 1: return UserRoomRoleRoomTeacher;
      case 2: return UserRoomRoleStudent;
      case 3: return UserRoomRoleGroupTeacher;
      case 4: return UserRoomRoleTs;
      case 5: return UserRoomRoleSupervisor;
      default: return null;
    }
  }

  private static final class ProtoAdapter_UserRoomRole extends EnumAdapter<UserRoomRole> {
    ProtoAdapter_UserRoomRole() {
      super(UserRoomRole.class);
    }

    @Override
    protected UserRoomRole fromValue(int value) {
      return UserRoomRole.fromValue(value);
    }
  }
}
