/*
 * Shared setup that ViewTypeAdapter reads through the static clivia: a diff executor and a map
 * from view type to factory. Reading these before they are set throws.
 */
package com.android.clivia

import java.util.concurrent.Executor

class Clivia {
    lateinit var diffExecutor: Executor
        private set

    lateinit var viewTypes: Map<Int, ViewHolderFactory>
        private set

    class Builder {
        internal lateinit var diffExecutor: Executor
        internal lateinit var viewTypes: Map<Int, ViewHolderFactory>
    }

    companion object {
        @JvmStatic
        lateinit var clivia: Clivia
            private set
    }
}
