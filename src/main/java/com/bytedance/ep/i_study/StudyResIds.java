/*
 * Gathers three string resource ids, for a dialog's title, subtitle and button, as constants in a
 * nested class.
 */
package com.bytedance.ep.i_study;

public final class StudyResIds {

  @SuppressWarnings("unused")
  public static final class StudyIds {

    public static final int titleResId = R.string.study_dialog_title;
    public static final int subtitleResId = R.string.study_dialog_preview_no_permission_subtitle;
    public static final int buttonResId = R.string.study_dialog_open_permission_btn_text;

  }

}
