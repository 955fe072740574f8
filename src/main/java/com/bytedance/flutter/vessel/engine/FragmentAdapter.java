/*
 * Finds a fragment by tag through the activity's support fragment manager; the result is null when
 * no fragment has that tag.
 */
package com.bytedance.flutter.vessel.engine;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

public class FragmentAdapter {
    public static Fragment getFragment(AppCompatActivity aCompatActivity, String tag) {
        return aCompatActivity.getSupportFragmentManager().findFragmentByTag(tag);
    }
}
