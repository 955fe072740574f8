/*
 * Lists the vote kinds, unknown, single and multiple, each tied to the integer used on the wire,
 * with an adapter that maps integers back to constants.
 */
package edu.drariza.vote;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum VoteType implements WireEnum {
  VoteTypeUnknown(0),

  VoteTypeSingle(1),

  VoteTypeMulti(2);

  public static final ProtoAdapter<VoteType> ADAPTER = new ProtoAdapter_VoteType();

  private final int value;

  VoteType(int value) {
    this.value = value;
  }

  /**
   * Return the constant for {@code value} or null.
   */
  public static VoteType fromValue(int value) {
    switch (value) {
      case 0: return VoteTypeUnknown;
      case 1: return VoteTypeSingle;
      case 2: return VoteTypeMulti;
      // Any number other than 0, 1 or 2 gives null, and the adapter below uses this same lookup.
      default: return null;
    }
  }

  @Override
  public int getValue() {
    return value;
  }

  private static final class ProtoAdapter_VoteType extends EnumAdapter<VoteType> {
    ProtoAdapter_VoteType() {
      super(VoteType.class);
    }

    @Override
    protected VoteType fromValue(int value) {
      return VoteType.fromValue(value);
    }
  }
}
