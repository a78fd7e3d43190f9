/*
 * Declares the app's singleton Dagger graph, built from the app and network modules, exposing what
 * ViewModelFactory lists.
 */
package com.valraro.qdance.app;

import com.valraro.qdance.core.di.ViewModelFactory;
import com.valraro.qdance.data.components.net.NetworkModule;

import javax.inject.Singleton;

import dagger.Component;

import shared.core.base.di.module.AppModule;

@Singleton
@Component(modules = {AppModule.class, NetworkModule.class})
public interface InjectComponent extends ViewModelFactory {
}
