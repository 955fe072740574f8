/*
 * Bundles a Uri with the ProviderFactory to be used while processing it.
 */
package com.bytedance.ies.bullet.core.kit

import android.net.Uri
import com.bytedance.ies.bullet.core.common.provider.ProviderFactory

data class KitProcessUnit(val uri: Uri, val providerFactory: ProviderFactory)
