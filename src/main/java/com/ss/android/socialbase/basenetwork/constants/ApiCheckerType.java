package com.ss.android.socialbase.basenetwork.constants;

/**
 * Whether an API checker looks at requests or at responses.
 */
public enum ApiCheckerType {
    Request, Response
}
