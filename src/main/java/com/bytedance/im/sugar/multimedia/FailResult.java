/*
 * Carries the outcome of one failed item in a batch: its uuid, media type, failure reason, its
 * index and the batch size.
 */
package com.bytedance.im.sugar.multimedia;

import com.bytedance.im.core.proto.MediaType;

public class FailResult {
    private String uuid;
    private MediaType mediaType;

    private String reason;//失败原因
    private int position;//第几个元素挂了
    private int size;//总共多少个元素

    public MediaType getMediaType() {
        return mediaType;
    }

    public int getPosition() {
        return position;
    }

    public String getReason() {
        return reason;
    }

    public String getUuid() {
        return uuid;
    }

    /**
     * True when position is the last index or beyond; e.g. position 2 with size 3 gives 3 >= 3.
     */
    public boolean isAllDone(){
        return position+1>=size;
    }

    FailResult(String uuid, MediaType mediaType, int position, String reason, int size) {
        this.uuid = uuid;
        this.mediaType = mediaType;
        this.reason = reason;
        this.position = position;
        this.size = size;
    }
}
