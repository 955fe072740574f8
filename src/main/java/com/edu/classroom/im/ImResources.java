/*
 * Exposes one int id, assigned in a static initializer block.
 */
package com.edu.classroom.im;

public final class ImResources {
  public static final class LayoutIds {
    public static final int layoutId;

    static {
      layoutId = 2131821541;
    }
  }
}
