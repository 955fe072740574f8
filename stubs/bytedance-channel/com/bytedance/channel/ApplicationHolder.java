// Stand-in for the maker's channel library (com.bytedance.channel): opens channels for a host view.
package com.bytedance.channel;

import android.view.View;

public interface ApplicationHolder {
    EventSender createMethodChannel(String name, View host);
}
