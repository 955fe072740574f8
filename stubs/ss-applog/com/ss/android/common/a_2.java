package com.ss.android.common;

import android.content.Context;

/**
 * Stand-in for the maker's analytics SDK (not served): the app's identity as the SDK reads it,
 * supplied by the app (com.bytedance.ep.applog.context.AppContextProvider). a context, b app name,
 * c app id, d release channel, e version name, f version code, g device udid, h manifest version
 * code, i aid, j SDK version name, k update version code, l session id, m launch time, n user
 * agent, o region, p time zone.
 */
public interface a_2 {
    Context a();

    String b();

    String c();

    String d();

    String e();

    int f();

    String g();

    int h();

    int i();

    String j();

    int k();

    String l();

    long m();

    String n();

    String o();

    String p();
}
