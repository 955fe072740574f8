/*
 * Binds a layout whose only required child is a RecyclerView under a ConstraintLayout root:
 * inflate creates the tree, and bind finds that child and returns an object exposing it. Every
 * static method returns PatchProxy's result instead when that result is marked supported.
 */
package com.bytedance.ep.m_home.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.bytedance.ep.m_home.HomeResource;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

public final class RecyclerItemBinding implements ViewBinding {
    /**
     * Static hook passed to PatchProxy.proxy by each static method; this class never assigns it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    @NonNull
    private final ConstraintLayout root;
    @NonNull
    public final RecyclerView recyclerView;
    /**
     * Always the same object as the private root; both are cast from the view given to bind.
     */
    @NonNull
    public final ConstraintLayout content;

    @NonNull
    public ConstraintLayout getRootLayout() {
        return root;
    }

    @Override
    @NonNull
    public View getRoot() {
        return getRootLayout();
    }

    /**
     * Delegates with a null parent and false, so the root comes back detached and without parent
     * layout params.
     */
    @NonNull
    public static RecyclerItemBinding inflate(@NonNull LayoutInflater inflater) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{inflater}, null, changeQuickRedirect, true, 12249);
        if (proxyResult.isSupported) {
            return (RecyclerItemBinding) proxyResult.result;
        }
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RecyclerItemBinding bind(@NonNull View rootView) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{rootView}, null, changeQuickRedirect, true, 12251);
        if (proxyResult.isSupported) {
            return (RecyclerItemBinding) proxyResult.result;
        }

        // There is only one lookup, so id can only hold HomeIds.recyclerView when the failure path
        // runs.
        int id;
        missingId:
        {
            id = HomeResource.HomeIds.recyclerView;
            RecyclerView recyclerView = rootView.findViewById(id);
            if (recyclerView == null) {
                break missingId;
            }

            // The cast comes after the lookup, so a root of the wrong type passes the RecyclerView
            // check and then throws ClassCastException.
            return new RecyclerItemBinding((ConstraintLayout) rootView, recyclerView,
                    (ConstraintLayout) rootView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * Inflates with attachToRoot false so that bind receives the inflated root, then attaches it
     * to parent only when asked.
     */
    @NonNull
    public static RecyclerItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                              boolean attachToParent) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{inflater, parent, new Byte(attachToParent ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 12250);
        if (proxyResult.isSupported) {return (RecyclerItemBinding) proxyResult.result;}
        View root = inflater.inflate(HomeResource.HomeCellViewTypes.recyclerItem, parent, false);
        // parent must be non-null here, or addView throws NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Private; only bind creates instances, after the RecyclerView was found.
     */
    private RecyclerItemBinding(@NonNull ConstraintLayout root, @NonNull RecyclerView recyclerView,
                                @NonNull ConstraintLayout content) {
        this.root = root;
        this.recyclerView = recyclerView;
        this.content = content;
    }
}
