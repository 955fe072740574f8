/*
 * Component that gives a GoodsListFragment a view-model factory for GoodsViewModel. create builds
 * an instance through the nested provider class. inject hands the fragment to injectFragment,
 * which sets the fragment's factory through GoodsListViewModelInjector. Each method calls
 * PatchProxy.proxy first and uses the proxied result when isSupported is set.
 */
package com.bytedance.ep.m_classroom.sale.goods;

import com.bytedance.ep.m_classroom.base.viewmodel.ViewModelFactory;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

public final class GoodsListFragmentMembersInjector implements GoodsListComponent {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final class GoodsListFragmentMembersInjectorProvider {
        public static ChangeQuickRedirect changeQuickRedirect;

        private GoodsListFragmentMembersInjectorProvider() {
        }

        /**
         * Returns a new component on every call; both private constructors leave this nested class
         * and its outer class as the only places that can create instances.
         */
        public GoodsListComponent get() {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9002);
            if (proxy.isSupported) {
                return (GoodsListComponent) proxy.result;
            }
            return new GoodsListFragmentMembersInjector();
        }
    }

    private GoodsListFragmentMembersInjector() {
    }

    public static GoodsListComponent create() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 9004);
        if (proxy.isSupported) {
            return (GoodsListComponent) proxy.result;
        }
        return new GoodsListFragmentMembersInjectorProvider().get();
    }

    @Override // com.bytedance.ep.m_classroom.sale.goods.GoodsListComponent
    public void inject(GoodsListFragment goodsListFragment) {
        // When the proxy handles the call, injectFragment is skipped entirely and the fragment's
        // factory field is left unchanged.
        if (!PatchProxy.proxy(new Object[]{goodsListFragment}, this, changeQuickRedirect, false, 9003).isSupported) {
            injectFragment(goodsListFragment);
        }
    }

    private GoodsListFragment injectFragment(GoodsListFragment goodsListFragment) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{goodsListFragment}, this, changeQuickRedirect, false, 9005);
        if (proxy.isSupported) {
            return (GoodsListFragment) proxy.result;
        }
        // createViewModelFactory builds a fresh factory here, so each injection gets its own
        // ViewModelFactory object, even though all of them draw from the same
        // GoodsListViewModelFactory singleton.
        GoodsListViewModelInjector.setViewModelFactory(goodsListFragment, createViewModelFactory());
        return goodsListFragment;
    }

    private ViewModelFactory<GoodsViewModel> createViewModelFactory() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9007);
        if (proxy.isSupported) {
            return (ViewModelFactory) proxy.result;
        }
        // DoubleCheck.lazy calls the singleton's get at most once and then returns the cached
        // GoodsViewModel on later requests to this Lazy.
        return new ViewModelFactory<>(dagger.internal.DoubleCheck.lazy(GoodsListViewModelFactory.getInstance()));
    }
}
