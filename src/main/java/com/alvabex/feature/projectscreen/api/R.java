package com.alvabex.feature.projectscreen.api;

public final class R {
    private R() {
    }
}
