package com.cytalix.shape.editer;

import android.media.ExifInterface;

import java.io.IOException;

/**
 * Reads how far a photo file must be turned clockwise to stand upright, from its EXIF orientation.
 */
public class ExifUtils {

	/**
	 * 0, 90, 180 or 270; 0 for a null path, a missing or unreadable file, or no orientation tag.
	 */
	public static int getExifRotation(String path) {
		if (path == null) {
			return 0;
		}
		try {
			ExifInterface exif = new ExifInterface(path);
			switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL)) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				return 90;
			case ExifInterface.ORIENTATION_ROTATE_180:
				return 180;
			case ExifInterface.ORIENTATION_ROTATE_270:
				return 270;
			default:
				return 0;
			}
		} catch (IOException e) {
			return 0;
		}
	}
}
