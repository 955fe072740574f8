package com.bytedance.ttnet.d;

/**
 * Stand-in for the maker's network stack (not served): a request's own options, handed to a call
 * as its extra info: c the connect, d the read and e the write timeout in milliseconds (0 keeps
 * the client's).
 */
public class d {
    public long c;
    public long d;
    public long e;
}
