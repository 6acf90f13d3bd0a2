/*
 * Resolves paths and files under one PhotoSketch folder on external storage: getPathFromUri turns
 * picked images into file paths, and getStorageFile gives the targets for writes.
 */
package com.melbetec.share.storage;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;

/**
 * The app's folder on external storage, where photos are saved and picked images are kept.
 */
public class StorageUtils {
	/**
	 * Computed once when the class loads; it is a public mutable static, so any change affects
	 * every later call.
	 */
	public static String saveDirectory = new File(Environment.getExternalStorageDirectory(), "PhotoSketch").getAbsolutePath();

	/**
	 * The file path behind a gallery Uri: a content Uri through its data column, a file Uri directly.
	 */
	public static String getPathFromUri(Uri uri, Context context) {
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		String[] projection = { MediaStore.Images.Media.DATA };
		Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
		// A null cursor means the resolver gave nothing, and the path is then null.
		if (cursor == null) {
			return null;
		}
		try {
			// Only the first row is read, and an empty result gives null; a missing column makes
			// getColumnIndexOrThrow throw IllegalArgumentException, and the finally still closes
			// the cursor.
			return cursor.moveToFirst() ? cursor.getString(cursor.getColumnIndexOrThrow(projection[0])) : null;
		} finally {
			cursor.close();
		}
	}

	/**
	 * That file in the app's folder, or null when external storage is not available.
	 */
	public static File getStorageFile(String name) {
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			return null;
		}
		File dir = new File(saveDirectory);
		// The result of mkdirs is not checked, so a folder that already exists is fine.
		dir.mkdirs();
		return new File(dir, name);
	}
}
