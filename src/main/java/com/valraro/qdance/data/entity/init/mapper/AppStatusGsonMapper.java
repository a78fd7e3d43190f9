/*
 * Builds a Gson type adapter factory for the AppStatus hierarchy. It registers the four subclasses
 * under labels taken from AppStatus.Type, using "gsonSerializeType" as the property that holds the
 * label, so an AppStatus can be serialized and read back as its concrete subclass.
 */
package com.valraro.qdance.data.entity.init.mapper;

import com.valraro.qdance.data.components.net.RuntimeTypeAdapterFactory;
import com.valraro.qdance.domain.pojo.init.AppStatus;

public final class AppStatusGsonMapper {
    public static final AppStatusGsonMapper INSTANCE = new AppStatusGsonMapper();

    private AppStatusGsonMapper() {}

    public final RuntimeTypeAdapterFactory<AppStatus> provideAppStatusAdapterFactory() {
        // The property name and the four labels together decide which subclass a JSON object maps
        // to. Changing either means JSON written before the change no longer matches through this
        // factory.
        return RuntimeTypeAdapterFactory.Companion
                .of(AppStatus.class, "gsonSerializeType")
                .registerSubtype(
                        AppStatus.Success.class,
                        AppStatus.Type.Success.getType())
                .registerSubtype(
                        AppStatus.UpdateAvailable.class,
                        AppStatus.Type.UpdateAvailable.getType())
                .registerSubtype(
                        AppStatus.UpdateRequired.class,
                        AppStatus.Type.UpdateRequired.getType())
                .registerSubtype(
                        AppStatus.AppBlocked.class,
                        AppStatus.Type.AppBlocked.getType());
    }
}
