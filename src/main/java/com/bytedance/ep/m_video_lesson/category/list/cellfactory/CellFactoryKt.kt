/*
 * Turns server Cell records and LessonUnit models into list item holders for one of three screen
 * orientations. Each orientation-specific builder checks the cell type and its matching payload,
 * and returns null when either does not fit. The dispatchers toUnitItem, toInfoItem and
 * toItemByType choose a builder from the orientation and cell type, so callers get null for any
 * cell that cannot be shown.
 */
package com.bytedance.ep.m_video_lesson.category.list.cellfactory

import com.bytedance.ep.m_video_lesson.category.list.landscap.LandscapeLessonCardItem
import com.bytedance.ep.m_video_lesson.category.list.landscap.LandscapeLessonCategoryItem
import com.bytedance.ep.m_video_lesson.category.list.half.HalfPortraitLessonCardItem
import com.bytedance.ep.m_video_lesson.category.list.half.HalfPortraitLessonCategoryItem
import com.bytedance.ep.m_video_lesson.category.list.navigate.FullScreenSelectionCategoryItem
import com.bytedance.ep.m_video_lesson.category.list.navigate.HalfScreenSelectionCategoryItem
import com.bytedance.ep.m_video_lesson.category.list.portrait.PortraitLessonCardItem
import com.bytedance.ep.m_video_lesson.category.list.portrait.PortraitLessonCategoryItem
import com.bytedance.ep.m_video_lesson.category.list.tip.NothingCategoryTipEmptyItem
import com.bytedance.ep.m_video_lesson.category.list.tip.NothingCategoryTipItem
import com.bytedance.ep.m_video_lesson.category.list.tip.NothingCategoryTipLoadingItem
import com.bytedance.ep.m_video_lesson.category.listing.CellItemHolder
import com.bytedance.ep.m_video_lesson.category.listing.LessonInfoHolder
import com.bytedance.ep.m_video_lesson.category.listing.LessonUnitHolder
import com.bytedance.ep.m_video_lesson.const_.ScreenOrientation
import com.bytedance.ep.rpc_idl.model.ep.modelcell.Cell
import com.bytedance.ep.rpc_idl.model.ep.modelcommon.CellType
import com.bytedance.ep.rpc_idl.model.ep.modellesson.LessonUnit

/**
 * Null unless the cell is tagged LessonUnit and carries a non-null lessonUnit; the half and
 * portrait unit builders below use the same two-part check.
 */
fun Cell.toLandscapeUnit(): LandscapeLessonCategoryItem? {
    return if (cellType == CellType.LessonUnit.value && lessonUnit != null) {
        LandscapeLessonCategoryItem(this)
    } else null
}

fun Cell.toHalfUnit(): HalfPortraitLessonCategoryItem? {
    return if (cellType == CellType.LessonUnit.value && lessonUnit != null) {
        HalfPortraitLessonCategoryItem(this)
    } else null
}

fun Cell.toPortraitUnit(): PortraitLessonCategoryItem? {
    return if (cellType == CellType.LessonUnit.value && lessonUnit != null) {
        PortraitLessonCategoryItem(this)
    } else null
}

/**
 * Info builders mirror the unit ones: each needs the LessonInfo type and a non-null lessonInfo,
 * otherwise it returns null.
 */
fun Cell.toPortraitInfo(): PortraitLessonCardItem? {
    return if (cellType == CellType.LessonInfo.value && lessonInfo != null) {
        PortraitLessonCardItem(this)
    } else null
}

fun Cell.toHalfInfo(): HalfPortraitLessonCardItem? {
    return if (cellType == CellType.LessonInfo.value && lessonInfo != null) {
        HalfPortraitLessonCardItem(this)
    } else null
}

fun Cell.toLandscapeInfo(): LandscapeLessonCardItem? {
    return if (cellType == CellType.LessonInfo.value && lessonInfo != null) {
        LandscapeLessonCardItem(this)
    } else null
}

/**
 * Unlike the builders above, the three tip wrappers check neither type nor payload, so they never
 * return null.
 */
fun Cell.toCellInfoItem(): CellItemHolder {
    return NothingCategoryTipLoadingItem(this)
}

fun Cell.toCellUnitItem(): CellItemHolder {
    return NothingCategoryTipItem(this)
}

fun Cell.toCellItem(): CellItemHolder {
    return NothingCategoryTipEmptyItem(this)
}

/**
 * The when has no else branch, so a new ScreenOrientation value will not compile until a branch is
 * added here; the result is null whenever the chosen builder rejects the cell.
 */
fun Cell.toUnitItem(orientation: ScreenOrientation): LessonUnitHolder? {
    return when (orientation) {
        ScreenOrientation.HalfPortrait -> {
            toHalfUnit()
        }
        ScreenOrientation.FullPortrait -> {
            toPortraitUnit()
        }
        ScreenOrientation.Landscape -> {
            toLandscapeUnit()
        }
    }
}

fun Cell.toInfoItem(orientation: ScreenOrientation): LessonInfoHolder? {
    return when (orientation) {
        ScreenOrientation.HalfPortrait -> {
            toHalfInfo()
        }
        ScreenOrientation.FullPortrait -> {
            toPortraitInfo()
        }
        ScreenOrientation.Landscape -> {
            toLandscapeInfo()
        }
    }
}


/**
 * HalfPortrait maps to the loading tip, FullPortrait to the plain tip and Landscape to the empty
 * tip; although the return type is nullable, every branch returns a holder.
 */
fun Cell.toItem(orientation: ScreenOrientation): CellItemHolder? {
    return when (orientation) {
        ScreenOrientation.HalfPortrait -> {
            toCellInfoItem()
        }
        ScreenOrientation.FullPortrait -> {
            toCellUnitItem()
        }
        ScreenOrientation.Landscape -> {
            toCellItem()
        }
    }
}


/**
 * Routes by cellType first, then by orientation: a LessonInfo cell in Landscape yields a
 * LandscapeLessonCardItem, a LessonInfo cell with a null lessonInfo yields null, and any other
 * type yields null.
 */
fun Cell.toItemByType(orientation: ScreenOrientation): CellItemHolder? {
    return if (cellType == CellType.LessonInfo.value) {
        toInfoItem(orientation)
    } else if (cellType == CellType.LessonUnit.value) {
        toUnitItem(orientation)
    } else null
}

fun LessonUnit.toUnitItem(orientation: ScreenOrientation): LessonUnitHolder? {
    // Wraps the unit in a Cell tagged LessonUnit, so the type and payload checks in the unit
    // builders always pass.
    return Cell(CellType.LessonUnit.value, lessonUnit = this).toUnitItem(orientation)
}

fun LessonUnit.toNavigateItem(orientation: ScreenOrientation): LessonUnitItem? {
    // A unit with no children gets no navigation item; for example, childrenCount 0 returns null.
    return if (childrenCount > 0) {
        // Only HalfPortrait uses the half-screen item; FullPortrait and Landscape both get the
        // full-screen one.
        if (orientation == ScreenOrientation.HalfPortrait) {
            HalfScreenSelectionCategoryItem(this)
        } else {
            FullScreenSelectionCategoryItem(this)
        }
    } else null
}
