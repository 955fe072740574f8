package com.bytedance.ies.uikit.base;

import androidx.fragment.app.Fragment;

/**
 * Stand-in for the maker's UI kit (not served): the base fragment of the app's screens.
 */
public class AbsFragment extends Fragment {
}
