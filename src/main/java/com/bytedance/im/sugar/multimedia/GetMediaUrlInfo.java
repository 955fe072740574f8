/*
 * Copies a GetMediaUrlsResponseBody into local lists and exposes single URLs picked from them by
 * fixed positions. The constructor copies a list only when the response's list is non-null and
 * non-empty, so an empty or missing list leaves the field null, and a null response leaves every
 * field null. The URL getters check the list size and the chosen element before reading and return
 * "" when any of them is missing, so a short list never causes an index error. getRemoteUrl picks
 * the getter that matches the media type.
 */
package com.bytedance.im.sugar.multimedia;

import android.text.TextUtils;

import com.bytedance.im.core.internal.utils.IMLog;
import com.bytedance.im.core.proto.AudioOption;
import com.bytedance.im.core.proto.FileOption;
import com.bytedance.im.core.proto.GetMediaUrlsResponseBody;
import com.bytedance.im.core.proto.ImgOption;
import com.bytedance.im.core.proto.MediaType;
import com.bytedance.im.core.proto.VideoOption;

import java.util.ArrayList;
import java.util.List;

public class GetMediaUrlInfo {
    private String uri;
    private MediaType mediaType;
    private List<ImgOption> imgOptions;
    private List<VideoOption> videoOptions;
    private List<AudioOption> audioOptions;
    private List<FileOption> fileOptions;

    /**
     * Indexed like imgOptions: 0 holds the object image, 1 the preview and 2 the thumbnail, as the
     * three encrypted getters below read it.
     */
    private List<String> encryptedImgUrls; // 密文图，imgPreview， imgThumb

    /**
     * The list getters return the field itself, or null, not a copy, so changes made through the
     * returned list are seen here.
     */
    public List<AudioOption> getAudioOptions() {
        return audioOptions;
    }

    public List<String> getEncryptedImgUrls() {
        return encryptedImgUrls;
    }

    public List<ImgOption> getImgOptions() {
        return imgOptions;
    }

    public MediaType getMediaType() {
        return mediaType;
    }

    public String getUri() {
        return uri;
    }

    public List<VideoOption> getVideoOptions() {
        return videoOptions;
    }

    /**
     * Unlike the option getters, the encrypted getters also turn a null or empty element into ""
     * via TextUtils.isEmpty.
     */
    public String getEncryptedImgObjectUrl(){
        if(null!=encryptedImgUrls&&encryptedImgUrls.size()>=1){
            String url = encryptedImgUrls.get(0);
            return !TextUtils.isEmpty(url)?url:"";
        }
        return "";
    }

    public String getEncryptedImgThumbUrl(){
        // Needs at least three entries because the thumbnail sits at index 2; a list of two gives
        // "" here while the preview getter still works.
        if(null!=encryptedImgUrls&&encryptedImgUrls.size()>=3){
            String url = encryptedImgUrls.get(2);
            return !TextUtils.isEmpty(url)?url:"";
        }
        return "";
    }

    public String getEncryptedPreviewUrl(){
        if(null!=encryptedImgUrls&&encryptedImgUrls.size()>=2){
            String url = encryptedImgUrls.get(1);
            return !TextUtils.isEmpty(url)?url:"";
        }
        return "";
    }

    public String getVid() {
        if (videoOptions != null && !videoOptions.isEmpty()) {
            VideoOption videoOption = videoOptions.get(0);
            if (videoOption != null) {
                // The vid is returned as stored; only a missing list or a null first option yields
                // "".
                return videoOption.vid;
            }
        }
        return "";
    }

    public String getVideoCoverUri() {
        if (videoOptions != null && !videoOptions.isEmpty()) {
            VideoOption videoOption = videoOptions.get(0);
            if (videoOption != null) {
                return videoOption.cover_uri;
            }
        }
        return "";
    }

    public String getAudioUrl(){
        if(audioOptions!=null&&!audioOptions.isEmpty()){
            AudioOption audioOption = audioOptions.get(0);
            // Only the first option and its first URL are used; any further options or URLs are
            // ignored.
            if(audioOption!=null&&audioOption.urls!=null&&!audioOption.urls.isEmpty()){
                return audioOption.urls.get(0);
            }
        }
        return "";
    }
    public String getImgObjectUrl(){
        if (imgOptions != null&&imgOptions.size()>=1) {
            ImgOption imgOption = imgOptions.get(0);
            if(imgOption!=null&&imgOption.urls!=null&&!imgOption.urls.isEmpty()){
                return imgOption.urls.get(0);
            }
        }
        return "";
    }
    public String getImgPreviewUrl(){
        // Example: with two image options this returns urls.get(0) of option 1, while
        // getImgThumbUrl returns "" because the size is below 3.
        if (imgOptions != null&&imgOptions.size()>=2) {
            ImgOption imgOption = imgOptions.get(1);
            if(imgOption!=null&&imgOption.urls!=null&&!imgOption.urls.isEmpty()){
                return imgOption.urls.get(0);
            }
        }
        return "";
    }
    public String getImgThumbUrl(){
        if (imgOptions != null&&imgOptions.size()>=3) {
            ImgOption imgOption = imgOptions.get(2);
            if(imgOption!=null&&imgOption.urls!=null&&!imgOption.urls.isEmpty()){
                return imgOption.urls.get(0);
            }
        }
        return "";
    }
    /**
     * Dispatches on mediaType; any type other than IMG, VIDEO, AUDIO or FILE takes the default
     * branch and yields "".
     */
    public String getRemoteUrl(){
        String url = "";
        switch (mediaType){
            case IMG:
                url = getImgObjectUrl();
                break;
            case VIDEO:
                url = getVideoUrl();
                break;
            case AUDIO:
                url = getAudioUrl();
                break;
            case FILE:
                url = getFileUrl();
                break;
                default:
                    break;
        }
        return url;
    }

    public String getVideoCoverUrl(){
        if(videoOptions!=null&&!videoOptions.isEmpty()){
            VideoOption option = videoOptions.get(0);
            if(option!=null&&option.cover_urls!=null&&!option.cover_urls.isEmpty()){
                return option.cover_urls.get(0);
            }
        }
        return "";
    }

    public String getVideoUrl(){
        if(videoOptions!=null&&!videoOptions.isEmpty()){
            VideoOption videoOption = videoOptions.get(0);
            if(videoOption!=null&&videoOption.urls!=null&&!videoOption.urls.isEmpty()){
                return videoOption.urls.get(0);
            }
        }
        return "";
    }

    /**
     * Private and called here only from getRemoteUrl for FILE; it logs the chosen URL at error
     * level on every call, even when the URL is empty.
     */
    private String getFileUrl(){
        String url = "";
        if(fileOptions!=null&&!fileOptions.isEmpty()){
            FileOption fileOption = fileOptions.get(0);
            if(fileOption!=null&&fileOption.urls!=null&&!fileOption.urls.isEmpty()){
                url = fileOption.urls.get(0);
            }
        }
        IMLog.e("FileMsg","get file url"+url);
        return url;
    }

    public GetMediaUrlInfo(GetMediaUrlsResponseBody responseBody){
        if(responseBody!=null){
            this.uri= responseBody.uri;
            // media_type arrives as a raw value and is mapped through MediaType.fromValue;
            // getRemoteUrl later switches on the result.
            this.mediaType = MediaType.fromValue(responseBody.media_type);
            if(responseBody.img_options!=null&&!responseBody.img_options.isEmpty()){
                // new ArrayList copies the element references, so later changes to the response's
                // list do not reach this object.
                imgOptions = new ArrayList<>(responseBody.img_options);
            }
            if(responseBody.video_options!=null&&!responseBody.video_options.isEmpty()){
                videoOptions = new ArrayList<>(responseBody.video_options);
            }

            if(responseBody.audio_options!=null&&!responseBody.audio_options.isEmpty()){
                audioOptions = new ArrayList<>(responseBody.audio_options);
            }

            if(responseBody.file_options!=null&&!responseBody.file_options.isEmpty()){
                fileOptions = new ArrayList<>(responseBody.file_options);
            }

            if(responseBody.encrypted_urls!=null&&!responseBody.encrypted_urls.isEmpty()){
                encryptedImgUrls = new ArrayList<>(responseBody.encrypted_urls);
            }
        }
    }
}
