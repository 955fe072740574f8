/*
 * Binds the teacher introduction section, a LinearLayout root holding a divider, a TeacherInfoView
 * and a title TextView. The inflate overloads inflate TradeResources.LayoutIds.teacherSection and
 * call bind, which resolves the three children in order and builds the binding only if all are
 * present. When PatchProxy.proxy returns a supported result, every static method hands that result
 * back instead.
 */
package com.bytedance.ep.m_trade.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.bytedance.ep.m_trade.TradeResources;
import com.bytedance.ep.m_trade.detail.introduction.view.TeacherInfoView;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

/**
 * 老师介绍ViewBinding
 */
public final class TeacherSectionBinding implements ViewBinding {

  /**
   * Static, publicly writable hook passed into each PatchProxy.proxy call of this class.
   */
  public static ChangeQuickRedirect patchRedirect;
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final TeacherInfoView teacherInfo;

  @NonNull
  public final TextView titleText;

  private TeacherSectionBinding(@NonNull LinearLayout rootView, @NonNull View divider,
      @NonNull TeacherInfoView teacherInfo, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.divider = divider;
    this.teacherInfo = teacherInfo;
    this.titleText = titleText;
  }

  @NonNull
  public LinearLayout getRootView() {
    return rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return getRootView();
  }

  @NonNull
  public static TeacherSectionBinding inflate(@NonNull LayoutInflater inflater) {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{inflater}, null, patchRedirect, true, 15815);
    if (proxyResult.isSupported) {
      return (TeacherSectionBinding) proxyResult.result;
    }
    // No parent is given, so the root is neither attached nor sized by a parent's layout
    // parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TeacherSectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{inflater, parent, new Byte((byte) (attachToParent ? 1 : 0))}, null, patchRedirect, true, 15814);
    if (proxyResult.isSupported) {
      return (TeacherSectionBinding) proxyResult.result;
    }
    // Inflated without attaching so the parent only supplies layout parameters. Attaching happens
    // in the addView step, which needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(TradeResources.LayoutIds.teacherSection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TeacherSectionBinding bind(@NonNull View rootView) {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{rootView}, null, patchRedirect, true, 15813);
    if (proxyResult.isSupported) {
      return (TeacherSectionBinding) proxyResult.result;
    }
    int id;
    // The lookups run divider, teacherInfo, then the title. The first one missing ends the block
    // with id left at that view's id.
    missingId:
    {
      id = TradeResources.Ids.divider;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      id = TradeResources.Ids.teacherInfo;
      TeacherInfoView teacherInfo = rootView.findViewById(id);
      if (teacherInfo == null) {
        break missingId;
      }

      // The title field is filled from the view with id teacherTitleText, not from Ids.titleText.
      id = TradeResources.Ids.teacherTitleText;
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      // This cast throws ClassCastException when the bound view is not a LinearLayout.
      return new TeacherSectionBinding((LinearLayout) rootView, divider, teacherInfo, titleText);
    }
    // The failing id is turned into its resource name for the message. For example, a layout with
    // a divider but no teacherInfo reports teacherInfo's name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
