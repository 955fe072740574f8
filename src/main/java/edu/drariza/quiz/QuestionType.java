/*
 * Lists the question kinds together with the integer each one uses on the wire. The numbers are
 * not contiguous: after 0 to 7 they jump to 23, 29 and 43. fromValue turns a wire number back into
 * a constant and returns null for any number not listed, and the nested adapter hands decoding
 * over to it.
 */
package edu.drariza.quiz;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum QuestionType implements WireEnum {
  QuestionTypeUnknown(0),

  QuestionTypeSingle(1),

  QuestionTypeFill(2),

  QuestionTypeSolute(3),

  QuestionTypeExperiment(4),

  QuestionTypeInference(5),

  QuestionTypeCalculation(6),

  QuestionTypeMultiple(7),

  QuestionTypeChooseFilling(23),

  QuestionTypeConnection(29),

  QuestionTypeTrueOrFalse(43);

  public static final ProtoAdapter<QuestionType> ADAPTER = new ProtoAdapter_QuestionType();

  /**
   * Number written on the wire for this constant, returned by getValue. It is independent of the
   * ordinal, so reordering the constants does not change their encoding.
   */
  private final int value;

  QuestionType(int value) {
    this.value = value;
  }

  /**
   * Return the constant for {@code value} or null.
   */
  public static QuestionType fromValue(int value) {
    switch (value) {
      case 0: return QuestionTypeUnknown;
      case 1: return QuestionTypeSingle;
      case 2: return QuestionTypeFill;
      case 3: return QuestionTypeSolute;
      case 4: return QuestionTypeExperiment;
      case 5: return QuestionTypeInference;
      case 6: return QuestionTypeCalculation;
      case 7: return QuestionTypeMultiple;
      case 23: return QuestionTypeChooseFilling;
      case 29: return QuestionTypeConnection;
      case 43: return QuestionTypeTrueOrFalse;
      default: return null;
    }
  }

  @Override
  public int getValue() {
    return value;
  }

  private static final class ProtoAdapter_QuestionType extends EnumAdapter<QuestionType> {
    ProtoAdapter_QuestionType() {
      super(QuestionType.class);
    }

    @Override
    protected QuestionType fromValue(int value) {
      // Decoding delegates here, so a constant added above also needs its case in the static
      // fromValue switch, or it decodes as null.
      return QuestionType.fromValue(value);
    }
  }
}
