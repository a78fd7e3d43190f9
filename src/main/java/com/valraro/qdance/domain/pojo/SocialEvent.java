/*
 * Models social session and connection events as a fixed family of stateless singletons under one
 * abstract base. Each nested subclass has a private constructor and exposes one shared INSTANCE,
 * so an event can be compared by identity.
 */
package com.valraro.qdance.domain.pojo;

import kotlin.jvm.internal.DefaultConstructorMarker;

public abstract class SocialEvent {

	private SocialEvent() {
	}

	/**
	 * The marker argument is ignored; every nested subclass passes null and ends up in the private
	 * no-argument constructor.
	 */
	public SocialEvent(DefaultConstructorMarker marker) {
		this();
	}

	public static final class Login extends SocialEvent {
		public static final Login INSTANCE = new Login();
		private Login() {
			super(null);
		}
	}

	public static final class Logout extends SocialEvent {
		public static final Logout INSTANCE = new Logout();
		private Logout() {
			super(null);
		}
	}

	public static final class ConnectionAdded extends SocialEvent {
		public static final ConnectionAdded INSTANCE = new ConnectionAdded();
		private ConnectionAdded() {
			super(null);
		}
	}

	public static final class ConnectionRemoved extends SocialEvent {
		public static final ConnectionRemoved INSTANCE = new ConnectionRemoved();
		private ConnectionRemoved() {
			super(null);
		}
	}
}
