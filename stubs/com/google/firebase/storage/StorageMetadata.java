/*
 * Working replacement for Firebase Storage (not served here): an object's metadata.
 */
package com.google.firebase.storage;

public class StorageMetadata {

	private final long updatedTimeMillis;

	StorageMetadata(long updatedTimeMillis) {
		this.updatedTimeMillis = updatedTimeMillis;
	}

	/** The time the object was last updated, in ms. */
	public long getUpdatedTimeMillis() {
		return updatedTimeMillis;
	}
}
