package com.bytedance.services.font.api

/**
 * Told of font size changes by [IFontService]; registered and unregistered with the same instance.
 * No file of the first commit calls one, so it has no members yet.
 */
interface FontSizeChangeListener
