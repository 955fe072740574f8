/*
 * Binds a banner layout that is inflated straight into a parent, exposing its indicator, its title
 * text view and its ViewPager2. inflate attaches the layout's children to the given parent and
 * then binds the parent itself, so the parent becomes the root. bind checks the three views in a
 * fixed order and throws for the first one that is missing.
 */
package com.bytedance.ep.basebusiness.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.bytedance.ep.basebusiness.AppResources;
import com.bytedance.ep.basebusiness.uikit.mediabanner.indicator.MediaBannerIndicator;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

import java.util.Objects;

public final class MediaBannerBinding implements ViewBinding {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Holds the parent passed to inflate, or any view given to bind; unlike the other bindings, it
     * is not cast to a layout type.
     */
    private final View rootView;
    public final MediaBannerIndicator indicator;
    public final TextView tvIndicator;
    public final ViewPager2 vpMediaBanner;

    @Override
    public View getRoot() {
        return this.rootView;
    }

    public static MediaBannerBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{layoutInflater, viewGroup}, null, patchRedirect, true, 275);
        if (proxy.isSupported) {
            return (MediaBannerBinding) proxy.result;
        }
        // A parent is required because the two-argument inflate attaches the layout to it and the
        // parent is then bound as root; a null parent fails here with the message parent.
        Objects.requireNonNull(viewGroup, "parent");
        layoutInflater.inflate(AppResources.LayoutIds.mediaBanner, viewGroup);
        return bind(viewGroup);
    }

    public static MediaBannerBinding bind(View view) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{view}, null, patchRedirect, true, 276);
        if (proxy.isSupported) {
            return (MediaBannerBinding) proxy.result;
        }
        // Holds the ID of the first missing view, checked as indicator, then title, then pager;
        // the nesting returns a binding only when all three are found.
        int i;
        MediaBannerIndicator mediaBannerIndicator = (MediaBannerIndicator) view.findViewById(AppResources.Ids.bannerIndicator);
        if (mediaBannerIndicator == null) {
            i = AppResources.Ids.bannerIndicator;
        } else {
            TextView textView = (TextView) view.findViewById(AppResources.Ids.bannerTitle);
            if (textView == null) {
                i = AppResources.Ids.bannerTitle;
            } else {
                ViewPager2 viewPager2 = (ViewPager2) view.findViewById(AppResources.Ids.bannerPager);
                if (viewPager2 == null) {
                    i = AppResources.Ids.bannerPager;
                } else {
                    return new MediaBannerBinding(view, mediaBannerIndicator, textView, viewPager2);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    private MediaBannerBinding(View view, MediaBannerIndicator mediaBannerIndicator, TextView textView, ViewPager2 viewPager2) {
        this.rootView = view;
        this.indicator = mediaBannerIndicator;
        this.tvIndicator = textView;
        this.vpMediaBanner = viewPager2;
    }
}
