package app.apk;

import android.hardware.display.DisplayManager;

/**
 * Keeps the number of displays current as displays come and go (a second display means the
 * screen is shown or recorded elsewhere).
 */
final class DisplayChangeListener implements DisplayManager.DisplayListener {
    private final DisplayManager displayManager;
    private volatile int displayCount;

    DisplayChangeListener(DisplayManager displayManager) {
        this.displayManager = displayManager;
        this.displayCount = displayManager.getDisplays().length;
    }

    int getDisplayCount() {
        return displayCount;
    }

    @Override
    public void onDisplayAdded(int displayId) {
        displayCount = displayManager.getDisplays().length;
    }

    @Override
    public void onDisplayRemoved(int displayId) {
        displayCount = displayManager.getDisplays().length;
    }

    @Override
    public void onDisplayChanged(int displayId) {
    }
}
