/*
 * Lists three stream modes with the fixed protobuf numbers 0 to 2, plus a Wire adapter that maps
 * wire numbers back to constants.
 */
package edu.drariza.student.list;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum StudentStreamMode implements WireEnum {
  StudentStreamModeUnknown(0),

  StudentStreamModePrimary(1),

  StudentStreamModeSecondary(2);

  public static final ProtoAdapter<StudentStreamMode> ADAPTER = new ProtoAdapter_StudentStreamMode();

  private final int value;

  StudentStreamMode(int value) {
    this.value = value;
  }

  @Override
  public int getValue() {
    return value;
  }

  /**
   * Returns null for any number outside 0 to 2; the Wire enum adapter turns that null into an
   * EnumConstantNotFoundException that carries the raw number.
   */
  public static StudentStreamMode fromValue(int value) {
    switch (value) {
      case 0: return StudentStreamModeUnknown;
      case 1: return StudentStreamModePrimary;
      case 2: return StudentStreamModeSecondary;
      default: return null;
    }
  }

  private static final class ProtoAdapter_StudentStreamMode extends EnumAdapter<StudentStreamMode> {
    ProtoAdapter_StudentStreamMode() {
      super(StudentStreamMode.class);
    }

    @Override
    protected StudentStreamMode fromValue(int value) {
      return StudentStreamMode.fromValue(value);
    }
  }
}
