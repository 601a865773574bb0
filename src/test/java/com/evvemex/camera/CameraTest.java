/*
 * Robolectric tests cover Act_Camera, CameraHelper and Act_Camera_Preview: filter choice and
 * capture, the orientation sensor listener across pause and resume, a camera that cannot open,
 * gallery picks into Act_Filters, the preview's chooser fallback, the size-choosing helpers,
 * display orientation, and the bitmap helpers. setUp registers two shadow cameras (id 0 back at
 * 90°, id 1 front at 270°), grants the camera and storage permissions and resets the static
 * Act_Camera.count, so each test starts from the same camera list and counter. field reads private
 * fields by reflection, such as the opened camera and the current filter.
 */
package com.evvemex.camera;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.Surface;
import android.widget.TextView;

import com.auto.face.makeup.Salon.body.shape.photo.editor.beauty.makeover.camera.makeupplus.R;
import com.evvemex.TestSupport;
import com.evvemex.supportedclass.Global;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CameraTest {

	@Before
	public void setUp() {
		TestSupport.giveGles();
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
				Manifest.permission.WRITE_EXTERNAL_STORAGE);
		camera(0, Camera.CameraInfo.CAMERA_FACING_BACK, 90);
		camera(1, Camera.CameraInfo.CAMERA_FACING_FRONT, 270);
		// count is static, so it is reset here rather than left to a freshly built activity.
		Act_Camera.count = 0;
	}

	private static void camera(int id, int facing, int orientation) {
		Camera.CameraInfo info = new Camera.CameraInfo();
		info.facing = facing;
		info.orientation = orientation;
		ShadowCamera.addCameraInfo(id, info);
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * getDeclaredField looks only at the object's own runtime class, so the named field must be
	 * declared there and not in a superclass.
	 */
	private static Object field(Object o, String name) throws Exception {
		java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	@Test
	public void cameraFiltersFramesAndCaptures() throws Exception {
		Act_Camera a = Robolectric.buildActivity(Act_Camera.class).setup().get();
		// The camera that setup opened, read through the helper's private field.
		Camera camera = (Camera) field(a.mCamera, "mCameraInstance");
		assertNotNull(camera);

		a.findViewById(R.id.cameraIBFilter).performClick();
		// Volume-down takes no picture while the open filter strip has capture disabled.
		a.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
		idle();
		assertFalse(shadowOf(camera).hasRequestedAutoFocus());
		assertNull(shadowOf(a).getNextStartedActivity());
		// Taps the filter item with view id 5. Applyeffects with the same index builds the
		// expected filter, so the two classes can be compared, and the label must read "HEFE".
		a.findViewById(5).performClick();
		Object[] hefe = new Object[1];
		new GPUImageFilterTools().Applyeffects(5, a, f -> hefe[0] = f);
		assertEquals(hefe[0].getClass(), field(a, "mFilter").getClass());
		assertEquals("HEFE", ((TextView) a.findViewById(R.id.cameraTxtEffects)).getText().toString());
		a.findViewById(R.id.cameraIBClose).performClick();

		// The Rect button must show both strips.
		a.findViewById(R.id.cameraIBRect).performClick();
		assertTrue(a.strip1.isShown() && a.strip2.isShown());

		// Deleting temp.jpg first means its existence after the capture proves this capture wrote
		// it.
		new File(Global.FOLDER_NAME, "temp.jpg").delete();
		a.findViewById(R.id.cameraCapture).performClick();
		idle();
		// Capture may or may not ask for autofocus; if it did, a successful callback lets the
		// capture finish.
		if (shadowOf(camera).hasRequestedAutoFocus()) {
			shadowOf(camera).invokeAutoFocusCallback(true, camera);
		}
		assertTrue(new File(Global.FOLDER_NAME, "temp.jpg").exists());
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(Act_Camera_Preview.class.getName(), next.getComponent().getClassName());
		// The preview must get the file path, flag 1, the static Act_Camera.rotation and camera id
		// 1.
		assertEquals(Global.FOLDER_NAME + "temp.jpg", next.getStringExtra("file_cap"));
		assertEquals(1, next.getIntExtra("flag", -1));
		assertEquals(Act_Camera.rotation, next.getIntExtra("rotation", -1));
		assertEquals(1, next.getIntExtra("cameraId", -1));
	}

	@Test
	public void orientationListenerOnlyWhileResumed() {
		ActivityController<Act_Camera> c = Robolectric.buildActivity(Act_Camera.class);
		SensorManager sensors = (SensorManager) c.get().getSystemService(Activity.SENSOR_SERVICE);
		shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		c.setup();
		assertEquals(1, shadowOf(sensors).getListeners().size());
		c.pause();
		assertTrue(shadowOf(sensors).getListeners().isEmpty());
		c.resume();
		assertEquals(1, shadowOf(sensors).getListeners().size());
	}

	@Test
	public void captureWithoutCameraRestarts() {
		// Only create runs first, so the helper can be swapped before start and resume. Its
		// openCamera throws, and the capture must then show a toast and finish the activity.
		ActivityController<Act_Camera> c = Robolectric.buildActivity(Act_Camera.class).create();
		Act_Camera a = c.get();
		// The camera is held by another app: Camera.open throws.
		a.mCameraHelper = new CameraHelper(a) {
			@Override
			public Camera openCamera(int id) {
				throw new RuntimeException("Fail to connect to camera service");
			}
		};
		c.start().postCreate(null).resume().visible();
		a.findViewById(R.id.cameraCapture).performClick();
		idle();
		assertEquals("There is some problem in capturing the image, try again", ShadowToast.getTextOfLatestToast());
		assertTrue(a.isFinishing());
	}

	@Test
	public void galleryPickOpensFilters() throws Exception {
		Act_Camera a = Robolectric.buildActivity(Act_Camera.class).setup().get();
		a.findViewById(R.id.cameraIBGallery).performClick();
		IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
		assertEquals(291, pick.requestCode);
		shadowOf(a).clearNextStartedActivities();

		File text = new File(a.getExternalFilesDir(null), "photo.jpg");
		Files.write(text.toPath(), "not a picture".getBytes());
		shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(text)));
		Dialog wait = ShadowDialog.getLatestDialog();
		for (int i = 0; i < 250 && wait.isShowing(); i++) {
			Thread.sleep(20);
			idle();
		}
		Thread.sleep(300);
		idle();
		assertNull(shadowOf(a).getNextStartedActivity());

		File png = TestSupport.pictureFile(a.getExternalFilesDir(null), "pick.png", 40, 30);
		shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
		Intent next = null;
		for (int i = 0; i < 250 && next == null; i++) {
			Thread.sleep(20);
			idle();
			next = shadowOf(a).getNextStartedActivity();
		}
		assertEquals(Act_Filters.class.getName(), next.getComponent().getClassName());
		String path = next.getStringExtra("imagePath");
		assertTrue(path.endsWith(".png") && new File(path).length() == png.length());
	}

	@Test
	public void previewWithoutCaptureOpensChooser() {
		// Without a captured file in the intent, the preview must start the GET_CONTENT chooser
		// with code 291 as soon as it is set up.
		Activity a = Robolectric.buildActivity(Act_Camera_Preview.class).setup().get();
		IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
		assertEquals(291, pick.requestCode);
	}

	@Test
	public void previewAndPictureSizes() {
		// The shadow camera is used only to build Size instances, and the Act_Camera below is
		// constructed outside any lifecycle.
		Camera camera = Camera.open();
		Act_Camera a = new Act_Camera();
		Camera.Size s1280x720 = camera.new Size(1280, 720), s960x720 = camera.new Size(960, 720),
				s176x144 = camera.new Size(176, 144), s1280x960 = camera.new Size(1280, 960),
				s1600x1200 = camera.new Size(1600, 1200), s640x480 = camera.new Size(640, 480);
		// For a 640x480 target, 960x720 (ratio 1.33) wins over 1280x720 (1.78), and 1280x720 wins
		// over 176x144. A null or empty list gives null.
		assertSame(s960x720, a.getOptimalPreviewSize(Arrays.asList(s1280x720, s960x720), 640, 480));
		assertSame(s1280x720, a.getOptimalPreviewSize(Arrays.asList(s176x144, s1280x720), 640, 480));
		assertNull(a.getOptimalPreviewSize(null, 640, 480));
		assertNull(a.getOptimalPreviewSize(Arrays.<Camera.Size> asList(), 640, 480));

		List<Camera.Size> sizes = Arrays.asList(s640x480, s1280x720, s1600x1200, s1280x960);
		// With 1280 as the argument, 1280x960 is chosen from the four sizes and 1280x720 from the
		// pair; an empty list throws IndexOutOfBoundsException.
		assertSame(s1280x960, a.determineBestSize(sizes, 1280));
		assertSame(s1280x720, a.determineBestSize(Arrays.asList(s1280x720, s176x144), 1280));
		assertThrows(IndexOutOfBoundsException.class, () -> a.determineBestSize(Arrays.asList(), 1280));
	}

	@Test
	public void displayOrientationOfBackAndFrontCamera() {
		Activity a = Robolectric.buildActivity(Activity.class).setup().get();
		camera(1, Camera.CameraInfo.CAMERA_FACING_FRONT, 90);
		CameraHelper helper = new CameraHelper(a);
		assertTrue(helper.hasBackCamera() && helper.hasFrontCamera());
		int[] rotations = { Surface.ROTATION_0, Surface.ROTATION_90, Surface.ROTATION_180, Surface.ROTATION_270 };
		int[] back = { 90, 0, 270, 180 }, front = { 270, 180, 90, 0 };
		for (int r = 0; r < 4; r++) {
			shadowOf(ShadowDisplay.getDefaultDisplay()).setRotation(rotations[r]);
			assertEquals(back[r], helper.getCameraDisplayOrientation(a, 0));
			assertEquals(front[r], helper.getCameraDisplayOrientation(a, 1));
		}
	}

	@Test
	public void previewFlipRotateAndMutableCopy() {
		Act_Camera_Preview p = new Act_Camera_Preview();
		Bitmap src = Bitmap.createBitmap(4, 2, Bitmap.Config.ARGB_8888);
		src.eraseColor(Color.BLUE);
		src.setPixel(0, 0, Color.RED);

		assertSame(src, p.flip(src, Act_Camera_Preview.Direction.no_flip));
		Bitmap flipped = p.flip(src, Act_Camera_Preview.Direction.HORIZONTAL);
		assertEquals(Color.RED, flipped.getPixel(3, 0));
		assertEquals(Color.BLUE, flipped.getPixel(0, 0));

		Bitmap turned = p.rotateImage(src, 90);
		assertEquals(2, turned.getWidth());
		assertEquals(4, turned.getHeight());
		assertEquals(Color.RED, turned.getPixel(1, 0));

		// An immutable copy goes in. The result must be mutable with the same pixels, the input
		// must be recycled, and no temp.tmp may remain in the temp folder.
		Bitmap fixed = src.copy(Bitmap.Config.ARGB_8888, false);
		Bitmap mutable = Act_Camera_Preview.convertToMutable(fixed);
		assertTrue(mutable.isMutable() && fixed.isRecycled());
		assertEquals(Color.RED, mutable.getPixel(0, 0));
		assertEquals(Color.BLUE, mutable.getPixel(3, 1));
		assertFalse(new File(Global.TEMP_FOLDER_NAME, "temp.tmp").exists());
	}
}
