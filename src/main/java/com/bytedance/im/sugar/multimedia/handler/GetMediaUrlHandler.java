/*
 * Sends a request for a media attachment's URLs and turns the reply into a GetMediaUrlInfo for the
 * listener. get reads the attachment's ext map and checks the required keys, failing early with
 * error -1015 if one is missing. It then picks a branch by file type: file, image, video or audio.
 * Each branch builds a GetMediaUrlsRequestBody with that type's option list, puts it under
 * extension 2004 and sends it. handleResponse later reads the same extension back, calls the
 * listener and records a monitor event tagged with the media type.
 */
package com.bytedance.im.sugar.multimedia.handler;

import android.text.TextUtils;

import com.bytedance.im.core.client.IMClient;
import com.bytedance.im.core.client.callback.IRequestListener;
import com.bytedance.im.core.internal.link.handler.IMBaseHandler;
import com.bytedance.im.core.internal.queue.RequestItem;
import com.bytedance.im.core.internal.utils.IMLog;
import com.bytedance.im.core.metric.IMMonitor;
import com.bytedance.im.core.model.Attachment;
import com.bytedance.im.core.proto.AudioOption;
import com.bytedance.im.core.proto.FileOption;
import com.bytedance.im.core.proto.GetMediaUrlsRequestBody;
import com.bytedance.im.core.proto.GetMediaUrlsResponseBody;
import com.bytedance.im.core.proto.IMCMD;
import com.bytedance.im.core.proto.ImgOption;
import com.bytedance.im.core.proto.MediaType;
import com.bytedance.im.core.proto.ReadURLFrom;
import com.bytedance.im.core.proto.RequestBody;
import com.bytedance.im.core.proto.VideoOption;
import com.bytedance.im.sugar.multimedia.GetMediaUrlInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Both constructors bind the handler to the GET_MEDIA_URLS command; the second also attaches a
 * listener that receives either callbackResult or callbackError.
 */
public class GetMediaUrlHandler extends IMBaseHandler<GetMediaUrlInfo> {

    static {
        GetMediaUrlsRequestBody.registerAdapter();
        GetMediaUrlsResponseBody.registerAdapter();
    }

    public GetMediaUrlHandler() {
        super(IMCMD.GET_MEDIA_URLS.getValue());
    }

    public GetMediaUrlHandler(IRequestListener<GetMediaUrlInfo> listener) {
        super(IMCMD.GET_MEDIA_URLS.getValue(), listener);
    }

    /**
     * A response counts only if every link down to the extension 2004 payload is non-null. Any
     * missing link yields false rather than throwing, which lets handleResponse cast the extension
     * without further checks.
     */
    @Override
    protected boolean isSuccess(RequestItem requestItem) {
        return requestItem != null
            && requestItem.getResponse() != null
            && requestItem.getResponse().body != null
            && requestItem.getResponse().body.getExtension(2004) != null;
    }

    @Override
    protected void handleResponse(RequestItem requestItem, Runnable postRunnable) {
        // Both the payload check above and the request item's own success flag must hold before
        // the body is parsed.
        boolean success = isSuccess(requestItem) && requestItem.isSuccess();
        // Cast to int from the first request param; get supplies a MediaType value as the trailing
        // sendRequest argument, and it is used only for the monitor tag.
        int type = (int) requestItem.getParams()[0];
        if (success) {
            GetMediaUrlsResponseBody body = (GetMediaUrlsResponseBody) requestItem.getResponse().body.getExtension(2004);
            GetMediaUrlInfo info = new GetMediaUrlInfo(body);
            callbackResult(info);
        } else {
            callbackError(requestItem);
        }
        // Monitoring runs on both the success and the error path, after the callback.
        IMMonitor.wrapMonitor(requestItem, success).putParam("get_media_url_type", type).monitor();
    }

    /**
     * Every early return reports error -1015 through callbackError and sends nothing. The ext map
     * must hold a non-empty uri. The type key is compared case-insensitively, and a missing type
     * falls back to the file branch.
     */
    public void get(int requestId, Attachment attachment, ReadURLFrom ctx) {
        if (attachment == null) {
            callbackError(RequestItem.buildError(-1015));
            IMLog.e("GetMediaUrlHandler get attachment is null");
            return;
        }
        Map<String, String> ext = attachment.getExt();
        if (ext == null || ext.isEmpty()) {
            callbackError(RequestItem.buildError(-1015));
            IMLog.e("GetMediaUrlHandler get ext is null or empty");
            return;
        }

        String uri = ext.get("s:file_ext_key_uri");
        if (TextUtils.isEmpty(uri)) {
            callbackError(RequestItem.buildError(-1015));
            IMLog.e("GetMediaUrlHandler get ext uri is null or empty");
            return;
        }

        String encryptUri = ext.get("s:file_ext_key_encrypt_uri");
        // An empty encrypted uri is rejected only when the attachment says it is encrypted;
        // otherwise it may be null, and only the image branch places it in the request.
        if (TextUtils.isEmpty(encryptUri) && attachment.isEncrypt()) {
            callbackError(RequestItem.buildError(-1015));
            IMLog.e("GetMediaUrlHandler get ext encryptUri is null or empty");
            return;
        }

        String fileType = ext.get("s:file_ext_key_type");
        if (TextUtils.isEmpty(fileType)) {
            fileType = "file_ext_value_type_file";
        }
        // Only the exact value "1" (case does not matter for a digit) turns encryption on; "true"
        // or a missing key gives false.
        boolean needEncrypt = "1".equalsIgnoreCase(ext.get("s:file_ext_key_need_encrypt"));
        if ("file_ext_value_type_file".equalsIgnoreCase(fileType)) {//文件
            IMLog.d("getFileUploader", "GetMediaUrlHandler get fileType file uri : " + uri);
            List<FileOption> fileOptions = new ArrayList<>();
            // The file branch sends a single FileOption with all fields left at their builder
            // defaults.
            fileOptions.add(new FileOption.Builder().build());
            GetMediaUrlsRequestBody body = new GetMediaUrlsRequestBody.Builder()
                    .source_appid(IMClient.inst().getBridge().getAppId())
                    .uri(uri)
                    .media_type(MediaType.FILE.getValue())
                    .encrypted(needEncrypt)
                    .file_options(fileOptions)
                    .build();
            sendRequest(requestId, new RequestBody.Builder().addExtension(2004, GetMediaUrlsRequestBody.ADAPTER, body).build(), null, MediaType.FILE.getValue());

        } else if ("file_ext_value_type_image".equalsIgnoreCase(fileType)) {//图片
            IMLog.d("GetMediaUrlHandler get fileType image");
            // Three ImgOptions are sent in a fixed order (original, preview, thumb). The preview
            // and thumb options share the thumb tplv and differ only in their size params.
            List<ImgOption> imgOptions = new ArrayList<>();
            String originalImgTplv = ext.get("s:file_ext_key_original_img_tplv");
            if (TextUtils.isEmpty(originalImgTplv)) {
                originalImgTplv = "tplv-obj";
            }
            String thumbImgTplv = ext.get("s:file_ext_key_thumb_img_tplv");
            if (TextUtils.isEmpty(thumbImgTplv)) {
                thumbImgTplv = "tplv-resize";
            }
            String imgSuffix = ext.get("s:file_ext_key_img_suffix");
            if (TextUtils.isEmpty(imgSuffix)) {
                imgSuffix = "image";
            }
            // The original option carries no size params, only the tplv and the format suffix.
            ImgOption originalImgOption = new ImgOption.Builder().tplv(originalImgTplv).format(imgSuffix).build();
            List<String> previewParams = new ArrayList<>();
            String previewImgWidth = ext.get("s:file_ext_key_preview_width");
            // A missing size falls back to "0". For example, preview width "200" with no height
            // gives previewParams ["200", "0"].
            if (TextUtils.isEmpty(previewImgWidth)) {
                previewImgWidth = "0";
            }
            String previewImgHeight = ext.get("s:file_ext_key_preview_height");
            if (TextUtils.isEmpty(previewImgHeight)) {
                previewImgHeight = "0";
            }
            // Width is added before height, so the server-side params list is read as [width,
            // height].
            previewParams.add(previewImgWidth);
            previewParams.add(previewImgHeight);
            ImgOption previewImgOption = new ImgOption.Builder().tplv(thumbImgTplv).params(previewParams).format(imgSuffix).build();
            List<String> thumbParams = new ArrayList<>();
            String thumbImgWidth = ext.get("s:file_ext_key_thumb_width");
            if (TextUtils.isEmpty(thumbImgWidth)) {
                thumbImgWidth = "0";
            }
            String thumbImgHeight = ext.get("s:file_ext_key_thumb_height");
            if (TextUtils.isEmpty(thumbImgHeight)) {
                thumbImgHeight = "0";
            }
            thumbParams.add(thumbImgWidth);
            thumbParams.add(thumbImgHeight);
            ImgOption thumbImgOption= new ImgOption.Builder().tplv(thumbImgTplv).params(thumbParams).format(imgSuffix).build();
            imgOptions.add(originalImgOption);
            imgOptions.add(previewImgOption);
            imgOptions.add(thumbImgOption);
            GetMediaUrlsRequestBody body = new GetMediaUrlsRequestBody.Builder()
                    .source_appid(IMClient.inst().getBridge().getAppId())
                    .uri(uri)
                    .encrypted_uri(encryptUri)
                    .media_type(MediaType.IMG.getValue())
                    .encrypted(needEncrypt)
                    .read_url_from(ctx)
                    .img_options(imgOptions)
                    .build();
            sendRequest(requestId, new RequestBody.Builder().addExtension(2004, GetMediaUrlsRequestBody.ADAPTER, body).build(), null, MediaType.IMG.getValue());

        } else if ("file_ext_value_type_video".equalsIgnoreCase(fileType)) {//视频
            IMLog.d("GetMediaUrlHandler get fileType video");
            String vid = ext.get("s:file_ext_key_vid");
            String videoCoverUri = ext.get("s:file_ext_key_video_cover_uri");
            // A video needs both a vid and a cover uri. Either one missing fails the call with
            // -1015, although this is logged at debug level, unlike the earlier checks.
            if (TextUtils.isEmpty(vid)) {
                callbackError(RequestItem.buildError(-1015));
                IMLog.d("GetMediaUrlHandler video vid is null or empty");
                return;
            }
            if (TextUtils.isEmpty(videoCoverUri)) {
                callbackError(RequestItem.buildError(-1015));
                IMLog.d("GetMediaUrlHandler video coverUri is null or empty");
                return;
            }
            List<VideoOption> videoOptions = new ArrayList<>();
            VideoOption videoOption = new VideoOption.Builder().vid(vid).cover_uri(videoCoverUri).build();
            videoOptions.add(videoOption);
            GetMediaUrlsRequestBody body = new GetMediaUrlsRequestBody.Builder()
                    .source_appid(IMClient.inst().getBridge().getAppId())
                    .uri(uri)
                    .media_type(MediaType.VIDEO.getValue())
                    .encrypted(needEncrypt)
                    .video_options(videoOptions)
                    .build();
            sendRequest(requestId, new RequestBody.Builder().addExtension(2004, GetMediaUrlsRequestBody.ADAPTER, body).build(), null, MediaType.VIDEO.getValue());
        } else if ("file_ext_value_type_audio".equalsIgnoreCase(fileType)) {
            IMLog.d("GetMediaUrlHandler get fileType audio");
            // For audio the vid is optional; without one, the single AudioOption is sent with no
            // vid set.
            String vid = ext.get("s:file_ext_key_vid");
            List<AudioOption> audioOptions = new ArrayList<>();
            AudioOption.Builder builder = new AudioOption.Builder();
            if (!TextUtils.isEmpty(vid)) {
                builder.vid(vid);
            }
            audioOptions.add(builder.build());
            GetMediaUrlsRequestBody body = new GetMediaUrlsRequestBody.Builder()
                    .source_appid(IMClient.inst().getBridge().getAppId())
                    .uri(uri)
                    .media_type(MediaType.AUDIO.getValue())
                    .encrypted(needEncrypt)
                    .audio_options(audioOptions)
                    .build();
            sendRequest(requestId, new RequestBody.Builder().addExtension(2004, GetMediaUrlsRequestBody.ADAPTER, body).build(), null, MediaType.AUDIO.getValue());
        }
    }

}
