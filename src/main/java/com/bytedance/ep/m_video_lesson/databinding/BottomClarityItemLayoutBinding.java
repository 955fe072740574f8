/*
 * Holds typed references to the four child views of the bottom_clarity_item_layout row and to its
 * FrameLayout root. An instance comes either from inflate, which loads the layout and then calls
 * bind, or from bind on a view inflated elsewhere. bind resolves each id under the root and either
 * builds the binding or throws, so a built instance never has a null field.
 */
package com.bytedance.ep.m_video_lesson.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import com.bytedance.ep.m_video_lesson.R;

/** View binding of the bottom_clarity_item_layout layout (a ResolutionPanel row). */
public final class BottomClarityItemLayoutBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which returns it typed as FrameLayout rather than
   * View.
   */
  private final FrameLayout rootView;

  public final TextView durationText;

  public final ImageView ivBackground;

  public final ImageView ivRecommendTag;

  public final TextView subtitleText;

  private BottomClarityItemLayoutBinding(FrameLayout rootView, TextView durationText,
      ImageView ivBackground, ImageView ivRecommendTag, TextView subtitleText) {
    this.rootView = rootView;
    this.durationText = durationText;
    this.ivBackground = ivBackground;
    this.ivRecommendTag = ivRecommendTag;
    this.subtitleText = subtitleText;
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  public static BottomClarityItemLayoutBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static BottomClarityItemLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflated with attachToParent false so the call returns the layout's own root, not parent,
    // for bind to search. When attachToParent is true, parent must be non-null because addView is
    // called on it.
    View root = inflater.inflate(R.layout.bottom_clarity_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static BottomClarityItemLayoutBinding bind(View rootView) {
    int id;
    // The labeled block lets each failed lookup jump straight to the error path. id always holds
    // the last id tried, so a layout lacking ivRecommendTag reports that id even though
    // durationText and ivBackground were found.
    missingId: {
      id = R.id.durationText;
      TextView durationText = rootView.findViewById(id);
      if (durationText == null) {
        break missingId;
      }
      id = R.id.ivBackground;
      ImageView ivBackground = rootView.findViewById(id);
      if (ivBackground == null) {
        break missingId;
      }
      id = R.id.ivRecommendTag;
      ImageView ivRecommendTag = rootView.findViewById(id);
      if (ivRecommendTag == null) {
        break missingId;
      }
      id = R.id.subtitleText;
      TextView subtitleText = rootView.findViewById(id);
      if (subtitleText == null) {
        break missingId;
      }
      return new BottomClarityItemLayoutBinding((FrameLayout) rootView, durationText, ivBackground,
          ivRecommendTag, subtitleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
