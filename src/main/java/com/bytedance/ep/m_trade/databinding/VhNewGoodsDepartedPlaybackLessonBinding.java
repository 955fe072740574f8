/*
 * Binds a row made of its root alone: a LinearLayout with no child views referenced. inflate takes
 * its layout from TradeResources.LayoutIds and passes the root to bind, which only checks it and
 * casts it.
 */
package com.bytedance.ep.m_trade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.viewbinding.ViewBinding;
import com.bytedance.ep.m_trade.R;
import com.bytedance.ep.m_trade.TradeResources;

/** View binding of the lesson list's replay entry row (trade_vh_new_goods_departed_playback_lesson: its root opens the room). */
public final class VhNewGoodsDepartedPlaybackLessonBinding implements ViewBinding {
  private final LinearLayout rootView;

  private VhNewGoodsDepartedPlaybackLessonBinding(LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static VhNewGoodsDepartedPlaybackLessonBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static VhNewGoodsDepartedPlaybackLessonBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(TradeResources.LayoutIds.vh_new_goods_departed_playback_lesson, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static VhNewGoodsDepartedPlaybackLessonBinding bind(View rootView) {
    // With no lookups there is no missing-id path: a null root throws with the message rootView,
    // and a root that is not a LinearLayout throws ClassCastException at the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    return new VhNewGoodsDepartedPlaybackLessonBinding((LinearLayout) rootView);
  }
}
