/*
 * Wraps one inflated works-preview card: inflate builds the layout and passes its root to bind,
 * which finds the cover, video icon, text, avatar and name views by id and keeps them in public
 * fields beside the LinearLayout root. A missing view stops binding with an exception that names
 * its id, so no binding is ever made with only some of its views.
 */
package com.bytedance.ep.m_works.layout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import com.bytedance.ep.m_works.R;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Holds the views of works_vh_works_preview: a works card's cover, video mark, text and author.
 */
public final class WorksVhWorksPreviewBinding implements ViewBinding {
    /**
     * Returned by getRoot; bind casts the given view to LinearLayout, so the layout's root must be
     * one.
     */
    private final LinearLayout rootView;
    public final SimpleDraweeView sdvCover;
    public final ImageView ivVideoIcon;
    public final TextView tvText;
    public final SimpleDraweeView sdvAvatar;
    public final TextView tvName;

    private WorksVhWorksPreviewBinding(LinearLayout rootView, SimpleDraweeView sdvCover, ImageView ivVideoIcon, TextView tvText, SimpleDraweeView sdvAvatar, TextView tvName) {
        this.rootView = rootView;
        this.sdvCover = sdvCover;
        this.ivVideoIcon = ivVideoIcon;
        this.tvText = tvText;
        this.sdvAvatar = sdvAvatar;
        this.tvName = tvName;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static WorksVhWorksPreviewBinding inflate(LayoutInflater inflater) {
        // With no parent the root is inflated unattached and gets no layout params from a parent.
        return inflate(inflater, null, false);
    }

    public static WorksVhWorksPreviewBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The inflater is never asked to attach, so the view is added here only when
        // attachToParent is true; when a parent is given, the inflater still builds the root's
        // layout params from it.
        View root = inflater.inflate(R.layout.works_vh_works_preview, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Views are checked in order, and the first missing one throws a NullPointerException with its
     * resource name, so the views after it are not looked up.
     */
    public static WorksVhWorksPreviewBinding bind(View rootView) {
        SimpleDraweeView sdvCover = rootView.findViewById(R.id.works_preview_cover);
        if (sdvCover == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.works_preview_cover));
        }
        ImageView ivVideoIcon = rootView.findViewById(R.id.works_preview_video_icon);
        if (ivVideoIcon == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.works_preview_video_icon));
        }
        TextView tvText = rootView.findViewById(R.id.works_preview_text);
        if (tvText == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.works_preview_text));
        }
        SimpleDraweeView sdvAvatar = rootView.findViewById(R.id.works_preview_avatar);
        if (sdvAvatar == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.works_preview_avatar));
        }
        TextView tvName = rootView.findViewById(R.id.works_preview_name);
        if (tvName == null) {
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.works_preview_name));
        }
        return new WorksVhWorksPreviewBinding((LinearLayout) rootView, sdvCover, ivVideoIcon, tvText, sdvAvatar, tvName);
    }
}
