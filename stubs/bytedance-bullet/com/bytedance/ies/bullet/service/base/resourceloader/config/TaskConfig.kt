package com.bytedance.ies.bullet.service.base.resourceloader.config

/**
 * Stand-in for the maker's bullet container SDK (its resource loader is not in the first
 * commit): a load task's config; the files read none of its members.
 */
open class TaskConfig
