package com.bytedance.geckox.net;

import java.io.File;

/**
 * The gecko client's network: the check request and the package download. The host app may hand
 * in its own; DefaultNetWork is used otherwise.
 */
public interface INetWork {
    /**
     * Posts the JSON body and returns the answer's body; a status other than 2xx throws.
     */
    String doPost(String url, String json) throws Exception;

    /**
     * Writes the file at url into dest. With offset above 0 it asks for the rest from there and
     * appends when the server sends only that; a full answer overwrites dest.
     */
    void downloadFile(String url, long offset, File dest) throws Exception;
}
