package com.bytedance.im.core.model;

import com.bytedance.im.core.internal.db.IMMsgDao;
import com.bytedance.im.core.internal.link.handler.IMHandlerCenter;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * The messages whose deletion could not reach the server; they are sent again once a pull succeeds.
 */
public final class WaitDelMessageManager {

    private static final Set<String> sWaiting = new CopyOnWriteArraySet<>();

    private WaitDelMessageManager() {
    }

    public static void add(String id) {
        if (id != null) {
            sWaiting.add(id);
        }
    }

    public static void trigger() {
        for (String id : sWaiting) {
            sWaiting.remove(id);
            IMHandlerCenter.inst().deleteMsg(IMMsgDao.getMsgByUuid(id));
        }
    }
}
