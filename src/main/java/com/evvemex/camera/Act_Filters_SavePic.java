/*
 * Shows a photo passed in by path, lets the user preview one of twenty-one GPU filters on it, and
 * saves the filtered result. onCreate decodes the photo, scales it to the screen, hands it to a
 * GPUImageView and builds a strip of thumbnails whose view ids double as filter indexes. Each
 * thumbnail gets a FilterClickListener that maps its index either straight to a filter type or
 * through GPUImageFilterTools.Applyeffects. The current filter is held in mFilter. Pressing the
 * save control deletes the source file, rescans its path and writes the rendered picture under a
 * timestamped name; after a fixed three-second wait an interstitial is shown and its callback
 * opens MyPhotos. fileName links saveImage to onPictureSaved, which rebuilds the saved path and
 * opens LargeImageActivity.
 */
package com.evvemex.camera;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.MoreApp.loadintertialads;
import com.auto.face.makeup.Salon.body.shape.photo.editor.beauty.makeover.camera.makeupplus.R;
import com.creation.photo.LargeImageActivity;
import com.creation.photo.MyPhotos;
import com.evvemex.beauty.makeup.Navigation;
import com.evvemex.supportedclass.Global;
import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageView;

import java.io.File;

public class Act_Filters_SavePic extends Activity implements GPUImage.OnPictureSavedListener {
	private LinearLayout effectsGallery;
	/**
	 * Filter now set on mGPUImage; null until the first thumbnail click, and read by
	 * switchFilterTo to decide whether a new filter replaces it.
	 */
	public GPUImageFilter mFilter;
	/**
	 * Scratch references reused for every thumbnail built in addFilterThumbnails; after the loop
	 * they point at the last thumbnail.
	 */
	private ImageView imageView;
	private View overlay_view;
	/**
	 * Thumbnail drawables, parallel to filter_names: entry i is the picture for the filter named
	 * filter_names[i], and i is also that thumbnail's view id and its case in
	 * FilterClickListener.onClick.
	 */
	public Integer[] image_effects;
	public String[] filter_names;
	private Handler handler;
	private Runnable runnable;
	/**
	 * Timestamped name chosen by saveImage and read back by onPictureSaved to rebuild the saved
	 * file's path, so saveImage must run first.
	 */
	String fileName;
	/**
	 * Path of the source photo from the launching intent's "imagePath" extra; decoded in onCreate
	 * and deleted when the user saves.
	 */
	public String imagePath;

	private TransparentProgressDialog progressDialog;

	public Navigation mNav;

	/**
	 * Label that shows the chosen filter's name in large text for five seconds after a thumbnail
	 * click.
	 */
	public TextView fil_name;

	/**
	 * Builds the screen: starts loading an interstitial, decodes and scales the photo to the
	 * display, sizes the GPUImageView to the scaled bitmap, and wires the thumbnails and the save
	 * control. The "imagePath" extra must name a decodable image, since the scaling reads the
	 * bitmap's width and height.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.actfilter_savepic);
		loadintertialads.getInstance().loadintertialads(Act_Filters_SavePic.this);
		mGPUImage = findViewById(R.id.gpuimage);

		imagePath = getIntent().getStringExtra("imagePath");
		Bitmap bitmap = BitmapFactory
				.decodeFile(imagePath);

		DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);

		float w_newHeight = displaymetrics.widthPixels;
		float h_newHeight = displaymetrics.heightPixels;

		float photoWidth = bitmap.getWidth();
		float photoHeight = bitmap.getHeight();

		float aspectRatio = photoWidth / photoHeight;
		float invaspectRatio = photoHeight / photoWidth;

		// Fit to screen width, unless the photo is tall enough to fit to screen height instead
		if (photoWidth > w_newHeight
				|| !(photoHeight > h_newHeight)
				&& (aspectRatio > 0.75F || !(invaspectRatio > 1.50F))) {
			// Java groups && before ||, so this branch runs when the photo is wider than the
			// screen, or when it is no taller than the screen and not a tall narrow shape. Example
			// on a 1080x1920 screen: a 3000x4000 photo is wider, so the height becomes 1080 *
			// 1.333 = 1440 and it is drawn at 1080x1440; an 800x1000 photo has aspect 0.8 > 0.75,
			// giving 1080x1350.
			h_newHeight = w_newHeight * (invaspectRatio);
		} else {
			// Reached by a photo no wider than the screen that is either taller than the screen or
			// has aspect at most 0.75 and inverse above 1.5. Example: 600x1600 on 1080x1920 has
			// aspect 0.375, so the width becomes 1920 * 0.375 = 720 and it is scaled up to
			// 720x1920.
			w_newHeight = h_newHeight * aspectRatio;
		}

		bitmap = Bitmap.createScaledBitmap(bitmap, (int) w_newHeight,
				(int) h_newHeight, false);

		// Sizes the view to the scaled bitmap so the preview keeps the photo's proportions.
		mGPUImage.getLayoutParams().height = bitmap.getHeight();
		mGPUImage.getLayoutParams().width = bitmap.getWidth();

		mGPUImage.setImage(bitmap);
		((TextView) findViewById(R.id.filtertextheader)).setTypeface(Typeface
				.createFromAsset(getAssets(), Global.FONT_STYLE));
		effectsGallery = findViewById(R.id.cameraLinFilter2);
		// Twenty-one names, one per thumbnail; index 0 is labelled NONE, but clicking it applies
		// the WHITE_BALANCE filter type.
		filter_names = new String[] { "NONE", "1977", "AMARO", "BRANNAN",
				"EARLYBIRD", "HEFE", "HUDSON", "INKWELL", "LOMO",
				"LORD KELVIN", "NASHVILLE", "RISE", "SIERRA", "SUTRO",
				"TOASTER", "VALENCIAL", "XPROLL", "MONOCHROME", "VIGNETTE",
				"GRAYSCALE", "SEPIA" };

		image_effects = new Integer[] { R.drawable.photofilter1,
				R.drawable.photofilter2, R.drawable.photofilter3,
				R.drawable.photofilter4, R.drawable.photofilter5,
				R.drawable.photofilter6, R.drawable.photofilter7,
				R.drawable.photofilter8, R.drawable.photofilter9,
				R.drawable.photofilter10, R.drawable.photofilter11,
				R.drawable.photofilter12, R.drawable.photofilter13,
				R.drawable.photofilter14, R.drawable.photofilter15,
				R.drawable.photofilter16, R.drawable.photofilter17,
				R.drawable.photofilter18, R.drawable.photofilter19,
				R.drawable.photofilter20, R.drawable.photofilter21 };

		fil_name = findViewById(R.id.cameraTxtEffects);
		// Order matters: addFilterThumbnails gives the thumbnails ids 0..n-1, and
		// setThumbnailClickListeners and the click handler find them again with findViewById(i).
		addFilterThumbnails();
		setThumbnailClickListeners();
		findViewById(R.id.linfilter).setOnClickListener(
				new View.OnClickListener() {

					public void onClick(View v) {

						// Deletes the source photo before saving, then has the media scanner
						// rescan that path so the gallery index follows the deletion.
						if (new File(imagePath).exists()) {

							new File(imagePath).delete();
							new MyMediaScannerConnectionClient(
									getApplicationContext(), new File(
											imagePath), null);

						}

						saveImage();
					}
				});

	}

	/**
	 * Inflates one item_filter row per effect into effectsGallery, captioned from filter_names,
	 * and gives its image the view id i so it can be found later by index. Rows are added in index
	 * order, so a thumbnail's position matches its filter index.
	 */
	private void addFilterThumbnails() {
		for (int i = 0; i < image_effects.length; i++) {
			overlay_view = getLayoutInflater().inflate(R.layout.item_filter,
					null);
			imageView = overlay_view.findViewById(R.id.overlayImg);
			TextView tv = overlay_view.findViewById(R.id.overlayTxt);
			tv.setText(filter_names[i]);
			tv.setTextSize(8);
			tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
			imageView.setId(i);
			imageView.setImageResource(image_effects[i]);
			imageView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
			imageView.setPadding(10, 10, 10, 10);
			effectsGallery.addView(overlay_view);

		}

	}

	/**
	 * Looks up each thumbnail by its numeric id and gives it its own FilterClickListener, which
	 * takes the index from that id.
	 */
	private void setThumbnailClickListeners() {
		for (int i = 0; i < image_effects.length; i++) {
			ImageView imageView = findViewById(i);
			imageView.setOnClickListener(new FilterClickListener(imageView));
		}
	}

	/**
	 * Per-thumbnail click handler; filterIndex is copied from the view id once, at construction,
	 * and selects the filter in onClick.
	 */
	class FilterClickListener implements View.OnClickListener {
		int filterIndex;
		final ImageView itemView;

		FilterClickListener(ImageView aiv) {
			itemView = aiv;
			filterIndex = itemView.getId();
		}

		/**
		 * Passes the effect number to GPUImageFilterTools.Applyeffects and, when that reports a
		 * filter through the listener, installs it and asks the view to redraw. Used for indexes 1
		 * to 16.
		 */
		public void Image_effect(int effect) {

			GPUImageFilterTools tools = new GPUImageFilterTools();

			tools.Applyeffects(effect, getApplicationContext(),
					new GPUImageFilterTools.OnGpuImageFilterChosenListener() {

						@Override
						public void onGpuImageFilterChosenListener(
								GPUImageFilter filter) {
							switchFilterTo(filter);
							mGPUImage.requestRender();

						}
					});

		}

		/**
		 * Posted by onClick to hide the filter name after five seconds.
		 */
		class FilterNameHider implements Runnable {
			public void run() {
				fil_name.setVisibility(ImageView.INVISIBLE);
			}
		}

		/**
		 * Installs filter only when none is set yet, or when it is non-null and of a different
		 * class. A filter of the same class as the current one leaves the current one in place,
		 * and once a filter is set a null one is ignored.
		 */
		public void switchFilterTo(GPUImageFilter filter) {
			if (mFilter == null
					|| (filter != null && !mFilter.getClass().equals(
							filter.getClass()))) {
				mFilter = filter;
				mGPUImage.setFilter(mFilter);

			}
		}

		/**
		 * Highlights the clicked thumbnail with colortopbar, resets every other thumbnail to white
		 * and shows the filter name. It then picks the filter for filterIndex: indexes 0 and 17 to
		 * 20 build a type directly with createFilterForType, and the others go through
		 * Image_effect.
		 */
		public void onClick(View v) {

			for (int i = 0; i < image_effects.length; i++) {
				ImageView iv = findViewById(i);
				if (i == v.getId()) {
					iv.setBackgroundColor(getResources().getColor(
							R.color.colortopbar));
				} else {
					iv.setBackgroundColor(Color.WHITE);
				}
			}

			fil_name.setVisibility(ImageView.VISIBLE);
			fil_name.setText(filter_names[filterIndex]);
			fil_name.setTextSize(30);
			// Each click posts its own hider, due five seconds after that click.
			fil_name.postDelayed(new FilterNameHider(), 5000);

			switch (filterIndex) {

			case 0:
				switchFilterTo(GPUImageFilterTools.createFilterForType(
						Act_Filters_SavePic.this,
						GPUImageFilterTools.FilterType.WHITE_BALANCE));
				mGPUImage.requestRender();
				break;

			case 1:

				Image_effect(1);
				break;

			case 2:

				Image_effect(2);

				break;

			case 3:

				Image_effect(3);
				break;

			case 4:

				Image_effect(4);
				break;

			case 5:

				Image_effect(5);
				break;

			case 6:

				Image_effect(6);
				break;

			case 7:

				Image_effect(7);
				break;

			case 8:

				Image_effect(8);

				break;

			case 9:

				Image_effect(9);
				break;

			case 10:

				Image_effect(10);
				break;

			case 11:

				Image_effect(11);
				break;

			case 12:

				Image_effect(12);
				break;

			case 13:

				Image_effect(13);
				break;

			case 14:

				Image_effect(14);
				break;

			case 15:

				Image_effect(15);
				break;

			case 16:

				Image_effect(16);
				break;

			case 17:
				switchFilterTo(GPUImageFilterTools.createFilterForType(
						Act_Filters_SavePic.this,
						GPUImageFilterTools.FilterType.MONOCHROME));
				mGPUImage.requestRender();
				break;

			case 18:
				switchFilterTo(GPUImageFilterTools.createFilterForType(
						Act_Filters_SavePic.this,
						GPUImageFilterTools.FilterType.VIGNETTE));
				mGPUImage.requestRender();
				break;

			case 19:
				switchFilterTo(GPUImageFilterTools.createFilterForType(
						Act_Filters_SavePic.this,
						GPUImageFilterTools.FilterType.GRAYSCALE));
				mGPUImage.requestRender();
				break;

			case 20:
				switchFilterTo(GPUImageFilterTools.createFilterForType(
						Act_Filters_SavePic.this,
						GPUImageFilterTools.FilterType.SEPIA));
				mGPUImage.requestRender();
				break;

			}
		}
	}

	/**
	 * Writes the filtered picture to the folder named by Global.TEMP_FOLDER_NAME2 under a name
	 * made from the current time in milliseconds plus .jpg, passing no saved-listener. The
	 * progress dialog closes after a fixed 3000 ms that is not linked to the save finishing. Then
	 * the interstitial is shown, and its callback opens MyPhotos and finishes this activity.
	 */
	public void saveImage() {
		fileName = System.currentTimeMillis() + ".jpg";
		mGPUImage.saveToPictures(Global.TEMP_FOLDER_NAME2, fileName, null);
		Toast.makeText(Act_Filters_SavePic.this, "Photo Save In Gallery",
				Toast.LENGTH_SHORT).show();

		final ProgressDialog progress = new ProgressDialog(this);
		progress.setTitle("Photo Saved");
		progress.setMessage("Please wait while Photo Saved In Gallery...");
		progress.show();
		Runnable progressRunnable = new Runnable() {

			@Override
			public void run() {
				progress.cancel();
				loadintertialads.getInstance().displayInterstitial(
						Act_Filters_SavePic.this,
						new loadintertialads.MyCallback() {
							@Override
							public void callbackCall() {

								Intent intent = new Intent(
										Act_Filters_SavePic.this,
										MyPhotos.class);
								startActivity(intent);
								finish();

							}
						});
			}
		};

		Handler pdCanceller = new Handler();
		pdCanceller.postDelayed(progressRunnable, 3000);

	}

	/**
	 * Asks the media scanner to index Global.FOLDER_NAME. It then rebuilds the saved file's path
	 * from the public Pictures directory and the same folder name and fileName that saveImage
	 * passed to saveToPictures, and opens it in LargeImageActivity.
	 */
	@Override
	public void onPictureSaved(Uri uri) {
		MediaScannerConnection.scanFile(this,
				new String[] { Global.FOLDER_NAME.toString() }, null,
				new MediaScannerConnection.OnScanCompletedListener() {
					@Override
					public void onScanCompleted(String path, Uri uri) {
					}
				});

		File imageDirectory = new File(
				Environment
						.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
				Global.TEMP_FOLDER_NAME2 + "/" + fileName);
		Intent intent = new Intent(this, LargeImageActivity.class);
		intent.putExtra("imagePath", (imageDirectory).toString());
		startActivity(intent);
		System.gc();

	}

	/**
	 * One-shot scanner client: it connects in its constructor, scans the file once the connection
	 * is up, and disconnects when that scan completes.
	 */
	final class MyMediaScannerConnectionClient implements
			MediaScannerConnection.MediaScannerConnectionClient {

		private MediaScannerConnection mConn;
		private String mFilename;
		private String mMimetype;

		public MyMediaScannerConnectionClient(Context ctx, File file,
				String mimetype) {
			mFilename = file.getAbsolutePath();
			mConn = new MediaScannerConnection(ctx, this);
			mConn.connect();
		}

		public void onMediaScannerConnected() {
			mConn.scanFile(mFilename, mMimetype);
		}

		public void onScanCompleted(String path, Uri uri) {
			mConn.disconnect();
		}
	}

	public GPUImageView mGPUImage;

	/**
	 * Scales bm to newWidth x newHeight with a matrix; for example, 200x100 to 100x100 gives
	 * factors 0.5 and 1.0. bm is recycled, so callers must use only the returned bitmap
	 * afterwards.
	 */
	public Bitmap getResizedBitmap(Bitmap bm, int newWidth, int newHeight) {

		int width = bm.getWidth();
		int height = bm.getHeight();
		float scaleWidth = ((float) newWidth) / width;
		float scaleHeight = ((float) newHeight) / height;

		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidth, scaleHeight);
		Bitmap resizedBitmap = Bitmap.createBitmap(bm, 0, 0, width, height,
				matrix, false);
		bm.recycle();
		return resizedBitmap;
	}

	/** Non-cancelable dialog showing a rotating image. */
	private class TransparentProgressDialog extends Dialog {

		private ImageView iv;

		/**
		 * Builds an untitled dialog, centred horizontally, whose only content is an ImageView of
		 * resourceIdOfImage inside a vertical LinearLayout. The back key cannot dismiss it.
		 */
		public TransparentProgressDialog(Context context, int resourceIdOfImage) {
			super(context, R.style.TransparentProgressDialog);
			WindowManager.LayoutParams wlmp = getWindow().getAttributes();
			wlmp.gravity = Gravity.CENTER_HORIZONTAL;
			getWindow().setAttributes(wlmp);
			setTitle(null);
			setCancelable(false);
			setOnCancelListener(null);

			LinearLayout layout = new LinearLayout(context);
			layout.setOrientation(LinearLayout.VERTICAL);
			LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			iv = new ImageView(context);

			iv.setImageResource(resourceIdOfImage);
			layout.addView(iv, lParams);

			addContentView(layout, lParams);
		}

		/**
		 * Starts the spin only once the dialog is showing. The image makes one full turn about its
		 * centre every 3000 ms at constant speed and repeats without end.
		 */
		@Override
		public void show() {
			super.show();
			RotateAnimation anim = new RotateAnimation(0.0f, 360.0f,
					Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
					0.5f);
			anim.setInterpolator(new LinearInterpolator());
			anim.setRepeatCount(Animation.INFINITE);
			anim.setDuration(3000);
			iv.setAnimation(anim);
			iv.startAnimation(anim);
		}
	}

}
