/*
 * Dagger module that provides the application as `Context` and one private `SharedPreferences`
 * file named "qdance", kept as a singleton in its component.
 */
package shared.core.base.di.module;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import javax.inject.Singleton;

import dagger.Module;
import dagger.Provides;

@Module
public final class AppModule {

    private final Application app;

    public AppModule(Application app) {
        this.app = app;
    }

    @Provides
    Context provideContext() {
        return app;
    }

    @Provides
    @Singleton
    SharedPreferences providePreferences() {
        // `MODE_PRIVATE` keeps the file readable by this app alone.
        return app.getSharedPreferences("qdance", Context.MODE_PRIVATE);
    }
}
