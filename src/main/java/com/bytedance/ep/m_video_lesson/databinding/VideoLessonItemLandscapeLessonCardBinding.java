/*
 * Binds the landscape lesson card: inflate builds the view tree, and bind looks up the play-wave
 * Lottie view, the label container and the title in that order and wraps them with the FrameLayout
 * root; the first view not found ends the lookup with an exception that names it.
 */
package com.bytedance.ep.m_video_lesson.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import com.airbnb.lottie.LottieAnimationView;
import com.bytedance.ep.m_video_lesson.R;
import com.bytedance.ep.m_video_lesson.VideoLessonResources;

/** View binding of the video_lesson_item_landscape_lesson_card layout. */
public final class VideoLessonItemLandscapeLessonCardBinding implements ViewBinding {
  private final FrameLayout rootView;

  public final LottieAnimationView lavPlayWaveView;

  public final LinearLayout llLabelContainer;

  public final TextView tvLessonTitle;

  private VideoLessonItemLandscapeLessonCardBinding(FrameLayout rootView, LottieAnimationView lavPlayWaveView, LinearLayout llLabelContainer, TextView tvLessonTitle) {
    this.rootView = rootView;
    this.lavPlayWaveView = lavPlayWaveView;
    this.llLabelContainer = llLabelContainer;
    this.tvLessonTitle = tvLessonTitle;
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  public static VideoLessonItemLandscapeLessonCardBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static VideoLessonItemLandscapeLessonCardBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The parent only supplies layout params here; attaching happens after inflation, which needs
    // a non-null parent when attachToParent is true.
    View root = inflater.inflate(VideoLessonResources.LayoutRes.video_lesson_item_landscape_lesson_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static VideoLessonItemLandscapeLessonCardBinding bind(View rootView) {
    int id;
    // Each lookup sets id before it runs, so a break leaves id on the first missing view: with
    // llLabelContainer absent, the Lottie view is already found, tvLessonTitle is never looked up,
    // and the message names llLabelContainer.
    missingId: {
      id = R.id.lavPlayWaveView;
      LottieAnimationView lavPlayWaveView = rootView.findViewById(id);
      if (lavPlayWaveView == null) {
        break missingId;
      }
      id = R.id.llLabelContainer;
      LinearLayout llLabelContainer = rootView.findViewById(id);
      if (llLabelContainer == null) {
        break missingId;
      }
      id = R.id.tvLessonTitle;
      TextView tvLessonTitle = rootView.findViewById(id);
      if (tvLessonTitle == null) {
        break missingId;
      }
      return new VideoLessonItemLandscapeLessonCardBinding((FrameLayout) rootView, lavPlayWaveView, llLabelContainer, tvLessonTitle);
    }
    // getResourceName turns the numeric id into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
