/*
 * Application subclass that, at startup, builds the Dagger component from an AppModule bound to
 * this application and a NetworkModule, then hands it to Injector.
 */
package com.valraro.qdance.app;

import com.valraro.qdance.data.components.net.NetworkModule;

import kotlin.jvm.internal.Intrinsics;

import shared.core.base.BaseApplication;
import com.valraro.qdance.core.di.Injector;
import com.valraro.qdance.core.di.ViewModelFactory;
import shared.core.base.di.module.AppModule;

public final class InjectApp extends BaseApplication {
    private final ViewModelFactory createComponent() {
        DaggerInjectComponent.Builder builder = DaggerInjectComponent.builder();
        builder.appModule(new AppModule(this));
        builder.networkModule(new NetworkModule());
        InjectComponent component = builder.build();
        // Throws if the generated builder returned null; InjectComponent must be a
        // ViewModelFactory subtype for this return to compile.
        Intrinsics.checkExpressionValueIsNotNull(component, "DaggerInjectComponent.bu\u2026\n                .build()");
        return component;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Injector.init(createComponent());
    }
}
