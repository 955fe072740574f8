/*
 * Wraps an inflated layout whose root is a LinearLayout and exposes its one RecyclerView as a
 * field. Both inflate overloads inflate the layout and pass its root to bind, which looks the list
 * up by id and throws instead of returning a binding with a missing view.
 */
package com.bytedance.ep.m_trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.bytedance.ep.m_trade.R;

/** View binding of the vh_course_detail layout (the intro tab's course description). */
public final class VhCourseDetailBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final RecyclerView recyclerView;

  private VhCourseDetailBinding(LinearLayout rootView, RecyclerView recyclerView) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static VhCourseDetailBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static VhCourseDetailBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false and adding the root afterwards keeps root as the
    // layout's own root view for bind; a true flag with a null parent fails at addView.
    View root = inflater.inflate(R.layout.trade_vh_course_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static VhCourseDetailBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.trade_course_detail_recycler_view;
      RecyclerView tradeCourseDetailRecyclerView = rootView.findViewById(id);
      if (tradeCourseDetailRecyclerView == null) {
        break missingId;
      }

      return new VhCourseDetailBinding((LinearLayout) rootView, tradeCourseDetailRecyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
