package com.bytedance.ies.uikit.base;

/**
 * Stand-in for the maker's UI kit (not served): the base activity of the app's plain screens (the
 * privacy screens).
 */
public class BaseActivity extends AbsActivity {
}
