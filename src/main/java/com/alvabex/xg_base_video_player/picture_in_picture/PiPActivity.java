/*
 * Hosts the floating video window. onCreate reads the PiPItem and IPlaySource extras and starts
 * the MovieView at the saved position, and onPostCreate then enters picture-in-picture mode with
 * the item's aspect ratio. The movie listener copies play and pause into the shared
 * PiPPlugin.pipManager and rebuilds the window's remote actions; while playing, it polls the
 * position into the manager and the progress bar. While the activity is in the mode, a receiver
 * turns the actions' "media_control" broadcasts into MovieView calls. Leaving the mode unregisters
 * that receiver and asks the manager to finish, returning to the launching task only if the
 * activity was not stopped first.
 */
package com.alvabex.xg_base_video_player.picture_in_picture;

import android.app.ActionBar;
import android.app.Activity;
import android.app.PendingIntent;
import android.app.PictureInPictureParams;
import android.app.RemoteAction;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Rational;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.bytedance.ep.shell.lancet.PendingIntentLancet;
import com.bytedance.flutter.resources.Res;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer;
import com.bytedance.sysoptimizer.ReceiverRegisterCrashOptimizer;
import com.bytedance.sysoptimizer.ReceiverRegisterLancet;
import com.hpplay.sdk.source.process.LelinkSdkService;
import com.alvabex.xg_base_video_player.picture_in_picture.widget.MovieView;
import com.alvabex.xg_base_video_player.source.IPlaySource;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import me.ele.lancet.base.annotations.Skip;

public class PiPActivity extends Activity {
  private MovieView movieView;
  private ProgressBar progressBar;
  private BroadcastReceiver controlReceiver;
  /**
   * Values of the "control_type" extra; the receiver ignores any other value, including the
   * default 0 used when the extra is absent. PLAY to FORWARD also serve as request codes, so the
   * four broadcasts, which share one action, stay separate PendingIntents.
   */
  private static final int PLAY = 1;
  private static final int PAUSE = 2;
  private static final int REWIND = 3;
  private static final int FORWARD = 4;
  /**
   * Width over height of the item, built in onCreate; with the plugin's defaults of 16 and 9 this
   * is 16/9.
   */
  private Rational aspectRatio;
  private String title;
  private String subtitle;
  private Timer progressTimer;
  /**
   * Kept for the activity's lifetime so the aspect ratio set on entry and the actions set later by
   * updateActions accumulate in one set of params.
   */
  private final PictureInPictureParams.Builder pipParamsBuilder =
      new PictureInPictureParams.Builder();

  /**
   * Set by stopMovie during onStop and cleared by onStart; its negation is passed to finishPiP
   * when the mode ends.
   */
  private boolean stopped;

  @Override
  protected void onStart() {
    stopped = false;
    super.onStart();
  }

  /**
   * Pauses playback and marks the activity stopped; reached from onStop through stopAndRedraw, and
   * calls the superclass onStop itself.
   */
  public void stopMovie() {
    movieView.pause();
    stopped = true;
    super.onStop();
  }

  @Override
  protected void onDestroy() {
    if(progressTimer != null){
      progressTimer.cancel();
    }
    super.onDestroy();
  }

  /**
   * Does nothing before onCreate has found the movie view; otherwise asks the system to enter
   * picture-in-picture mode with the current aspect ratio.
   */
  void updatePictureInPictureParams() {
    if (movieView == null) return;
    pipParamsBuilder.setAspectRatio(aspectRatio).build();
    enterPictureInPictureMode(pipParamsBuilder.build());
  }

  @Override
  protected void onPostCreate(Bundle savedInstanceState) {
    updatePictureInPictureParams();
    super.onPostCreate(savedInstanceState);
  }

  /**
   * Fired by MovieView on playback changes. Each handler shows the button for the opposite action:
   * on pause a play icon with the title string and control PLAY, on play a pause icon with the
   * subtitle string and control PAUSE.
   */
  private final MovieView.MovieListener movieListener =
      new MovieView.MovieListener() {
        @Override
        public void onPause() {
          updateActions(PiPConfig.INSTANCE.playIcon, title, PLAY, PLAY);
          if (PiPPlugin.pipManager != null) {
            PiPPlugin.pipManager.setPaused(true);
          }
          if(progressTimer != null){
            progressTimer.cancel();
          }
        }

        @Override
        public void onPlay() {
          updateActions(PiPConfig.INSTANCE.pauseIcon, subtitle, PAUSE, PAUSE);
          if (PiPPlugin.pipManager != null) {
            PiPPlugin.pipManager.setPaused(false);
          }
          if(progressTimer != null){
            progressTimer.cancel();
          }
          // A fresh timer every time, since a cancelled Timer cannot be scheduled again.
          progressTimer = new Timer();
          // Runs on the timer's own thread, starting at once and repeating every 500 ms. It hands
          // the position to the manager, which forwards it to Flutter, and sets the bar's maximum
          // to the duration cast to int.
          progressTimer.schedule(new TimerTask() {
            @Override
            public void run() {
              if (PiPPlugin.pipManager != null) {
                long position = movieView.getCurrentPosition();
                PiPPlugin.pipManager.updatePosition(position);
                progressBar.setMax((int)movieView.getDuration());
                progressBar.setProgress((int)position, true);
              }
            }
          }, 0, 500);
        }
      };

  /**
   * Entry point for onStop: pauses playback and sets stopped before the optional redraw below; any
   * Throwable from the redraw is swallowed.
   */
  public static void stopAndRedraw(PiPActivity activity) {
    activity.stopMovie();
    // Dispatch a pre-draw pass on the decor view while the optimizer is active
    if (EnterTransitionCrashOptimizer.getContext() != null) {
      Activity curActivity = (Activity) activity;
      if (Build.VERSION.SDK_INT >= 21) {
        try {
          curActivity.getWindow().getDecorView().getViewTreeObserver().dispatchOnPreDraw();
        } catch (Throwable ignored) {
        }
      }
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(Res.Layouts.pip_activity);
    ActionBar actionBar = getActionBar();
    if (actionBar != null) {
      actionBar.hide();
    }

    title = getString(Res.Strings.pip_play);
    subtitle = getString(Res.Strings.pip_pause);

    movieView = findViewById(Res.Views.movie_view);
    movieView.setMovieListener(movieListener);

    progressBar = findViewById(Res.Views.progress_bar);
    // The drawable and the bar height come from PiPConfig; the 2 dp default is converted to pixels
    // through the screen density.
    progressBar.setProgressDrawable(getResources().getDrawable(PiPConfig.INSTANCE.progressDrawable));
    ViewGroup.LayoutParams progLp = progressBar.getLayoutParams();
    progLp.height = PiPConfig.dpToPx(this, PiPConfig.INSTANCE.progressHeightDp);
    progressBar.setLayoutParams(progLp);

    // The extras are written by PiPManager.launchPiP under the keys "item" and "playSource"; the
    // item must be present, because its fields are read directly.
    Intent intent = getIntent();
    PiPItem item = (PiPItem) intent.getSerializableExtra("item");
    IPlaySource playSource = intent.getParcelableExtra("playSource");

    long position = item.positionInMS;
    int width = item.width;
    int height = item.height;
    aspectRatio = new Rational(width, height);
    movieView.setPlaySource(playSource, position);
  }

  public static void unregisterControlReceiver(PiPActivity activity, BroadcastReceiver receiver) {
    ReceiverRegisterLancet.loge(receiver, false);
    activity.unregisterReceiver(receiver);
  }

  @Override
  public void onPictureInPictureModeChanged(
      boolean isInPictureInPictureMode, Configuration newConfig) {
    super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig);
    // A new receiver is created on every entry into the mode and stored, so the exit branch
    // unregisters that same instance.
    if (isInPictureInPictureMode) {
      controlReceiver =
          new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
              // Only the "media_control" action is handled; the seek steps come from PiPConfig and
              // are 10 000 ms each by default.
              if (intent == null || !"media_control".equals(intent.getAction())) return;
              switch (intent.getIntExtra("control_type", 0)) {
                case PLAY:
                  movieView.play();
                  break;
                case PAUSE:
                  movieView.pause();
                  break;
                case REWIND:
                  movieView.seekBackward(PiPConfig.INSTANCE.rewindStep);
                  break;
                case FORWARD:
                  movieView.seekForward(PiPConfig.INSTANCE.forwardStep);
                  break;
              }
            }
          };

      registerControlReceiver(
          this, controlReceiver, new IntentFilter("media_control"));
      if (PiPPlugin.pipManager != null) {
        // Marks PiP active and keeps a weak reference to this activity; the manager then tells
        // Flutter through onPiPStarted.
        PiPPlugin.pipManager.attachActivity(this);
      }
    } else {
      unregisterControlReceiver(this, controlReceiver);
      controlReceiver = null;
      if (PiPPlugin.pipManager != null) {
        // True unless onStop already ran; when it is false, the manager finishes without bringing
        // the launching task forward.
        PiPPlugin.pipManager.finishPiP(!stopped);
      }
    }
  }

  /**
   * Uses the optimizer's handler when it asks for one. An exception is rethrown unless the
   * optimizer's fix is enabled; in that case, registration falls back to
   * ReceiverRegisterCrashOptimizer.
   */
  @Skip
  public static Intent registerControlReceiver(
      PiPActivity activity, BroadcastReceiver receiver, IntentFilter filter) {
    if (ReceiverRegisterCrashOptimizer.fixedOpen()) {
      ReceiverRegisterCrashOptimizer.doHWReceiverFix();
    }
    try {
      if (ReceiverRegisterCrashOptimizer.doRegisterHandler()) {
        ReceiverRegisterLancet.initHandler();
        return activity.registerReceiver(receiver, filter, null, ReceiverRegisterLancet.sReceiverHandler);
      }
      return activity.registerReceiver(receiver, filter);
    } catch (Exception e) {
      if (!ReceiverRegisterCrashOptimizer.fixedOpen()) {
        throw e;
      }
      return ReceiverRegisterCrashOptimizer.registerReceiver(receiver, filter);
    }
  }

  /**
   * Returns the hotfix proxy's result when the proxy reports itself supported. Otherwise it builds
   * a broadcast PendingIntent, adding FLAG_IMMUTABLE on M and later only for a one-shot
   * "notification_close" intent with request code 0 from a LelinkSdkService context. Every other
   * call keeps its flags.
   */
  public static PendingIntent getBroadcastSafely(
      Context context, int requestCode, Intent intent, int flags) {
    PatchProxyResult proxyResult = PatchProxy.proxy(
        new Object[]{context, new Integer(requestCode), intent, new Integer(flags)}, null,
        PendingIntentLancet.patchRedirect, true, 29178);
    if (proxyResult.isSupported) {
      return (PendingIntent) proxyResult.result;
    }
    final String action = intent.getAction();

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
            context instanceof LelinkSdkService &&// 乐播投屏的服务
            !TextUtils.isEmpty(action) && "notification_close".equals(action) &&
            requestCode == 0 && flags == PendingIntent.FLAG_ONE_SHOT) {
      return PendingIntent.getBroadcast(context, requestCode, intent, flags | PendingIntent.FLAG_IMMUTABLE);
    }
    return PendingIntent.getBroadcast(context, requestCode, intent, flags);
  }

  /**
   * Rebuilds all three actions on each call, in window order rewind, play or pause, forward:
   * rewind is inserted at index 0 and forward is appended. setPictureInPictureParams updates the
   * window without re-entering the mode.
   */
  void updateActions(int icon, String title, int controlType, int requestCode) {
    ArrayList<RemoteAction> actions = new ArrayList<>();
    final Intent playIntent = new Intent("media_control").putExtra("control_type", controlType)
        .setPackage(getPackageName());
    // This intent is immutable where supported, like the rewind and forward intents.
    PendingIntent intent = getBroadcastSafely(this, requestCode, playIntent,
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0);

    Icon myIcon_pause = Icon.createWithResource(this, icon);
    RemoteAction remoteAction_pause = new RemoteAction(myIcon_pause, title, title, intent);
    actions.add(remoteAction_pause);

    int flags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0;
    PendingIntent pendingIntent =
        getBroadcastSafely(
        this,
            REWIND,
            new Intent("media_control").putExtra("control_type", REWIND),
            flags);
    Icon rewIcon = Icon.createWithResource(this, PiPConfig.INSTANCE.rewindIcon);
    // Rewind and forward have empty titles and descriptions, so only their icons identify them.
    RemoteAction remoteRewAction = new RemoteAction(rewIcon, "", "", pendingIntent);
    actions.add(0, remoteRewAction);

    PendingIntent closePendingIntent =
        getBroadcastSafely(
        this,
                FORWARD,
            new Intent("media_control").putExtra("control_type", FORWARD),
            flags);
    // The field named closeIcon supplies the forward action's icon.
    Icon closeIcon = Icon.createWithResource(this, PiPConfig.INSTANCE.closeIcon);
    RemoteAction closeAction = new RemoteAction(closeIcon, "", "", closePendingIntent);
    actions.add(closeAction);

    pipParamsBuilder.setActions(actions);
    setPictureInPictureParams(pipParamsBuilder.build());
  }

  @Override
  protected void onStop() {
    stopAndRedraw(this);
  }
}
