package androidx.viewbinding;

import android.view.View;

/**
 * Stand-in for AndroidX's view binding runtime (not served here): a generated binding's access to
 * the root view of its layout.
 */
public interface ViewBinding {
    View getRoot();
}
