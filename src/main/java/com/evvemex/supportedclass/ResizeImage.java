package com.evvemex.supportedclass;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import com.cytalix.shape.editer.ExifUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.UUID;

/**
 * Loads a photo file upright at a given width, and saves a bitmap as a new file in a folder.
 */
public class ResizeImage {

	/**
	 * The picture at path, turned upright by its EXIF orientation and scaled to exactly width
	 * pixels wide with its aspect ratio. It is decoded with sampling first so that large photos
	 * do not run out of memory; the sampled decode stays at least width wide.
	 */
	public Bitmap getScaledBitamp(String path, int width) {
		int rotation = ExifUtils.getExifRotation(path);
		// A quarter turn swaps the sides: the stored height becomes the upright width.
		boolean turned = rotation % 180 != 0;

		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int uprightWidth = turned ? options.outHeight : options.outWidth;
		options.inJustDecodeBounds = false;
		options.inSampleSize = Math.max(1, uprightWidth / width);
		Bitmap decoded = BitmapFactory.decodeFile(path, options);

		int decodedWidth = turned ? decoded.getHeight() : decoded.getWidth();
		int decodedHeight = turned ? decoded.getWidth() : decoded.getHeight();
		int height = Math.max(1, Math.round(decodedHeight * (float) width / decodedWidth));
		// Scale in the stored orientation, then turn by whole quarters, which keeps the size exact.
		Bitmap scaled = Bitmap.createScaledBitmap(decoded, turned ? height : width,
				turned ? width : height, true);
		if (rotation == 0) {
			return scaled;
		}
		Matrix matrix = new Matrix();
		matrix.postRotate(rotation);
		return Bitmap.createBitmap(scaled, 0, 0, scaled.getWidth(), scaled.getHeight(), matrix, true);
	}

	/**
	 * Creates folder if needed and writes bitmap there as a PNG under a new unique name, so the
	 * copy keeps the bitmap's exact size and pixels. Returns the file's path.
	 */
	public String saveBitmap(Context context, String folder, Bitmap bitmap) {
		File dir = new File(folder);
		dir.mkdirs();
		File file = new File(dir, UUID.randomUUID() + ".png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		return file.getAbsolutePath();
	}
}
