/*
 * Turns the comment layout resource into a typed holder: inflate builds the view tree and hands it
 * to bind, which finds six child views by ID and keeps them in public final fields, with getRoot
 * returning the ConstraintLayout root. Each static method first asks PatchProxy.proxy and, when
 * the result reports isSupported, returns that result's object instead of running its own body.
 */
package com.bytedance.ep.m_works.layout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.bytedance.ep.m_works.R;
import com.bytedance.ep.m_works.widget.WorksCommentAudioView;
import com.bytedance.ep.m_works.widget.WorksCommentMediasView;
import com.bytedance.ep.m_works.widget.WorksCommentTextView;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.facebook.drawee.view.SimpleDraweeView;

public final class CommentBinding implements ViewBinding {
    /**
     * Static and not final; all three static methods pass it to PatchProxy.proxy.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public final WorksCommentAudioView audioView;
    public final SimpleDraweeView avatarView;
    public final WorksCommentTextView contentView;
    public final WorksCommentMediasView mediasView;
    public final TextView nameView;
    private final ConstraintLayout rootView;
    public final TextView timeView;

    private CommentBinding(ConstraintLayout rootView, WorksCommentAudioView audioView, SimpleDraweeView avatarView, WorksCommentMediasView mediasView, TextView nameView, TextView timeView, WorksCommentTextView contentView) {
        this.rootView = rootView;
        this.audioView = audioView;
        this.avatarView = avatarView;
        this.mediasView = mediasView;
        this.nameView = nameView;
        this.timeView = timeView;
        this.contentView = contentView;
    }

    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    public static CommentBinding inflate(LayoutInflater inflater) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{inflater}, null, changeQuickRedirect, true, 23880);
        return proxy.isSupported ? (CommentBinding) proxy.result : inflate(inflater, null, false);
    }

    public static CommentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToParent is boxed as a Byte, 1 for true and 0 for false, in the argument array.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{inflater, parent, new Byte(attachToParent ? (byte) 1 : 0)}, null, changeQuickRedirect, true, 23878);
        if (proxy.isSupported) {
            return (CommentBinding) proxy.result;
        }
        // attachToRoot stays false so the returned view is the inflated root rather than the
        // parent, while a non-null parent still supplies layout params; attaching is done by hand
        // below.
        View inflate = inflater.inflate(R.layout.comment, parent, false);
        if (attachToParent) {
            // A true attachToParent needs a non-null parent, or this call throws.
            parent.addView(inflate);
        }
        return bind(inflate);
    }

    public static CommentBinding bind(View rootView) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{rootView}, null, changeQuickRedirect, true, 23879);
        if (proxy.isSupported) {
            return (CommentBinding) proxy.result;
        }
        // i holds the ID being looked up, so when a check fails and control drops to the throw,
        // the message names the first missing view; with comment_audio found but comment_avatar
        // absent, i is R.id.comment_avatar.
        int i = R.id.comment_audio;
        WorksCommentAudioView commentAudio = (WorksCommentAudioView) rootView.findViewById(i);
        if (commentAudio != null) {
            i = R.id.comment_avatar;
            SimpleDraweeView commentAvatar = (SimpleDraweeView) rootView.findViewById(i);
            if (commentAvatar != null) {
                i = R.id.comment_medias;
                WorksCommentMediasView commentMedias = (WorksCommentMediasView) rootView.findViewById(i);
                if (commentMedias != null) {
                    i = R.id.comment_name;
                    TextView commentName = (TextView) rootView.findViewById(i);
                    if (commentName != null) {
                        i = R.id.comment_time;
                        TextView commentTime = (TextView) rootView.findViewById(i);
                        if (commentTime != null) {
                            i = R.id.comment_content;
                            WorksCommentTextView commentContent = (WorksCommentTextView) rootView.findViewById(i);
                            if (commentContent != null) {
                                // A root that is not a ConstraintLayout throws ClassCastException
                                // here, even after all six lookups succeed.
                                return new CommentBinding((ConstraintLayout) rootView, commentAudio, commentAvatar, commentMedias, commentName, commentTime, commentContent);
                            }
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
    }
}
