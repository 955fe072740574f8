/*
 * Maps two scene constants to wire numbers 0 and 1 for PageData tag 11.
 */
package edu.drariza.page;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum PageScene implements WireEnum {
  PageSceneDefault(0),

  PageSceneGGB(1);

  public static final ProtoAdapter<PageScene> ADAPTER = new ProtoAdapter_PageScene();

  private final int value;

  PageScene(int value) {
    this.value = value;
  }

  @Override
  public int getValue() {
    return value;
  }

  /**
   * Numbers outside 0 to 1 return null. The adapter then throws EnumConstantNotFoundException, and
   * PageData's decoder records the number as an unknown field instead of failing.
   */
  public static PageScene fromValue(int value) {
    switch (value) {
      case 0: return PageSceneDefault;
      case 1: return PageSceneGGB;
      default: return null;
    }
  }

  private static final class ProtoAdapter_PageScene extends EnumAdapter<PageScene> {
    ProtoAdapter_PageScene() {
      super(PageScene.class);
    }

    @Override
    protected PageScene fromValue(int value) {
      return PageScene.fromValue(value);
    }
  }
}
