/*
 * Lists the quiz lifecycle states, each tied to a fixed protobuf number from 0 to 3. The adapter
 * converts wire numbers back through fromValue.
 */
package edu.drariza.quiz;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum QuizState implements WireEnum {
  QuizStateUnknown(0),

  QuizStateNotStarted(1),

  QuizStateBegun(2),

  QuizStateEnded(3);

  public static final ProtoAdapter<QuizState> ADAPTER = new ProtoAdapter_QuizState();

  private final int value;

  private QuizState(int value) {
    this.value = value;
  }

  /**
   * Return the constant for {@code value} or null.
   */
  public static QuizState fromValue(int value) {
    // Numbers outside 0 to 3, such as 4 or -1, fall to the default branch.
    switch (value) {
      case 0: return QuizStateUnknown;
      case 1: return QuizStateNotStarted;
      case 2: return QuizStateBegun;
      case 3: return QuizStateEnded;
      default: return null;
    }
  }

  @Override
  public int getValue() {
    return value;
  }

  private static final class ProtoAdapter_QuizState extends EnumAdapter<QuizState> {
    ProtoAdapter_QuizState() {
      super(QuizState.class);
    }

    @Override
    protected QuizState fromValue(int value) {
      return QuizState.fromValue(value);
    }
  }
}
