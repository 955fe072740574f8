/*
 * Shared logger object for the authorization code, built with the name "authorization".
 */
package com.edu.classroom.base.authorization.impl

import com.edu.classroom.base.log.EduLogger

object AuthorizationLog: EduLogger("authorization")
