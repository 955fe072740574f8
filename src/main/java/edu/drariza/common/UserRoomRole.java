/*
 * Enumerates the nine roles a user can hold in a room, numbered 0 to 8 on the wire with
 * UserRoomRoleUnknown as 0, and supplies the Wire adapter that maps those numbers to constants.
 */
package edu.drariza.common;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum UserRoomRole implements WireEnum {
  UserRoomRoleUnknown(0),

  UserRoomRoleRoomTeacher(1),

  UserRoomRoleStudent(2),

  UserRoomRoleGroupTeacher(3),

  UserRoomRoleTs(4),

  UserRoomRoleSupervisor(5),

  UserRoomRoleSystem(6),

  UserRoomRoleAssistTeacher(7),

  UserRoomRoleCustom(8);

  public static final ProtoAdapter<UserRoomRole> ADAPTER = new ProtoAdapter_UserRoomRole();

  private final int value;

  /**
   * value is the protobuf number for the constant, and it must match the case that fromValue uses
   * for it.
   */
  UserRoomRole(int value) {
    this.value = value;
  }

  @Override
  public int getValue() {
    return value;
  }

  public static UserRoomRole fromValue(int value) {
    switch (value) {
      case 0: return UserRoomRoleUnknown;
      case 1: return UserRoomRoleRoomTeacher;
      case 2: return UserRoomRoleStudent;
      case 3: return UserRoomRoleGroupTeacher;
      case 4: return UserRoomRoleTs;
      case 5: return UserRoomRoleSupervisor;
      case 6: return UserRoomRoleSystem;
      case 7: return UserRoomRoleAssistTeacher;
      case 8: return UserRoomRoleCustom;
      // Any other number gives null. The adapter then throws EnumConstantNotFoundException, which
      // a containing decoder can catch to keep the raw number, as UserPerformanceState does for
      // its own enum.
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
