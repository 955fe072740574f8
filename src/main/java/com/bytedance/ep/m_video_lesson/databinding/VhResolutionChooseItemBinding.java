/*
 * Binds the vh_resolution_choose_item layout, a LinearLayout root holding a title and a subtitle
 * TextView. bind resolves the ids subtitle_text and title_text, which use underscores while the
 * fields use camel case, and inflate delegates to it after loading the layout.
 */
package com.bytedance.ep.m_video_lesson.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import com.bytedance.ep.m_video_lesson.R;

/** View binding of the vh_resolution_choose_item layout (a row of the download panel's resolution list). */
public final class VhResolutionChooseItemBinding implements ViewBinding {
  /**
   * Exposed by getRoot as LinearLayout, which relies on the cast in bind.
   */
  private final LinearLayout rootView;

  public final TextView subtitleText;

  public final TextView titleText;

  private VhResolutionChooseItemBinding(LinearLayout rootView, TextView subtitleText,
      TextView titleText) {
    this.rootView = rootView;
    this.subtitleText = subtitleText;
    this.titleText = titleText;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static VhResolutionChooseItemBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static VhResolutionChooseItemBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.vh_resolution_choose_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static VhResolutionChooseItemBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.subtitle_text;
      TextView subtitleText = rootView.findViewById(id);
      if (subtitleText == null) {
        break missingId;
      }
      id = R.id.title_text;
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }
      // The cast assumes the layout's root is a LinearLayout; any other root type throws
      // ClassCastException here, after both views were already found.
      return new VhResolutionChooseItemBinding((LinearLayout) rootView, subtitleText, titleText);
    }
    // id still holds the id that failed, subtitle_text or title_text, so the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
