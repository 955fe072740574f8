/*
 * Supplies a package's ParamSchema list, empty by default; Bullet.Builder passes it to
 * PackageRegistry through a lambda.
 */
package com.bytedance.ies.bullet.base

import com.bytedance.ies.bullet.core.model.factory.ProviderFactory
import com.bytedance.ies.bullet.service.schema.param.core.ParamSchema

interface SchemaParamProvider {
    fun provideSchemaParams(providerFactory: ProviderFactory): List<ParamSchema> =
            listOf()
}
