/*
 * A panel with a message and two buttons that fades in and out over the player. It is built
 * hidden. show cancels any pending fade-out, makes the view visible, runs a 160 ms alpha fade from
 * 0 to 1 and fills in the size message. A tap on either button starts the 160 ms fade-out first
 * and then reports to the callback set through setCallback, if one is set. Both animators are
 * created on first use and reused after that. Each method consults PatchProxy first and returns
 * early when the result is supported.
 */
package com.bytedance.ep.m_video_lesson.video.layer.traffictip;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.common.utility.q;
import com.bytedance.ep.m_video_lesson.R;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

import java.text.DecimalFormat;

public class TrafficTipWidget extends LinearLayout implements View.OnClickListener, TrafficTipContract.TrafficTipDisplay {

    public static ChangeQuickRedirect redirect;

    private TextView messageText;
    private TextView primaryButton;
    private TextView secondaryButton;

    private Animator showAnimator;
    private Animator dismissAnimator;

    private TrafficTipContract.TrafficTipCallback callback;

    public void dismiss() {
        if (PatchProxy.proxy(new Object[0], this, redirect, false, 22663).isSupported) {
            return;
        }
        getDismissAnimator().start();
    }

    private Animator getDismissAnimator() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, redirect, false, 22664);
        if (proxyResult.isSupported) {
            return (Animator) proxyResult.result;
        }
        if (dismissAnimator == null) {
            // Fades alpha from 1 to 0 over 160 ms. The listener is added only when the animator is
            // created, so reusing the animator does not stack listeners.
            dismissAnimator = ObjectAnimator.ofFloat(this, "alpha", 1.0f, 0.0f).setDuration(160);
            dismissAnimator.addListener(new AnimatorListenerAdapter() {

                public static ChangeQuickRedirect redirect;

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (PatchProxy.proxy(new Object[]{animation}, this, redirect, false, 22658).isSupported) {
                        return;
                    }
                    q.a(TrafficTipWidget.this, 8);
                }
            });
        }
        return dismissAnimator;
    }

    private Animator getShowAnimator() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, redirect, false, 22662);
        if (proxyResult.isSupported) {
            return (Animator) proxyResult.result;
        }
        if (showAnimator == null) {
            // Reused on every show. Starting it again restarts the fade from alpha 0, even if an
            // earlier fade-in was still running.
            showAnimator = ObjectAnimator.ofFloat(this, "alpha", 0.0f, 1.0f).setDuration(160);
        }
        return showAnimator;
    }

    private void initView() {
        if (PatchProxy.proxy(new Object[0], this, redirect, false, 22660).isSupported) {
            return;
        }
        // Passing this view as the root attaches the inflated layout as its children, so the
        // findViewById calls below search that layout.
        inflate(getContext(), R.layout.layer_traffic_tip, this);
        messageText = findViewById(R.id.msg_text);
        primaryButton = findViewById(R.id.btn_positive);
        secondaryButton = findViewById(R.id.btn_negative);
        primaryButton.setOnClickListener(this);
        secondaryButton.setOnClickListener(this);
        setGravity(Gravity.CENTER);
        // The panel stays hidden until show is called, so it does not appear when the layer first
        // adds it.
        setVisibility(View.GONE);
        setBackgroundResource(R.color.video_lesson_black_bg);
    }

    @Override
    public void setCallback(TrafficTipContract.TrafficTipCallback callback) {
        // Only one callback is held, and a later call replaces it. With null, the button taps only
        // dismiss the panel.
        this.callback = callback;
    }

    public TrafficTipWidget(Context context) {
        super(context);
        initView();
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, redirect, false, 22661).isSupported) {
            return;
        }
        // The button is picked by identity. dismiss runs before the callback, so the fade-out has
        // already started by the time the callback sends any events. Taps on other views do
        // nothing.
        if (v == primaryButton) {
            dismiss();
            if (callback != null) {
                callback.onPrimaryClick();
            }
        } else if (v == secondaryButton) {
            dismiss();
            if (callback != null) {
                callback.onSecondaryClick();
            }
        }
    }

    @Override
    public void show(long videoSize) {
        if (PatchProxy.proxy(new Object[]{new Long(videoSize)}, this, redirect, false, 22659).isSupported) {
            return;
        }
        // A running fade-out is cancelled first; its end callback hides the view before it is shown again.
        if (dismissAnimator != null) {
            dismissAnimator.cancel();
        }
        setVisibility(VISIBLE);
        getShowAnimator().start();
        // The size is divided by 1024 * 1024 in float and printed with two decimals. For example,
        // 5242880 gives 5.00 and 1572864 gives 1.50. The result is then put into the
        // video_lesson_v_traffic_tip string.
        DecimalFormat format = new DecimalFormat("0.00");
        messageText.setText(getContext().getString(R.string.video_lesson_v_traffic_tip, format.format(videoSize * 1.0f / (1024 * 1024))));
    }


}
