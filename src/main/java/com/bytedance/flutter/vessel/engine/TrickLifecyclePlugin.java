/*
 * A Flutter plugin that records its engine and, when attached to an activity other than a
 * FlutterActivity, observes that activity's lifecycle and forwards resume and pause to the
 * engine's lifecycle channel. Static helpers reach private members of the engine's connection
 * registry by reflection. They read which activity is attached and attach one, through either
 * FlutterActivity's delegate or the Activity itself. Class and field handles are resolved in the
 * static initializer, and method handles on first use, all cached in static fields.
 * onAttachedToEngine must run before any activity or lifecycle callback, since those use
 * mFlutterEngine.
 */
package com.bytedance.flutter.vessel.engine;

import android.app.Activity;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import io.flutter.embedding.android.FlutterActivity;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityControlSurface;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.embedding.engine.plugins.lifecycle.HiddenLifecycleReference;
import io.flutter.plugin.platform.PlatformPlugin;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * This plugin catches the activity and forwards its lifecycle to the Flutter engine.
 * The engine's connection registry is reached by reflection.
 */
public class TrickLifecyclePlugin implements LifecycleObserver, FlutterPlugin, ActivityAware {

  private static final String TAG = "TrickLifecyclePlugin";
  private static final String CONNECTION_REGISTRY_CLASS_NAME = "io.flutter.embedding.engine.FlutterEngineConnectionRegistry";
  private static final String EXCLUSIVE_APP_COMPONENT_INTERFACE_NAME = "io.flutter.embedding.android.ExclusiveAppComponent";
  /**
   * Stays null when the class is missing; the later getDeclaredMethod calls then throw inside
   * their try blocks, so the helpers yield null or false.
   */
  private static Class<?> sConnectionRegistryClass;
  private static Class<?> sExclusiveAppComponentInterface;
  /**
   * Method handles are resolved lazily on first use and reused afterwards.
   */
  private static Method sAttachToActivityMethod;
  private static Method sAttachToActivityMethodForActivity;
  private static Method sGetAttachedActivityMethod;
  private static Field sFlutterActivityDelegateField;

  static {
    try {
      sConnectionRegistryClass = Class.forName(CONNECTION_REGISTRY_CLASS_NAME);
    } catch (ClassNotFoundException e) {
      Log.w(TAG, CONNECTION_REGISTRY_CLASS_NAME + " not found.", e);
    }
    try {
      sExclusiveAppComponentInterface = Class.forName(EXCLUSIVE_APP_COMPONENT_INTERFACE_NAME);
    } catch (ClassNotFoundException e) {
      Log.w(TAG, EXCLUSIVE_APP_COMPONENT_INTERFACE_NAME + " not found.", e);
    }
    try {
      // The delegate field is made accessible once here so that
      // getExclusiveAppComponentFromActivity can read it.
      sFlutterActivityDelegateField = FlutterActivity.class.getDeclaredField("delegate");
      if (!sFlutterActivityDelegateField.isAccessible()) {
        sFlutterActivityDelegateField.setAccessible(true);
      }
    } catch (NoSuchFieldException e) {
      Log.w(TAG, "delegate field not found in FlutterActivity.class", e);
    }
  }

  private Activity mActivity;
  private Lifecycle mLifecycle;
  private FlutterEngine mFlutterEngine;

  // ------------------ Lifecycle hook -------------------

  @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
  public void onActivityResume() {
    mFlutterEngine.getLifecycleChannel().appIsResumed();
  }

  @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
  public void onActivityPaused() {
    // Both events are sent on pause, inactive first and then paused.
    mFlutterEngine.getLifecycleChannel().appIsInactive();
    mFlutterEngine.getLifecycleChannel().appIsPaused();
  }

  // ------------------ FlutterPlugin ----------------------

  @Override
  public void onAttachedToEngine(FlutterPlugin.FlutterPluginBinding binding) {
    mFlutterEngine = binding.getFlutterEngine();
  }

  @Override
  public void onDetachedFromEngine(FlutterPlugin.FlutterPluginBinding binding) {

  }

  // ------------- ActivityAware -------------

  @Override
  public void onAttachedToActivity(ActivityPluginBinding binding) {
    onAttachActivityInner(binding);
  }

  @Override
  public void onDetachedFromActivity() {
    onDetachActivityInner();
  }

  @Override
  public void onDetachedFromActivityForConfigChanges() {
    onDetachActivityInner();
  }

  @Override
  public void onReattachedToActivityForConfigChanges(ActivityPluginBinding binding) {
    onAttachActivityInner(binding);
  }

  private static Object getExclusiveAppComponentFromActivity(Activity activity) {
    try {
      // For an activity that is not a FlutterActivity, Field.get throws IllegalArgumentException,
      // which is logged and yields null.
      return sFlutterActivityDelegateField.get(activity);
    } catch (IllegalAccessException e) {
      e.printStackTrace();
    } catch (IllegalArgumentException e) {
      Log.w(TAG, e);
    }
    return null;
  }

  private void onAttachActivityInner(ActivityPluginBinding binding) {
    mActivity = binding.getActivity();
    PlatformPlugin platformPlugin =
        new PlatformPlugin(
            mActivity, mFlutterEngine.getPlatformChannel());
    // A FlutterActivity is skipped and gets no observer. For other hosts, the binding's lifecycle
    // is assumed to be a HiddenLifecycleReference, otherwise the cast throws ClassCastException.
    if (!(mActivity instanceof FlutterActivity)) {
      mLifecycle = ((HiddenLifecycleReference) binding.getLifecycle()).getLifecycle();
      mLifecycle.addObserver(this);
    }
  }

  private void onDetachActivityInner() {
    mActivity = null;
    // Runs for config-change detaches as well, clearing the platform channel's message handler
    // each time.
    mFlutterEngine.getPlatformChannel().setPlatformMessageHandler(null);
    // The check is needed because mLifecycle is never set for a FlutterActivity host.
    if (mLifecycle != null) {
      mLifecycle.removeObserver(this);
      mLifecycle = null;
    }
  }

  // -------------- Utils -----------------

  private static Activity tryGetAttachedActivityByPrivateMethod(ActivityControlSurface connection) {
    // Calls the registry's private attachedActivity method; any failure is printed and returns
    // null, which looks the same as having no attached activity.
    try {
      if (sGetAttachedActivityMethod == null) {
        sGetAttachedActivityMethod = sConnectionRegistryClass.getDeclaredMethod("attachedActivity");
        if (!sGetAttachedActivityMethod.isAccessible()) {
          sGetAttachedActivityMethod.setAccessible(true);
        }
      }
      return (Activity) sGetAttachedActivityMethod.invoke(connection);
    } catch (Throwable t) {
      t.printStackTrace();
    }
    return null;
  }

  /**
   * Compares by identity, so a null activity gives true when no activity is attached or the
   * reflective lookup failed.
   */
  public static boolean activityIsEngineActivity(FlutterEngine engine, Activity activity) {
    return tryGetAttachedActivityByPrivateMethod(engine.getActivityControlSurface()) == activity;
  }

  public static void tryDetachActivity(ActivityControlSurface flutterEngineConnectionRegistry, Activity activity) {
    // Detaches only if the given activity is the one attached, so another activity's binding is
    // left alone.
    if (tryGetAttachedActivityByPrivateMethod(flutterEngineConnectionRegistry) == activity) {
      flutterEngineConnectionRegistry.detachFromActivity();
    }
  }

  public static boolean tryAttachActivity(ActivityControlSurface flutterEngineConnectionRegistry,
                                          Activity activity, Object lifecycle) {

    // If this activity is already attached, return true without attaching again.
    if (activity == tryGetAttachedActivityByPrivateMethod(flutterEngineConnectionRegistry)) {
      return true;
    }

    // A non-null delegate selects the ExclusiveAppComponent overload of attachToActivity;
    // otherwise the Activity overload is used.
    Object exclusiveAppComponent = getExclusiveAppComponentFromActivity(activity);
    if (exclusiveAppComponent != null) {
      try {
        if (sAttachToActivityMethod == null) {
          sAttachToActivityMethod = sConnectionRegistryClass.getDeclaredMethod("attachToActivity",
              sExclusiveAppComponentInterface, Lifecycle.class);
        }
        // Exceptions from the method lookup or the invoke are printed and fall through to the
        // final false.
        sAttachToActivityMethod.invoke(flutterEngineConnectionRegistry, exclusiveAppComponent, lifecycle);
        return true;
      } catch (Exception t) {
        t.printStackTrace();
      }
    } else {
      try {
        if (sAttachToActivityMethodForActivity == null) {
          sAttachToActivityMethodForActivity = sConnectionRegistryClass.getDeclaredMethod("attachToActivity",
              Activity.class, Lifecycle.class);
        }
        sAttachToActivityMethodForActivity.invoke(flutterEngineConnectionRegistry, activity, lifecycle);
        return true;
      } catch (Exception t) {
        t.printStackTrace();
      }
    }
    // Reached only when the reflective call in the chosen branch threw.
    return false;
  }
}
