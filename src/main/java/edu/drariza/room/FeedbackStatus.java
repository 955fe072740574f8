/*
 * Lists the states of a feedback item, each tied to the number written for it on the wire, with
 * lookup from number to constant for the Wire enum adapter.
 */
package edu.drariza.room;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum FeedbackStatus implements WireEnum {
  /**
   * 状态未知
   */
  FeedbackStatusUnknown(0),

  /**
   * 处理中
   */
  FeedbackStatusProcessing(1),

  /**
   * 已完成
   */
  FeedbackStatusFinish(2),

  /**
   * 已领取
   */
  FeedbackStatusClaimed(3);

  public static final ProtoAdapter<FeedbackStatus> ADAPTER = new ProtoAdapter_FeedbackStatus();

  private final int value;

  FeedbackStatus(int value) {
    this.value = value;
  }

  /**
   * Return the constant for {@code value} or null.
   */
  public static FeedbackStatus fromValue(int value) {
    // Numbers outside 0 to 3 give null, which EnumAdapter turns into an
    // EnumConstantNotFoundException carrying the raw number.
    switch (value) {
      case 0: return FeedbackStatusUnknown;
      case 1: return FeedbackStatusProcessing;
      case 2: return FeedbackStatusFinish;
      case 3: return FeedbackStatusClaimed;
      default: return null;
    }
  }

  @Override
  public int getValue() {
    // Returns the wire number rather than the ordinal, though for these four constants the two
    // match.
    return value;
  }

  private static final class ProtoAdapter_FeedbackStatus extends EnumAdapter<FeedbackStatus> {
    ProtoAdapter_FeedbackStatus() {
      super(FeedbackStatus.class);
    }

    @Override
    protected FeedbackStatus fromValue(int value) {
      return FeedbackStatus.fromValue(value);
    }
  }
}
