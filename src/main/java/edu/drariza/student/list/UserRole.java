/*
 * Lists the roles a user can hold in a room, each tied to a fixed protobuf number; ADAPTER writes
 * that number and decodes numbers back through fromValue, as the role field of UserRoomInfo does.
 */
package edu.drariza.student.list;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum UserRole implements WireEnum {
  UserRoleUnknown(0),

  UserRoleRoomTeacher(1),

  UserRoleStudent(2),

  UserRoleGroupTeacher(3),

  UserRoleTs(4),

  UserRoleSupervisor(5);

  public static final ProtoAdapter<UserRole> ADAPTER = new ProtoAdapter_UserRole();

  private final int value;

  UserRole(int value) {
    this.value = value;
  }

  @Override
  public int getValue() {
    return value;
  }

  /**
   * Any number outside 0 to 5 gives null, which the adapter turns into an enum-constant-not-found
   * error; UserRoomInfo catches that error and keeps the raw number as an unknown field.
   */
  public static UserRole fromValue(int value) {
    switch (value) {
      case 0: return UserRoleUnknown;
      case 1: return UserRoleRoomTeacher;
      case 2: return UserRoleStudent;
      case 3: return UserRoleGroupTeacher;
      case 4: return UserRoleTs;
      case 5: return UserRoleSupervisor;
      default: return null;
    }
  }

  private static final class ProtoAdapter_UserRole extends EnumAdapter<UserRole> {
    ProtoAdapter_UserRole() {
      super(UserRole.class);
    }

    @Override
    protected UserRole fromValue(int value) {
      return UserRole.fromValue(value);
    }
  }
}
