/*
 * Starts and cancels TTVideoEngine preload tasks for three kinds of input: an array of URLs, a
 * video id, or a parsed VideoModel. Both public preload entry points first check that the engine's
 * data loader is running, and otherwise only log an error. preloadByIdOrUrls prefers URLs and
 * falls back to the id, and cancelPreloadUrls makes the same choice, so a cancel reaches the task
 * that a matching preload created. URL tasks are keyed by DigestHelper.digestFirst of the array,
 * while vid tasks get their request string from the fetcher of the plugin's static sPlayerEngine.
 * Each task is queued at priority level 0 with a listener that only logs.
 */
package com.alvabex.xg_base_video_player;

import android.text.TextUtils;
import android.util.Log;

import com.alvabex.xg_base_video_player.support.ResolutionMapper;
import com.ss.ttvideoengine.IPreLoaderItemCallBackListener;
import com.ss.ttvideoengine.PreLoaderItemCallBackInfo;
import com.ss.ttvideoengine.PreloaderURLItem;
import com.ss.ttvideoengine.PreloaderVidItem;
import com.ss.ttvideoengine.PreloaderVidItemListener;
import com.ss.ttvideoengine.PreloaderVideoModelItem;
import com.ss.ttvideoengine.TTVideoEngine;
import com.ss.ttvideoengine.model.VideoInfo;
import com.ss.ttvideoengine.model.VideoModel;

import java.util.List;
import java.util.Map;

/**
 * 视频预加载工具类.
 */
class VideoPreloaderImpl implements VideoPreloader {
  @Override
  public void cancelPreloadByModel(VideoModel videoModel, int resolution) {
    // ResolutionMapper maps the integer resolution code to the engine's resolution, and the stream
    // chosen for it supplies its file hash as the key passed to cancelPreloadTask.
    VideoInfo videoInfo =
        videoModel.getVideoInfo(ResolutionMapper.fromCode(resolution), false);
    String key = videoInfo.mFileHash;
    TTVideoEngine.cancelPreloadTask(key);
  }

  private void preloadUrls(String[] urls, int size) {
    // The key comes from the same DigestHelper.digestFirst call that cancelPreloadUrls uses, so
    // cancelling with the same URL array reaches this task.
    String key = DigestHelper.digestFirst(urls);
    PreloaderURLItem item = new PreloaderURLItem(key, null, size, urls);
    item.setPriorityLevel(0);
    item.setCallBackListener(
        new IPreLoaderItemCallBackListener() {
          @Override
          public void preloadItemInfo(PreLoaderItemCallBackInfo preLoaderItemCallBackInfo) {
            // The listener only logs, and it checks the key with three separate tests: 5 is logged
            // as cancelled, 2 as succeeded with mCacheSizeFromZero, and 3 as failed with
            // preloadError.
            if (preLoaderItemCallBackInfo == null) {
              return;
            }

            if (preLoaderItemCallBackInfo.getKey() == 5) {
              Log.d("DefaultVideoPreloader", "preload urls cancelled");
            }

            if (preLoaderItemCallBackInfo.getKey() == 2) {
              long mediaSize = preLoaderItemCallBackInfo.preloadDataInfo.mCacheSizeFromZero;
              Log.d("DefaultVideoPreloader", "preload urls succeed " + mediaSize);
            }

            if (preLoaderItemCallBackInfo.getKey() == 3) {
              Log.d("DefaultVideoPreloader", "preload urls failed " + preLoaderItemCallBackInfo.preloadError);
            }
          }
        });
    TTVideoEngine.addTask(item);
  }

  @Override
  public void cancelPreloadUrls(String videoId, String[] urls, int resolution) {
    // A non-empty URL array wins and is cancelled by its digest key. The video id is used only
    // when the array is null or empty, and if the id is also empty the call does nothing.
    if (urls != null && urls.length > 0) {
      String key = DigestHelper.digestFirst(urls);
      TTVideoEngine.cancelPreloadTask(key);
    } else if (TextUtils.isEmpty(videoId)) {
      return;
    } else {
      TTVideoEngine.cancelPreloadTaskByVideoId(videoId);
    }
  }

  private void preloadVid(final String vid, int resolution, int size, boolean isH265) {
    // The integer code goes through ResolutionMapper, and size and isH265 are handed to the item
    // unchanged.
    PreloaderVidItem vidItem =
        new PreloaderVidItem(
            vid, ResolutionMapper.fromCode(resolution), size, isH265);
    vidItem.mHttpsEnable = true;
    vidItem.mPriorityLevel = 0;
    vidItem.mApiVersion = 1;
    vidItem.mListener =
        new PreloaderVidItemListener() {
          @Override
          public void onUsingUrlInfos(List<VideoInfo> list) {
            if (list != null && list.size() != 0) {
              VideoInfo info = list.get(0);
              info.getValueStr(15);
              info.getResolution();
            }
          }

          @Override
          public String apiString(Map<String, String> map, String vid, int version) {
            // The engine asks for a request string for each vid and API version, and it is built
            // by the fetcher that the static sPlayerEngine returns for that vid. Replacing
            // sPlayerEngine therefore changes how every vid preload resolves its address.
            return XgBaseVideoPlayerPlugin.sPlayerEngine.getFetcher(vid).apiForFetcher(map, version);
          }

          @Override
          public String authString(String vid, int version) {
            return "";
          }
        };

    vidItem.setCallBackListener(
        new IPreLoaderItemCallBackListener() {
          @Override
          public void preloadItemInfo(PreLoaderItemCallBackInfo preLoaderItemCallBackInfo) {
            if (preLoaderItemCallBackInfo == null) {
              return;
            }

            if (preLoaderItemCallBackInfo.getKey() == 5) {
              Log.d("DefaultVideoPreloader", "preload vid cancelled");
            }

            if (preLoaderItemCallBackInfo.getKey() == 2) {
              long mediaSize = preLoaderItemCallBackInfo.preloadDataInfo.mCacheSizeFromZero;
              Log.d("DefaultVideoPreloader", "preload vid succeed " + mediaSize);
            }

            if (preLoaderItemCallBackInfo.getKey() == 3) {
              Log.d("DefaultVideoPreloader", "preload vid failed " + preLoaderItemCallBackInfo.preloadError);
            }
          }
        });
    TTVideoEngine.addTask(vidItem);
  }

  @Override
  public void preloadVideoModel(VideoModel aVideoModel, int resolution, int size, Map<Integer, String> params) {
    // Without a running data loader nothing is queued; the call logs and returns. The log text
    // points at the global cache configuration as the place that should start the loader.
    if (!TTVideoEngine.dataLoaderIsRunning()) {
      Log.e(
          "DefaultVideoPreloader",
          "VideonEngine preload service is not running, check if the"
              + " XgBaseVideoPlayerPlugin.sGlobalCacheConfiguration is nil, or the"
              + " custom globalCacheConfiguration does not call the"
              + " TTVideoEngine.startDataLoader()");
      return;
    }
    PreloaderVideoModelItem videoModelItem =
        new PreloaderVideoModelItem(aVideoModel, ResolutionMapper.fromCode(resolution),
            size, true);

    // The params map is attached as given, including when it is null.
    videoModelItem.mParams = params;

    videoModelItem.setPriorityLevel(0);
    videoModelItem.setCallBackListener(
        new IPreLoaderItemCallBackListener() {
          @Override
          public void preloadItemInfo(PreLoaderItemCallBackInfo preLoaderItemCallBackInfo) {
            if (preLoaderItemCallBackInfo == null) {
              return;
            }

            if (preLoaderItemCallBackInfo.getKey() == 5) {
              Log.d("DefaultVideoPreloader", "preload videomodel cancelled");
            }

            if (preLoaderItemCallBackInfo.getKey() == 2) {
              long mediaSize = preLoaderItemCallBackInfo.preloadDataInfo.mCacheSizeFromZero;
              Log.d("DefaultVideoPreloader", "preload videomodel succeed " + mediaSize);
            }

            if (preLoaderItemCallBackInfo.getKey() == 3) {
              Log.d("DefaultVideoPreloader", "preload videomodel failed " + preLoaderItemCallBackInfo.preloadError);
            }
          }
        });
    TTVideoEngine.addTask(videoModelItem);
  }

  @Override
  public void preloadByIdOrUrls(String vid, String[] videoUrls,
                                int resolution, int preloadSize, boolean enableH265) {
    if (!TTVideoEngine.dataLoaderIsRunning()) {
      Log.e(
          "DefaultVideoPreloader",
          "VideonEngine preload service is not running, check if the"
              + " XgBaseVideoPlayerPlugin.sGlobalCacheConfiguration is nil, or the"
              + " custom globalCacheConfiguration does not call the"
              + " TTVideoEngine.startDataLoader()");
      return;
    }

    // A non-empty URL array takes precedence over the id, and with neither present nothing is
    // preloaded. resolution and enableH265 only matter on the vid path, because preloadUrls does
    // not take them.
    if (videoUrls != null && videoUrls.length > 0) {
      preloadUrls(videoUrls, preloadSize);
    } else if (TextUtils.isEmpty(vid)) {
      return;
    } else {
      preloadVid(vid, resolution, preloadSize, enableH265);
    }
  }
}
