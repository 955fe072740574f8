/*
 * Assigns a BoardListener to a CoursewareFragment's boardManager field without checking the value.
 */
package com.bytedance.ep.m_classroom.courseware;

import com.edu.classroom.board.BoardListener;

public final class CoursewareFragmentInjector {
    public static void setBoardManager(CoursewareFragment instance, BoardListener boardManager) {
        instance.boardManager = boardManager;
    }
}
