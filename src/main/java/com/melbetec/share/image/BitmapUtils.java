/*
 * Loads images small enough to show, and writes rendered images out as JPEG files in StorageUtils'
 * folder, returning their file Uris.
 */
package com.melbetec.share.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.melbetec.share.storage.StorageUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtils {
	/**
	 * Decodes the file sampled down by a power of two until it fits width x height; null when the
	 * file cannot be decoded.
	 */
	public static Bitmap decodeScaled(String path, int width, int height) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass reads only the size and type, without allocating any pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		// No image type: the file is missing or not an image.
		if (options.outMimeType == null) {
			return null;
		}
		options.inSampleSize = 1;
		// Doubling keeps the factor a power of two: for a 1280x960 file and a 320x240 limit it
		// goes 1, 2, 4 and stops at 4, which gives 320x240.
		while (options.outWidth / options.inSampleSize > width || options.outHeight / options.inSampleSize > height) {
			options.inSampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}

	/**
	 * Writes the bitmap as a JPEG file and returns its Uri, or null when it cannot be written.
	 * toSdcard: a new file in StorageUtils.saveDirectory; otherwise the file handed to a share target.
	 */
	public static Uri saveBitmap(Context context, Bitmap bitmap, boolean toSdcard) {
		// Saves that are not for the sdcard reuse this one name, so each share replaces the
		// previous file.
		String name = "share.jpg";
		if (toSdcard) {
			// A new name for each save, so earlier photos are never overwritten.
			long stamp = System.currentTimeMillis();
			// The stamp is bumped past any name already taken, so two saves in one millisecond get
			// photo_<t>.jpg and photo_<t+1>.jpg.
			while (new File(StorageUtils.saveDirectory, "photo_" + stamp + ".jpg").exists()) {
				stamp++;
			}
			name = "photo_" + stamp + ".jpg";
		}
		// Null here means external storage is not mounted.
		File file = StorageUtils.getStorageFile(name);
		if (file == null) {
			return null;
		}
		try (FileOutputStream out = new FileOutputStream(file)) {
			// Quality 95 of 100; try-with-resources closes the stream on both the success path and
			// the failure path.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
			return Uri.fromFile(file);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}
}
