package com.bytedance.im.sugar.multimedia.model;

import com.bytedance.im.core.proto.MediaType;
import com.ss.bduploader.BDImageUploader;
import com.ss.bduploader.BDVideoUploader;

/**
 * Pairs one uploader with the media type it serves. Each constructor sets only its own uploader,
 * so the other getter returns null unless a setter fills it later.
 */
public class UploaderModel {
    private BDVideoUploader videoUploader;
    private BDImageUploader imageUploader;
    private MediaType type;

    public BDImageUploader getImageUploader() {
        return imageUploader;
    }

    public MediaType getType() {
        return type;
    }

    public BDVideoUploader getVideoUploader() {
        return videoUploader;
    }


    public void setImageUploader(BDImageUploader imageUploader) {
        this.imageUploader = imageUploader;
    }

    public void setType(MediaType type) {
        this.type = type;
    }

    public void setVideoUploader(BDVideoUploader videoUploader) {
        this.videoUploader = videoUploader;
    }

    /**
     * The video uploader stays null when the model is built this way.
     */
    public UploaderModel(
            BDImageUploader imageUploader,
            MediaType type) {
        this.imageUploader = imageUploader;
        this.type = type;
    }

    /**
     * The image uploader stays null when the model is built this way.
     */
    public UploaderModel(
            BDVideoUploader videoUploader,
            MediaType type) {
        this.videoUploader = videoUploader;
        this.type = type;
    }
}
