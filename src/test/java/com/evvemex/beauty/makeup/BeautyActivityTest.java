/*
 * Runs Beauty_Activity on a generated 1080 x 1440 portrait. One test checks the screen-wide copy
 * it makes in the temp folder, the face landmarks found off the main thread, and that back removes
 * the temp folder; the other breaks reading of the raw face model and checks that no model file is
 * left behind.
 */
package com.evvemex.beauty.makeup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.os.Looper;

import com.evvemex.TestSupport;
import com.evvemex.supportedclass.Global;
import com.evvemex.supportedclass.Landmark;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class BeautyActivityTest {

	@Test
	public void opensPictureFindsFaceAndBackDeletesTempFolder() throws Exception {
		File photo = TestSupport.pictureFile(RuntimeEnvironment.getApplication().getCacheDir(), "face.jpg", 1080, 1440);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Beauty_Activity.class)
				.putExtra("imagePath", photo.getPath());
		Beauty_Activity beauty = Robolectric.buildActivity(Beauty_Activity.class, intent).setup().get();

		File temp = new File(Global.TEMP_FOLDER_NAME);
		// The working copy lives in the temp folder at the screen's width: 1080 x 1440 is 3:4, so
		// a width of 720 gives 960 high.
		assertEquals(temp.getCanonicalFile(), new File(beauty.imagePath).getParentFile().getCanonicalFile());
		Bitmap copy = BitmapFactory.decodeFile(beauty.imagePath);
		int width = beauty.getResources().getDisplayMetrics().widthPixels;
		assertEquals(width, copy.getWidth());
		assertEquals(width * 4 / 3, copy.getHeight());

		// faceRect stays null until detection finishes; this waits up to 5 s, idling so posted
		// results land.
		for (int i = 0; i < 250 && beauty.faceRect == null; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(68, Beauty_Activity.faceLandmarks.size());
		// Each point must lie inside the copy, so positions are in the copy's pixels, not the
		// original's.
		for (Landmark landmark : Beauty_Activity.faceLandmarks) {
			PointF p = landmark.getPosition();
			assertTrue(p.x >= 0 && p.x < copy.getWidth() && p.y >= 0 && p.y < copy.getHeight());
		}
		assertEquals(6, beauty.leftEyeLandmarks.size());

		beauty.onBackPressed();
		assertTrue(beauty.isFinishing());
		// Back must finish the activity and delete the temp folder with its copy.
		assertFalse(temp.exists());
	}

	@Test
	@Config(shadows = TestSupport.BrokenRawResource.class)
	public void aFailedModelCopyLeavesNoFileForLaterRuns() throws Exception {
		File photo = TestSupport.pictureFile(RuntimeEnvironment.getApplication().getCacheDir(), "face.jpg", 1080, 1440);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), Beauty_Activity.class)
				.putExtra("imagePath", photo.getPath());
		Beauty_Activity beauty = Robolectric.buildActivity(Beauty_Activity.class, intent).setup().get();
		// With the model broken, faceRect may stay null; the loop then simply ends after 5 s.
		for (int i = 0; i < 250 && beauty.faceRect == null; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// The copy failed after 10 bytes, so no partial shape_detector.dat may be left for later
		// runs to find.
		assertFalse(new File(beauty.getFilesDir(), "shape_detector.dat").exists());
	}
}
