package com.bytedance.ep.ebase;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bytedance.im.core.client.IMOptions;
import com.bytedance.im.server.ImChannelRelay;
import com.bytedance.im.server.ImServer;

import java.io.IOException;
import java.time.Duration;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command of the README (mvn -q -B test-compile exec:java): Robolectric stands in for
 * the device, boots the Application that the manifest names (attachBaseContext, then onCreate
 * with its launch tasks, whose log lines go to stdout), opens the launcher activity and prints
 * what its screen shows. The app's requests go to the server replacement (stubs/server) and its IM
 * to the IM server replacement (stubs/im-server), its long connection through the relay
 * (ImChannelRelay), all started here on this machine. With
 * -Dep.link=URL it then follows that link as Android delivers a tapped one (openLink) and prints
 * the screen that the link opens.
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

    /** Started in the app's sandbox (whose channel the relay serves), before the Application. */
    @BeforeClass
    public static void startIm() throws IOException {
        startImServer();
        System.out.println("== IM server replacement: " + System.getProperty(IMOptions.SERVER_URL_PROPERTY));
    }

    /**
     * The IM server (stubs/im-server) can't be had either: its replacement runs beside the API one
     * and the setting ep.im.server.url points the app's IM at it; the long connection's server side
     * (ImChannelRelay) relays the app's channel to it. Null when the setting names one.
     */
    public static ImServer startImServer() throws IOException {
        ImServer server = null;
        if (System.getProperty(IMOptions.SERVER_URL_PROPERTY) == null) {
            server = new ImServer();
            System.setProperty(IMOptions.SERVER_URL_PROPERTY, server.start(0));
        }
        ImChannelRelay.start(System.getProperty(IMOptions.SERVER_URL_PROPERTY));
        return server;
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
        String link = System.getProperty("ep.link");
        if (link != null && !link.isEmpty()) {
            openLink(app, link);
        }
    }

    /**
     * Sends the link as a VIEW intent to the app's screen that takes it (the deep-link screen),
     * then opens each screen that one starts in turn; where the privacy terms are asked, the user
     * agrees. Prints the last screen that stays open.
     */
    private static void openLink(Application app, String link) throws Exception {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link))
                .addCategory(Intent.CATEGORY_BROWSABLE).setPackage(app.getPackageName());
        ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
        System.out.println("== Link: " + link);
        if (info == null) {
            System.out.println("== No screen of the app takes the link.");
            return;
        }
        intent.setClassName(app, info.activityInfo.name);
        Activity open = null;
        for (int step = 0; step < 8 && intent != null && intent.getComponent() != null; step++) {
            Class<? extends Activity> screen =
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
            System.out.println("== Opened: " + screen.getName() + (activity.isFinishing() ? " (closed)" : ""));
            if (activity instanceof com.bytedance.ep.ebase.privacy.PrivacyDialogActivity) {
                Dialog terms = ShadowDialog.getLatestDialog();
                System.out.println("== The user agrees to the privacy terms.");
                terms.findViewById(com.bytedance.ep.basebusiness.AppResources.Ids.positive_button).performClick();
            }
            if (!activity.isFinishing()) {
                open = activity;
            }
            intent = shadowOf(app).getNextStartedActivity();
        }
        if (open == null) {
            System.out.println("== The link opened no screen.");
            return;
        }
        // The screen's first requests are answered on the main looper: it runs for two seconds.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
        System.out.println("== Screen opened by the link: " + open.getClass().getName());
        print(open.getWindow().getDecorView(), "");
    }

    /** The id's resource name; ids that views give themselves in code are shown as numbers. */
    private static String idName(View view) {
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (Resources.NotFoundException e) {
            return String.valueOf(view.getId());
        }
    }

    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        String id = view.getId() != View.NO_ID && view.getResources() != null ? " #" + idName(view) : "";
        System.out.println(indent + view.getClass().getSimpleName() + id + text);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
