/*
 * Lets the plugin reach the app's context, the current activity, and a player's play source by
 * texture id.
 */
package com.alvabex.xg_base_video_player.picture_in_picture;

import android.app.Activity;
import android.content.Context;

import com.alvabex.xg_base_video_player.source.IPlaySource;

public interface PiPHost {
  Context getContext();

  Activity getActivity();

  IPlaySource getPlaySource(long textureId);
}
