/*
 * Binds the notices layout, whose root is a LinearLayout. bind does no child lookup: it casts the
 * root and stores that same object both as the root and as noticeList, so both fields refer to one
 * view. Static methods first return PatchProxy.proxy's result object when it is flagged supported.
 */
package com.bytedance.ep.m_trade.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

import com.bytedance.ep.m_trade.R;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

public final class NoticesBinding implements ViewBinding {
  public static ChangeQuickRedirect patchRedirect;

  private final LinearLayout rootView;

  public final LinearLayout noticeList;

  private NoticesBinding(LinearLayout rootView, LinearLayout noticeList) {
    this.rootView = rootView;
    this.noticeList = noticeList;
  }

  public LinearLayout getRootView() {
    return rootView;
  }

  @Override
  public View getRoot() {
    return getRootView();
  }

  public static NoticesBinding inflate(LayoutInflater inflater) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{inflater}, null, patchRedirect, true, 15917);
    if (result.isSupported) {
      return (NoticesBinding) result.result;
    }
    // Passes a null parent and false, so the root gets no layout params from a parent and stays
    // detached.
    return inflate(inflater, null, false);
  }

  public static NoticesBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{inflater, parent, new Byte(attachToParent ? (byte) 1 : (byte) 0)}, null, patchRedirect, true, 15918);
    if (result.isSupported) {
      return (NoticesBinding) result.result;
    }
    // The parent only supplies layout params here; attachToParent true then adds the view and
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.notices, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static NoticesBinding bind(View rootView) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{rootView}, null, patchRedirect, true, 15916);
    if (result.isSupported) {
      return (NoticesBinding) result.result;
    }
    // A null input fails here with the message rootView; a root that is not a LinearLayout fails
    // at the cast on the next statement with ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    LinearLayout noticeList = (LinearLayout) rootView;

    return new NoticesBinding((LinearLayout) rootView, noticeList);
  }
}
