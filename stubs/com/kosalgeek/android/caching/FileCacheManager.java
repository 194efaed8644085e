/*
 * Working replacement for the com.kosalgeek.android.caching library, which is not served here:
 * the cache files kept by FileCacher under the app's cache dir.
 */
package com.kosalgeek.android.caching;

import android.content.Context;

import java.io.File;

public class FileCacheManager {

	private final File cacheDir;

	public FileCacheManager(Context context) {
		this.cacheDir = context.getCacheDir();
	}

	private File[] cacheFiles() {
		File[] files = cacheDir.listFiles(File::isFile);
		return files == null ? new File[0] : files;
	}

	public boolean hasCacheFiles() {
		return cacheFiles().length > 0;
	}

	public void deleteAllCaches() {
		for (File file : cacheFiles()) {
			file.delete();
		}
	}
}
