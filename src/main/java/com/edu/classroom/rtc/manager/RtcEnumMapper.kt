/*
 * Converts the classroom API's client role and resolution strategy values into the compat SDK's
 * matching enums, with a fixed fallback when the input is null or unlisted.
 */
package com.edu.classroom.rtc.manager

import com.edu.classroom.compat.bytertc.ClassroomOnerDefines
import com.edu.classroom.compat.bytertc.ClassroomOnerResolutionStrategy
import com.edu.classroom.rtc.api.ClassroomOnerStrategy
import com.edu.classroom.rtc.api.entity.ClientRole

object RtcEnumMapper {
    /**
     * Only the silent audience maps to the silent audience; broadcaster and any other role fall
     * through to broadcaster.
     */
    fun toSdkClientRole(clientRole: ClientRole): ClassroomOnerDefines.ClientRole {
        return when (clientRole) {
            ClientRole.CLIENT_ROLE_AUDIENCE_SILENT ->
                ClassroomOnerDefines.ClientRole.CLIENT_ROLE_AUDIENCE_SILENT
            ClientRole.CLIENT_ROLE_BROADCASTER ->
                ClassroomOnerDefines.ClientRole.CLIENT_ROLE_BROADCASTER
            else -> ClassroomOnerDefines.ClientRole.CLIENT_ROLE_BROADCASTER
        }
    }

    /**
     * A null strategy gives MAINTAIN_QUALITY, the same result as passing MAINTAIN_QUALITY. The
     * when below has no else branch, so it must name every ClassroomOnerStrategy constant to
     * compile.
     */
    fun toSdkResolutionStrategy(strategy: ClassroomOnerStrategy?): ClassroomOnerResolutionStrategy {
        if (strategy == null) {
            return ClassroomOnerResolutionStrategy.MAINTAIN_QUALITY
        }
        return when (strategy) {
            ClassroomOnerStrategy.MAINTAIN_QUALITY ->
                ClassroomOnerResolutionStrategy.MAINTAIN_QUALITY
            ClassroomOnerStrategy.MAINTAIN_FRAMERATE ->
                ClassroomOnerResolutionStrategy.MAINTAIN_FRAMERATE
        }
    }
}
