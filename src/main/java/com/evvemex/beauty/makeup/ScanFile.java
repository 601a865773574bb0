/*
 * Removes image files from storage and from the MediaStore index, and asks the system to rescan
 * paths so galleries reflect the change. deleteRecursiveFile walks a folder and filters entries
 * through accept. For each match it deletes the file, then calls deleteFromGallery, which either
 * removes the MediaStore row or deletes the file and calls refreshGallery. The methods without a
 * Context parameter use the one from the constructor.
 */
package com.evvemex.beauty.makeup;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;

public class ScanFile {
	
	
    /**
     * Set only by the one-argument constructor; an instance built with the no-argument form should
     * use refreshGallery(Context, ...).
     */
    private Context mContext;

	public ScanFile() {

	}

	public ScanFile(Context context) {		
		mContext = context;
	}	
	
	
	/**
	 * Suffix check on the full path for jpeg, jpg, bmp and png in all-lower or all-upper case
	 * only; for example, a.Jpg is not accepted.
	 */
	private boolean accept(String name) {
		if (name.endsWith(".jpeg") || name.endsWith(".jpg")
				|| name.endsWith(".JPEG") || name.endsWith(".JPG")
				|| name.endsWith(".BMP") || name.endsWith(".bmp")
				|| name.endsWith(".png") || name.endsWith(".PNG")) {
			return true;
		}
		return false;
	}

	/**
	 * If a MediaStore row matches the path, it is deleted by id; otherwise the file is deleted and
	 * the path rescanned.
	 */
	public void deleteFromGallery(final String path) {
		
		final String[] projection = { MediaStore.Images.Media._ID };
		final String selection = MediaStore.Images.Media.DATA + " = ?";
		final String[] selectionArgs = { path };
		final Uri contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
		final ContentResolver contentResolver = mContext.getContentResolver();

		Cursor c = contentResolver.query(contentUri, projection, selection, selectionArgs, null);

		try {
			if (c.moveToFirst()) {
				final long id = c.getLong(c.getColumnIndexOrThrow(MediaStore.Images.Media._ID));
				Uri deleteUri = ContentUris.withAppendedId(
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
						id);

				contentResolver.delete(deleteUri, null, null);

			} else {
				final File file = new File(path);
				file.delete();
				refreshGallery(path, android.os.Build.VERSION.SDK_INT);
							
			}
		} finally {
			c.close();
		}
	}

	/**
	 * Children are filtered by accept before recursing, so a subfolder is entered only if its own
	 * name ends in an image suffix. Directories themselves are never deleted.
	 */
	public void deleteRecursiveFile(File fileOrDirectory) {

		if (fileOrDirectory.isDirectory()) {
			for (File child : fileOrDirectory.listFiles()) {					
				
				if (accept(child.getAbsolutePath())) {										
						deleteRecursiveFile(child);
						deleteFromGallery(child.getPath().toString());						
				}		

			}
		} else {			
			if (accept(fileOrDirectory.getAbsolutePath())) {								
					fileOrDirectory.delete();
					deleteFromGallery(fileOrDirectory.getPath());
			}
		}

	}

	/**
	 * Acts only while the file still exists. Above API 18 it scans the file through
	 * MediaScannerConnection and also broadcasts ACTION_MEDIA_SCANNER_SCAN_FILE for its file URI.
	 * At API 18 or below it broadcasts ACTION_MEDIA_MOUNTED for the external storage root.
	 */
	public void refreshGallery(String path, int currentapiVersion) {
		final File file = new File(path);
		if (file.exists()) {
			if (currentapiVersion > Build.VERSION_CODES.JELLY_BEAN_MR2) {
				MediaScannerConnection.scanFile(mContext, new String[] {
						file.toString() }, null,
						new ScanCompletedListener() {

							@Override
							public void onScanCompleted(String path, Uri uri) {
							}
						});

				Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
				Uri contentUri = Uri.fromFile(file);
				intent.setData(contentUri);
				mContext.sendBroadcast(intent);
			}
			
			if (currentapiVersion <= Build.VERSION_CODES.JELLY_BEAN_MR2) {
				mContext.sendBroadcast(new Intent(
						Intent.ACTION_MEDIA_MOUNTED,
						Uri.parse("file://" + Environment.getExternalStorageDirectory()
								.getAbsolutePath())));

			}
		}
	}
	
	
	/**
	 * Same steps as the other refreshGallery, but it uses the given context, so it works on an
	 * instance built without one.
	 */
	public void refreshGallery(Context context, String path, int currentapiVersion) {
		final File file = new File(path);
		if (file.exists()) {
			if (currentapiVersion > Build.VERSION_CODES.JELLY_BEAN_MR2) {
				MediaScannerConnection.scanFile(context, new String[] {
						file.toString() }, null,
						new ScanCompletedListener() {

							@Override
							public void onScanCompleted(String path, Uri uri) {
							}
						});

				Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
				Uri contentUri = Uri.fromFile(file);
				intent.setData(contentUri);
				context.sendBroadcast(intent);
			}
			
			if (currentapiVersion <= Build.VERSION_CODES.JELLY_BEAN_MR2) {
				context.sendBroadcast(new Intent(
						Intent.ACTION_MEDIA_MOUNTED,
						Uri.parse("file://" + Environment.getExternalStorageDirectory())));

			}
		}
	}
	
	/**
	 * Completion listener that does nothing; the scan result is not used.
	 */
	class ScanCompletedListener implements MediaScannerConnection.OnScanCompletedListener {

		@Override
		public void onScanCompleted(String path, Uri uri) {			
		}
	}
}
