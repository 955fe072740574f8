/*
 * Enumerates feedback scene codes carried as protobuf enum numbers 0 to 4, mapping each constant
 * to its wire number and back. A Wire adapter reads and writes these constants inside messages.
 */
package edu.drariza.feedback;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum FeedbackScene implements WireEnum {
    FeedbackSceneUnknown(0),
    FeedbackTeacherInClassOfEvTriSplit(1),
    FeedbackSceneStudentSelf(2),
    FeedbackSceneTeacherSelf(3),
    FeedbackSceneTeacherForStudent(4);

    public static final ProtoAdapter<FeedbackScene> ADAPTER = new ProtoAdapter_FeedbackScene();

    /**
     * The protobuf number written on the wire. This number, not the constant's ordinal position,
     * decides the encoding.
     */
    private final int value;

    /**
     * Returns null for any number outside 0 to 4, which the adapter reports as an unknown enum
     * constant.
     */
    public static FeedbackScene fromValue(int value) {
        switch (value) {
            case 0:
                return FeedbackSceneUnknown;
            case 1:
                return FeedbackTeacherInClassOfEvTriSplit;
            case 2:
                return FeedbackSceneStudentSelf;
            case 3:
                return FeedbackSceneTeacherSelf;
            case 4:
                return FeedbackSceneTeacherForStudent;
            default:
                return null;
        }
    }

    public int getValue() {
        return value;
    }

    FeedbackScene(int value) {
        this.value = value;
    }

    private static final class ProtoAdapter_FeedbackScene extends EnumAdapter<FeedbackScene> {
        ProtoAdapter_FeedbackScene() {
            super(FeedbackScene.class);
        }

        protected FeedbackScene fromValue(int value) {
            return FeedbackScene.fromValue(value);
        }
    }
}
