/*
 * Binds the vh_simple_bottom_list_dialog_item layout, a FrameLayout holding one TextView. inflate
 * loads it through VideoLessonResources.LayoutRes and calls bind, which finds the textView id and
 * throws a NullPointerException naming it if the view is absent.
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

/** View binding of the vh_simple_bottom_list_dialog_item layout (a SimpleBottomListDialog row). */
public final class VhSimpleBottomListDialogItemBinding implements ViewBinding {
  private final FrameLayout rootView;

  public final TextView textView;

  private VhSimpleBottomListDialogItemBinding(FrameLayout rootView, TextView textView) {
    this.rootView = rootView;
    this.textView = textView;
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  public static VhSimpleBottomListDialogItemBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static VhSimpleBottomListDialogItemBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(VideoLessonResources.LayoutRes.vh_simple_bottom_list_dialog_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * With a single lookup the labeled block has one exit: either textView is found and the binding
   * is built, or control falls through to the error with id set to R.id.textView.
   */
  public static VhSimpleBottomListDialogItemBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.textView;
      TextView textView = rootView.findViewById(id);
      if (textView == null) {
        break missingId;
      }
      // Root cast to FrameLayout to match getRoot's return type.
      return new VhSimpleBottomListDialogItemBinding((FrameLayout) rootView, textView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
