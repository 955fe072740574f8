/*
 * Binds the banner_video_control layout, whose root is a ConstraintLayout, to typed fields for its
 * cover image, play icon and progress bar. Both inflate overloads create the view tree and hand it
 * to bind. bind looks up each child by id and either builds the binding or throws a
 * NullPointerException naming the first id it cannot find.
 */
package com.bytedance.ep.basebusiness.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.bytedance.ep.basebusiness.R;
import com.bytedance.ep.basebusiness.uikit.mediabanner.video.layer.progress.BannerVideoProgressBar;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

public final class BannerVideoControlBinding implements ViewBinding {
    private final ConstraintLayout rootView;
    /**
     * Holds the same object as rootView, because bind casts the root itself instead of looking up
     * a child.
     */
    public final ConstraintLayout container;
    public final ImageView coverImage;
    public final ImageView playIcon;
    public final BannerVideoProgressBar progressBar;

    public static ChangeQuickRedirect changeQuickRedirect;

    private BannerVideoControlBinding(ConstraintLayout rootView, ConstraintLayout container,
                                      ImageView coverImage, ImageView playIcon,
                                      BannerVideoProgressBar progressBar) {
        this.rootView = rootView;
        this.container = container;
        this.coverImage = coverImage;
        this.playIcon = playIcon;
        this.progressBar = progressBar;
    }

    public ConstraintLayout getRootView() {
        return rootView;
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent and no attachment, so the returned root has no parent until the
     * caller adds it.
     */
    public static BannerVideoControlBinding inflate(LayoutInflater inflater) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{inflater}, null, changeQuickRedirect, true, 223);
        if (proxy.isSupported) {
            return (BannerVideoControlBinding) proxy.result;
        }
        return inflate(inflater, null, false);
    }

    public static BannerVideoControlBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{inflater, parent, new Byte(attachToParent ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 221);
        if (proxy.isSupported) {
            return (BannerVideoControlBinding) proxy.result;
        }
        // Passes false so inflate uses parent only for layout params; the addView below does the
        // attaching, and it needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.banner_video_control, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static BannerVideoControlBinding bind(View rootView) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{rootView}, null, changeQuickRedirect, true, 222);
        if (proxy.isSupported) {
            return (BannerVideoControlBinding) proxy.result;
        }
        // Breaks out with the id of the first missing view.
        int id;
        missingId:

        {
            // The root itself serves as the container, so a root that is not a ConstraintLayout
            // fails here with ClassCastException before any id lookup.
            ConstraintLayout container = (ConstraintLayout) rootView;

            // Ids are checked as cover_image, then play_icon, then progress_bar; if cover_image
            // and play_icon are both missing, the error names cover_image.
            id = R.id.cover_image;
            ImageView coverImage = rootView.findViewById(id);
            if (coverImage == null) {
                break missingId;
            }

            id = R.id.play_icon;
            ImageView playIcon = rootView.findViewById(id);
            if (playIcon == null) {
                break missingId;
            }

            id = R.id.progress_bar;
            BannerVideoProgressBar progressBar = rootView.findViewById(id);
            if (progressBar == null) {
                break missingId;
            }

            return new BannerVideoControlBinding((ConstraintLayout) rootView, container, coverImage,
                    playIcon, progressBar);
        }

        // Turns the failing int id into its resource name, so the message names the layout child
        // instead of a raw number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
