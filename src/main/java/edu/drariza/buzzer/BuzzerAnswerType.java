/*
 * Maps the wire integers 0 to 4 to five buzzer outcome constants and back; its ADAPTER is what
 * AnswerBuzzerResponse uses to encode and decode tag 3.
 */
package edu.drariza.buzzer;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum BuzzerAnswerType implements WireEnum {
  /**
   * 未知
   */
  BuzzerAnswerUnknown(0),

  /**
   * 抢答成功
   */
  BuzzerAnswerSuccess(1),

  /**
   * 未开始抢答
   */
  BuzzerNotStarted(2),

  /**
   * 抢答结束
   */
  BuzzerAnswerEnd(3),

  /**
   * 抢答关闭
   */
  BuzzerClosed(4);

  public static final ProtoAdapter<BuzzerAnswerType> ADAPTER = new ProtoAdapter_BuzzerAnswerType();

  private final int value;

  BuzzerAnswerType(int value) {
    this.value = value;
  }

  @Override
  public int getValue() {
    return value;
  }

  /**
   * Values outside 0 to 4, for example 5, return null; during decoding that null makes the adapter
   * raise EnumConstantNotFoundException, which AnswerBuzzerResponse catches.
   */
  public static BuzzerAnswerType fromValue(int value) {
    switch (value) {
      case 0: return BuzzerAnswerUnknown;
      case 1: return BuzzerAnswerSuccess;
      case 2: return BuzzerNotStarted;
      case 3: return BuzzerAnswerEnd;
      case 4: return BuzzerClosed;
      default: return null;
    }
  }

  /**
   * Delegates to the static lookup, so encoding and decoding share one table of values.
   */
  private static final class ProtoAdapter_BuzzerAnswerType extends EnumAdapter<BuzzerAnswerType> {
    ProtoAdapter_BuzzerAnswerType() {
      super(BuzzerAnswerType.class);
    }

    @Override
    protected BuzzerAnswerType fromValue(int value) {
      return BuzzerAnswerType.fromValue(value);
    }
  }
}
