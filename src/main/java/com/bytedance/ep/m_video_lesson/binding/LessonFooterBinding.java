/*
 * Binds the lesson_footer layout's tv_primary and tv_secondary text views as titleView and
 * subtitleView, plus an optional tvNavigatePanelEntrance. inflate attaches the layout into a
 * required parent and binds from that parent, and bind throws on the first required view that is
 * absent.
 */
package com.bytedance.ep.m_video_lesson.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.bytedance.ep.m_video_lesson.R;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

import java.util.Objects;

public final class LessonFooterBinding implements ViewBinding {
  /**
   * Static hook for this class's PatchProxy calls; not assigned here.
   */
  public static ChangeQuickRedirect patchRedirect;

  private final View rootView;

  public final TextView titleView;

  public final TextView subtitleView;

  /** The navigation panel's entrance; FullScreenLessonOperatorHeader's layout holds it, lesson_footer does not (null there). */
  public final TextView tvNavigatePanelEntrance;

  private LessonFooterBinding(View rootView, TextView titleView, TextView subtitleView, TextView tvNavigatePanelEntrance) {
    this.rootView = rootView;
    this.titleView = titleView;
    this.subtitleView = subtitleView;
    this.tvNavigatePanelEntrance = tvNavigatePanelEntrance;
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  public static LessonFooterBinding bind(View rootView) {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{rootView}, null, patchRedirect, true, 18728);
    if (proxyResult.isSupported) {
      return (LessonFooterBinding)proxyResult.result;
    }
    // On the first missing view, break out and report its id.
    int id;
    // id holds the id being looked up, so the throw below can name whichever required view was
    // missing.
    missingId:
    {
      id = R.id.tv_primary;
      TextView titleView = rootView.findViewById(R.id.tv_primary);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.tv_secondary;
      TextView subtitleView = rootView.findViewById(R.id.tv_secondary);
      if (subtitleView == null) {
        break missingId;
      }

      // tvNavigatePanelEntrance is not checked, so it is null whenever the subtree lacks that id,
      // and bind still succeeds.
      return new LessonFooterBinding(rootView, titleView, subtitleView, rootView.findViewById(R.id.tvNavigatePanelEntrance));
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static LessonFooterBinding inflate(LayoutInflater inflater, ViewGroup parent) {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{inflater, parent}, null, patchRedirect, true, 18729);
    if (proxyResult.isSupported) {
      return (LessonFooterBinding)proxyResult.result;
    }
    // Rejects a null parent with a NullPointerException whose message is "parent".
    Objects.requireNonNull(parent, "parent");
    inflater.inflate(R.layout.lesson_footer, parent);
    // parent is both the search root and the getRoot result; views already in it with tv_primary
    // or tv_secondary ids could be matched instead.
    return bind(parent);
  }
}
