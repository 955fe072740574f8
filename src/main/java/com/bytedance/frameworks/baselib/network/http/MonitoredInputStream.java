/*
 * Wraps an input stream together with the client call that produced it, so closing the stream also
 * cancels that call. Reading, skipping, marking and availability all forward to the delegate when
 * one is set. Built with the no-argument constructor, the stream has nothing to read.
 */
package com.bytedance.frameworks.baselib.network.http;

import java.io.IOException;
import java.io.InputStream;

public class MonitoredInputStream extends InputStream {
    private InputStream delegate;
    private com.bytedance.retrofit2.client.ClientCall resource;
    
    public MonitoredInputStream() {
    }
    
    public MonitoredInputStream(InputStream delegate, com.bytedance.retrofit2.client.ClientCall resource) {
        this.delegate = delegate;
        this.resource = resource;
    }
    
    @Override
    public int available() throws IOException {
        if (delegate != null) {
            return delegate.available();
        }
        return super.available();
    }
    
    @Override
    public boolean markSupported() {
        if (delegate != null) {
            return delegate.markSupported();
        }
        return super.markSupported();
    }
    
    @Override
    public int read() throws IOException {
        if (delegate != null) {
            return delegate.read();
        }
        // With no delegate the stream is at its end immediately.
        return -1;
    }
    
    @Override
    public void close() throws IOException {
        // Closing the delegate and cancelling the call sit in separate try blocks, so a failure
        // while closing still lets the call be cancelled. Such errors are printed, not thrown.
        try {
            if (delegate != null) {
                delegate.close();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        try {
            if (resource != null) {
                resource.cancel();
            }
        }catch (Throwable e) {
            e.printStackTrace();
        }
        super.close();
    }
    
    @Override
    public synchronized void reset() throws IOException {
        if (delegate != null) {
            delegate.reset();
        } else {
            // Without a delegate this reaches InputStream.reset, which throws IOException because
            // mark is not supported there.
            super.reset();
        }
    }
    
    @Override
    public long skip(long n) throws IOException {
        if (delegate != null) {
            return delegate.skip(n);
        }
        return super.skip(n);
    }
    
    @Override
    public synchronized void mark(int readlimit) {
        if (delegate != null) {
            delegate.mark(readlimit);
        } else {
            super.mark(readlimit);
        }
    }
    
    @Override
    public int read(byte[] b) throws IOException {
        if (delegate != null) {
            return delegate.read(b);
        }
        return super.read(b);
    }
    
    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        if (delegate != null) {
            return delegate.read(b, off, len);
        }
        return super.read(b, off, len);
    }
}
