// Stand-in for the Flutter engine's io.flutter.app.FlutterApplication (with the maker's hooks: an
// optional boot step before Flutter's initialization, and loader settings): starts the
// FlutterLoader when the application is created.
package io.flutter.app;

import android.app.Activity;
import android.app.Application;

import io.flutter.embedding.engine.loader.FlutterLoader;
import io.flutter.view.FlutterMain;

public class FlutterApplication extends Application {
    protected FlutterLoader.Settings settings;
    private Activity currentActivity;

    protected boolean needBootBeforeFlutterInitialization() {
        return false;
    }

    protected void startExtraBoot() {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (needBootBeforeFlutterInitialization()) {
            startExtraBoot();
        }
        FlutterMain.startInitialization(this, settings != null ? settings : new FlutterLoader.Settings());
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    public void setCurrentActivity(Activity currentActivity) {
        this.currentActivity = currentActivity;
    }
}
