/*
 * Maps the question-mode numbers 0 to 3 found in protobuf data to enum constants, and back again.
 * getValue gives the wire number and fromValue turns a number into a constant. ADAPTER relies on
 * fromValue when it decodes.
 */
package edu.drariza.quiz;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum QuestionMode implements WireEnum {
  Unknown(0),

  Static(1),

  Interactive(2),

  Cocos(3);

  public static final ProtoAdapter<QuestionMode> ADAPTER = new ProtoAdapter_QuestionMode();

  private final int value;

  QuestionMode(int value) {
    this.value = value;
  }

  @Override
  public int getValue() {
    return value;
  }

  public static QuestionMode fromValue(int value) {
    switch (value) {
      case 0: return Unknown;
      case 1: return Static;
      case 2: return Interactive;
      case 3: return Cocos;
      // Numbers outside 0 to 3 give null, which EnumAdapter reports by throwing
      // EnumConstantNotFoundException.
      default: return null;
    }
  }

  private static final class ProtoAdapter_QuestionMode extends EnumAdapter<QuestionMode> {
    ProtoAdapter_QuestionMode() {
      super(QuestionMode.class);
    }

    @Override
    protected QuestionMode fromValue(int value) {
      return QuestionMode.fromValue(value);
    }
  }
}
