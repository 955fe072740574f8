/*
 * Process-wide, mutable settings for the picture-in-picture window, read by PiPActivity through
 * INSTANCE: icon and drawable resource ids, seek steps in milliseconds, and the progress bar
 * height in dp.
 */
package com.alvabex.xg_base_video_player.picture_in_picture;

import android.content.Context;

import com.bytedance.flutter.resources.Res;

public class PiPConfig {
  public static final PiPConfig INSTANCE = new PiPConfig();
  public int playIcon = Res.Ids.ic_pip_play;
  public int pauseIcon = Res.Ids.ic_pip_pause;
  public int closeIcon = Res.Ids.ic_pip_forward;
  public int rewindIcon = Res.Ids.ic_pip_rewind;
  public int forwardStep = 10 * 1000;
  public int rewindStep = 10 * 1000;
  public int progressDrawable = Res.Ids.pip_progress;
  public int progressHeightDp = 2;

  private PiPConfig() {
  }

  /**
   * Truncates the result: 2 dp at density 2.75 gives 5 px.
   */
  public static int dpToPx(Context context, int dp) {
    return (int) (dp * context.getResources().getDisplayMetrics().density);
  }
}
