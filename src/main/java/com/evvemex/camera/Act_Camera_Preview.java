/*
 * Shows a photo and lets the user delete, rotate or edit it; the photo comes either from a capture
 * file named in the launching intent or from an image chooser. For a capture, onCreate scales the
 * file to the screen width. PrepareCaptureTask then rotates it by the device angle, optionally
 * crops it to a centred square, mirrors it for camera id 1, applies Act_Camera.filter through
 * GPUImage, shows it and saves it as a JPEG under Global.FOLDER_NAME. Rotate overwrites that JPEG,
 * Edit opens Beauty_Activity on it, and Delete or Back clears temporary files and returns to
 * Act_Camera. For a chosen image, onActivityResult hands the result to ImageChooserManager, whose
 * listener callbacks check the path and open Beauty_Activity directly.
 */
package com.evvemex.camera;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.auto.face.makeup.Salon.body.shape.photo.editor.beauty.makeover.camera.makeupplus.R;
import com.evvemex.beauty.makeup.Beauty_Activity;
import com.evvemex.beauty.makeup.ScanFile;
import com.evvemex.supportedclass.Global;
import com.evvemex.supportedclass.ResizeImage;
import jp.co.cyberagent.android.gpuimage.GPUImage;
import com.imagechooser.api.ChosenImage;
import com.imagechooser.api.ChosenImages;
import com.imagechooser.api.ImageChooserListener;
import com.imagechooser.api.ImageChooserManager;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.util.UUID;

/**
 * Serves as the click listener for the three bottom buttons and as the chooser listener, receiving
 * onImageChosen or onError after onActivityResult submits a result.
 */
public class Act_Camera_Preview extends Activity implements ImageChooserListener, View.OnClickListener {
	
	public Context context;
	
	DisplayMetrics displaymetrics;
	ImageView cap_image;
	Bitmap cap_bmp = null;
	LinearLayout share_layout;
	
	
	int count = 0;
	String editedImagePath = null;
	
	/**
	 * Each instance gets a fresh UUID, so saveImage, editImage and launchFaceEnhancer all rebuild
	 * the same path Global.FOLDER_NAME + file + ".jpg", and every rotation overwrites that one
	 * JPEG.
	 */
	String file = UUID.randomUUID().toString(); // name for saving the captured image
	/**
	 * Path from the "file_cap" extra; when it is null, onCreate opens the chooser instead of
	 * preparing a capture.
	 */
	String file_camera = null;
	
	Intent i;
	Bitmap filteredbitmsp;
	
	
	Bitmap finalBmp = null;
	
	/**
	 * 1 makes PrepareCaptureTask crop to a centred square, and 0 keeps the whole frame.
	 */
	int flag = 0;
	Bitmap flipped = null;

	int currentapiVersion;
	
	
	/**
	 * 1 selects a 270° base rotation plus a horizontal mirror, while any other value gives 90° and
	 * no mirror.
	 */
	int cameraId = 0;

	
	public enum Direction{
		no_flip, HORIZONTAL
	}
	
	Bitmap mutable = null;
	
	Bitmap rotated_btmp = null;

	/**
	 * Device angle in degrees, mapped to a fixed rotation by the ranges in PrepareCaptureTask.
	 */
	int rotation = 0;
	
	
	private LinearLayout deleteLayout,rotateLayout,editLayout;
	private ImageView deleteImageView,rotateImageView,editImageView;
	private TextView deleteTextView,rotateTextView,editTextView;
	private int activeColor,deactiveColor;
	
	

	/**
	 * Static so that showToast can cancel whichever toast is still showing before it posts a new
	 * one.
	 */
	private static Toast toast;
	ProgressDialog dialog;
	public String selectedImagePath;
	/**
	 * The manager, its type and the path returned by choose() are kept so reinitializeImageChooser
	 * can rebuild the manager if it is null when the result arrives.
	 */
	private ImageChooserManager imageChooserManager;
	private int chooserType;
	private String filePath;

	/**
	 * getIntExtra defaults to 0 and the fields start at 0, so a missing or zero extra leaves flag,
	 * rotation and cameraId at 0.
	 */
	public void onCreate(Bundle b) {
		
		super.onCreate(b);
		setContentView(R.layout.act_camera_preview);

		context = this;
		displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		

		ResizeImage res = new ResizeImage();
		
		
		// Must follow setContentView, because init looks up views in that layout.
		init();
		
		cap_image = findViewById(R.id.cameraPreviewBitmap);
		share_layout = findViewById(R.id.cameraPreviewLinBottom);

		i = getIntent();
		/* get flag value from the launching intent */
		if (i.getIntExtra("flag", 0) != 0) {
			flag = i.getIntExtra("flag", 0);
		}
		/* get rotation value from the launching intent */
		if (i.getIntExtra("rotation", 0) != 0) {
			rotation = i.getIntExtra("rotation", 0);
		}
		/* get camera id value ( front or back) from the launching intent */
		if (i.getIntExtra("cameraId", 0) != 0) {
			cameraId = i.getIntExtra("cameraId", 0);
		}
		/* get captureImage path , which is saved in storage */
		if (i.getStringExtra("file_cap") != null) {
			file_camera = i.getStringExtra("file_cap");
		}

		if (file_camera != null) {
			share_layout.setVisibility(View.VISIBLE);
			// Scaled by ResizeImage using the screen width in pixels; PrepareCaptureTask reads
			// cap_bmp as its input.
			cap_bmp = res.getScaledBitamp(file_camera,
					displaymetrics.widthPixels);
			new PrepareCaptureTask().execute();

		} else {
			// With no capture path, the chooser result comes back through onActivityResult with
			// request code 291.
			chooseImage();
		}


	}

	/**
	 * Unlike OpenBeautyRunnable, this leaves the preview activity running under the editor.
	 */
	private void launchFaceEnhancer() {
		String imagePath=Global.FOLDER_NAME+file+".jpg";
		
		Intent enhancerIntent=new Intent(Act_Camera_Preview.this,Beauty_Activity.class);
		enhancerIntent.putExtra("imagePath", imagePath);
		startActivity(enhancerIntent);
		System.gc();
	}
	
	/**
	 * Loads the highlight colours and shared font, then registers this activity as the click
	 * listener for the delete, rotate and edit layouts.
	 */
	private void init() {
		activeColor=getResources().getColor(R.color.btn_do_not_touch_color);
		deactiveColor=getResources().getColor(R.color.btn_touch_color);
		
		Typeface tf = Typeface.createFromAsset(getAssets(), Global.FONT_STYLE);
		
		deleteLayout=findViewById(R.id.cameraPreviewLinRemove);
		rotateLayout=findViewById(R.id.cameraPreviewLinROtate);
		editLayout=findViewById(R.id.cameraPreviewLinEdit);
		
		deleteImageView=findViewById(R.id.cameraPreviewImgDelete);
		rotateImageView=findViewById(R.id.cameraPreviewImgROtate);
		editImageView=findViewById(R.id.cameraPreviewImgEdit);
		
		deleteTextView=findViewById(R.id.cameraPreviewTxtDelete);
		rotateTextView=findViewById(R.id.cameraPreviewTxtRotate);
		editTextView=findViewById(R.id.cameraPreviewTxtEdit);
		
		deleteTextView.setTypeface(tf);
		rotateTextView.setTypeface(tf);
		editTextView.setTypeface(tf);
		
		deleteLayout.setOnClickListener(this);
		rotateLayout.setOnClickListener(this);
		editLayout.setOnClickListener(this);
		
	}
	
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == 291) {
				if (imageChooserManager == null) {
					// Rebuilds the manager from the saved chooserType and filePath before the
					// result is submitted to it.
					reinitializeImageChooser();
				}
				// The progress dialog stays up until onImageChosen or onError calls dismissDialog.
				showDialog();
				imageChooserManager.submit(requestCode, data);
			}
		}
		// A cancel for any request other than 3 returns to the camera screen.
		if (resultCode == RESULT_CANCELED && requestCode != 3) {
			
			Intent i1 = new Intent(this, Act_Camera.class);
			startActivity(i1);
			finish();
		}

	}
	
	/**
	 * NullImagePathToast and UnsupportedFormatToast show the same message; they exist as separate
	 * runnables for runOnUiThread.
	 */
	class NullImagePathToast implements Runnable {
		public void run() {
			showToast("Image format not supported..");
		}
	}

	class UnsupportedFormatToast implements Runnable {
		public void run() {
			showToast("Image format not supported..");
		}
	}

	/**
	 * Opens the editor on the chosen path and finishes this activity so Back does not return to
	 * the preview.
	 */
	class OpenBeautyRunnable implements Runnable {
		final String imagePath;

		OpenBeautyRunnable(String imagePath) {
			this.imagePath = imagePath;
		}

		public void run() {
			Intent bf = new Intent(context, Beauty_Activity.class);
			bf.putExtra("imagePath", imagePath);
			startActivity(bf);
			finish();
			System.gc();
		}
	}
	
	
	/**
	 * Produces one of three outcomes: a toast for a null path, a toast for a GIF, or the editor
	 * for a readable image. If the image has no readable size, nothing is shown at all.
	 */
	private void verifyImagePath(String selectedImagePath) {
		if (selectedImagePath == null)
			runOnUiThread(new NullImagePathToast());
		else {
			if (dontaccept(selectedImagePath))
				runOnUiThread(new UnsupportedFormatToast());
			else if (verifyImageHeightAndWidth(selectedImagePath))
				runOnUiThread(new OpenBeautyRunnable(selectedImagePath));
		}
	}
	
	public void showToast(String msg) {
		if (toast != null)
			toast.cancel();
		toast = Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT);
		toast.show();
	}
	
	/**
	 * The test is case-sensitive: "a.gif" and "a.GIF" are rejected, but "a.Gif" and "a.png" pass.
	 */
	public boolean dontaccept(String selectedImagePath) {
		boolean isnotsupportedImage;
		isnotsupportedImage = selectedImagePath.endsWith(".GIF") || selectedImagePath.endsWith(".gif");
		return isnotsupportedImage;
	}
	
	private boolean verifyImageHeightAndWidth(String selectedImagePath) {
		// inJustDecodeBounds reads only the header. A width or height of 0 means the file was
		// missing, -1 that it could not be decoded.
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		InputStream inputStream = null;
		try {
			inputStream = new FileInputStream(selectedImagePath);
			BitmapFactory.decodeStream(inputStream, null, options);
			inputStream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		int imageHeight = options.outHeight;
		int imageWidth = options.outWidth;

		// Accepts only when both dimensions are positive, e.g. 1080x1920 passes while 0x0 or -1x-1
		// fails.
		if (imageHeight <= 0 || imageWidth <= 0)
			return false;
		return true;
	}
	


	@Override
	public void onError(String reason) {
		runOnUiThread(new Runnable() {

			public void run() {
				dismissDialog();
				if (selectedImagePath == null)
					showToast("Please select the image");
				else
					showToast("Image not supported");
			}
		});
	}

	@Override
	public void onImageChosen(final ChosenImage image) {
		dismissDialog();
		selectedImagePath = image.getFilePathOriginal();
		verifyImagePath(selectedImagePath);
	}

	@Override
	public void onImagesChosen(ChosenImages images) {

	}
	
	/**
	 * Exceptions are swallowed, so calling this when no dialog was ever created is harmless.
	 */
	public void dismissDialog() {
		try {
			dialog.dismiss();
		} catch (Exception e) {
		}
	}
	
	private void reinitializeImageChooser() {
		imageChooserManager = new ImageChooserManager(this, chooserType, true);
		imageChooserManager.setImageChooserListener(this);
		imageChooserManager.reinitialize(filePath);
	}
	
	
	/**
	 * progress dialog present for how much time take t select the image from
	 * galary intent is completed
	 */
	private void showDialog() {
		// Not cancelable by touch or Back, so only dismissDialog closes it.
		dialog = new ProgressDialog(context);
		dialog.setTitle("Downloading file");
		dialog.setMessage("please wait.");
		dialog.setCanceledOnTouchOutside(false);
		dialog.setIndeterminate(false);
		dialog.setCancelable(false);
		dialog.show();
	}
	
	private void chooseImage() {
		// 291 serves as both the chooser type and the request code that onActivityResult checks.
		chooserType = 291;
		imageChooserManager = new ImageChooserManager(this,
				291, true);
		imageChooserManager.setImageChooserListener(this);
		imageChooserManager.clearOldFiles();
		try {
			// On an exception the error is only printed and filePath stays null.
			filePath = imageChooserManager.choose();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	
	/**
	 * Copies the pixels through a memory-mapped temp file so that the input can be recycled before
	 * the mutable copy is allocated. The map size is rowBytes × height; for example, 1080x1080
	 * ARGB_8888 gives 4320 × 1080 = 4,665,600 bytes. On an I/O error the input bitmap is returned
	 * instead.
	 */
	public static Bitmap convertToMutable(Bitmap imgIn) {
		try {

			File file = new File(Global.TEMP_FOLDER_NAME);
			if (!file.exists())
				file.mkdirs();

			file = new File(Global.TEMP_FOLDER_NAME + "temp.tmp");

			RandomAccessFile randomAccessFile = new RandomAccessFile(file, "rw");

			int width = imgIn.getWidth();
			int height = imgIn.getHeight();
			Bitmap.Config type = imgIn.getConfig();

			FileChannel channel = randomAccessFile.getChannel();
			MappedByteBuffer map = channel.map(FileChannel.MapMode.READ_WRITE,
					0, imgIn.getRowBytes() * height);
			imgIn.copyPixelsToBuffer(map);
			// The input is freed here, before the second bitmap exists, so both are never held in
			// the heap together.
			imgIn.recycle();
			System.gc();
			Bitmap result = Bitmap.createBitmap(width, height, type);
			// copyPixelsToBuffer advanced the buffer position, so it is rewound before reading
			// back.
			map.position(0);
			result.copyPixelsFromBuffer(map);
			channel.close();
			randomAccessFile.close();

			file.delete();
			return result;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return imgIn;
	}

	@Override
	public void onClick(View v){
		
		switch(v.getId()){
		
		case R.id.cameraPreviewLinRemove:
			if(!isClicked){
				isClicked = true;
				v.postDelayed(new DeleteClickReset(), 2000);
				activeDelete();
				deleteImage();
			}
			
			break;
		case R.id.cameraPreviewLinROtate:
			activeRotate();
			rotateImage();
			
			break;
		case R.id.cameraPreviewLinEdit:
			if(!isClicked){
				isClicked = true;
				v.postDelayed(new EditClickReset(), 2000);
				activeEdit();
				editImage();
			}
			
			break;
		}
		
		
	}
	
	/**
	 * Clears internal files, the capture file and any edited file, but not the saved JPEG in
	 * Global.FOLDER_NAME, which the editor opens next. If that JPEG could not be saved, nothing is
	 * cleared and the editor is not opened.
	 */
	private void editImage(){
		if (!new File(Global.FOLDER_NAME + file + ".jpg").exists()) {
			showToast("Image could not be saved");
			return;
		}
		try{
			
			// DeleteRecursive removes the files directory's contents and then the directory
			// itself.
			DeleteRecursive(new File(context.getFilesDir().getPath()));
			
			if(file_camera != null){
				DeleteRecursive(new File(file_camera));
			}
			
			if(editedImagePath != null){
				DeleteRecursive(new File(editedImagePath));
			}
			
		}catch(Exception e){
			
			e.printStackTrace();
		}
		launchFaceEnhancer();
		
	}
	
	/**
	 * Each press adds 90° clockwise to filteredbitmsp and re-saves it. saveImage recycles the
	 * intermediate bitmaps but not filteredbitmsp, so the displayed image can be rotated again.
	 */
	private void rotateImage(){
		count = 1 ;
		filteredbitmsp = rotateImage(filteredbitmsp, 90);
		cap_image.setImageBitmap(filteredbitmsp);
		saveImage(filteredbitmsp);
		if(editedImagePath != null){
			DeleteRecursive(new File(editedImagePath));
		}
	
	}
	
	/**
	 * Highlights only the delete button; activeRotate and activeEdit do the same for their own
	 * buttons.
	 */
	private void activeDelete(){
		deleteImageView.setColorFilter(activeColor);
		rotateImageView.setColorFilter(deactiveColor);
		editImageView.setColorFilter(deactiveColor);
		deleteTextView.setTextColor(activeColor);
		rotateTextView.setTextColor(deactiveColor);
		editTextView.setTextColor(deactiveColor);
	}
	
	private void activeRotate(){
		deleteImageView.setColorFilter(deactiveColor);
		rotateImageView.setColorFilter(activeColor);
		editImageView.setColorFilter(deactiveColor);
		deleteTextView.setTextColor(deactiveColor);
		rotateTextView.setTextColor(activeColor);
		editTextView.setTextColor(deactiveColor);
	}
	
	private void activeEdit(){
		deleteImageView.setColorFilter(deactiveColor);
		rotateImageView.setColorFilter(deactiveColor);
		editImageView.setColorFilter(activeColor);
		deleteTextView.setTextColor(deactiveColor);
		rotateTextView.setTextColor(deactiveColor);
		editTextView.setTextColor(activeColor);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		deleteImage();
		
	}
	
	/**
	 * DeleteScanListener and SaveScanListener are no-op callbacks for
	 * MediaScannerConnection.scanFile; nothing waits for a scan to finish.
	 */
	class DeleteScanListener implements MediaScannerConnection.OnScanCompletedListener {
		public void onScanCompleted(String path, Uri uri) {

		}
	}

	class SaveScanListener implements MediaScannerConnection.OnScanCompletedListener {
		public void onScanCompleted(String path, Uri uri) {

		}
	}
	
	/*
	 * function for delete all caching file from internal storage we pass the
	 * file path (cache file) and this function delete all the file recursively
	 * present in that folder
	 */
	public void DeleteRecursive(File fileOrDirectory) {
		
		String filePath;
		// Set here because deleteFromGallery passes it to ScanFile.
		currentapiVersion = Build.VERSION.SDK_INT;
		
		// Works depth-first. For a directory d holding a.jpg, the recursive call deletes a.jpg and
		// runs deleteFromGallery on it, the loop runs deleteFromGallery on a.jpg again, and then d
		// is deleted, cleared from MediaStore and rescanned.
		if (fileOrDirectory.isDirectory())
			for (File child : fileOrDirectory.listFiles()) {
				DeleteRecursive(child);
				filePath = child.getPath();
				deleteFromGallery(filePath);
			}

		fileOrDirectory.delete();
		
		filePath = fileOrDirectory.getPath();
		deleteFromGallery(filePath);
		MediaScannerConnection.scanFile(getApplicationContext(),	new String[]{fileOrDirectory.getPath().toString()}, null,new DeleteScanListener());

	}
	
	private void deleteFromGallery(String filePath)
	{
		// Looks up the MediaStore image row whose DATA column equals the path.
		String where = MediaStore.Images.Media.DATA + " = ?";
		String[] selectionArgs = new String[] { filePath };
		String[] projection = {
	            MediaStore.Images.ImageColumns._ID
	    };
	    // Match on the file path
	    // Query for the ID of the media matching the file path
	    Uri queryUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
	    ContentResolver contentResolver = getContentResolver();
	    Cursor c = contentResolver.query(queryUri, projection, where, selectionArgs, null);
	    if (c.moveToFirst()) {
	        // We found the ID. Deleting the item via the content provider will also remove the file
	        long id = c.getLong(c.getColumnIndexOrThrow(MediaStore.Images.ImageColumns._ID));
	        Uri deleteUri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
	        contentResolver.delete(deleteUri, null, null);
	    } else {
	        // File not found in media store DB
	    	new File(filePath).delete();
			ScanFile scan = new ScanFile();
			scan.refreshGallery(getApplicationContext(), filePath, currentapiVersion);
	    }
	    c.close();
	}
	/**
	 * Returns a new bitmap and leaves src untouched; with bilinear filtering on, a 90° turn of
	 * 720x1280 yields 1280x720.
	 */
	public Bitmap rotateImage(Bitmap src, float degree) {
		/* rotate the image */
		Matrix matrix = new Matrix();

		matrix.postRotate(degree);
		Bitmap bmp = Bitmap.createBitmap(src, 0, 0, src.getWidth(),
				src.getHeight(), matrix, true);

		return bmp;

	}
	public void saveImage(Bitmap b) {

		

		/* save image in external Strorage */
		OutputStream fout = null;
		String galDir = Global.FOLDER_NAME;
		String galFile = galDir;
		File dir = new File(galFile);
		dir.mkdirs();
		// This path must match the one editImage checks and launchFaceEnhancer passes on.
		galFile = galFile + file + ".jpg";
		File file1 = new File(galFile);
		try {
			/* save image on the SD card */
			fout = new FileOutputStream(file1);

			BufferedOutputStream bos = new BufferedOutputStream(fout);
			try {
				// JPEG at quality 100; any earlier file at this path is overwritten.
				b.compress(Bitmap.CompressFormat.JPEG, 100, bos);
				bos.flush();
			} catch (NullPointerException e) {
			} finally {
				bos.close();
			}

			// Scans the saved file so the gallery picks up the new or overwritten JPEG.
			MediaScannerConnection.scanFile(this, new String[]{galFile}, null,
					new SaveScanListener());

		} catch (IOException e) {
			// No partial file is kept, so Edit does not open it.
			file1.delete();
			showToast("Image could not be saved");
		}
		
		// Each intermediate is recycled at most once, because recycleBitmap skips bitmaps that are
		// already recycled.
		recycleBitmap(cap_bmp);
		recycleBitmap(rotated_btmp);
		recycleBitmap(flipped);
		recycleBitmap(mutable);
		recycleBitmap(finalBmp);

	}
	
	/**
	 * HORIZONTAL uses preScale(-1, 1) to mirror left to right. no_flip returns src itself, so
	 * flipped and finalBmp can then be the same object.
	 */
	public Bitmap flip(Bitmap src, Direction type) {
		/* flip the image */
		Matrix matrix = new Matrix();

		if (type == Direction.no_flip) {

			return src;
		}

		if (type == Direction.HORIZONTAL) {
			matrix.preScale(-1, 1);
		}

		return Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(),
				matrix, true);

	}
	
	/**
	 * Holds its own dialog field, separate from the chooser dialog of the activity.
	 */
	private class PrepareCaptureTask extends AsyncTask<Void, Void, Bitmap> {

		ProgressDialog dialog;

		@Override
		public Bitmap doInBackground(Void... params) {
			/* for handale rotation of image */
			if (rotation > 315 || rotation <= 45) {
				if (cameraId == 1)
					rotated_btmp = rotateImage(cap_bmp, 270);
				else
					rotated_btmp = rotateImage(cap_bmp, 90);
			} else {
				if (rotation > 45 && rotation <= 135)
					rotated_btmp = rotateImage(cap_bmp, 180);
				else if (rotation > 135 && rotation <= 225)
					rotated_btmp = rotateImage(cap_bmp, 270);
				else if (rotation > 225 && rotation <= 315)

					rotated_btmp = rotateImage(cap_bmp, 0);

			}
			// DENSITY_NONE: the bitmap is not rescaled for screen density when drawn.
			rotated_btmp.setDensity(Bitmap.DENSITY_NONE);

			if (flag == 1) {
				// Crops the centred square: a 1280x720 frame starts at x = (1280 − 720) / 2 = 280
				// with width 1280 − 560 = 720, and a 720x1280 frame starts at y = 280 with a
				// 720x720 size.
				if (rotated_btmp.getWidth() > rotated_btmp.getHeight()) {
					/* for cropping image */
					finalBmp = Bitmap.createBitmap(
							rotated_btmp,
							(rotated_btmp.getWidth() - rotated_btmp
									.getHeight()) / 2,
							0,
							(rotated_btmp.getWidth() - (rotated_btmp
									.getWidth() - rotated_btmp.getHeight())),
							rotated_btmp.getHeight());
				} else {
					/* for cropping image */
					finalBmp = Bitmap.createBitmap(rotated_btmp,
							0,
							(rotated_btmp.getHeight() - rotated_btmp
									.getWidth()) / 2, rotated_btmp.getWidth(),
							(rotated_btmp.getHeight() - (rotated_btmp
									.getHeight() - rotated_btmp.getWidth())));
				}

			} else {
				if (flag == 0) {

					finalBmp = Bitmap.createBitmap(rotated_btmp, 0, 0,
							rotated_btmp.getWidth(), rotated_btmp.getHeight());

				}

			}

			
			if (cameraId == 1)
				flipped = flip(finalBmp, Direction.HORIZONTAL);
			else {
				flipped = flip(finalBmp, Direction.no_flip);
			}
			
			// On success convertToMutable recycles flipped, and finalBmp too when no mirror was
			// applied, since both then refer to the same bitmap.
			mutable = convertToMutable(flipped);

			
			return mutable;

		}

		@Override
		public void onPreExecute() {
			super.onPreExecute();
			dialog = new ProgressDialog(Act_Camera_Preview.this);
			dialog.setMessage("Please wait..");
			dialog.setCanceledOnTouchOutside(false);
			dialog.setIndeterminate(false);
			dialog.setCancelable(false);
			dialog.show();

		}

		@Override
		public void onPostExecute(Bitmap result) {

			// Runs on the UI thread once the background pipeline returns. The filtered copy is
			// shown and saved before the progress dialog closes.
			GPUImage imageView = new GPUImage(Act_Camera_Preview.this);

			imageView.setImage(result);

			imageView.setFilter(Act_Camera.filter);

			filteredbitmsp = imageView.getBitmapWithFilterApplied();

			cap_image.setImageBitmap(filteredbitmsp);

			saveImage(filteredbitmsp);

			if (dialog != null) {
				if (dialog.isShowing()) {
					dialog.dismiss();
				}

			}

		}

	}

	/**
	 * Both the normal path and the exception path open Act_Camera and finish, so the user returns
	 * to the camera even if cleanup fails.
	 */
	private void deleteImage() {
		try {
			
			if(file_camera != null){
				DeleteRecursive(new File(file_camera));
			}
			
			if(editedImagePath != null){
				DeleteRecursive(new File(editedImagePath));
			}
			
			DeleteRecursive(new File(context.getFilesDir().getPath()));
			recycleBitmap(cap_bmp);
			recycleBitmap(rotated_btmp);
			recycleBitmap(flipped);
			recycleBitmap(mutable);
			recycleBitmap( finalBmp);

			
			Intent intent = new Intent(this, Act_Camera.class);
			startActivity(intent);
			finish();
			
		} catch (Exception e) {
			
			Intent intent = new Intent(this, Act_Camera.class);
			startActivity(intent);
			finish();
		}
	}
	
	/**
	 * Skips null and already-recycled bitmaps, so shared or repeated references are safe to pass.
	 */
	private void recycleBitmap(Bitmap bmp) {
		if (bmp != null) {
			if (!bmp.isRecycled()) {
				bmp.recycle();
			}
		}
	}
	/**
	 * Set by Delete and Edit and cleared 2000 ms later by DeleteClickReset or EditClickReset,
	 * posted on the clicked view.
	 */
	public boolean isClicked = false;
	
	class DeleteClickReset implements Runnable {
		
		@Override
		public void run() {
			
			isClicked = false;
		}
	}
	class EditClickReset implements Runnable {
		
		@Override
		public void run() {
			
			isClicked = false;
		}
	}
	
}
