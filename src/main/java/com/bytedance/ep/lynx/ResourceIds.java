/*
 * Holds fixed integer resource ids as constants, grouped into nested drawable, view and layout
 * classes so code can refer to them by name.
 */
package com.bytedance.ep.lynx;

public final class ResourceIds {

  public static final class DrawableIds {
    public static final int drawableId = 2131231722;
  }

  public static final class ViewIds {
    public static final int titleId = 2131296542;

    public static final int subtitleId = 2131297646;

    public static final int contentId = 2131298265;

    public static final int actionId = 2131299098;

  }

  public static final class LayoutIds {
    public static final int layoutId = 2131492948;
  }
}
