/*
 * Collects Android resource ids into nested holder classes so that other code can read view,
 * layout and drawable ids as plain int constants. Each holder copies its values from R in a static
 * initializer, which runs the first time one of its fields is read.
 */
package com.edu.classroom.courseware.api;

public final class ResourceIds {
  public ResourceIds() {
  }

  public static final class ViewIds {
    public static final int titleView;

    public static final int contentView;

    public static final int closeButton;

    public static final int backButton;

    public static final int progressBar;

    static {
      // These fields are assigned in a static block, not at their declarations. That makes them
      // ordinary static finals rather than compile-time constants, so they cannot be used as
      // switch case labels.
      titleView = R.id.title_view;
      contentView = R.id.content_view;
      closeButton = R.id.close_button;
      backButton = R.id.back_button;
      progressBar = R.id.progress_bar;
    }
  }

  public static final class LayoutIds {
    public static final int coursewareLayout;

    static {
      coursewareLayout = R.layout.activity_courseware;
    }
  }

  public static final class DrawableIds {
    public static final int placeholderImage;

    static {
      placeholderImage = R.drawable.placeholder_image;
    }
  }
}
