package com.bytedance.ies.uikit.base;

import androidx.fragment.app.Fragment;

/**
 * Stand-in for the maker's UI kit (not served): the base fragment of the app's screens.
 */
public class AbsFragment extends Fragment {
    /** Whether the fragment is on screen and taking input: resumed and not being removed. */
    public boolean isActive() {
        return isResumed() && !isRemoving();
    }

    /** Whether the fragment's view is there to update: added, with a view, and not detached. */
    public boolean isViewValid() {
        return isAdded() && getView() != null && !isDetached();
    }
}
