package com.ss.android.socialbase.basenetwork.connection;

import java.io.IOException;

/**
 * A response connection that exposes its status, its headers and close.
 */
public interface Connection {
    int getStatusCode() throws IOException;

    String getHeader(String key);

    void close();

}
