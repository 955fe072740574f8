package com.ss.android.socialbase.basenetwork.connection;

import java.io.IOException;
import java.io.InputStream;

/**
 * A connection whose body is read as a stream.
 */
public interface StreamConnection extends Connection {
    InputStream getInputStream() throws IOException;

    void release();
}
