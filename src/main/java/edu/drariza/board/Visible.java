/*
 * Maps the wire integers 0 to 3 to four visibility constants and back, and supplies a Wire enum
 * adapter built on the same lookup.
 */
package edu.drariza.board;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum Visible implements WireEnum {
  /**
   * 未定义状态
   */
  Visible_Unknown(0),

  /**
   * 隐藏
   */
  Visible_Hide(1),

  /**
   * 显示
   */
  Visible_Show(2),

  /**
   * 删除
   */
  Visible_Remove(3);

  public static final ProtoAdapter<Visible> ADAPTER = new ProtoAdapter_Visible();

  private final int value;

  Visible(int value) {
    this.value = value;
  }

  @Override
  public int getValue() {
    return value;
  }

  /**
   * Any other integer, such as 4 or -1, returns null instead of throwing; the adapter's decoding
   * treats that null as an unrecognised value.
   */
  public static Visible fromValue(int value) {
    switch (value) {
      case 0: return Visible_Unknown;
      case 1: return Visible_Hide;
      case 2: return Visible_Show;
      case 3: return Visible_Remove;
      default: return null;
    }
  }

  private static final class ProtoAdapter_Visible extends EnumAdapter<Visible> {
    ProtoAdapter_Visible() {
      super(Visible.class);
    }

    @Override
    protected Visible fromValue(int value) {
      return Visible.fromValue(value);
    }
  }
}
