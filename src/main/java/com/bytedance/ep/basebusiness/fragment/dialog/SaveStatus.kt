package com.bytedance.ep.basebusiness.fragment.dialog

/**
 * Drives which icon and text SaveLoadingDialog shows.
 */
enum class SaveStatus {
    SAVING,//保存中
    SAVE_SUCCESS,//保存成功
    SAVE_FAIL,//保存失败
}
