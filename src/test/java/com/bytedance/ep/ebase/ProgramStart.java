package com.bytedance.ep.ebase;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start command of the README (mvn -q -B test-compile exec:java): Robolectric stands in for
 * the device, boots the Application that the manifest names (attachBaseContext, then onCreate
 * with its launch tasks, whose log lines go to stdout), opens the launcher activity and prints
 * what its screen shows. The app's requests go to the server replacement (stubs/server), started
 * here on this machine.
 */
@RunWith(RobolectricTestRunner.class)
public class ProgramStart {

    public static void main(String[] args) throws Exception {
        // The app's servers can't be had: the server replacement runs on this machine and the
        // setting ep.server.url points the app's requests at it.
        if (System.getProperty("ep.server.url") == null) {
            System.setProperty("ep.server.url", epserver.ApiServer.start(0).url());
        }
        System.out.println("== Server replacement: " + System.getProperty("ep.server.url"));
        Result result = new JUnitCore().run(ProgramStart.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("== Application started: " + app.getClass().getName());

        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        ResolveInfo info = app.getPackageManager().resolveActivity(launcher, 0);
        if (info == null) {
            System.out.println("== No launcher activity in the build yet.");
            return;
        }
        Class<? extends Activity> activity =
                Class.forName(info.activityInfo.name).asSubclass(Activity.class);
        Activity shown = Robolectric.buildActivity(activity).setup().get();
        System.out.println("== Launcher activity: " + activity.getName());
        print(shown.getWindow().getDecorView(), "");
    }

    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        String id = view.getId() != View.NO_ID && view.getResources() != null
                ? " #" + view.getResources().getResourceEntryName(view.getId()) : "";
        System.out.println(indent + view.getClass().getSimpleName() + id + text);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
