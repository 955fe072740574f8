/*
 * Maps the protobuf ballot-type numbers 0 and 1 to enum constants and supplies a Wire adapter that
 * reads and writes them as those numbers.
 */
package edu.drariza.ballot;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum BallotType implements WireEnum {
  BallotTypeUnknown(0),

  BallotTypeSingle(1);

  public static final ProtoAdapter<BallotType> ADAPTER = new ProtoAdapter_BallotType();

  private final int value;

  BallotType(int value) {
    this.value = value;
  }

  /**
   * Return the constant for {@code value} or null.
   */
  public static BallotType fromValue(int value) {
    // Any number other than 0 or 1 yields null, and Wire's EnumAdapter turns that null into an
    // EnumConstantNotFoundException when decoding.
    switch (value) {
      case 0: return BallotTypeUnknown;
      case 1: return BallotTypeSingle;
      default: return null;
    }
  }

  @Override
  public int getValue() {
    return value;
  }

  private static final class ProtoAdapter_BallotType extends EnumAdapter<BallotType> {
    ProtoAdapter_BallotType() {
      super(BallotType.class);
    }

    @Override
    protected BallotType fromValue(int value) {
      return BallotType.fromValue(value);
    }
  }
}
