/*
 * Wire protobuf enum listing thirteen audit scenes with wire numbers 0 through 12, used by
 * AuditInfo at tag 8. ADAPTER reads and writes the number as a varint and turns it back into a
 * constant through fromValue.
 */
package edu.drariza.common;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum AuditScene implements WireEnum {
    AuditSceneUnknown(0),

    AuditSceneStage(1),

    AuditSceneLinkMic(2),

    AuditSceneGroupSignPhoto(3),

    AuditScenePhotoWall(4),

    AuditSceneScreenShare(5),

    AuditSceneGroupInteract(6),

    AuditSceneBoard(7),

    AuditSceneHighCamera(8),

    AuditSceneCamera(9),

    AuditSceneMicroPhone(10),

    AuditSceneRTCMedia(11),

    AuditSceneMarkScreenshot(12);

    public static final ProtoAdapter<AuditScene> ADAPTER = new ProtoAdapter_AuditScene();

    private final int value;

    AuditScene(int value) {
        this.value = value;
    }

    @Override
    public int getValue() {
        return value;
    }

    /**
     * Returns null for any number outside 0 to 12, such as 13 or -1; the adapter depends on that
     * null to detect unknown values.
     */
    public static AuditScene fromValue(int value) {
        switch (value) {
            case 0: return AuditSceneUnknown;
            case 1: return AuditSceneStage;
            case 2: return AuditSceneLinkMic;
            case 3: return AuditSceneGroupSignPhoto;
            case 4: return AuditScenePhotoWall;
            case 5: return AuditSceneScreenShare;
            case 6: return AuditSceneGroupInteract;
            case 7: return AuditSceneBoard;
            case 8: return AuditSceneHighCamera;
            case 9: return AuditSceneCamera;
            case 10: return AuditSceneMicroPhone;
            case 11: return AuditSceneRTCMedia;
            case 12: return AuditSceneMarkScreenshot;
            default: return null;
        }
    }

    private static final class ProtoAdapter_AuditScene extends EnumAdapter<AuditScene> {
        ProtoAdapter_AuditScene() {
            super(AuditScene.class);
        }

        /**
         * EnumAdapter calls this with each decoded number and throws EnumConstantNotFoundException
         * on null, which AuditInfo.decode catches.
         */
        @Override
        protected AuditScene fromValue(int value) {
            return AuditScene.fromValue(value);
        }
    }
}
