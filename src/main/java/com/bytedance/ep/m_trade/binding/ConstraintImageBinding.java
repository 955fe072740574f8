/*
 * Wraps the constraint_image_layout view tree in one object that holds its icon image, two drawee
 * images and two text views, so callers don't repeat findViewById lookups. Both inflate overloads
 * lead into the three-argument one, which inflates the layout and passes the root to bind. bind
 * looks up each child in a fixed order and then either builds the instance through the private
 * constructor or throws. Each static entry point first calls PatchProxy with its own constant and,
 * when the result reports isSupported, returns that result without running its body.
 */
package com.bytedance.ep.m_trade.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.bytedance.ep.m_trade.R;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.facebook.drawee.view.SimpleDraweeView;

public final class ConstraintImageBinding implements ViewBinding {
  /**
   * Shared by every static entry point as the redirect passed to PatchProxy.proxy; each body runs
   * only when that call reports isSupported false.
   */
  public static ChangeQuickRedirect patchRedirect;

  private final ConstraintLayout rootLayout;

  public final ImageView imageView;

  public final SimpleDraweeView firstImage;

  public final SimpleDraweeView secondImage;

  public final TextView firstText;

  public final TextView secondText;

  public ConstraintLayout getRootLayout() {
    return rootLayout;
  }

  @Override
  public View getRoot() {
    return getRootLayout();
  }

  /**
   * Passes a null parent and false, so the root comes back detached and with no parent-supplied
   * layout params.
   */
  public static ConstraintImageBinding inflate(LayoutInflater inflater) {
    PatchProxyResult proxy = PatchProxy.proxy(new Object[]{inflater}, null, patchRedirect, true, 15890);
    if (proxy.isSupported) {
      return (ConstraintImageBinding) proxy.result;
    }

    return inflate(inflater, null, false);
  }

  public static ConstraintImageBinding bind(View rootView) {
    PatchProxyResult proxy = PatchProxy.proxy(new Object[]{rootView}, null, patchRedirect, true, 15891);
    if (proxy.isSupported) {
      return (ConstraintImageBinding) proxy.result;
    }

    // id is set before each lookup, so when the block breaks it holds the first ID that was not
    // found, and the error below names it. For example, if icon_image is found but
    // first_drawee_image is not, the break happens with id equal to R.id.first_drawee_image.
    int id;
    missingId: {
      id = R.id.icon_image;
      ImageView iconImage = (ImageView) rootView.findViewById(id);
      if (iconImage == null) {
        break missingId;
      }
      id = R.id.first_drawee_image;
      SimpleDraweeView firstImage = (SimpleDraweeView) rootView.findViewById(id);
      if (firstImage == null) {
        break missingId;
      }
      id = R.id.second_drawee_image;
      SimpleDraweeView secondImage = (SimpleDraweeView) rootView.findViewById(id);
      if (secondImage == null) {
        break missingId;
      }
      id = R.id.first_text;
      TextView firstText = (TextView) rootView.findViewById(id);
      if (firstText == null) {
        break missingId;
      }
      id = R.id.second_text;
      TextView secondText = (TextView) rootView.findViewById(id);
      if (secondText != null) {
        // rootView is cast to ConstraintLayout here, so a root of another type fails with
        // ClassCastException instead of the missing-view error.
        return new ConstraintImageBinding((ConstraintLayout) rootView, iconImage, firstImage, secondImage, firstText, secondText);
      }
    }
    // Runs only when a lookup returned null; getResourceName turns the int ID back into its
    // resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static ConstraintImageBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    PatchProxyResult proxy = PatchProxy.proxy(new Object[]{inflater, parent, new Byte(attachToParent ? (byte) 1 : (byte) 0)}, null, patchRedirect, true, 15889);
    if (proxy.isSupported) {
      return (ConstraintImageBinding) proxy.result;
    }

    // Inflating against parent with attachToRoot false lets parent supply layout params, while
    // attaching is left to the flag checked next.
    View root = inflater.inflate(R.layout.constraint_image_layout, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  private ConstraintImageBinding(ConstraintLayout rootLayout, ImageView imageView,
      SimpleDraweeView firstImage, SimpleDraweeView secondImage, TextView firstText,
      TextView secondText) {
    this.rootLayout = rootLayout;
    this.imageView = imageView;
    this.firstImage = firstImage;
    this.secondImage = secondImage;
    this.firstText = firstText;
    this.secondText = secondText;
  }
}
