/*
 * A Wire enum of usage labels numbered 0 to 6, beginning with an unknown label at 0. The nested
 * adapter maps wire integers to constants through fromValue, and getValue supplies each constant's
 * number when the enum is encoded.
 */
package edu.drariza.quiz;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum UsageLabel implements WireEnum {
  LabelUnknown(0),

  EnterExam(1),

  LeaveExam(2),

  Exercise(3),

  Consolidate(4),

  ExampleDetail(5),

  Comprehensive(6);

  public static final ProtoAdapter<UsageLabel> ADAPTER = new ProtoAdapter_UsageLabel();

  private final int value;

  UsageLabel(int value) {
    this.value = value;
  }

  /**
   * Return the constant for {@code value} or null.
   */
  public static UsageLabel fromValue(int value) {
    // Numbers outside 0 to 6 return null, which the enum adapter reports to decoders as
    // EnumConstantNotFoundException instead of returning a constant.
    switch (value) {
      case 0: return LabelUnknown;
      case 1: return EnterExam;
      case 2: return LeaveExam;
      case 3: return Exercise;
      case 4: return Consolidate;
      case 5: return ExampleDetail;
      case 6: return Comprehensive;
      default: return null;
    }
  }

  @Override
  public int getValue() {
    return value;
  }

  private static final class ProtoAdapter_UsageLabel extends EnumAdapter<UsageLabel> {
    ProtoAdapter_UsageLabel() {
      super(UsageLabel.class);
    }

    @Override
    protected UsageLabel fromValue(int value) {
      // Shares the public lookup, so adding a constant requires a matching case in fromValue, or
      // it will not decode.
      return UsageLabel.fromValue(value);
    }
  }
}
