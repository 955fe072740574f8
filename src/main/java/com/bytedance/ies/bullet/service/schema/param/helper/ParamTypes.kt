/*
 * Holds the converter registries for parameters taken from a Uri, each a ClassParamType keyed by a
 * Java class; UriParamConverters attaches the Uri readers and builders to them.
 */
package com.bytedance.ies.bullet.service.schema.param.helper

import android.net.Uri
import com.bytedance.ies.bullet.service.schema.param.core.ClassParamType
import com.bytedance.ies.bullet.service.schema.param.core.ParamConverterRegistry

object ParamTypes {

    val uriType: ParamConverterRegistry<Uri> = ClassParamType(Uri::class.java)

    val authorityType: ParamConverterRegistry<String> = ClassParamType(String::class.java)

    val pathType: ParamConverterRegistry<String> = ClassParamType(String::class.java)

    /**
     * The class token is the raw List, so the String element type exists only in the declared
     * property type.
     */
    val pathSegmentsType: ParamConverterRegistry<List<String>> = ClassParamType(List::class.java)

    val firstSegmentType: ParamConverterRegistry<String> = ClassParamType(String::class.java)

    val lastSegmentType: ParamConverterRegistry<String> = ClassParamType(String::class.java)

}
