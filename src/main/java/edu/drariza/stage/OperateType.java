/*
 * Lists four operation kinds with their wire numbers 0 to 3 and maps numbers back to constants for
 * the protobuf adapter.
 */
package edu.drariza.stage;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum OperateType implements WireEnum {
  OperateTypeUnknown(0),

  OperateTypeAuthorize(1),

  OperateTypeStudent(2),

  OperateTypeTeacher(3);

  public static final ProtoAdapter<OperateType> ADAPTER = new ProtoAdapter_OperateType();

  private final int value;

  private OperateType(int value) {
    this.value = value;
  }

  @Override
  public int getValue() {
    return value;
  }

  /**
   * Returns null for any number outside 0 to 3. The enum adapter turns that null into
   * EnumConstantNotFoundException, which message decoders catch so they can keep the raw number.
   */
  public static OperateType fromValue(int value) {
    switch (value) {
      case 0: return OperateTypeUnknown;
      case 1: return OperateTypeAuthorize;
      case 2: return OperateTypeStudent;
      case 3: return OperateTypeTeacher;
      default: return null;
    }
  }

  private static final class ProtoAdapter_OperateType extends EnumAdapter<OperateType> {
    ProtoAdapter_OperateType() {
      super(OperateType.class);
    }

    @Override
    protected OperateType fromValue(int value) {
      return OperateType.fromValue(value);
    }
  }
}
