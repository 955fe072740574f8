// Stand-in for the Flutter engine's io.flutter.embedding.android.FlutterActivity: an activity
// that shows one Flutter engine in a FlutterView and forwards its lifecycle to the engine.
package io.flutter.embedding.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.platform.PlatformPlugin;

/**
 * Creates the delegate in onCreate and forwards each lifecycle step to it, updating the Lifecycle
 * before the delegate for start and resume and after it for pause, stop and destroy. Activity
 * results, new intents and permission results go straight to the engine's activity control
 * surface. getInitialRoute reads only the "route" intent extra and gives null without it, unlike
 * Flutter, which then falls back to the manifest metadata.
 */
public class FlutterActivity extends Activity implements FlutterActivityAndFragmentDelegate.Host, LifecycleOwner {
    protected FlutterActivityAndFragmentDelegate delegate;
    private final LifecycleRegistry lifecycle = new LifecycleRegistry(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        delegate = new FlutterActivityAndFragmentDelegate(this);
        delegate.onAttach(this);
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
        setContentView(delegate.onCreateView(savedInstanceState));
    }

    @Override
    protected void onStart() {
        super.onStart();
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_START);
        delegate.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
        delegate.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        delegate.onPause();
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
    }

    @Override
    protected void onStop() {
        super.onStop();
        delegate.onStop();
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        delegate.onDestroyView();
        delegate.onDetach();
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
    }

    @Override
    public void onBackPressed() {
        delegate.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        getFlutterEngine().getActivityControlSurface().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        getFlutterEngine().getActivityControlSurface().onNewIntent(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        getFlutterEngine().getActivityControlSurface().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public Lifecycle getLifecycle() {
        return lifecycle;
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    public FlutterEngine getFlutterEngine() {
        return delegate.getFlutterEngine();
    }

    @Override
    public String getInitialRoute() {
        return getIntent().hasExtra("route") ? getIntent().getStringExtra("route") : null;
    }

    @Override
    public String getDartEntrypointFunctionName() {
        return "main";
    }

    /** The maker's addition: the dynamically loaded Dart package this page runs, if any. */
    public String getDillPluginName() {
        return "";
    }

    @Override
    public RenderMode getRenderMode() {
        return RenderMode.surface;
    }

    @Override
    public TransparencyMode getTransparencyMode() {
        return TransparencyMode.opaque;
    }

    @Override
    public SplashScreen provideSplashScreen() {
        return null;
    }

    @Override
    public FlutterEngine provideFlutterEngine(Context context) {
        return null;
    }

    @Override
    public PlatformPlugin providePlatformPlugin(Activity activity, FlutterEngine flutterEngine) {
        return activity != null ? new PlatformPlugin(activity, flutterEngine.getPlatformChannel()) : null;
    }

    @Override
    public void configureFlutterEngine(FlutterEngine flutterEngine) {
    }

    @Override
    public void cleanUpFlutterEngine(FlutterEngine flutterEngine) {
    }

    @Override
    public boolean shouldAttachEngineToActivity() {
        return true;
    }

    @Override
    public boolean shouldDestroyEngineWithHost() {
        return true;
    }
}
