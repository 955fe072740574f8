/*
 * Binds the landscape category row: bind finds its one title TextView under the FrameLayout root,
 * and both inflate overloads go through it, so a layout without the title fails when it is
 * inflated.
 */
package com.bytedance.ep.m_video_lesson.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import com.bytedance.ep.m_video_lesson.R;
import com.bytedance.ep.m_video_lesson.VideoLessonResources;

/** View binding of the video_lesson_item_landscape_lesson_category layout. */
public final class VideoLessonItemLandscapeLessonCategoryBinding implements ViewBinding {
  private final FrameLayout rootView;

  public final TextView tvLessonCategoryTitle;

  private VideoLessonItemLandscapeLessonCategoryBinding(FrameLayout rootView, TextView tvLessonCategoryTitle) {
    this.rootView = rootView;
    this.tvLessonCategoryTitle = tvLessonCategoryTitle;
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  public static VideoLessonItemLandscapeLessonCategoryBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The one-argument form passes a null parent and false, so it returns a detached row with no
   * layout params from a parent.
   */
  public static VideoLessonItemLandscapeLessonCategoryBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(VideoLessonResources.LayoutRes.video_lesson_item_landscape_lesson_category, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static VideoLessonItemLandscapeLessonCategoryBinding bind(View rootView) {
    int id;
    // On a missing title the break skips the return and falls through to the throw, which names
    // the id by its resource name; a root that is not a FrameLayout fails the cast instead.
    missingId: {
      id = R.id.tvLessonCategoryTitle;
      TextView tvLessonCategoryTitle = rootView.findViewById(id);
      if (tvLessonCategoryTitle == null) {
        break missingId;
      }
      return new VideoLessonItemLandscapeLessonCategoryBinding((FrameLayout) rootView, tvLessonCategoryTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
