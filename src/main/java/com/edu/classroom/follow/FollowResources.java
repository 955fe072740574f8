/*
 * Exposes one int id that is set in a static initializer.
 */
package com.edu.classroom.follow;

public final class FollowResources {
  public static final class LayoutIds {
    public static final int layoutId;

    static {
      layoutId = 2131755017;
    }
  }
}
