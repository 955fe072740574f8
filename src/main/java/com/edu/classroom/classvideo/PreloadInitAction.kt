/*
 * Starts the engine's data loader through the manager; startDataLoader itself does not suspend, so
 * it runs on the caller's dispatcher.
 */
package com.edu.classroom.classvideo

internal class PreloadInitAction(
    private val manager: ClassVideoManager
) {
    suspend operator fun invoke() {
        manager.startDataLoader()
    }
}
