/*
 * Binds the media_fragment layout: a ConstraintLayout root with an ImageView, a
 * FragmentContainerView and a title TextView. inflate(inflater) calls the three-argument inflate
 * with no parent, which inflates the layout, attaches it only on request and passes the root to
 * bind. Every static method first returns PatchProxy.proxy's result object when that result is
 * flagged supported.
 */
package com.bytedance.ep.m_trade.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;

import com.bytedance.ep.m_trade.R;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

public final class MediaFragmentBinding implements ViewBinding {
  public static ChangeQuickRedirect patchRedirect;

  private final ConstraintLayout rootView;

  public final ImageView image;

  public final FragmentContainerView fragmentContainer;

  public final TextView titleText;

  private MediaFragmentBinding(ConstraintLayout rootView, ImageView image,
      FragmentContainerView fragmentContainer, TextView titleText) {
    this.rootView = rootView;
    this.image = image;
    this.fragmentContainer = fragmentContainer;
    this.titleText = titleText;
  }

  public ConstraintLayout getRootView() {
    return rootView;
  }

  @Override
  public View getRoot() {
    return getRootView();
  }

  public static MediaFragmentBinding inflate(LayoutInflater inflater) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{inflater}, null, patchRedirect, true, 15745);
    if (result.isSupported) {
      return (MediaFragmentBinding) result.result;
    }
    return inflate(inflater, null, false);
  }

  public static MediaFragmentBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The boolean goes into the argument array as a Byte, 1 for true and 0 for false.
    PatchProxyResult result = PatchProxy.proxy(new Object[]{inflater, parent, new Byte(attachToParent ? (byte) 1 : (byte) 0)}, null, patchRedirect, true, 15746);
    if (result.isSupported) {
      return (MediaFragmentBinding) result.result;
    }
    View root = inflater.inflate(R.layout.media_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static MediaFragmentBinding bind(View rootView) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{rootView}, null, patchRedirect, true, 15747);
    if (result.isSupported) {
      return (MediaFragmentBinding) result.result;
    }
    // Set before each lookup, so a break leaves the id of the missing view for the message below.
    int id;
    missingId: {
      // image is looked up first, so if both image and title_text are absent the message names
      // image.
      id = R.id.image;
      ImageView image = rootView.findViewById(id);
      if (image == null) {
        break missingId;
      }

      id = R.id.fragment_container;
      FragmentContainerView fragmentContainer = rootView.findViewById(id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.title_text;
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      // The root is cast without a check; a root that is not a ConstraintLayout throws
      // ClassCastException here after all three lookups succeed.
      return new MediaFragmentBinding((ConstraintLayout) rootView, image, fragmentContainer, titleText);
    }
    // getResourceName maps the id to its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
