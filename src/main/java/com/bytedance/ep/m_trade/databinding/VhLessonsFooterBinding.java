/*
 * Binds the lesson list's end row: a LinearLayout root holding one TextView. The layout id comes
 * from TradeResources.LayoutIds while the child id comes from R.id; bind finds the text or throws
 * naming the missing id.
 */
package com.bytedance.ep.m_trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import com.bytedance.ep.m_trade.R;
import com.bytedance.ep.m_trade.TradeResources;

/** View binding of the lesson list's end row (trade_lesson_footer: its text). */
public final class VhLessonsFooterBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final TextView textView;

  private VhLessonsFooterBinding(LinearLayout rootView, TextView textView) {
    this.rootView = rootView;
    this.textView = textView;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static VhLessonsFooterBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static VhLessonsFooterBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // Any layout referenced by TradeResources.LayoutIds.lessonFooter works here as long as its
    // root is a LinearLayout containing a TextView with id text_view.
    View root = inflater.inflate(TradeResources.LayoutIds.lessonFooter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static VhLessonsFooterBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.text_view;
      // The generic id text_view is matched against the whole subtree, so the first view found
      // with it wins.
      TextView textView = rootView.findViewById(id);
      if (textView == null) {
        break missingId;
      }
      return new VhLessonsFooterBinding((LinearLayout) rootView, textView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
