package com.bytedance.push.frontier.a;

import com.bytedance.common.wschannel.app.c_2;

/**
 * Stand-in for the maker's push SDK (not served): what the app hands the SDK to receive push
 * messages over its long connection. a(receiver) puts the SDK's receiver on the connection; a()
 * takes it off.
 */
public interface b_2 {
    void a();

    void a(c_2 receiver);
}
