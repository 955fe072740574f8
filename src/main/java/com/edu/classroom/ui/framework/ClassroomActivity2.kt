/*
 * Base activity for a classroom screen: it reads room id, token, scene and client type from intent
 * extras, builds a ClassroomConfig from them, and has EnterRoomViewModel enter the room. The view
 * model's status drives onLoading, onSuccess or onError, and its config stream fills the config
 * that child fragments read through ConfigProvider. The ClassroomConfig and LayoutContext are kept
 * in the activity's ViewModelStore via LazyComponent, so they outlive configuration changes.
 */
package com.edu.classroom.ui.framework

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.edu.classroom.base.config2.ClassroomConfigBundle
import com.edu.classroom.core.ClassroomConfig
import com.edu.classroom.core.Scene
import com.edu.classroom.core.buildClassroomConfig
import com.edu.classroom.ui.framework.layout.LayoutContext
import com.edu.classroom.ui.framework.config.UiConfig
import com.edu.classroom.ui.framework.viewmodel.EnterRoomViewModel
import com.edu.classroom.ui.framework.viewmodel.ViewModelFactory
import com.edu.classroom.ui.lookup.LazyComponent
import edu.drariza.common.ClientType

abstract class ClassroomActivity2: AppCompatActivity(),
    ConfigProvider, DependencyProviderHolder, UiProvider {

    override var config: ClassroomConfigBundle? = null
    /**
     * roomId, scene and clientType are required and throw on first access when missing, while
     * token defaults to empty; scene and clientType must match enum constant names.
     */
    val roomId by lazy { intent?.extras?.get("room_id") as? String ?: throw IllegalArgumentException("room_id is null") }
    val token by lazy { intent?.extras?.get("token") as? String ?: "" }
    val scene by lazy { Scene.valueOf(intent.getStringExtra("scene") ?: throw IllegalArgumentException("scene is required")) }
    val clientType by lazy { ClientType.valueOf(intent.getStringExtra("client_type") ?: throw IllegalArgumentException("client_type is required")) }
    /**
     * Built on first access from the config at that moment, so the theme depends on whether config
     * has arrived by then.
     */
    private val themeManagerHolder = LazyComponent(this, { 
        val uiConfig = config?.moduleConfigs?.get("layout") as UiConfig?
        LayoutContext(this, uiConfig?.theme) 
    }, LayoutContext::class.java)
    val themeManagerValue get() = themeManagerHolder.value
    /**
     * First read happens when the view model factory is created in onCreate, so the intent extras
     * must already be present then.
     */
    private val dependencyProviderHolder = LazyComponent(this, { buildClassroomConfig {
        this.roomId = this@ClassroomActivity2.roomId
        sessionId = token
        this.scene = this@ClassroomActivity2.scene
        this.clientType = this@ClassroomActivity2.clientType
    } }, ClassroomConfig::class.java)
    val dependencyProviderValue get() = dependencyProviderHolder.value
    override val dependencyProvider get() = dependencyProviderValue
    val currentConfig get() = config
    override val layoutContext get() = themeManagerValue

    lateinit var enterRoomViewModel: EnterRoomViewModel

    private val viewModelFactoryLazy by lazy { ViewModelFactory(dependencyProviderValue) }

    private fun onCallback(): ViewModelFactory {
        return viewModelFactoryLazy
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enterRoomViewModel = ViewModelProvider(this, onCallback()).get(EnterRoomViewModel::class.java)
        // 监听enterRoomViewModel的状态
        enterRoomViewModel.status.observe(this, Observer { handleState(it) })
        // 监听ClassroomConfigBundle数据
        enterRoomViewModel.config.observe(this, Observer {
            config = it
        })
        // 执行enterRoom
        enterRoomViewModel.enterRoom()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Runs only when the activity is finishing for good, not when it is being recreated for a
        // configuration change.
        if (!isChangingConfigurations) {
            enterRoomViewModel.observeRoomEvents()
        }
    }

    abstract fun onLoading()
    abstract fun onSuccess()
    abstract fun onError(throwable: Throwable?)

    private fun handleState(state: UiState<Unit>) {
        // Any state other than success or error, including IdleState, is shown as loading.
        when(state) {
            is SuccessState -> onSuccess()
            is ErrorState2 -> onError(state.throwable)
            else -> onLoading()
        }
    }

    companion object

}
