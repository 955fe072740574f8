/*
 * Maps each file type constant to a fixed wire integer and back, and supplies a Wire enum adapter
 * so protobuf messages can read and write the constant as a number.
 */
package edu.drariza.page;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum FileType implements WireEnum {
  FileTypeUnknown(0),

  FileTypeStatic(1),

  FileTypeInteractive(2),

  FileTypeH5(3),

  FileTypeCocos(4);

  public static final ProtoAdapter<FileType> ADAPTER = new ProtoAdapter_FileType();

  private final int value;

  @Override
  public int getValue() {
    return value;
  }

  /**
   * Any number outside 0 to 4 yields null, which the adapter below turns into a decode exception
   * instead of a constant.
   */
  public static FileType fromValue(int value) {
    switch (value) {
      case 0: return FileTypeUnknown;
      case 1: return FileTypeStatic;
      case 2: return FileTypeInteractive;
      case 3: return FileTypeH5;
      case 4: return FileTypeCocos;
      default: return null;
    }
  }

  FileType(int value) {
    this.value = value;
  }

  private static final class ProtoAdapter_FileType extends EnumAdapter<FileType> {
    ProtoAdapter_FileType() {
      super(FileType.class);
    }

    @Override
    protected FileType fromValue(int value) {
      return FileType.fromValue(value);
    }
  }
}
