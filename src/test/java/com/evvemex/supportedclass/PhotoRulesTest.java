/*
 * Checks Global.resizeBitmap against an 800x800 bound in each of its size cases, EXIF rotation
 * reading and its effect on ResizeImage scaling, and a Face built without landmarks.
 */
package com.evvemex.supportedclass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.media.ExifInterface;

import com.cytalix.shape.editer.ExifUtils;
import com.evvemex.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class PhotoRulesTest {

	private static void assertResized(int w, int h, int expectedW, int expectedH) {
		Bitmap out = Global.resizeBitmap(Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888), 800, 800);
		// The message names the input size, so a failure shows which case broke.
		assertEquals(w + "x" + h, expectedW + "x" + expectedH, out.getWidth() + "x" + out.getHeight());
	}

	@Test
	public void resizeBitmapBranchesFollowTheirExamples() {
		// Wider than tall and too large: width becomes 800 and the 2:1 ratio gives 400.
		assertResized(2000, 1000, 800, 400);
		assertResized(600, 1200, 400, 800);
		// Smaller pictures are enlarged too: 400x300 fills the width to 800x600.
		assertResized(400, 300, 800, 600);
		assertResized(200, 400, 400, 800);
		// Height limits: 300 × 800 / 420 = 571.4, truncated to 571.
		assertResized(300, 420, 571, 800);
	}

	@Test
	public void exifRotationIsReadAndTurnsThePictureUpright() throws Exception {
		File jpeg = TestSupport.pictureFile(RuntimeEnvironment.getApplication().getCacheDir(), "turned.jpg", 40, 30);
		ExifInterface exif = new ExifInterface(jpeg.getPath());
		exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
		exif.saveAttributes();

		assertEquals(90, ExifUtils.getExifRotation(jpeg.getPath()));
		// A null path and a missing file both give 0 instead of throwing.
		assertEquals(0, ExifUtils.getExifRotation(null));
		assertEquals(0, ExifUtils.getExifRotation(new File(jpeg.getParent(), "missing.jpg").getPath()));
		// Turned 90°, the 40x30 picture is 30x40, so 15 wide gives 15x20; without the turn the
		// height would be about 11.
		Bitmap upright = new ResizeImage().getScaledBitamp(jpeg.getPath(), 15);
		assertEquals(15, upright.getWidth());
		assertEquals(20, upright.getHeight());
	}

	@Test
	public void faceWithoutLandmarksHasEmptyLists() {
		Face face = new Face(new ArrayList<Landmark>(), new int[4]);
		assertTrue(face.getRightEyeLandmarks().isEmpty());
		assertTrue(face.getLeftSlimLandmarks().isEmpty());
		assertTrue(face.getRightSlimLandmarks().isEmpty());
		// The left-eye list is empty as well, so reading its first point throws.
		assertThrows(IndexOutOfBoundsException.class, () -> face.getLeftEyeLandmarks().get(0));
	}
}
