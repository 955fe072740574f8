package com.edu.classroom.base.gecko

/**
 * The page an offline-served request came from (declared by no file of the first commit;
 * GeckoWebCache logs it with each hit): the courseware page or a quiz page.
 */
enum class WebOfflineScene {
    Keynote,
    Quiz
}
