package com.alvabex.touchtileimageview;

import androidx.viewpager.widget.PagerAdapter;

/**
 * The pager adapter that a gallery of touch tile images builds on: each page is one view.
 */
public abstract class BasePagerAdapter extends PagerAdapter {
}
