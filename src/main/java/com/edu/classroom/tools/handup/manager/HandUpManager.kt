package com.edu.classroom.tools.handup.manager

/**
 * Declares no members; HandUpManagerImpl implements it.
 */
interface HandUpManager
