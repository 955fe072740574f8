package com.ss.android.videoshop.e.a;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.ss.android.videoshop.api.VideoPlayer;
import com.ss.android.videoshop.entity.PlayConfig;
import com.ss.android.videoshop.event.Event;
import com.ss.android.videoshop.mediaview.SimpleMediaView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for the player library's layer in its trigger-code form (the maker's videoshop is not
 * published): the same layer as {@link com.ss.android.videoshop.layer.base.BaseLayer}, added to a
 * media view with {@code SimpleMediaView.a(layer)}; {@link #getTriggerCodes()} are the events it
 * takes, {@link #onInit} is called once it lies on the player and {@link #onEvent} takes each
 * event. Its views go into {@link #getLayerMainContainer()}, a container over the player's layers.
 * The stand-in hands each event to every layer that takes it, so {@link #getBlockingEvents()}
 * stops none.
 */
public abstract class BaseLayer extends com.ss.android.videoshop.layer.base.BaseLayer {
    private static final String MAIN_CONTAINER_TAG = "videoshop_layer_main_container";

    /** The event types the layer takes. */
    public ArrayList<Integer> getTriggerCodes() {
        return new ArrayList<>();
    }

    /** The events the layer keeps from the layers below it. */
    public Set<Integer> getBlockingEvents() {
        return new HashSet<>();
    }

    /** Called once the layer lies on the player. */
    public void onInit(List<Integer> dependencies, VideoPlayer videoPlayer) {
    }

    /** Takes an event of a type it supports; true when it used it. */
    public boolean onEvent(Event event) {
        return false;
    }

    /** The container over the player's layers where layers of this form put their views (shared by them). */
    public ViewGroup getLayerMainContainer() {
        ViewGroup host = getAVideoPlayerLayout();
        if (host == null) {
            return null;
        }
        View existing = host.findViewWithTag(MAIN_CONTAINER_TAG);
        if (existing instanceof ViewGroup) {
            return (ViewGroup) existing;
        }
        RelativeLayout container = new RelativeLayout(host.getContext());
        container.setTag(MAIN_CONTAINER_TAG);
        host.addView(container, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return container;
    }

    public ViewGroup getLayerContainer() {
        return getLayerMainContainer();
    }

    /** Puts a view of the layer into the given container. */
    public void addLayerView(View view, ViewGroup container, RelativeLayout.LayoutParams layoutParams) {
        if (view != null && container != null) {
            container.addView(view, layoutParams);
        }
    }

    /** What the player plays, or null. */
    public PlayConfig getPlayConfig() {
        VideoPlayer player = getVideoPlayer();
        return player instanceof SimpleMediaView ? ((SimpleMediaView) player).getPlayEntity() : null;
    }

    @Override
    public ArrayList<Integer> getSupportEvents() {
        return getTriggerCodes();
    }

    @Override
    public void onRegister(List<Integer> events, VideoPlayer player) {
        onInit(events, player);
    }

    @Override
    public boolean handleVideoEvent(Event event) {
        return onEvent(event);
    }
}
