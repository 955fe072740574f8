/*
 * Wraps an inflated teacher-info item so callers reach its teacher header view, divider and intro
 * text through typed fields instead of repeated findViewById calls. Callers either use inflate,
 * which builds the layout and passes it to bind, or call bind on a view that already holds this
 * layout. Bind resolves the three child views once and the constructor stores them, so the fields
 * never change for the binding's life.
 */
package com.bytedance.ep.m_trade.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import com.bytedance.ep.m_trade.R;
import com.bytedance.ep.m_trade.detail.introduction.view.TeacherInfoView;

/** View binding of the trade_item_teacher_info layout (the trade introduction tab). */
public final class ItemTeacherInfoBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final TeacherInfoView teacherInfo;

  public final View divider;

  public final TextView tvTeacherIntro;

  private ItemTeacherInfoBinding(LinearLayout rootView, TeacherInfoView teacherInfo, View divider, TextView tvTeacherIntro) {
    this.rootView = rootView;
    this.teacherInfo = teacherInfo;
    this.divider = divider;
    this.tvTeacherIntro = tvTeacherIntro;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ItemTeacherInfoBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ItemTeacherInfoBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params that suit it, while
    // attaching is left to the next step; attachToParent set to true therefore needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.trade_item_teacher_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ItemTeacherInfoBinding bind(View rootView) {
    int id;
    // Each lookup first stores its id, so a break leaves id naming the first absent view, and
    // lookups after it never run.
    missingId: {
      id = R.id.trade_teacher_info_view;
      TeacherInfoView teacherInfo = rootView.findViewById(id);
      if (teacherInfo == null) {
        break missingId;
      }

      id = R.id.trade_teacher_info_divider;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.trade_teacher_info_tv_intro;
      TextView tvTeacherIntro = rootView.findViewById(id);
      if (tvTeacherIntro == null) {
        break missingId;
      }

      // The cast expects the layout's top element to be a LinearLayout; any other root fails here
      // with a ClassCastException.
      return new ItemTeacherInfoBinding((LinearLayout) rootView, teacherInfo, divider, tvTeacherIntro);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
