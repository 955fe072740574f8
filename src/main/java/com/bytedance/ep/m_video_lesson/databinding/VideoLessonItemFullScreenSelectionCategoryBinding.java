/*
 * Binds the video_lesson_item_full_screen_selection_category layout, a FrameLayout root with one
 * TextView for the category title. Both inflate overloads load the layout through
 * VideoLessonResources.LayoutRes and end in bind, which can also be called on a view inflated
 * elsewhere.
 */
package com.bytedance.ep.m_video_lesson.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import com.bytedance.ep.m_video_lesson.VideoLessonResources;
import com.bytedance.ep.m_video_lesson.R;

/** View binding of the video_lesson_item_full_screen_selection_category layout (a category row). */
public final class VideoLessonItemFullScreenSelectionCategoryBinding implements ViewBinding {
  private final FrameLayout rootView;

  public final TextView tvCategoryTitle;

  private VideoLessonItemFullScreenSelectionCategoryBinding(FrameLayout rootView, TextView tvCategoryTitle) {
    this.rootView = rootView;
    this.tvCategoryTitle = tvCategoryTitle;
  }

  /**
   * Returns the same root on every call.
   */
  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root gets no layout params from a parent and is not
   * attached.
   */
  public static VideoLessonItemFullScreenSelectionCategoryBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static VideoLessonItemFullScreenSelectionCategoryBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(VideoLessonResources.LayoutRes.video_lesson_item_full_screen_selection_category, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static VideoLessonItemFullScreenSelectionCategoryBinding bind(View rootView) {
    int id;
    missingId: {
      // The one required lookup; if it returns null, control leaves the block and the code below
      // throws with this id.
      id = R.id.tvCategoryTitle;
      TextView tvCategoryTitle = rootView.findViewById(id);
      if (tvCategoryTitle == null) {
        break missingId;
      }
      return new VideoLessonItemFullScreenSelectionCategoryBinding((FrameLayout) rootView, tvCategoryTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
