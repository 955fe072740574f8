/*
 * Wraps a banner-section view tree and looks up each required child once, so callers use final
 * fields instead of repeated findViewById calls. Both inflate overloads lead into the
 * three-argument one, which inflates the layout and hands the root to bind. bind checks the
 * children in a fixed order, binds the included goods-info layout through its own binding class,
 * and throws on the first child it cannot find. Every static entry point first calls
 * PatchProxy.proxy and returns that result instead when it is marked supported.
 */
package com.bytedance.ep.m_home.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.bytedance.ep.m_home.HomeResource;
import com.bytedance.ep.m_home.databinding.HomeLayoutSelectionGoodsInfoBinding;
import com.bytedance.ep.m_home.selection.LabelListView;
import com.bytedance.ep.uikit.widget.EpBannerViewPager;
import com.bytedance.ep.uikit.widget.RoundChildFrameLayout;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.ss.android.videoshop.mediaview.SimpleMediaView;

/**
 * Binds the banner section. It holds a nested HomeLayoutSelectionGoodsInfoBinding for the included goods info
 * layout. The content field is the root ConstraintLayout itself.
 */
public final class BannerSectionBinding implements ViewBinding {
    /**
     * Static hook passed to every PatchProxy.proxy call in this class and shared by all instances;
     * nothing in this class assigns it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Exposed through getRootLayout with its concrete type and through getRoot as a plain View.
     */
    @NonNull
    private final ConstraintLayout root;
    @NonNull
    public final EpBannerViewPager bannerPager;
    /**
     * A binding object, not a View; the included layout's children are reached through its own
     * fields.
     */
    @NonNull
    public final HomeLayoutSelectionGoodsInfoBinding priceImageBinding;
    @NonNull
    public final LabelListView labelList;
    @NonNull
    public final RoundChildFrameLayout frame;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final ConstraintLayout content;
    @NonNull
    public final TextView title;
    @NonNull
    public final TextView subtitle;
    @NonNull
    public final SimpleMediaView videoView;

    @NonNull
    public ConstraintLayout getRootLayout() {
        return root;
    }

    /**
     * Meets the ViewBinding contract by delegating to getRootLayout, so both methods return the
     * same object.
     */
    @Override
    @NonNull
    public View getRoot() {
        return getRootLayout();
    }

    /**
     * Inflates without a parent, so the root gets no layout params from a container and is not
     * attached; the caller must add it somewhere.
     */
    @NonNull
    public static BannerSectionBinding inflate(@NonNull LayoutInflater inflater) {
        // When PatchProxy marks its result as supported, that object is returned and the normal
        // inflate path is skipped.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{inflater}, null, changeQuickRedirect, true, 12257);
        if (proxyResult.isSupported) {
            return (BannerSectionBinding) proxyResult.result;
        }
        return inflate(inflater, null, false);
    }

    @NonNull
    public static BannerSectionBinding bind(@NonNull View rootView) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{rootView}, null, changeQuickRedirect, true, 12255);
        if (proxyResult.isSupported) {
            return (BannerSectionBinding) proxyResult.result;
        }

        // id is set before each lookup, so when a lookup returns null and control breaks out of
        // the labeled block, id still holds the resource id of the missing view.
        int id;
        missingId:
        {
            // Lookups run in a fixed order and stop at the first null, so when several views are
            // missing only the earliest one in this sequence is reported.
            id = HomeResource.HomeIds.bannerPager;
            EpBannerViewPager bannerPager = rootView.findViewById(id);
            if (bannerPager == null) {
                break missingId;
            }
            id = HomeResource.HomeIds.priceImageInclude;
            View priceImageBinding = rootView.findViewById(id);
            if (priceImageBinding == null) {
                break missingId;
            }
            // The include is bound by HomeLayoutSelectionGoodsInfoBinding.bind. Any missing child inside it
            // throws from that method, before labelList is checked.
            HomeLayoutSelectionGoodsInfoBinding viewPriceImageBinding = HomeLayoutSelectionGoodsInfoBinding.bind(priceImageBinding);
            id = HomeResource.HomeIds.labelList;
            LabelListView labelList = rootView.findViewById(id);
            if (labelList == null) {
                break missingId;
            }
            id = HomeResource.HomeIds.bannerFrame;
            RoundChildFrameLayout frame = rootView.findViewById(id);
            if (frame == null) {
                break missingId;
            }
            id = HomeResource.HomeIds.bannerRecyclerView;
            RecyclerView bannerRecyclerView = rootView.findViewById(id);
            if (bannerRecyclerView == null) {
                break missingId;
            }
            // This is a cast, not a lookup, so it never breaks out of the block; a root that is
            // not a ConstraintLayout throws ClassCastException here, after the first five lookups
            // have already passed.
            ConstraintLayout content = (ConstraintLayout) rootView;
            id = HomeResource.HomeIds.bannerTitle;
            TextView title = rootView.findViewById(id);
            if (title == null) {
                break missingId;
            }
            id = HomeResource.HomeIds.bannerSubtitle;
            TextView subtitle = rootView.findViewById(id);
            if (subtitle == null) {
                break missingId;
            }
            id = HomeResource.HomeIds.videoView;
            SimpleMediaView videoView = rootView.findViewById(id);
            if (videoView == null) {
                break missingId;
            }

            // rootView is passed twice, as root and as content, so both fields refer to one
            // object.
            return new BannerSectionBinding((ConstraintLayout) rootView, bannerPager,
                    viewPriceImageBinding,
                    labelList, frame, bannerRecyclerView, content, title, subtitle, videoView);
        }
        // Reached only through a break. For example, if videoView is absent while every other
        // child exists, id equals HomeIds.videoView and the message ends with that id's resource
        // name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * Inflates with attachToRoot false and attaches separately, so bind always receives the
     * inflated root and not the parent.
     */
    @NonNull
    public static BannerSectionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                               boolean attachToParent) {
        // The boolean is packed into the PatchProxy argument array as a Byte holding 1 or 0.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{inflater, parent, new Byte(attachToParent ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 12256);
        if (proxyResult.isSupported) {return (BannerSectionBinding) proxyResult.result;}
        // Passing parent lets the inflater build layout params for the root from it, even though
        // the root is not attached yet.
        View root = inflater.inflate(HomeResource.HomeCellViewTypes.bannerSection, parent, false);
        // When attachToParent is true, parent must be non-null, or addView throws
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Private, so instances come only from bind, which has already checked every argument for
     * null.
     */
    private BannerSectionBinding(@NonNull ConstraintLayout root,
                                 @NonNull EpBannerViewPager bannerPager,
                                 @NonNull HomeLayoutSelectionGoodsInfoBinding priceImageBinding,
                                 @NonNull LabelListView labelList,
                                 @NonNull RoundChildFrameLayout frame,
                                 @NonNull RecyclerView recyclerView,
                                 @NonNull ConstraintLayout content,
                                 @NonNull TextView title,
                                 @NonNull TextView subtitle,
                                 @NonNull SimpleMediaView videoView) {
        this.root = root;
        this.bannerPager = bannerPager;
        this.priceImageBinding = priceImageBinding;
        this.labelList = labelList;
        this.frame = frame;
        this.recyclerView = recyclerView;
        this.content = content;
        this.title = title;
        this.subtitle = subtitle;
        this.videoView = videoView;
    }
}
