// Wire message of the IM link protocol (written by the build's proto schema).
package com.bytedance.im.core.proto;

import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

/**
 * Here the wire numbers 1 to 3 follow declaration order, but encoding still uses getValue(), not
 * the ordinal, which starts at 0.
 */
public enum MsgReportType implements WireEnum {
    MSG_RECEIVE_BY_USER(1),
    MSG_RECEIVE_BY_NOTIFY(2),
    MSG_RECEIVE_BY_CONVERSATION(3);

    public static final ProtoAdapter<MsgReportType> ADAPTER = ProtoAdapter.newEnumAdapter(MsgReportType.class);

    private final int value;

    MsgReportType(int value) {
        this.value = value;
    }

    /**
     * fromValue(1) gives MSG_RECEIVE_BY_USER; any number outside 1 to 3, including 0, returns
     * null.
     */
    public static MsgReportType fromValue(int value) {
        switch (value) {
            case 1: return MSG_RECEIVE_BY_USER;
            case 2: return MSG_RECEIVE_BY_NOTIFY;
            case 3: return MSG_RECEIVE_BY_CONVERSATION;
            default: return null;
        }
    }

    @Override
    public int getValue() {
        return value;
    }
}
