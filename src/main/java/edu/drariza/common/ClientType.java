/*
 * Numbers the client roles 0 to 8 for protobuf, running from unknown through the teacher, student,
 * supervisor and operation roles to the data, handwriting and assistant clients. ADAPTER converts
 * between those numbers and the constants whenever Wire reads or writes them.
 */
package edu.drariza.common;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum ClientType implements WireEnum {
  ClientTypeUnknown(0),

  /**
   * 普通老师
   */
  ClientTypeTeacherNormal(1),

  /**
   * 推流老师
   */
  ClientTypeTeacherPush(2),

  /**
   * 普通学生
   */
  ClientTypeStudentNormal(3),

  /**
   * 督导
   */
  ClientTypeSupervisor(4),

  /**
   * 中台运营
   */
  ClientTypeOperation(5),

  /**
   * 算法评测设备端发送数据
   */
  ClientTypeDataEcho(6),

  /**
   * 手写
   */
  ClientTypeHandWriting(7),

  /**
   * 辅助老师
   */
  ClientTypeAssistTeacher(8);

  public static final ProtoAdapter<ClientType> ADAPTER = new ProtoAdapter_ClientType();

  private final int value;

  @Override
  public int getValue() {
    return value;
  }

  /**
   * This is a plain switch over the fixed numbers. 9, any larger number or any negative number
   * falls to the default case and gives null, which callers must handle.
   */
  public static ClientType fromValue(int value) {
    switch(value) {
      case 0: return ClientTypeUnknown;
      case 1: return ClientTypeTeacherNormal;
      case 2: return ClientTypeTeacherPush;
      case 3: return ClientTypeStudentNormal;
      case 4: return ClientTypeSupervisor;
      case 5: return ClientTypeOperation;
      case 6: return ClientTypeDataEcho;
      case 7: return ClientTypeHandWriting;
      case 8: return ClientTypeAssistTeacher;
      default: return null;
    }
  }

  ClientType(int value) {
    this.value = value;
  }

  /**
   * Supplies the number-to-constant lookup to Wire's EnumAdapter, while encoding goes the other
   * way through getValue.
   */
  private static final class ProtoAdapter_ClientType extends EnumAdapter<ClientType> {
    ProtoAdapter_ClientType() {
      super(ClientType.class);
    }

    @Override
    protected ClientType fromValue(int value) {
      return ClientType.fromValue(value);
    }
  }
}
