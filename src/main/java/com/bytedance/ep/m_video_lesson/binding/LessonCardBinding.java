/*
 * Holds typed references to the tv_label text view and the view_divider view of the lesson_card
 * layout, whose root must be a ConstraintLayout. Both inflate overloads end in bind, which looks
 * the two views up by id and throws on the first one that is absent. Each public static factory
 * first offers its call to PatchProxy and returns the patch result instead whenever that result is
 * marked supported.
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

public final class LessonCardBinding implements ViewBinding {
  /**
   * Static hook handed to every PatchProxy.proxy call in this class; nothing here assigns it.
   */
  public static ChangeQuickRedirect patchRedirect;

  private final ConstraintLayout rootView;

  public final TextView textView;

  public final View divider;

  private LessonCardBinding(ConstraintLayout rootView, TextView textView, View divider) {
    this.rootView = rootView;
    this.textView = textView;
    this.divider = divider;
  }

  public ConstraintLayout getRootView() {
    return rootView;
  }

  @Override
  public View getRoot() {
    return getRootView();
  }

  /**
   * No parent is given, so the root is left detached and gets no layout params from a container.
   */
  public static LessonCardBinding inflate(LayoutInflater inflater) {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{inflater}, null, patchRedirect, true, 18721);
    if (proxyResult.isSupported) {
      return (LessonCardBinding)proxyResult.result;
    }
    return inflate(inflater, null, false);
  }

  public static LessonCardBinding bind(View rootView) {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{rootView}, null, patchRedirect, true, 18720);
    if (proxyResult.isSupported) {
      return (LessonCardBinding)proxyResult.result;
    }
    // On the first missing view, break out and report its id.
    int id;
    // id is set before each lookup, so a break reaches the throw naming the view that was absent.
    missingId:
    {
      id = R.id.tv_label;
      TextView textView = rootView.findViewById(R.id.tv_label);
      if (textView == null) {
        break missingId;
      }

      id = R.id.view_divider;
      View divider = rootView.findViewById(R.id.view_divider);
      if (divider == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a ConstraintLayout.
      return new LessonCardBinding((ConstraintLayout) rootView, textView, divider);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static LessonCardBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{inflater, parent, new Byte(attachToParent ? (byte) 1 : (byte) 0)}, null, patchRedirect, true, 18722);
    if (proxyResult.isSupported) {
      return (LessonCardBinding)proxyResult.result;
    }
    // attachToRoot stays false, so inflate returns the card root rather than parent, and bind
    // needs that root; parent still supplies layout params.
    View root = inflater.inflate(R.layout.lesson_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
