/*
 * Describes one preloadable media item: URLs, play source ID, file key and download size.
 */
package com.bytedance.vcloud.preload;

import java.util.List;

public interface IMediaLoadMedia {
    List<String> getUrls();

    String getPlaySourceId();

    String getFileKey();

    long getDownloadSize();
}
