/*
 * Lists the sort keys with fixed wire numbers 0 to 13 and maps those numbers back to constants for
 * the protobuf enum adapter. getValue supplies the number written on encode, and fromValue turns a
 * decoded number back into a constant.
 */
package edu.drariza.student.list;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum SortOptions implements WireEnum {
  SortOptionsNone(0),

  SortOptionsOnlineStatus(1),

  SortOptionsLatestEnterTime(2),

  SortOptionsLatestHandUpTime(3),

  SortOptionsHandUpTimes(4),

  SortOptionsLatestStageTime(5),

  SortOptionsStageTimes(6),

  SortOptionsHandUpStatus(7),

  SortOptionsStageStatus(8),

  SortOptionsPrivateChatStatus(9),

  SortOptionsLatestPrivateChatTime(10),

  SortOptionsPrivateChatTimes(11),

  SortOptionsOnlineDuration(12),

  /**
   * 单次上课时长
   */
  SortOptionsSingleOnlineDuration(13);

  public static final ProtoAdapter<SortOptions> ADAPTER = new ProtoAdapter_SortOptions();

  /**
   * Wire number for the constant, set explicitly, so reordering the constants does not change
   * encoded data.
   */
  private final int value;

  SortOptions(int value) {
    this.value = value;
  }

  /**
   * Return the constant for {@code value} or null.
   */
  public static SortOptions fromValue(int value) {
    switch (value) {
      case 0: return SortOptionsNone;
      case 1: return SortOptionsOnlineStatus;
      case 2: return SortOptionsLatestEnterTime;
      case 3: return SortOptionsLatestHandUpTime;
      case 4: return SortOptionsHandUpTimes;
      case 5: return SortOptionsLatestStageTime;
      case 6: return SortOptionsStageTimes;
      case 7: return SortOptionsHandUpStatus;
      case 8: return SortOptionsStageStatus;
      case 9: return SortOptionsPrivateChatStatus;
      case 10: return SortOptionsLatestPrivateChatTime;
      case 11: return SortOptionsPrivateChatTimes;
      case 12: return SortOptionsOnlineDuration;
      case 13: return SortOptionsSingleOnlineDuration;
      // Numbers outside 0 to 13 give null. The adapter then throws EnumConstantNotFoundException,
      // which SortRules catches to keep the number as an unknown field.
      default: return null;
    }
  }

  @Override
  public int getValue() {
    return value;
  }

  private static final class ProtoAdapter_SortOptions extends EnumAdapter<SortOptions> {
    ProtoAdapter_SortOptions() {
      super(SortOptions.class);
    }

    @Override
    protected SortOptions fromValue(int value) {
      // Delegates to the static lookup, so decoding and direct callers share one mapping.
      return SortOptions.fromValue(value);
    }
  }
}
