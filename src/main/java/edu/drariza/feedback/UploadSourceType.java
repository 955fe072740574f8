/*
 * Maps upload source numbers 0 and 1 to enum constants and back for Wire; the nested EnumAdapter
 * decodes varints through fromValue.
 */
package edu.drariza.feedback;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum UploadSourceType implements WireEnum {
  UploadSourceTypeUnknown(0),

  UploadSourceTypeImageX(1);

  public static final ProtoAdapter<UploadSourceType> ADAPTER = new ProtoAdapter_UploadSourceType();

  private final int value;

  UploadSourceType(int value) {
    this.value = value;
  }

  @Override
  public int getValue() {
    return value;
  }

  public static UploadSourceType fromValue(int value) {
    switch (value) {
      case 0: return UploadSourceTypeUnknown;
      case 1: return UploadSourceTypeImageX;
      // Any other number gives null, which the Wire EnumAdapter reports as an unknown enum
      // constant instead of a value.
      default: return null;
    }
  }

  private static final class ProtoAdapter_UploadSourceType extends EnumAdapter<UploadSourceType> {
    ProtoAdapter_UploadSourceType() {
      super(UploadSourceType.class);
    }

    @Override
    protected UploadSourceType fromValue(int value) {
      return UploadSourceType.fromValue(value);
    }
  }
}
