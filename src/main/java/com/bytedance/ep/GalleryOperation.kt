package com.bytedance.ep

/**
 * What the gallery screen offers the pages it shows (its video pages are handed the screen as
 * this).
 */
interface GalleryOperation
