/*
 * Binds a media tile layout. inflate creates the view, and bind looks up its four required
 * children in order, so the four view fields are never null.
 */
package com.bytedance.ep.m_publisher.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.bytedance.ep.m_publisher.R;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * View binding for vh_works_photo: a picture or video of the works media list.
 */
public final class VhWorksPhotoBinding implements ViewBinding {
    private final FrameLayout rootView;
    public final SimpleDraweeView sdvPhoto;
    public final ImageView ivPlay;
    public final TextView tvCover;
    public final ImageView btnDelete;

    private VhWorksPhotoBinding(FrameLayout rootView, SimpleDraweeView sdvPhoto, ImageView ivPlay, TextView tvCover, ImageView btnDelete) {
        this.rootView = rootView;
        this.sdvPhoto = sdvPhoto;
        this.ivPlay = ivPlay;
        this.tvCover = tvCover;
        this.btnDelete = btnDelete;
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static VhWorksPhotoBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout params. addView attaches the view when attachToParent is
        // true.
        View root = inflater.inflate(R.layout.vh_works_photo, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static VhWorksPhotoBinding bind(View rootView) {
        // id always holds the view being looked up, so a failed lookup is the one the exception
        // names. A layout lacking tv_cover fails with tv_cover, even if btn_delete is missing too.
        int id = R.id.sdv_photo;
        SimpleDraweeView sdvPhoto = rootView.findViewById(id);
        if (sdvPhoto != null) {
            id = R.id.iv_play;
            ImageView ivPlay = rootView.findViewById(id);
            if (ivPlay != null) {
                id = R.id.tv_cover;
                TextView tvCover = rootView.findViewById(id);
                if (tvCover != null) {
                    id = R.id.btn_delete;
                    ImageView btnDelete = rootView.findViewById(id);
                    if (btnDelete != null) {
                        // Reached only when all four views were found. The root must be a
                        // FrameLayout, or the cast throws.
                        return new VhWorksPhotoBinding((FrameLayout) rootView, sdvPhoto, ivPlay, tvCover, btnDelete);
                    }
                }
            }
        }
        // Any missing view ends here with a NullPointerException instead of a binding.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
