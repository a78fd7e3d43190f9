package com.valraro.qdance.notifications;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import qdance.app.core.di.injection.Injector;

import q.a.a;

public final class QFirebaseMessagingService extends FirebaseMessagingService {
	
	@Override
	public void onMessageReceived(RemoteMessage remoteMessage) {
		super.onMessageReceived(remoteMessage);
		com.appboy.c_2.a(this, remoteMessage);
	}

	@Override
	public void onNewToken(String token) {
		super.onNewToken(token);
		a.c("FCM Token: %s", token);
		// Without available user PII, the token goes no further than the call above.
		if (Injector.Companion.getInstance().getUserPii().isAvailable()) {
			com.appboy.a.b(this).d(token);
		}
	}
}
