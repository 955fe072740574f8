/*
 * Dagger factory for ClassroomSaleViewModel, whose only dependency is a MessageDispatcher. get
 * pulls a dispatcher from the provider and passes it to newInstance, which calls the constructor;
 * create returns a new factory wrapped around a provider. Each method calls PatchProxy.proxy first
 * and, when isSupported is true, returns its result and skips the normal body.
 */
package com.bytedance.ep.m_classroom.sale;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.edu.classroom.message.MessageDispatcher;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class ClassroomSaleViewModelFactory implements Factory<ClassroomSaleViewModel> {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final Provider<MessageDispatcher> messageManagerProvider;

    @Override
    public ClassroomSaleViewModel get() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8999);
        if (proxy.isSupported) {
            return (ClassroomSaleViewModel) proxy.result;
        }
        // A dispatcher is requested from the provider on each call, so each view model gets
        // whatever that provider returns at that moment.
        return newInstance(this.messageManagerProvider.get());
    }

    public ClassroomSaleViewModelFactory(Provider<MessageDispatcher> messageManagerProvider2) {
        this.messageManagerProvider = messageManagerProvider2;
    }

    public static ClassroomSaleViewModel newInstance(MessageDispatcher messageManager) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{messageManager}, null, changeQuickRedirect, true, 9001);
        if (proxy.isSupported) {
            return (ClassroomSaleViewModel) proxy.result;
        }
        return new ClassroomSaleViewModel(messageManager);
    }

    /**
     * Does not read the provider; it is only stored for later get calls.
     */
    public static ClassroomSaleViewModelFactory create(Provider<MessageDispatcher> messageManagerProvider2) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{messageManagerProvider2}, null, changeQuickRedirect, true, 9000);
        if (proxy.isSupported) {
            return (ClassroomSaleViewModelFactory) proxy.result;
        }
        return new ClassroomSaleViewModelFactory(messageManagerProvider2);
    }
}
