/*
 * Maps the stage status numbers 0, 1 and 2 to enum constants for Wire, whose adapter turns wire
 * integers into constants through fromValue.
 */
package edu.drariza.stage;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum StageStatus implements WireEnum {
  StageStatusUnknown(0),

  StageStatusPause(1),

  StageStatusActivate(2);

  public static final ProtoAdapter<StageStatus> ADAPTER = new ProtoAdapter_StageStatus();

  /**
   * This is the number written on the wire, independent of ordinal().
   */
  private final int value;

  StageStatus(int value) {
    this.value = value;
  }

  @Override
  public int getValue() {
    return value;
  }

  public static StageStatus fromValue(int value) {
    switch (value) {
      case 0: return StageStatusUnknown;
      case 1: return StageStatusPause;
      case 2: return StageStatusActivate;
      // Any other number gives null rather than throwing.
      default: return null;
    }
  }

  private static final class ProtoAdapter_StageStatus extends EnumAdapter<StageStatus> {
    ProtoAdapter_StageStatus() {
      super(StageStatus.class);
    }

    @Override
    protected StageStatus fromValue(int value) {
      return StageStatus.fromValue(value);
    }
  }
}
