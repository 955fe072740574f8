/*
 * Configures and creates the dynamic Flutter views through chained setters. buildSurfaceView and
 * buildTextureView both finish Flutter initialization and build the view from the stored route and
 * params. Each then hands the view to configView, which optionally loads a dill file, ties the
 * view to a lifecycle, runs the app and hides the view until its route's first frame. Most
 * settings are read at build time, but mIsDestroyView is read only when the lifecycle's destroy
 * event arrives.
 */
package com.bytedance.flutter.vessel.route.viewbuilder;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.flutter.vessel.support.LifecycleObserverImpl;
import com.bytedance.flutter.vessel.support.LifecycleObserverWrapper;
import com.bytedance.flutter.vessel.support.LifecycleWrapper;

import io.flutter.view.FlutterMain;
import io.flutter.view.FlutterNativeView;

import java.lang.reflect.Method;

/**
 * 创建{@link FlutterView},内部支持设置插件和Flutter生命周期,外部无需在意,与外部Activity的生命周期同步
 */
public class FlutterViewBuilder {
    private Context mContext;
    private String mRoute;
    private Object mParams;
    /**
     * Null unless setLifecycle is called; without it, the built view receives no lifecycle events
     * from here.
     */
    private LifecycleWrapper mLifecycle;
    private String mDynamicDillPath;
    private boolean mIsDestroyView = false;
    /**
     * By default, views run at once, stay transparent until their first route frame, and are not
     * destroyed with the lifecycle.
     */
    private boolean mIsRunImmediately = true;
    private boolean mIsTransparentBeforeFirstFrame = true;
    private PluginRegisterCallback mPluginRegisterCallback;
    
    public FlutterViewBuilder(Context context) {
        mContext = context;
    }

    public FlutterViewBuilder setLifecycle(Object lifecycle) {
        // A LifecycleWrapper is kept as is; any other object, including null, is wrapped in a new
        // one.
        if(lifecycle instanceof LifecycleWrapper) {
            mLifecycle = (LifecycleWrapper) lifecycle;
        }else   {
            mLifecycle = new LifecycleWrapper(lifecycle);
        }

        return this;
    }

    public FlutterViewBuilder setDestroyView(boolean destroyView) {
        // Read inside the destroy observer, so changing it after a build still affects that view.
        mIsDestroyView = destroyView;
        return this;
    }

    public FlutterViewBuilder setDynamicDillPath(String dynamicDillPath) {
        mDynamicDillPath = dynamicDillPath;
        return this;
    }

    public FlutterViewBuilder setRoute(String route) {
        this.mRoute = route;
        return this;
    }

    public FlutterViewBuilder setParams(Object params) {
        this.mParams = params;
        return this;
    }

    public FlutterViewBuilder setRunImmediately(boolean runImmediately) {
        mIsRunImmediately = runImmediately;
        return this;
    }

    public FlutterViewBuilder setTransparentBeforeFirstFrame(boolean transparentBeforeFirstFrame) {
        this.mIsTransparentBeforeFirstFrame = transparentBeforeFirstFrame;
        return this;
    }

    public FlutterViewBuilder setPluginRegisterCallback(PluginRegisterCallback pluginRegisterCallback) {
        this.mPluginRegisterCallback = pluginRegisterCallback;
        return this;
    }
    
    public DynamicFlutterSurfaceView buildSurfaceView() {
        // Blocks until Flutter's native setup is done, which the view constructor relies on.
        FlutterMain.ensureInitializationComplete(mContext.getApplicationContext(), null);
        DynamicFlutterSurfaceView view = new DynamicFlutterSurfaceView(mContext, mRoute, mParams);
        configView(view);
        return view;
    }
    
    public DynamicFlutterTextureView buildTextureView() {
        FlutterMain.ensureInitializationComplete(mContext.getApplicationContext(), null);
        DynamicFlutterTextureView view = new DynamicFlutterTextureView(mContext, mRoute, mParams);
        configView(view);
        return view;
    }
    
    private void configView(final IDynamicFlutterView dynamicFlutterView) {
        // The native view is updated with the dill path before runApp is called below.
        if(!TextUtils.isEmpty(mDynamicDillPath)) {
            // updateNative is looked up reflectively; any failure is only logged
            try {
                Method method = FlutterNativeView.class.getMethod("updateNative",String.class);
                method.invoke(dynamicFlutterView.getFlutterNativeView(), mDynamicDillPath);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        if(mLifecycle!=null) {
            mLifecycle.addObserver(new LifecycleObserverWrapper(new LifecycleObserverImpl() {
                @Override
                public void onPause() {
                    dynamicFlutterView.onPause();
                }
                
                @Override
                public void onResume() {
                    // A resume is forwarded as onPostResume, which sends the resumed lifecycle
                    // state to Dart.
                    dynamicFlutterView.onPostResume();
                }
                
                @Override
                public void onStart() {
                    dynamicFlutterView.onStart();
                }
                
                @Override
                public void onStop() {
                    dynamicFlutterView.onStop();
                }
                
                @Override
                public void onDestroy() {
                    // Destroys the view only if setDestroyView(true) is in effect when the event
                    // arrives.
                    if(mIsDestroyView) {
                        dynamicFlutterView.destroy();
                    }
                }

                @Override
                public void onAny() {
                }

                @Override
                public void onCreate() {
                }
            }));
        }

        // When false, nothing here starts the bundle or pushes the route; runApp has to be called
        // on the view later.
        if (mIsRunImmediately) {
            dynamicFlutterView.runApp(mPluginRegisterCallback);
        }

        if (mIsTransparentBeforeFirstFrame) {
            // Example: alpha stays 0 from here until the route's first frame or a successful push
            // releases the callback, which sets it to 1.
            dynamicFlutterView.setAlpha(0);
            dynamicFlutterView.addRouteFirstFrameCallback(new RouteFirstFrameCallback() {
                @Override
                public void onRouteFirstFrame() {
                    dynamicFlutterView.setAlpha(1f);
                }
            });
        }
    }
}
