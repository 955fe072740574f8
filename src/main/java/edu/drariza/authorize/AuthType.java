/*
 * Lists the kinds of authorization target as a Wire protobuf enum, with each constant tied to its
 * wire number and an adapter that maps numbers back to constants through fromValue.
 */
package edu.drariza.authorize;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum AuthType implements WireEnum {
    AuthTypeUnknown(0),
    AuthTypeCourseware(1),
    AuthTypeBoard(2);

    public static final ProtoAdapter<AuthType> ADAPTER;
    private final int value;

    private static final class ProtoAdapter_AuthType extends EnumAdapter<AuthType> {
        ProtoAdapter_AuthType() {
            super(AuthType.class);
        }

        protected AuthType fromValue(int value) {
            return AuthType.fromValue(value);
        }
    }

    static {
        ADAPTER = new ProtoAdapter_AuthType();
    }

    private AuthType(int value) {
        this.value = value;
    }

    public int getValue() {
        return this.value;
    }

    /**
     * Maps 0, 1 and 2 to their constants; any other number returns null, which callers must
     * handle.
     */
    public static AuthType fromValue(int value) {
        if (value == 0) {
            return AuthTypeUnknown;
        }
        if (value == 1) {
            return AuthTypeCourseware;
        }
        if (value == 2) {
            return AuthTypeBoard;
        }
        return null;
    }
}
