/*
 * Builds the network part of the singleton graph: one Gson, one OkHttp client and one Retrofit,
 * chained so that ContentApi parses with that Gson and returns RxJava types.
 */
package com.valraro.qdance.data.components.net;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.valraro.qdance.R;
import com.valraro.qdance.data.entity.init.mapper.AppStatusGsonMapper;

import javax.inject.Singleton;

import dagger.Module;
import dagger.Provides;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

@Module
public final class NetworkModule {

    @Provides
    @Singleton
    Gson provideGson() {
        // Registering the app-status factory here makes every parse through this Gson, the API
        // responses included, use it for the types it covers.
        return new GsonBuilder()
                .registerTypeAdapterFactory(AppStatusGsonMapper.INSTANCE.provideAppStatusAdapterFactory())
                .create();
    }

    @Provides
    @Singleton
    OkHttpClient provideOkHttpClient() {
        return new OkHttpClient.Builder().build();
    }

    /**
     * The content API is found through the api_base_url setting.
     */
    @Provides
    @Singleton
    Retrofit provideRetrofit(Context context, OkHttpClient client, Gson gson) {
        // Retrofit rejects a base URL that does not end in a slash, and the relative paths of
        // ContentApi resolve against this one.
        return new Retrofit.Builder()
                .baseUrl(context.getString(R.string.api_base_url))
                .client(client)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    @Provides
    @Singleton
    ContentApi provideContentApi(Retrofit retrofit) {
        return retrofit.create(ContentApi.class);
    }
}
