package com.alvabex.feature.cling;

public final class R {
  private R() {}

  public static final class string {
    private string() {}

    public static final int cling_creator_project_screen = 2131821096;

    public static final int cling_error_adjust_volume = 2131821097;

    public static final int cling_title_project_screen = 2131821098;
  }
}
