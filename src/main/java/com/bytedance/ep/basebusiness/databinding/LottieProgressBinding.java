/*
 * Binds the lottie_progress layout to typed fields for two FrameLayouts, a LottieAnimationView,
 * and title and subtitle TextViews. inflate does not return a new root: it adds the layout's views
 * into the given parent and binds the parent itself, so rootView is the caller's ViewGroup. bind
 * finds each child by id in order and throws naming the first one absent.
 */
package com.bytedance.ep.basebusiness.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.bytedance.ep.basebusiness.R;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

public final class LottieProgressBinding implements ViewBinding {
    /**
     * Typed as View with no concrete layout class, because bind accepts whatever view holds the
     * children, including the parent passed to inflate.
     */
    private final View rootView;
    public final FrameLayout firstLayout;
    public final FrameLayout secondLayout;
    public final LottieAnimationView lottieView;
    public final TextView titleView;
    public final TextView subtitleView;

    public static ChangeQuickRedirect changeQuickRedirect;

    private LottieProgressBinding(View rootView, FrameLayout firstLayout,
                                  FrameLayout secondLayout, LottieAnimationView lottieView,
                                  TextView titleView, TextView subtitleView) {
        this.rootView = rootView;
        this.firstLayout = firstLayout;
        this.secondLayout = secondLayout;
        this.lottieView = lottieView;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    /**
     * There is no overload without a parent; the layout can only be added into an existing
     * ViewGroup.
     */
    public static LottieProgressBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{inflater, parent}, null, changeQuickRedirect, true, 220);
        if (proxy.isSupported) {
            return (LottieProgressBinding) proxy.result;
        }
        // A null parent is rejected with a NullPointerException whose message is "parent", before
        // anything is inflated.
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // Inflating with a parent and no attach flag attaches the views to parent, so bind then
        // searches parent's whole subtree.
        inflater.inflate(R.layout.lottie_progress, parent);
        return bind(parent);
    }

    public static LottieProgressBinding bind(View rootView) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{rootView}, null, changeQuickRedirect, true, 219);
        if (proxy.isSupported) {
            return (LottieProgressBinding) proxy.result;
        }
        // Breaks out with the id of the first missing view.
        int id;
        missingId:

        {
            // Order is first_layout, second_layout, lottie_view, title_view, subtitle_view; the
            // first id found missing is the one reported.
            id = R.id.first_layout;
            FrameLayout firstLayout = rootView.findViewById(id);
            if (firstLayout == null) {
                break missingId;
            }

            id = R.id.second_layout;
            FrameLayout secondLayout = rootView.findViewById(id);
            if (secondLayout == null) {
                break missingId;
            }

            id = R.id.lottie_view;
            LottieAnimationView lottieView = rootView.findViewById(id);
            if (lottieView == null) {
                break missingId;
            }

            id = R.id.title_view;
            TextView titleView = rootView.findViewById(id);
            if (titleView == null) {
                break missingId;
            }

            id = R.id.subtitle_view;
            TextView subtitleView = rootView.findViewById(id);
            if (subtitleView == null) {
                break missingId;
            }

            // rootView is stored with no cast, so any View type that contains the five children is
            // accepted.
            return new LottieProgressBinding(rootView, firstLayout, secondLayout, lottieView, titleView, subtitleView);
        }

        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
