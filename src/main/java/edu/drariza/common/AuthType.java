/*
 * Protobuf enum of four authorization kinds with fixed wire numbers 0 to 3. getValue gives a
 * constant's number, and fromValue maps a number back to its constant.
 */
package edu.drariza.common;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum AuthType implements WireEnum {
  AuthTypeUnknown(0),

  AuthTypeCourseware(1),

  AuthTypeBoard(2),

  AuthTypeQuiz(3);

  public static final ProtoAdapter<AuthType> ADAPTER = new ProtoAdapter_AuthType();

  @Override
  public final int getValue() {
    return value;
  }

  public static AuthType fromValue(int value) {
    switch (value) {
      case 0: return AuthTypeUnknown;
      case 1: return AuthTypeCourseware;
      case 2: return AuthTypeBoard;
      case 3: return AuthTypeQuiz;
      // Unlisted numbers, such as 4, yield null; the nested adapter resolves wire values through
      // this same method, so both paths agree.
      default: return null;
    }
  }

  private static final class ProtoAdapter_AuthType extends EnumAdapter<AuthType> {
    ProtoAdapter_AuthType() {
      super(AuthType.class);
    }

    @Override
    protected AuthType fromValue(int value) {
      return AuthType.fromValue(value);
    }
  }

  private final int value;

  AuthType(int value) {
    this.value = value;
  }
}
