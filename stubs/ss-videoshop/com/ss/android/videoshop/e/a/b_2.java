package com.ss.android.videoshop.e.a;

import android.content.Context;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.bytedance.common.utility.collection.WeakHandler;
import com.ss.android.videoshop.a.a_2;
import com.ss.android.videoshop.api.VideoPlayer;
import com.ss.android.videoshop.api.o;
import com.ss.android.videoshop.entity.PlayConfig;
import com.ss.android.videoshop.event.Event;
import com.ss.android.videoshop.event.g;
import com.ss.android.videoshop.layer.base.BaseLayer;
import com.ss.android.videoshop.mediaview.SimpleMediaView;

import com.ss.android.videoshop.c.c_2;

import java.util.ArrayList;
import java.util.Collections;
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

    /** A layer on the same player that answers {@code type}, or null. */
    public <T> T a(Class<T> type) {
        VideoPlayer player = getVideoPlayer();
        return player instanceof SimpleMediaView ? ((SimpleMediaView) player).queryStateInquirer(type) : null;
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

    /** The media view's layer container, where the layer's own views lie. */
    public ViewGroup R() {
        return getLayerRootContainer();
    }

    /** Puts a view of the layer into the given container. */
    public void a(View view, ViewGroup container, RelativeLayout.LayoutParams layoutParams) {
        if (view != null && container != null && container == R() && getLayerHost() != null) {
            // the media view lays its layer container anew as layers come: it keeps the view there
            getLayerHost().addLayerView(this, view, layoutParams);
        } else if (view != null && container != null) {
            container.addView(view, layoutParams);
        }
    }

    /** Puts a view of the layer into the given container, with plain layout parameters. */
    public void a(View view, ViewGroup container, ViewGroup.LayoutParams layoutParams) {
        if (view != null && container != null && container == R() && getLayerHost() != null) {
            getLayerHost().addLayerView(this, view, layoutParams != null ? new RelativeLayout.LayoutParams(layoutParams) : null);
        } else if (view != null && container != null) {
            container.addView(view, layoutParams);
        }
    }

    /** Runs a command (207 play, 208 pause, ...) on the player the layer lies on; false before it is added. */
    public boolean a(a_2 command) {
        VideoPlayer player = getVideoPlayer();
        return player instanceof SimpleMediaView && ((SimpleMediaView) player).a(command);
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

    /** A switch of the library's layer that a layer may turn off; the stand-in reads it nowhere. */
    public boolean q_() {
        return true;
    }

    /** What answers for the layer's state when other layers ask ({@link #a(Class)}), or null. */
    public com.ss.android.videoshop.api.i j() {
        return null;
    }

    @Override
    public com.ss.android.videoshop.api.i getLayerStateInquirer() {
        return j();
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
        if (makesOwnViews()) {
            // the library activates a layer once its views are made: it is told when they lie on the player
            pendingEvents = events;
            return;
        }
        a(events, player instanceof o ? (o) player : null);
    }

    private List<Integer> pendingEvents;

    /** Whether the layer makes its views in {@link #a(Context, LayoutInflater)}. */
    private boolean makesOwnViews() {
        try {
            return getClass().getMethod("a", Context.class, LayoutInflater.class).getDeclaringClass() != b_2.class;
        } catch (NoSuchMethodException e) {
            return false;
        }
    }

    /** A layer that makes its views is told {@link #a(List, o)} once they lie on the player. */
    @Override
    public void onViewsPlaced() {
        if (pendingEvents != null) {
            List<Integer> events = pendingEvents;
            pendingEvents = null;
            a(events, V());
        }
    }

    @Override
    public boolean handleVideoEvent(Event event) {
        return a(event);
    }

    /**
     * Where the layer's views lie on the player: {@link Host#c()} is its layer container,
     * {@link Host#i()} what answers for the player's state, {@link Host#a(a_2)} runs a command on it.
     */
    public interface Host {
        ViewGroup c();

        o i();

        boolean a(a_2 command);

        /** Takes a layer off the player. */
        void a(BaseLayer layer);

        /** Takes the layer of the given type off the player, if it has one. */
        void a(int layerType);

        /** The player the layer lies on. */
        default o d() {
            return i();
        }
    }

    /** Whether the layer shows its views now. */
    public boolean u_() {
        return false;
    }

    /** The player's layer host, or null before the layer is added. */
    public Host P() {
        if (getLayerRootContainer() == null) {
            return null;
        }
        return new Host() {
            @Override
            public ViewGroup c() {
                return getLayerRootContainer();
            }

            @Override
            public o i() {
                return V();
            }

            @Override
            public boolean a(a_2 command) {
                return b_2.this.a(command);
            }

            @Override
            public void a(BaseLayer layer) {
                SimpleMediaView host = getLayerHost();
                if (host != null) {
                    host.removeLayer(layer);
                }
            }

            @Override
            public void a(int layerType) {
                SimpleMediaView host = getLayerHost();
                if (host != null) {
                    host.removeLayer(host.b(layerType));
                }
            }
        };
    }

    /** What the player plays now, or null (the same as {@link #T()}: the stand-in plays one entity). */
    public PlayConfig U() {
        return T();
    }

    /** Sends an event of the layer to the player: its layer event listener, then its layers. */
    public boolean c(c_2 event) {
        VideoPlayer player = getVideoPlayer();
        return player instanceof SimpleMediaView && ((SimpleMediaView) player).notifyLayerEvent(event);
    }

    /** Sends an event of the layer (any kind of event) to the player, as {@link #c(c_2)}. */
    public boolean c(com.ss.android.videoshop.event.BaseEvent event) {
        VideoPlayer player = getVideoPlayer();
        return player instanceof SimpleMediaView && ((SimpleMediaView) player).notifyLayerEvent(event);
    }

    /** Called when the layer is added to its host (the player that holds it), after {@link #a(List, o)}. */
    public void a(com.ss.android.videoshop.e.b_2 host) {
    }

    @Override
    public void attach(SimpleMediaView host) {
        super.attach(host);
        a((com.ss.android.videoshop.e.b_2) host);
    }

    /** Called when the layer leaves its host (the player that held it). */
    public void c(com.ss.android.videoshop.e.b_2 host) {
    }

    @Override
    public void detach() {
        VideoPlayer player = getVideoPlayer();
        c(player instanceof com.ss.android.videoshop.e.b_2 ? (com.ss.android.videoshop.e.b_2) player : null);
    }

    /** The layer's views with where they go, made when it is added. */
    public List<Pair<View, RelativeLayout.LayoutParams>> a(Context context, LayoutInflater inflater) {
        return Collections.emptyList();
    }

    @Override
    public List<Pair<View, RelativeLayout.LayoutParams>> onCreateView(Context context, LayoutInflater inflater) {
        return a(context, inflater);
    }
}
