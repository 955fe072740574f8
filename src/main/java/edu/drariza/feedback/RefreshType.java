/*
 * Wire-encodable enum of refresh triggers; each constant carries its protobuf number, which
 * ADAPTER writes as a varint and maps back through fromValue when reading.
 */
package edu.drariza.feedback;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum RefreshType implements WireEnum {
  RefreshUnknown(0),

  RefreshByTeacher(1);

  public static final ProtoAdapter<RefreshType> ADAPTER = new ProtoAdapter_RefreshType();

  private final int value;

  RefreshType(int value) {
    this.value = value;
  }

  @Override
  public int getValue() {
    return value;
  }

  public static RefreshType fromValue(int value) {
    switch (value) {
      case 0: return RefreshUnknown;
      case 1: return RefreshByTeacher;
      // Null for any number other than 0 or 1 makes EnumAdapter throw
      // EnumConstantNotFoundException, which RefreshMessage's decoder catches to keep the raw
      // number.
      default: return null;
    }
  }

  private static final class ProtoAdapter_RefreshType extends EnumAdapter<RefreshType> {
    ProtoAdapter_RefreshType() {
      super(RefreshType.class);
    }

    @Override
    protected RefreshType fromValue(int value) {
      return RefreshType.fromValue(value);
    }
  }
}
