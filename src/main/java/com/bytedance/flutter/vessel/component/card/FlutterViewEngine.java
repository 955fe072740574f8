/*
 * Connects one FlutterEngine to a FlutterView and an Activity, which may be attached in either
 * order: whichever arrives second triggers the hook, and detaching either while both are present
 * undoes it. Hooking attaches the activity to the engine's control surface, attaches the view, and
 * registers an observer on the supplied lifecycle object. That observer reports resume, pause and
 * stop to the engine's lifecycle channel. The activity-result, permission and user-leave hooks
 * reach the engine only while both the view and the activity are attached.
 */
package com.bytedance.flutter.vessel.component.card;

import android.app.Activity;
import android.content.Intent;

import com.bytedance.flutter.vessel.engine.TrickLifecyclePlugin;
import com.bytedance.flutter.vessel.support.LifecycleObserverImpl;
import com.bytedance.flutter.vessel.support.LifecycleObserverWrapper;
import com.bytedance.flutter.vessel.support.LifecycleWrapper;

import io.flutter.embedding.android.FlutterView;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.platform.PlatformPlugin;

public class FlutterViewEngine {
  private final FlutterEngine engine;
  private Activity activity;
  private FlutterView flutterView;
  private PlatformPlugin platformPlugin;
  /**
   * Kept untyped and handed unchanged to TrickLifecyclePlugin.tryAttachActivity and to
   * LifecycleWrapper.
   */
  private Object lifecycle;
  private LifecycleWrapper lifecycleWrapper;
  private LifecycleObserverWrapper lifecycleObserverWrapper;

  public FlutterViewEngine(FlutterEngine engine) {
    this.engine = engine;
  }

  public FlutterEngine getFlutterEngine() {
    return engine;
  }

  public FlutterView getFlutterView() {
    return flutterView;
  }

  /** Attaches this {@code FlutterViewEngine} to the given {@code flutterView}. */
  public void attachFlutterView(FlutterView flutterView) {
    this.flutterView = flutterView;
    if (activity != null) {
      hookActivityAndView();
    }
  }

  /** Attaches this {@code FlutterViewEngine} to the given {@code activity}. */
  public void attachToActivity(Activity activity, Object lifecycle) {
    this.activity = activity;
    this.lifecycle = lifecycle;

    if (flutterView != null) {
      hookActivityAndView();
    }
  }

  /** Detaches this {@code FlutterViewEngine} from its {@code Activity}, if any. */
  public void detachActivity() {
    // Unhooks only when both are set, which is the same condition under which hooking happened.
    if (flutterView != null && activity != null) {
      unhookActivityAndView();
    }
    activity = null;
  }

  /** Detaches this {@code FlutterViewEngine} from its {@code FlutterView}, if any. */
  public void detachFlutterView() {
    if (activity != null && flutterView != null) {
      unhookActivityAndView();
    }
    flutterView = null;
  }

  // Hooks the attached FlutterView and Activity together. Call this only when both the
  // FlutterView and the Activity are available.
  private void hookActivityAndView() {
    // A fresh PlatformPlugin is created for each hook and destroyed in unhookActivityAndView.
    this.platformPlugin =
        new PlatformPlugin(
            activity, engine.getPlatformChannel());

    // The boolean result is ignored, so the view is still attached to the engine even if the
    // reflective attach fails.
    TrickLifecyclePlugin.tryAttachActivity(engine.getActivityControlSurface(), activity, lifecycle);
    flutterView.attachToFlutterEngine(engine);

    lifecycleWrapper = new LifecycleWrapper(lifecycle);

    lifecycleObserverWrapper = new LifecycleObserverWrapper(new LifecycleObserverImpl() {
      @Override
      public void onCreate() {

      }

      @Override
      public void onStart() {

      }

      @Override
      public void onResume() {
        resumeActivity();
      }

      // Pause maps to appIsInactive and stop maps to appIsPaused, so Flutter sees inactive before
      // paused.
      @Override
      public void onPause() {
        pauseActivity();
      }

      @Override
      public void onStop() {
        stopActivity();
      }

      @Override
      public void onDestroy() {

      }

      @Override
      public void onAny() {

      }
    });
    lifecycleWrapper.addObserver(lifecycleObserverWrapper);
  }

  private void stopActivity() {
    if (activity != null) {
      engine.getLifecycleChannel().appIsPaused();
    }
  }

  /**
   * Besides reporting resume, this reapplies the platform plugin's system UI overlay settings.
   */
  private void resumeActivity() {
    if (activity != null) {
      engine.getLifecycleChannel().appIsResumed();
    }
    if (platformPlugin != null) {
      platformPlugin.updateSystemUiOverlays();
    }
  }

  private void pauseActivity() {
    if (activity != null) {
      engine.getLifecycleChannel().appIsInactive();
    }
  }

  // Activity hooks.
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Requires both attachments, which matches the period when the activity is bound to the
    // engine.
    if (activity != null && flutterView != null) {
      engine.getActivityControlSurface().onActivityResult(requestCode, resultCode, data);
    }
  }

  public void onRequestPermissionsResult(
      int requestCode, String[] permissions, int[] grantResults) {
    if (activity != null && flutterView != null) {
      engine.getActivityControlSurface().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
  }

  public void onUserLeaveHint() {
    if (activity != null && flutterView != null) {
      engine.getActivityControlSurface().onUserLeaveHint();
    }
  }

  /**
   * Requires a prior hook, since lifecycleWrapper and platformPlugin are set only there; callers
   * check both attachments first. The observer is removed first so that no lifecycle callback
   * reaches the engine while it is being detached.
   */
  private void unhookActivityAndView() {
    lifecycleWrapper.removeObserver(lifecycleObserverWrapper);
    engine.getActivityControlSurface().detachFromActivity();
    platformPlugin.destroy();
    platformPlugin = null;
    engine.getLifecycleChannel().appIsDetached();
    flutterView.detachFromFlutterEngine();
  }
}
