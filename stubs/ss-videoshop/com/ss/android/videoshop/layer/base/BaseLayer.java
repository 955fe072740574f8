package com.ss.android.videoshop.layer.base;

import android.content.Context;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.ss.android.videoshop.api.VideoPlayer;
import com.ss.android.videoshop.event.Event;
import com.ss.android.videoshop.mediaview.SimpleMediaView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the player library's layer (the maker's videoshop is not published): a layer is
 * added to a media view ({@code SimpleMediaView.a(BaseLayer)}), which puts the views of
 * {@link #onCreateView} into its layer container, in the order of the layers' types, and hands it
 * the events of the types in {@link #getSupportEvents}.
 */
public abstract class BaseLayer {
    private SimpleMediaView host;

    /** The layer's type (its id on the media view, also its z-order). */
    public abstract int getLayerType();

    /** The event types the layer takes. */
    public ArrayList<Integer> getSupportEvents() {
        return new ArrayList<>();
    }

    /** The layer's views with where they go in the layer container. */
    public List<Pair<View, RelativeLayout.LayoutParams>> onCreateView(Context context, LayoutInflater inflater) {
        return Collections.emptyList();
    }

    /** Takes an event of a type it supports; true when it used it. */
    public boolean handleVideoEvent(Event event) {
        return false;
    }

    /** The media view adds the layer. */
    public void attach(SimpleMediaView host) {
        this.host = host;
    }

    public Context getContext() {
        return host != null ? host.getContext() : null;
    }

    public LayoutInflater getLayoutInflater(Context context) {
        return LayoutInflater.from(context);
    }

    /** Where the media view holds its layers' views. */
    public ViewGroup getLayerRootContainer() {
        return host != null ? host.getLayerRootContainer() : null;
    }

    /** The player the layer lies on, or null before it is added. */
    public VideoPlayer getVideoPlayer() {
        return host;
    }

    /** A layer on the same media view that answers {@code type}, or null. */
    public <T> T queryStateInquirer(Class<T> type) {
        return host != null ? host.queryStateInquirer(type) : null;
    }
}
