/*
 * Binds the tv_label text view of the lesson_title_2 layout as label, under a ConstraintLayout
 * root. Its inflate overloads funnel into bind after an optional manual attach, and bind throws a
 * NullPointerException naming tv_label if that view is absent.
 */
package com.bytedance.ep.m_video_lesson.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.bytedance.ep.m_video_lesson.R;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

public final class LessonTitleBinding2 implements ViewBinding {
  /**
   * Static hook shared by this class's PatchProxy calls; never assigned here.
   */
  public static ChangeQuickRedirect patchRedirect;

  private final ConstraintLayout rootView;

  public final TextView label;

  private LessonTitleBinding2(ConstraintLayout rootView, TextView label) {
    this.rootView = rootView;
    this.label = label;
  }

  public ConstraintLayout getRootView() {
    return rootView;
  }

  @Override
  public View getRoot() {
    return getRootView();
  }

  /**
   * Equivalent to inflate(inflater, null, false), giving a detached root without container layout
   * params.
   */
  public static LessonTitleBinding2 inflate(LayoutInflater inflater) {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{inflater}, null, patchRedirect, true, 18710);
    if (proxyResult.isSupported) {
      return (LessonTitleBinding2)proxyResult.result;
    }
    return inflate(inflater, null, false);
  }

  public static LessonTitleBinding2 bind(View rootView) {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{rootView}, null, patchRedirect, true, 18708);
    if (proxyResult.isSupported) {
      return (LessonTitleBinding2)proxyResult.result;
    }
    // On the first missing view, break out and report its id.
    int id;
    // Only tv_label is required, so it is the only id a break here can report.
    missingId:
    {
      id = R.id.tv_label;
      TextView label = rootView.findViewById(R.id.tv_label);
      if (label == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the bound view is not a ConstraintLayout.
      return new LessonTitleBinding2((ConstraintLayout) rootView, label);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static LessonTitleBinding2 inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{inflater, parent, new Byte(attachToParent ? (byte) 1 : (byte) 0)}, null, patchRedirect, true, 18709);
    if (proxyResult.isSupported) {
      return (LessonTitleBinding2)proxyResult.result;
    }
    // attachToRoot is false, so inflate returns the title root, which bind needs, rather than
    // parent.
    View root = inflater.inflate(R.layout.lesson_title_2, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, where a null parent makes addView throw.
      parent.addView(root);
    }
    return bind(root);
  }
}
