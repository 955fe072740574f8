/*
 * Maps each file source constant to a fixed wire integer and back, and supplies a Wire enum
 * adapter so protobuf messages can read and write the constant as a number.
 */
package edu.drariza.page;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum FileSource implements WireEnum {
  SourceUnknown(0),

  SourceOrigin(1),

  SourceInsert(2),

  SourceCopy(3),

  SourceUpload(4);

  public static final ProtoAdapter<FileSource> ADAPTER = new ProtoAdapter_FileSource();

  private final int value;

  @Override
  public int getValue() {
    return value;
  }

  /**
   * Any number outside 0 to 4 yields null, which the adapter below turns into a decode exception
   * instead of a constant.
   */
  public static FileSource fromValue(int value) {
    switch (value) {
      case 0: return SourceUnknown;
      case 1: return SourceOrigin;
      case 2: return SourceInsert;
      case 3: return SourceCopy;
      case 4: return SourceUpload;
      default: return null;
    }
  }

  FileSource(int value) {
    this.value = value;
  }

  private static final class ProtoAdapter_FileSource extends EnumAdapter<FileSource> {
    ProtoAdapter_FileSource() {
      super(FileSource.class);
    }

    @Override
    protected FileSource fromValue(int value) {
      return FileSource.fromValue(value);
    }
  }
}
