/*
 * Requests download URLs for an uploaded attachment and hands them to the listener as a
 * GetMediaUrlInfo. get reads the URI, type and encryption flag from the attachment's ext map and
 * rejects missing input with error -1015. It then builds image, video or audio options for the
 * request and passes the media type as the request's first parameter. handleResponse reads that
 * parameter back to tag the monitor event and wraps the response body on success. Generic files
 * are refused before any request is sent.
 */
package com.bytedance.im.core.internal.link.handler;

import android.text.TextUtils;

import com.bytedance.im.core.client.IMClient;
import com.bytedance.im.core.client.callback.IRequestListener;
import com.bytedance.im.core.internal.queue.RequestItem;
import com.bytedance.im.core.internal.utils.IMLog;
import com.bytedance.im.core.metric.IMMonitor;
import com.bytedance.im.core.model.Attachment;
import com.bytedance.im.sugar.multimedia.GetMediaUrlInfo;
import com.bytedance.im.core.proto.AudioOption;
import com.bytedance.im.core.proto.GetMediaUrlsRequestBody;
import com.bytedance.im.core.proto.GetMediaUrlsResponseBody;
import com.bytedance.im.core.proto.IMCMD;
import com.bytedance.im.core.proto.ImgOption;
import com.bytedance.im.core.proto.MediaType;
import com.bytedance.im.core.proto.RequestBody;
import com.bytedance.im.core.proto.VideoOption;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GetMediaUrlHandler extends IMBaseHandler<GetMediaUrlInfo> {

    /**
     * Both constructors bind the GET_MEDIA_URLS command, and this one also takes the listener that
     * receives the result or error.
     */
    public GetMediaUrlHandler(IRequestListener<GetMediaUrlInfo> listener) {
        super(IMCMD.GET_MEDIA_URLS.getValue(), listener);
    }

    public GetMediaUrlHandler() {
        super(IMCMD.GET_MEDIA_URLS.getValue());
    }

    /**
     * Type values are compared ignoring case. Every rejection reports -1015 through callbackError
     * and returns before any request goes out.
     */
    public void get(int inboxType, Attachment attachment) {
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

        // The URI is required for every media type and is sent as the request's uri.
        String fileUri = ext.get("s:file_ext_key_uri");

        if (TextUtils.isEmpty(fileUri)) {
            callbackError(RequestItem.buildError(-1015));
            IMLog.e("GetMediaUrlHandler get ext uri is null or empty");
            return;
        }


        String fileType = ext.get("s:file_ext_key_type");
        // A missing type defaults to the file type, which the first branch below rejects, so an
        // attachment with no type ends in an error.
        if (TextUtils.isEmpty(fileType)) {
            fileType = "file_ext_value_type_file";
        }

        // Only the string "1", in any case, marks the file as encrypted; null or any other value
        // means not encrypted.
        String needEncrypted = ext.get("s:file_ext_key_need_encrypt");
        // isEncrypted is sent with every request below.
        boolean isEncrypted = "1".equalsIgnoreCase(needEncrypted);

        // The file type fails with -1015 and sends nothing.
        if ("file_ext_value_type_file".equalsIgnoreCase(fileType)) {
            callbackError(RequestItem.buildError(-1015));
            IMLog.e("GetMediaUrlHandler get fileType file not support yet");
            return;
        } else if ("file_ext_value_type_image".equalsIgnoreCase(fileType)) {
            IMLog.d("GetMediaUrlHandler get fileType image");
            // Three options go in, in the order original, preview, thumbnail. The original uses
            // tplv-obj with no size, and the other two use tplv-resize with a [width, height]
            // pair.
            List<ImgOption> imgOptions = new ArrayList<>();

            //原始
            ImgOption originImgOption = new ImgOption.Builder().tplv("tplv-obj").format("image").build();

            //预览压缩
            List<String> previewParams = new ArrayList<>();
            // A missing dimension becomes "0", e.g. a preview width of "720" with no height gives
            // params ["720", "0"].
            String previewWidth = ext.get("s:file_ext_key_preview_width");
            previewWidth = TextUtils.isEmpty(previewWidth)? "0" : previewWidth;
            String previewHeight = ext.get("s:file_ext_key_preview_height");
            previewHeight = TextUtils.isEmpty(previewHeight)? "0" : previewHeight;
            previewParams.add(previewWidth);
            previewParams.add(previewHeight);
            // The preview and thumbnail options differ only in their size parameters.
            ImgOption previewImgOption = new ImgOption.Builder().tplv("tplv-resize").params(previewParams).format("image").build();

            //缩略图
            List<String> thumbParams = new ArrayList<>();
            // Thumbnail dimensions follow the same default of "0".
            String thumbWidth = ext.get("s:file_ext_key_thumb_width");
            thumbWidth = TextUtils.isEmpty(thumbWidth)? "0" : thumbWidth;
            String thumbHeight = ext.get("s:file_ext_key_thumb_height");
            thumbHeight = TextUtils.isEmpty(thumbHeight)? "0" : thumbHeight;
            thumbParams.add(thumbWidth);
            thumbParams.add(thumbHeight);
            ImgOption thumbImgOption = new ImgOption.Builder().tplv("tplv-resize").params(thumbParams).format("image").build();

            imgOptions.add(originImgOption);
            imgOptions.add(previewImgOption);
            imgOptions.add(thumbImgOption);
            GetMediaUrlsRequestBody requestBody = new GetMediaUrlsRequestBody.Builder()
                    .source_appid(IMClient.inst().getBridge().getAppId())
                    .uri(fileUri)
                    .media_type(MediaType.IMG.getValue())
                    .encrypted(isEncrypted)
                    .img_options(imgOptions)
                    .build();
            // The media type goes in as the extra parameter that handleResponse reads at index 0.
            sendRequest(inboxType,
                    new RequestBody.Builder().get_media_urls_body(requestBody).build(), null, MediaType.IMG.getValue());
        } else if ("file_ext_value_type_video".equalsIgnoreCase(fileType)) {
            IMLog.d("GetMediaUrlHandler get fileType video");
            // Video needs both a vid and a cover URI; if either is missing, the call fails with
            // -1015, logged at debug level.
            String vid = ext.get("s:file_ext_key_vid");
            String videoCoverUri = ext.get("s:file_ext_key_video_cover_uri");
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
            // The attachment URI is still sent alongside the video option.
            GetMediaUrlsRequestBody requestBody = new GetMediaUrlsRequestBody.Builder()
                    .source_appid(IMClient.inst().getBridge().getAppId())
                    .uri(fileUri)
                    .media_type(MediaType.VIDEO.getValue())
                    .encrypted(isEncrypted)
                    .video_options(videoOptions)
                    .build();
            sendRequest(inboxType,
                    new RequestBody.Builder().get_media_urls_body(requestBody).build(), null, MediaType.VIDEO.getValue());
        } else if ("file_ext_value_type_audio".equalsIgnoreCase(fileType)){
            IMLog.d("GetMediaUrlHandler get fileType audio");
            List<AudioOption> audioOptions = new ArrayList<>();
            // The audio option's vid is the attachment URI itself.
            AudioOption audioOption = new AudioOption.Builder().vid(fileUri).build();
            audioOptions.add(audioOption);
            GetMediaUrlsRequestBody requestBody = new GetMediaUrlsRequestBody.Builder()
                    .source_appid(IMClient.inst().getBridge().getAppId())
                    .uri(fileUri)
                    .media_type(MediaType.AUDIO.getValue())
                    .encrypted(isEncrypted)
                    .audio_options(audioOptions)
                    .build();
            sendRequest(inboxType,
                    new RequestBody.Builder().get_media_urls_body(requestBody).build(), null, MediaType.AUDIO.getValue());
        }
    }

    /**
     * Checks each level for null, from the item down to get_media_urls_body, so it can run before
     * item.isSuccess().
     */
    @Override
    protected boolean isSuccess(RequestItem requestItem) {
        return (requestItem != null
                && requestItem.getResponse() != null
                && requestItem.getResponse().body != null
                && requestItem.getResponse().body.get_media_urls_body != null);
    }

    @Override
    protected void handleResponse(RequestItem item, Runnable dispatchCallbackRunnable) {
        boolean mIsSuccess = isSuccess(item) && item.isSuccess();

        // The media type is read before the branch so the monitor event carries it on failure as
        // well.
        int mediaType = (Integer)item.getParams()[0];
        if (mIsSuccess) {
            GetMediaUrlsResponseBody body = item.getResponse().body.get_media_urls_body;
            // The whole response body is handed to GetMediaUrlInfo for the listener.
            GetMediaUrlInfo getMediaUrlInfo = new GetMediaUrlInfo(body);
            callbackResult(getMediaUrlInfo);
        } else {
            callbackError(item);
        }
        IMMonitor.wrapMonitor(item, mIsSuccess)
                .putParam("get_media_url_type", mediaType)
                .monitor();
    }
}
