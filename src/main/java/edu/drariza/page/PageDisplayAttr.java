/*
 * Maps two display modes to wire numbers 0 and 1 for PageData tag 10.
 */
package edu.drariza.page;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum PageDisplayAttr implements WireEnum {
  PageDisplayAttrDefault(0),

  PageDisplayAttrNbExperiment(1);

  public static final ProtoAdapter<PageDisplayAttr> ADAPTER = new ProtoAdapter_PageDisplayAttr();

  private final int value;

  PageDisplayAttr(int value) {
    this.value = value;
  }

  @Override
  public int getValue() {
    return value;
  }

  /**
   * Any number other than 0 or 1 returns null. The adapter turns that null into
   * EnumConstantNotFoundException, and PageData's decoder catches that exception to keep the raw
   * number as an unknown field.
   */
  public static PageDisplayAttr fromValue(int value) {
    switch (value) {
      case 0: return PageDisplayAttrDefault;
      case 1: return PageDisplayAttrNbExperiment;
      default: return null;
    }
  }

  private static final class ProtoAdapter_PageDisplayAttr extends EnumAdapter<PageDisplayAttr> {
    ProtoAdapter_PageDisplayAttr() {
      super(PageDisplayAttr.class);
    }

    @Override
    protected PageDisplayAttr fromValue(int value) {
      return PageDisplayAttr.fromValue(value);
    }
  }
}
