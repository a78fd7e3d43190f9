/*
 * Stand-in for the Braze (Appboy) push-marketing SDK's entry point, which no registry serves: it
 * keeps the push token registered with it and the push messages handed to it, for the process.
 */
package com.appboy;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class Appboy {

    private static Appboy instance;

    private String registeredPushToken;
    private final List<Bundle> pushMessages = new ArrayList<>();

    public static synchronized Appboy getInstance(Context context) {
        if (instance == null) {
            instance = new Appboy();
        }
        return instance;
    }

    public void registerAppboyPushMessages(String token) {
        registeredPushToken = token;
    }

    public String getRegisteredPushToken() {
        return registeredPushToken;
    }

    public List<Bundle> getPushMessages() {
        return pushMessages;
    }
}
