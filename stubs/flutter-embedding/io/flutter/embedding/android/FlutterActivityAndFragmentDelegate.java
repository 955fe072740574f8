// Stand-in for the Flutter engine's io.flutter.embedding.android.FlutterActivityAndFragmentDelegate:
// sets up a host's engine and view and forwards the host's lifecycle to the engine.
package io.flutter.embedding.android;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.lifecycle.Lifecycle;

import io.flutter.FlutterInjector;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.platform.PlatformPlugin;

/**
 * Keeps one engine, view and platform plugin for a host: onAttach obtains and configures the
 * engine, onCreateView builds the view, onStart runs the Dart entrypoint once, and the lifecycle
 * calls go on to the engine's lifecycle channel. Unlike the Flutter class, this stub looks up no
 * cached engine id and always takes the bundle path from the FlutterLoader.
 */
public class FlutterActivityAndFragmentDelegate implements ExclusiveAppComponent<Activity> {
    interface Host {
        Context getContext();

        Activity getActivity();

        Lifecycle getLifecycle();

        String getInitialRoute();

        String getDartEntrypointFunctionName();

        RenderMode getRenderMode();

        TransparencyMode getTransparencyMode();

        SplashScreen provideSplashScreen();

        FlutterEngine provideFlutterEngine(Context context);

        PlatformPlugin providePlatformPlugin(Activity activity, FlutterEngine flutterEngine);

        void configureFlutterEngine(FlutterEngine flutterEngine);

        void cleanUpFlutterEngine(FlutterEngine flutterEngine);

        boolean shouldAttachEngineToActivity();

        boolean shouldDestroyEngineWithHost();
    }

    private Host host;
    private FlutterEngine flutterEngine;
    private FlutterView flutterView;
    private PlatformPlugin platformPlugin;
    private boolean isAttached;

    FlutterActivityAndFragmentDelegate(Host host) {
        this.host = host;
    }

    FlutterEngine getFlutterEngine() {
        return flutterEngine;
    }

    void onAttach(Context context) {
        if (flutterEngine == null) {
            flutterEngine = host.provideFlutterEngine(host.getContext());
            if (flutterEngine == null) {
                flutterEngine = new FlutterEngine(host.getContext());
            }
        }
        if (host.shouldAttachEngineToActivity()) {
            flutterEngine.getActivityControlSurface().attachToActivity(host.getActivity(), host.getLifecycle());
        }
        if (platformPlugin == null) {
            platformPlugin = host.providePlatformPlugin(host.getActivity(), flutterEngine);
        }
        if (!isAttached) {
            host.configureFlutterEngine(flutterEngine);
        }
        isAttached = true;
    }

    View onCreateView(Bundle savedInstanceState) {
        flutterView = new FlutterView(host.getActivity(), host.getRenderMode(), host.getTransparencyMode());
        flutterView.attachToFlutterEngine(flutterEngine);
        SplashScreen splashScreen = host.provideSplashScreen();
        if (splashScreen == null) {
            return flutterView;
        }
        FrameLayout container = new FrameLayout(host.getContext());
        container.addView(flutterView);
        final View splashView = splashScreen.createSplashView(host.getContext(), savedInstanceState);
        container.addView(splashView);
        flutterView.addOnFirstFrameRenderedListener(new io.flutter.embedding.engine.renderer.FlutterUiDisplayListener() {
            @Override
            public void onFlutterUiDisplayed() {
                splashScreen.transitionToFlutter(() -> splashView.setVisibility(View.GONE));
            }

            @Override
            public void onFlutterUiNoLongerDisplayed() {
            }
        });
        return container;
    }

    void onStart() {
        if (flutterEngine.getDartExecutor().isExecutingDart()) {
            return;
        }
        String initialRoute = host.getInitialRoute();
        if (initialRoute != null) {
            flutterEngine.getNavigationChannel().setInitialRoute(initialRoute);
        }
        flutterEngine.getDartExecutor().executeDartEntrypoint(new DartExecutor.DartEntrypoint(
                FlutterInjector.instance().flutterLoader().findAppBundlePath(), host.getDartEntrypointFunctionName()));
    }

    void onResume() {
        flutterEngine.getLifecycleChannel().appIsResumed();
    }

    void onPause() {
        flutterEngine.getLifecycleChannel().appIsInactive();
    }

    void onStop() {
        flutterEngine.getLifecycleChannel().appIsPaused();
    }

    void onDestroyView() {
        if (flutterView != null) {
            flutterView.detachFromFlutterEngine();
        }
    }

    void onDetach() {
        if (!isAttached) {
            return;
        }
        host.cleanUpFlutterEngine(flutterEngine);
        if (host.shouldAttachEngineToActivity()) {
            flutterEngine.getActivityControlSurface().detachFromActivity();
        }
        if (platformPlugin != null) {
            platformPlugin.destroy();
            platformPlugin = null;
        }
        flutterEngine.getLifecycleChannel().appIsDetached();
        if (host.shouldDestroyEngineWithHost()) {
            flutterEngine.destroy();
            flutterEngine = null;
        }
        isAttached = false;
    }

    /**
     * flutterEngine is null once onDetach has destroyed the engine. This stub then throws, where
     * Flutter's class only logs a warning.
     */
    void onBackPressed() {
        flutterEngine.getNavigationChannel().popRoute();
    }

    @Override
    public void detachFromFlutterEngine() {
        isAttached = false;
    }

    @Override
    public Activity getAppComponent() {
        return host.getActivity();
    }
}
