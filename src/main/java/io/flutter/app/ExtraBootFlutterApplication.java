/*
 * Flutter application base that runs extra boot work before Flutter initialization by delegating
 * it to the subclass's bootInternal. Its onCreate goes through a static hook that decides whether
 * the base onCreate runs at all.
 */
package io.flutter.app;

import android.util.Log;

import com.bytedance.push.s.b_2;
import com.bytedance.push.s.c_2;

import io.flutter.embedding.engine.loader.FlutterLoader;

public abstract class ExtraBootFlutterApplication extends FlutterApplication {
    protected abstract void bootInternal();

    @Override
    protected boolean needBootBeforeFlutterInitialization() {
        return true;
    }

    @Override
    protected void startExtraBoot() {
        this.bootInternal();
    }

    // Runs the base Application.onCreate; invoked from the push-init hook.
    public void originalOnCreate() {
        super.onCreate();
    }

    @Override
    public void onCreate() {
        ExtraBootFlutterApplication.pushInitOnCreate(this);
    }

    public void setSettings(FlutterLoader.Settings settings) {
        this.settings = settings;
    }

    public static void pushInitOnCreate(ExtraBootFlutterApplication application) {
        Log.d("PushStarter", "hook of Application.onCreate by Lancet");
        // Base onCreate runs when c_2.a is false, or when b_2.b accepts this application;
        // otherwise it is skipped entirely.
        if(!c_2.a) {
            application.originalOnCreate();
        } else if(b_2.b(application)) {
            application.originalOnCreate();
        }
    }
}
