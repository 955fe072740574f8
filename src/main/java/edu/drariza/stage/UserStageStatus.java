/*
 * Enum of a user's stage status with fixed wire numbers 0 to 4, converted to and from protobuf
 * varints by ADAPTER, which uses fromValue to look up numbers.
 */
package edu.drariza.stage;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

/**
 * 用户上台状态
 */
public enum UserStageStatus implements WireEnum {
  UserStageStatusUnknown(0),

  UserStageStatusOnTopStage(1),

  UserStageStatusOnBottomDefaultStage(2),

  UserStageStatusOnBottomPositionStage(3),

  UserStageStatusOffStage(4);

  public static final ProtoAdapter<UserStageStatus> ADAPTER = new ProtoAdapter_UserStageStatus();

  private final int value;

  UserStageStatus(int value) {
    // This number, not the ordinal, is what gets encoded, so reordering constants keeps the wire
    // format as long as each argument stays the same.
    this.value = value;
  }

  /**
   * Return the constant for {@code value} or null.
   */
  public static UserStageStatus fromValue(int value) {
    // Numbers outside 0 to 4 return null, and during decoding the EnumAdapter turns that into an
    // EnumConstantNotFoundException instead of a constant.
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
