/*
 * Gives each user kind a fixed wire number and supplies the Wire adapter that encodes fields of
 * this type as those numbers and decodes them back through fromValue.
 */
package edu.drariza.mark;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum MarkUserType implements WireEnum {
  Unknown(0),

  Teacher(1),

  Student(2);

  public static final ProtoAdapter<MarkUserType> ADAPTER = new ProtoAdapter_MarkUserType();

  private final int value;

  MarkUserType(int value) {
    this.value = value;
  }

  @Override
  public int getValue() {
    return value;
  }

  public static MarkUserType fromValue(int value) {
    switch (value) {
      case 0: return Unknown;
      case 1: return Teacher;
      case 2: return Student;
      // Unlisted numbers give null, which the Wire enum adapter reports as an unknown constant
      // rather than as a value.
      default: return null;
    }
  }

  private static final class ProtoAdapter_MarkUserType extends EnumAdapter<MarkUserType> {
    ProtoAdapter_MarkUserType() {
      super(MarkUserType.class);
    }

    @Override
    protected MarkUserType fromValue(int value) {
      return MarkUserType.fromValue(value);
    }
  }
}
