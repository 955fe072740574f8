/*
 * Protobuf enum of three authorization states, each bound to a fixed wire number. getValue returns
 * that number, fromValue maps it back, and the nested adapter decodes through the same fromValue.
 */
package edu.drariza.common;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum AuthStatus implements WireEnum {
  AuthStatusUnknown(0),

  AuthStatusNoAuth(1),

  AuthStatusFullAuth(2);

  public static final ProtoAdapter<AuthStatus> ADAPTER = new ProtoAdapter_AuthStatus();

  @Override
  public final int getValue() {
    return value;
  }

  public static AuthStatus fromValue(int value) {
    switch (value) {
      case 0: return AuthStatusUnknown;
      case 1: return AuthStatusNoAuth;
      case 2: return AuthStatusFullAuth;
      // Any number outside 0 to 2 gives null rather than an exception, so callers have to check
      // for it.
      default: return null;
    }
  }

  private static final class ProtoAdapter_AuthStatus extends EnumAdapter<AuthStatus> {
    ProtoAdapter_AuthStatus() {
      super(AuthStatus.class);
    }

    @Override
    protected AuthStatus fromValue(int value) {
      return AuthStatus.fromValue(value);
    }
  }

  private final int value;

  AuthStatus(int value) {
    this.value = value;
  }
}
