/*
 * Bridges Dart video-player calls on the "alvabex.com/videoPlayer" method channel to native
 * players, and also sets up separate channels for downloads and picture in picture. A "create"
 * call allocates a surface texture, builds a play source from the call's "type", and stores the
 * new FlutterVideoPlayer in mPlayers under the texture id. Every later per-player call carries
 * that textureId so the player can be found again. Preload and cancel calls skip the players and
 * go to the static sVideoPreloader. All players are released on "init", on either kind of activity
 * detach and on engine detach, and an audio-focus listener pauses them all when focus is lost.
 */
package com.alvabex.xg_base_video_player;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.text.TextUtils;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.alvabex.xg_base_video_player.playback.AudioFocusCompat;
import com.alvabex.xg_base_video_player.download.VideoDownloadManager;
import com.alvabex.xg_base_video_player.picture_in_picture.PiPHost;
import com.alvabex.xg_base_video_player.picture_in_picture.PiPPlugin;
import com.alvabex.xg_base_video_player.source.BundleFilePlaySource;
import com.alvabex.xg_base_video_player.source.IPlaySource;
import com.alvabex.xg_base_video_player.source.LocalUrlPlaySource;
import com.alvabex.xg_base_video_player.source.NetworkUrlPlaySource;
import com.alvabex.xg_base_video_player.source.VideoIDPlaySource;
import com.alvabex.xg_base_video_player.source.VideoModelPlaySource;
import com.alvabex.xg_base_video_player.support.VideoModelParser;
import com.ss.ttvideoengine.SeekCompletionListener;
import com.ss.ttvideoengine.model.VideoModel;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.JSONMethodCodec;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.view.TextureRegistry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class XgBaseVideoPlayerPlugin implements FlutterPlugin, ActivityAware, MethodChannel.MethodCallHandler {
  /**
   * Holds the live players, keyed by the texture id returned to Dart from create. The audio-focus
   * listener, the lifecycle observers and the PiP host share this map. Entries leave it only
   * through the "dispose" call or disposeAllPlayers.
   */
  private final Map<Long, FlutterVideoPlayer> mPlayers = new HashMap<>();

  /**
   * Built once by setupDownloader and cleared on engine detach, so the next attach builds it
   * again.
   */
  private VideoDownloadManager mDownloader;

  private FlutterPlugin.FlutterPluginBinding mPluginBinding;

  /**
   * Null whenever no activity is attached. While it is null, create refuses to build players and
   * the PiP host reports no activity.
   */
  private ActivityPluginBinding mActivityBinding;

  private MethodChannel mMethodChannel;

  /**
   * Serves as the guard for setupPictureInPicture and is reset on engine detach.
   */
  private PiPPlugin mPictureInPicture;

  /**
   * 由外部接入指定 GlobalCacheConfiguration.
   */
  public static GlobalCacheConfiguration sGlobalConfig;

  /**
   * VideoId 换 URL 的逻辑由外部传入.
   */
  public static UrlResolver sUrlResolver;

  /**
   * 外部指定.
   */
  public static PlayerFactory sPlayerFactory = new PunchCardController();

  /**
   * 外部指定，为 vid 预加载提供取地址的接口.
   */
  public static ApplicationHolder sPlayerEngine = new SelectableList();

  /**
   * 外部指定，负责初始化的工作.
   */
  public static Initializer sInitializer = new EventSender();

  /**
   * 外部指定，视频预加载工具类.
   */
  public static VideoPreloader sVideoPreloader = new VideoPreloaderImpl();

  public XgBaseVideoPlayerPlugin() {
    // 作为 application 级别变量，整个生命周期不注销.
    AudioManager.OnAudioFocusChangeListener focusChangeListener =
        new AudioManager.OnAudioFocusChangeListener() {
          @Override
          public void onAudioFocusChange(int focusChange) {
            // Only AUDIOFOCUS_LOSS pauses every registered player. Every other focus change code
            // is ignored, including transient losses and focus gains.
            if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
              for (FlutterVideoPlayer player : mPlayers.values()) {
                player.pause();
              }
            }
          }
        };
    AudioFocusCompat.getInstance().addListener(focusChangeListener);
  }

  /**
   * Ties one player to the activity lifecycle by its texture id. It holds the shared registry
   * rather than the player, so at destroy time it acts only on a player still registered under
   * that id.
   */
  private static class PlayerDisposeObserver implements LifecycleObserver {
    Lifecycle lifecycle;

    long textureId;

    Map<Long, FlutterVideoPlayer> players;

    PlayerDisposeObserver(
        Lifecycle l, long textureId, Map<Long, FlutterVideoPlayer> playerRegistry) {
      lifecycle = l;
      this.textureId = textureId;
      players = playerRegistry;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    void onDestroy() {
      // Lifecycle 对象已经失效
      lifecycle.removeObserver(this);

      // 让播放器所属的 Activity进行资源回收
      FlutterVideoPlayer flutterVideoPlayer = players.get(textureId);
      if (flutterVideoPlayer != null) {
        flutterVideoPlayer.dispose();
      }
    }
  }

  /**
   * Releases each player before clearing the map. It is called from "init", from both activity
   * detach callbacks and from engine detach.
   */
  private void disposeAllPlayers() {
    for (FlutterVideoPlayer player : mPlayers.values()) {
      player.release();
    }
    mPlayers.clear();
  }

  @Override
  public void onAttachedToActivity(ActivityPluginBinding binding) {
    mActivityBinding = binding;
  }

  @Override
  public void onDetachedFromActivityForConfigChanges() {
    // Players are not kept across a configuration change. They are all released here, and
    // reattaching only stores the new binding, so Dart must create them again.
    mActivityBinding = null;
    disposeAllPlayers();
  }

  @Override
  public void onReattachedToActivityForConfigChanges(ActivityPluginBinding binding) {
    mActivityBinding = binding;
  }

  @Override
  public void onDetachedFromActivity() {
    mActivityBinding = null;
    disposeAllPlayers();
  }

  /**
   * Global cache setup is delegated to whatever Initializer is installed in the static field; a
   * null initializer skips it.
   */
  private void initGlobalCache(final Context context) {
    if (sInitializer != null) {
      sInitializer.init(context);
    }
  }

  @Override
  public void onDetachedFromEngine(FlutterPlugin.FlutterPluginBinding binding) {
    // Clearing mDownloader and mPictureInPicture lets the next onAttachedToEngine rebuild their
    // channels, because both setup methods return early while those fields are set.
    mMethodChannel.setMethodCallHandler(null);

    mPluginBinding = null;
    mDownloader = null;
    mPictureInPicture = null;

    disposeAllPlayers();
  }

  @Override
  public void onAttachedToEngine(FlutterPlugin.FlutterPluginBinding binding) {
    // Runs in order: the main channel handler is registered, the Initializer runs with the
    // application context, and then the download and PiP channels are created on the same
    // messenger.
    mPluginBinding = binding;
    mMethodChannel = new MethodChannel(binding.getBinaryMessenger(), "alvabex.com/videoPlayer");
    mMethodChannel.setMethodCallHandler(this);

    final Context context = binding.getApplicationContext();

    initGlobalCache(context);

    setupDownloader(context, binding.getBinaryMessenger());

    this.setupPictureInPicture(binding.getBinaryMessenger());
  }

  /**
   * 初始化画中画的通道.
   * @param binaryMessenger messenger
   */
  private void setupPictureInPicture(BinaryMessenger binaryMessenger) {
    // Returns early when already set up, so the PiP channels are registered only once per engine
    // attach.
    if (mPictureInPicture != null) {
      return;
    }
    final EventChannel pipEventChannel =
        new EventChannel(binaryMessenger, "alvabex.com/videoPlayer/pip/event", JSONMethodCodec.INSTANCE);
    final MethodChannel pipMethodChannel =
        new MethodChannel(binaryMessenger, "alvabex.com/videoPlayer/pip/method", JSONMethodCodec.INSTANCE);
    // The host reads the plugin's fields on each call, so PiP sees the current activity binding
    // and the current player registry rather than the state at setup time.
    mPictureInPicture = new PiPPlugin(
        new PiPHost() {
          @Override
          public Activity getActivity() {
            return mActivityBinding == null ? null : mActivityBinding.getActivity();
          }

          @Override
          public Context getContext() {
            return mPluginBinding.getApplicationContext();
          }

          @Override
          public IPlaySource getPlaySource(long playerId) {
            // playerId is the texture id returned by create; an unknown id yields null instead of
            // a source.
            FlutterVideoPlayer player = mPlayers.get(playerId);
            if (player == null) {
              return null;
            }

            return player.source;
          }
        },
        pipEventChannel,
        pipMethodChannel
    );
  }

  private boolean isBoeEnabled(MethodCall call) {
    // A missing enableBOE counts as false.
    if (call.hasArgument("enableBOE")) {
      return (boolean) call.argument("enableBOE");
    }
    return false;
  }

  private void setupDownloader(final Context context, final BinaryMessenger binaryMessenger) {
    // Returns when mDownloader is already set, so a repeated engine attach does not register the
    // download channels again.
    if (mDownloader != null) {
      return;
    }
    final EventChannel downloaderEventChannel =
        new EventChannel(binaryMessenger, "alvabex.com/videoPlayer/downloader/event", JSONMethodCodec.INSTANCE);
    final MethodChannel downloaderMethodChannel =
        new MethodChannel(binaryMessenger, "alvabex.com/videoPlayer/downloader/method", JSONMethodCodec.INSTANCE);
    mDownloader = new VideoDownloadManager(
        context,
        downloaderEventChannel,
        downloaderMethodChannel);
  }

  @Override
  public void onMethodCall(MethodCall call, MethodChannel.Result result) {
    switch (call.method) {
      case "init":
        disposeAllPlayers();
        result.success(null);
        break;
      case "create":
        {
          // Create needs both the texture registry and an attached activity, because the player is
          // built with the activity. Each missing case replies with the same no_activity error
          // before anything is allocated.
          TextureRegistry textures = mPluginBinding.getTextureRegistry();
          if (textures == null) {
            result.error("no_activity", "video_player plugin requires a foreground activity", null);
            return;
          }
          if (mActivityBinding == null) {
            result.error("no_activity", "video_player plugin requires a foreground activity", null);
            return;
          }
          TextureRegistry.SurfaceTextureEntry textureEntry = textures.createSurfaceTexture();
          // Each player gets its own event channel whose name ends in the texture id, for example
          // "alvabex.com/videoPlayer/videoEvents3" for texture 3.
          EventChannel eventChannel =
              new EventChannel(
                  mPluginBinding.getBinaryMessenger(),
                  "alvabex.com/videoPlayer/videoEvents" + textureEntry.id());

          // From here on the surface texture exists, so each early error path below releases
          // textureEntry before replying.
          IPlaySource source = null;

          String dataSource = (String) call.argument("type");

          if (dataSource == null) {
            textureEntry.release();
            result.error("no_type", "video_player plugin requires a type", null);
            return;
          }

          // Only an activity that is a LifecycleOwner gets a dispose observer. For other
          // activities, a player is freed by the "dispose" call, by detach or by "init".
          if (mActivityBinding.getActivity() instanceof LifecycleOwner) {
            LifecycleOwner lifecycleOwner = (LifecycleOwner) mActivityBinding.getActivity();
            Lifecycle lifecycle = lifecycleOwner.getLifecycle();

            lifecycle.addObserver(
                new PlayerDisposeObserver(lifecycle, textureEntry.id(), mPlayers));
          }

          switch (dataSource) {
            case "videoModel":
              try {
                // A map in dictValue is preferred. stringValue is tried only when there is no map,
                // and a null or empty string counts as missing, which leads to error 10001.
                Map<String, Object> itemDict = (Map<String, Object>) call.argument("dictValue");
                VideoModelPlaySource itemSource = null;
                if (itemDict != null) {
                  itemSource = new VideoModelPlaySource(itemDict);
                }
                String itemString = (String) call.argument("stringValue");

                if (itemSource == null && !TextUtils.isEmpty(itemString)) {
                  itemSource = new VideoModelPlaySource(itemString);
                }

                if (itemSource != null) {
                  source = itemSource;
                } else {
                  textureEntry.release();
                  result.error("10001", "缺少 VideoModel 数据", null);
                  return;
                }
              } catch (Throwable e) {
                textureEntry.release();
                result.error("10002", "初始化 VideoModelPlaySource 失败", e);
                return;
              }
              break;
            case "file":
              source = new LocalUrlPlaySource((String) call.argument("uri"));
              break;
            case "asset":
              {
                String assetPath;
                // With a package name the asset path is resolved inside that package's assets;
                // otherwise it is resolved in the app's own assets.
                if (call.argument("package") != null) {
                  assetPath =
                      mPluginBinding
                          .getFlutterAssets()
                          .getAssetFilePathByName(
                              (String) call.argument("asset"), (String) call.argument("package"));
                } else {
                  assetPath =
                      mPluginBinding
                          .getFlutterAssets()
                          .getAssetFilePathByName((String) call.argument("asset"));
                }
                source = new BundleFilePlaySource(assetPath);
                break;
              }
            case "videoId":
              {
                String videoId = (String) call.argument("videoId");
                boolean enableBOE = this.isBoeEnabled(call);
                source = new VideoIDPlaySource(videoId, enableBOE);
                break;
              }
            case "toutiao":
              String videoId = (String) call.argument("videoId");
              // With no videoId and a resolver installed, sUrlResolver reduces the urls list and
              // the uri to one URL, which plays as a network source. Otherwise the id path is
              // taken as for "videoId", including when the id is empty and there is no resolver.
              if (TextUtils.isEmpty(videoId) && sUrlResolver != null) {
                List<String> urls = (List<String>) call.argument("urls");
                String uri = (String) call.argument("uri");
                source = new NetworkUrlPlaySource(new String[] {sUrlResolver.resolveUrl(urls, uri)});
              } else {
                boolean enableBOE = this.isBoeEnabled(call);
                source = new VideoIDPlaySource(videoId, enableBOE);
              }
              break;
            case "network":
              source = new NetworkUrlPlaySource(new String[] {(String) call.argument("uri")});
              break;
            // An unknown type leaves source null, and the player below is still created with that
            // null source.
            default:
              source = null;
              break;
          }

          String tag = (String) call.argument("tag");

          FlutterVideoPlayer player =
              new FlutterVideoPlayer(
                  mActivityBinding.getActivity(), eventChannel, textureEntry, source, tag);

          // The player is stored under the same texture id sent in the reply, so later calls
          // carrying that textureId reach it.
          mPlayers.put(textureEntry.id(), player);

          Map<String, Object> reply = new HashMap<>();
          reply.put("textureId", textureEntry.id());
          reply.put("isSystemPlayer", player.isSystemPlayer());
          result.success(reply);

          break;
        }
      case "preloadByVideoModel":
        {
          if (sVideoPreloader != null) {
            Map<String, Object> videoModel = (Map<String, Object>) call.argument("videoModel");
            try {
              VideoModel aVideoModel = VideoModelParser.parse(videoModel);
              Map<Integer, String> params = (Map<Integer, String>) call.argument("params");
              // A missing resolution falls back to code 2 and a missing preload size to 0. A
              // failure while parsing the model replies with error 10003 and returns early.
              Integer resolution = call.argument("resolution");
              Integer size = call.argument("preloadSize");
              if (resolution == null) {
                resolution = 2;
              }
              if (size == null) {
                size = 0;
              }
              sVideoPreloader.preloadVideoModel(aVideoModel, resolution, size, params);
            } catch (Throwable e) {
              result.error("10003", "预加载初始化 VideoModel 失败", e);
              return;
            }

          } else {
            result.error("10004", "preloader 为空，请检查 XgBaseVideoPlayerPlugin.sVideoPreloader 是否有值", null);
          }
          result.success(null);
          break;
        }
      case "preloadByVideoIdAndUrls":
        {
          if (sVideoPreloader != null) {
            String videoId = (String) call.argument("videoId");
            // Uses the same defaults as the VideoModel preload, and isH265 is false when absent. A
            // null urls list stays null so the preloader takes the id path, while a non-empty list
            // wins over the id.
            Integer resolution = call.argument("resolution");
            Integer preloadSize = call.argument("preloadSize");
            Boolean isH265 = call.argument("isH265");
            ArrayList<String> videoUrls = call.argument("urls");
            if (resolution == null) {
              resolution = 2;
            }
            if (preloadSize == null) {
              preloadSize = 0;
            }
            if (isH265 == null) {
              isH265 = false;
            }
            String[] urlsStr = videoUrls == null ? null : videoUrls.toArray(new String[] {});
            sVideoPreloader.preloadByIdOrUrls(videoId, urlsStr, resolution, preloadSize, isH265);
          } else {
            result.error("10004", "preloader 为空，请检查 XgBaseVideoPlayerPlugin.sVideoPreloader 是否有值", null);
          }
          result.success(null);
          break;
        }
      case "cancelPreloadByVideoModel": // resolution videoModel
        {
          if (sVideoPreloader != null) {
            Map<String, Object> videoModel = (Map<String, Object>) call.argument("videoModel");
            try {
              // The model is parsed from the call again so the preloader can pick the stream for
              // the given resolution, code 2 by default, and cancel by its file hash.
              VideoModel aVideoModel = VideoModelParser.parse(videoModel);
              Integer resolution = call.argument("resolution");
              if (resolution == null) {
                resolution = 2;
              }
              sVideoPreloader.cancelPreloadByModel(aVideoModel, resolution);
            } catch (Throwable e) {
              result.error("10005", "取消预加载初始化 VideoModel 失败", e);
              return;
            }

          } else {
            result.error("10004", "preloader 为空，请检查 XgBaseVideoPlayerPlugin.sVideoPreloader 是否有值", null);
          }
          result.success(null);
          break;
        }
      case "cancelPreloadByVideoIdAndUrls": // videoId videoUrls
        {
          if (sVideoPreloader != null) {
            // videoId and urls are converted exactly as in the preload case, so the preloader
            // derives the same task key it queued under.
            String videoId = (String) call.argument("videoId");
            ArrayList<String> videoUrls = call.argument("urls");
            Integer resolution = call.argument("resolution");
            if (resolution == null) {
              resolution = 2;
            }
            String[] urlsStr = videoUrls == null ? null : videoUrls.toArray(new String[] {});
            sVideoPreloader.cancelPreloadUrls(videoId, urlsStr, resolution);
          } else {
            result.error("10004", "preloader 为空，请检查 XgBaseVideoPlayerPlugin.sVideoPreloader 是否有值", null);
          }
          result.success(null);
          break;
        }
      default:
        // Every remaining method addresses one player, and textureId is required and must be
        // numeric. An id with no registered player gets a null success instead of an error,
        // whatever the method name, so notImplemented is reached only for a live player.
        long textureId = ((Number) call.argument("textureId")).longValue();
        FlutterVideoPlayer player = mPlayers.get(textureId);
        if (player == null) {
          result.success(null);
          return;
        }
        switch (call.method) {
          case "configResolution":
            {
              Integer hwConfig = call.argument("resolution");

              // A missing resolution defaults to code 2, as in the preload calls.
              if (hwConfig == null) {
                hwConfig = 2;
              }
              player.setResolution(hwConfig);
              result.success(null);
              break;
            }
          case "dispose":
            // This path calls release() and drops the map entry, whereas the lifecycle observer
            // calls dispose() and leaves the entry in place.
            player.release();
            mPlayers.remove(textureId);
            result.success(null);
            break;
          case "setSoundEffectEnabled":
            {
              Boolean isRd = call.argument("enabled");
              Double preGained = call.argument("aePReGain");
              Double thresholded = call.argument("aeThreshold");
              Double ratioD = call.argument("aeRatio");
              Double preDelayed = call.argument("aePReDelay");

              // Each missing sound-effect value gets a fixed default: pre-gain 0.25, threshold
              // -18, ratio 8.0 and pre-delay 0.007. A missing enabled flag means off.
              float preGain = preGained == null ? 0.25f : preGained.floatValue();
              float threshold = thresholded == null ? -18 : thresholded.floatValue();
              float ratio = ratioD == null ? 8.0f : ratioD.floatValue();
              float preDelay = preDelayed == null ? 0.007f : preDelayed.floatValue();

              if (isRd == null) {
                isRd = false;
              }

              player.setEngineOptions(isRd, preGain, threshold, ratio, preDelay);
              result.success(null);
              break;
            }
          case "setSpeed":
            {
              Double speed = call.argument("speed");
              // A missing, zero or negative speed is rejected with a params error and never
              // reaches the player.
              if (speed != null && speed > 0) {
                player.setPlaybackSpeed(speed.floatValue());
                result.success(null);
              } else {
                result.error("params error", "Speed must be larger than 0", null);
              }
              break;
            }
          case "position":
            result.success(player.getCurrentPosition());
            break;
          // Replies with null once playback from the given time has been requested.
          case "playWithStartTime":
            player.playFromTime(((Number) call.argument("location")).intValue());
            result.success(null);
            break;
          case "play":
            player.play();
            // The reply is the wall-clock time in milliseconds, sent as a double, read right after
            // play() returns.
            result.success((double) System.currentTimeMillis());
            break;
          case "pause":
            player.pause();
            result.success(null);
            break;
          case "getWatchedDuration":
            result.success(player.getWatchedDuration());
            break;
          case "seekTo":
            // No reply is sent here. The result is completed from the seek completion callback
            // with its boolean, so the Dart side waits until the seek reports back.
            player.seekTo(
                ((Number) call.argument("location")).intValue(),
                new SeekCompletionListener() {
                  @Override
                  public void onCompletion(boolean b) {
                    result.success(b);
                  }
                });
            break;
          case "setLooping":
            player.setLooping((boolean) call.argument("looping"));
            result.success(null);
            break;
          case "setVolume":
            player.setVolume((Double) call.argument("volume"));
            result.success(null);
            break;
          case "setMute":
            Boolean mute = call.argument("mute");
            if (mute != null) {
              player.setMute(mute);
            }
            result.success(null);
            break;
          case "setRadioModeEnabled":
            {
              // A missing flag calls setLowLatency(false), so leaving it out turns low latency off
              // instead of keeping the current setting.
              Boolean enabled = call.argument("enabled");
              if (enabled != null) {
                player.setLowLatency(enabled);
              } else {
                player.setLowLatency(false);
              }
              result.success(null);
            }
            break;
          case "setBufferingTimeout":
            {
              // The timeout value is passed to setBufferSize, and a missing value sets it to 0.
              Integer bufferSizeInMS = call.argument("timeout");
              if (bufferSizeInMS != null) {
                player.setBufferSize(bufferSizeInMS);
              } else {
                player.setBufferSize(0);
              }
              result.success(null);
            }
            break;
          case "setCacheEnabled":
            // A missing flag disables preloading for this player instead of leaving it unchanged.
            Boolean enabled = call.argument("enabled");
            if (enabled != null) {
              player.setPreloadEnabled(enabled);
            } else {
              player.setPreloadEnabled(false);
            }
            result.success(null);
            break;
          default:
            result.notImplemented();
            break;
        }
        break;
    }
  }
}
