/*
 * Binds the constraint_layout layout and keeps only its ConstraintLayout root. Every static
 * factory first calls PatchProxy.proxy and returns that result's object when it is flagged
 * supported. Otherwise inflate(inflater) delegates to the three-argument inflate, which inflates
 * the layout, attaches it if asked, and passes the root to bind.
 */
package com.bytedance.ep.m_trade.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.bytedance.ep.m_trade.R;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

public final class ConstraintLayoutBinding implements ViewBinding {
  public static ChangeQuickRedirect patchRedirect;

  private final ConstraintLayout rootView;

  private ConstraintLayoutBinding(ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  public ConstraintLayout getRootView() {
    return rootView;
  }

  @Override
  public View getRoot() {
    return getRootView();
  }

  public static ConstraintLayoutBinding inflate(LayoutInflater inflater) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{inflater}, null, patchRedirect, true, 15905);
    if (result.isSupported) {
      return (ConstraintLayoutBinding) result.result;
    }
    return inflate(inflater, null, false);
  }

  public static ConstraintLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{inflater, parent, new Byte(attachToParent ? (byte) 1 : (byte) 0)}, null, patchRedirect, true, 15906);
    if (result.isSupported) {
      return (ConstraintLayoutBinding) result.result;
    }
    // Passing the parent with false lets the inflater build layout params from it without
    // attaching. Attaching happens below only on request, so attachToParent true needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.constraint_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ConstraintLayoutBinding bind(View rootView) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{rootView}, null, patchRedirect, true, 15904);
    if (result.isSupported) {
      return (ConstraintLayoutBinding) result.result;
    }
    // A null input fails here with the message rootView; a root of another type fails instead with
    // ClassCastException at the cast below.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ConstraintLayoutBinding((ConstraintLayout) rootView);
  }
}
