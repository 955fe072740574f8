/*
 * Lists the feedback states with their protobuf numbers, and its adapter turns numbers into
 * constants through fromValue.
 */
package edu.drariza.common;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum FeedbackStatus implements WireEnum {
  FeedbackStatusUnknown(0),

  FeedbackStatusProcessing(1),

  FeedbackStatusFinish(2),

  FeedbackStatusClaimed(3);

  public static final ProtoAdapter<FeedbackStatus> ADAPTER = new ProtoAdapter_FeedbackStatus();

  private final int value;

  FeedbackStatus(int value) {
    this.value = value;
  }

  @Override
  public int getValue() {
    return value;
  }

  /**
   * Returns null for any number other than 0 to 3; the adapter built on EnumAdapter relies on that
   * null to report the number as not found rather than return a constant.
   */
  public static FeedbackStatus fromValue(int value) {
    switch (value) {
      case 0: return FeedbackStatusUnknown;
      case 1: return FeedbackStatusProcessing;
      case 2: return FeedbackStatusFinish;
      case 3: return FeedbackStatusClaimed;
      default: return null;
    }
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
