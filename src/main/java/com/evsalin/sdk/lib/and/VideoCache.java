/*
 * Keeps one lazily made cache of video files in a folder on external storage, or in the app's
 * internal cache, depending on storage state and permission. The first getInstance call stores its
 * context, which the permission check and the folder setup use; until then hasPermission fails
 * inside its catch and returns false. Each video URL maps to a file in that folder named from the
 * URL's hash.
 */
package com.evsalin.sdk.lib.and;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.util.Log;

import java.io.File;

public class VideoCache {
	private static VideoCache instance = null;
	private static Context appContext = null;
	/**
	 * Used as the top folder and, through initCacheDir, as the subfolder too, which gives
	 * Evsalin/Evsalin.
	 */
	private static String folderName = "Evsalin";
	private File cacheDir;

	private VideoCache() {
	}

	/**
	 * Later calls ignore their context and return the first instance.
	 */
	public static VideoCache getInstance(Context context) {
		if (instance == null) {
			instance = new VideoCache();
			// Store the context for disk access
			appContext = context;
			// Initialize the cache directory
			instance.initCacheDir();
		}
		return instance;
	}

	public static String getCachePath(Context context, String subFolder) {
		String strPath = "";
		try {
			// External storage is used only when the permission is declared in the manifest, has
			// been granted and storage is mounted.
			if (hasPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
				// Check for external storage
				String extStorageState = Environment.getExternalStorageState();
				if (extStorageState.equals(Environment.MEDIA_MOUNTED)) {
					strPath = ensureDirectory(new File(Environment.getExternalStorageDirectory(), folderName + "/"
							+ subFolder));
				} else {
					// External storage not mounted: fall back to the internal cache
					strPath = ensureDirectory(new File(context.getCacheDir().getAbsolutePath(), folderName + "/"
							+ subFolder));
				}
			} else {
				strPath = ensureDirectory(new File(context.getCacheDir().getAbsolutePath(), folderName + "/"
						+ subFolder));
			}
		} catch (Exception ex) {
		}
		// Empty only if something threw; otherwise the path from ensureDirectory.
		return strPath;
	}

	/**
	 * Returns the absolute path with a trailing slash, deleting a plain file first when one sits
	 * at that path, and an empty string only if an exception is thrown.
	 */
	private static final String ensureDirectory(File directory) {
		String strPath = "";
		try {
			if (!directory.exists()) {
				// Cache directory doesn't exists: try to created it.
				directory.mkdirs();

				// Update the variable.
				strPath = directory.getAbsolutePath() + "/";
			} else {
				if (directory.isDirectory()) {
					// Directory exists: update the variable.
					strPath = directory.getAbsolutePath() + "/";
				} else {
					// The directory is a file, remove it and then create a
					// folder.
					directory.delete();
					directory.mkdirs();

					// Update the variable.
					strPath = directory.getAbsolutePath() + "/";
				}
			}
		} catch (Exception ex) {
		}
		return strPath;
	}

	public static boolean hasPermission(String permission) {
		boolean hasPermission = false;
		try {
			PackageManager pm = appContext.getPackageManager();
			PackageInfo info = pm.getPackageInfo(appContext.getPackageName(), PackageManager.GET_PERMISSIONS);
			if (null != info.requestedPermissions) {
				// Stops at the first exact match, which is true only if that permission is also
				// granted.
				for (String p : info.requestedPermissions) {
					if (p.equals(permission)) {
						int res = appContext.checkCallingOrSelfPermission(permission);
						if (res == PackageManager.PERMISSION_GRANTED) {
							hasPermission = true;
						}
						break;
					}
				}
			}
		} catch (Exception ex) {
			EvsalinUtil.logMessage(null, Log.DEBUG, ex);
		}
		return hasPermission;
	}

	public File getVideoFile(String url) {
		File retVal = null;
		// Null when no cache folder was set up.
		if (cacheDir != null) {

			// Generate the file name
			String strFileName = String.valueOf(url.hashCode()) + ".mp4";
			retVal = new File(cacheDir, strFileName);
		}
		return retVal;
	}

	public void initCacheDir() {
		// Sets the folder once; while it is still null each call tries again.
		if (cacheDir == null) {
			String strPath = getCachePath(appContext, folderName);
			if (strPath != "") {
				cacheDir = new File(strPath);
			} else {
				cacheDir = null;
			}
		}
	}
}
