/*
 * Derives this app's foreground and background mobile and Wi-Fi bytes from NetworkStatsManager
 * summaries, which the system keeps in fixed-length time buckets. start reads the bucket length
 * and records a baseline of bytes already used in the current bucket. Each getter calls
 * updateTrafficData, which queries up to now and subtracts the baseline to get bytes since the
 * last update. It credits them to the foreground or background counters and moves the baseline.
 * Updates run at most once per second, and none run before initialization.
 */
package com.bytedance.apm.traffic.stats;

import android.app.usage.NetworkStats;
import android.app.usage.NetworkStatsManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Build;
import android.provider.Settings;

import com.bytedance.apm.ApmEnv;
import com.bytedance.apm.thread.TaskExecutor;
import com.bytedance.apm6.util.log.ApmLog;

public class SystemTrafficStats implements TrafficStats2 {
  /**
   * Baselines: bytes already counted within the bucket that contains mLastUpdateTime, subtracted
   * from the next query of that bucket.
   */
  private long mActiveWifiBytes = 0;
  private long mActiveMobileBytes = 0;
  private long mMobileBackBytes = 0;
  private long mWifiBackBytes = 0;
  private long mMobileForeBytes = 0;
  private long mWifiForeBytes = 0;

  /**
   * -1 means not initialized; updateTrafficData returns early until initTrafficData sets it.
   */
  private long mLastUpdateTime = -1;
  private boolean mIsForeground = true;
  private NetworkStatsManager statsManager;
  // default 3600000
  private long mBucketDuration = -1;
  /**
   * Cached app uid; stays -1 after a failed lookup, so the lookup is retried on the next query.
   */
  private int uid = -1;

  @Override
  public long getForegroundMobileBytes() {
    updateTrafficData();
    return mMobileForeBytes;
  }

  @Override
  public long getBackgroundMobileBytes() {
    updateTrafficData();
    return mMobileBackBytes;
  }

  @Override
  public long getForegroundWifiBytes() {
    updateTrafficData();
    return mWifiForeBytes;
  }

  @Override
  public long getBackgroundWifiBytes() {
    updateTrafficData();
    return mWifiBackBytes;
  }

  @Override
  public long getMobileBytes() {
    updateTrafficData();
    return mMobileBackBytes + mMobileForeBytes;
  }

  @Override
  public long getWifiBytes() {
    updateTrafficData();
    return mWifiBackBytes + mWifiForeBytes;
  }

  @Override
  public long getBackgroundBytes() {
    updateTrafficData();
    return mMobileBackBytes + mWifiBackBytes;
  }

  @Override
  public long getForegroundBytes() {
    updateTrafficData();
    return mMobileForeBytes + mWifiForeBytes;
  }

  @Override
  public long getTotalBytes() {
    return getMobileBytes() + getWifiBytes();
  }

  private void initTrafficData() {
    mLastUpdateTime = System.currentTimeMillis();
    // Rounds down to the bucket start, e.g. duration 3,600,000 and time 7,500,000 give 7,500,000 -
    // 300,000 = 7,200,000, with the next bucket at 10,800,000.
    long activeBucket = mLastUpdateTime - mLastUpdateTime % mBucketDuration;
    long nextBucket = activeBucket + mBucketDuration;
    mActiveWifiBytes = queryBytes(activeBucket, nextBucket, ConnectivityManager.TYPE_WIFI);
    mActiveMobileBytes = queryBytes(activeBucket, nextBucket, ConnectivityManager.TYPE_MOBILE);
    if (ApmEnv.isDebug()) {
      ApmLog.i("NewTrafficStatisticsImp", "initTrafficData:" + "mActiveWifiBytes" + mActiveWifiBytes + " mActiveMobileBytes:" + mActiveMobileBytes);
    }
  }

  @Override
  public void start() {
    Context context = ApmEnv.getContext();
    // The default length is two hours from API 30 and one hour before; the global setting
    // overrides it when a context exists.
    if (Build.VERSION.SDK_INT >= 30) {
      if (context != null){
      mBucketDuration = Settings.Global.getLong(
              context.getContentResolver(), "netstats_uid_bucket_duration", 7200000);
      }else {
        mBucketDuration = 7200000;
      }
    } else {
      if (context != null){
        mBucketDuration =
                Settings.Global.getLong(
                        context.getContentResolver(), "netstats_uid_bucket_duration", 3600000);
      }else {
        mBucketDuration = 3600000;
      }
     }
    // Until a posted init runs, mLastUpdateTime stays -1 and getters return the zero counters.
    if (TaskExecutor.getInstance().isMainThread()) {
      initTrafficData();
    } else {
      TaskExecutor.getInstance().post(new Runnable() {
        @Override
        public void run() {
          initTrafficData();
        }
      });
    }
  }

  private void updateTrafficData() {
    long periodMobileBytes = 0;
    long periodWifiBytes = 0;
    long currentTime = System.currentTimeMillis();
    // Throttle and init guard: within 1000 ms of the last update, the getters return the existing
    // counters unchanged.
    if (currentTime - mLastUpdateTime < 1000 || mLastUpdateTime == -1) {
      return;
    }
    long activeBucket = currentTime - currentTime % mBucketDuration;
    // Same-bucket case: the cumulative query minus the baseline is new traffic, e.g. baseline
    // 5,000 and query 8,000 add 3,000, and 8,000 becomes the baseline.
    if (mLastUpdateTime >= activeBucket && currentTime <= activeBucket + mBucketDuration) {
      long mobile = queryBytes(activeBucket, currentTime, ConnectivityManager.TYPE_MOBILE);
      periodMobileBytes = mobile - mActiveMobileBytes;
      if (ApmEnv.isDebug()) {
        ApmLog.i("NewTrafficStatisticsImp", "mActiveMobileBytes:" + mActiveMobileBytes + " mActiveMobileBytes:" + mActiveMobileBytes);
      }
      mActiveMobileBytes = mobile;
      long activeWifiBucket = queryBytes(activeBucket, currentTime, ConnectivityManager.TYPE_WIFI);
      periodWifiBytes = activeWifiBucket - mActiveWifiBytes;
      if (ApmEnv.isDebug()) {
        ApmLog.i("NewTrafficStatisticsImp", "activeWifiBucket:" + activeWifiBucket + " mActiveWifiBytes:" + mActiveWifiBytes);
      }
      mActiveWifiBytes = activeWifiBucket;
    } else if (mLastUpdateTime < activeBucket) {
      // the last update lies in an earlier bucket: add what remained of that bucket
      long lastUpdateBucket = mLastUpdateTime - mLastUpdateTime % mBucketDuration;
      long lastBucketMobile =
              queryBytes(lastUpdateBucket, activeBucket - 1, ConnectivityManager.TYPE_MOBILE) - mActiveMobileBytes;
      long activeMobile = queryBytes(activeBucket, currentTime, ConnectivityManager.TYPE_MOBILE);
      // Rollover: the old bucket's remainder is added only if it reaches 1024 bytes, e.g. 12,000 -
      // 10,000 = 2,000 is added to the new bucket's bytes; the new baseline is measured from the
      // new bucket's start.
      periodMobileBytes = lastBucketMobile < 1024 ? activeMobile : lastBucketMobile + activeMobile;
      mActiveMobileBytes = activeMobile;
      long lastBucketWifi =
              queryBytes(lastUpdateBucket, activeBucket - 1, ConnectivityManager.TYPE_WIFI) - mActiveWifiBytes;
      long activeWifi = queryBytes(activeBucket, currentTime, ConnectivityManager.TYPE_WIFI);
      periodWifiBytes = lastBucketWifi < 1024 ? activeWifi : lastBucketWifi + activeWifi;
      mActiveWifiBytes = activeWifi;
    }
    // The whole period goes to whichever state is current at update time.
    if (mIsForeground) {
      mMobileForeBytes += periodMobileBytes;
      mWifiForeBytes += periodWifiBytes;
    } else {
      mMobileBackBytes += periodMobileBytes;
      mWifiBackBytes += periodWifiBytes;
    }
    if (ApmEnv.isDebug()) {
      ApmLog.i("NewTrafficStatisticsImp", "periodWifiBytes" + periodWifiBytes + " periodMobileBytes:" + periodMobileBytes + " mMobileBackBytes:" + mMobileBackBytes + " mWifiBackBytes:" + mWifiBackBytes);
    }
    mLastUpdateTime = currentTime;
  }

  @Override
  public void setForeground(boolean isBackground) {
    // The flag flips on the same thread right after the refresh, so the last period is credited to
    // the old state.
    TaskExecutor.getInstance().post(new Runnable() {
      @Override
      public void run() {
        updateTrafficData();
        mIsForeground = !isBackground;
      }
    });
  }

  private int getUid(Context context) {
    if (uid == -1) {
      // Looks up this app's own package to read its uid; NameNotFoundException leaves uid at -1.
      PackageManager pm = context.getApplicationContext().getPackageManager();
      try {
        PackageInfo info = pm.getPackageInfo(context.getApplicationContext().getPackageName(), PackageManager.GET_META_DATA);
        if (info != null) {
          uid = info.applicationInfo.uid;
        }
      } catch (PackageManager.NameNotFoundException e) {
        e.printStackTrace();
      }
    }

    return uid;
  }

  /**
   * Sums received plus sent bytes over summary buckets whose uid is this app's. Returns -1 without
   * a stats service, and 0 if querySummary throws.
   */
  private long queryBytes(long startTime, long endTime, int type) {
    Context context = ApmEnv.getContext();
    // Looked up once and reused for later queries.
    if (statsManager == null) {
      statsManager =
              (NetworkStatsManager) context.getApplicationContext().getSystemService(Context.NETWORK_STATS_SERVICE);
    }
    if (statsManager == null) {
      return -1;
    }
    NetworkStats stats = null;
    NetworkStats.Bucket bucket = new NetworkStats.Bucket();
    long recCount = 0;
    try {
      // A null subscriber id is passed; an exception leaves stats null, so the loop is skipped.
      stats = statsManager.querySummary(type, null, startTime, endTime);
    } catch (Exception e) {
      e.printStackTrace();
    }
    long dataCount = 0;
    while (stats != null && stats.hasNextBucket()) {
      stats.getNextBucket(bucket);
      int uid = bucket.getUid();
      // getUid runs per bucket but only does the package lookup until a uid is cached.
      if (getUid(context) == uid) {
        recCount += bucket.getRxBytes();
        dataCount += bucket.getTxBytes();
      }
    }
    if (stats != null) {
      // Closed after iteration to release the system query.
      stats.close();
    }
    return recCount + dataCount;
  }
}
