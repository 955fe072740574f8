/*
 * A ViewPager whose touch interception and touch handling catch any exception thrown by the
 * superclass. The exception's stack trace is printed and the event is reported as not handled.
 * When PatchProxy reports a call as supported, its result is returned instead.
 */
package com.bytedance.ep.uikit.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

public class SSViewPager extends ViewPager {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{ev}, this, changeQuickRedirect, false, 30994);
        if (proxy.isSupported) {
            return (boolean) proxy.result;
        }
        try {
            // If the superclass throws, this returns false, so the pager does not intercept the
            // gesture and the children keep receiving it.
            return super.onInterceptTouchEvent(ev);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{ev}, this, changeQuickRedirect, false, 30995);
        if (proxy.isSupported) {
            return (boolean) proxy.result;
        }
        try {
            // If the superclass throws, this returns false, so the event counts as unconsumed.
            return super.onTouchEvent(ev);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

  public SSViewPager(Context context, AttributeSet attrs) {
    super(context, attrs);
  }
}
