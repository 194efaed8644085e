/*
 * Working replacement for Firebase Storage (not served here): a reference to an object, a file in the bucket's folder.
 */
package com.google.firebase.storage;

import com.google.android.gms.tasks.Task;

import java.io.File;
import java.io.FileNotFoundException;

public class StorageReference {

	private final File bucketDir;
	private final String path;

	StorageReference(File bucketDir, String path) {
		this.bucketDir = bucketDir;
		this.path = path;
	}

	public StorageReference child(String childPath) {
		return new StorageReference(bucketDir, path.isEmpty() ? childPath : path + "/" + childPath);
	}

	/** The object's metadata; the task fails when there is no such object. */
	public Task<StorageMetadata> getMetadata() {
		File file = new File(bucketDir, path);
		if (!file.isFile()) {
			return new Task<>(null, new FileNotFoundException("Object does not exist at location: " + path));
		}
		return new Task<>(new StorageMetadata(file.lastModified()), null);
	}
}
