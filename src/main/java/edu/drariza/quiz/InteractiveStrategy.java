/*
 * Wire enum for the interactive strategy, with constants numbered 0 to 2 and an adapter that reads
 * and writes them as varints.
 */
package edu.drariza.quiz;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum InteractiveStrategy implements WireEnum {
  InteractiveStrategyUnknown(0),

  InteractiveStrategyPractice(1),

  InteractiveStrategyQuiz(2);

  public static final ProtoAdapter<InteractiveStrategy> ADAPTER = new ProtoAdapter_InteractiveStrategy();

  private final int value;

  InteractiveStrategy(int value) {
    this.value = value;
  }

  @Override
  public int getValue() {
    return value;
  }

  /**
   * Any number other than 0, 1 or 2, such as 5, returns null, and the adapter then fails with
   * EnumConstantNotFoundException instead of yielding null.
   */
  public static InteractiveStrategy fromValue(int value) {
    switch (value) {
      case 0: return InteractiveStrategyUnknown;
      case 1: return InteractiveStrategyPractice;
      case 2: return InteractiveStrategyQuiz;
      default: return null;
    }
  }

  private static final class ProtoAdapter_InteractiveStrategy extends EnumAdapter<InteractiveStrategy> {
    ProtoAdapter_InteractiveStrategy() {
      super(InteractiveStrategy.class);
    }

    @Override
    protected InteractiveStrategy fromValue(int value) {
      return InteractiveStrategy.fromValue(value);
    }
  }
}
