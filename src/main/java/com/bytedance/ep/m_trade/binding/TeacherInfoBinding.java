/*
 * Binds the teacher_info layout: a FrameLayout root holding a FixedVerticalScrollLayout, a
 * LinearLayout, a RecyclerView, a TeacherInfoView and two TextViews, each kept in a public final
 * field. bind looks up the six children by id in a fixed order and throws naming the first one
 * absent. The inflate methods feed the inflated root into bind, and every static method first
 * returns PatchProxy.proxy's result object when that result is flagged supported.
 */
package com.bytedance.ep.m_trade.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.bytedance.ep.m_trade.R;
import com.bytedance.ep.m_trade.detail.introduction.view.TeacherInfoView;
import com.bytedance.ep.uikit.widget.FixedVerticalScrollLayout;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

public final class TeacherInfoBinding implements ViewBinding {
  /**
   * One redirect is shared by the class's three static methods and passed to each proxy call along
   * with a per-method integer.
   */
  public static ChangeQuickRedirect patchRedirect;

  private final FrameLayout rootView;
  
  public final FixedVerticalScrollLayout scrollLayout;
  
  public final LinearLayout contentLayout;
  
  public final RecyclerView recyclerView;
  
  public final TeacherInfoView teacherInfo;

  public final TextView nameText;

  public final TextView introText;

  private TeacherInfoBinding(FrameLayout rootView, FixedVerticalScrollLayout scrollLayout,
      LinearLayout contentLayout, RecyclerView recyclerView, TeacherInfoView teacherInfo,
      TextView nameText, TextView introText) {
    this.rootView = rootView;
    this.scrollLayout = scrollLayout;
    this.contentLayout = contentLayout;
    this.recyclerView = recyclerView;
    this.teacherInfo = teacherInfo;
    this.nameText = nameText;
    this.introText = introText;
  }

  public FrameLayout getRootView() {
    return rootView;
  }

  @Override
  public View getRoot() {
    return getRootView();
  }

  public static TeacherInfoBinding inflate(LayoutInflater inflater) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{inflater}, null, patchRedirect, true, 15919);
    if (result.isSupported) {
      return (TeacherInfoBinding) result.result;
    }
    // A null parent with false means the root gets no parent layout params and is not attached.
    return inflate(inflater, null, false);
  }

  public static TeacherInfoBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{inflater, parent, new Byte(attachToParent ? (byte) 1 : (byte) 0)}, null, patchRedirect, true, 15921);
    if (result.isSupported) {
      return (TeacherInfoBinding) result.result;
    }
    // The parent, when given, only supplies layout params; attaching is done separately below, and
    // only on request.
    View root = inflater.inflate(R.layout.teacher_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static TeacherInfoBinding bind(View rootView) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{rootView}, null, patchRedirect, true, 15920);
    if (result.isSupported) {
      return (TeacherInfoBinding) result.result;
    }
    // Holds the id being searched, so a break leaves it at the first id whose view is missing.
    int id;
    missingId: {
      // Order matters for the message: with scroll_layout and content_layout found but
      // recycler_view absent, the break leaves id at R.id.recycler_view and the exception names
      // it.
      id = R.id.scroll_layout;
      FixedVerticalScrollLayout scrollLayout = rootView.findViewById(id);
      if (scrollLayout == null) {
        break missingId;
      }

      id = R.id.content_layout;
      LinearLayout contentLayout = rootView.findViewById(id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.teacher_info_view;
      TeacherInfoView teacherInfo = rootView.findViewById(id);
      if (teacherInfo == null) {
        break missingId;
      }

      id = R.id.name_text;
      TextView nameText = rootView.findViewById(id);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.intro_text;
      TextView introText = rootView.findViewById(id);
      if (introText == null) {
        break missingId;
      }

      // Casting the root to FrameLayout is unchecked and throws ClassCastException for a root of
      // another type.
      return new TeacherInfoBinding((FrameLayout) rootView, scrollLayout, contentLayout,
          recyclerView, teacherInfo, nameText, introText);
    }
    // getResourceName gives the id's full name, which is appended to the fixed message prefix.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
