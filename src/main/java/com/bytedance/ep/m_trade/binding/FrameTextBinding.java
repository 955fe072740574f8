/*
 * Binds frame_text_layout, a FrameLayout root with one text view found under frame_text. The
 * one-argument inflate passes a null parent and false to the three-argument form. That form
 * inflates the layout, optionally adds it to parent, and calls bind, which returns an instance or
 * throws naming the missing ID. Each static method returns PatchProxy's result when isSupported is
 * true.
 */
package com.bytedance.ep.m_trade.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.bytedance.ep.m_trade.R;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

public final class FrameTextBinding implements ViewBinding {
  public static ChangeQuickRedirect patchRedirect;

  private final FrameLayout rootLayout;

  /**
   * Found under R.id.frame_text; it is never null once the constructor runs, because bind throws
   * first.
   */
  public final TextView textView;

  public FrameLayout getRootLayout() {
    return rootLayout;
  }

  @Override
  public View getRoot() {
    return getRootLayout();
  }

  public static FrameTextBinding inflate(LayoutInflater inflater) {
    PatchProxyResult proxy = PatchProxy.proxy(new Object[]{inflater}, null, patchRedirect, true, 15898);
    if (proxy.isSupported) {
      return (FrameTextBinding) proxy.result;
    }

    return inflate(inflater, null, false);
  }

  public static FrameTextBinding bind(View rootView) {
    PatchProxyResult proxy = PatchProxy.proxy(new Object[]{rootView}, null, patchRedirect, true, 15900);
    if (proxy.isSupported) {
      return (FrameTextBinding) proxy.result;
    }

    int id;
    // With a single lookup, id is always R.id.frame_text if the block is left, so the error can
    // name nothing else.
    missingId: {
      id = R.id.frame_text;
      TextView frameText = (TextView) rootView.findViewById(id);
      if (frameText != null) {
        // A root that is not a FrameLayout makes this cast throw ClassCastException.
        return new FrameTextBinding((FrameLayout) rootView, frameText);
      }
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  private FrameTextBinding(FrameLayout rootLayout, TextView textView) {
    this.rootLayout = rootLayout;
    this.textView = textView;
  }

  public static FrameTextBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // attachToParent is boxed as a Byte, 1 for true and 0 for false, to fit the Object array.
    PatchProxyResult proxy = PatchProxy.proxy(new Object[]{inflater, parent, new Byte(attachToParent ? (byte) 1 : (byte) 0)}, null, patchRedirect, true, 15899);
    if (proxy.isSupported) {
      return (FrameTextBinding) proxy.result;
    }

    // parent gives layout params during inflation, and attaching waits for the flag below; when
    // that flag is true, parent must be non-null.
    View root = inflater.inflate(R.layout.frame_text_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
