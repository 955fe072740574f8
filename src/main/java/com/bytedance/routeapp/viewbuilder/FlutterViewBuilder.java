/*
 * Builds a Flutter-backed view for a route and params, as a surface view (build) or a texture view
 * (buildTexture), from options stored by chained setters. Both paths call io.flutter.view.b.a with
 * the application context, construct the view, then run configure, which pushes native data, ties
 * the host to an optional Lifecycle and wires first-frame handling. When hideUntilFirstFrame
 * holds, configure makes the view transparent, and the build method then adds a listener that sets
 * alpha back to 1.
 */
package com.bytedance.routeapp.viewbuilder;

import android.content.Context;
import android.text.TextUtils;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import java.lang.reflect.Method;

import io.flutter.view.FlutterTextureView;
import io.flutter.view.FlutterView;

public class FlutterViewBuilder {

    private Context context;
    private String route;
    private Object params;
    private String nativeData;
    /**
     * Read when ON_DESTROY arrives, not when the observer is added, so the host is destroyed only
     * if this is true at that moment.
     */
    private boolean destroyOnDestroy = false;
    private boolean listenFirstFrame = true;
    /**
     * Defaults to true, so a built view starts at alpha 0 until its first-frame listener runs.
     */
    private boolean hideUntilFirstFrame = true;
    private FirstFrameCallback firstFrameCallback;
    private Lifecycle lifecycle;

    public FlutterViewBuilder(Context context) {
        this.context = context;
    }

    public FlutterViewBuilder setRoute(String route) {
        this.route = route;
        return this;
    }

    public FlutterViewBuilder setParams(Object params) {
        this.params = params;
        return this;
    }

    public FlutterViewBuilder setNativeData(String nativeData) {
        this.nativeData = nativeData;
        return this;
    }

    public FlutterViewBuilder setListenFirstFrame(boolean listenFirstFrame) {
        this.listenFirstFrame = listenFirstFrame;
        return this;
    }

    private void configure(final FlutterViewHost host) {
        // Null or empty nativeData skips the reflective update entirely.
        if (!TextUtils.isEmpty(nativeData)) {
            // updateNative is looked up reflectively on the native view class
            try {
                Method m = io.flutter.view.c_2.class.getMethod("updateNative", String.class);
                m.invoke(host.getFlutterNativeView(), nativeData);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        // Each event is forwarded to the host; ON_RESUME maps to onPostResume, and ON_CREATE has
        // an empty body.
        if (lifecycle != null) {
            lifecycle.a(new LifecycleObserver() {
                @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
                public void onCreate() {
                }

                @OnLifecycleEvent(Lifecycle.Event.ON_START)
                public void onStart() {
                    host.onStart();
                }

                @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
                public void onResume() {
                    host.onPostResume();
                }

                @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
                public void onPause() {
                    host.onPause();
                }

                @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
                public void onStop() {
                    host.onStop();
                }

                @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
                public void onDestroy() {
                    if (destroyOnDestroy) {
                        host.destroy();
                    }
                }
            });
        }
        if (listenFirstFrame) {
            // firstFrameCallback is passed as is, whether or not it has been set.
            host.addFirstFrameCallback(firstFrameCallback);
        }
        if (hideUntilFirstFrame) {
            // Hiding happens inside configure, while the listener that restores alpha 1 is added
            // by the caller after configure returns.
            host.setAlpha(0);
        }
    }

    public FlutterViewImpl build() {
        io.flutter.view.b.a(context.getApplicationContext(), null);

        final FlutterViewImpl view = new FlutterViewImpl(context, route, params);
        configure(view);
        if (hideUntilFirstFrame) {
            view.addFirstFrameListener(new io.flutter.view.FlutterView.d_2() {
                @Override
                public void a() {
                    view.setAlpha(1);
                }
            });
        }
        return view;
    }

    public FlutterTextureViewImpl buildTexture() {
        // Same sequence as build, differing only in the view class and the listener type passed to
        // addFirstFrameListener.
        io.flutter.view.b.a(context.getApplicationContext(), null);

        final FlutterTextureViewImpl view = new FlutterTextureViewImpl(context, route, params);
        configure(view);
        if (hideUntilFirstFrame) {
            view.addFirstFrameListener(new FlutterTextureView.d_2() {
                @Override
                public void a() {
                    view.setAlpha(1);
                }
            });
        }
        return view;
    }
}
