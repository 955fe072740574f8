package com.ss.android.videoshop.layer.base;

import android.content.Context;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import android.os.Looper;

import com.bytedance.common.utility.collection.WeakHandler;
import com.ss.android.videoshop.api.PlaybackListener;
import com.ss.android.videoshop.api.VideoPlayer;
import com.ss.android.videoshop.controller.VideoController;
import com.ss.android.videoshop.event.BaseEvent;
import com.ss.android.videoshop.event.Event;
import com.ss.android.videoshop.mediaview.SimpleMediaView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for the player library's layer (the maker's videoshop is not published): a layer is
 * added to a media view ({@code SimpleMediaView.a(BaseLayer)}), which puts the views of
 * {@link #onCreateView} into its layer container, in the order of the layers' types, and hands it
 * the events of the types in {@link #getSupportEvents}. A layer written in the library's other form
 * ({@link #getLayerId}, {@link #onRegister}) puts its views into {@link #getAVideoPlayerLayout} when
 * it is added.
 */
public abstract class BaseLayer {
    private SimpleMediaView host;
    private WeakHandler handler;
    // the handler holds its target weakly: the layer keeps it, so a queued message is not lost to a collection
    private final WeakHandler.IHandler handlerTarget = this::handleMsg;

    /** The layer's type (its id on the media view, also its z-order); by default its id. */
    public int getLayerType() {
        return getLayerId();
    }

    /** The layer's id, for layers that name it so. */
    public int getLayerId() {
        return 0;
    }

    /** The event types on which the layer comes up (the stand-in adds every layer at once). */
    public Set<Integer> getActivateEvents() {
        return new HashSet<>();
    }

    /** The layer's listener on the playback, or null. */
    public PlaybackListener getPlaybackListener() {
        return null;
    }

    /** Called once the layer lies on the player, with the events it takes. */
    public void onRegister(List<Integer> events, VideoPlayer player) {
    }

    /** The event types the layer takes (by default those it names in {@link #getEventIds}). */
    public ArrayList<Integer> getSupportEvents() {
        return getEventIds();
    }

    /** The event types the layer takes, for layers that name them so. */
    public ArrayList<Integer> getEventIds() {
        return new ArrayList<>();
    }

    /** The layer's views with where they go in the layer container. */
    public List<Pair<View, RelativeLayout.LayoutParams>> onCreateView(Context context, LayoutInflater inflater) {
        return Collections.emptyList();
    }

    /** Takes an event of a type it supports; true when it used it (by default {@link #onEvent}). */
    public boolean handleVideoEvent(Event event) {
        return onEvent(event);
    }

    /** Takes an event of a type it supports, for layers that name it so; true when it used it. */
    public boolean onEvent(Event event) {
        return false;
    }

    /** Runs a command (207 play, 208 pause, 209 seek) on the player; false before the layer is added. */
    public boolean dispatchEvent(com.ss.android.videoshop.a.a_2 command) {
        return host != null && command != null && host.execCommand(command);
    }

    /** The container the layer's views lie in: the media view's layer container. */
    public ViewGroup getParentView() {
        return getLayerRootContainer();
    }

    /** The media view adds the layer. */
    public void attach(SimpleMediaView host) {
        this.host = host;
        onRegister(getSupportEvents(), host);
    }

    /** The media view has put the layer's views ({@link #onCreateView}) into its layer container. */
    public void onViewsPlaced() {
    }

    /** The media view takes the layer off (a layer of its type replaced it, or removeLayer): it is released. */
    public void detach() {
        onRelease();
    }

    /** Called when the layer is taken off its media view. */
    public void onRelease() {
    }

    /** Takes the layer's views off its media view. */
    public void clearLayerView() {
        if (host != null) {
            host.clearLayerViews(this);
        }
    }

    /** A handler on the main thread for the layer's delayed work. */
    public WeakHandler getHandler() {
        if (handler == null) {
            handler = new WeakHandler(Looper.getMainLooper(), handlerTarget);
        }
        return handler;
    }

    /** The player's own layout, above the layer container: where layers of the other form put their views. */
    public ViewGroup getAVideoPlayerLayout() {
        return host;
    }

    /** The media view that holds the layer (it takes layers off with removeLayer), or null before it is added. */
    public SimpleMediaView getLayerHost() {
        return host;
    }

    /** The player that holds the layer, or null before it is added. */
    public VideoPlayer getOwnerPlayer() {
        return host;
    }

    /** The player's controller; the stand-in player has none. */
    public VideoController getVideoController() {
        return null;
    }

    /** Hands an event of the layer to the player's layers. */
    public boolean handleLayerEvent(Event event) {
        return host != null && event instanceof BaseEvent && host.notifyEvent((BaseEvent) event);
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

    /** The state (playing, position, duration) of the player the layer lies on, or null before it is added. */
    public VideoPlayer getVideoStateInfo() {
        return host;
    }

    /** The player the layer lies on, or null before it is added. */
    public VideoPlayer getVideoPlayer() {
        return host;
    }

    /** A layer on the same media view that answers {@code type}, or null. */
    public <T> T queryStateInquirer(Class<T> type) {
        return host != null ? host.queryStateInquirer(type) : null;
    }

    /** A message sent through {@link #getHandler} arrives here. */
    public void handleMsg(android.os.Message msg) {
    }

    /** What answers for the layer's state when other layers ask ({@link #queryStateInquirer}), or null. */
    public com.ss.android.videoshop.api.i getLayerStateInquirer() {
        return null;
    }

    /** What the player plays, or null. */
    public com.ss.android.videoshop.entity.PlayConfig getPlayConfig() {
        return host != null ? host.getPlayEntity() : null;
    }

    /** Runs a command on the player (207 play, 208 pause, 209 seek, 217 speed); false before the layer is added. */
    public boolean execCommand(com.ss.android.videoshop.a.d command) {
        if (host == null || command == null) {
            return false;
        }
        return host.execCommand(command instanceof com.ss.android.videoshop.a.a_2
                ? (com.ss.android.videoshop.a.a_2) command : new com.ss.android.videoshop.a.a_2(command.a(), command.b()));
    }

    /** Hands an event to the player's layers. */
    public boolean notifyEvent(BaseEvent event) {
        return host != null && event != null && host.notifyEvent(event);
    }

    /**
     * The container a layer puts its own views into when it is added (the player's own layout, as
     * {@link #getAVideoPlayerLayout}: the layer container is laid anew as layers come).
     */
    public ViewGroup getLayerMainContainer() {
        return getAVideoPlayerLayout();
    }

    /** Puts a view of the layer into the container (once). */
    public void addViewToContainer(View view, ViewGroup container, ViewGroup.LayoutParams layoutParams) {
        if (view != null && container != null && view.getParent() == null) {
            container.addView(view, layoutParams);
        }
    }
}
