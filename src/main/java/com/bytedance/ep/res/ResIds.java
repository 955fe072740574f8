/*
 * Collects two style resource ids, a dialog theme and an alert theme, taken from another module's
 * R class.
 */
package com.bytedance.ep.res;

public final class ResIds {
  @SuppressWarnings("unused")
  public static final class Themes {
    public static final int dialogThemeRes = com.bytedance.ep.basebusiness.R.style.Theme_Common_Dialog;
    public static final int alertThemeRes = com.bytedance.ep.basebusiness.R.style.Theme_Common_Alert;

  }


}
