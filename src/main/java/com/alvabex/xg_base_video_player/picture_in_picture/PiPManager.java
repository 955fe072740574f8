/*
 * Holds the state shared between PiPActivity and PiPPlugin. The activity reports position, pause
 * state and mode changes here, and the manager stores each one and forwards it to a single
 * PiPListener. launchPiP starts the activity, and attachActivity marks PiP active once the mode is
 * entered. finishPiP and finishActivity end the window through a weak reference, so a destroyed
 * activity is not kept alive.
 */
package com.alvabex.xg_base_video_player.picture_in_picture;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.alvabex.xg_base_video_player.source.IPlaySource;

import java.lang.ref.WeakReference;
import java.util.List;

public class PiPManager {
    private long position = 0;
    private boolean paused = false;
    /**
     * True from attachActivity, which runs when the activity enters the mode, until finishPiP;
     * finishActivity leaves it unchanged.
     */
    private boolean pipActive = false;
    /**
     * Component of the activity that first called launchPiP; it is set once and used to find that
     * activity's task.
     */
    private ComponentName pipComponent;

    long getPosition() { return position; }
    boolean isPaused() { return paused; }
    boolean isPipActive() { return pipActive; }
    WeakReference<Activity> activityRef;

    /**
     * Ends the window for a stopPiP request, skipping an activity that is missing, collected or
     * already finishing; it neither calls the listener nor clears pipActive.
     */
    void finishActivity() {
        if (activityRef == null) {
            return;
        }
        Activity activity = activityRef.get();
        if (activity == null) {
            return;
        }
        if (activity.isFinishing()) {
            return;
        }
        activity.finish();
        activityRef = null;
    }

    // 画中画状态监听
    public interface PiPListener {
        void onPlay();
        void onPause();
        void onPositionChanged(long position);
        void onPiPStarted();
        void onPiPExit(boolean toMainActivity);
    }
    private PiPListener listener;

    public void setListener(PiPListener listener) { this.listener = listener; }
    void setActivity(Activity activity) { activityRef = new WeakReference<>(activity); }

    void updatePosition(long positionInMS) {
        position = positionInMS;
        if(listener == null) return;
        listener.onPositionChanged(positionInMS);
    }

    void attachActivity(Activity pipActivity) {
        setActivity(pipActivity);
        pipActive = true;
        if(listener == null) return;
        listener.onPiPStarted();
    }

    void setPaused(boolean paused) {
        this.paused = paused;
        if(listener == null) return;
        if (paused) {
            listener.onPause();
            return;
        }
        listener.onPlay();
    }

    /**
     * Moves to the front the first app task whose top activity is the recorded launching
     * component; with no match, or below M, nothing moves.
     */
    void bringTaskToFront(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.AppTask> tasks = am.getAppTasks();
        for (ActivityManager.AppTask task : tasks) {
            if (pipComponent != null && pipComponent.equals(task.getTaskInfo().topActivity)) {
                task.moveToFront();
                return;
            }
        }
    }

    /**
     * pipActive is cleared first, even when no live activity is left to finish; the listener is
     * told only after a finish actually happens.
     */
    void finishPiP(boolean toMainActivity) {
        pipActive = false;
        if (activityRef == null) {
            return;
        }
        Activity activity = activityRef.get();
        if (activity == null) {
            return;
        }
        if (activity.isFinishing()) {
            return;
        }
        if (toMainActivity && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            bringTaskToFront(activity);
        }
        activity.finish();
        if(listener == null) return;
        listener.onPiPExit(toMainActivity);
    }

    /**
     * The item travels as a Serializable extra and the play source is read back with
     * getParcelableExtra; the launching activity's class becomes pipComponent only on the first
     * call.
     */
    void launchPiP(Activity activity, final PiPItem item, IPlaySource playSource) {
        Intent intent = new Intent();
        intent.setClass(activity, PiPActivity.class);
        intent.setAction(PiPActivity.class.getName());
        intent.putExtra("playSource", playSource);
        intent.putExtra("item", item);
        activity.startActivity(intent);
        if (pipComponent == null) {
            pipComponent = new ComponentName(activity, activity.getClass());
        }
    }
}
