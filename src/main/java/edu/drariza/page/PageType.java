/*
 * Maps five page kinds to wire numbers 0 through 4 for PageData tag 3. PageTypeUnknown (0) is the
 * Builder's default.
 */
package edu.drariza.page;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum PageType implements WireEnum {
  PageTypeUnknown(0),

  PageTypeDefault(1),

  PageTypeQuiz(2),

  PageTypeVideo(3),

  PageTypeFollow(4);

  public static final ProtoAdapter<PageType> ADAPTER = new ProtoAdapter_PageType();

  private final int value;

  PageType(int value) {
    this.value = value;
  }

  @Override
  public int getValue() {
    return value;
  }

  /**
   * Any number outside 0 to 4 returns null. The adapter reports this as
   * EnumConstantNotFoundException, and PageData keeps the number as an unknown field, leaving
   * page_type at its earlier value.
   */
  public static PageType fromValue(int value) {
    switch (value) {
      case 0: return PageTypeUnknown;
      case 1: return PageTypeDefault;
      case 2: return PageTypeQuiz;
      case 3: return PageTypeVideo;
      case 4: return PageTypeFollow;
      default: return null;
    }
  }

  private static final class ProtoAdapter_PageType extends EnumAdapter<PageType> {
    ProtoAdapter_PageType() {
      super(PageType.class);
    }

    @Override
    protected PageType fromValue(int value) {
      return PageType.fromValue(value);
    }
  }
}
