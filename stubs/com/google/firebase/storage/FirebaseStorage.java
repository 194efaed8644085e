/*
 * Working replacement for Firebase Storage (not served here): a bucket is a folder on this machine, named by
 * the system property firebase.storage.dir, or else the bucket's name under the temp dir; an object is a file in it.
 */
package com.google.firebase.storage;

import android.net.Uri;

import java.io.File;

public class FirebaseStorage {

	private final File bucketDir;

	private FirebaseStorage(String bucket) {
		String dir = System.getProperty("firebase.storage.dir");
		bucketDir = dir != null ? new File(dir) : new File(System.getProperty("java.io.tmpdir"), bucket);
	}

	/** The default bucket. */
	public static FirebaseStorage getInstance() {
		return new FirebaseStorage("default-bucket");
	}

	/** The bucket of a gs:// url. */
	public static FirebaseStorage getInstance(String url) {
		return new FirebaseStorage(Uri.parse(url).getHost());
	}

	public StorageReference getReference() {
		return new StorageReference(bucketDir, "");
	}
}
