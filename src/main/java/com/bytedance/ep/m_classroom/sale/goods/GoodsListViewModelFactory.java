/*
 * Dagger factory for GoodsViewModel, which takes no dependencies. getInstance returns one shared
 * factory held by a lazily loaded holder class, while get and newInstance construct a new
 * GoodsViewModel on each call. Each method calls PatchProxy.proxy first and returns its result
 * when isSupported is set.
 */
package com.bytedance.ep.m_classroom.sale.goods;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

import dagger.internal.Factory;

public final class GoodsListViewModelFactory implements Factory<GoodsViewModel> {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public GoodsViewModel get() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9030);
        if (proxy.isSupported) {
            return (GoodsViewModel) proxy.result;
        }
        return newInstance();
    }

    public static GoodsListViewModelFactory getInstance() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 9028);
        if (proxy.isSupported) {
            return (GoodsListViewModelFactory) proxy.result;
        }
        // Unless the proxy intervenes, every call returns the same factory object.
        return SingletonHolder.INSTANCE;
    }

    /**
     * Creates a new view model on each call, with nothing cached.
     */
    public static GoodsViewModel newInstance() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 9029);
        if (proxy.isSupported) {
            return (GoodsViewModel) proxy.result;
        }
        return new GoodsViewModel();
    }

    /**
     * The holder class is loaded, and INSTANCE created, on the first getInstance call, and the
     * JVM's class initialization makes that creation happen only once.
     */
    private static final class SingletonHolder {
        private static final GoodsListViewModelFactory INSTANCE = new GoodsListViewModelFactory();
    }
}
