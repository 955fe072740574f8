/*
 * Binds the video_lesson_item_half_portrait_lesson_card layout to six child views under a
 * FrameLayout root: a Lottie animation view, a label LinearLayout and four TextViews. inflate
 * loads the layout by R.layout and passes the root to bind, which checks the six ids in field
 * order and builds the binding only when every one is found. Compared with the full-portrait card
 * binding, it adds subtitle, progress and sequence views.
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

/** View binding of the video_lesson_item_half_portrait_lesson_card layout. */
public final class VideoLessonItemHalfPortraitLessonCardBinding implements ViewBinding {
  private final FrameLayout rootView;

  public final LottieAnimationView lavPlayWaveView;

  public final LinearLayout llLabelContainer;

  public final TextView subtitleView;

  public final TextView tvLearnProgress;

  public final TextView tvLessonSequence;

  public final TextView tvLessonTitle;

  /**
   * Private: instances come only from bind, after all six views are checked.
   */
  private VideoLessonItemHalfPortraitLessonCardBinding(FrameLayout rootView, LottieAnimationView lavPlayWaveView, LinearLayout llLabelContainer, TextView subtitleView, TextView tvLearnProgress, TextView tvLessonSequence, TextView tvLessonTitle) {
    this.rootView = rootView;
    this.lavPlayWaveView = lavPlayWaveView;
    this.llLabelContainer = llLabelContainer;
    this.subtitleView = subtitleView;
    this.tvLearnProgress = tvLearnProgress;
    this.tvLessonSequence = tvLessonSequence;
    this.tvLessonTitle = tvLessonTitle;
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  public static VideoLessonItemHalfPortraitLessonCardBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static VideoLessonItemHalfPortraitLessonCardBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // attachToParent true needs a non-null parent, as addView is called on it after inflation.
    View root = inflater.inflate(R.layout.video_lesson_item_half_portrait_lesson_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Six lookups in order, each null jumping to the error path. Example: a layout missing
   * tvLearnProgress and tvLessonTitle passes the first three checks, stops at the fourth with id
   * set to R.id.tvLearnProgress, and reports only that one.
   */
  public static VideoLessonItemHalfPortraitLessonCardBinding bind(View rootView) {
    int id;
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
      id = R.id.subtitleView;
      TextView subtitleView = rootView.findViewById(id);
      if (subtitleView == null) {
        break missingId;
      }
      id = R.id.tvLearnProgress;
      TextView tvLearnProgress = rootView.findViewById(id);
      if (tvLearnProgress == null) {
        break missingId;
      }
      id = R.id.tvLessonSequence;
      TextView tvLessonSequence = rootView.findViewById(id);
      if (tvLessonSequence == null) {
        break missingId;
      }
      id = R.id.tvLessonTitle;
      TextView tvLessonTitle = rootView.findViewById(id);
      if (tvLessonTitle == null) {
        break missingId;
      }
      // Cast to FrameLayout so getRoot can return that type; a different root type throws
      // ClassCastException here.
      return new VideoLessonItemHalfPortraitLessonCardBinding((FrameLayout) rootView, lavPlayWaveView, llLabelContainer, subtitleView, tvLearnProgress, tvLessonSequence, tvLessonTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
