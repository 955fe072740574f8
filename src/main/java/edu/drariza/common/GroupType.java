/*
 * Lists four group kinds, each tied to a fixed protobuf integer, and converts between the integers
 * and the constants for wire encoding.
 */
package edu.drariza.common;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum GroupType implements WireEnum {
  GroupTypeUnknown(0),

  GroupTypeClass(1),

  GroupTypeChat(2),

  GroupTypeMiniGroup(3);

  public static final ProtoAdapter<GroupType> ADAPTER = new ProtoAdapter_GroupType();

  /**
   * Wire number written on encode through getValue.
   */
  private final int value;

  GroupType(int value) {
    this.value = value;
  }

  @Override
  public int getValue() {
    return value;
  }

  /**
   * Maps a wire integer back to its constant; any value other than 0 to 3 gives null.
   */
  public static GroupType fromValue(int value) {
    switch (value) {
      case 0: return GroupTypeUnknown;
      case 1: return GroupTypeClass;
      case 2: return GroupTypeChat;
      case 3: return GroupTypeMiniGroup;
      default: return null;
    }
  }

  /**
   * Uses fromValue to decode integers into constants.
   */
  private static final class ProtoAdapter_GroupType extends EnumAdapter<GroupType> {
    ProtoAdapter_GroupType() {
      super(GroupType.class);
    }

    @Override
    protected GroupType fromValue(int value) {
      return GroupType.fromValue(value);
    }
  }
}
