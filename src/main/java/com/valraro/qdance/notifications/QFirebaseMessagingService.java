/*
 * Receives Firebase Cloud Messaging callbacks and forwards them to Braze. Each incoming message
 * goes to Braze's message handler, and each refreshed token is logged and then registered for
 * Braze push only when user PII is available.
 */
package com.valraro.qdance.notifications;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import com.appboy.Appboy;
import com.appboy.AppboyFirebaseMessagingService;
import com.valraro.qdance.core.di.Injector;

import timber.log.Timber;

public final class QFirebaseMessagingService extends FirebaseMessagingService {
	
	@Override
	public void onMessageReceived(RemoteMessage remoteMessage) {
		super.onMessageReceived(remoteMessage);
		AppboyFirebaseMessagingService.handleBrazeRemoteMessage(this, remoteMessage);
	}

	@Override
	public void onNewToken(String token) {
		super.onNewToken(token);
		Timber.d("FCM Token: %s", token);
		// Without available PII, the token is only logged and not registered.
		if (Injector.getComponent().getUserPii().isAvailable()) {
			Appboy.getInstance(this).registerAppboyPushMessages(token);
		}
	}
}
