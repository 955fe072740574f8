/*
 * Forwards a ViewPager's page-selected, scroll-state and scroll-offset callbacks to a
 * PublishPagerTabIndicator so the indicator follows the pager.
 */
package com.bytedance.ep.m_chooser.impl.media;

import androidx.viewpager.widget.ViewPager;

import com.bytedance.ep.m_chooser.impl.view.PublishPagerTabIndicator;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

public class PublishPagerBinder {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void bind(PublishPagerTabIndicator indicator, ViewPager pager) {
        if (PatchProxy.proxy(new Object[]{indicator, pager}, null, changeQuickRedirect, true, 6516).isSupported) {
            return;
        }

        // The listener is added, not set, so each call to bind adds another forwarder, and the
        // indicator then receives every event once per call.
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onPageSelected(int position) {
                if (PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 6515).isSupported) {
                    return;
                }
                // Positions and offsets pass through unchanged, so the indicator must use the
                // pager's page indices.
                indicator.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (PatchProxy.proxy(new Object[]{new Integer(state)}, this, changeQuickRedirect, false, 6513).isSupported) {
                    return;
                }
                indicator.onPageScrollStateChanged(state);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (PatchProxy.proxy(new Object[]{new Integer(position), new Float(positionOffset), new Integer(positionOffsetPixels)}, this, changeQuickRedirect, false, 6514).isSupported) {
                    return;
                }
                indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        });
    }
}
