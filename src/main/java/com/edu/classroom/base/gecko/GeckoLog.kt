/*
 * EduLogger named "gecko" that the interceptor, reporter and updater log through.
 */
package com.edu.classroom.base.gecko

import com.edu.classroom.base.log.EduLogger

object GeckoLog : EduLogger("gecko")
