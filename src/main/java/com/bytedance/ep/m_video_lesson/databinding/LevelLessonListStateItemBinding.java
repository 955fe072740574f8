/*
 * Binds the level_lesson_list_state_item layout to its cover ImageView and title TextView, with
 * the root kept as a plain View. Both inflate overloads go through bind, which looks up coverImage
 * and then titleText and throws a NullPointerException naming the first one not found.
 */
package com.bytedance.ep.m_video_lesson.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import com.bytedance.ep.m_video_lesson.R;

/** View binding of the level_lesson_list_state_item layout (the course status card). */
public final class LevelLessonListStateItemBinding implements ViewBinding {
  private final View rootView;

  public final ImageView coverImage;

  public final TextView titleText;

  private LevelLessonListStateItemBinding(View rootView, ImageView coverImage, TextView titleText) {
    this.rootView = rootView;
    this.coverImage = coverImage;
    this.titleText = titleText;
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  public static LevelLessonListStateItemBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With attachToParent true the root is added to parent by addView after inflating, so parent
   * must then be non-null; with false, parent may be null and serves only for layout params.
   */
  public static LevelLessonListStateItemBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.level_lesson_list_state_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static LevelLessonListStateItemBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.coverImage;
      ImageView coverImage = rootView.findViewById(id);
      if (coverImage == null) {
        break missingId;
      }
      id = R.id.titleText;
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }
      // Both lookups succeeded, so the binding is built with no null field.
      return new LevelLessonListStateItemBinding(rootView, coverImage, titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
