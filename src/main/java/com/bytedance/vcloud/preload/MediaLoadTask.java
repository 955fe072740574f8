/*
 * Mutable record of one preload task: the media it loads, the target and loaded byte counts, its
 * priority, progress and status. It is passed to MediaLoadManager.addPlayTask and stopPlayTask.
 * The constructor sets media, downloadSize and priority, and every other field starts at 0.
 */
package com.bytedance.vcloud.preload;

public class MediaLoadTask {
    public IMediaLoadMedia media = null; // 任务的描述 media
    public long loadByteSize = 0;        // 任务已经加载的 byte size
    public long downloadSize = 0;        // 任务需要加载的 byte size
    public int priority = 0;             // media 优先级
    public float loadProgress = 0;       // 任务的加载进度
    public int status = 0;               // 任务的状态

    public MediaLoadTask(IMediaLoadMedia media, long downloadSize, int priority) {
        this.media = media;
        this.downloadSize = downloadSize;
        this.priority = priority;
    }

    @Override
    public String toString() {
        // Builds a multi-line debug string. Media details are skipped when media is null, and URLs
        // are skipped when getUrls returns null. downloadSize is not printed.
        StringBuilder sb = new StringBuilder();
        sb.append("\n MediaLoadTask: \n");
        if (this.media != null) {
            sb.append("file_key: ").append(this.media.getFileKey()).append("\n")
              .append("playsourceid: ").append(this.media.getPlaySourceId()).append("\n");
            if (this.media.getUrls() != null) {
                sb.append("urls: ").append(this.media.getUrls().toString()).append("\n");
            }
        }
        sb.append("mLoadByteSize: ").append(this.loadByteSize).append("\n")
            .append("mPriority: ").append(this.priority).append("\n")
            .append("mLoadProgress: ").append(this.loadProgress).append("\n")
            .append("mStatus: ").append(this.status).append("\n");
        return sb.toString();
    }
}
