package com.alvabex.feature.lebo;

public final class R {
  private R() {}

  public static final class string {
    private string() {}

    public static final int app_name = 2131820613;

    public static final int sdk_name = 2131822171;
  }
}
