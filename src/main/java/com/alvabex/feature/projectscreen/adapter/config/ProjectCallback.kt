/*
 * Interface without members, passed to the provider's registerCallback.
 */
package com.alvabex.feature.projectscreen.adapter.config

interface ProjectCallback {
}
