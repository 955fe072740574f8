/*
 * Lists the stage positions a student can be in as a protobuf enum, pairing each constant with its
 * wire number. It also provides the adapter that turns numbers read from the wire back into
 * constants.
 */
package edu.drariza.student.list;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum StudentStageStatus
implements WireEnum {
    StudentStageStatusUnknown(0),
    StudentStageStatusOnTopStage(1),
    StudentStageStatusOnBottomDefaultStage(2),
    StudentStageStatusOnBottomPositionStage(3),
    StudentStageStatusOffStage(4);

    public static final ProtoAdapter<StudentStageStatus> ADAPTER;
    private final int value;

    private StudentStageStatus(int value) {
        this.value = value;
    }

    /**
     * Maps a wire number back to its constant. Any number outside 0 to 4, such as 5, yields null,
     * so callers must allow for it.
     */
    public static StudentStageStatus fromValue(int value) {
        switch (value) {
            case 4: {
                return StudentStageStatusOffStage;
            }
            case 3: {
                return StudentStageStatusOnBottomPositionStage;
            }
            case 2: {
                return StudentStageStatusOnBottomDefaultStage;
            }
            case 1: {
                return StudentStageStatusOnTopStage;
            }
            case 0: {
                return StudentStageStatusUnknown;
            }
        }
        return null;
    }

    @Override
    public int getValue() {
        return this.value;
    }

    static {
        // Assigned in a static block, which runs after the constants above are created, so the
        // adapter exists once the enum class has initialised.
        ADAPTER = new ProtoAdapter_StudentStageStatus();
    }

    private static final class ProtoAdapter_StudentStageStatus
    extends EnumAdapter<StudentStageStatus> {
        ProtoAdapter_StudentStageStatus() {
            super(StudentStageStatus.class);
        }

        @Override
        protected StudentStageStatus fromValue(int value) {
            // Delegates to the enum's own lookup, so a number with no constant comes back as null
            // here too.
            return StudentStageStatus.fromValue(value);
        }
    }

}
