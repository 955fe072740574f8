/*
 * Gathers the per-feature configs of a classroom into one immutable object, built through a DSL
 * builder. Each configX call runs its block on a fresh nested builder and stores the result, so a
 * later call replaces an earlier one instead of merging with it. build() then gives every section
 * that is still unset a default-built config, and only after that does the private constructor
 * copy the fields.
 */
package com.edu.classroom.base.config

/**
 * 教室组件配置
 *
 * DSL 风格配置，配置项：
 *
 * ```
 * ClassroomConfig.ClassroomConfigBuilder().apply {
 *     configRoom {
 *     }
 *     configQuiz {
 *     }
 *     ...
 * }.build()
 * ```
 * */
class ClassroomConfig private constructor(builder: ClassroomConfigBuilder) {

    val roomConfig = builder._roomConfig
    val buzzerConfig = builder._buzzerConfig
    val quizConfig = builder._quizConfig
    val courseWareConfig = builder._courseWareConfig
    val boardConfig = builder._boardConfig
    val rtcConfig = builder._RtcConfig
    private val gameConfig = builder._gameConfig
    val settings = builder._settings

    /**
     * Fields are public lateinit vars, so the buzzer, courseware, game and settings sections,
     * which have no configX function here, get a value only by direct assignment or from build's
     * defaults.
     */
    @ClassroomConfigDsl
    class ClassroomConfigBuilder {
        lateinit var _roomConfig: SingleFlagConfig
        lateinit var _buzzerConfig: BuzzerConfig
        lateinit var _quizConfig: FeatureFlagConfig
        lateinit var _courseWareConfig: PlayerToggleConfig
        lateinit var _boardConfig: BoardConfig
        lateinit var _RtcConfig: ClassroomOptions
        lateinit var _gameConfig: ApiHookConfig2
        lateinit var _settings: BusinessSettings

        /**
         * Example: configRoom {} with an empty block stores a default-built SingleFlagConfig, the
         * same result as never calling it.
         */
        fun configRoom(block: SingleFlagConfig.Builder.() -> Unit) {
            _roomConfig = SingleFlagConfig.Builder().apply(block).build()
        }

        fun configQuiz(block: FeatureFlagConfig.Builder.() -> Unit) {
            _quizConfig = FeatureFlagConfig.Builder().apply(block).build()
        }

        fun configBoard(block: BoardConfig.BoardConfigBuilder.() -> Unit) {
            _boardConfig = BoardConfig.BoardConfigBuilder().apply(block).build()
        }

        fun configRtc(block: ClassroomOptions.Builder.() -> Unit) {
            _RtcConfig = ClassroomOptions.Builder().apply(block).build()
        }

        /**
         * These checks must run before ClassroomConfig(this): the constructor reads every lateinit
         * field, and reading an unset one throws UninitializedPropertyAccessException.
         */
        fun build(): ClassroomConfig {
            if (!::_roomConfig.isInitialized) {
                _roomConfig = SingleFlagConfig.Builder().build()
            }
            if (!::_buzzerConfig.isInitialized) {
                _buzzerConfig = BuzzerConfig.BuzzerConfigBuilder().build()
            }
            if (!::_quizConfig.isInitialized) {
                _quizConfig = FeatureFlagConfig.Builder().build()
            }
            if (!::_courseWareConfig.isInitialized) {
                _courseWareConfig = PlayerToggleConfig.Builder().build()
            }
            if (!::_boardConfig.isInitialized) {
                _boardConfig = BoardConfig.BoardConfigBuilder().build()
            }
            if (!::_RtcConfig.isInitialized) {
                _RtcConfig = ClassroomOptions.Builder().build()
            }
            if (!::_gameConfig.isInitialized) {
                _gameConfig = ApiHookConfig2.Builder().build()
            }
            if (!::_settings.isInitialized) {
                _settings = BusinessSettings.Builder().build()
            }
            return ClassroomConfig(this)
        }
    }
}
