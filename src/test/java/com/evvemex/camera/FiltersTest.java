package com.evvemex.camera;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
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
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Supplier;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

/** Jobs 20 and 24: the 21 thumbnails and Save; the GL save itself cannot run here. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class FiltersTest {

	/** Tasks handed to AsyncTask: GPUImageView.saveToPictures queues its SaveTask here. */
	private final List<Runnable> tasks = new ArrayList<>();

	@After
	public void tearDown() {
		ShadowPausedAsyncTask.reset();
	}

	private <T extends Activity> T start(Class<T> screen, File picture) {
		TestSupport.giveGles();
		ShadowPausedAsyncTask.overrideExecutor(tasks::add);
		Intent intent = new Intent().putExtra("imagePath", picture.getPath());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	private static File picture() throws Exception {
		return TestSupport.pictureFile(new File(Global.FOLDER_NAME), "source.jpg", 120, 90);
	}

	/** Taps the thumbnails 0..20 and asserts 21 filters of 21 classes were set. */
	private static void tapAll(Activity a, Supplier<GPUImageFilter> current) {
		Set<Class<?>> classes = new HashSet<>();
		for (int i = 0; i <= 20; i++) {
			a.findViewById(i).performClick();
			classes.add(current.get().getClass());
		}
		assertEquals(21, classes.size());
	}

	@Test
	public void savePicFiltersDeletesSourceAndOpensMyPhotos() throws Exception {
		File source = picture();
		Act_Filters_SavePic a = start(Act_Filters_SavePic.class, source);
		tapAll(a, () -> a.mFilter);

		long before = System.currentTimeMillis();
		a.findViewById(R.id.linfilter).performClick();
		assertEquals(1, tasks.size());
		assertFalse(source.exists());
		long stamp = Long.parseLong(a.fileName.replace(".jpg", ""));
		assertTrue(stamp >= before && stamp <= System.currentTimeMillis());
		assertEquals("Photo Save In Gallery", ShadowToast.getTextOfLatestToast());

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

		a.findViewById(R.id.linfilter).performClick();
		assertEquals(1, tasks.size());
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
