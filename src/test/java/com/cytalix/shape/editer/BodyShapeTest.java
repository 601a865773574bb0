/*
 * Drives the body-shape editor under Robolectric: a helper goes from Home through the picture pick
 * to the intent for Activity_Changer, and the tests check the scaled bitmap's size, that each warp
 * tool moves BodyView's mesh its own way, that restore, compare and save behave, and that BodyView
 * draws the whole picture and keeps its mesh consistent after a rescale. Mesh state is read by
 * reflection on the mVerts field, so renaming that field breaks these tests.
 */
package com.cytalix.shape.editer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.auto.face.makeup.Salon.body.shape.photo.editor.beauty.makeover.camera.makeupplus.R;
import com.evvemex.TestSupport;
import com.evvemex.beauty.makeup.Main_Activity;
import com.evvemex.camera.Act_Filters_SavePic;
import com.evvemex.supportedclass.Global;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class BodyShapeTest {

	/** Home → Body shape → a picked w x h PNG; returns the intent Main_Activity starts. */
	private Intent pickBodyShape(int w, int h) throws Exception {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
				Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
		Main_Activity home = Robolectric.buildActivity(Main_Activity.class).setup().get();
		ArrayList<View> found = new ArrayList<>();
		home.getWindow().getDecorView().findViewsWithText(found, "Body shape", View.FIND_VIEWS_WITH_TEXT);
		((View) found.get(0).getParent()).performClick();
		ShadowActivity shadow = shadowOf(home);
		ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
		// The pick must use request code 50000 and ACTION_GET_CONTENT; receiveResult then returns
		// a real PNG's file Uri as if the user had chosen it.
		assertEquals(50000, pick.requestCode);
		assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
		File png = TestSupport.pictureFile(home.getCacheDir(), "body.png", w, h);
		shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
		// The picked picture is handled off the main thread, so the next screen's intent is polled
		// for rather than read at once.
		return awaitStarted(home, Activity_Changer.class);
	}

	/** Polls up to 5 s (background threads run for real) for a started intent of target. */
	private static Intent awaitStarted(Activity from, Class<?> target) throws InterruptedException {
		// 250 rounds of 20 ms make the 5 s limit; each round idles the main looper so posted work
		// runs, then drains every started intent, skipping those for other activities.
		for (int i = 0; i < 250; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			for (Intent next; (next = shadowOf(from).getNextStartedActivity()) != null; ) {
				if (next.getComponent() != null && next.getComponent().getClassName().equals(target.getName())) {
					return next;
				}
			}
			Thread.sleep(20);
		}
		throw new AssertionError(target.getSimpleName() + " not started");
	}

	@Test
	public void bodyShapePickOpensChangerWithScreenSizedBitmap() throws Exception {
		// 2400 x 1200 is 2:1, so a bitmap Body_width wide must be Body_width / 2 high; a
		// Body_width of 720 would give 360.
		pickBodyShape(2400, 1200);
		// 2:1 picture, wider than the screen bounds: fills their width.
		assertEquals(Main_Activity.Body_width, Main_Activity.bitmap.getWidth());
		assertEquals(Main_Activity.Body_width / 2, Main_Activity.bitmap.getHeight());
	}

	private static float[] mesh(BodyView view) throws Exception {
		Field f = BodyView.class.getDeclaredField("mVerts");
		f.setAccessible(true);
		// Returns a copy, alternating x and y, so later changes in the view leave an earlier
		// snapshot as it was.
		return ((float[]) f.get(view)).clone();
	}

	private static void touch(View v, int action, float x, float y) {
		long t = SystemClock.uptimeMillis();
		// One pointer, down and event time equal; dispatchTouchEvent sends it through the view's
		// own touch handling, and it is recycled after.
		MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
		v.dispatchTouchEvent(e);
		e.recycle();
	}

	/** Sum of the vertices' distances from (x, y). */
	private static double spread(float[] m, float x, float y) {
		// Grows when vertices move away from (x, y) and shrinks when they move toward it, which is
		// how the push and zoom-out checks tell the tools apart.
		double sum = 0;
		for (int i = 0; i < m.length; i += 2) {
			sum += Math.hypot(m[i] - x, m[i + 1] - y);
		}
		return sum;
	}

	private static double sumX(float[] m) {
		double sum = 0;
		for (int i = 0; i < m.length; i += 2) {
			sum += m[i];
		}
		return sum;
	}

	@Test
	public void warpToolsMoveMeshAndSaveOpensFilters() throws Exception {
		// Reports OpenGL ES before any screen here can start GPUImage, including the filters
		// screen opened at the end.
		TestSupport.giveGles();
		Intent next = pickBodyShape(300, 600);
		Activity_Changer changer = Robolectric.buildActivity(Activity_Changer.class, next).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		BodyView body = changer.findViewById(R.id.myImageBinding);
		assertEquals(Main_Activity.bitmap.getWidth(), body.getWidth());
		// A tall picture shows whole between the header (its Save button) and the tool bar.
		int[] at = new int[2], save = new int[2], tools = new int[2];
		body.getLocationOnScreen(at);
		changer.findViewById(R.id.buttonSave).getLocationOnScreen(save);
		changer.findViewById(R.id.linearZoomOut).getLocationOnScreen(tools);
		assertEquals(Main_Activity.Body_height, body.getHeight());
		assertTrue(at[1] >= save[1] + changer.findViewById(R.id.buttonSave).getHeight());
		assertTrue(at[1] + body.getHeight() <= tools[1]);
		// The view is drawn once before the first snapshot, so start is taken from a drawn view.
		body.draw(new Canvas(Bitmap.createBitmap(body.getWidth(), body.getHeight(),
				Bitmap.Config.ARGB_8888)));
		float x = body.getWidth() / 2f, y = body.getHeight() / 2f;
		float[] start = mesh(body);

		changer.findViewById(R.id.lay_push).performClick();
		touch(body, MotionEvent.ACTION_DOWN, x, y);
		float[] pushed = mesh(body);
		// A push tap at the centre must move vertices away from it.
		assertTrue(spread(pushed, x, y) > spread(start, x, y));

		changer.findViewById(R.id.linearZoomOut).performClick();
		touch(body, MotionEvent.ACTION_DOWN, x, y);
		// Zoom-out at the same point pulls them back in, so spread falls below the pushed value.
		assertTrue(spread(mesh(body), x, y) < spread(pushed, x, y));

		changer.findViewById(R.id.linearMove).performClick();
		float[] before = mesh(body);
		touch(body, MotionEvent.ACTION_DOWN, x, y);
		// Five moves of 10 px each to the right of the down point; the move tool must shift the
		// mesh rightward, raising the sum of x.
		for (int i = 1; i <= 5; i++) {
			touch(body, MotionEvent.ACTION_MOVE, x + 10 * i, y);
		}
		assertTrue(sumX(mesh(body)) > sumX(before));

		changer.findViewById(R.id.linrestore).performClick();
		// Restore must give back exactly the first snapshot, with zero tolerance.
		assertArrayEquals(start, mesh(body), 0f);

		View compare = changer.findViewById(R.id.compare);
		View original = changer.findViewById(R.id.imageViewWrapView);
		// Holding compare shows the original image and hides BodyView; releasing swaps back, the
		// original becoming INVISIBLE rather than GONE.
		touch(compare, MotionEvent.ACTION_DOWN, 5, 5);
		assertEquals(View.VISIBLE, original.getVisibility());
		assertEquals(View.GONE, body.getVisibility());
		touch(compare, MotionEvent.ACTION_UP, 5, 5);
		assertEquals(View.VISIBLE, body.getVisibility());
		assertEquals(View.INVISIBLE, original.getVisibility());
		shadowOf(Looper.getMainLooper()).idle();

		// A save folder that cannot be made: the dialog closes, a toast tells, nothing opens.
		String folder = Global.FOLDER_NAME;
		// A plain file named blocker means blocker/photos can never be made as a folder, so this
		// save must fail.
		File blocker = new File(changer.getCacheDir(), "blocker");
		assertTrue(blocker.createNewFile());
		Global.FOLDER_NAME = new File(blocker, "photos").getPath();
		try {
			// Draining earlier intents means the null check below sees only what the failing save
			// starts.
			while (shadowOf(changer).getNextStartedActivity() != null) {
				// drops the pick started from Home
			}
			changer.findViewById(R.id.buttonSave).performClick();
			// The save finishes off the main thread; this waits up to 5 s for its dialog to close.
			for (int i = 0; i < 250 && changer.saveDialog.isShowing(); i++) {
				Thread.sleep(20);
				shadowOf(Looper.getMainLooper()).idle();
			}
			assertFalse(changer.saveDialog.isShowing());
			assertEquals("Can't create directory to save image.", ShadowToast.getTextOfLatestToast());
			assertNull(shadowOf(changer).getNextStartedActivity());
		} finally {
			// Puts back the shared static folder so the next save, and any later test, uses the
			// real one.
			Global.FOLDER_NAME = folder;
		}

		changer.findViewById(R.id.buttonSave).performClick();
		Intent saved = awaitStarted(changer, Act_Filters_SavePic.class);
		File file = new File(saved.getStringExtra("imagePath"));
		assertEquals(new File(Global.FOLDER_NAME).getCanonicalFile(), file.getParentFile().getCanonicalFile());
		// The file is named photos_ plus digits, has the view's size and a non-zero centre pixel,
		// so the warped picture was written.
		assertTrue(file.getName().matches("photos_\\d+\\.png"));
		Bitmap png = BitmapFactory.decodeFile(file.getPath());
		assertEquals(body.getWidth(), png.getWidth());
		assertEquals(body.getHeight(), png.getHeight());
		assertFalse(png.getPixel(png.getWidth() / 2, png.getHeight() / 2) == 0);
	}

	/** A w x h bitmap, red with its first and last columns green. */
	private static Bitmap framed(int w, int h) {
		Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		b.eraseColor(Color.RED);
		for (int y = 0; y < h; y++) {
			b.setPixel(0, y, Color.GREEN);
			b.setPixel(w - 1, y, Color.GREEN);
		}
		return b;
	}

	@Test
	public void bodyViewShowsWholeBitmapAndEraserKeepsRescaledMesh() throws Exception {
		Main_Activity.Body_width = 60;
		BodyView body = new BodyView(RuntimeEnvironment.getApplication());
		// A 150 x 200 picture in a 200 x 300 view: the view is relatively taller, so fitting the
		// width keeps columns 0 and 199, both green, on screen at row 150.
		body.setWarpBitmap(framed(150, 200));
		body.layout(0, 0, 200, 300);
		Bitmap shown = Bitmap.createBitmap(200, 300, Bitmap.Config.ARGB_8888);
		body.draw(new Canvas(shown));
		// A taller view than the picture's shape: both side columns stay on screen.
		assertEquals(Color.GREEN, shown.getPixel(0, 150));
		assertEquals(Color.GREEN, shown.getPixel(199, 150));

		// Twice the size: the untouched mesh and its originals scale alike, so erasing moves nothing.
		body.recalcAndDraw(framed(300, 400));
		body.draw(new Canvas(shown));
		body.setMode(3);
		float[] scaled = mesh(body);
		touch(body, MotionEvent.ACTION_DOWN, 100, 150);
		assertArrayEquals(scaled, mesh(body), 0.01f);
	}
}
