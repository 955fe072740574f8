/*
 * Binds the level_lesson_list layout to an action TextView, a RecyclerView and title and subtitle
 * TextViews. Unlike the FrameLayout-rooted bindings in this package, it keeps the root as a plain
 * View, so bind never casts it and accepts any root type. inflate loads the layout and delegates
 * to bind.
 */
package com.bytedance.ep.m_video_lesson.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.bytedance.ep.m_video_lesson.R;

/** View binding of the level_lesson_list layout (the course's horizontal lesson row). */
public final class LevelLessonListBinding implements ViewBinding {
  private final View rootView;

  public final TextView actionButton;

  public final RecyclerView recyclerView;

  public final TextView subtitleText;

  public final TextView titleText;

  /**
   * Private, so the only ways to get an instance are inflate and bind, and bind checks every view
   * first.
   */
  private LevelLessonListBinding(View rootView, TextView actionButton, RecyclerView recyclerView, TextView subtitleText, TextView titleText) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.recyclerView = recyclerView;
    this.subtitleText = subtitleText;
    this.titleText = titleText;
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  public static LevelLessonListBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static LevelLessonListBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.level_lesson_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up views in the order actionButton, recyclerView, subtitleText, titleText and stops at
   * the first null. If both subtitleText and titleText are missing, only subtitleText is named in
   * the exception.
   */
  public static LevelLessonListBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.actionButton;
      TextView actionButton = rootView.findViewById(id);
      if (actionButton == null) {
        break missingId;
      }
      id = R.id.recyclerView;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }
      id = R.id.subtitleText;
      TextView subtitleText = rootView.findViewById(id);
      if (subtitleText == null) {
        break missingId;
      }
      id = R.id.titleText;
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }
      return new LevelLessonListBinding(rootView, actionButton, recyclerView, subtitleText, titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
