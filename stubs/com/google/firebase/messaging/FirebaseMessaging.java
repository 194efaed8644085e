/*
 * Stand-in for Firebase Cloud Messaging, which is not served here: keeps the topics subscribed to.
 */
package com.google.firebase.messaging;

import java.util.LinkedHashSet;
import java.util.Set;

public class FirebaseMessaging {

	private static final FirebaseMessaging instance = new FirebaseMessaging();

	private final Set<String> topics = new LinkedHashSet<>();

	public static FirebaseMessaging getInstance() {
		return instance;
	}

	/** Subscribes to a topic. */
	public synchronized void subscribeToTopic(String topic) {
		topics.add(topic);
	}
}
