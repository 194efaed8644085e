/*
 * Working replacement for the com.kosalgeek.android.caching library, which is not served here:
 * keeps one object, serialized, in a file of that name under the app's cache dir.
 */
package com.kosalgeek.android.caching;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class FileCacher<T> {

	private final File file;

	public FileCacher(Context context, String fileName) {
		this.file = new File(context.getCacheDir(), fileName);
	}

	public void writeCache(T object) throws IOException {
		try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
			out.writeObject(object);
		}
	}

	@SuppressWarnings("unchecked")
	public T readCache() throws IOException {
		try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
			return (T) in.readObject();
		} catch (ClassNotFoundException e) {
			throw new IOException(e);
		}
	}

	public boolean hasCache() {
		return file.isFile() && file.length() > 0;
	}

	/** The size of the cache file in bytes, 0 when there is none. */
	public long getSize() {
		return file.length();
	}

	public String getFilePath() {
		return file.getAbsolutePath();
	}
}
