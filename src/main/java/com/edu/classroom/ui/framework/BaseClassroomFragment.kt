/*
 * Base fragment that pulls its classroom config, dependency config and layout context from the
 * nearest matching parent fragment, activity or application when attached. It then inflates its
 * layout through a themed inflater if the config names a UI theme. onAttach must run before
 * onCreateView, since the theme is read from the config captured there.
 */
package com.edu.classroom.ui.framework

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment
import com.edu.classroom.base.config2.ClassroomConfigBundle
import com.edu.classroom.core.ClassroomConfig
import com.edu.classroom.ui.framework.layout.LayoutContext
import com.edu.classroom.ui.framework.layout.ThemeInflaterFactory
import com.edu.classroom.ui.framework.config.UiConfig
import com.edu.classroom.ui.lookup.FragmentLookup

abstract class BaseClassroomFragment(
    @LayoutRes layoutId: Int
): Fragment(layoutId) {

    var config: ClassroomConfigBundle? = null
    lateinit var dependencyProvider: ClassroomConfig
    var themeManager: LayoutContext? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Each find walks parent fragments, then the activity, then the application, and throws if
        // none implements the interface; config itself may still be null at this point.
        config = FragmentLookup.find(ConfigProvider::class.java, this).config
        dependencyProvider =
            FragmentLookup.find(DependencyProviderHolder::class.java, this).dependencyProvider
        themeManager = FragmentLookup.find(UiProvider::class.java, this).layoutContext
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val theme = (config?.moduleConfigs?.get("ui") as UiConfig?)?.theme
        var themedInflater = inflater
        if (theme != null) {
            // The inflater is cloned so that the theme factory only affects this fragment's views
            // and leaves the original inflater unchanged.
            themedInflater = inflater.cloneInContext(inflater.context)
            themedInflater.factory = ThemeInflaterFactory(theme)
        }
        return super.onCreateView(themedInflater, container, savedInstanceState)
    }

}
