package com.bytedance.ies.uikit.base;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Stand-in for the maker's UI kit (not served): the base activity of the app's screens.
 */
public class AbsActivity extends AppCompatActivity {
    private boolean state;

    /** The state a screen reports to the kit once it is built (the PDF preview passes false); kept as told. */
    public void updateState(boolean state) {
        this.state = state;
    }

    /** Hook for a screen whose load failed; the kit's base does nothing. */
    public void onLoadFailed() {
    }
}
