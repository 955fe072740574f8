/*
 * Lists the authorization states as a Wire protobuf enum, with each constant tied to its wire
 * number and an adapter that maps numbers back to constants through fromValue.
 */
package edu.drariza.authorize;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum AuthStatus implements WireEnum {
    AuthStatusUnknown(0),
    AuthStatusNoAuth(1),
    AuthStatusFullAuth(2);

    public static final ProtoAdapter<AuthStatus> ADAPTER;
    private final int value;

    private static final class ProtoAdapter_AuthStatus extends EnumAdapter<AuthStatus> {
        ProtoAdapter_AuthStatus() {
            super(AuthStatus.class);
        }

        protected AuthStatus fromValue(int value) {
            return AuthStatus.fromValue(value);
        }
    }

    static {
        ADAPTER = new ProtoAdapter_AuthStatus();
    }

    private AuthStatus(int value) {
        this.value = value;
    }

    public int getValue() {
        return this.value;
    }

    /**
     * Maps 0, 1 and 2 to their constants; any other number returns null, so callers that pass raw
     * numbers must handle null.
     */
    public static AuthStatus fromValue(int value) {
        if (value == 0) {
            return AuthStatusUnknown;
        }
        if (value == 1) {
            return AuthStatusNoAuth;
        }
        if (value == 2) {
            return AuthStatusFullAuth;
        }
        return null;
    }
}
