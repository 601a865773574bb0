/*
 * Drives both filter screens under Robolectric with a generated source picture. Each test taps all
 * 21 filter thumbnails, checks the filter each tap sets, then taps the save control. AsyncTask
 * work goes into the tasks list and never runs, so the tests check what surrounds the save: the
 * file name, whether the source file survives, the toast and the next activity. Where the screen
 * waits on GPUImage's callback, the test calls it by hand.
 */
package com.evvemex.camera;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PointF;
import android.os.Environment;
import android.os.Looper;

import com.auto.face.makeup.Salon.body.shape.photo.editor.beauty.makeover.camera.makeupplus.R;
import com.creation.photo.MyPhotos;
import com.evvemex.TestSupport;
import com.evvemex.beauty.makeup.Beauty_Activity;
import com.evvemex.supportedclass.Global;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Supplier;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGrayscaleFilter;

/** The filter screens: the 21 thumbnails and Save; the GL save itself cannot run here. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class FiltersTest {

	/** Tasks handed to AsyncTask: GPUImageView.saveToPictures queues its SaveTask here. */
	private final List<Runnable> tasks = new ArrayList<>();

	@After
	public void tearDown() {
		// Clears the executor override that start installs, so it does not carry into later tests.
		ShadowPausedAsyncTask.reset();
	}

	private <T extends Activity> T start(Class<T> screen, File picture) {
		// Must come before buildActivity, because setup() runs onCreate through onResume at once.
		TestSupport.giveGles();
		ShadowPausedAsyncTask.overrideExecutor(tasks::add);
		// Uses the same "imagePath" key that the editor intent is checked for at the end of the
		// second test.
		Intent intent = new Intent().putExtra("imagePath", picture.getPath());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	private static File picture() throws Exception {
		// A 120x90 JPEG named source.jpg under Global.FOLDER_NAME, which the screens then read.
		return TestSupport.pictureFile(new File(Global.FOLDER_NAME), "source.jpg", 120, 90);
	}

	/** Taps the thumbnails 0..20 and asserts 21 filters of 21 classes were set, with looks of their own. */
	private static void tapAll(Activity a, Supplier<GPUImageFilter> current) throws Exception {
		Set<Class<?>> classes = new HashSet<>();
		List<GPUImageFilter> f = new ArrayList<>();
		// The thumbnails carry the view ids 0 to 20, so findViewById(i) reaches them directly.
		for (int i = 0; i <= 20; i++) {
			a.findViewById(i).performClick();
			f.add(current.get());
			classes.add(current.get().getClass());
		}
		// A repeated class would shrink the set, so 21 means every tap gave a filter of a
		// different type.
		assertEquals(21, classes.size());

		// In the shaders' maths: VIGNETTE (18) and LOMO's vignette (8) keep the centre's colour and
		// darken the corners to black.
		for (GPUImageFilter v : new GPUImageFilter[] { f.get(18), ((GPUImageFilterGroup) f.get(8)).getFilters().get(2) }) {
			PointF c = field(v, "vignetteCenter");
			float start = field(v, "vignetteStart"), end = field(v, "vignetteEnd");
			// Distance from the vignette centre to the image middle (0.5, 0.5); a smoothstep of
			// exactly 0 leaves the centre's colour untouched.
			assertEquals(0f, smoothstep(start, end, Math.hypot(0.5 - c.x, 0.5 - c.y)), 0f);
			for (int corner = 0; corner < 4; corner++) {
				// Integer division and remainder give (0,0), (0,1), (1,0), (1,1), the four texture
				// corners; above 0.5 means more than halfway to the vignette colour.
				assertTrue(smoothstep(start, end, Math.hypot(corner / 2 - c.x, corner % 2 - c.y)) > 0.5f);
			}
			// An all-zero vignetteColor is black.
			assertArrayEquals(new float[3], field(v, "vignetteColor"), 0f);
		}
		// INKWELL (7, a false-colour mix by luminance) is not GRAYSCALE (19) on (200, 100, 50).
		assertTrue(f.get(19) instanceof GPUImageGrayscaleFilter);
		// Rec. 709 luminance weights: (42.5 + 71.54 + 3.605) / 255 ≈ 0.461, which grayscale shows
		// as about 118.
		float lum = (0.2125f * 200 + 0.7154f * 100 + 0.0721f * 50) / 255;
		float[] first = field(f.get(7), "firstColor"), second = field(f.get(7), "secondColor");
		// Red channel of INKWELL's mix between its two colours at that luminance, clamped to 0..1
		// as the shader would clamp it.
		float ink = Math.max(0, Math.min(1, first[0] + (second[0] - first[0]) * lum));
		assertNotEquals(Math.round(lum * 255), Math.round(ink * 255));
	}

	private static float smoothstep(float edge0, float edge1, double x) {
		float t = (float) Math.max(0, Math.min(1, (x - edge0) / (edge1 - edge0)));
		// Hermite curve 3t² − 2t³; for example t = 0.5 gives 0.5.
		return t * t * (3 - 2 * t);
	}

	@SuppressWarnings("unchecked")
	private static <T> T field(Object o, String name) throws Exception {
		// getDeclaredField does not search superclasses, so each field must be declared on the
		// concrete filter class.
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return (T) f.get(o);
	}

	@Test
	public void savePicFiltersDeletesSourceAndOpensMyPhotos() throws Exception {
		File source = picture();
		Act_Filters_SavePic a = start(Act_Filters_SavePic.class, source);
		tapAll(a, () -> a.mFilter);

		// Taken before the click, so the millisecond name must fall between this and the moment
		// after.
		long before = System.currentTimeMillis();
		a.findViewById(R.id.linfilter).performClick();
		assertEquals(1, tasks.size());
		// This screen deletes its source picture once Save is tapped.
		assertFalse(source.exists());
		long stamp = Long.parseLong(a.fileName.replace(".jpg", ""));
		assertTrue(stamp >= before && stamp <= System.currentTimeMillis());
		assertEquals("Photo Save In Gallery", ShadowToast.getTextOfLatestToast());

		// No activity yet at 2900 ms, one at 3000 ms: the next screen opens after a delay in
		// (2900, 3000] ms.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
		assertNull(shadowOf(a).getNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertEquals(MyPhotos.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		assertTrue(a.isFinishing());
	}

	@Test
	public void filtersSaveOpensEditorWithSavedPicture() throws Exception {
		File source = picture();
		Act_Filters a = start(Act_Filters.class, source);
		tapAll(a, () -> a.mFilter);
		// 21 thumbnails, each its own colour.
		Set<Integer> thumbs = new HashSet<>();
		for (int id : a.image_effects) {
			// The centre pixel of each thumbnail drawable; 21 different values mean no two
			// thumbnails look alike.
			thumbs.add(TestSupport.centre(a.getResources(), id));
		}
		assertEquals(21, thumbs.size());

		a.findViewById(R.id.linfilter).performClick();
		assertEquals(1, tasks.size());
		// Unlike Act_Filters_SavePic, this screen keeps the source.
		assertTrue(source.exists());
		assertTrue(a.fileName.matches("\\d+\\.jpg"));

		// GPUImage's callback once the picture is written (its GL capture cannot run here).
		a.onPictureSaved(null);
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(Beauty_Activity.class.getName(), next.getComponent().getClassName());
		File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
				Global.FOLDER_NAME + "/" + a.fileName);
		assertEquals(saved.getPath(), next.getStringExtra("imagePath"));
	}
}
