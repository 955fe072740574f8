/*
 * Builds and holds the process-wide configuration for the classroom base module. The Builder
 * collects sub-configurations, mostly through DSL functions that run a nested builder and store
 * its result. build() fills defaults for optional parts, rejects a missing account or app
 * property, then passes itself to the private constructor, which copies the values and creates the
 * network service. The companion keeps one instance, so init (or the instance setter) must run
 * once before getConfig (or the instance getter) is used.
 */
package com.edu.classroom.base.config

import android.app.Application
import android.content.Context
import android.util.Log
import com.edu.classroom.base.account.AccountConfig
import com.edu.classroom.base.authorization.AuthorizationConfig
import com.edu.classroom.base.clientconfig.ClientConfig
import com.edu.classroom.base.config2.ModuleDecoder
import com.edu.classroom.base.log.EduLogger
import com.edu.classroom.base.network.ImageUrlCache
import com.edu.classroom.base.network.ListenerInterceptor
import com.edu.classroom.base.network.NetworkConfig
import com.edu.classroom.base.network.RetrofitProvider
import com.edu.classroom.base.network.ServiceCreator
import com.edu.classroom.base.network.StringFetcher
import com.edu.classroom.base.scheme.SchemeOpener
import com.edu.classroom.base.sdkmonitor.MonitorConfig
import com.ss.ttvideoengine.net.TTVNetClient
import edu.drariza.common.Role

/**
 * 课堂基础模块全局配置
 */
public class ClassroomConfig2 private constructor(builder: Builder) {

    public val context: Context = builder.application

    /**
     * Property initializers and init blocks run top to bottom, so the log level is applied before
     * the network service below is created.
     */
    init {
        EduLogger.setLevel(builder.logLevel)
    }

    /**
     * Passed to RetrofitProvider on the next line, so it has to be declared above networkService
     * for its value to exist when that initializer runs.
     */
    public val serviceRegistry = ListenerInterceptor()

    /**
     * Uses the same NetworkConfig object that networkConfig exposes, so the service and the public
     * property reflect one set of settings.
     */
    public val networkService: ServiceCreator = RetrofitProvider(serviceRegistry, builder._networkConfig)

    public val networkConfig = builder._networkConfig

    public val settings = builder._settings

    public val playerNetClientFactory = builder._playerNetClientFactory

    public val accountInfo = builder._accountInfo

    public val appProperty = builder._appProperty

    public val urlRouter = builder._urlRouter

    public val qualityConfig = builder._qualityConfig

    public val businessConfig = builder._businessConfig

    /**
     * Module decoders keyed by string; this is an empty map when the caller set none before
     * build().
     */
    public val moduleConfigs = builder.moduleConfigs

    public val authConfig = builder._authConfig

    public val geckoConfig = builder._geckoConfig

    /**
     * 请求headers的获取方式
     */
    public val networkHeaders: StringFetcher = builder.networkHeaders

    /**
     * 移动端传递渠道包渠道的信息
     */
    public var channel: String = builder.channel

    /**
     * 登录的 device_id
     */
    public var deviceId: String = builder.deviceId

    // update by user
    public var appId: String = ""
    public var appVersion: String = ""

    public val region: String = ""

    private var role: Role = Role.RoleKeyUnkown

    public companion object {
        /**
         * lateinit lets isInitialized report whether init has already stored an instance.
         */
        private lateinit var config: ClassroomConfig2

        @JvmStatic
        public fun getConfig(): ClassroomConfig2 {
            // Reading before init fails fast with IllegalStateException instead of returning an
            // unset value.
            if (!::config.isInitialized) {
                throw IllegalStateException("ClassroomConfig must be initialized before use it")
            }
            return config
        }

        @JvmStatic
        public fun init(c: ClassroomConfig2) {
            // A second init throws, so the first registered instance stays in place.
            if (::config.isInitialized) {
                throw IllegalStateException("ClassroomConfig has been initialized")
            }
            config = c
        }

        /**
         * Property form of getConfig and init; assigning it a second time throws just like calling
         * init twice.
         */
        @JvmStatic
        public var instance: ClassroomConfig2
            get() = getConfig()
            set(value) = init(value)
    }

    @ClassroomConfigDsl
    public class Builder(
        /**
         * 上下文
         */
        public val application: Application
    ) {
        /**
         * 日志输出级别，默认为INFO级别。3：DEBUG。4：INFO。5：WARN。6：ERROR。
         */
        public var logLevel = Log.INFO

        /**
         * Like deviceId below, this is a read-only empty string, so every built config starts with
         * empty channel and deviceId, which the outer vars allow changing after build.
         */
        public val channel = ""

        public val deviceId = ""

        /**
         * 设置直播/点播player内部网络栈
         */
        public lateinit var _playerNetClientFactory: () -> TTVNetClient?

        /**
         * 业务初始化配置
         */
        public lateinit var _businessConfig: ClassroomConfig

        /**
         * 网络相关配置，适用于课上/课下
         */
        public lateinit var _networkConfig: NetworkConfig

        /**
         * 账户相关信息配置，适用于课上/课下
         */
        public lateinit var _accountInfo: AccountConfig

        /**
         * 应用程序属性配置，特指课堂请求使用的公参信息适用于课上/课下
         */
        public lateinit var _appProperty: ClientConfig

        /**
         * 监控和log的相关接口
         */
        public lateinit var _qualityConfig: MonitorConfig

        /**
         * 功能开关相关配置
         */
        public lateinit var _settings: com.edu.classroom.base.setting.ClassroomConfig

        /**
         * Receives a context, a URL string and a parameter map and returns a Boolean; build()
         * defaults it to SchemeOpener::openUrl.
         */
        public lateinit var _urlRouter: (Context, String, Map<String, String?>) -> Boolean

        /**
         * 权限配置
         */
        public lateinit var _authConfig: AuthorizationConfig


        /**
         * 各个模块自定义配置
         */
        public lateinit var moduleConfigs: Map<String, ModuleDecoder<*>>

        /**
         * gecko相关配置
         */
        public lateinit var _geckoConfig: RoomGroupConfig

        /**
         * 请求headers的获取方式，默认为ImageUrlCache
         */
        public val networkHeaders: StringFetcher = ImageUrlCache()

        /**
         * Runs the block on a fresh AccountConfigBuilder and stores the built result; calling it
         * again replaces the earlier value, as with the other block-taking functions here.
         */
        public fun accountInfo(block: AccountConfig.AccountConfigBuilder.() -> Unit) {
            _accountInfo = AccountConfig.AccountConfigBuilder().apply(block).build()
        }

        /**
         * Stores the factory as given without invoking it.
         */
        public fun playerNetClientFactory(block: () -> TTVNetClient?) {
            _playerNetClientFactory = block
        }

        public fun appProperty(block: ClientConfig.Builder.() -> Unit) {
            _appProperty = ClientConfig.Builder().apply(block).build()
        }

        public fun urlRouter(block: (Context, String, Map<String, String?>) -> Boolean) {
            this._urlRouter = block
        }


        public fun businessConfig(block: ClassroomConfig.ClassroomConfigBuilder.() -> Unit) {
            _businessConfig = ClassroomConfig.ClassroomConfigBuilder().apply(block).build()
        }

        public fun networkConfig(block: NetworkConfig.Builder.() -> Unit) {
            _networkConfig = NetworkConfig.Builder().apply(block).build()
        }

        public fun qualityConfig(block: MonitorConfig.MonitorConfigBuilder.() -> Unit) {
            _qualityConfig = MonitorConfig.MonitorConfigBuilder().apply(block).build()
        }

        public fun settings(block: com.edu.classroom.base.setting.ClassroomConfig.Builder.() -> Unit) {
            _settings = com.edu.classroom.base.setting.ClassroomConfig.Builder().apply(block).build()
        }

        public fun authConfig(block: AuthorizationConfig.Builder.() -> Unit) {
            _authConfig = AuthorizationConfig.Builder().apply(block).build()
        }

        /**
         * Each check is independent, so defaults only fill parts the caller left unset and never
         * overwrite configured ones.
         */
        public fun build(): ClassroomConfig2 {
            if (!::_settings.isInitialized) {
                _settings = com.edu.classroom.base.setting.ClassroomConfig.Builder().build()
            }
            if (!::_networkConfig.isInitialized) {
                _networkConfig = NetworkConfig.Builder().build()
            }
            if (!::_businessConfig.isInitialized) {
                _businessConfig = ClassroomConfig.ClassroomConfigBuilder().build()
            }
            if (!::_qualityConfig.isInitialized) {
                _qualityConfig = MonitorConfig.MonitorConfigBuilder().build()
            }
            // Account and app property have no default: if accountInfo or appProperty was never
            // called, build() throws IllegalArgumentException.
            if (!::_accountInfo.isInitialized) {
                throw IllegalArgumentException("account must be inited")
            }
            if (!::_appProperty.isInitialized) {
                throw IllegalArgumentException("appProperty must be inited")
            }
            // The default factory returns null, so no TTVNetClient is supplied to the player.
            if (!::_playerNetClientFactory.isInitialized) {
                _playerNetClientFactory = { null }
            }
            if (!::_urlRouter.isInitialized) {
                _urlRouter = SchemeOpener::openUrl
            }
            // Falls back to an empty mutable map, exposed through the read-only Map type.
            if (!::moduleConfigs.isInitialized) {
                moduleConfigs = mutableMapOf()
            }
            if (!::_geckoConfig.isInitialized) {
                _geckoConfig = RoomGroupConfig.Builder().build()
            }
            if (!::_authConfig.isInitialized) {
                _authConfig = AuthorizationConfig.Builder().build()
            }
            // Every lateinit field is set at this point, so the constructor's reads of them cannot
            // throw.
            return ClassroomConfig2(this)
        }
    }
}
