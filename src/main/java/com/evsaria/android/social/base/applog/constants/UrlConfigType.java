/*
 * Lists seven URL configuration types; the constants carry no fields or behavior.
 */
package com.evsaria.android.social.base.applog.constants;

public enum UrlConfigType {
    CHINA, AMERICA, AMERICA_HTTP, SIG_AWS, SIG_ALIYUN, MUSICALLY, MUSICALLY_HTTP
}
