package com.cytalix.shape.editer;

import android.content.Context;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Size arithmetic for decoding a picked photo at a bounded size, and the file path behind its uri.
 */
public class ImageUtils {

	/**
	 * The inSampleSize for a first decode: the largest whole factor that still leaves the longer
	 * side at least size, 1 when it is already no larger.
	 */
	public static int getClosestResampleSize(int width, int height, int size) {
		return Math.max(1, Math.max(width, height) / size);
	}

	/**
	 * Options whose outWidth and outHeight fit the longer side to size, keeping the aspect ratio.
	 */
	public static BitmapFactory.Options getResampling(int width, int height, int size) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		if (width >= height) {
			options.outWidth = size;
			options.outHeight = Math.round(height * (float) size / width);
		} else {
			options.outHeight = size;
			options.outWidth = Math.round(width * (float) size / height);
		}
		return options;
	}

	/**
	 * The path of a file: uri, or the MediaStore _data column of a content uri; null when none.
	 */
	public static String getRealPathFromURI(Uri uri, Context context) {
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		String[] projection = { MediaStore.MediaColumns.DATA };
		Cursor cursor;
		try {
			cursor = context.getContentResolver().query(uri, projection, null, null, null);
		} catch (RuntimeException e) {
			// Providers without a _data column may reject the projection.
			return null;
		}
		if (cursor == null) {
			return null;
		}
		try {
			int column = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
			return column >= 0 && cursor.moveToFirst() ? cursor.getString(column) : null;
		} finally {
			cursor.close();
		}
	}
}
