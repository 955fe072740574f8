/*
 * Maps the question-source numbers 0 and 1 found in protobuf data to EMQuestion and
 * ImportQuestion, and back again. EMQuestion is the default that QuestionMeta uses.
 */
package edu.drariza.quiz;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum QuestionSource implements WireEnum {
  EMQuestion(0),

  ImportQuestion(1);

  public static final ProtoAdapter<QuestionSource> ADAPTER = new ProtoAdapter_QuestionSource();

  private final int value;

  QuestionSource(int value) {
    this.value = value;
  }

  @Override
  public int getValue() {
    return value;
  }

  public static QuestionSource fromValue(int value) {
    switch (value) {
      case 0: return EMQuestion;
      case 1: return ImportQuestion;
      // Any other number gives null, which the adapter turns into the exception that
      // QuestionMeta.decode catches so it can keep the raw number.
      default: return null;
    }
  }

  private static final class ProtoAdapter_QuestionSource extends EnumAdapter<QuestionSource> {
    ProtoAdapter_QuestionSource() {
      super(QuestionSource.class);
    }

    @Override
    protected QuestionSource fromValue(int value) {
      return QuestionSource.fromValue(value);
    }
  }
}
