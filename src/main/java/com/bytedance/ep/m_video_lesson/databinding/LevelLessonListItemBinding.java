/*
 * Binds the level_lesson_list_item_vlesson layout, one lesson of a horizontal row, to its Lottie
 * animation view, three TextViews and one more plain View. inflate loads the layout and passes it
 * to bind, which checks all five ids under the root and builds the binding only when each is
 * found. The root stays a plain View and is never cast.
 */
package com.bytedance.ep.m_video_lesson.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import com.airbnb.lottie.LottieAnimationView;
import com.bytedance.ep.m_video_lesson.R;

/** View binding of the level_lesson_list_item_vlesson layout (one lesson of the horizontal row). */
public final class LevelLessonListItemBinding implements ViewBinding {
  private final View rootView;

  /**
   * A LottieAnimationView from the Lottie library; if the view under this id has another class,
   * the assignment in bind throws ClassCastException.
   */
  public final LottieAnimationView animationView;

  public final TextView labelText;

  public final TextView subtitleText;

  public final TextView durationText;

  /**
   * Typed as plain View, so only View methods are available on it without a cast.
   */
  public final View tvHasDownload;

  private LevelLessonListItemBinding(View rootView, LottieAnimationView animationView, TextView labelText, TextView subtitleText, TextView durationText, View tvHasDownload) {
    this.rootView = rootView;
    this.animationView = animationView;
    this.labelText = labelText;
    this.subtitleText = subtitleText;
    this.durationText = durationText;
    this.tvHasDownload = tvHasDownload;
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  public static LevelLessonListItemBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static LevelLessonListItemBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Passing parent with attachToParent false lets the inflater build the root's layout params
    // from parent while still returning the row's own root.
    View root = inflater.inflate(R.layout.level_lesson_list_item_vlesson, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static LevelLessonListItemBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.animationView;
      LottieAnimationView animationView = rootView.findViewById(id);
      if (animationView == null) {
        break missingId;
      }
      id = R.id.labelText;
      TextView labelText = rootView.findViewById(id);
      if (labelText == null) {
        break missingId;
      }
      id = R.id.subtitleText;
      TextView subtitleText = rootView.findViewById(id);
      if (subtitleText == null) {
        break missingId;
      }
      id = R.id.durationText;
      TextView durationText = rootView.findViewById(id);
      if (durationText == null) {
        break missingId;
      }
      id = R.id.tvHasDownload;
      View tvHasDownload = rootView.findViewById(id);
      if (tvHasDownload == null) {
        break missingId;
      }
      return new LevelLessonListItemBinding(rootView, animationView, labelText, subtitleText, durationText, tvHasDownload);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
