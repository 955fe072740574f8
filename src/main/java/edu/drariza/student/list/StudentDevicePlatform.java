/*
 * Maps the wire numbers 0 to 5 to device platform constants, with 0 as the unknown value, and
 * converts numbers back to constants for the protobuf enum adapter. getValue supplies the number
 * written when encoding.
 */
package edu.drariza.student.list;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum StudentDevicePlatform implements WireEnum {
  StudentDevicePlatformUnknown(0),

  StudentDevicePlatformIpad(1),

  StudentDevicePlatformIphone(2),

  StudentDevicePlatformAndroid(3),

  StudentDevicePlatformWindows(4),

  StudentDevicePlatformMac(5);

  public static final ProtoAdapter<StudentDevicePlatform> ADAPTER = new ProtoAdapter_StudentDevicePlatform();

  /**
   * Explicit wire number, independent of declaration order, so the constants can be reordered
   * without changing encoded data.
   */
  private final int value;

  StudentDevicePlatform(int value) {
    this.value = value;
  }

  /**
   * Return the constant for {@code value} or null.
   */
  public static StudentDevicePlatform fromValue(int value) {
    switch (value) {
      case 0: return StudentDevicePlatformUnknown;
      case 1: return StudentDevicePlatformIpad;
      case 2: return StudentDevicePlatformIphone;
      case 3: return StudentDevicePlatformAndroid;
      case 4: return StudentDevicePlatformWindows;
      case 5: return StudentDevicePlatformMac;
      // Numbers above 5 or below 0 give null, which the adapter reports by throwing
      // EnumConstantNotFoundException.
      default: return null;
    }
  }

  @Override
  public int getValue() {
    return value;
  }

  private static final class ProtoAdapter_StudentDevicePlatform extends EnumAdapter<StudentDevicePlatform> {
    ProtoAdapter_StudentDevicePlatform() {
      super(StudentDevicePlatform.class);
    }

    @Override
    protected StudentDevicePlatform fromValue(int value) {
      return StudentDevicePlatform.fromValue(value);
    }
  }
}
