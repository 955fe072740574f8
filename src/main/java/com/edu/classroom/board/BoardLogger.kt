/*
 * One shared logger object for the board package, built on EduLogger with "board" passed in.
 */
package com.edu.classroom.board

import com.edu.classroom.base.log.EduLogger

internal object BoardLogger : EduLogger("board")
