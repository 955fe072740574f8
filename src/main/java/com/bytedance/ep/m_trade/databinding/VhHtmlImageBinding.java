/*
 * Binds one picture block: a LinearLayout root around a SimpleDraweeView. inflate inflates the
 * layout and hands the root to bind, which finds the image by id and throws with the id's resource
 * name when it is absent.
 */
package com.bytedance.ep.m_trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import com.facebook.drawee.view.SimpleDraweeView;
import androidx.viewbinding.ViewBinding;
import com.bytedance.ep.m_trade.R;

/** View binding of the vh_html_image layout (one picture of the intro tab's course description). */
public final class VhHtmlImageBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final SimpleDraweeView imageView;

  private VhHtmlImageBinding(LinearLayout rootView, SimpleDraweeView imageView) {
    this.rootView = rootView;
    this.imageView = imageView;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static VhHtmlImageBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static VhHtmlImageBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.trade_vh_html_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static VhHtmlImageBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.trade_html_image_view;
      // A view with this id but another type fails the assignment with ClassCastException rather
      // than the missing-view path, which only catches null.
      SimpleDraweeView imageView = rootView.findViewById(id);
      if (imageView == null) {
        break missingId;
      }

      // The root is cast after the lookup, so a root that is not a LinearLayout fails only once
      // the image was found.
      return new VhHtmlImageBinding((LinearLayout) rootView, imageView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
