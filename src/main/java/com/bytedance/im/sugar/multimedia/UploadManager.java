/*
 * Uploads the attachments of chat messages through uploader objects from an external uploader
 * library and reports progress, success, failure and media-URL lookups to registered listeners on
 * the main thread. For each attachment, uploadAttachments leads to uploadAttachment, which makes
 * sure an upload token is cached. It then calls doRealUploadAttachment, which either reuses the
 * uploader cached for the message uuid or builds a new one, records a TaskRecord in taskQueue
 * keyed by the uploader's hashCode, and starts the upload on a background Task. Uploader callbacks
 * find their TaskRecord by that hashCode, update the Attachment and request its media URL; the
 * handle* methods post the outcome to LocalHandler, which notifies listeners and emits a metric
 * event. Shared state is taskQueue, which is locked on itself, the uploader cache keyed by message
 * uuid, and two cached tokens: one for ImageX attachments and one for all others.
 */
package com.bytedance.im.sugar.multimedia;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.bytedance.im.core.client.IMClient;
import com.bytedance.im.core.client.callback.IRequestListener;
import com.bytedance.im.core.internal.db.IMMsgDao;
import com.bytedance.im.core.internal.task.ITaskCallback;
import com.bytedance.im.core.internal.task.ITaskRunnable;
import com.bytedance.im.core.internal.task.Task;
import com.bytedance.im.core.internal.utils.AttachmentUtils;
import com.bytedance.im.core.internal.utils.GsonUtil;
import com.bytedance.im.core.internal.utils.IMLog;
import com.bytedance.im.core.internal.utils.ThreadUtils;
import com.bytedance.im.core.metric.ImSDKMonitorHelper;
import com.bytedance.im.core.metric.TeaEventMonitorBuilder;
import com.bytedance.im.core.model.Attachment;
import com.bytedance.im.core.model.IMError;
import com.bytedance.im.core.model.Message;
import com.bytedance.im.core.proto.MediaTokenType;
import com.bytedance.im.core.proto.MediaType;
import com.bytedance.im.core.proto.ReadURLFrom;
import com.bytedance.im.sugar.multimedia.handler.GetMediaUrlHandler;
import com.bytedance.im.sugar.multimedia.handler.GetUploadTokenHandler;
import com.bytedance.im.sugar.multimedia.model.UploaderModel;
import com.ss.bduploader.BDImageInfo;
import com.ss.bduploader.BDImageUploader;
import com.ss.bduploader.BDImageUploaderListener;
import com.ss.bduploader.BDUploadUtil;
import com.ss.bduploader.BDVideoInfo;
import com.ss.bduploader.BDVideoUploader;
import com.ss.bduploader.BDVideoUploaderListener;
import com.ss.bduploader.UploadEventManager;

import java.net.URI;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Singleton reached only through inst(); the private constructor runs once, when InstanceHolder is
 * first loaded.
 */
public class UploadManager {

  /**
   * Handler message codes, one per outcome. Each is posted by a handle* method and dispatched in
   * LocalHandler.handleMessage; msg.obj is a TaskRecord for progress, upload success and URL
   * success, and a FailResult for the two failure codes.
   */
  private static final int MSG_UPLOAD_PROGRESS = 0x01;
  private static final int MSG_UPLOAD_SUCCESS = 0x02;
  private static final int MSG_UPLOAD_FAIL = 0x03;
  private static final int MSG_GET_URL_SUCCESS = 0x04;
  private static final int MSG_GET_URL_FAIL = 0x05;
  /**
   * 200 * 1024 * 1024 = 209,715,200 bytes, which fits in int before widening to long; only
   * attachments strictly longer than this turn on big-file mode in getUploader.
   */
  private final long FILE_LENGTH_200M = 200 * 1024 * 1024;
  /**
   * Keyed by uploader hashCode, which is also the TaskRecord task id. LinkedHashMap has no locking
   * of its own, so each access synchronizes on the map. An entry is added in addTask and survives
   * upload success so that the later URL callback can still find it; it is removed on upload
   * failure and on either URL result.
   */
  private Map<Integer, TaskRecord> taskQueue = new LinkedHashMap<>();
  /**
   * Copy-on-write lets listeners register or unregister while the main-thread handler is iterating
   * the list.
   */
  private List<IUploadListener> listeners = new CopyOnWriteArrayList<>();
  /**
   * Bound to the main looper, so every listener callback runs on the main thread; it shares the
   * same list object, so later registrations are seen.
   */
  private Handler handler = new LocalHandler(Looper.getMainLooper(), listeners);
  /**
   * Keyed by message uuid, so one message holds at most one UploaderModel; addUploadTask replaces
   * the entry when a later attachment of the same message gets its own uploader. Accessed without
   * a lock.
   */
  private Map<String, UploaderModel> mUploaderCacheMap = new HashMap<>();
  /**
   * Message uuid to metric start data, created when uploadAttachments starts. The first success or
   * failure notification for that uuid emits the event and removes the entry, so results for
   * further attachments of the same message find nothing and emit no metric.
   */
  private Map<String, UploadMetriceModel> uploadMerticeMap = new HashMap<>();
  // 点播
  private UploadTokenInfo mUploadTokenInfo;
  // 图片
  private UploadTokenInfo mUploadTokenInfoImageX;

  /**
   * Each config below is replaced only by a non-null setter and is read when an uploader is built,
   * so a change affects only uploaders created afterwards.
   */
  private VideoUploadConfig mVideoUploadConfig = new VideoUploadConfig();

  private ImageUploadConfig mImageUploadConfig = new ImageUploadConfig();

  private AudioUploadConfig mAudioUploadConfig = new AudioUploadConfig();

  private FileUploadConfig mFileUploadConfig = new FileUploadConfig();

  public static UploadManager inst() {
    return InstanceHolder.sInstance;
  }

  /**
   * Drains every queued uploader SDK event on a worker thread and forwards each one as a
   * monitoring event named by its "event" field. An entry without that field throws JSONException;
   * the exception is printed and the loop continues with the next entry.
   */
  public void uploadUploadSDkEvent() {
    ThreadUtils.runInWorkThread(new Runnable() {
      @Override public void run() {
        JSONArray events = UploadEventManager.instance.popAllEvents();
        if (events != null) {
          for (int i = 0; i < events.length(); i++) {
            try {
              JSONObject tmp = events.getJSONObject(i);
              if (tmp != null) {
                String strTemp = tmp.get("event").toString();
                IMLog.d("uploadUploadSDkEvent",  "eventValue " + strTemp);
                ImSDKMonitorHelper.INSTANCE.monitorTeaEvent(strTemp, events.getJSONObject(i));
              }
            } catch (JSONException e) {
              e.printStackTrace();
            }
          }
        }
      }
    });
  }

  /**
   * Closes the image and video uploader of every cached model and then empties the cache; records
   * already in taskQueue are left in place.
   */
  public void removeAllUploader() {
    for (String key : mUploaderCacheMap.keySet()) {
      if (mUploaderCacheMap.containsKey(key) && mUploaderCacheMap.get(key) != null) {
        if (mUploaderCacheMap.get(key).getImageUploader() != null) {
          mUploaderCacheMap.get(key).getImageUploader().close();
        }
        if (mUploaderCacheMap.get(key).getVideoUploader() != null) {
          mUploaderCacheMap.get(key).getVideoUploader().close();
        }
      }

    }
    mUploaderCacheMap.clear();
  }

  /**
   * Runs once, when the singleton is first created, so IMClient must already be set up by then.
   * With disk resume on, the SDK's config directory is set to a file_cache folder under the
   * external cache dir; getUploader turns on the per-uploader resume option under the same flag.
   */
  private UploadManager() {
    if (IMClient.inst().getOptions().isOpenDiskResume) {
      IMLog.e("UploadMxm", "open disk resume " + IMClient.inst().getContext().getExternalCacheDir() + "/file_cache/");
      BDUploadUtil.setSDKConfigDir(IMClient.inst().getContext().getExternalCacheDir() + "/file_cache/");
    }
  }

  /**
   * Replaces only the non-ImageX token; the ImageX token is set only by token fetches in this
   * class.
   */
  public void setUploadToken(UploadTokenInfo uploadTokenInfo) {
    this.mUploadTokenInfo = uploadTokenInfo;
  }


  /**
   * Called on upload success or failure for a single record; it decides whether the cached
   * uploader under the record's uuid belongs to this record before closing it.
   */
  private void removeUploader(TaskRecord taskRecord) {
    // Another attachment of the message may have cached its own uploader under the uuid since.
    UploaderModel model = mUploaderCacheMap.get(taskRecord.getUuid());
    // Only the video uploader is compared, so a model holding only an image uploader is always
    // removed. For example, a record with task id 111 and a cached video uploader whose hashCode
    // is 222 returns early and leaves the cache untouched.
    if (model != null && model.getVideoUploader() != null && model.getVideoUploader().hashCode() != taskRecord.getTaskId()) {
      return;
    }
    removeUploader(taskRecord.getUuid());
  }

  /**
   * Restarts whatever is cached under the message uuid, which is the uploader of the last
   * attachment cached for that message.
   */
  public void restartUploader(Message msg) {
    restartUploader(msg.getUuid());
  }

  /**
   * A null argument is ignored and the previous config stays; the same applies to the other three
   * setters.
   */
  public void setAudioUploadConfig(AudioUploadConfig mAudioUploadConfig) {
    if (mAudioUploadConfig != null) this.mAudioUploadConfig = mAudioUploadConfig;
  }

  public void setFileUploadConfig(FileUploadConfig mFileUploadConfig) {
    if (mFileUploadConfig != null) this.mFileUploadConfig = mFileUploadConfig;
  }

  public void setImageUploadConfig(ImageUploadConfig mImageUploadConfig) {
    if (mImageUploadConfig != null) this.mImageUploadConfig = mImageUploadConfig;
  }

  public void setVideoUploadConfig(VideoUploadConfig mVideoUploadConfig) {
    if (mVideoUploadConfig != null) this.mVideoUploadConfig = mVideoUploadConfig;
  }

  public void stopUploader(Message msg) {
    stopUploader(msg.getUuid());
  }

  /**
   * Null is ignored. Duplicates are not checked, so a listener added twice is notified twice.
   */
  public void registerListener(IUploadListener listener) {
    if (listener == null) {
      return;
    }
    listeners.add(listener);
  }

  /**
   * Removes one occurrence of the listener; null is ignored.
   */
  public void unregisterListener(IUploadListener listener) {
    if (listener == null) {
      return;
    }
    listeners.remove(listener);
  }

  // 根据 file_ext_key_type 取媒体类型
  private MediaType getMediaType(String fileType) {
    if ("file_ext_value_type_image".equalsIgnoreCase(fileType)) {
      return MediaType.IMG;
    } else if ("file_ext_value_type_video".equalsIgnoreCase(fileType)) {
      return MediaType.VIDEO;
    } else if ("file_ext_value_type_audio".equalsIgnoreCase(fileType)) {
      return MediaType.AUDIO;
    } else {
      return MediaType.OTHER;
    }
  }

  /**
   * Does nothing for an unknown uuid; otherwise closes both uploaders before dropping the entry.
   */
  public void removeUploader(String uuid) {

    if (mUploaderCacheMap.containsKey(uuid) && mUploaderCacheMap.get(uuid) != null) {

      if (mUploaderCacheMap.get(uuid).getImageUploader() != null) {
        mUploaderCacheMap.get(uuid).getImageUploader().close();
      }
      if (mUploaderCacheMap.get(uuid).getVideoUploader() != null) {
        mUploaderCacheMap.get(uuid).getVideoUploader().close();
      }

      mUploaderCacheMap.remove(uuid);
    }
  }

  /**
   * Calls start() again on the cached uploaders without adding a TaskRecord, so their callbacks
   * are reported only while the record from the earlier start is still in taskQueue.
   */
  public void restartUploader(String uuid) {
    if (TextUtils.isEmpty(uuid)) {
      return;
    }

    if (mUploaderCacheMap.containsKey(uuid) && mUploaderCacheMap.get(uuid) != null) {

      if (mUploaderCacheMap.get(uuid).getImageUploader() != null) {
        IMLog.e("uploaderMxm", "getImageUploader restart ");
        mUploaderCacheMap.get(uuid).getImageUploader().start();
      }
      if (mUploaderCacheMap.get(uuid).getVideoUploader() != null) {
        IMLog.e("uploaderMxm", "getVideoUploader restart ");
        mUploaderCacheMap.get(uuid).getVideoUploader().start();
      }

    }
  }

  /**
   * Stops both cached uploaders, if present, and then flushes the uploader SDK events; an empty
   * uuid returns before the flush.
   */
  public void stopUploader(String uuid) {
    if (TextUtils.isEmpty(uuid)) {
      return;
    }

    if (mUploaderCacheMap.containsKey(uuid) && mUploaderCacheMap.get(uuid) != null) {

      if (mUploaderCacheMap.get(uuid).getImageUploader() != null) {
        IMLog.e("uploaderMxm", "getImageUploader stop uploader hashcod" + mUploaderCacheMap.get(uuid).getVideoUploader().hashCode());
        mUploaderCacheMap.get(uuid).getImageUploader().stop();
      }
      if (mUploaderCacheMap.get(uuid).getVideoUploader() != null) {
        IMLog.e("uploaderMxm", "getVideoUploader stop uploader hashcode" + mUploaderCacheMap.get(uuid).getVideoUploader().hashCode());
        mUploaderCacheMap.get(uuid).getVideoUploader().stop();
      }

    }
    uploadUploadSDkEvent();
  }

  /**
   * Chooses the URL source from the attachment's ImageX flag.
   */
  public void getMediaUrl(int inboxType, Attachment attachment, IRequestListener<GetMediaUrlInfo> requestListener) {
    ReadURLFrom readURLFrom = attachment.isUseImageX() ? ReadURLFrom.URL_IMAGEX : ReadURLFrom.URL_VSDK;
    getMediaUrl(inboxType, attachment, readURLFrom, requestListener);
  }

  /**
   * A new handler is created for each call, so concurrent lookups do not share state.
   */
  public void getMediaUrl(int inboxType, Attachment attachment, ReadURLFrom readURLFrom, IRequestListener<GetMediaUrlInfo> requestListener) {
    new GetMediaUrlHandler(requestListener).get(inboxType, attachment, readURLFrom);
  }

  /**
   * Defaults to the VSDK_V5 token type, the one used for non-ImageX attachments.
   */
  public void getUploadToken(int inboxType, IRequestListener<UploadTokenInfo> requestListener) {
    new GetUploadTokenHandler(requestListener).getToken(inboxType, MediaTokenType.VSDK_V5);
  }

  public void getUploadToken(int inboxType, MediaTokenType tokenType, IRequestListener<UploadTokenInfo> requestListener) {
    new GetUploadTokenHandler(requestListener).getToken(inboxType, tokenType);
  }

  /**
   * Refreshes the URLs of only the first attachment of the message, writes them back into the
   * attachment and saves the message, then reports success; a lookup failure goes straight to the
   * listener.
   */
  public void refreshMediaUrl(int inboxType, Message message, IRequestListener<GetMediaUrlInfo> requestListener) {
    Attachment attachment = message.getAttachments().get(0);
    getMediaUrl(inboxType, attachment, new IRequestListener<GetMediaUrlInfo>() {
      @Override public void onSuccess(GetMediaUrlInfo result) {
        // The attachment update and database write run in a background Task; the caller's
        // onSuccess is invoked from the task callback only after onRun has returned.
        Task.execute(new ITaskRunnable<GetMediaUrlInfo>() {
          @Override public GetMediaUrlInfo onRun() {
            attachment.setRemoteUrl(result.getRemoteUrl());
            // The ext map is changed in place. Images get preview and thumbnail URLs, videos get a
            // cover URL, and any other type gets only the remote URL.
            Map<String, String> ext = attachment.getExt();
            if (result.getMediaType() == MediaType.IMG) {
              ext.put("s:file_ext_key_preview_url", result.getImgPreviewUrl());
              ext.put("s:file_ext_key_thumb_url", result.getImgThumbUrl());
            } else if (result.getMediaType() == MediaType.VIDEO) {
              ext.put("s:file_ext_key_video_cover_url", result.getVideoCoverUrl());
            }

            // 加密处理
            if (attachment.isEncrypt()) {
              attachment.setEncryptUrl(result.getEncryptedImgObjectUrl());
              ext.put("s:file_ext_key_preview_encrypt_url", result.getEncryptedPreviewUrl());
              ext.put("s:file_ext_key_thumb_encrypt_url", result.getEncryptedImgThumbUrl());
            }

            // Runs after every field is set, so the stored content includes the new URLs.
            IMMsgDao.updateMessage(AttachmentUtils.mergeAttachmentIntoContent(message));
            return result;
          }
        }, new ITaskCallback<GetMediaUrlInfo>() {
          @Override public void onCallback(GetMediaUrlInfo result) {
            requestListener.onSuccess(result);
          }
        });
      }

      @Override public void onFailure(IMError error) {
        requestListener.onFailure(error);
      }
    });
  }

  /**
   * Public entry point: starts one independent upload per attachment of the message. Each upload
   * is reported to listeners separately.
   */
  public void uploadAttachments(int inboxType, Message message) {
    if (message == null) {
      IMLog.e("uploadAttachments msg is null");
      // A null message has no uuid, so the failure is reported with uuid "-1", position -1 and
      // total -1.
      handleUploadFail("-1", MediaType.OTHER, -1, "uploadAttachments msg is null", -1);
      return;
    }
    // 计数
    uploadMerticeMap.put(message.getUuid(), new UploadMetriceModel(message));

    String uuid = message.getUuid();
    if (TextUtils.isEmpty(uuid)) {
      IMLog.e("uploadAttachments msg uuid is null or empty");
      handleUploadFail("-1", MediaType.OTHER, -1, "uploadAttachments msg uuid is null or empty", -1);
      return;
    }

    List<Attachment> attachmentList = message.getAttachments();
    if (attachmentList == null || attachmentList.isEmpty()) {
      IMLog.e("uploadAttachments attachmentList is null or empty");
      handleUploadFail(message.getUuid(), MediaType.OTHER, -1, "uploadAttachments attachmentList is null or empty", -1);
      return;
    }

    int size = attachmentList.size();
    // Each attachment gets its index and the total count; listeners derive "all done" from
    // position + 1 >= size. For example, with 3 attachments, a result for index 2 gives 3 >= 3 and
    // is flagged as all done whichever attachment actually finishes last.
    for (int i = 0; i < size; i++) {
      uploadAttachment(inboxType, uuid, i, attachmentList.get(i), size);
    }
  }

  /**
   * Validates the attachment, then picks the ImageX token or the default token by the attachment's
   * ImageX flag. If the cached token is missing, has no hosts, or has an empty token or access
   * key, it fetches one first and continues in the callback; otherwise it continues at once.
   */
  private void uploadAttachment(final int inboxType, final String uuid, final int position, final Attachment attachment, final int size) {
    if (TextUtils.isEmpty(uuid)) {
      IMLog.e("uploadAttachment uuid is null or empty");
      handleUploadFail("-1", MediaType.OTHER, position, "uploadAttachment uuid is null or empty", size);
      return;
    }

    if (attachment == null) {
      IMLog.e("uploadAttachment attachment is null");
      handleUploadFail(uuid, MediaType.OTHER, position, "uploadAttachment attachment is null", size);
      return;
    }

    Map<String, String> ext = attachment.getExt();
    if (ext == null || ext.isEmpty()) {
      IMLog.e("uploadAttachment attachment ext is null or empty");
      handleUploadFail(uuid, MediaType.OTHER, position, "uploadAttachment attachment ext is null or empty", size);
      return;
    }

    String localPath = attachment.getLocalPath();
    Uri uploadUri = attachment.getUploadUri();
    if (TextUtils.isEmpty(localPath) && uploadUri == null) {
      IMLog.e("uploadAttachment path is null or empty");
      handleUploadFail(uuid, MediaType.OTHER, position, "uploadAttachment path is null or empty", size);
      return;
    }

    String fileType = ext.get("s:file_ext_key_type");
    if (TextUtils.isEmpty(fileType)) {
      IMLog.e("uploadAttachment fileType is null or empty ");
      handleUploadFail(uuid, MediaType.OTHER, position, "uploadAttachment fileType is null or empty", size);
      return;
    }

    if (attachment.isUseImageX()) { // 图片
      UploadTokenInfo uploadTokenInfo = mUploadTokenInfoImageX;
      if (uploadTokenInfo == null || uploadTokenInfo.getHosts() == null || uploadTokenInfo.getHosts().isEmpty() || TextUtils.isEmpty(uploadTokenInfo.getToken()) || TextUtils.isEmpty(uploadTokenInfo.getAccessKey())) {
        IMLog.e("isUseImageX uploadAttachment uploadTokenInfo need request");
        // Each attachment that finds the cache incomplete sends its own IMAGEX_V5 request, and the
        // last result to arrive stays cached. The result is stored without checks;
        // doRealUploadAttachment validates it again.
        getUploadToken(inboxType, MediaTokenType.IMAGEX_V5, new IRequestListener<UploadTokenInfo>() {
          @Override public void onSuccess(UploadTokenInfo result) {
            mUploadTokenInfoImageX = result;
            IMLog.d(String.format("isUseImageX uploadAttachment getUploadToken result=%s", GsonUtil.GSON.toJson(result)));
            doRealUploadAttachment(inboxType, uuid, position, attachment, size, mUploadTokenInfoImageX);
          }

          @Override public void onFailure(IMError error) {
            String errorLog = String.format("isUseImageX uploadFiles getUploadToken error=%s", GsonUtil.GSON.toJson(error));
            IMLog.e(errorLog);
            // A token fetch failure is reported through the get-URL failure path, so listeners
            // receive onGetUrlFail rather than onUploadFail, with media type OTHER.
            handleGetUrlFail(uuid, MediaType.OTHER, position, errorLog, size);
          }
        });
      } else {
        doRealUploadAttachment(inboxType, uuid, position, attachment, size, mUploadTokenInfoImageX);
      }

    } else { // 点播
      UploadTokenInfo uploadTokenInfo = mUploadTokenInfo;
      if (uploadTokenInfo == null || uploadTokenInfo.getHosts() == null || uploadTokenInfo.getHosts().isEmpty() || TextUtils.isEmpty(uploadTokenInfo.getToken())|| TextUtils.isEmpty(uploadTokenInfo.getAccessKey())) {
        IMLog.e("uploadAttachment uploadTokenInfo need request");
        // The no-type overload requests the VSDK_V5 token.
        getUploadToken(inboxType, new IRequestListener<UploadTokenInfo>() {
          @Override public void onSuccess(UploadTokenInfo result) {
            mUploadTokenInfo = result;
            IMLog.d(String.format("uploadAttachment getUploadToken result=%s", GsonUtil.GSON.toJson(result)));
            doRealUploadAttachment(inboxType, uuid, position, attachment, size, mUploadTokenInfo);
          }

          @Override public void onFailure(IMError error) {
            String errorLog = String.format("uploadFiles getUploadToken error=%s", GsonUtil.GSON.toJson(error));
            IMLog.e(errorLog);
            handleGetUrlFail(uuid, MediaType.OTHER, position, errorLog, size);
          }
        });
      } else {
        doRealUploadAttachment(inboxType, uuid, position, attachment, size, mUploadTokenInfo);
      }
    }

  }


  /**
   * Runs either directly or later from a token callback, so it repeats every check before using
   * the attachment. If uuid or attachment is missing, the failure is reported under uuid "-1".
   * After the token check it tries a cached uploader, then dispatches by type.
   */
  private void doRealUploadAttachment(final int inboxType, final String uuid, final int position, final Attachment attachment, final int size, final UploadTokenInfo uploadTokenInfo) {
    if (TextUtils.isEmpty(uuid)) {
      IMLog.e("doRealUploadAttachment uuid is null or empty");
      handleUploadFail("-1", MediaType.OTHER, position, "doRealUploadAttachment uuid is null or empty position=" + position, size);
      return;
    }

    if (attachment == null) {
      IMLog.e("doRealUploadAttachment attachment is null position=" + position);
      handleUploadFail("-1", MediaType.OTHER, position, "doRealUploadAttachment attachment is null position=" + position, size);
      return;
    }

    Map<String, String> ext = attachment.getExt();
    if (ext == null || ext.isEmpty()) {
      IMLog.e("doRealUploadAttachment attachment ext is null or empty position=" + position);
      handleUploadFail(uuid, MediaType.OTHER, position, "doRealUploadAttachment attachment ext is null or empty position=" + position, size);
      return;
    }

    final String localPath = attachment.getLocalPath();
    Uri uploadUri = attachment.getUploadUri();
    if (TextUtils.isEmpty(localPath) && uploadUri == null) {
      IMLog.e("doRealUploadAttachment localPath is null or empty position=" + position);
      handleUploadFail(uuid, MediaType.OTHER, position, "doRealUploadAttachment localPath is null or empty position=" + position, size);
      return;
    }

    String fileType = ext.get("s:file_ext_key_type");
    if (TextUtils.isEmpty(fileType)) {
      IMLog.e("doRealUploadAttachment fileType is null or empty position=" + position);
      handleUploadFail(uuid, MediaType.OTHER, position, "doRealUploadAttachment fileType is null or empty position=" + position, size);
      return;
    }

    // Unlike the earlier checks, this one labels the failure with the media type mapped from
    // fileType.
    if (uploadTokenInfo == null || uploadTokenInfo.getHosts() == null || uploadTokenInfo.getHosts().isEmpty() || TextUtils.isEmpty(uploadTokenInfo.getToken()) || TextUtils.isEmpty(uploadTokenInfo.getAccessKey())) {
      IMLog.e("doRealUploadAttachment uploadTokenInfo invalid position=" + position);
      handleUploadFail(uuid, getMediaType(fileType), position, "doRealUploadAttachment uploadTokenInfo invalid position=" + position, size);
      return;
    }

    IMLog.e("uploaderMxm", "start uploader " + mUploaderCacheMap.size());
    // 优先复用缓存的上传器
    if (doUploadWithCache(uuid, position, size, uploadTokenInfo, localPath, fileType))
      return;

    // 图片走区分原来的和imageX
    if ("file_ext_value_type_image".equalsIgnoreCase(fileType)) { // 图片
      // Image, video and audio types match regardless of case. The generic file type must match
      // exactly, and any other value starts nothing and reports nothing.
      doUploadImage(inboxType, uuid, position, attachment, size, uploadTokenInfo, localPath);
    } else if ("file_ext_value_type_video".equalsIgnoreCase(fileType)) { // 视频
      // Video, audio and generic files all use the video-style uploader, built from their own
      // config.
      addUploadTask(uuid, position, attachment, size, uploadTokenInfo, getVideoUploader(inboxType, position, attachment, size), MediaType.VIDEO);
    } else if ("file_ext_value_type_audio".equalsIgnoreCase(fileType)) { // 音频
      addUploadTask(uuid, position, attachment, size, uploadTokenInfo, getAudioUploader(inboxType, position, attachment, size), MediaType.AUDIO);
    } else if ("file_ext_value_type_file".equals(fileType)) {
      doUploadFile(uuid, inboxType, position, attachment, size, uploadTokenInfo);
    }

  }


  /**
   * Returns true only when the uuid has a cached uploader of the matching kind that is not
   * recorded in taskQueue for a different position. The queued runnable only rechecks the token
   * and calls start(), so the uploader keeps the domain, credentials and source it was given on
   * first use. For example, a retry of position 0 reuses the uploader recorded for position 0,
   * while attachment 1 of the same message gets false and a new uploader.
   */
  private boolean doUploadWithCache(final String uuid, final int position, final int size, final UploadTokenInfo uploadTokenInfo, final String localPath, String fileType) {
    if (mUploaderCacheMap.containsKey(uuid)) {
      IMLog.e("uploaderMxm", " get uploader from cache  image " + mUploaderCacheMap.containsKey(uuid));
      // A uuid that maps to null falls through to building a new uploader.
      if (mUploaderCacheMap.get(uuid) == null) {
        return false;
      }
      if ("file_ext_value_type_image".equalsIgnoreCase(fileType)) {
        // doUploadImage does not cache image uploaders, so this branch finds one only if a cached
        // model holds an image uploader.
        final BDImageUploader bdImageUploader = mUploaderCacheMap.get(uuid).getImageUploader();
        if (bdImageUploader != null && !isCachedForOtherPosition(bdImageUploader, position)) {
          IMLog.e("uploaderMxm", "getUploader from map image");
          TaskRecord taskRecord = new TaskRecord(bdImageUploader.hashCode(), MediaType.IMG, uuid, position, size);
          addTask(new Runnable() {
            @Override public void run() {
              IMLog.d("doRealUploadAttachment upload image localPath=" + localPath + " position=" + position);
              if (TextUtils.isEmpty(uploadTokenInfo.getToken()) || TextUtils.isEmpty(uploadTokenInfo.getAccessKey())) {
                IMLog.d("doRealUploadAttachment upload image uploadTokenInfo invalid position=" + position);
                handleUploadFail(bdImageUploader.hashCode(), "doRealUploadAttachment upload image uploadTokenInfo invalid position=" + position);
                return;
              }
              bdImageUploader.start();
            }
          }, taskRecord);
          return true;
        }
      } else {
        final BDVideoUploader videoUploader = mUploaderCacheMap.get(uuid).getVideoUploader();

        // The record's media type comes from the cached model (VIDEO, AUDIO or FILE), not from the
        // incoming fileType.
        TaskRecord taskRecord = new TaskRecord(videoUploader.hashCode(),
          mUploaderCacheMap.get(uuid).getType(), uuid, position, size);
        if (videoUploader != null && !isCachedForOtherPosition(videoUploader, position)) {
          IMLog.e("uploaderMxm", "getUploader from map video");
          addTask(new Runnable() {
            @Override public void run() {
              if (TextUtils.isEmpty(uploadTokenInfo.getToken()) || TextUtils.isEmpty(uploadTokenInfo.getAccessKey())) {
                IMLog.d("doRealUploadAttachment upload video uploadTokenInfo invalid position=" + position);
                handleUploadFail(videoUploader.hashCode(), "doRealUploadAttachment upload video uploadTokenInfo invalid position=" + position);
                return;
              }
              IMLog.e("uploaderMxm", " do uploader with cache start  uploader hashcode " + videoUploader.hashCode());
              videoUploader.start();
            }
          }, taskRecord);
          return true;
        }
      }
    }
    return false;

  }

  /**
   * Looks up the record by the uploader's hashCode. With no record the uploader counts as free to
   * reuse (false); a record for the same position also gives false.
   */
  private boolean isCachedForOtherPosition(Object uploader, int position) {
    synchronized (taskQueue) {
      TaskRecord record = taskQueue.get(uploader.hashCode());
      return record != null && record.getPosition() != position;
    }
  }

  /**
   * Shared by video, audio and generic files. A null uploader means construction threw, and it is
   * reported as an upload failure of the given type.
   */
  private void addUploadTask(final String uuid, final int position, final Attachment attachment, final int size, final UploadTokenInfo uploadTokenInfo, final BDVideoUploader uploader, final MediaType mediaType) {
    if (uploader == null) {
      IMLog.e("doRealUploadAttachment upload File failed to instance TTImageUploader position=" + position);
      handleUploadFail(uuid, mediaType, position, "doRealUploadAttachment upload file failed to instance TTFilEUploader position=" + position, size);
      return;
    }

    // Created before the runnable, so the record is in taskQueue before start() can raise
    // callbacks.
    TaskRecord taskRecord = new TaskRecord(uploader.hashCode(), mediaType, uuid, position, size);


    Runnable fileUloadTask = new Runnable() {
      @Override public void run() {
        IMLog.d("doRealUploadAttachment upload file localPath=" + attachment.getUploadUri() + " position=" + position);
        if (TextUtils.isEmpty(uploadTokenInfo.getToken()) || TextUtils.isEmpty(uploadTokenInfo.getAccessKey())) {
          IMLog.d("doRealUploadAttachment upload audio uploadTokenInfo invalid position=" + position);
          handleUploadFail(uploader.hashCode(), "doRealUploadAttachment upload audio uploadTokenInfo invalid position=" + position);
          return;
        }

        // A host entry with a scheme yields just its host part. A bare host name without a scheme
        // parses with a null host, so the raw first entry is used; a parse exception is printed
        // and has the same effect.
        String domain = "";
        try {
          domain = new URI(uploadTokenInfo.getHosts().get(0)).getHost();
        } catch (Exception e) {
          e.printStackTrace();
        }
        IMLog.d("doRealUploadAttachment domain " + domain);
        uploader.setUploadDomain(TextUtils.isEmpty(domain) ? uploadTokenInfo.getHosts().get(0) : domain);
        // A data reader is used when the attachment has a content Uri or the app targets SDK 30 or
        // later. The path is still set below whenever localPath is non-empty, so both can be
        // configured.
        if (attachment.getUploadUri() != null || IMClient.inst().getContext().getApplicationInfo().targetSdkVersion >= 30) {
          IMLog.e("ttuploader", "setMediaDataReader file");
          uploader.setMediaDataReader(
            new TTMediaDataReaderImplFD("UPLOAD_VIDEO", attachment.getLocalPath(), attachment.getUploadUri()));
        }

        if (!TextUtils.isEmpty(attachment.getLocalPath()))
          uploader.setPathName(attachment.getLocalPath());

        IMLog.e("ttmn", "set assess key: " + uploadTokenInfo.getAccessKey() + " space name :" + uploadTokenInfo.getSpaceName());

        // Credentials all come from the token passed in when the task was queued; the space name
        // is always the token's space name here, unlike ImageX image uploads.
        uploader.setTopAccessKey(uploadTokenInfo.getAccessKey());
        uploader.setTopSecretKey(uploadTokenInfo.getSecretAccessKey());
        uploader.setTopSessionToken(uploadTokenInfo.getToken());
        uploader.setSpaceName(uploadTokenInfo.getSpaceName());
        uploader.start();
        IMLog.e("uploaderMxm", "file uploader start uploader hashcode " + uploader.hashCode());
      }
    };

    // Cached under the message uuid before the task is queued, so stopUploader and restartUploader
    // can reach it even before it starts, and a previous model for the uuid is replaced.
    UploaderModel uploaderModel = new UploaderModel(uploader, mediaType);
    mUploaderCacheMap.put(uuid, uploaderModel);
    addTask(fileUloadTask, taskRecord);
  }

  /**
   * Builds a new image uploader and queues its start. Unlike addUploadTask, it does not put the
   * uploader in mUploaderCacheMap.
   */
  private void doUploadImage(final int inboxType, final String uuid, final int position, final Attachment attachment, final int size, final UploadTokenInfo uploadTokenInfo, final String localPath) {
    final BDImageUploader bdImageUploader = getImageUploader(inboxType, position, attachment, size);

    if (bdImageUploader == null) {
      IMLog.e("doRealUploadAttachment upload image failed to instance TTImageUploader position=" + position);
      handleUploadFail(uuid, MediaType.IMG, position, "doRealUploadAttachment upload image failed to instance TTImageUploader position=" + position, size);
      return;
    }

    TaskRecord taskRecord = new TaskRecord(bdImageUploader.hashCode(), MediaType.IMG, uuid, position, size);

    addTask(new Runnable() {
      @Override public void run() {
        IMLog.d("doRealUploadAttachment upload image localPath=" + localPath + " position=" + position);
        if (TextUtils.isEmpty(uploadTokenInfo.getToken()) || TextUtils.isEmpty(uploadTokenInfo.getAccessKey())) {
          IMLog.d("doRealUploadAttachment upload image uploadTokenInfo invalid position=" + position);
          handleUploadFail(bdImageUploader.hashCode(), "doRealUploadAttachment upload image uploadTokenInfo invalid position=" + position);
          return;
        }

        String domain = "";
        try {
          domain = new URI(uploadTokenInfo.getHosts().get(0)).getHost();
        } catch (Exception e) {
          e.printStackTrace();
        }
        IMLog.d("doRealUploadAttachment domain " + domain);


        bdImageUploader.setUploadDomain(TextUtils.isEmpty(domain) ? uploadTokenInfo.getHosts().get(0) : domain);
        // A plain file path is used only when there is no Uri and the app targets an SDK below 30;
        // otherwise a data reader wraps the path and Uri.
        if (attachment.getUploadUri() == null && IMClient.inst().getContext().getApplicationInfo().targetSdkVersion < 30) {
          IMLog.e("ttuploader", "set file path");
          bdImageUploader.setFilePath(1, new String[]{localPath});
        } else {
          IMLog.e("ttuploader", "setMediaDataReader");
          bdImageUploader.setMediaDataReader(new TTMediaDataReaderImplFD("UPLOAD_IMAGE", attachment.getLocalPath(), attachment.getUploadUri()), 1);
        }
        IMLog.e("ttmn", "path = " + localPath);
        IMLog.e("ttmn", "set assess key: " + uploadTokenInfo.getAccessKey() + " space name :" + uploadTokenInfo.getSpaceName());

        bdImageUploader.setTopAccessKey(uploadTokenInfo.getAccessKey());
        bdImageUploader.setTopSecretKey(uploadTokenInfo.getSecretAccessKey());
        bdImageUploader.setTopSessionToken(uploadTokenInfo.getToken());
        // ImageX uploads use the token's service id as the space name; other image uploads use the
        // space name.
        if (attachment.isUseImageX()) {
          bdImageUploader.setSpaceName(uploadTokenInfo.getServiceId());
        } else {
          bdImageUploader.setSpaceName(uploadTokenInfo.getSpaceName());
        }
        bdImageUploader.start();
      }
    }, taskRecord);
  }

  /**
   * Builds and configures an image uploader whose listener reports each status to the handle*
   * methods under the uploader's own hashCode, which is how callbacks find their TaskRecord. Any
   * exception during construction is logged and null is returned.
   */
  private BDImageUploader getImageUploader(final int inboxType, final int position, final Attachment attachment, int count) {
    try {
      final BDImageUploader bdImageUploader = new BDImageUploader();
      bdImageUploader.setListener(new BDImageUploaderListener() {

        @Override
        public void onLog(int i, int i1, String s) {

        }

        @Override
        public void onNotify(int status, long parameter, BDImageInfo info) {
          // 6: 上传完成
          if (6 == status) {

            // Reading info.mEncryptionMeta is inside the try, so null info or unparsable metadata
            // leaves encryptionMeta null, and the key, secret and algorithm below stay empty
            // strings.
            IMLog.d(String.format("getImageUploader complete info=%s ", GsonUtil.GSON.toJson(info)));
            JSONObject encryptionMeta = null;
            try {
              encryptionMeta = new JSONObject(info.mEncryptionMeta);
            } catch (Exception e) {
              e.printStackTrace();
            }

            String encryTosKey = "";
            if (encryptionMeta != null)
              encryTosKey = encryptionMeta.optString("Uri");
            String secretKey = "";
            if (encryptionMeta != null)
              secretKey = encryptionMeta.optString("SecretKey");

            String algorithm = "";
            if (encryptionMeta != null)
              algorithm = encryptionMeta.optString("Algorithm");
            IMLog.d("uploadImage", String.format(" getImageUploader encryTosKey=%s, algorithm = %s", encryTosKey, algorithm));

            // Success is recorded before the attachment is updated, and the record stays in
            // taskQueue so the URL result below can still find it by the same hashCode.
            handleImageUploadSuccess(bdImageUploader.hashCode(), info != null ? info.mImageTosKey : "", attachment.isEncrypt(), encryTosKey, secretKey, algorithm);
            if (!attachment.isEncrypt()) {
              attachment.setUri(info != null ? info.mImageTosKey : "");
            } else {
              // Like the branch above, a null info gives an empty key.
              attachment.setEncryptUri(info != null ? info.mImageTosKey : "", encryTosKey, secretKey, algorithm);
            }

            // Runs only after setUri or setEncryptUri, so the lookup uses the key just uploaded.
            getMediaUrl(inboxType, attachment, new IRequestListener<GetMediaUrlInfo>() {
              @Override
              public void onSuccess(GetMediaUrlInfo result) {
                handleGetUrlSuccess(bdImageUploader.hashCode(), result);
              }

              @Override
              public void onFailure(IMError error) {
                handleGetUrlFail(bdImageUploader.hashCode(), String.format("checkMsg=%s, statusMsg=%s", error.getCheckMsg(), error.getStatusMsg()));
              }
            });
          }
          // 7: 上传失败
          else if (7 == status) {

            String errorLog = info != null ? info.mErrorMsg : "null";
            IMLog.d(String.format("getImageUploader fail parameter=%s, index=%s, errorCode=%s, errorLog=%s", String.valueOf(parameter), String.valueOf(position), info != null ? String.valueOf(info.mErrorCode) : "null", info != null ? String.valueOf(info.mErrorMsg) : "null"));

            // The reason is only the error code as a string. handleUploadFail removes the record,
            // so any later callback from this uploader is dropped.
            handleUploadFail(bdImageUploader.hashCode(), info != null ? String.valueOf(info.mErrorCode) : "null");
            // 10401 时重新获取token
            if (info != null && info.mErrorCode == 10401) {
              // The refresh requests the IMAGEX or VSDK type, not the _V5 types that
              // uploadAttachment requests. The new token is only cached; the failed upload is not
              // retried here.
              MediaTokenType mediaTokenType = attachment.isUseImageX() ? MediaTokenType.IMAGEX : MediaTokenType.VSDK;
              getUploadToken(inboxType, mediaTokenType, new IRequestListener<UploadTokenInfo>() {
                @Override
                public void onSuccess(UploadTokenInfo result) {
                  // The result is stored in the token matching the requested type.
                  if (attachment.isUseImageX()) {
                    mUploadTokenInfoImageX = result;
                  } else {
                    mUploadTokenInfo = result;
                  }
                  IMLog.d(String.format("getImageUploader onNotify getToken result=%s", GsonUtil.GSON.toJson(result)));
                }

                @Override
                public void onFailure(IMError error) {
                  IMLog.e(String.format("getImageUploader onNotify getToken error=%s", GsonUtil.GSON.toJson(error)));
                }
              });
            }

          } else if (1 == status) {
            IMLog.d(String.format("getImageUploader progress=%s, index=%s", info != null ? String.valueOf(info.mProgress) : "null", String.valueOf(position)));


            // Progress is truncated to int; null info reports 0.
            handleUploadProgress(bdImageUploader.hashCode(), info != null ? (int) info.mProgress : 0);
          } else if (status == 0) {
            // Statuses 0 and 2 only flush the queued SDK events.
            uploadUploadSDkEvent();
          } else if (2 == status) {
            uploadUploadSDkEvent();
          }


        }

        @Override
        public int imageUploadCheckNetState(int i, int i1) {
          return 1;
        }
      });
      // Every tuning value is read from the image config at build time, so a later
      // setImageUploadConfig does not change uploaders already built.
      bdImageUploader.setFileRetryCount(mImageUploadConfig.getFileRetryCount());
      bdImageUploader.setSocketNum(mImageUploadConfig.getSocketNum());
      bdImageUploader.setRWTimeout(mImageUploadConfig.getRwTimeout());
      bdImageUploader.setTranTimeOutUnit(mImageUploadConfig.getTranTimeOutUnit());
      bdImageUploader.setMaxFailTime(mImageUploadConfig.getMaxFailTime());
      // 加密处理
      if (attachment.isEncrypt()) {
        bdImageUploader.setProcessActionType(1);
      }
      bdImageUploader.setObjectType("image");

      {
        // TreeMap with the single entry "copies" = "both", passed to the uploader as its config.
        TreeMap<String, Object> processContent = new TreeMap<String, Object>();
        processContent.put("copies", "both");
        bdImageUploader.setConfig(processContent);
      }
      bdImageUploader.setSliceSize(mImageUploadConfig.getSliceSize());
      // https连接
      bdImageUploader.setEnableHttps(mImageUploadConfig.getEnableHttps());
      // 泳道
      bdImageUploader.setOpenBoe(mImageUploadConfig.isOpenBoe());
      return bdImageUploader;
    } catch (Throwable e) {
      IMLog.e("getImageUploader error", e);
    }
    return null;
  }


  /**
   * The video, audio and file configs are all accepted by getUploader because its parameter is
   * FileUploadConfig; the count parameter is not used.
   */
  private BDVideoUploader getVideoUploader(final int inboxType, final int position, final Attachment attachment, int count) {
    VideoUploadConfig videoUploadConfig = mVideoUploadConfig;
    return getUploader(inboxType, position, attachment, videoUploadConfig);
  }

  private BDVideoUploader getAudioUploader(final int inboxType, final int position, final Attachment attachment, int count) {
    AudioUploadConfig audioUploadConfig = mAudioUploadConfig;
    return getUploader(inboxType, position, attachment, audioUploadConfig);
  }

  private BDVideoUploader getFileUploader(final int inboxType, final int position, final Attachment attachment, int count) {
    FileUploadConfig fileUploadConfig = mFileUploadConfig;
    return getUploader(inboxType, position, attachment, fileUploadConfig);

  }

  /**
   * Logs the attachment length, then uses the same queued path as video and audio with the FILE
   * media type.
   */
  private void doUploadFile(final String uuid, final int inboxType, final int position, final Attachment attachment, final int size, final UploadTokenInfo uploadTokenInfo) {

    IMLog.e("UploadManagerFile", " file length" + attachment.getLength());
    addUploadTask(uuid, position, attachment, size, uploadTokenInfo, getFileUploader(inboxType, position, attachment, size), MediaType.FILE);
  }

  /**
   * Builds one uploader class for video, audio and generic files; the type read from ext chooses
   * the object type and how the attachment is updated on completion. Any exception during
   * construction is logged and null is returned.
   */
  private BDVideoUploader getUploader(final int inboxType, final int position, final Attachment attachment, FileUploadConfig fileUploadConfig) {
    try {
      final BDVideoUploader bdVideoUploader = new BDVideoUploader();
      //document video  audio
      Map<String, String> ext = attachment.getExt();
      // A missing type falls back to the generic file type, so fileType is never null in the
      // string switch further down.
      final String fileType = TextUtils.isEmpty(ext.get("s:file_ext_key_type")) ? "file_ext_value_type_file" : ext.get("s:file_ext_key_type");

      bdVideoUploader.setListener(new BDVideoUploaderListener() {

        @Override
        public void onNotify(int status, long parameter, BDVideoInfo info) {
          IMLog.d("getFileUploadNotify", "TTVideoUploader status " + status + "parameter " + parameter);
          // 0: 上传完成
          if (status == 0) {

            uploadUploadSDkEvent();
            IMLog.d("getFileUploadNotify", String.format("getVideoUploader complete parameter=%s, index=%s, uri=%s vid=%s coverUri=%s", String.valueOf(parameter), String.valueOf(position), info != null ? info.mTosKey : "null", info != null ? info.mVideoId : "null", info != null ? info.mCoverUri : "null"));

            handleUploadSuccess(bdVideoUploader.hashCode(), info != null ? info.mTosKey : "", info != null ? info.mVideoId : "", info != null ? info.mCoverUri : "");
            attachment.setUri(info != null ? info.mTosKey : "");
            if ("file_ext_value_type_video".equals(fileType)) {
              attachment.setVid(info != null ? info.mVideoId : "");
              attachment.setCoverUri(info != null ? info.mCoverUri : "");
            } else if ("file_ext_value_type_audio".equals(fileType)) {
              attachment.setVid(info != null ? info.mVideoId : "");
            }


            getMediaUrl(inboxType, attachment, new IRequestListener<GetMediaUrlInfo>() {
              @Override
              public void onSuccess(GetMediaUrlInfo result) {
                IMLog.d("getFileUploader", "getMediaUrlInfo success");
                handleGetUrlSuccess(bdVideoUploader.hashCode(), result);
              }

              @Override
              public void onFailure(IMError error) {
                IMLog.d("getFileUploader", "getMediaUrlInfo error " + error.toString());
                handleGetUrlFail(bdVideoUploader.hashCode(), String.format("checkMsg=%s, statusMsg=%s", error.getCheckMsg(), error.getStatusMsg()));
              }
            });
          // 2: 上传失败
          } else if (2 == status) {
            uploadUploadSDkEvent();

            String errorLog = info != null ? info.mErrorMsg : "null";
            IMLog.d("getFileUploadNotify", String.format("getFileUploader fail parameter=%s, index=%s, errorCode=%s, errorLog=%s", String.valueOf(parameter), String.valueOf(position), info != null ? String.valueOf(info.mErrorCode) : "null", errorLog));

            handleUploadFail(bdVideoUploader.hashCode(), info != null ? String.valueOf(info.mErrorCode) : "null");
            // 10401 时重新获取token
            if (info != null && info.mErrorCode == 10401) {
              // Always refreshes the default token type and stores it in mUploadTokenInfo. The
              // failed upload is not retried.
              getUploadToken(inboxType, new IRequestListener<UploadTokenInfo>() {
                @Override
                public void onSuccess(UploadTokenInfo result) {
                  mUploadTokenInfo = result;
                  IMLog.d("getFileUploadNotify", String.format("getFileUploader onNotify getToken result=%s", GsonUtil.GSON.toJson(result)));
                }

                @Override
                public void onFailure(IMError error) {
                  IMLog.e("getFileUploadNotify", String.format("getFileUploader onNotify getToken error=%s", GsonUtil.GSON.toJson(error)));
                }
              });
            }

          } else if (1 == status) {
            IMLog.d("getFileUploadNotify", String.format("getFileUploade progress=%s, index=%s", info != null ? String.valueOf(info.mProgress) : "null", String.valueOf(position)));

            // Progress is truncated to int; null info reports 0.
            handleUploadProgress(bdVideoUploader.hashCode(), info != null ? (int) info.mProgress : 0);

          } else {
            IMLog.e("uploaderMxm", "getFileUploader upload unknow what");

          }
        }

        @Override
        public void onLog(int i, int i1, String s) {
          IMLog.d(String.format("getFileUploader onLog index=%s, what=%s, code=%s, info=%s", String.valueOf(position), String.valueOf(i), String.valueOf(i1), s));
        }

        @Override
        public String getStringFromExtern(int i) {
          // Always returns null.
          return null;
        }

        @Override
        public int videoUploadCheckNetState(int i, int i1) {
          // Always reports 1 to the uploader's network-state check.
          return 1;
        }

        @Override
        public void onUploadVideoStage(int i, long l) {

        }
      });

      // 设置externDNS
      bdVideoUploader.setEnableExternDNS(fileUploadConfig.getEnableExternDNS());
      // Transport, network and retry settings all come from the passed config at build time.
      bdVideoUploader.setEnableHttps(fileUploadConfig.getEnableHttps());
      // 泳道
      bdVideoUploader.setOpenBoe(fileUploadConfig.isOpenBoe());
      // check quic
      if (fileUploadConfig.getEnableQuic() == 1) {
        bdVideoUploader.setDataTransportProtocol(2);
      }

      // 主备网络
      bdVideoUploader.setNetworkType(403, fileUploadConfig.getMainNetworkType());
      // The main network type is always set; the backup is set only when the config value is not
      // -1.
      if (fileUploadConfig.getBackupNetworkType() != -1) {
        bdVideoUploader.setNetworkType(404, fileUploadConfig.getBackupNetworkType());
      }

      bdVideoUploader.setFileRetryCount(fileUploadConfig.getFileRetryCount());
      bdVideoUploader.setEnableFiletryHttps(fileUploadConfig.getFileTryHttpsEnable());
      bdVideoUploader.setSliceReTryCount(fileUploadConfig.getSliceRetryCount());
      bdVideoUploader.setSliceSize(fileUploadConfig.getSliceSize());
      bdVideoUploader.setSocketNum(fileUploadConfig.getSocketNum());
      bdVideoUploader.setRWTimeout(fileUploadConfig.getRwTimeout());
      bdVideoUploader.setMaxFailTime(fileUploadConfig.getMaxFailTime());
      bdVideoUploader.setTranTimeOutUnit(fileUploadConfig.getTranTimeOutUnit());
      bdVideoUploader.setTcpOpenTimeOutMilliSec(fileUploadConfig.getTcpOpenTimeOutMilliSec());

      // 设置大文件
      if (attachment.getLength() > FILE_LENGTH_200M)
        bdVideoUploader.setEnableBigFile(fileUploadConfig.getEnableBigFile());


      // 设置断点上传
      if (IMClient.inst().getOptions().isOpenDiskResume) {
        bdVideoUploader.setDiskResumeOption(1);
        String diskResumeUniqueKey = "";
        if (!TextUtils.isEmpty(attachment.getMsgUuid())) {
          diskResumeUniqueKey = attachment.getMsgUuid();
        } else {
          diskResumeUniqueKey = String.valueOf(System.currentTimeMillis());
        }
        if (!TextUtils.isEmpty(diskResumeUniqueKey)) {
          bdVideoUploader.setDiskResumeUniqueKey(diskResumeUniqueKey);
        }

      }


      // Only exact, case-sensitive values map here: for example, file_ext_value_type_audio gives 0
      // and object type "audio", while any other value, including an upper-case variant, gives 2
      // and "object".
      int typeId = 2;
      switch (fileType) {
        case "file_ext_value_type_video":
          typeId = 1;
          break;
        case "file_ext_value_type_audio":
          typeId = 0;
          break;
        case "file_ext_value_type_file":
        default:
          typeId = 2;
          break;
      }

      switch (typeId) {
        case 1:
          // The cast holds because only an exact video type reaches case 1, and that type is
          // dispatched through getVideoUploader, which passes mVideoUploadConfig.
          bdVideoUploader.setPoster(((VideoUploadConfig) fileUploadConfig).getPoster());
          bdVideoUploader.setObjectType("video");
          break;
        case 0:
          bdVideoUploader.setObjectType("audio");
          break;
        case 2:
        default:
          bdVideoUploader.setObjectType("object");
          break;
      }

      return bdVideoUploader;
    } catch (Throwable e) {
      IMLog.e("getFileUploader error", e);
    }
    return null;
  }

  /**
   * Static, so it holds no reference to the manager; it reaches the metric map through
   * UploadManager.inst().
   */
  private static class LocalHandler extends Handler {
    private List<IUploadListener> updateObservers;

    public LocalHandler(Looper looper, List<IUploadListener> updateObservers) {
      super(looper);
      this.updateObservers = updateObservers;
    }

    @Override
    public void handleMessage(android.os.Message msg) {

      // Unknown codes are ignored, and a null obj is skipped in each case.
      switch (msg.what) {
        case MSG_GET_URL_FAIL:
          FailResult urlFailResult = (FailResult) msg.obj;
          if (urlFailResult != null) {
            notifyGetUrlFail(urlFailResult);
          }
          break;
        case MSG_GET_URL_SUCCESS:
          TaskRecord record = (TaskRecord) msg.obj;
          if (record != null) {
            notifyGetUrlSuccess(record);
          }
          break;
        case MSG_UPLOAD_PROGRESS:
          TaskRecord taskRecord = (TaskRecord) msg.obj;
          if (taskRecord != null) {
            notifyUploadProgress(taskRecord);
          }
          break;
        case MSG_UPLOAD_SUCCESS:
          taskRecord = (TaskRecord) msg.obj;
          if (taskRecord != null) {
            notifyUploadSuccess(taskRecord);
          }
          break;
        case MSG_UPLOAD_FAIL:
          FailResult failResult = (FailResult) msg.obj;
          if (failResult != null) {
            notifyUploadFail(failResult);
          }
          break;
      }
    }

    /**
     * Notifies every listener with the FailResult's own all-done flag, then emits a failure metric
     * with a fixed error_code of -1 if the uuid still has a metric entry.
     */
    private void notifyUploadFail(FailResult failResult) {
      if (updateObservers == null) {
        return;
      }
      for (IUploadListener listener : updateObservers) {
        if (listener != null) {
          listener.onUploadFail(failResult, failResult.isAllDone());
        }
      }
      //  计数
      UploadMetriceModel uploadMetriceModel = UploadManager.inst().uploadMerticeMap.get(failResult.getUuid());
      if (uploadMetriceModel != null) {
        TeaEventMonitorBuilder.newBuilder()
          .event("imsdk_upload_msg")
          // 会话id
          .appendParam("conversation_id", uploadMetriceModel.message.getConversationId())
          // 0：成功，1：失败
          .appendParam("result", 1)
          .appendParam("msg_type", uploadMetriceModel.message.getMsgType())
          //从开发者调用上传接口到上传返回成功或失败为止
          .appendParam("upload_cost_time", System.currentTimeMillis() - uploadMetriceModel.startTime)
          .appendParam("error_msg", failResult.getReason())
          .appendParam("error_code", -1)
          .monitor();
      }

      // Removed whether or not an entry existed, so at most one metric event is sent per
      // uploadAttachments call.
      UploadManager.inst().uploadMerticeMap.remove(failResult.getUuid());
    }

    private void notifyUploadSuccess(TaskRecord taskRecord) {
      if (updateObservers == null) {
        return;
      }
      for (IUploadListener listener : updateObservers) {
        if (listener != null) {
          // For example, position 1 of size 2 gives 2 >= 2 and is flagged as all done; position 0
          // gives 1 >= 2, which is false.
          listener.onUploadSuccess(taskRecord, taskRecord.getPosition() + 1 >= taskRecord.getSize());
        }
      }
      //  计数
      UploadMetriceModel uploadMetriceModel = UploadManager.inst().uploadMerticeMap.get(taskRecord.getUuid());
      // 成功的情况
      if (uploadMetriceModel != null) {
        TeaEventMonitorBuilder.newBuilder()
          .event("imsdk_upload_msg")
          // 会话id
          .appendParam("conversation_id", uploadMetriceModel.message.getConversationId())
          // 0：成功，1：失败
          .appendParam("result", 0)
          .appendParam("msg_type", uploadMetriceModel.message.getMsgType())
          //从开发者调用上传接口到上传返回成功或失败为止
          .appendParam("upload_cost_time", System.currentTimeMillis() - uploadMetriceModel.startTime)
          .monitor();
      }

      // Removing the entry here means a success for one attachment ends measurement for the whole
      // message.
      UploadManager.inst().uploadMerticeMap.remove(taskRecord.getUuid());
    }

    /**
     * Progress produces no metric and does not touch the metric map.
     */
    private void notifyUploadProgress(TaskRecord taskRecord) {

      if (updateObservers == null) {
        return;
      }
      for (IUploadListener listener : updateObservers) {
        if (listener != null) {
          listener.onUploadProgress(taskRecord);
        }
      }

    }

    private void notifyGetUrlSuccess(TaskRecord record) {
      if (updateObservers == null) {
        return;
      }
      for (IUploadListener listener : updateObservers) {
        if (listener != null) {

          // Same position-based all-done rule as upload success, applied to the URL lookup.
          listener.onGetUrlSuccess(record, record.getPosition() + 1 >= record.getSize());
        }
      }
    }


    private void notifyGetUrlFail(FailResult failResult) {
      if (updateObservers == null) {
        return;
      }
      for (IUploadListener listener : updateObservers) {
        if (listener != null) {
          listener.onGetUrlFail(failResult, failResult.isAllDone());
        }
      }
    }

  }

  /**
   * Holder-class idiom: class initialization creates the single instance on the first inst() call.
   */
  private static final class InstanceHolder {
    private static final UploadManager sInstance = new UploadManager();
  }

  /**
   * Registers the record before the task is submitted, so callbacks raised by start() can find it.
   * The runnable runs on a background Task with no completion callback.
   */
  private void addTask(final Runnable runnable, final TaskRecord taskRecord) {

    synchronized (taskQueue) {
      // An existing record with the same task id, such as from a reuse of a cached uploader, is
      // replaced.
      taskQueue.put(taskRecord.getTaskId(), taskRecord);
    }

    Task.execute(new ITaskRunnable<Boolean>() {
      @Override
      public Boolean onRun() {
        runnable.run();
        return true;
      }
    }, null);
  }

  /**
   * Ends a record whose URL lookup failed: the entry is removed and a FailResult is posted. An
   * unknown task id is dropped silently.
   */
  private void handleGetUrlFail(int taskId, String reason) {
    synchronized (taskQueue) {
      TaskRecord taskRecord = taskQueue.get(taskId);
      if (taskRecord != null) {
        taskQueue.remove(taskId);
        handleGetUrlFail(taskRecord.getUuid(), taskRecord.getMediaType(), taskRecord.getPosition(), reason, taskRecord.getSize());
      }
    }
  }

  /**
   * Ends a failed upload under the queue lock. It closes this record's cached uploader, then calls
   * stopUploader on the uuid, which stops whatever is still cached there, including another
   * attachment's uploader kept by removeUploader, and flushes SDK events. Finally it drops the
   * record and posts the failure.
   */
  private void handleUploadFail(int taskId, String reason) {
    synchronized (taskQueue) {
      TaskRecord taskRecord = taskQueue.get(taskId);
      if (taskRecord != null) {
        IMLog.e("uploaderMxm", "upload fail " + taskRecord.getUuid());

        removeUploader(taskRecord);
        stopUploader(taskRecord.getUuid());
        taskQueue.remove(taskId);
        handleUploadFail(taskRecord.getUuid(), taskRecord.getMediaType(), taskRecord.getPosition(), reason, taskRecord.getSize());
      }
    }
  }

  /**
   * Final step for a successful record: the entry is removed and the record, carrying the URL
   * info, is posted to listeners.
   */
  private void handleGetUrlSuccess(int taskId, GetMediaUrlInfo getMediaUrlInfo) {
    synchronized (taskQueue) {
      TaskRecord taskRecord = taskQueue.get(taskId);
      if (taskRecord != null) {
        taskQueue.remove(taskId);
        taskRecord.setGetMediaUrlInfo(getMediaUrlInfo);
        android.os.Message message = handler.obtainMessage(MSG_GET_URL_SUCCESS, taskRecord);
        handler.sendMessage(message);
      }
    }
  }

  /**
   * Keeps the record in taskQueue for the URL callback that follows; it only releases the cached
   * uploader and stores the returned keys before posting.
   */
  private void handleUploadSuccess(int taskId, String uri, String vid, String coverUri) {
    synchronized (taskQueue) {
      TaskRecord taskRecord = taskQueue.get(taskId);
      if (taskRecord != null) {
        IMLog.e("uploaderMxm", "upload success");

        removeUploader(taskRecord);
        taskRecord.setUri(uri);
        taskRecord.setVid(vid);
        taskRecord.setCoverUri(coverUri);
        android.os.Message message = handler.obtainMessage(MSG_UPLOAD_SUCCESS, taskRecord);
        handler.sendMessage(message);
      }
    }
  }

  /**
   * The lock covers only the lookup. The same TaskRecord object is updated and posted each time,
   * so a listener that reads it later sees the latest progress value.
   */
  private void handleUploadProgress(int taskId, int progress) {
    TaskRecord taskRecord = null;
    synchronized (taskQueue) {
      taskRecord = taskQueue.get(taskId);
    }

    if (taskRecord != null) {
      taskRecord.setProgress(progress);
      android.os.Message message = handler.obtainMessage(MSG_UPLOAD_PROGRESS, taskRecord);
      handler.sendMessage(message);
    }
  }
  /**
   * Image variant of upload success: besides the key it stores the original key, encrypted key,
   * secret and algorithm from the encryption metadata, which are empty strings when none were
   * parsed.
   */
  private void handleImageUploadSuccess(final int taskId, final String uri, final boolean isEncrypt, final String encryUri,
                                        final String secretKey, final String algorithm) {
    synchronized (taskQueue) {
      TaskRecord taskRecord = taskQueue.get(taskId);
      if (taskRecord != null) {
        IMLog.e("uploaderMxm", "upload success image");

        removeUploader(taskRecord);
        taskRecord.setUri(uri);
        // 记录原始uri、加密uri、加密密钥、加密算法
        taskRecord.setOriginTosKey(uri);
        taskRecord.setEncryptTosKey(encryUri);
        taskRecord.setSecretKey(secretKey);
        taskRecord.setEncrypt(isEncrypt);
        taskRecord.setAlgorithm(algorithm);
        android.os.Message message = handler.obtainMessage(MSG_UPLOAD_SUCCESS, taskRecord);
        handler.sendMessage(message);
      }
    }
  }

  /**
   * Builds a FailResult straight from the given fields with no taskQueue lookup, so it works
   * before a record exists, as with token fetch failures.
   */
  private void handleGetUrlFail(String uuid, MediaType mediaType, int position, String reason, int totalCount) {
    FailResult failResult = new FailResult(uuid, mediaType, position, reason, totalCount);
    android.os.Message message = handler.obtainMessage(MSG_GET_URL_FAIL, failResult);
    handler.sendMessage(message);
  }

  /**
   * Same as above for upload failures; used by validation paths that have no record, and by
   * handleUploadFail(int, String) after it has removed the record.
   */
  private void handleUploadFail(String uuid, MediaType mediaType, int position, String reason, int totalCount) {
    FailResult failResult = new FailResult(uuid, mediaType, position, reason, totalCount);
    android.os.Message message = handler.obtainMessage(MSG_UPLOAD_FAIL, failResult);
    handler.sendMessage(message);
  }
}
