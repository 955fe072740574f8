/*
 * Dagger factory for LiveMaskViewModel, which needs a RoomService and a StudentListController. get
 * reads both providers and passes the two values to newInstance, which calls the constructor;
 * create only wraps the two providers in a new factory. Each method first calls PatchProxy.proxy
 * with its arguments, and whenever isSupported is true it returns the proxied result instead.
 */
package com.bytedance.ep.m_classroom.mask.live;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.edu.classroom.room.RoomService;
import com.edu.classroom.user.api.StudentListController;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class LiveMaskViewModelFactory implements Factory<LiveMaskViewModel> {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final Provider<RoomService> roomManagerProvider;
    private final Provider<StudentListController> userInfoManagerProvider;

    @Override
    public LiveMaskViewModel get() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8421);
        if (proxy.isSupported) {
            return (LiveMaskViewModel) proxy.result;
        }
        // Both providers are read on every call, room manager first. Whether repeated calls share
        // the same values depends on what the providers return.
        return newInstance(this.roomManagerProvider.get(), this.userInfoManagerProvider.get());
    }

    public LiveMaskViewModelFactory(Provider<RoomService> roomManagerProvider2, Provider<StudentListController> userInfoManagerProvider2) {
        this.roomManagerProvider = roomManagerProvider2;
        this.userInfoManagerProvider = userInfoManagerProvider2;
    }

    /**
     * Argument order matches the LiveMaskViewModel constructor: the room service first, then the
     * student list controller.
     */
    public static LiveMaskViewModel newInstance(RoomService roomManager, StudentListController userInfoManager) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{roomManager, userInfoManager}, null, changeQuickRedirect, true, 8420);
        if (proxy.isSupported) {
            return (LiveMaskViewModel) proxy.result;
        }
        return new LiveMaskViewModel(roomManager, userInfoManager);
    }

    /**
     * Stores the providers without reading them, so no dependency is resolved until get runs.
     */
    public static LiveMaskViewModelFactory create(Provider<RoomService> roomManagerProvider2, Provider<StudentListController> userInfoManagerProvider2) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{roomManagerProvider2, userInfoManagerProvider2}, null, changeQuickRedirect, true, 8422);
        if (proxy.isSupported) {
            return (LiveMaskViewModelFactory) proxy.result;
        }
        return new LiveMaskViewModelFactory(roomManagerProvider2, userInfoManagerProvider2);
    }
}
