/*
 * Binds the login tips bar, a LinearLayout root with a single login button text view. It is built
 * standalone through inflate, or by HomeFragmentHomePageBinding.bind over an included view, and
 * both routes end in bind.
 */
package com.bytedance.ep.m_home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import com.bytedance.ep.m_home.R;

/**
 * View binding for home_layout_login_tips: the home page's bottom bar asking a logged-out user to
 * log in.
 */
public final class HomeLayoutLoginTipsBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final TextView btnLogin;

    private HomeLayoutLoginTipsBinding(LinearLayout rootView, TextView btnLogin) {
        this.rootView = rootView;
        this.btnLogin = btnLogin;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static HomeLayoutLoginTipsBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Passing true with a null parent throws NullPointerException at addView after inflation has
     * already happened.
     */
    public static HomeLayoutLoginTipsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.home_layout_login_tips, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Accepts any view containing btn_login, but the root must be a LinearLayout for the cast
     * below; a missing button throws NullPointerException naming the layout before the cast runs.
     */
    public static HomeLayoutLoginTipsBinding bind(View rootView) {
        TextView btnLogin = rootView.findViewById(R.id.btn_login);
        if (btnLogin == null) {
            throw new NullPointerException("Missing a required view in " + rootView.getResources().getResourceName(R.layout.home_layout_login_tips));
        }
        return new HomeLayoutLoginTipsBinding((LinearLayout) rootView, btnLogin);
    }
}
