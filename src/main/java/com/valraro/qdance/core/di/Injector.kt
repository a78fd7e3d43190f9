package com.valraro.qdance.core.di

/**
 * Hands out the dependency graph that the application built at start-up.
 */
object Injector {

    private lateinit var component: ViewModelFactory

    @JvmStatic
    fun init(factory: ViewModelFactory) {
        component = factory
    }

    @JvmStatic
    fun getComponent(): ViewModelFactory = component
}
