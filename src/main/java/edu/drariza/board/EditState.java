/*
 * Lists the three numbered edit states and maps wire integers to them through fromValue, which the
 * adapter also uses when decoding.
 */
package edu.drariza.board;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum EditState implements WireEnum {
  EditState_Unknown(0),

  EditState_Draft(1),

  EditState_Final(2);

  public static final ProtoAdapter<EditState> ADAPTER = new ProtoAdapter_EditState();

  private final int value;

  EditState(int value) {
    this.value = value;
  }

  @Override
  public int getValue() {
    return value;
  }

  /**
   * Any number other than 0, 1 or 2 yields null, so callers must handle a state this enum does not
   * know.
   */
  public static EditState fromValue(int value) {
    switch (value) {
      case 0: return EditState_Unknown;
      case 1: return EditState_Draft;
      case 2: return EditState_Final;
      default: return null;
    }
  }

  private static final class ProtoAdapter_EditState extends EnumAdapter<EditState> {
    ProtoAdapter_EditState() {
      super(EditState.class);
    }

    @Override
    protected EditState fromValue(int value) {
      return EditState.fromValue(value);
    }
  }
}
