// Stand-in for the xiaojinzi Component router (not served here): its start-up configuration.
package com.xiaojinzi.component

class Config private constructor(val defaultScheme: String, val autoRegisterModule: Boolean) {

    class Builder {
        private var defaultScheme = "router"
        private var autoRegisterModule = false

        fun defaultScheme(defaultScheme: String) = apply { this.defaultScheme = defaultScheme }

        // Tables are built at init either way.
        fun optimizeInit(optimizeInit: Boolean) = this

        fun autoRegisterModule(autoRegisterModule: Boolean) = apply { this.autoRegisterModule = autoRegisterModule }

        // The app turns the repeat check off; no such check is kept here.
        fun useRouteRepeatCheckInterceptor(use: Boolean) = this

        fun build() = Config(defaultScheme, autoRegisterModule)
    }
}
