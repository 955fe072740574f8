package com.bytedance.ies.bullet.kit.lynx

/**
 * error codes for lynx
 * 100 ~ 199  LoadTemplate
 * 200 ~ 299 JS related
 * 300 ~ 399  Resource
 * 400 ~ 499 Update
 * 500 ~ 599 Canvas
 * 600 ~ 699 Exception
 * 900 ~ 999  JS-Module
 * 1201  Lynx MainFlow
 */
class LynxErrorCode {
    companion object {
        /**
         * Zero means no error; failure codes are grouped by hundreds as listed above, with 1201
         * standing outside those ranges.
         */
        const val LYNX_ERROR_CODE_SUCCESS = 0

        const val LYNX_ERROR_CODE_LOAD_TEMPLATE = 100//模板加载失败
        const val LYNX_ERROR_CODE_LAYOUT = 102//布局时报错
        const val LYNX_ERROR_CODE_TEMPLATE_PROVIDER = 103
        const val LYNX_ERROR_CODE_RUNTIME_ENTRY = 104

        const val LYNX_ERROR_CODE_JAVASCRIPT = 201//JavaScript error

        const val LYNX_ERROR_CODE_RESOURCE = 301
        const val LYNX_ERROR_CODE_COMPONENT_NOT_EXIST = 302//组件未注册

        const val LYNX_ERROR_CODE_UPDATE = 401

        const val LYNX_ERROR_CODE_CANVAS = 501

        const val LYNX_ERROR_EXCEPTION = 601

        const val LYNX_ERROR_CODE_MODULE_NOT_EXIST = 900//找不到对应模块
        const val LYNX_ERROR_CODE_MODULE_FUNC_NOT_EXIST = 901//找不到对应模块方法
        const val LYNX_ERROR_CODE_MODULE_FUNC_WRONG_ARG_NUM = 902//参数数量错误
        const val LYNX_ERROR_CODE_MODULE_FUNC_WRONG_ARG_TYPE = 903//参数类型不匹配
        const val LYNX_ERROR_CODE_MODULE_FUNC_CALL_EXCEPTION = 904//在调用方法时发生异常
        const val LYNX_ERROR_CODE_MODULE_BUSINESS_ERROR = 905//Module 调用之后，业务方自定义的错误返回值

        const val LYNX_ERROR_MAIN_FLOW = 1201
    }
}
