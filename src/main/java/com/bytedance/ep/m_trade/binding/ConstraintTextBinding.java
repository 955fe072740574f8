/*
 * Holds the ConstraintLayout root of constraint_text_layout together with its single content_text
 * view. The one-argument inflate delegates to the three-argument one, which inflates the layout,
 * optionally attaches it and calls bind. bind either constructs the instance or throws a
 * NullPointerException naming the missing ID. Each static method returns PatchProxy's result
 * instead of running its body when the proxy reports isSupported.
 */
package com.bytedance.ep.m_trade.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.bytedance.ep.m_trade.R;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

public final class ConstraintTextBinding implements ViewBinding {
  /**
   * Redirect handed to every PatchProxy.proxy call in this class.
   */
  public static ChangeQuickRedirect patchRedirect;

  private final ConstraintLayout rootLayout;

  public final TextView textView;

  public ConstraintLayout getRootLayout() {
    return rootLayout;
  }

  @Override
  public View getRoot() {
    return getRootLayout();
  }

  public static ConstraintTextBinding inflate(LayoutInflater inflater) {
    PatchProxyResult proxy = PatchProxy.proxy(new Object[]{inflater}, null, patchRedirect, true, 15903);
    if (proxy.isSupported) {
      return (ConstraintTextBinding) proxy.result;
    }

    return inflate(inflater, null, false);
  }

  public static ConstraintTextBinding bind(View rootView) {
    PatchProxyResult proxy = PatchProxy.proxy(new Object[]{rootView}, null, patchRedirect, true, 15901);
    if (proxy.isSupported) {
      return (ConstraintTextBinding) proxy.result;
    }

    // There is only one lookup, so the thrown message can only name content_text.
    int id;
    missingId: {
      id = R.id.content_text;
      TextView contentText = (TextView) rootView.findViewById(id);
      if (contentText != null) {
        // The cast throws ClassCastException if rootView is not a ConstraintLayout.
        return new ConstraintTextBinding((ConstraintLayout) rootView, contentText);
      }
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  private ConstraintTextBinding(ConstraintLayout rootLayout, TextView textView) {
    this.rootLayout = rootLayout;
    this.textView = textView;
  }

  public static ConstraintTextBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The boolean is boxed as a Byte, 1 for true and 0 for false, because proxy takes its
    // arguments as an Object array.
    PatchProxyResult proxy = PatchProxy.proxy(new Object[]{inflater, parent, new Byte(attachToParent ? (byte) 1 : (byte) 0)}, null, patchRedirect, true, 15902);
    if (proxy.isSupported) {
      return (ConstraintTextBinding) proxy.result;
    }

    // parent supplies layout params only. The root is added to it below only on request, and
    // parent must then be non-null.
    View root = inflater.inflate(R.layout.constraint_text_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
