/*
 * Turns a ComponentDef into its effective BlockConfig and then into a fragment. The custom config
 * is laid over the default one and the resulting creator is called. The fragment is then checked
 * against the type its component id requires.
 */
package com.drariza.scene.teach.template

import com.drariza.scene.base.fragment.ComponentIds
import com.drariza.scene.base.fragment.SceneComponentFragment
import com.drariza.scene.teach.mask.RootTouchListener

open class ComponentFactory {
    /**
     * 根据Mode/Config/def解析出唯一[BlockConfig]
     */
    fun <T> resolveConfig(componentDef: ComponentDef<T>): BlockConfig<T> {
        return componentDef.defaultConfig.localConfig.overrideWith(componentDef.customConfig)
    }

    /**
     * 根据解析出的[BlockConfig]创建组件Fragment，并校验组件类型
     */
    fun <T> createFragment(componentDef: ComponentDef<T>): SceneComponentFragment {
        val blockConfig = resolveConfig(componentDef)
        // The layout id reaches the creator as its viewId. If neither the default nor the custom
        // config sets a creator, this throws NullPointerException.
        val fragment = blockConfig.fragmentCreator!!.invoke(blockConfig.layoutId, blockConfig.payload)
        checkComponentType(componentDef.componentId, fragment)
        return fragment
    }

    private fun checkComponentType(componentId: Int, fragment: SceneComponentFragment) {
        // Only the mask id is checked, and its fragment must implement RootTouchListener; any
        // other id passes.
        when (componentId) {
            ComponentIds.MASK.componentId -> {
                if (fragment !is RootTouchListener) {
                    throw RuntimeException("componentId=$componentId must be IMaskComponent!")
                }
            }
        }
    }
}
