package com.ss.android.socialbase.basenetwork.impl;

import com.ss.android.socialbase.basenetwork.connection.FeatureFilter;

/**
 * Accepts every feature it is given.
 */
public class DefaultFeatureFilter implements FeatureFilter {
    @Override
    public boolean accept(Object... features) {
        return true;
    }
}
