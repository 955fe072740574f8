/*
 * Binds the works_comment_user layout: bind looks up two ImageViews and three TextViews by ID
 * inside the given ConstraintLayout root and keeps them in public final fields, while inflate
 * creates that root from the resource first. The lookups are nested, so a binding is built only
 * when all five are found; otherwise a NullPointerException names the first missing ID. Every
 * static entry point first calls PatchProxy.proxy and returns its result when isSupported is set.
 */
package com.bytedance.ep.m_works.layout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.bytedance.ep.m_works.R;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

public final class WorksCommentUserBinding implements ViewBinding {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Exposed only through getRoot; the constructor is private, so instances come from bind alone.
     */
    private final ConstraintLayout rootView;
    public final ImageView firstImage;
    public final ImageView secondImage;
    public final TextView firstText;
    public final TextView secondText;
    public final TextView thirdText;

    private WorksCommentUserBinding(ConstraintLayout rootView, ImageView firstImage, ImageView secondImage, TextView firstText, TextView secondText, TextView thirdText) {
        this.rootView = rootView;
        this.firstImage = firstImage;
        this.secondImage = secondImage;
        this.firstText = firstText;
        this.secondText = secondText;
        this.thirdText = thirdText;
    }

    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    public static WorksCommentUserBinding inflate(LayoutInflater inflater) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{inflater}, null, changeQuickRedirect, true, 23874);
        // Delegates rather than repeating the body, so the three-argument inflate's own PatchProxy
        // check also runs on this path.
        return proxy.isSupported ? (WorksCommentUserBinding) proxy.result : inflate(inflater, null, false);
    }

    public static WorksCommentUserBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{inflater, parent, new Byte(attachToParent ? (byte) 1 : 0)}, null, changeQuickRedirect, true, 23872);
        if (proxy.isSupported) {
            return (WorksCommentUserBinding) proxy.result;
        }
        // Passing parent here only shapes layout params; addView below keeps bind's input the
        // inflated root rather than the parent.
        View inflate = inflater.inflate(R.layout.works_comment_user, parent, false);
        if (attachToParent) {
            parent.addView(inflate);
        }
        return bind(inflate);
    }

    public static WorksCommentUserBinding bind(View rootView) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{rootView}, null, changeQuickRedirect, true, 23873);
        if (proxy.isSupported) {
            return (WorksCommentUserBinding) proxy.result;
        }
        // Lookup order fixes which ID is reported: with user_first_image missing, i is still
        // R.id.user_first_image and none of the other four IDs are tried.
        int i = R.id.user_first_image;
        ImageView userFirstImage = (ImageView) rootView.findViewById(i);
        if (userFirstImage != null) {
            i = R.id.user_second_image;
            ImageView userSecondImage = (ImageView) rootView.findViewById(i);
            if (userSecondImage != null) {
                i = R.id.user_first_text;
                TextView userFirstText = (TextView) rootView.findViewById(i);
                if (userFirstText != null) {
                    i = R.id.user_second_text;
                    TextView userSecondText = (TextView) rootView.findViewById(i);
                    if (userSecondText != null) {
                        i = R.id.user_third_text;
                        TextView userThirdText = (TextView) rootView.findViewById(i);
                        if (userThirdText != null) {
                            return new WorksCommentUserBinding((ConstraintLayout) rootView, userFirstImage, userSecondImage, userFirstText, userSecondText, userThirdText);
                        }
                    }
                }
            }
        }
        // getResourceName maps the int ID back to its package:type/name string for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
    }
}
