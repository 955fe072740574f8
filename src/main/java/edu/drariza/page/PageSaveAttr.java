/*
 * Maps the page's save attribute to wire numbers 0 and 1 for PageData tag 9.
 */
package edu.drariza.page;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum PageSaveAttr implements WireEnum {
  PageAttrDefault(0),

  PageAttrTemporary(1);

  public static final ProtoAdapter<PageSaveAttr> ADAPTER = new ProtoAdapter_PageSaveAttr();

  private final int value;

  PageSaveAttr(int value) {
    this.value = value;
  }

  @Override
  public int getValue() {
    return value;
  }

  /**
   * Returns null for any other number. This is the signal the adapter converts into
   * EnumConstantNotFoundException, and PageData preserves that value as an unknown field.
   */
  public static PageSaveAttr fromValue(int value) {
    switch (value) {
      case 0: return PageAttrDefault;
      case 1: return PageAttrTemporary;
      default: return null;
    }
  }

  private static final class ProtoAdapter_PageSaveAttr extends EnumAdapter<PageSaveAttr> {
    ProtoAdapter_PageSaveAttr() {
      super(PageSaveAttr.class);
    }

    @Override
    protected PageSaveAttr fromValue(int value) {
      return PageSaveAttr.fromValue(value);
    }
  }
}
