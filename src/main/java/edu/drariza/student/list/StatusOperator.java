/*
 * Maps the wire numbers 0 to 2 to three operator constants and back for the protobuf enum adapter;
 * getValue gives the number written on encode.
 */
package edu.drariza.student.list;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

/**
 * 变更者类型
 */
public enum StatusOperator implements WireEnum {
  StatusOperatorUnknown(0),

  StatusOperatorStudent(1),

  StatusOperatorTeacher(2);

  public static final ProtoAdapter<StatusOperator> ADAPTER = new ProtoAdapter_StatusOperator();

  private final int value;

  StatusOperator(int value) {
    this.value = value;
  }

  /**
   * Return the constant for {@code value} or null.
   */
  public static StatusOperator fromValue(int value) {
    switch (value) {
      case 0: return StatusOperatorUnknown;
      case 1: return StatusOperatorStudent;
      case 2: return StatusOperatorTeacher;
      // Other numbers give null, and the adapter turns that null into
      // EnumConstantNotFoundException for its caller to handle.
      default: return null;
    }
  }

  @Override
  public int getValue() {
    return value;
  }

  private static final class ProtoAdapter_StatusOperator extends EnumAdapter<StatusOperator> {
    ProtoAdapter_StatusOperator() {
      super(StatusOperator.class);
    }

    @Override
    protected StatusOperator fromValue(int value) {
      // Reuses the static lookup, so there is one number-to-constant mapping.
      return StatusOperator.fromValue(value);
    }
  }
}
