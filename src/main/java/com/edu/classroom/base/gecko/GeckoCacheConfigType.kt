package com.edu.classroom.base.gecko

/**
 * Which offline cache serves a courseware web page (declared by no file of the first commit; the
 * lego controllers name it, GeckoWebCache picks its interceptor by it): none, the first lego
 * (interactive) pages, the second lego (resource) pages.
 */
enum class GeckoCacheConfigType {
    NoCache,
    Lego1,
    Lego2
}
