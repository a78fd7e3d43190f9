/*
 * Stand-in for the Braze (Appboy) SDK's handler of Firebase push messages, which no registry
 * serves: it hands each message's data to the Appboy stand-in.
 */
package com.appboy;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

public class AppboyFirebaseMessagingService {

    public static boolean handleBrazeRemoteMessage(Context context, RemoteMessage remoteMessage) {
        Bundle data = new Bundle();
        for (Map.Entry<String, String> entry : remoteMessage.getData().entrySet()) {
            data.putString(entry.getKey(), entry.getValue());
        }
        Appboy.getInstance(context).getPushMessages().add(data);
        return true;
    }
}
