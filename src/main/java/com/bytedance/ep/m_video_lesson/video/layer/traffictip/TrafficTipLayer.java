/*
 * Decides when a tip with the current video's size is laid over the player, and handles the tip's
 * two buttons. a(Context, LayoutInflater) builds one TrafficTipWidget, registers this layer as its
 * callback and caches the VideoContext. It has to run before any event or click is handled,
 * because tipView and videoContext are used without null checks. Events with codes 103, 500 and
 * 501 go to tryShowTip, which asks isTipNeeded and then hands getCurrentVideoSize to the widget.
 * The tipHidden flag is set by either button and cleared by code 101. While it is set, the tip
 * does not come back.
 */
package com.bytedance.ep.m_video_lesson.video.layer.traffictip;

import android.content.Context;
import android.util.Pair;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.bytedance.common.utility.NetworkUtils;
import com.bytedance.ep.m_video_lesson.video.layer.LayerIds;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.ss.android.videoshop.api.n;
import com.ss.android.videoshop.api.o;
import com.ss.android.videoshop.event.g;
import com.ss.android.videoshop.context.VideoContext;
import com.ss.ttvideoengine.Resolution;
import com.ss.ttvideoengine.model.VideoInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 流量提醒层，提示当前清晰度视频的大小
 */

public class TrafficTipLayer extends com.ss.android.videoshop.e.a.b_2 implements TrafficTipContract.TrafficTipCallback {

    public static ChangeQuickRedirect redirect;

    private VideoContext videoContext;
    /**
     * These are the four values returned by c(), and the switch in a(g) acts on the same four. A
     * code added here without a case there only reaches super.a.
     */
    private ArrayList<Integer> triggerStates = new ArrayList<Integer>() {
        {
            add(500);
            add(103);
            add(501);
            add(101);
        }
    };

    /**
     * Starts false. It is set by either button and cleared on code 101. While it is true,
     * isTipNeeded returns false, so trigger events skip the tip.
     */
    private boolean tipHidden;
    private TrafficTipContract.TrafficTipDisplay tipView;

    @Override
    public int b() {
        return LayerIds.TRAFFIC_TIP;
    }

    @Override
    public ArrayList<Integer> c() {
        return triggerStates;
    }

    @Override
    public void onSecondaryClick() {
        if (PatchProxy.proxy(new Object[0], this, redirect, false, 22655).isSupported) {
            return;
        }
        // The flag is set before the 207 event goes out, so no trigger code shows the tip again
        // until a 101 clears it.
        tipHidden = true;
        a(new com.ss.android.videoshop.a.a_2(207));
    }

    private boolean tryShowTip() {
        boolean result = false;
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, redirect, false, 22656);
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }
        // Returns true only when the widget was asked to show. A false result is what a(g) returns
        // for a trigger code.
        if (isTipNeeded()) {
            showTip(getCurrentVideoSize());
            result = true;
        }
        return result;
    }

    @Override
    public void onPrimaryClick() {
        if (PatchProxy.proxy(new Object[0], this, redirect, false, 22657).isSupported) {
            return;
        }
        tipHidden = true;
        // Unlike onSecondaryClick, this also calls videoContext.g(false), which depends on the
        // context cached in a(Context, LayoutInflater).
        videoContext.g(false);
        a(new com.ss.android.videoshop.a.a_2(207));
    }

    public boolean isTipNeeded() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, redirect, false, 22652);
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }
        // Both parts must hold: NetworkUtils.a(n.a()) returns false, and no button has been tapped
        // since the last code 101.
        return !NetworkUtils.a(n.a()) && !tipHidden;
    }

    private long getCurrentVideoSize() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, redirect, false, 22654);
        if (proxyResult.isSupported) {
            return (long) proxyResult.result;
        }
        // A null player, a null list or resolution, or an entry list with no match all give 0.
        // tryShowTip still shows the tip with that 0.
        o player = V();
        if (player == null) {
            return 0;
        }
        Resolution resolution = player.r();
        SparseArray<VideoInfo> videoInfoList = player.p();
        if (videoInfoList != null && resolution != null) {
            for (int i = 0; i < videoInfoList.size(); i++) {
                VideoInfo info = videoInfoList.get(i);
                // Resolutions are compared with ==, and the first matching entry's mSize is
                // returned.
                if (info != null && info.getResolution() == resolution) {
                    return info.mSize;
                }
            }
        }
        return 0;
    }

    public void showTip(long videoSize) {
        if (PatchProxy.proxy(new Object[]{new Long(videoSize)}, this, redirect, false, 22653).isSupported) {
            return;
        }
        tipView.show(videoSize);
    }


    @Override
    public boolean a(g event) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{event}, this, redirect, false, 22651);
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }
        // The three trigger codes return tryShowTip's result directly and skip super.a. Code 101
        // and every other code fall through to super.a.
        switch (event.g()) {
            case 103:
            case 500:
            case 501:
                return tryShowTip();
            case 101:
                // Clearing the flag here lets a later trigger show the tip again, even after a
                // button dismissed it.
                tipHidden = false;
                break;
            default:
                break;
        }
        return super.a(event);
    }

    @Override
    public List<Pair<View, RelativeLayout.LayoutParams>> a(Context context, LayoutInflater layoutInflater) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, layoutInflater}, this, redirect, false, 22650);
        if (proxyResult.isSupported) {
            return (List<Pair<View, RelativeLayout.LayoutParams>>) proxyResult.result;
        }
        RelativeLayout.LayoutParams paramsFull = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // The widget is made once and kept. Later calls reuse it but still refresh videoContext
        // from the context passed in.
        if (tipView == null) {
            tipView = new TrafficTipWidget(context);
            tipView.setCallback(this);
        }
        videoContext = VideoContext.a(context);
        // The single entry is the widget cast to View, sized MATCH_PARENT in both directions.
        return Collections.singletonList(new Pair<View, RelativeLayout.LayoutParams>((View) tipView, paramsFull));
    }
}
