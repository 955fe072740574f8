package com.edu.classroom.tools.handup.repo

/**
 * Declares no members; implementations add their own.
 */
interface HandUpRepo
