/*
 * Lists the four numbered dark-status states that DarkStatus stores at tag 1, with an adapter that
 * maps wire numbers to constants.
 */
package edu.drariza.student.list;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum DarkStatusType implements WireEnum {
  DarkStatusTypeUnknown(0),

  DarkStatusTypeNotIn(1),

  DarkStatusTypeSecond(2),

  DarkStatusTypeWhole(3);

  public static final ProtoAdapter<DarkStatusType> ADAPTER = new ProtoAdapter_DarkStatusType();

  private final int value;

  DarkStatusType(int value) {
    this.value = value;
  }

  /**
   * Return the constant for {@code value} or null.
   */
  public static DarkStatusType fromValue(int value) {
    // Example: 2 gives DarkStatusTypeSecond, while 4 gives null.
    switch(value) {
      case 0: return DarkStatusTypeUnknown;
      case 1: return DarkStatusTypeNotIn;
      case 2: return DarkStatusTypeSecond;
      case 3: return DarkStatusTypeWhole;
      default: return null;
    }
  }

  @Override
  public int getValue() {
    return value;
  }

  private static final class ProtoAdapter_DarkStatusType extends EnumAdapter<DarkStatusType> {
    ProtoAdapter_DarkStatusType() {
      super(DarkStatusType.class);
    }

    @Override
    protected DarkStatusType fromValue(int value) {
      // A null from this lookup makes the adapter's decode throw EnumConstantNotFoundException,
      // which DarkStatus catches so it can keep the raw number.
      return DarkStatusType.fromValue(value);
    }
  }
}
