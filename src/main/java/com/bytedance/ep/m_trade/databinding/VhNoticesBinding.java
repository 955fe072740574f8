/*
 * Binds a LinearLayout root that holds a nested LinearLayout container. inflate uses
 * R.layout.vh_introduction_flag and passes the root to bind, which finds the container by id or
 * throws naming it.
 */
package com.bytedance.ep.m_trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.viewbinding.ViewBinding;
import com.bytedance.ep.m_trade.R;

/** View binding of the vh_introduction_flag layout (the trade introduction tab). */
public final class VhNoticesBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final LinearLayout container;

  private VhNoticesBinding(LinearLayout rootView, LinearLayout container) {
    this.rootView = rootView;
    this.container = container;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static VhNoticesBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static VhNoticesBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.vh_introduction_flag, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static VhNoticesBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.trade_notices_container;
      // findViewById also checks the root itself, so if the root carried trade_notices_container
      // the container field would be the root; otherwise it is the first matching descendant.
      LinearLayout container = rootView.findViewById(id);
      if (container == null) {
        break missingId;
      }

      return new VhNoticesBinding((LinearLayout) rootView, container);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
