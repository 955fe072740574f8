/*
 * Ties each kind of step-down from the stage to a fixed protobuf number from 0 to 5, and supplies
 * an enum adapter that writes getValue() as a varint and reads numbers back through fromValue.
 */
package edu.drariza.common;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

/**
 * 下讲台类型
 */
public enum PutDownType implements WireEnum {
  /**
   * * 未知
   */
  PutDownTypeUnknown(0),

  /**
   * * 学生下讲台
   */
  PutDownTypeStudent(1),

  PutDownTypeOnStage(2),

  /**
   * * 连麦下讲台
   */
  PutDownTypeLinkMic(3),

  /**
   * 超时下讲台
   */
  PutDownTypeTimeout(4),

  /**
   * 老师下讲台
   */
  PutDownTypeTeacher(5);

  public static final ProtoAdapter<PutDownType> ADAPTER = new ProtoAdapter_PutDownType();

  private final int value;

  PutDownType(int value) {
    this.value = value;
  }

  @Override
  public int getValue() {
    return value;
  }

  /**
   * Inverse of getValue for 0 through 5; any other number, such as 6 or -1, returns null, which
   * makes the enum adapter's decode throw instead of returning a constant.
   */
  public static PutDownType fromValue(int value) {
    switch (value) {
      case 0: return PutDownTypeUnknown;
      case 1: return PutDownTypeStudent;
      case 2: return PutDownTypeOnStage;
      case 3: return PutDownTypeLinkMic;
      case 4: return PutDownTypeTimeout;
      case 5: return PutDownTypeTeacher;
      default: return null;
    }
  }

  private static final class ProtoAdapter_PutDownType extends EnumAdapter<PutDownType> {
    ProtoAdapter_PutDownType() {
      super(PutDownType.class);
    }

    @Override
    protected PutDownType fromValue(int value) {
      return PutDownType.fromValue(value);
    }
  }
}
