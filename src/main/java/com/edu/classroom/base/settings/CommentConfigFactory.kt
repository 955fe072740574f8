package com.edu.classroom.base.settings

/**
 * Each call returns a new default instance.
 */
class CommentConfigFactory {
  fun create() : CommentConfig {
    return CommentConfig()
  }
}
