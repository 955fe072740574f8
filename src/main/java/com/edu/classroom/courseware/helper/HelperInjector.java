/*
 * Writes dependencies directly into a CoursewareUploadHelper's repo and context fields, with no
 * null checks, for use after the helper has been constructed.
 */
package com.edu.classroom.courseware.helper;

import android.content.Context;

import com.edu.classroom.page.api.PageSuspendApi;

public final class HelperInjector {
  public static void injectRepo(CoursewareUploadHelper instance, PageSuspendApi repo) {
    instance.repo = repo;
  }

  public static void injectContext(CoursewareUploadHelper instance, Context context) {
    instance.context = context;
  }
}
