/*
 * Pairs a user's stage information with the flags saying which of that user's media streams to
 * pull.
 */
package com.edu.classroom

import edu.drariza.stage.UserStageInfo

data class StageUserFilterInfo(val stageInfo: UserStageInfo, val streamInfo: StageUserStreamState)
