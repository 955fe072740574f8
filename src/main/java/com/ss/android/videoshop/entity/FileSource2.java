/*
 * Describes a region of an open file as a descriptor plus a start offset and a length, exposed
 * through read-only getters.
 */
package com.ss.android.videoshop.entity;

import java.io.FileDescriptor;

public class FileSource2 {
  private FileDescriptor fileDescriptor;
  private long startOffset;
  private long length;

  public FileDescriptor getFileDescriptor() {
    return fileDescriptor;
  }

  public long getStartOffset() {
    return startOffset;
  }

  public long getLength() {
    return length;
  }
}
