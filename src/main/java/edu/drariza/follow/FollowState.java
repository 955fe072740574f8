/*
 * Lists the follow progress states, each tied to the integer sent on the wire, and maps incoming
 * integers back to constants for the adapter.
 */
package edu.drariza.follow;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum FollowState implements WireEnum {
  FollowStateUnknown(0),
  FollowStateNotStarted(1),
  FollowStateBegun(2);

  public static final ProtoAdapter<FollowState> ADAPTER = new ProtoAdapter_FollowState();

  private final int value;

  FollowState(int value) {
    this.value = value;
  }

  @Override
  public int getValue() {
    return value;
  }

  /**
   * Any number other than 0, 1 or 2 returns null. The adapter treats that null as an unknown
   * value, and FollowRecord's decode keeps it as an unknown field.
   */
  public static FollowState fromValue(int value) {
    switch (value) {
      case 0: return FollowStateUnknown;
      case 1: return FollowStateNotStarted;
      case 2: return FollowStateBegun;
      default: return null;
    }
  }

  private static final class ProtoAdapter_FollowState extends EnumAdapter<FollowState> {
    ProtoAdapter_FollowState() {
      super(FollowState.class);
    }

    @Override
    protected FollowState fromValue(int value) {
      return FollowState.fromValue(value);
    }
  }
}
