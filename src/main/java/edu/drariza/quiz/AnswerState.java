/*
 * Maps the five quiz answer outcomes to fixed wire numbers 0 to 4. It also supplies an adapter
 * that reads and writes them as protobuf enum values through fromValue and getValue.
 */
package edu.drariza.quiz;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum AnswerState implements WireEnum {
  AnswerStateUnknown(0),

  /**
   * 全对
   */
  AnswerStateRight(1),

  /**
   * 部分对
   */
  AnswerStatePartRight(2),

  /**
   * 未作答
   */
  AnswerStateEmpty(3),

  /**
   * 全错
   */
  AnswerStateWrong(4);

  /**
   * Shared, stateless adapter that message types use to encode and decode this enum by its number.
   */
  public static final ProtoAdapter<AnswerState> ADAPTER = new ProtoAdapter_AnswerState();

  private final int value;

  AnswerState(int value) {
    this.value = value;
  }

  public static AnswerState fromValue(int value) {
    switch (value) {
      case 0: return AnswerStateUnknown;
      case 1: return AnswerStateRight;
      case 2: return AnswerStatePartRight;
      case 3: return AnswerStateEmpty;
      case 4: return AnswerStateWrong;
      // Any number outside 0 to 4 yields null rather than an exception, so a caller of fromValue
      // has to handle a missing constant.
      default: return null;
    }
  }

  @Override
  public int getValue() {
    return value;
  }

  private static final class ProtoAdapter_AnswerState extends EnumAdapter<AnswerState> {
    ProtoAdapter_AnswerState() {
      super(AnswerState.class);
    }

    /**
     * Delegates to the public lookup, so the adapter and direct callers share one
     * number-to-constant table.
     */
    @Override
    protected AnswerState fromValue(int value) {
      return AnswerState.fromValue(value);
    }
  }
}
