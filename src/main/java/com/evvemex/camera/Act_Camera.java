/*
 * Runs a live camera preview through GPUImage with a choice of filters, an optional self-timer,
 * frame strips and a gallery picker, then saves the shot and opens Act_Camera_Preview. The nested
 * CameraLoader opens and releases the camera in step with onResume and onPause and hands each
 * opened camera to mGPUImage. Thumbnails built in onCreate pick filters through Image_effect or
 * switchFilterTo. A capture, from the button or volume-down, disables the controls, runs countDown
 * and posts CaptureRunnable after time seconds; takePicture decodes the JPEG and saveImage writes
 * it and calls openPreview, asking for storage permission first when needed. Gallery picks go
 * through ImageChooserManager and verifyImagePath to Act_Filters.
 */
package com.evvemex.camera;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.hardware.Camera;
import android.hardware.SensorManager;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.auto.face.makeup.Salon.body.shape.photo.editor.beauty.makeover.camera.makeupplus.R;
import com.evvemex.supportedclass.Global;
import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import com.imagechooser.api.ChosenImage;
import com.imagechooser.api.ChosenImages;
import com.imagechooser.api.ImageChooserListener;
import com.imagechooser.api.ImageChooserManager;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Random;

public class Act_Camera extends Activity implements
		ImageChooserListener {
	/**
	 * Set for 10 s after each volume-down press in onKeyDown; while it is true the key starts no
	 * capture.
	 */
	boolean CapturePiconWork=false;
	OrientationEventListener myOrientationEventListener;

	/**
	 * Picture decoded in takePicture, kept here so onRequestPermissionsResult can still save it
	 * once storage permission is granted.
	 */
	Bitmap cap_bitmap = null;
	/**
	 * Last angle from myOrientationEventListener, in degrees or
	 * OrientationEventListener.ORIENTATION_UNKNOWN, sent to the preview as "rotation". Static, so
	 * it is shared by every instance.
	 */
	public static int rotation;
	private ImageButton filters, switch_camera, hide;
	public ImageButton capture, timer,
			random_filter, square, rectangle, gallery;
	public SeekBar time_bar;
	public View background, strip1, strip2;
	public ImageView line;
	public LinearLayout timer_layout, fil_layout, bar2, bar3;
	public RelativeLayout camera_layout;
	public TextView fil_name, seekBarValue;
	public CameraLoader mCamera;
	public CameraHelper mCameraHelper;
	public GPUImage mGPUImage;
	private GPUImageFilter mFilter;
	public Context mContext;
	/**
	 * True once a capture has started; onPause, onResume and resetFilters use it to decide whether
	 * a countdown and a posted callback exist. myHandler and text_animation are set on the same
	 * path, so they are non-null whenever this is true.
	 */
	boolean cap_clicked = false;
	Handler myHandler;
	Animation animation;
	/**
	 * count_onpause follows the number countDown is showing; onPause copies it into count_onresume
	 * so onResume can restart from that number. effectIndex is the selected thumbnail.
	 */
	int count_onpause = 0, count_onresume = 0,effectIndex=0, currentapiVersion;
	public String selectedImagePath;
	private LinearLayout effectsGallery;
	private View overlay_view;
	ImageView imageView, currentOverlay;
	/**
	 * Indexed in step with image_effects and with the thumbnail ids. Both arrays have 21 entries,
	 * and entry i must match what Image_effect(i) or the switch in setThumbnailClickListeners
	 * applies.
	 */
	String[] filter_names = { "NONE", "1977", "AMARO", "BRANNAN", "EARLYBIRD",
			"HEFE", "HUDSON", "INKWELL", "LOMO", "LORD KELVIN", "NASHVILLE",
			"RISE", "SIERRA", "SUTRO", "TOASTER", "VALENCIAL", "XPROLL",
			"MONOCHROME", "VIGNETTE", "GRAYSCALE", "SEPIA" };
	/**
	 * Frame mode sent to the preview as "flag": 0 after the square button, 1 after the rectangle
	 * button, which shows strip1 and strip2.
	 */
	int flag = 0;

	/**
	 * Returns a random index into array, not an element: with the 21 effects it is 0 to 20, so it
	 * indexes both image_effects and filter_names.
	 */
	public static int getRandom(Integer[] array) {
		int rnd = new Random().nextInt(array.length);
		return rnd;
	}

	/**
	 * Thumbnail drawables; addFilterThumbnails gives thumbnail i the view id i, and this array's
	 * length bounds every thumbnail loop.
	 */
	public Integer[] image_effects = { R.drawable.photofilter1,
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
	/**
	 * Request codes matched in onRequestPermissionsResult.
	 */
	private static final int REQUEST_PERMISSION_STORAGE = 110;
	private static final int REQUEST_PERMISSION_STORAGE_PREVIEW = 100;
	ProgressDialog dialog;
	private ImageChooserManager imageChooserManager;
	/**
	 * Time of the last accepted camera switch, for the 2500 ms debounce.
	 */
	public long mLastClickTime = 0;
	/**
	 * One shared instance, so onPause and resetFilters can remove exactly the callback a capture
	 * posted.
	 */
	public Runnable mMyRunnable = new CaptureRunnable();
	/**
	 * perms[0] is checked in onCreate, perms[1] before saving in takePicture.
	 */
	String[] perms = { Manifest.permission.CAMERA,
			Manifest.permission.WRITE_EXTERNAL_STORAGE };
	private static final int REQUEST_PERMISSION_CAMERA = 111;
	GLSurfaceView glSurfaceView;
	/**
	 * Upper bound on the picture width chosen in determineBestSize.
	 */
	private static final int PICTURE_SIZE_MAX_WIDTH = 1280;

	TextView text_animation = null;
	/**
	 * Tells the next CameraLoader.onResume which camera to open: switchCamera sets 0 when it moves
	 * to id 1 and 1 otherwise. Static, so the choice outlives this activity being finished and
	 * started again, as happens after a capture error.
	 */
	public static int count=0;
	/**
	 * Self-timer length in seconds taken from the seek bar; 0 means the capture runnable is posted
	 * with no delay.
	 */
	public int time =0;
	/**
	 * Binds the views, builds the GPUImage pipeline and the thumbnails, and wires every button;
	 * the camera itself is opened later, in onResume.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_camera);
		mContext = this;
		// The request is asynchronous and does not hold up the rest of onCreate; a denial finishes
		// the activity in onRequestPermissionsResult.
		if (!hasPermission(perms[0])) {
			ActivityCompat.requestPermissions(Act_Camera.this,
					new String[] { Manifest.permission.CAMERA },
					REQUEST_PERMISSION_CAMERA);
		}
		currentapiVersion = android.os.Build.VERSION.SDK_INT;

		timer = findViewById(R.id.cameraIBTimer);
		filters = findViewById(R.id.cameraIBFilter);
		switch_camera = findViewById(R.id.cameraSwitch);
		capture = findViewById(R.id.cameraCapture);
		random_filter = findViewById(R.id.cameraIBRandomFilter);
		effectsGallery = findViewById(R.id.cameraLinFilter2);
		fil_layout = findViewById(R.id.cameraLinFIlter);
		hide = findViewById(R.id.cameraIBClose);

		square = findViewById(R.id.cameraIBSquare);
		rectangle = findViewById(R.id.cameraIBRect);
		gallery = findViewById(R.id.cameraIBGallery);
		glSurfaceView = findViewById(R.id.cameraGLSurfaceView);
		camera_layout = findViewById(R.id.cameraRelMain);
		fil_name = findViewById(R.id.cameraTxtEffects);
		seekBarValue = findViewById(R.id.cameraTxtTimeSet);
		strip1 = findViewById(R.id.cameraViewStrip1);
		strip2 = findViewById(R.id.cameraViewStrip2);
		background = findViewById(R.id.cameraViewBack);
		time_bar = findViewById(R.id.cameraSeekbar);
		timer_layout = findViewById(R.id.cameraLinSeekbar);
		bar2 = findViewById(R.id.cameraLinBottom1);
		bar3 = findViewById(R.id.cameraLinBottom2);
		line = findViewById(R.id.cameraImgSPace);

		mCameraHelper = new CameraHelper(this);
		mCamera = new CameraLoader();
		mGPUImage = new GPUImage(mContext);
		mGPUImage.setGLSurfaceView(glSurfaceView);

		// Only records the angle; it is read when openPreview builds its intent.
		myOrientationEventListener = new OrientationEventListener(this,
				SensorManager.SENSOR_DELAY_NORMAL) {
			@Override
			public void onOrientationChanged(int orientation) {
				rotation = orientation;
			}
		};
		myOrientationEventListener.enable();
		// The switch button stays visible only when the device has both a front and a back camera.
		if (mCameraHelper.hasFrontCamera() == false
				|| mCameraHelper.hasBackCamera() == false) {
			switch_camera.setVisibility(View.GONE);
		}
		// Starts on effect 0 and shows its name for 5 s; the white-balance filter set at the end
		// of onCreate replaces it only if its class differs, as switchFilterTo decides.
		Image_effect(0);

		fil_name.setVisibility(View.VISIBLE);
		fil_name.setText(filter_names[0]);
		fil_name.setTextSize(30);
		fil_name.postDelayed(new Runnable() {
			@Override
			public void run() {
				fil_name.setVisibility(View.INVISIBLE);
			}
		}, 5000);
		background.postDelayed(new Runnable() {
			@Override
			public void run() {
				background.setVisibility(View.INVISIBLE);
			}
		}, 1000);

		// Each toolbar handler first restores the five icons to their default images.
		timer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				random_filter.setImageResource(R.drawable.camera_shuffle);
				gallery.setImageResource(R.drawable.camera_album);
				rectangle.setImageResource(R.drawable.camera_rectangle);
				square.setImageResource(R.drawable.camera_square);
				timer.setImageResource(R.drawable.camera_timer);
				timer_layout.setVisibility(View.VISIBLE);
				// The listener is attached only here, so time stays 0 until the timer panel has
				// been opened once. progress is written to seekBarValue and parsed back into time:
				// progress 5 gives a 5 s delay on the next capture.
				time_bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {
					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {
					}

					@Override
					public void onProgressChanged(SeekBar seekBar,
							int progress, boolean fromUser) {
						seekBarValue.setText(String.valueOf((progress / 1) * 1));
						time = Integer.parseInt(seekBarValue.getText()
								.toString());
					}
				});
			}
		});
		random_filter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				random_filter.setImageResource(R.drawable.camera_shuffle);
				gallery.setImageResource(R.drawable.camera_album);
				rectangle.setImageResource(R.drawable.camera_rectangle);
				square.setImageResource(R.drawable.camera_square);
				timer.setImageResource(R.drawable.camera_timer);
				// The same random index selects the effect, the name shown and the thumbnail
				// highlighted.
				effectIndex = getRandom(image_effects);
				Image_effect(effectIndex);
				fil_name.setVisibility(View.VISIBLE);
				fil_name.setText(filter_names[effectIndex]);
				fil_name.setTextSize(30);
				fil_name.postDelayed(new Runnable() {
					@Override
					public void run() {
						fil_name.setVisibility(View.INVISIBLE);
					}
				}, 5000);
				highlightThumbnail(effectIndex);
			}
		});
		square.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				random_filter.setImageResource(R.drawable.camera_shuffle);
				gallery.setImageResource(R.drawable.camera_album);
				rectangle.setImageResource(R.drawable.camera_rectangle);
				square.setImageResource(R.drawable.camera_square);
				timer.setImageResource(R.drawable.camera_timer);
				// Mode 0 hides both strips and offers the rectangle button instead.
				flag = 0;
				square.setVisibility(View.INVISIBLE);
				rectangle.setVisibility(View.VISIBLE);
				strip1.setVisibility(View.INVISIBLE);
				strip2.setVisibility(View.INVISIBLE);
			}
		});
		rectangle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				random_filter.setImageResource(R.drawable.camera_shuffle);
				gallery.setImageResource(R.drawable.camera_album);
				rectangle.setImageResource(R.drawable.camera_rectangle);
				square.setImageResource(R.drawable.camera_square);
				timer.setImageResource(R.drawable.camera_timer);
				flag = 1;
				// Uses the laid-out size of camera_layout. Each strip gets half of the height
				// beyond a width-by-width area: at 1080 by 1920, (1920 - 1080) / 2 = 420 px each.
				int width = camera_layout.getWidth();
				int height = camera_layout.getHeight();
				ViewGroup.LayoutParams params = strip1
						.getLayoutParams();
				params.height = (height - width) / 2;
				params.width = width;
				strip1.setLayoutParams(params);
				params = strip2.getLayoutParams();
				params.height = (height - width) / 2;
				params.width = width;
				strip2.setLayoutParams(params);
				square.setVisibility(View.VISIBLE);
				rectangle.setVisibility(View.INVISIBLE);
				strip1.setVisibility(View.VISIBLE);
				strip2.setVisibility(View.VISIBLE);
			}
		});
		switch_camera.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Clicks within 2500 ms of the last accepted one are ignored, so rapid taps cannot
				// release and reopen the camera again and again.
				if (SystemClock.elapsedRealtime() - mLastClickTime < 2500) {
					return;
				}
				mLastClickTime = SystemClock.elapsedRealtime();
				mCamera.switchCamera();
			}
		});
		capture.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// onKeyDown repeats these steps for volume-down; keep the two in step.
				cap_clicked = true;
				random_filter.setImageResource(R.drawable.camera_shuffle);
				gallery.setImageResource(R.drawable.camera_album);
				rectangle.setImageResource(R.drawable.camera_rectangle);
				square.setImageResource(R.drawable.camera_square);
				timer.setImageResource(R.drawable.camera_timer);
				disableall();
				timer_layout.setVisibility(View.GONE);
				gallery.setEnabled(false);
				// countDown shows one number per second while the handler fires after the same
				// number of seconds; with time 0 the text is cleared and the runnable runs on the
				// next pass of the message loop.
				countDown(seekBarValue, time);
				// A new handler per capture; onPause and resetFilters cancel through this
				// reference.
				myHandler = new Handler();
				myHandler.postDelayed(mMyRunnable, time * 1000);
			}
		});
		hide.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Closes the filter strip, brings back the bars and re-enables the capture button
				// that opening the strip disabled.
				fil_layout.setVisibility(View.INVISIBLE);
				bar2.setVisibility(View.VISIBLE);
				bar3.setVisibility(View.VISIBLE);
				line.setVisibility(View.VISIBLE);
				capture.setEnabled(true);
			}
		});
		filters.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				random_filter.setImageResource(R.drawable.camera_shuffle);
				gallery.setImageResource(R.drawable.camera_album);
				rectangle.setImageResource(R.drawable.camera_rectangle);
				square.setImageResource(R.drawable.camera_square);
				timer.setImageResource(R.drawable.camera_timer);
				bar2.setVisibility(View.GONE);
				bar3.setVisibility(View.INVISIBLE);
				line.setVisibility(View.GONE);
				timer_layout.setVisibility(View.GONE);
				fil_layout.setVisibility(View.VISIBLE);
				// Capture stays disabled while the strip is open, which also blocks volume-down
				// capture in onKeyDown.
				capture.setEnabled(false);
				// Runs on every opening of the strip; each call replaces the previous listener on
				// each thumbnail.
				setThumbnailClickListeners();
			}
		});

		gallery.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				chooseImage();
			}
		});
		// Order matters: the thumbnails must be inflated and given their ids before
		// markThumbnail looks up id effectIndex.
		addFilterThumbnails();
		// Paints thumbnail effectIndex, 0 at this point, as selected.
		markThumbnail(effectIndex);
		switchFilterTo(GPUImageFilterTools.createFilterForType(this,
				GPUImageFilterTools.FilterType.WHITE_BALANCE));
		mGPUImage.requestRender();
	}

	/**
	 * Shows count on tx and fades it out over 1 s; when the fade ends it calls itself with count -
	 * 1 and stops at 0 by clearing the text. For count 3 it shows 3, 2, 1 and then nothing, about
	 * 3 s in all. Each step stores count in count_onpause so a pause knows the number on screen.
	 */
	public void countDown(TextView tx, final int count) {
		text_animation = tx;
		if (count == 0) {
			text_animation.setText("");
		} else {
			text_animation.setText(String.valueOf(count));
			animation = new AlphaAnimation(1.0f, 0.0f);
			animation.setDuration(1000);
			count_onpause = count;
			animation.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					countDown(text_animation, count
							- 1);
				}
			});
			text_animation.startAnimation(animation);
		}
	}

	@Override
	public void onResume() {
		// If a timed capture was interrupted by onPause, restart the countdown and the delayed
		// capture from the saved value. Otherwise re-enable the controls. The camera is reopened
		// and the orientation listener enabled again after super.onResume.
		if (time <= 0) {
			enableall();
		} else {
			if (cap_clicked) {
				disableall();
				seekBarValue.setText(String.valueOf(count_onresume));
				// Restarts the visible countdown from the number saved in onPause.
				countDown(seekBarValue, count_onresume);
				// The delay matches the countdown: a pause while 2 was showing resumes with a 2 s
				// delay before the capture.
				myHandler.postDelayed(mMyRunnable, count_onresume * 1000);

			} else {
				enableall();
			}
		}
		super.onResume();
		// Reopens the camera that onPause released.
		mCamera.onResume();
		myOrientationEventListener.enable();
	}

	@Override
	public void onPause() {
		// Cancels the pending capture and freezes the countdown. The camera is released and the
		// orientation listener disabled on every pause.
		if (cap_clicked) {
			// Cancels the delayed capture so it cannot fire while paused.
			myHandler.removeCallbacks(mMyRunnable);
			myHandler.removeMessages(0);
			text_animation.clearAnimation();
			// Saves the number on screen, e.g. 2 if the pause came while 2 was showing.
			count_onresume = count_onpause;
		}
		myOrientationEventListener.disable();
		// Releases the camera on every pause; onResume opens it again.
		mCamera.onPause();
		super.onPause();
	}

	/**
	 * Inflates one thumbnail per effect and gives its ImageView the id i. setThumbnailClickListeners,
	 * highlightThumbnail and markThumbnail find thumbnails by that id with findViewById(i).
	 */
	private void addFilterThumbnails() {
		for (int i = 0; i < image_effects.length; i++) {
			overlay_view = getLayoutInflater().inflate(R.layout.item_overlay,
					null);
			imageView = overlay_view.findViewById(R.id.overlayImg);
			TextView txt = overlay_view.findViewById(R.id.overlayTxt);
			txt.setText(filter_names[i]);
			txt.setTextSize(8);
			txt.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
			imageView.setId(i);
			imageView.setImageResource(image_effects[i]);
			imageView.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
			imageView.setPadding(5, 5, 5, 5);
			// Thumbnails are added in index order, so position in effectsGallery matches the id.
			effectsGallery.addView(overlay_view);
		}
	}

	/**
	 * Paints only the given thumbnail black and leaves the others as they are; used once, at
	 * startup, before any other is painted.
	 */
	private void markThumbnail(int effectIndex) {
		currentOverlay = findViewById(effectIndex);
		currentOverlay.setBackgroundColor(Color.BLACK);
	}
	/**
	 * Paints the selected thumbnail black and every other white: for 4, thumbnail 4 is black and 0
	 * to 3 and 5 to 20 are white.
	 */
	public void highlightThumbnail(int effectIndex) {
		for (int i = 0; i < image_effects.length; i++) {
			currentOverlay = findViewById(i);
			if (effectIndex == i)
				currentOverlay.setBackgroundColor(Color.BLACK);
			else
				currentOverlay.setBackgroundColor(Color.WHITE);
		}
	}

	/**
	 * Gives each thumbnail a click handler that repaints the selection, shows the effect's name
	 * for 5 s and applies the matching filter.
	 */
	public void setThumbnailClickListeners() {
		for (int i = 0; i < image_effects.length; i++) {
			final int index = i;
			ImageView imgview = findViewById(i);
			imgview.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					for (int j = 0; j < image_effects.length; j++) {
						ImageView img_view = findViewById(j);
						// The clicked view's id equals its index, because addFilterThumbnails set
						// ids to positions.
						if (j == v.getId()) {
							img_view.setBackgroundColor(Color.BLACK);
						} else
							img_view.setBackgroundColor(Color.WHITE);
					}
					fil_name.setVisibility(View.VISIBLE);
					fil_name.setText(filter_names[index]);
					fil_name.setTextSize(30);
					fil_name.postDelayed(new Runnable() {
						@Override
						public void run() {
							fil_name.setVisibility(View.INVISIBLE);
						}
					}, 5000);
					// Indexes 0 and 17 to 20 build a filter by type; 1 to 16 go through
					// Image_effect with the same index. Every path ends in switchFilterTo and a
					// redraw.
					switch (index) {
					case 0:
						switchFilterTo(GPUImageFilterTools.createFilterForType(
								Act_Camera.this,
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
								Act_Camera.this,
								GPUImageFilterTools.FilterType.MONOCHROME));
						mGPUImage.requestRender();
						break;
					case 18:
						switchFilterTo(GPUImageFilterTools.createFilterForType(
								Act_Camera.this,
								GPUImageFilterTools.FilterType.VIGNETTE));
						mGPUImage.requestRender();
						break;
					case 19:
						switchFilterTo(GPUImageFilterTools.createFilterForType(
								Act_Camera.this,
								GPUImageFilterTools.FilterType.GRAYSCALE));
						mGPUImage.requestRender();
						break;
					case 20:
						switchFilterTo(GPUImageFilterTools.createFilterForType(
								Act_Camera.this,
								GPUImageFilterTools.FilterType.SEPIA));
						mGPUImage.requestRender();
						break;
					}
				}

			});
		}
	}

	/**
	 * Asks GPUImageFilterTools.Applyeffects for effect index; its callback passes the filter to
	 * switchFilterTo and requests a redraw.
	 */
	public void Image_effect(int index) {
		GPUImageFilterTools gp = new GPUImageFilterTools();
		gp.Applyeffects(index, getApplicationContext(),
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
	 * Replaces the current filter only when none is set yet or the new one has a different class.
	 * A non-null filter of the same class as the current one is ignored even if its settings
	 * differ, and null takes effect only while nothing is set. mFilter is also what openPreview
	 * passes on.
	 */
	public void switchFilterTo(final GPUImageFilter filter) {
		if (mFilter == null || (filter != null && !mFilter.getClass().equals(filter.getClass()))) {
			mFilter = filter;
			mGPUImage.setFilter(mFilter);
		}
	}

	/**
	 * Owns the one open Camera: onResume and switchCamera open it, onPause and switchCamera
	 * release it. mCurrentCameraId is also read for the display orientation and by openPreview.
	 */
	private class CameraLoader {
		public int mCurrentCameraId = 0;
		public Camera mCameraInstance;

		public void onResume() {
			// With exactly two cameras, id 1 is opened when the static count is 0, as on first
			// launch, and id 0 otherwise; with any other number, id 0.
			int numberOfCamera = mCameraHelper.getNumberOfCameras();
			if (numberOfCamera != 2) {
				mCurrentCameraId = 0;
			} else {
				if (count == 0) {
					mCurrentCameraId = 1;
				} else {
					mCurrentCameraId = 0;
				}
			}
			setUpCamera(mCurrentCameraId);
		}

		public void onPause() {
			releaseCamera();
		}

		public void switchCamera() {
			releaseCamera();
			// Cycles ids modulo the camera count: with two cameras 0 becomes 1 and 1 becomes 0;
			// with one camera it stays 0.
			mCurrentCameraId = (mCurrentCameraId + 1) % mCameraHelper.getNumberOfCameras();
			// Stores the new choice in count so the next onResume reopens this camera.
			if (mCurrentCameraId == 1) {
				count = 0;
			} else {
				count = 1;
			}
			setUpCamera(mCurrentCameraId);
		}

		private void setUpCamera(final int id) {
			try {
				// Reuses an open instance, otherwise opens one. If opening fails,
				// getCameraInstance returns null, the next line throws NullPointerException, and
				// the catch below tells the user and leaves the preview unset.
				if (mCameraInstance == null) {
					mCameraInstance = getCameraInstance(id);
				}
				// mCamera is the activity's only CameraLoader, so this reads the same
				// mCameraInstance.
				Camera.Parameters parameters = mCamera.mCameraInstance .getParameters();

				// Aims for a preview near 640 by 480.
				Camera.Size previewSize = getOptimalPreviewSize(
						parameters.getSupportedPreviewSizes(), 640, 480);
				Camera.Size pictureSize = determineBestPictureSize(parameters);
				parameters.setPreviewSize(previewSize.width,
						previewSize.height);
				parameters.setPictureSize(pictureSize.width,
						pictureSize.height);
				parameters.setJpegQuality(100);
				parameters.set("orientation", "portrait");

				// Continuous-picture focus is set only where supported; CaptureRunnable reads this
				// mode to decide whether to autofocus before shooting.
				if (parameters.getSupportedFocusModes().contains(
						Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
					parameters
							.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
				}
				mCameraInstance.setParameters(parameters);

				// The display orientation and horizontal mirroring, the latter only for a
				// front-facing camera, go to GPUImage with the camera.
				final int orientation = mCameraHelper.getCameraDisplayOrientation(
						(Activity) mContext, mCurrentCameraId);
				CameraHelper.CameraInfo2 cameraInfo = new CameraHelper.CameraInfo2();
				mCameraHelper.getCameraInfo(mCurrentCameraId, cameraInfo);
				final boolean flipHorizontal = cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT;
				if (mCameraInstance != null) {
					mGPUImage.setUpCamera(mCameraInstance, orientation,
							flipHorizontal, false);
				}

			} catch (NullPointerException ne) {
				showToast("Camera is not available");
			}
		}

		/**
		 * Any exception from opening is logged and becomes null, which setUpCamera turns into a
		 * toast.
		 */
		private Camera getCameraInstance(final int id) {
			Camera c = null;
			try {
				c = mCameraHelper.openCamera(id);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return c;
		}

		/**
		 * Clears the preview callback, stops the preview, releases the camera and clears the field
		 * so the next setUpCamera opens a fresh one. With no camera open the NullPointerException
		 * is swallowed, so repeated calls, as from onPause and switchCamera, do no harm.
		 */
		private void releaseCamera() {
			try {
				mCamera.mCameraInstance.setPreviewCallback(null);
				mCameraInstance.stopPreview();
				mCameraInstance.release();
				mCameraInstance = null;
			} catch (NullPointerException ne) {
			}
		}
	}

	/**
	 * Keeps sizes within 0.1 of the w/h ratio and takes the one whose height is nearest h. For 640
	 * by 480 the target is 1.333: 1280 by 720 (1.78) is skipped, and of 640 by 480 and 1280 by 960
	 * the first wins with a height gap of 0. A null or empty list gives null.
	 */
	public Camera.Size getOptimalPreviewSize(final List<Camera.Size> sizes,
                                             final int w, final int h) {
		final double ASPECT_TOLERANCE = 0.1;
		final double targetRatio = (double) w / h;
		if (sizes == null)
			return null;

		Camera.Size optimalSize = null;
		double minDiff = Double.MAX_VALUE;

		int targetHeight = h;

		// Try to find an size match aspect ratio and size
		for (final Camera.Size size : sizes) {
			final double ratio = (double) size.width / size.height;
			if (Math.abs(ratio - targetRatio) > ASPECT_TOLERANCE)
				continue;
			// Strict less-than keeps the first of equally close sizes.
			if (Math.abs(size.height - targetHeight) < minDiff) {
				optimalSize = size;
				minDiff = Math.abs(size.height - targetHeight);
			}
		}

		// Cannot find the one match the aspect ratio, ignore the requirement
		if (optimalSize == null) {
			// No size met the ratio, so the nearest height alone decides.
			minDiff = Double.MAX_VALUE;
			for (final Camera.Size size : sizes) {
				if (Math.abs(size.height - targetHeight) < minDiff) {
					optimalSize = size;
					minDiff = Math.abs(size.height - targetHeight);
				}
			}
		}
		return optimalSize;
	}

	/**
	 * Only the JPEG callback is given; a RuntimeException thrown by takePicture reaches
	 * CaptureRunnable, which restarts the activity.
	 */
	public void takePicture() {

		mCamera.mCameraInstance.takePicture(null, null, new Camera.PictureCallback() {
			@Override
			public void onPictureTaken(final byte[] data, final Camera camera) {
				BitmapFactory.Options option = new BitmapFactory.Options();
				option.inSampleSize = 1;
				option.inPreferredConfig = Bitmap.Config.ARGB_8888;
				option.inPurgeable = true;
				option.inInputShareable = true;
				// Decodes at full size in ARGB_8888; BitmapFactory returns null for data it cannot
				// decode.
				cap_bitmap = BitmapFactory.decodeByteArray(data, 0,data.length, option);
				// The view now renders only when asked, so the preview stops redrawing each frame
				// after the shot.
				glSurfaceView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
				// Without write permission the bitmap stays in cap_bitmap and the save resumes
				// from onRequestPermissionsResult.
				if (hasPermission(perms[1])) {
					saveImage(cap_bitmap);
				} else {
					ActivityCompat.requestPermissions((Activity) mContext,
							new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
							REQUEST_PERMISSION_STORAGE);
				}
			}
		});
	}

	/**
	 * Posted through myHandler by the capture button, volume-down and onResume.
	 */
	class CaptureRunnable implements Runnable {
		@Override
		public void run() {
			// In continuous-picture mode it shoots at once. Otherwise it autofocuses first and
			// shoots in the callback whether or not focus succeeded. A RuntimeException from
			// takePicture restarts this activity, and so does a camera that failed to open.
			if (mCamera.mCameraInstance == null) {
				showToast("There is some problem in capturing the image, try again");
				finish();
				startActivity(getIntent());
				return;
			}
			// Reads back the focus mode that setUpCamera set when supported.
			if(mCamera.mCameraInstance.getParameters().getFocusMode().equals(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
				try {
						takePicture();
				} catch (RuntimeException e) {
					showToast("There is some problem in capturing the image, try again");
					finish();
					startActivity(getIntent());
				}
			} else {
				mCamera.mCameraInstance.autoFocus(new Camera.AutoFocusCallback() {
					@Override
					public void onAutoFocus(boolean success, Camera camera) {
						try {
							takePicture();
						} catch (RuntimeException e) {
							showToast("There is some problem in capturing the image, try again");
							finish();
							startActivity(getIntent());
						}
					}
				});
			}
		}
	}

	/**
	 * Picks a picture size from those the camera supports, at most PICTURE_SIZE_MAX_WIDTH wide.
	 */
	public Camera.Size determineBestPictureSize(final Camera.Parameters parameters) {
		final List<Camera.Size> sizes = parameters.getSupportedPictureSizes();
		return determineBestSize(sizes, PICTURE_SIZE_MAX_WIDTH);
	}

	/**
	 * Returns the widest 4:3 size no wider than PICTURE_SIZE_MAX_WIDTH, or the first listed size
	 * when none qualifies.
	 */
	public Camera.Size determineBestSize(final List<Camera.Size> sizes,
                                         int widthThreshold) {
		Camera.Size bestSize = null;
		for (Camera.Size currentSize : sizes) {
			// Integer division makes this an approximate test: 1280 by 960 gives 320 and 320 and
			// passes, 1280 by 720 gives 320 and 240 and fails.
			boolean isDesiredRatio = (currentSize.width / 4) == (currentSize.height / 3);
			boolean isBetterSize = (bestSize == null || currentSize.width > bestSize.width);
			boolean isInBounds = currentSize.width <= PICTURE_SIZE_MAX_WIDTH;
			if (isDesiredRatio && isInBounds && isBetterSize) {
				bestSize = currentSize;
			}
		}

		if (bestSize == null) {

			// The first supported size is used whatever its ratio or width; an empty list would
			// throw IndexOutOfBoundsException here.
			return sizes.get(0);
		}
		return bestSize;
	}

	/**
	 * A first back press closes the open filter strip; otherwise resetFilters cancels any pending
	 * capture and finishes.
	 */
	@Override
	public void onBackPressed() {
		if (fil_layout.getVisibility() == View.VISIBLE) {
			bar2.setVisibility(View.VISIBLE);
			bar3.setVisibility(View.VISIBLE);
			line.setVisibility(View.VISIBLE);
			fil_layout.setVisibility(View.INVISIBLE);
			capture.setEnabled(true);
		} else {
			square.setImageResource(R.drawable.camera_square);
			rectangle.setImageResource(R.drawable.camera_rectangle);
			gallery.setImageResource(R.drawable.camera_album);
			random_filter.setImageResource(R.drawable.camera_shuffle);
			timer.setImageResource(R.drawable.camera_timer);
			resetFilters();
		}
	}

	/**
	 * Static, so the filter chosen here outlives this activity, which finishes right after
	 * openPreview stores it.
	 */
	static GPUImageFilter filter;

	/**
	 * Passes the saved path, frame mode, last orientation and camera id to Act_Camera_Preview,
	 * then finishes this activity.
	 */
	public void openPreview(String file_name) {
		filter = mFilter;
		Intent intent = new Intent(mContext, Act_Camera_Preview.class);
		intent.putExtra("file_cap", file_name);
		intent.putExtra("flag", flag);
		intent.putExtra("rotation", rotation);
		intent.putExtra("cameraId", mCamera.mCurrentCameraId);
		startActivity(intent);
		finish();
	}

	/**
	 * Cancels a pending capture and its countdown, re-enables the controls and finishes the
	 * activity.
	 */
	public void resetFilters() {
		if (cap_clicked) {
			myHandler.removeCallbacks(mMyRunnable);
			myHandler.removeMessages(0);
			text_animation.setAnimation(null);
			text_animation.setText("");
			seekBarValue.setText("");
			seekBarValue.setText(String.valueOf(0));
			// With 0, countDown only clears the text.
			countDown(seekBarValue, 0);
		}
		enableall();
		finish();
	}

	/**
	 * Always writes Global.FOLDER_NAME + "temp.jpg", replacing the previous file. This relies on
	 * FOLDER_NAME ending in a separator. If writing fails, a toast is shown and this activity
	 * restarts instead of opening the preview.
	 */
	public void saveImage(Bitmap bitmap) {
		String mPath = Global.FOLDER_NAME;
		File dataDirectory = new File(mPath);
		// The result is not checked; a directory that cannot be made surfaces as an IOException
		// from FileOutputStream below.
		dataDirectory.mkdirs();
		String file_name = null;
		try {
			file_name = mPath + "temp" + ".jpg";
			dataDirectory = new File(file_name);
			FileOutputStream fileOutputStream = new FileOutputStream(
					dataDirectory);
			BufferedOutputStream bos = new BufferedOutputStream(
					fileOutputStream);
			try {
				// If decoding gave a null bitmap, the NullPointerException is swallowed and the
				// stream still closed, so an empty file is written and the preview still opens.
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
				bos.flush();
			} catch (NullPointerException ne) {
			} finally {
				bos.close();
			}
			// Registers the file with the media store; the completion callback does nothing.
			MediaScannerConnection.scanFile(mContext,
					new String[] { file_name }, null,
					new MediaScannerConnection.OnScanCompletedListener() {
						@Override
						public void onScanCompleted(String path, Uri uri) {
						}
					});
		} catch (IOException e) {
			showToast("There is some problem in saving the image, try again");
			finish();
			startActivity(getIntent());
			return;
		}
		openPreview(file_name);
	}
	public void disableall() {
		switch_camera.setEnabled(false);
		capture.setEnabled(false);
		timer.setEnabled(false);
		rectangle.setEnabled(false);
		square.setEnabled(false);
		random_filter.setEnabled(false);
		filters.setEnabled(false);
		gallery.setEnabled(false);
	}
	public void enableall() {
		switch_camera.setEnabled(true);
		capture.setEnabled(true);
		timer.setEnabled(true);
		rectangle.setEnabled(true);
		square.setEnabled(true);
		random_filter.setEnabled(true);
		filters.setEnabled(true);
		gallery.setEnabled(true);
	}

	/**
	 * Runtime permissions are checked only above API 22; on older versions permissions are granted
	 * at install, so this returns true.
	 */
	public boolean hasPermission(final String permission) {
		if (isAboveLollipop()) {
			return ActivityCompat.checkSelfPermission(mContext, permission) == PackageManager.PERMISSION_GRANTED;
		} else {
			return true;
		}
	}

	private boolean isAboveLollipop() {
		return Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1;
	}

	/**
	 * A denied camera request or storage request finishes the activity; a granted storage request
	 * saves the picture kept in cap_bitmap.
	 */
	@Override
	public void onRequestPermissionsResult(final int requestCode,
										   final String[] permissions, final int[] grantResults) {
		switch (requestCode) {
		case REQUEST_PERMISSION_CAMERA:
			if (grantResults.length > 0
					&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				// do nothing
			} else {
				finish();
			}
			break;
		case REQUEST_PERMISSION_STORAGE:
			if (grantResults.length > 0
					&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				saveImage(cap_bitmap);
			} else {
				finish();
			}
			break;
		case REQUEST_PERMISSION_STORAGE_PREVIEW:
			if (grantResults.length > 0
					&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				Intent in = new Intent(mContext, Act_Camera_Preview.class);
				startActivity(in);
				finish();
			}
		}
	}

	/*
	 * get image
	 */

	private void verifyImagePath(final String path) {
		// A null path or a GIF gives a toast. Act_Filters opens only when the bounds decode yields
		// a positive size, so other failures show nothing.
		if (path == null) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					showToast("Image format not supported..");
				}
			});
			return;
		}
		if (dontaccept(path)) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					showToast("Image format not supported..");
				}
			});
		} else if (verifyImageHeightAndWidth(path)) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Intent in = new Intent(mContext, Act_Filters.class);
					in.putExtra("imagePath", path);
					startActivity(in);
					System.gc();
				}
			});
		}
	}

	/**
	 * Matches only the exact suffixes ".gif" and ".GIF"; a name ending in ".Gif" is accepted.
	 */
	public boolean dontaccept(String s) {
		if (s.endsWith(".GIF") || s.endsWith(".gif")) {
			return true;
		}
		return false;
	}

	/**
	 * inJustDecodeBounds reads only the dimensions. A missing file leaves outWidth and outHeight
	 * at 0, an undecodable one at -1.
	 */
	private boolean verifyImageHeightAndWidth(final String path) {
		// This local flag hides the frame-mode field of the same name.
		boolean flag = false;
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		try {
			FileInputStream inputStream = new FileInputStream(path);
			BitmapFactory.decodeStream(inputStream, null, options);
			inputStream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (options.outWidth <= 0 || options.outHeight <= 0) {
			flag = false;
		} else {
			flag = true;
		}
		return flag;
	}

	/**
	 * Static, so showToast can cancel a toast shown by any instance.
	 */
	private static Toast toast;
	/**
	 * filePath and chooserType are set by chooseImage and used by reinitializeImageChooser.
	 */
	private String filePath;
	private int chooserType;

	@Override
	public void onImageChosen(final ChosenImage image) {
		dismissDialog();
		// The path stays set after this call, which changes the message onError shows later.
		selectedImagePath = image.getFilePathOriginal();
		verifyImagePath(selectedImagePath);
	}

	@Override
	public void onError(final String reason) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				dismissDialog();
				// The message depends on whether any image was chosen before in this instance.
				if (selectedImagePath == null) {
					showToast("Please select the image");
				} else {
					showToast("Image not supported");
				}
			}
		});
	}

	/**
	 * Swallows the exception thrown when no dialog was ever shown.
	 */
	public void dismissDialog() {
		try {
			dialog.dismiss();
		} catch (Exception e) {
		}
	}

	@Override
	public void onImagesChosen(ChosenImages images) {
	}

	@Override
	public void onActivityResult(final int requestCode, final int resultCode,
			final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			// 291 is the pick-picture chooser request
			if (requestCode == 291) {
				// With no manager in this instance, one is rebuilt from the chooserType and
				// filePath it currently holds.
				if (imageChooserManager == null) {
					reinitializeImageChooser();
				}
				// The dialog stays until onImageChosen or onError dismisses it.
				showDialog();
				imageChooserManager.submit(requestCode, data);
			}
		}
	}

	private void reinitializeImageChooser() {
		imageChooserManager = new ImageChooserManager(this, chooserType, true);
		imageChooserManager.setImageChooserListener(this);
		imageChooserManager.reinitialize(filePath);
	}

	private void showDialog() {
		dialog = new ProgressDialog(mContext,
				android.R.style.Theme_Holo_Light_Dialog);
		dialog.setTitle("Photo Selection");
		dialog.setMessage("please wait...");
		dialog.setCanceledOnTouchOutside(false);
		dialog.setIndeterminate(false);
		dialog.setCancelable(false);
		dialog.show();
	}

	/**
	 * Opens the picker for request 291 and records the returned path for reinitializeImageChooser;
	 * failures are only logged.
	 */
	public void chooseImage() {
		chooserType = 291;
		imageChooserManager = new ImageChooserManager(this,
				291, true);
		imageChooserManager.setImageChooserListener(this);
		imageChooserManager.clearOldFiles();
		try {
			filePath = imageChooserManager.choose();
		} catch (final IllegalArgumentException e) {
			e.printStackTrace();
		} catch (final Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Cancels the previous toast so a new message replaces it instead of queueing behind it.
	 */
	public void showToast(final String msg) {
		if (toast != null) {
			toast.cancel();
		}
		toast = Toast.makeText(getApplicationContext(), msg,
				Toast.LENGTH_SHORT);
		toast.show();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Volume-down repeats the capture button's steps, guarded by CapturePiconWork and, like the
		// button, only while capture is enabled (not during a countdown or with the filter strip
		// open). The guard is reset for another 10 s on every press, including ignored presses.
		if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
			if (!CapturePiconWork && capture.isEnabled()) {
				cap_clicked = true;
				random_filter.setImageResource(R.drawable.camera_shuffle);
				gallery.setImageResource(R.drawable.camera_album);
				rectangle.setImageResource(R.drawable.camera_rectangle);
				square.setImageResource(R.drawable.camera_square);
				timer.setImageResource(R.drawable.camera_timer);
				disableall();
				timer_layout.setVisibility(View.GONE);
				gallery.setEnabled(false);
				countDown(seekBarValue, time);
				myHandler = new Handler();
				myHandler.postDelayed(mMyRunnable, time * 1000);
			}
			else {
				// Shown directly, not through showToast, so it does not cancel a toast on screen.
				Toast.makeText(Act_Camera.this,"Capture photo in progress...", Toast.LENGTH_SHORT).show();
			}
			CapturePiconWork = true;
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					CapturePiconWork = false;
				}
			}, 10000);
			return true;
		}
		else if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back is routed to onBackPressed; since true is returned below for every key, other
			// keys such as volume-up are consumed and do nothing.
			onBackPressed();
		}
		return true;
	}
}
