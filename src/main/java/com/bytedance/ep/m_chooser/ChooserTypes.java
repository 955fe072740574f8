/*
 * Turns integer chooser types into support checks and media-type values, maps flag combinations to
 * chooser types, and looks up MediaStore rows for a file path to build a MediaModel. The main path
 * starts at scanAndNotify, which asks the system media scanner to index one path. On completion it
 * optionally deletes an image file, then dispatchResult queries the video or image table, falls
 * back to a model built from the file, and posts the result to a Handler. Every lookup goes
 * through queryMedia, which may return null, so callers check the cursor.
 */
package com.bytedance.ep.m_chooser;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Pair;

import com.bytedance.common.utility.FileUtils;
import com.bytedance.common.utility.StringUtils;
import com.bytedance.common.utility.concurrent.ExecutorProvider;
import com.bytedance.ep.MediaLoader;
import com.bytedance.ep.MediaManager;
import com.bytedance.ep.MediaModel;
import com.bytedance.ep.settings.TouristModeChecker;
import com.bytedance.ep.shell.lancet.ContentResolverProxy;
import com.bytedance.ep.shell.lancet.uri.SimInfoUriChecker;
import com.bytedance.ep.utils.LogHelper;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

import java.io.File;
import java.util.concurrent.ExecutorService;

public class ChooserTypes {

  public static ChangeQuickRedirect changeQuickRedirect;

  private static final ExecutorService executor = ExecutorProvider.getExecutor();

  public static boolean isSupportedType(int type) {
    PatchProxyResult result = PatchProxy
      .proxy(new Object[] { type }, null, changeQuickRedirect, true, 6257);
    if (result.isSupported) {
      return (boolean) result.result;
    }

    // True for types 2, 3, 4, 5, 6 and 9; false for 1, 7, 8 and every other value.
    return (isTypeTwoFourNine(type) || isTypeSix(type) || isTypeThreeOrFive(type));
  }

  public static int getMediaType(int type) {
    PatchProxyResult result = PatchProxy
      .proxy(new Object[] { type }, null, changeQuickRedirect, true, 6252);
    if (result.isSupported) {
      return (int) result.result;
    }

    // Checks run in order, so 9 returns 7 here before the 2-4-9 test. Traced: 1 and 9 give 7, 2
    // and 4 give 3, 6 gives 1, 3 and 5 give 2, 7 and 8 give 4, and any other value falls through
    // to 2.
    if (isTypeOne(type) | isTypeNine(type)) {
      return 7;
    }

    if (isTypeTwoFourNine(type)) {
      return 3;
    }

    if (isTypeSix(type)) {
      return 1;
    }

    if (isTypeThreeOrFive(type)) {
      return 2;
    }

    if (isTypeSevenToNine(type)) {
      return 4;
    }

    return 2;
  }

  public static MediaModel queryImageModel(Context context, String path) {
    PatchProxyResult result = PatchProxy
      .proxy(new Object[] { context, path }, null, changeQuickRedirect, true, 6250);
    if (result.isSupported) {
      return (MediaModel) result.result;
    }

    // Column order matters: the reads below use fixed indexes 0 to 5 in this order, with DATA read
    // twice.
    String[] projection = {
      MediaStore.Images.Media._ID,
      MediaStore.Images.Media.DATA,
      "date_modified",
      MediaStore.Images.Media.MIME_TYPE,
      MediaStore.Images.Media.SIZE,
      MediaStore.Images.Media.DATA
    };

    String selectionArgs[] = new String[] { path };
    Uri url = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
    Cursor cursor = null;

    MediaModel model = null;
    try {
      // Matches rows whose DATA equals path exactly; only the first row is used.
      cursor = queryMedia(context.getContentResolver(), url, projection, MediaStore.Images.Media.DATA + "= ?",
        selectionArgs, null);

      if (cursor != null) {
        if (cursor.moveToFirst()) {
          long id = cursor.getLong(0);
          String thumbnail = cursor.getString(1);
          long date = cursor.getLong(2);
          String mimeType = cursor.getString(3);
          long size = cursor.getLong(4);
          String contentUrl = cursor.getString(5);
          model = new MediaModel(id);

          // A null or empty MIME type, or one without gif, gives type 0; a gif MIME type gives 2.
          if (StringUtils.isEmpty(mimeType) || !mimeType.contains("gif")) {
            model.setType(0);
          } else {
            model.setType(2);
          }

          model.setFilePath(thumbnail);
          model.setDate(date);
          model.setFileSize(size);
          model.setMimeType(mimeType);
          model.setThumbnail(contentUrl);
          // Width and height come from the file, not from the row, and stay unset when
          // getImageSize returns null.
          Pair<Integer, Integer> pair = MediaLoader.getImageSize(path);
          if (pair != null) {
            model.setWidth(pair.first);
            model.setHeight(pair.second);
          }
        }
      }
    } catch (Exception e) {
      // Any failure is only printed. The method then returns null, or the partly filled model if
      // the failure came after the model was created.
      e.printStackTrace();
    } finally {
      // Closing in finally frees the cursor on every path, including failures.
      if (cursor != null) {
        cursor.close();
      }
    }
    return model;
  }

  public static MediaModel queryVideoModel(Context context, String path) {
    PatchProxyResult result = PatchProxy
      .proxy(new Object[] { context, path }, null, changeQuickRedirect, true, 6251);
    if (result.isSupported) {
      return (MediaModel) result.result;
    }

    // Same layout as the image query plus DURATION at index 6; the indexes below depend on this
    // order.
    String[] projection = {
      MediaStore.Video.Media._ID,
      MediaStore.Video.Media.DATA,
      "date_modified",
      MediaStore.Video.Media.MIME_TYPE,
      MediaStore.Video.Media.SIZE,
      MediaStore.Video.Media.DATA,
      MediaStore.Video.Media.DURATION
    };

    String[] selectionArgs = new String[] { path };
    Uri uri = android.provider.MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
    Cursor cursor = null;

    MediaModel model = null;
    try {
      cursor = queryMedia(context.getContentResolver(), uri, projection, MediaStore.Video.Media.DATA + "= ?",
        selectionArgs, null);
      if (cursor != null) {
        if (cursor.moveToFirst()) {
          long id = cursor.getLong(0);
          String thumbnail = cursor.getString(1);
          long date = cursor.getLong(2);
          String mimeType = cursor.getString(3);
          long size = cursor.getLong(4);
          String thumbnailPath = cursor.getString(5);
          long duration = cursor.getLong(6);
          model = new MediaModel(id);
          // Always type 1 here; no width or height is set for videos.
          model.setType(1);
          model.setFilePath(thumbnail);
          model.setDate(date);
          model.setFileSize(size);
          model.setMimeType(mimeType);
          model.setThumbnail(thumbnailPath);
          model.setDuration(duration);
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      if (cursor != null) {
        cursor.close();
      }
    }

    return model;
  }

  /**
   * True for a chooser type that lists pictures only (its media type is the picture bit alone).
   */
  public static boolean isImageType(int type) {
    // Only type 6 maps to media type 1, so this holds for 6 alone.
    return getMediaType(type) == 1;
  }

  /**
   * True for a chooser type that lists videos only (its media type is the video bit alone).
   */
  public static boolean isVideoType(int type) {
    // Types 3 and 5 map to 2, and so does any value outside 1 to 9 through the fallback, e.g. 0 or
    // 10.
    return getMediaType(type) == 2;
  }

  public static boolean isTypeSix(int type) {
    return 6 == type;
  }

  public static boolean isTypeTwoFourNine(int type) {
    return 2 == type || 4 == type || 9 == type;
  }

  public static boolean isTypeSevenToNine(int type) {
    return 7 == type || 8 == type || 9 == type;
  }

  public static boolean isTypeThreeOrFive(int type) {
    return 3 == type || 5 == type;
  }

  public static boolean isTypeOneFourFiveEight(int type) {
    return 1 == type || 4 == type
      || 5 == type
      || 8 == type;
  }

  public static boolean isTypeOne(int type) {
    return 1 == type;
  }

  public static boolean isTypeNine(int type) {
    return 9 == type;
  }

  // Maps a combination of bit flags (1, 2, 4, 8) to a chooser type
  public static int mapFlagsToType(int flag) {
    // Bit 4 is tested first, then 2, then 1, then 8. So flag 5 gives 5, 13 gives 1, 12 gives 8, 3
    // gives 6 because 2 wins over 1, and 0 gives 1.
    return (flag & 4) == 4 ? (((flag & 2) == 2 ? 4
      : (flag & 1) == 1 ? ((flag & 8) == 8 ? 1 : 5) : ((flag & 8) == 8 ? 8 : 1)))
      : ((flag & 2) == 2 ? 6 : (flag & 1) == 1 ? 2 : (flag & 8) == 8 ? 7 : 1);
  }

  public static Cursor queryMedia(
    ContentResolver contentResolver, Uri uri,
    String[] projection, String selection, String[] selectionArgs, String sortOrder) {
    // This PatchProxy check uses the resolver as receiver and ContentResolverProxy's redirect, so
    // a patch there can supply the cursor instead.
    PatchProxyResult result = PatchProxy
      .proxy(new Object[] { uri, projection, selection, selectionArgs, sortOrder },
        contentResolver, ContentResolverProxy.patchRedirect, false, 29184);
    if (result.isSupported) {
      return (Cursor) result.result;
    }

    // A SIM-info URI in tourist mode is refused with a log line and a null cursor rather than
    // queried.
    if (SimInfoUriChecker.isSimInfoUri(uri) && TouristModeChecker.isTouristMode()) {
      LogHelper.info("QuerySimInfoProxy", "tourist mode: true");
      return null;
    }

    return contentResolver.query(uri, projection, selection, selectionArgs, sortOrder);
  }

  private static void dispatchResult(
    Context context, String editFilePath, String path,
    Handler handler, int what, int type) {
    PatchProxyResult result = PatchProxy
      .proxy(new Object[] { context, editFilePath, path, handler, Integer.valueOf(what), type },
        null, changeQuickRedirect, true, 6253);
    if (result.isSupported) {
      return;
    }

    // Only type 1 selects the video table; every other type, including 2, queries images.
    boolean videoType = type == 1;
    MediaModel model = videoType ? queryVideoModel(context.getApplicationContext(), path)
      : queryImageModel(context.getApplicationContext(), path);
    // A found model gets the edit path only when one is given; a found model with an empty edit
    // path is sent as queried.
    if (!TextUtils.isEmpty(editFilePath) && model != null) {
      model.setEditFilePath(editFilePath);
    } else if (model == null) {
      // Without a matching row, the model is built from the file: id -1, size from File.length (0
      // if the file is missing), path as both file path and thumbnail, the raw type, and the
      // current time in milliseconds as date.
      File file = new File(path);
      model = new MediaModel(-1L);
      model.setFileSize(file.length());
      model.setFilePath(path);
      model.setThumbnail(path);
      model.setType(type);
      model.setDate(System.currentTimeMillis());
    }
    // With no handler the model is built and dropped; otherwise it arrives on the handler's thread
    // with the given what code.
    if (handler != null) {
      Message msg = handler.obtainMessage();
      msg.what = what;
      msg.obj = model;
      handler.sendMessage(msg);
    }
  }

  public static void scanAndNotify(
    final Context context, final String editFilePath, final String path,
    final Handler handler, final int what, final int type, final boolean deleteFile) {
    PatchProxyResult result = PatchProxy
      .proxy(new Object[] { context, editFilePath, path, handler, Integer.valueOf(what), type,
          new Byte(deleteFile ? (byte) 1 : (byte) 0) },
        null, changeQuickRedirect, true, 6256);
    if (result.isSupported) {
      return;
    }

    // A null context or empty path ends the call before any scan starts, so no message is ever
    // posted.
    if (context == null || StringUtils.isEmpty(path)) {
      return;
    }

    final boolean videoType = type == 1;
    String[] mImgPaths = new String[] { path };
    // The MediaManager content observer is unregistered before scanning begins; this class never
    // registers it again.
    MediaManager.getInstance().unregisterContentObserver2();
    MediaScannerConnection.scanFile(context.getApplicationContext(), mImgPaths,
      null,
      new MediaScannerConnection.MediaScannerConnectionClient() {

        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onMediaScannerConnected() {
          PatchProxyResult result = PatchProxy
            .proxy(new Object[] {}, this, changeQuickRedirect, false, 6249);
          if (result.isSupported) {
            return;
          }

          // Only logs the name of the thread the connection callback runs on.
          LogHelper.debug("mediachooser", Thread.currentThread().getName());
        }

        @Override
        public void onScanCompleted(String s, Uri uri) {
          PatchProxyResult result = PatchProxy
            .proxy(new Object[] { s, uri }, this, changeQuickRedirect, false, 6248);
          if (result.isSupported) {
            return;
          }

          // Only image files are deleted, and only when deleteFile is set; the deletion happens
          // before the lookup in dispatchResult.
          if (deleteFile && !videoType) {
            FileUtils.deleteFile(path);
          }
          dispatchResult(context, editFilePath, path, handler, what, type);
        }
      });
  }
}
