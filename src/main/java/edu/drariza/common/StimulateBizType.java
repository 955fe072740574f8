/*
 * Protobuf enum for a business type with seven constants, numbered 0 to 6, where 0 is the unknown
 * value. Its Wire adapter decodes through fromValue and encodes through getValue.
 */
package edu.drariza.common;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum StimulateBizType implements WireEnum {
  StimulateBizTypeUnknown(0),

  /**
   * 教师端发送
   */
  StimulateBizTypeTeacherSend(1),

  /**
   * 房间完课
   */
  StimulateBizTypeCompleteRoom(2),

  /**
   * 签到通知
   */
  StimulateBizTypeSign(3),

  /**
   * Quiz通知
   */
  StimulateBizTypeQuiz(4),

  /**
   * 跟进通知
   */
  StimulateBizTypeFollow(5),

  /**
   * 投票通知
   */
  StimulateBizTypeVote(6);

  public static final ProtoAdapter<StimulateBizType> ADAPTER = new ProtoAdapter_StimulateBizType();

  /**
   * The Wire number of the constant; the switch in fromValue must list the same numbers, or
   * decoding loses constants.
   */
  private final int value;

  StimulateBizType(int value) {
    this.value = value;
  }

  /**
   * Return the constant for {@code value} or null.
   */
  public static StimulateBizType fromValue(int value) {
    switch (value) {
      case 0: return StimulateBizTypeUnknown;
      case 1: return StimulateBizTypeTeacherSend;
      case 2: return StimulateBizTypeCompleteRoom;
      case 3: return StimulateBizTypeSign;
      case 4: return StimulateBizTypeQuiz;
      case 5: return StimulateBizTypeFollow;
      case 6: return StimulateBizTypeVote;
      // Any number below 0 or above 6 gives null, and the Wire EnumAdapter then throws
      // EnumConstantNotFoundException. A message decoder can catch that exception to keep the
      // number as an unknown field, as Section does.
      default: return null;
    }
  }

  @Override
  public int getValue() {
    return value;
  }

  private static final class ProtoAdapter_StimulateBizType extends EnumAdapter<StimulateBizType> {
    ProtoAdapter_StimulateBizType() {
      super(StimulateBizType.class);
    }

    @Override
    protected StimulateBizType fromValue(int value) {
      return StimulateBizType.fromValue(value);
    }
  }
}
