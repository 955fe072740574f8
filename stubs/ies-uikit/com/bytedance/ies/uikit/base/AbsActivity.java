package com.bytedance.ies.uikit.base;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Stand-in for the maker's UI kit (not served): the base activity of the app's screens.
 */
public class AbsActivity extends AppCompatActivity {
}
