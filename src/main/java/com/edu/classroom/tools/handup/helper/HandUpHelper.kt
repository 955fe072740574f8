/*
 * Injectable class with no members, constructor logic or state.
 */
package com.edu.classroom.tools.handup.helper

import javax.inject.Inject

class HandUpHelper @Inject constructor()
