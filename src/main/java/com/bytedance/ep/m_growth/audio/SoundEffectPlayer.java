/*
 * Plays short sound effects from raw resources through one MediaPlayer held by a lazily created
 * singleton. play and releaseAsync each schedule work on the RxJava io scheduler. That work stops
 * and releases any current player, and play then creates, starts and stores a new one. When
 * playback finishes, the completion listener schedules another release, which sets the field back
 * to null. stopCurrent and playOnSubscribe are synchronized on the instance, so player swaps from
 * different io threads happen one at a time.
 */
package com.bytedance.ep.m_growth.audio;

import android.media.MediaPlayer;

import com.bytedance.ep.utils.AppHolder;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

public class SoundEffectPlayer {

  public static ChangeQuickRedirect changeQuickRedirect;

  /**
   * volatile so the unsynchronized null check in releaseAsync sees the latest player written on an
   * io thread.
   */
  private volatile MediaPlayer mediaPlayer;

  private SoundEffectPlayer() {}

  public static SoundEffectPlayer getInstance() {
    PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 12000);
    if (proxy.isSupported) {
      return (SoundEffectPlayer) proxy.result;
    }
    return SingletonHolder.instance;
  }

  /**
   * Clears the field before releasing, so a later call sees null and does not release the same
   * player a second time.
   */
  private synchronized void stopCurrent() {
    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12001).isSupported) {
      return;
    }
    if (mediaPlayer == null) {
      return;
    }
    MediaPlayer cur = mediaPlayer;
    mediaPlayer = null;
    releasePlayer(cur);
  }

  // Releases the current player on a background thread.
  public void releaseAsync() {
    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11997).isSupported) {
      return;
    }
    // Quick check without the lock; if the player changes before the scheduled work runs,
    // stopCurrent checks the field again under the lock.
    if (mediaPlayer == null) {
      return;
    }
    Single.create(emitter -> releaseOnSubscribe(emitter))
        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
        .subscribe(NoopSingleObserver.INSTANCE);

  }

  private void onPlaybackComplete(MediaPlayer mediaPlayer) {
    if (PatchProxy.proxy(new Object[]{mediaPlayer}, this, changeQuickRedirect, false, 11999).isSupported) {
      return;
    }
    releaseAsync();
  }

  private void releasePlayer(MediaPlayer mediaPlayer) {
    if (PatchProxy.proxy(new Object[]{mediaPlayer}, this, changeQuickRedirect, false, 11994).isSupported) {
      return;
    }
    // Removing the listener before stop and release means this player can no longer call
    // onPlaybackComplete.
    mediaPlayer.setOnCompletionListener(null);
    mediaPlayer.stop();
    mediaPlayer.release();
  }

  private void releaseOnSubscribe(SingleEmitter emitter) throws Exception {
    if (PatchProxy.proxy(new Object[]{emitter}, this, changeQuickRedirect, false, 11998).isSupported) {
      return;
    }
    stopCurrent();
  }

  // Stops any current sound and plays the given raw resource on a background thread.
  public void play(int rawId) {
    if (PatchProxy.proxy(new Object[]{new Integer(rawId)}, this, changeQuickRedirect, false, 11993).isSupported) {
      return;
    }
    Single.create(emitter -> playOnSubscribe(rawId, emitter))
        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
        .subscribe(NoopSingleObserver.INSTANCE);
  }

  private synchronized void playOnSubscribe(int rawId, SingleEmitter emitter) throws Exception {
    if (PatchProxy.proxy(new Object[]{new Integer(rawId), emitter}, this, changeQuickRedirect, false, 11992).isSupported) {
      return;
    }
    stopCurrent();
    // MediaPlayer.create loads and prepares the raw resource, so start can follow without a
    // separate prepare call.
    mediaPlayer = MediaPlayer.create(AppHolder.applicationContext, rawId);
    mediaPlayer.setVolume(1.0f, 1.0f);
    // The listener is attached before start, so even a very short clip schedules its release when
    // it finishes.
    mediaPlayer.setOnCompletionListener(mediaplayer -> onPlaybackComplete(mediaplayer));
    mediaPlayer.start();

  }

  // Shared observer that ignores results and only logs errors.
  private static class NoopSingleObserver implements SingleObserver {

    public static ChangeQuickRedirect changeQuickRedirect;

    private static NoopSingleObserver INSTANCE = new NoopSingleObserver();

    @Override
    public void onSubscribe(Disposable d) {}

    @Override
    public void onSuccess(Object result) {
      onPlayerReady((MediaPlayer) result);
    }

    public void onPlayerReady(MediaPlayer mediaPlayer) {}

    @Override
    public void onError(Throwable e) {
      if (PatchProxy.proxy(new Object[]{e}, this, changeQuickRedirect, false, 11990).isSupported) {
        return;
      }
      e.printStackTrace();
    }
  }

  /**
   * Defers creating the instance until getInstance first reads it; the JVM runs class
   * initialization once, even under concurrent calls.
   */
  private static class SingletonHolder {
    private static SoundEffectPlayer instance = new SoundEffectPlayer();
  }

}
