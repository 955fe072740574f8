package com.edu.classroom.classvideo.api.repo

/**
 * Marker interface with no members.
 */
interface ClassVideoRepository
