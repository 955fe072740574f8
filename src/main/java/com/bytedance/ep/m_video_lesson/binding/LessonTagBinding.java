/*
 * Binds the single tv_lesson_tag text view of the lesson_tag layout, under a ConstraintLayout
 * root. The one-argument inflate delegates to the three-argument one, which inflates detached,
 * attaches to parent only on request and then calls bind; bind throws a NullPointerException
 * naming tv_lesson_tag if that view is absent.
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

public final class LessonTagBinding implements ViewBinding {
  /**
   * Static hook for this class's PatchProxy calls; not assigned here.
   */
  public static ChangeQuickRedirect patchRedirect;

  private final ConstraintLayout rootView;

  public final TextView label;

  private LessonTagBinding(ConstraintLayout rootView, TextView label) {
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
   * With no parent, the root gets no container layout params and stays detached.
   */
  public static LessonTagBinding inflate(LayoutInflater inflater) {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{inflater}, null, patchRedirect, true, 18714);
    if (proxyResult.isSupported) {
      return (LessonTagBinding)proxyResult.result;
    }
    return inflate(inflater, null, false);
  }

  public static LessonTagBinding bind(View rootView) {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{rootView}, null, patchRedirect, true, 18715);
    if (proxyResult.isSupported) {
      return (LessonTagBinding)proxyResult.result;
    }
    // On the first missing view, break out and report its id.
    int id;
    // With only one lookup, a break here can only report tv_lesson_tag.
    missingId:
    {
      id = R.id.tv_lesson_tag;
      TextView label = rootView.findViewById(R.id.tv_lesson_tag);
      if (label == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout fails with ClassCastException.
      return new LessonTagBinding((ConstraintLayout) rootView, label);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static LessonTagBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{inflater, parent, new Byte(attachToParent ? (byte) 1 : (byte) 0)}, null, patchRedirect, true, 18716);
    if (proxyResult.isSupported) {
      return (LessonTagBinding)proxyResult.result;
    }
    // Not attaching lets inflate return the tag root for bind while parent still shapes its layout
    // params; attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.lesson_tag, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
