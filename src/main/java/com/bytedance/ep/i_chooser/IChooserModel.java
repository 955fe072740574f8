/*
 * Describes one chooser item: its type, id, date, file paths, size, MIME type, thumbnail,
 * dimensions and duration. It is Serializable, and only the file path has a setter.
 */
package com.bytedance.ep.i_chooser;

import java.io.Serializable;

public interface IChooserModel extends Serializable {
    int TYPE_IMAGE = 0;
    int TYPE_VIDEO = 1;
    int TYPE_GIF = 2;

    long getDate();

    int getType();

    long getId();

    String getFilePath();

    String getEditorFilePath();

    long getFileSize();

    String getMimeType();

    String getThumbnail();

    int getWidth();

    int getHeight();

    long getDuration();

    void setFilePath(String f);
}
