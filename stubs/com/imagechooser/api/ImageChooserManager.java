package com.imagechooser.api;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stand-in for the image-chooser library (not served by Maven Central): choose() opens the
 * system's GET_CONTENT image picker with the chooser type as request code, and submit() copies
 * the picked content on a background thread into the chooser's own folder, keeping the source's
 * extension, then tells the listener the copy's path or why it failed.
 */
public class ImageChooserManager {

	private final Activity activity;
	private final int type;
	private File folder;
	private ImageChooserListener listener;

	public ImageChooserManager(Activity activity, int type, boolean shouldCreateThumbnails) {
		this.activity = activity;
		this.type = type;
		this.folder = new File(activity.getCacheDir(), "imagechooser");
	}

	public void setImageChooserListener(ImageChooserListener listener) {
		this.listener = listener;
	}

	/** Deletes the copies left by earlier picks. */
	public void clearOldFiles() {
		File[] files = folder.listFiles();
		if (files != null) {
			for (File file : files) {
				file.delete();
			}
		}
	}

	/** Starts the pick and returns the folder the copy will go to, for reinitialize. */
	public String choose() {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		activity.startActivityForResult(intent, type);
		return folder.getAbsolutePath();
	}

	/** Restores the folder that choose() returned; null (nothing saved) keeps the default. */
	public void reinitialize(String path) {
		if (path != null) {
			folder = new File(path);
		}
	}

	public void submit(int requestCode, final Intent data) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				Uri uri = data == null ? null : data.getData();
				if (uri == null) {
					listener.onError("No image was picked");
					return;
				}
				try {
					File file = new File(folder, "image_" + System.currentTimeMillis() + extension(uri));
					folder.mkdirs();
					InputStream in = activity.getContentResolver().openInputStream(uri);
					OutputStream out = new FileOutputStream(file);
					byte[] buffer = new byte[8192];
					for (int n; (n = in.read(buffer)) > 0; ) {
						out.write(buffer, 0, n);
					}
					in.close();
					out.close();
					listener.onImageChosen(new ChosenImage(file.getAbsolutePath()));
				} catch (Exception e) {
					listener.onError("Could not copy the picked image: " + e.getMessage());
				}
			}
		}).start();
	}

	/** ".ext" from the uri's file name, else from its MIME type, else empty. */
	private String extension(Uri uri) {
		String name = uri.getLastPathSegment();
		if (name != null && name.lastIndexOf('.') >= 0) {
			return name.substring(name.lastIndexOf('.'));
		}
		String ext = MimeTypeMap.getSingleton().getExtensionFromMimeType(
				activity.getContentResolver().getType(uri));
		return ext == null ? "" : "." + ext;
	}
}
