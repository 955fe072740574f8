/*
 * Lists the sort orders a user list can be given, each tied to a fixed protobuf number that
 * getValue returns; ADAPTER writes that number and maps numbers back through fromValue.
 */
package edu.drariza.student.list;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum UserListSortType implements WireEnum {
  UserListSortTypeUnknown(0),

  UserListSortTypeOnline(1),

  UserListSortTypeHandUp(2);

  public static final ProtoAdapter<UserListSortType> ADAPTER = new ProtoAdapter_UserListSortType();

  private final int value;

  UserListSortType(int value) {
    this.value = value;
  }

  @Override
  public int getValue() {
    return value;
  }

  /**
   * Gives null for any number other than 0, 1 or 2, and the adapter then raises an
   * enum-constant-not-found error instead of returning null.
   */
  public static UserListSortType fromValue(int value) {
    switch (value) {
      case 0: return UserListSortTypeUnknown;
      case 1: return UserListSortTypeOnline;
      case 2: return UserListSortTypeHandUp;
      default: return null;
    }
  }

  private static final class ProtoAdapter_UserListSortType extends EnumAdapter<UserListSortType> {
    ProtoAdapter_UserListSortType() {
      super(UserListSortType.class);
    }

    @Override
    protected UserListSortType fromValue(int value) {
      return UserListSortType.fromValue(value);
    }
  }
}
