/*
 * Wire enum for how answer options are arranged, numbered 0 to 3 with 0 as the unknown value, plus
 * an adapter that reads and writes the number as a varint.
 */
package edu.drariza.quiz;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

/**
 * 选项布局：
 * 1   4x1 4个选项一列
 * 2   2x2  两行两列
 * 3   1X4  4个选项一行
 */
public enum OptionLayout implements WireEnum {
  OptionLayoutUnknown(0),

  OptionLayoutFourMulOne(1),

  OptionLayoutTwoMulTwo(2),

  OptionLayoutOneMulFour(3);

  public static final ProtoAdapter<OptionLayout> ADAPTER = new ProtoAdapter_OptionLayout();

  private final int value;

  OptionLayout(int value) {
    this.value = value;
  }

  @Override
  public int getValue() {
    return value;
  }

  /**
   * 0 gives OptionLayoutUnknown. Any other number outside 0 to 3, such as 4, returns null, which
   * the adapter raises as EnumConstantNotFoundException.
   */
  public static OptionLayout fromValue(int value) {
    switch (value) {
      case 0: return OptionLayoutUnknown;
      case 1: return OptionLayoutFourMulOne;
      case 2: return OptionLayoutTwoMulTwo;
      case 3: return OptionLayoutOneMulFour;
      default: return null;
    }
  }

  private static final class ProtoAdapter_OptionLayout extends EnumAdapter<OptionLayout> {
    ProtoAdapter_OptionLayout() {
      super(OptionLayout.class);
    }

    @Override
    protected OptionLayout fromValue(int value) {
      return OptionLayout.fromValue(value);
    }
  }
}
