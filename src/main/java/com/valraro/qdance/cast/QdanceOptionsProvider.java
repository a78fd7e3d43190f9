/*
 * Supplies the Cast framework options: sessions target the platform's default media receiver and
 * no extra session providers are added.
 */
package com.valraro.qdance.cast;

import android.content.Context;

import com.google.android.gms.cast.CastMediaControlIntent;
import com.google.android.gms.cast.framework.CastOptions;
import com.google.android.gms.cast.framework.OptionsProvider;
import com.google.android.gms.cast.framework.SessionProvider;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class QdanceOptionsProvider implements OptionsProvider {
    @Override
    public List<SessionProvider> getAdditionalSessionProviders(Context context) {
        // Null here means no session providers beyond the built-in Cast session.
        return null;
    }

    @Override
    public CastOptions getCastOptions(Context context) {
        CastOptions.Builder builder = new CastOptions.Builder();
        builder.setReceiverApplicationId(CastMediaControlIntent.DEFAULT_MEDIA_RECEIVER_APPLICATION_ID);
        CastOptions castOptions = builder.build();
        // The Kotlin check throws if the builder ever returned null, so callers always get a
        // non-null CastOptions.
        Intrinsics.checkExpressionValueIsNotNull(castOptions, "CastOptions.Builder().se\u2026R_APPLICATION_ID).build()");
        return castOptions;
    }
}
