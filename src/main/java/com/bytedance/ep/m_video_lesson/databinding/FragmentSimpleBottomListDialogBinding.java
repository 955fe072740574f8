/*
 * Binds the fragment_simple_bottom_list_dialog layout, giving typed fields for a cover view, a
 * RecyclerView and a title TextView under a FrameLayout root. inflate loads the layout through
 * VideoLessonResources.LayoutRes instead of R.layout and hands the result to bind, which can also
 * be called on a view inflated elsewhere.
 */
package com.bytedance.ep.m_video_lesson.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.bytedance.ep.m_video_lesson.VideoLessonResources;
import com.bytedance.ep.m_video_lesson.R;

/** View binding of the fragment_simple_bottom_list_dialog layout (SimpleBottomListDialog). */
public final class FragmentSimpleBottomListDialogBinding implements ViewBinding {
  private final FrameLayout rootView;

  /**
   * Typed only as View, so callers get no subclass methods without a cast.
   */
  public final View coverImage;

  public final RecyclerView recyclerView;

  public final TextView titleText;

  private FragmentSimpleBottomListDialogBinding(FrameLayout rootView, View coverImage, RecyclerView recyclerView,
      TextView titleText) {
    this.rootView = rootView;
    this.coverImage = coverImage;
    this.recyclerView = recyclerView;
    this.titleText = titleText;
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  public static FragmentSimpleBottomListDialogBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentSimpleBottomListDialogBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Attaching is done by addView after inflating, not by the inflater, so the returned root is
    // the layout itself and bind searches the right tree.
    View root = inflater.inflate(VideoLessonResources.LayoutRes.fragment_simple_bottom_list_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentSimpleBottomListDialogBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.coverImage;
      View coverImage = rootView.findViewById(id);
      if (coverImage == null) {
        break missingId;
      }
      id = R.id.recyclerView;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }
      id = R.id.titleText;
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }
      return new FragmentSimpleBottomListDialogBinding((FrameLayout) rootView, coverImage, recyclerView, titleText);
    }
    // Reached only through a break, with id set to the lookup that returned null; getResourceName
    // turns it into the full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
