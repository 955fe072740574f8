/*
 * A Wire enum of submission types numbered 0 to 2. Its adapter turns wire integers into constants
 * through fromValue, and getValue supplies the number when encoding.
 */
package edu.drariza.quiz;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum SubmitQuizType implements WireEnum {
  SubmitQuizTypeUnknown(0),

  SubmitQuizTypeInitiative(1),

  SubmitQuizTypePassive(2);

  public static final ProtoAdapter<SubmitQuizType> ADAPTER = new ProtoAdapter_SubmitQuizType();

  private final int value;

  SubmitQuizType(int value) {
    this.value = value;
  }

  /**
   * Return the constant for {@code value} or null.
   */
  public static SubmitQuizType fromValue(int value) {
    // Numbers outside 0 to 2 give null, which the enum adapter reports to decoders as
    // EnumConstantNotFoundException.
    switch (value) {
      case 0: return SubmitQuizTypeUnknown;
      case 1: return SubmitQuizTypeInitiative;
      case 2: return SubmitQuizTypePassive;
      default: return null;
    }
  }

  @Override
  public int getValue() {
    return value;
  }

  private static final class ProtoAdapter_SubmitQuizType extends EnumAdapter<SubmitQuizType> {
    ProtoAdapter_SubmitQuizType() {
      super(SubmitQuizType.class);
    }

    @Override
    protected SubmitQuizType fromValue(int value) {
      // Delegates to the public lookup so the adapter and callers share one mapping.
      return SubmitQuizType.fromValue(value);
    }
  }
}
