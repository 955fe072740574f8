/*
 * Binds frame_image_layout, whose FrameLayout root holds a single drawee image view. The root is
 * exposed twice, as rootLayout and as containerLayout, and both point to the same view. The
 * inflate overloads lead to bind, which either returns an instance or throws naming the missing
 * ID. Each static method checks PatchProxy first and returns its result when isSupported is true.
 */
package com.bytedance.ep.m_trade.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

import com.bytedance.ep.m_trade.R;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.facebook.drawee.view.SimpleDraweeView;

public final class FrameImageBinding implements ViewBinding {
  public static ChangeQuickRedirect patchRedirect;

  private final FrameLayout rootLayout;

  /**
   * Same object as rootLayout, because bind passes the root view for both arguments.
   */
  public final FrameLayout containerLayout;

  public final SimpleDraweeView imageView;

  public FrameLayout getRootLayout() {
    return rootLayout;
  }

  @Override
  public View getRoot() {
    return getRootLayout();
  }

  public static FrameImageBinding inflate(LayoutInflater inflater) {
    PatchProxyResult proxy = PatchProxy.proxy(new Object[]{inflater}, null, patchRedirect, true, 15893);
    if (proxy.isSupported) {
      return (FrameImageBinding) proxy.result;
    }

    return inflate(inflater, null, false);
  }

  public static FrameImageBinding bind(View rootView) {
    PatchProxyResult proxy = PatchProxy.proxy(new Object[]{rootView}, null, patchRedirect, true, 15892);
    if (proxy.isSupported) {
      return (FrameImageBinding) proxy.result;
    }

    int id;
    missingId: {
      // The root itself is the container, so it needs no lookup or null check. A root that is not
      // a FrameLayout fails here with ClassCastException before any lookup.
      FrameLayout containerLayout = (FrameLayout) rootView;
      // drawee_image is the only child that can be missing, so it is the only ID the error can
      // name.
      id = R.id.drawee_image;
      SimpleDraweeView imageView = (SimpleDraweeView) rootView.findViewById(id);
      if (imageView != null) {
        return new FrameImageBinding((FrameLayout) rootView, containerLayout, imageView);
      }
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  private FrameImageBinding(FrameLayout rootLayout, FrameLayout containerLayout,
      SimpleDraweeView imageView) {
    this.rootLayout = rootLayout;
    this.containerLayout = containerLayout;
    this.imageView = imageView;
  }

  public static FrameImageBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The flag travels to the proxy as a Byte, 1 or 0, inside the argument array.
    PatchProxyResult proxy = PatchProxy.proxy(new Object[]{inflater, parent, new Byte(attachToParent ? (byte) 1 : (byte) 0)}, null, patchRedirect, true, 15894);
    if (proxy.isSupported) {
      return (FrameImageBinding) proxy.result;
    }

    // The root is inflated without attaching; it is added to parent below only when asked, and
    // parent must then be non-null.
    View root = inflater.inflate(R.layout.frame_image_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
