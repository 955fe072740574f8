/*
 * Lists the card states with their fixed wire numbers 0 to 4 and supplies the adapter that
 * converts between those numbers and constants.
 */
package edu.drariza.chat;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

/**
 * 卡片状态
 */
public enum AttentionCardStatus implements WireEnum {
  /**
   * 未知
   */
  AttentionCardStatusUnknown(0),

  /**
   * 未发送
   */
  AttentionCardStatusUnsent(1),

  /**
   * 手动发送
   */
  AttentionCardStatusManualSent(2),

  /**
   * 过期
   */
  AttentionCardStatusExpire(3),

  /**
   * 自动发送
   */
  AttentionCardStatusAutoSent(4);

  /**
   * Shared adapter named by AttentionCard's tag-2 field.
   */
  public static final ProtoAdapter<AttentionCardStatus> ADAPTER = new ProtoAdapter_AttentionCardStatus();

  private final int value;

  AttentionCardStatus(int value) {
    this.value = value;
  }

  @Override
  public int getValue() {
    return value;
  }

  /**
   * Maps a wire number back to its constant. Any other number, such as 5 or -1, yields null, which
   * EnumAdapter turns into the not-found exception that AttentionCard's decode catches.
   */
  public static AttentionCardStatus fromValue(int value) {
    switch (value) {
      case 0: return AttentionCardStatusUnknown;
      case 1: return AttentionCardStatusUnsent;
      case 2: return AttentionCardStatusManualSent;
      case 3: return AttentionCardStatusExpire;
      case 4: return AttentionCardStatusAutoSent;
      default: return null;
    }
  }

  private static final class ProtoAdapter_AttentionCardStatus extends EnumAdapter<AttentionCardStatus> {
    ProtoAdapter_AttentionCardStatus() {
      super(AttentionCardStatus.class);
    }

    @Override
    protected AttentionCardStatus fromValue(int value) {
      return AttentionCardStatus.fromValue(value);
    }
  }
}
