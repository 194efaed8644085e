/*
 * Stand-in for Firebase's FirebaseInstanceId, which is not served here: the token is made once and kept.
 */
package com.google.firebase.iid;

import java.util.UUID;

public class FirebaseInstanceId {

	private static final FirebaseInstanceId instance = new FirebaseInstanceId();

	private final String token = UUID.randomUUID().toString();

	public static FirebaseInstanceId getInstance() {
		return instance;
	}

	/** The instance's token. */
	public String getToken() {
		return token;
	}
}
