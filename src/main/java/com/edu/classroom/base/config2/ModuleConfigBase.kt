package com.edu.classroom.base.config2

// 各模块配置的标记接口，由对应的 ModuleDecoder 解析生成
interface ModuleConfigBase
