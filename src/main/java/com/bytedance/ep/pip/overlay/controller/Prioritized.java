package com.bytedance.ep.pip.overlay.controller;

/** What an overlay shows first: its value is read as the content's layout. */
public interface Prioritized {
    int getPriority();
}
