package com.bytedance.im.core.model;

import java.util.List;

/**
 * Told when the read info of conversations is updated or asked for.
 */
public interface IReadInfoUpdateListener {

    void onConReadInfoUpdate(List<String> conversationIds);

    void onQueryRadInfo();
}
