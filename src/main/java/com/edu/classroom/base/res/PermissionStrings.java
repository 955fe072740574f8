/*
 * Maps the permission checker's string roles to resource ids, one constant each; several point at
 * strings under other names, such as microphoneName at audioName. It holds only constants, and the
 * private constructor keeps it from being instantiated.
 */
package com.edu.classroom.base.res;

import com.edu.classroom.base.R;

/**
 * The permission checker's strings under the names its code uses; each points at a string of
 * src/main/res (values/strings_scene.xml).
 */
public final class PermissionStrings {
    public static final int storageName = R.string.permission_storage_name_mclassroom;
    public static final int microphoneName = R.string.audioName;
    public static final int cameraName = R.string.cameraName;
    public static final int multiplePermissionsRationale = R.string.permission_multiple_rationale_mclassroom;
    public static final int storageRationale = R.string.permission_storage_rationale_mclassroom;
    /**
     * The camera and microphone rationales reuse the cameraTip and audioTip strings.
     */
    public static final int cameraRationale = R.string.cameraTip;
    public static final int microphoneRationale = R.string.audioTip;
    public static final int dialogTitle = R.string.permission_dialog_title_mclassroom;
    public static final int settingsButton = R.string.permission_go_setting;
    public static final int cancelButton = R.string.common_dialog_cancel;

    private PermissionStrings() {
    }
}
