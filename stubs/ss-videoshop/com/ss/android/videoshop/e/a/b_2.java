package com.ss.android.videoshop.e.a;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.bytedance.common.utility.collection.WeakHandler;
import com.ss.android.videoshop.api.VideoPlayer;
import com.ss.android.videoshop.api.o;
import com.ss.android.videoshop.entity.PlayConfig;
import com.ss.android.videoshop.event.Event;
import com.ss.android.videoshop.event.g;
import com.ss.android.videoshop.layer.base.BaseLayer;
import com.ss.android.videoshop.mediaview.SimpleMediaView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for the player library's layer under its short names (the maker's videoshop is not
 * published): the same layer as {@link BaseLayer}, added to a media view with
 * {@code SimpleMediaView.a(layer)}; {@link #b()} is its id, {@link #c()} the events it takes,
 * {@link #a(List, o)} is called once it lies on the player and {@link #a(g)} takes each event.
 * Its views go into {@link #A_()}, the player's own layout.
 */
public abstract class b_2 extends BaseLayer {
    /** A handler on the main thread for the layer's delayed work. */
    protected WeakHandler d_3 = getHandler();

    /** The layer's id. */
    public int b() {
        return 0;
    }

    /** The event types on which the layer comes up. */
    public Set<Integer> C_() {
        return new HashSet<>();
    }

    /** The event types the layer takes. */
    public ArrayList<Integer> c() {
        return new ArrayList<>();
    }

    /** Called once the layer lies on the player, with the events it takes. */
    public void a(List<Integer> events, o player) {
    }

    /** Takes an event of a type it supports; true when it used it. */
    public boolean a(g event) {
        return false;
    }

    /** The context of the player the layer lies on. */
    public Context S() {
        return getContext();
    }

    public LayoutInflater b(Context context) {
        return getLayoutInflater(context);
    }

    /** The player's own layout, where the layer puts its views. */
    public ViewGroup A_() {
        return getAVideoPlayerLayout();
    }

    /** What the player answers about its state, or null before the layer is added. */
    public o V() {
        VideoPlayer player = getVideoPlayer();
        return player instanceof o ? (o) player : null;
    }

    /** What the player plays, or null. */
    public PlayConfig T() {
        VideoPlayer player = getVideoPlayer();
        return player instanceof SimpleMediaView ? ((SimpleMediaView) player).getPlayEntity() : null;
    }

    @Override
    public int getLayerId() {
        return b();
    }

    @Override
    public Set<Integer> getActivateEvents() {
        return C_();
    }

    @Override
    public ArrayList<Integer> getSupportEvents() {
        return c();
    }

    @Override
    public void onRegister(List<Integer> events, VideoPlayer player) {
        a(events, player instanceof o ? (o) player : null);
    }

    @Override
    public boolean handleVideoEvent(Event event) {
        return a(event);
    }
}
