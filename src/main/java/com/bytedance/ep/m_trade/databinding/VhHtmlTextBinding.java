/*
 * Binds one block of text: a LinearLayout root around a TextView. inflate inflates the layout and
 * passes the root to bind, which finds the text by id and throws, naming the id's resource, when
 * it is missing.
 */
package com.bytedance.ep.m_trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import com.bytedance.ep.m_trade.R;

/** View binding of the trade_vh_html_text layout (the trade introduction tab). */
public final class VhHtmlTextBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final TextView textView;

  private VhHtmlTextBinding(LinearLayout rootView, TextView textView) {
    this.rootView = rootView;
    this.textView = textView;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so nothing is attached and the caller adds the root itself.
   */
  public static VhHtmlTextBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static VhHtmlTextBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.trade_vh_html_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static VhHtmlTextBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.trade_html_text_view;
      TextView tradeHtmlTextView = rootView.findViewById(id);
      if (tradeHtmlTextView == null) {
        break missingId;
      }

      return new VhHtmlTextBinding((LinearLayout) rootView, tradeHtmlTextView);
    }
    // getResourceName turns the int id into its resource name for the message; it throws
    // Resources.NotFoundException itself if the id is unknown.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
