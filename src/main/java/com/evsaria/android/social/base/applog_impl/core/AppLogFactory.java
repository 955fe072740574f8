/*
 * Tells the base factory which implementation to use by returning the fully qualified name of
 * AppLogServiceImpl.
 */
package com.evsaria.android.social.base.applog_impl.core;

import com.evsaria.android.social.base.applog_global_impl.core.AppLogFactoryBase;

public class AppLogFactory extends AppLogFactoryBase {

    @Override
    protected String getImplClassName() {
        return "com.evsaria.android.social.base.applog_impl.core.AppLogServiceImpl";
    }
}
