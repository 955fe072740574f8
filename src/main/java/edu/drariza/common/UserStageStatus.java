/*
 * Maps five stage states to fixed integer wire values and back, and gives protobuf encoding a Wire
 * adapter for this type. The public fromValue lookup is the single mapping used both by callers
 * and by the adapter's decode path, so the switch and the constructor arguments must stay in step.
 */
package edu.drariza.common;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum UserStageStatus implements WireEnum {

    /**
     未知
     */
    UserStageStatusUnknown(0),

    /**
     顶台
     */
    UserStageStatusOnTopStage(1),

    /**
     上台 - 默认麦位
     */
    UserStageStatusOnBottomDefaultStage(2),

    /**
     上台 - 指定麦位
     */
    UserStageStatusOnBottomPositionStage(3),

    /**
     下台
     */
    UserStageStatusOffStage(4);

    /**
     * Decoding goes through fromValue below; a null result for an unmatched number is what
     * EnumAdapter reports as a missing constant.
     */
    public static final ProtoAdapter<UserStageStatus> ADAPTER = new ProtoAdapter_UserStageStatus();

    private final int value;

    @Override
    public int getValue() {
        return value;
    }

    /**
     Return the constant for {@code value} or null.
     */
    public static UserStageStatus fromValue(int value) {
        // Example: 3 returns UserStageStatusOnBottomPositionStage, while 7 or -1 falls to default
        // and returns null, so callers must check for null.
        switch (value) {
            case 0:
                return UserStageStatusUnknown;
            case 1:
                return UserStageStatusOnTopStage;
            case 2:
                return UserStageStatusOnBottomDefaultStage;
            case 3:
                return UserStageStatusOnBottomPositionStage;
            case 4:
                return UserStageStatusOffStage;
            default:
                return null;
        }
    }

    /**
     * Each constant's number must match its case in fromValue; adding a constant needs a new case
     * there too.
     */
    UserStageStatus(int value) {
        this.value = value;
    }

    private static final class ProtoAdapter_UserStageStatus extends EnumAdapter<UserStageStatus> {
        ProtoAdapter_UserStageStatus() {
            super(UserStageStatus.class);
        }

        @Override
        protected UserStageStatus fromValue(int value) {
            return UserStageStatus.fromValue(value);
        }
    }
}
