/*
 * Lists the stage actions as a protobuf enum, pairing each constant with the fixed number written
 * on the wire. getValue gives that number when encoding, and fromValue maps a number back to its
 * constant when decoding, returning null for numbers it does not list. The nested adapter routes
 * decoding through fromValue, so the switch and the constructor arguments must stay in step.
 */
package edu.drariza.stage;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum StageAction implements WireEnum {
  StageActionUnknown(0),

  StageActionOnTopStage(1),

  StageActionOnBottomDefaultStage(2),

  StageActionOnBottomPositionStage(3),

  StageActionBackTopStage(4),

  StageActionOffStage(5),

  StageActionAllBackTopStage(6),

  StageActionOffStageWithoutOnTop(7),

  StageActionPause(8),

  StageActionActivate(9),

  StageActionOnTopStageByInvite(10),

  StageActionUpdatePosition(11);

  public static final ProtoAdapter<StageAction> ADAPTER = new ProtoAdapter_StageAction();

  /**
   * The wire number; it must be unique across constants, since fromValue maps each number to one
   * constant.
   */
  private final int value;

  @Override
  public int getValue() {
    return value;
  }

  /**
   * Return the constant for {@code value} or null.
   */
  public static StageAction fromValue(int value) {
    // Each case must match a constructor argument above; for example, 10 gives
    // StageActionOnTopStageByInvite, and an unlisted number such as 12 falls to the default and
    // gives null.
    switch (value) {
      case 0: return StageActionUnknown;
      case 1: return StageActionOnTopStage;
      case 2: return StageActionOnBottomDefaultStage;
      case 3: return StageActionOnBottomPositionStage;
      case 4: return StageActionBackTopStage;
      case 5: return StageActionOffStage;
      case 6: return StageActionAllBackTopStage;
      case 7: return StageActionOffStageWithoutOnTop;
      case 8: return StageActionPause;
      case 9: return StageActionActivate;
      case 10: return StageActionOnTopStageByInvite;
      case 11: return StageActionUpdatePosition;
      default: return null;
    }
  }

  private StageAction(int value) {
    this.value = value;
  }

  private static final class ProtoAdapter_StageAction extends EnumAdapter<StageAction> {
    ProtoAdapter_StageAction() {
      super(StageAction.class);
    }

    @Override
    protected StageAction fromValue(int value) {
      // Delegates to the public lookup, so a null result here signals an unrecognised number to
      // EnumAdapter.
      return StageAction.fromValue(value);
    }
  }
}
