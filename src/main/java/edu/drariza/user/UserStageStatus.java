/*
 * Lists the stage positions a user can be in, each tied to the fixed integer written on the wire,
 * and supplies an EnumAdapter that maps those integers back to constants when decoding.
 */
package edu.drariza.user;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum UserStageStatus implements WireEnum {
  UserStageStatusUnknown(0),

  UserStageStatusOnTopStage(1),

  UserStageStatusOnBottomDefaultStage(2),

  UserStageStatusOnBottomPositionStage(3),

  /**
   * 不在讲台上
   */
  UserStageStatusOffStage(4);

  public static final ProtoAdapter<UserStageStatus> ADAPTER = new ProtoAdapter_UserStageStatus();

  private final int value;

  UserStageStatus(int value) {
    this.value = value;
  }

  /**
   * Return the constant for {@code value} or null.
   */
  public static UserStageStatus fromValue(int value) {
    // Numbers outside 0 to 4 return null; EnumAdapter turns that null into an
    // EnumConstantNotFoundException carrying the number, so a decoder can still keep the
    // unrecognised value.
    switch (value) {
      case 0: return UserStageStatusUnknown;
      case 1: return UserStageStatusOnTopStage;
      case 2: return UserStageStatusOnBottomDefaultStage;
      case 3: return UserStageStatusOnBottomPositionStage;
      case 4: return UserStageStatusOffStage;
      default: return null;
    }
  }

  @Override
  public int getValue() {
    return value;
  }

  private static final class ProtoAdapter_UserStageStatus extends EnumAdapter<UserStageStatus> {
    ProtoAdapter_UserStageStatus() {
      super(UserStageStatus.class);
    }

    @Override
    protected UserStageStatus fromValue(int value) {
      return UserStageStatus.fromValue(value);
    }
  }
}
