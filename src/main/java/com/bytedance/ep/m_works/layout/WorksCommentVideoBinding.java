/*
 * Binds the works_comment_video layout, a FrameLayout root holding one included image_comment
 * subtree. bind finds that child by ID and wraps it in an ImageCommentBinding, so the child's own
 * checks apply too; inflate creates the root from the resource before calling bind. As in the
 * other bindings, each static method returns PatchProxy's result when it reports isSupported.
 */
package com.bytedance.ep.m_works.layout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

import com.bytedance.ep.m_works.R;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

public final class WorksCommentVideoBinding implements ViewBinding {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * A nested binding, not a view; its imageView and root are the same SimpleDraweeView found
     * under image_comment.
     */
    public final ImageCommentBinding imageComment;
    private final FrameLayout rootView;

    private WorksCommentVideoBinding(FrameLayout rootView, ImageCommentBinding imageComment) {
        this.rootView = rootView;
        this.imageComment = imageComment;
    }

    @Override
    public FrameLayout getRoot() {
        return this.rootView;
    }

    public static WorksCommentVideoBinding inflate(LayoutInflater inflater) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{inflater}, null, changeQuickRedirect, true, 23888);
        return proxy.isSupported ? (WorksCommentVideoBinding) proxy.result : inflate(inflater, null, false);
    }

    public static WorksCommentVideoBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{inflater, parent, new Byte(attachToParent ? (byte) 1 : 0)}, null, changeQuickRedirect, true, 23887);
        if (proxy.isSupported) {
            return (WorksCommentVideoBinding) proxy.result;
        }
        View inflate = inflater.inflate(R.layout.works_comment_video, parent, false);
        if (attachToParent) {
            parent.addView(inflate);
        }
        return bind(inflate);
    }

    public static WorksCommentVideoBinding bind(View rootView) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{rootView}, null, changeQuickRedirect, true, 23889);
        if (proxy.isSupported) {
            return (WorksCommentVideoBinding) proxy.result;
        }
        int i = R.id.image_comment;
        View findViewById = rootView.findViewById(i);
        if (findViewById != null) {
            // The found child must be a SimpleDraweeView, since ImageCommentBinding.bind casts it;
            // it is non-null here, so that method's null branch is not taken.
            return new WorksCommentVideoBinding((FrameLayout) rootView, ImageCommentBinding.bind(findViewById));
        }
        // Only one ID is looked up, so the message always names image_comment.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
    }
}
