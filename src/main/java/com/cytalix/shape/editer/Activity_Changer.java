/*
 * Runs a full-screen editing screen for the bitmap held in Main_Activity.bitmap. The same bitmap
 * goes to a plain ImageView and to a BodyView, and toolbar taps pick the BodyView's mode and
 * highlight the chosen tool. Holding the compare image swaps the plain copy in for the edited view
 * until release. Saving snapshots the BodyView on the UI thread and writes it as a PNG on a worker
 * thread behind a progress dialog. When the dialog closes, it opens the save screen with the
 * written path, or does nothing when strSaveFileName was left null.
 */
package com.cytalix.shape.editer;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.MoreApp.loadintertialads;
import com.auto.face.makeup.Salon.body.shape.photo.editor.beauty.makeover.camera.makeupplus.R;
import com.evvemex.beauty.makeup.Navigation;
import com.evvemex.beauty.makeup.Main_Activity;
import com.evvemex.camera.Act_Filters_SavePic;
import com.evvemex.supportedclass.Global;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Handles toolbar and save-button clicks itself; the nested runnables and listeners read and write
 * its fields directly.
 */
public class Activity_Changer extends Activity implements
		View.OnClickListener {
	/**
	 * Sized in onCreate to the source bitmap's pixel width and height.
	 */
	private RelativeLayout relativeView1;
	public ImageView imgGalleryBitmap;
	public BodyView myBindView;
	public ProgressDialog saveDialog;
	/**
	 * Written by the save thread and read by SaveDismissListner; null marks a save that wrote
	 * nothing.
	 */
	public String strSaveFileName;
	/** indexValues : 2 for move, 1 for push & 0 for zoom out. */
	public int indexValues = 2;
	public Navigation mNav;
	private ImageView imgCompare;

	private ImageView img_zoom_out, img_move, img_zoomin, img_eraser,
			img_restore;
	private TextView txt_zoom_out, txt_move, txt_zoom_in, txt_Eraser,
			txt_restore;
	private View[] mViewArray = new View[4];

	/**
	 * Tint for the selected tool and for every other tool, read once in onCreate from color
	 * resources.
	 */
	private int activeColor, deactiveColor;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_changer);
		loadintertialads.getInstance().loadintertialads(this);
		imgGalleryBitmap = findViewById(R.id.imageViewWrapView);
		relativeView1 = findViewById(R.id.relativeWrap);
		myBindView = findViewById(R.id.myImageBinding);
		// Main_Activity.bitmap must already be set before this screen starts, since its width and
		// height are read right away.
		Bitmap originalBitmap = Main_Activity.bitmap;
		int orgBitmapWidth = originalBitmap.getWidth();
		int orgBitmapHeight = originalBitmap.getHeight();
		relativeView1.getLayoutParams().height = orgBitmapHeight;
		relativeView1.getLayoutParams().width = orgBitmapWidth;
		// Posting runs SetImageBitmap later on the UI thread, after onCreate has returned.
		relativeView1.post(new SetImageBitmap());
			imgCompare = findViewById(R.id.compare);
		LinearLayout linearlayoutZoomOut = findViewById(R.id.linearZoomOut);
		linearlayoutZoomOut.setOnClickListener(this);
		LinearLayout linearlayoutPush = findViewById(R.id.lay_push);
		linearlayoutPush.setOnClickListener(this);
		LinearLayout linearErase = findViewById(R.id.linearErase);
		linearErase.setOnClickListener(this);
		LinearLayout linearMove = findViewById(R.id.linearMove);
		linearMove.setOnClickListener(this);
		LinearLayout linrestore = findViewById(R.id.linrestore);
		linrestore.setOnClickListener(this);
		Button buttonSave = findViewById(R.id.buttonSave);
		buttonSave.setOnClickListener(this);

		// Mode 2 matches the move tool that activeMove highlights below, so the screen opens in
		// move mode.
		myBindView.setMode(2);
		imgCompare.setOnTouchListener(new ClickTouchView());

		mViewArray[0] = findViewById(R.id.linearZoomOut);
		mViewArray[1] = findViewById(R.id.linearMove);
		mViewArray[2] = findViewById(R.id.lay_push);
		mViewArray[3] = findViewById(R.id.linearErase);

		img_zoom_out = findViewById(R.id.img_zoom_out);
		img_move = findViewById(R.id.img_move);
		img_zoomin = findViewById(R.id.img_zoomin);
		img_eraser = findViewById(R.id.img_eraser);
		img_restore = findViewById(R.id.img_restore);

		txt_zoom_out = findViewById(R.id.txt_zoom_out);
		txt_move = findViewById(R.id.txt_move);
		txt_zoom_in = findViewById(R.id.txt_zoom_in);
		txt_Eraser = findViewById(R.id.txt_Eraser);
		txt_restore = findViewById(R.id.txt_restore);

		activeColor = getResources().getColor(R.color.btn_do_not_touch_color);
		deactiveColor = getResources().getColor(R.color.btn_touch_color);
		activeMove();
	}

	@Override
	public void onBackPressed() {
		// Returns to Main_Activity, clearing activities above it, and closes this screen.
		Intent go_main = new Intent(this, Main_Activity.class);
		go_main.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
		go_main.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(go_main);
		finish();
	}

	/**
	 * Each active* method tints exactly one icon and its label with activeColor and the other four
	 * with deactiveColor; for example, activeMove lights only img_move and txt_move.
	 */
	private void activeMove() {
		img_zoom_out.setColorFilter(deactiveColor);
		img_move.setColorFilter(activeColor);
		img_zoomin.setColorFilter(deactiveColor);
		img_eraser.setColorFilter(deactiveColor);
		img_restore.setColorFilter(deactiveColor);

		txt_zoom_out.setTextColor(deactiveColor);
		txt_move.setTextColor(activeColor);
		txt_zoom_in.setTextColor(deactiveColor);
		txt_Eraser.setTextColor(deactiveColor);
		txt_restore.setTextColor(deactiveColor);
	}

	private void activeZoom_OUT() {
		img_zoom_out.setColorFilter(activeColor);
		img_move.setColorFilter(deactiveColor);
		img_zoomin.setColorFilter(deactiveColor);
		img_eraser.setColorFilter(deactiveColor);
		img_restore.setColorFilter(deactiveColor);

		txt_zoom_out.setTextColor(activeColor);
		txt_move.setTextColor(deactiveColor);
		txt_zoom_in.setTextColor(deactiveColor);
		txt_Eraser.setTextColor(deactiveColor);
		txt_restore.setTextColor(deactiveColor);
	}

	private void activeZoom_IN() {
		img_zoom_out.setColorFilter(deactiveColor);
		img_move.setColorFilter(deactiveColor);
		img_zoomin.setColorFilter(activeColor);
		img_eraser.setColorFilter(deactiveColor);
		img_restore.setColorFilter(deactiveColor);

		txt_zoom_out.setTextColor(deactiveColor);
		txt_move.setTextColor(deactiveColor);
		txt_zoom_in.setTextColor(activeColor);
		txt_Eraser.setTextColor(deactiveColor);
		txt_restore.setTextColor(deactiveColor);
	}

	private void activeZoom_Eraser() {
		img_zoom_out.setColorFilter(deactiveColor);
		img_move.setColorFilter(deactiveColor);
		img_zoomin.setColorFilter(deactiveColor);
		img_eraser.setColorFilter(activeColor);
		img_restore.setColorFilter(deactiveColor);

		txt_zoom_out.setTextColor(deactiveColor);
		txt_move.setTextColor(deactiveColor);
		txt_zoom_in.setTextColor(deactiveColor);
		txt_Eraser.setTextColor(activeColor);
		txt_restore.setTextColor(deactiveColor);
	}

	/**
	 * Called only by restore, which leaves BodyView's mode unchanged, so this highlight need not
	 * match the active mode.
	 */
	private void activeZoom_Restore() {
		img_zoom_out.setColorFilter(deactiveColor);
		img_move.setColorFilter(deactiveColor);
		img_zoomin.setColorFilter(deactiveColor);
		img_eraser.setColorFilter(deactiveColor);
		img_restore.setColorFilter(activeColor);

		txt_zoom_out.setTextColor(deactiveColor);
		txt_move.setTextColor(deactiveColor);
		txt_zoom_in.setTextColor(deactiveColor);
		txt_Eraser.setTextColor(deactiveColor);
		txt_restore.setTextColor(activeColor);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.linearZoomOut:
				activeZoom_OUT();
				// Each tool sets indexValues and BodyView's mode to the same number from 0 to 3;
				// erase uses 3.
				indexValues = 0;
				myBindView.setMode(0);
				break;
			case R.id.lay_push:
				indexValues = 1;
				activeZoom_IN();
				myBindView.setMode(1);
				break;
			case R.id.linearErase:
				indexValues = 3;
				activeZoom_Eraser();
				myBindView.setMode(3);
				break;
			case R.id.linearMove:
				indexValues = 2;
				activeMove();
				myBindView.setMode(2);
				break;
			case R.id.linrestore:
				// Restore changes neither indexValues nor the mode.
				myBindView.restore();
				activeZoom_Restore();
				break;
			case R.id.buttonSave:
				// The drawing cache is on only long enough to copy the view's current image into
				// mBitmap, before the worker starts.
				myBindView.setDrawingCacheEnabled(true);
				Bitmap mBitmap = Bitmap.createBitmap(myBindView.getDrawingCache());
				myBindView.setDrawingCacheEnabled(false);
				saveDialog = new ProgressDialog(this, android.R.style.Theme_Holo_Light_Dialog);
				saveDialog.setTitle("Loading...");
				saveDialog.setMessage("Please wait");
				saveDialog.setCanceledOnTouchOutside(false);
				saveDialog.setIndeterminate(false);
				// Not cancelable, so only the save thread's dismiss call closes it and triggers
				// SaveDismissListner.
				saveDialog.setCancelable(false);
				saveDialog.show();
				saveDialog.setCancelable(false);

				Thread saveThread = new Thread(new Runnable() {
					@Override
					public void run() {
						try {

							File myDir = new File(Global.FOLDER_NAME);
							// exists() short-circuits, so mkdirs runs only when the folder is
							// missing; if both fail, the else branch reports it.
							if (myDir.exists() || myDir.mkdirs()) {
								// Millisecond time keeps names distinct; for example, a time of
								// 123456 gives photos_123456.png inside the folder.
								strSaveFileName = myDir.getPath() + File.separator + "photos_" + System.currentTimeMillis()
										+ ".png";
								File mFileTemp = new File(strSaveFileName);
								try {
									if (!mFileTemp.exists()) {
										mFileTemp.createNewFile();
									}
									FileOutputStream out = new FileOutputStream(mFileTemp);
									// PNG is lossless, so the quality value 100 does not change
									// the output.
									mBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
									out.flush();
									out.close();
									// Asks the media scanner to index the new file so gallery apps
									// can list it.
									sendBroadcast(new Intent(
											Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
											Uri.fromFile(mFileTemp)));
								} catch (Exception e) {
									e.printStackTrace();
									// Nothing was saved: no broken file is left and no save screen opens.
									mFileTemp.delete();
									strSaveFileName = null;
									runOnUiThread(new ShowToast("Can't save image."));
								}
								// Keeps the dialog up for about a second after the write attempt,
								// whether it succeeded or failed.
								Thread.sleep(1000);
								saveDialog.dismiss();
							} else {
								// Null tells SaveDismissListner to open nothing.
								strSaveFileName = null;
								runOnUiThread(new ShowToast("Can't create directory to save image."));
								saveDialog.dismiss();
							}

						} catch (Exception exception) {
						}
					}
				});
				saveThread.start();

				// Reacts to the dismiss from either branch of the save thread.
				saveDialog.setOnDismissListener(new SaveDismissListner());

				break;


		}

	}

	/** A save thread's toast, shown on the UI thread. */
	class ShowToast implements Runnable {
		/**
		 * Fixed at construction; the toast is made later on the UI thread.
		 */
		private final String message;

		ShowToast(String message) {
			this.message = message;
		}

		@Override
		public void run() {
			// The save thread posts this through runOnUiThread, so the toast is created on the UI
			// thread.
			Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Gives the same bitmap to the compare ImageView and to BodyView, so pressing compare shows
	 * the untouched original beside the edited view.
	 */
	class SetImageBitmap implements Runnable {
		@Override
		public void run() {
			imgGalleryBitmap.setImageBitmap(Main_Activity.bitmap);
			myBindView.setWarpBitmap(Main_Activity.bitmap);
		}
	}

	/**
	 * After the save dialog closes, shows an interstitial, then opens the save screen with the
	 * path written by the save thread; null when the save failed, and nothing opens.
	 */
	class SaveDismissListner implements DialogInterface.OnDismissListener {

		@Override
		public void onDismiss(DialogInterface dialog) {
			if (strSaveFileName == null) {
				return;
			}
			loadintertialads.getInstance().displayInterstitial(Activity_Changer.this,new loadintertialads.MyCallback() {
				@Override
				public void callbackCall() {
					Intent in = new Intent(Activity_Changer.this, Act_Filters_SavePic.class);
					// strSaveFileName is read when the callback runs.
					in.putExtra("imagePath", strSaveFileName);
					startActivity(in);
				}
			});
		}
	}

	/**
	 * Press-and-hold compare: while the finger is down, the original ImageView shows and BodyView
	 * is gone; on release or cancel, BodyView returns and the original is hidden.
	 */
	class ClickTouchView implements View.OnTouchListener {

		@Override
		public boolean onTouch(View v, MotionEvent event) {

			switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					imgGalleryBitmap.setVisibility(ImageView.VISIBLE);
					myBindView.setVisibility(ImageView.GONE);
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					myBindView.setVisibility(ImageView.VISIBLE);
					imgGalleryBitmap.setVisibility(ImageView.INVISIBLE);
					break;
			}

			// Returning true consumes ACTION_DOWN, which this view needs in order to receive the
			// later ACTION_UP or ACTION_CANCEL.
			return true;
		}
	}
}
