/*
 * Binds a header whose root is itself the TextView, so the binding holds only that view. inflate
 * builds it from the layout and passes it to bind, which VhExcellentPaperBinding also calls on the
 * header it finds.
 */
package com.bytedance.ep.m_trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import com.bytedance.ep.m_trade.R;

/** View binding of the vh_excellent_paper_header layout (the excellent papers' header row). */
public final class VhExcellentPaperHeaderBinding implements ViewBinding {
  private final TextView rootView;

  private VhExcellentPaperHeaderBinding(TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  public TextView getRoot() {
    return rootView;
  }

  public static VhExcellentPaperHeaderBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.trade_vh_excellent_paper_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static VhExcellentPaperHeaderBinding bind(View rootView) {
    // With no child lookups, bind checks only for null here and for the TextView type at the cast,
    // which throws ClassCastException for any other view.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    return new VhExcellentPaperHeaderBinding((TextView) rootView);
  }
}
