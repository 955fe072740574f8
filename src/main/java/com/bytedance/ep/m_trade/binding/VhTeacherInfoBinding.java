/*
 * Binds the teacher-info section, which holds a scroll container and the RecyclerView that lists
 * teachers. Inflate creates the view tree and delegates to bind, which finds both children by id
 * and stores them in final fields. Code that fills the list reaches it through teacherList once
 * binding has succeeded.
 */
package com.bytedance.ep.m_trade.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.bytedance.ep.m_trade.R;
import com.bytedance.ep.uikit.widget.FixedVerticalScrollLayout;

/** View binding of the trade_vh_teacher_info layout (the trade introduction tab). */
public final class VhTeacherInfoBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final FixedVerticalScrollLayout scrollContainer;

  public final RecyclerView teacherList;

  private VhTeacherInfoBinding(LinearLayout rootView, FixedVerticalScrollLayout scrollContainer, RecyclerView teacherList) {
    this.rootView = rootView;
    this.scrollContainer = scrollContainer;
    this.teacherList = teacherList;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static VhTeacherInfoBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static VhTeacherInfoBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the generated layout params here; adding to it happens separately and
    // only when asked.
    View root = inflater.inflate(R.layout.trade_vh_teacher_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static VhTeacherInfoBinding bind(View rootView) {
    int id;
    // Lookups run in a fixed order, scroll container first: if both views were absent, the error
    // would name the scroll container's id, because the break happens before the list is searched.
    missingId: {
      id = R.id.trade_teacher_info_scroll_container;
      FixedVerticalScrollLayout scrollContainer = rootView.findViewById(id);
      if (scrollContainer == null) {
        break missingId;
      }

      id = R.id.trade_teacher_info_list;
      RecyclerView teacherList = rootView.findViewById(id);
      if (teacherList == null) {
        break missingId;
      }

      // The root cast assumes a LinearLayout at the top of the layout.
      return new VhTeacherInfoBinding((LinearLayout) rootView, scrollContainer, teacherList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
