/*
 * Checks the "My creations" flow end to end: it empties the save folder, writes two pictures and
 * one text file with set modification times, opens the list from Home and expects only the
 * pictures, newest first, then taps the first and checks that the viewer gets its path and shows
 * it with the file's shape.
 */
package com.creation.photo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ImageView;

import com.auto.face.makeup.Salon.body.shape.photo.editor.beauty.makeover.camera.makeupplus.R;
import com.evvemex.TestSupport;
import com.evvemex.beauty.makeup.MainActivityTest;
import com.evvemex.beauty.makeup.Main_Activity;
import com.evvemex.supportedclass.Global;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MyPhotosTest {

	@Test
	public void creationListsSavedPicturesNewestFirstAndOpensOne() throws Exception {
		// Emptying the folder first makes the counts below depend only on this test's files;
		// listFiles gives null for a folder that does not exist yet, which the loop's check
		// allows.
		File dir = new File(Global.FOLDER_NAME);
		File[] saved = dir.listFiles();
		for (int i = 0; saved != null && i < saved.length; i++) {
			saved[i].delete();
		}
		File older = TestSupport.pictureFile(dir, "older.jpg", 200, 300);
		File newer = TestSupport.pictureFile(dir, "newer.png", 300, 200);
		// A non-picture in the same folder, so a count of 2 shows the list leaves it out.
		Files.write(new File(dir, "notes.txt").toPath(), "not a picture".getBytes());
		// The older file gets the smaller stamp, so newest-first order puts newer.png at position
		// 0.
		assertTrue(older.setLastModified(1_600_000_000_000L) && newer.setLastModified(1_700_000_000_000L));

		Main_Activity home = MainActivityTest.home(true);
		MainActivityTest.entry(home.getWindow().getDecorView(), "My creations").performClick();
		Intent open = shadowOf(home).getNextStartedActivity();
		assertEquals(MyPhotos.class.getName(), open.getComponent().getClassName());

		MyPhotos photos = Robolectric.buildActivity(MyPhotos.class, open).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		GridView grid = photos.findViewById(R.id.myPhotosGrid);
		assertEquals(2, grid.getAdapter().getCount());
		assertEquals(newer, grid.getAdapter().getItem(0));
		assertEquals(older, grid.getAdapter().getItem(1));
		assertNotNull(((ImageView) grid.getChildAt(1)).getDrawable());

		grid.performItemClick(grid.getChildAt(0), 0, 0);
		Intent large = shadowOf(photos).getNextStartedActivity();
		assertEquals(newer.getAbsolutePath(), large.getStringExtra("imagePath"));
		LargeImageActivity viewer = Robolectric.buildActivity(LargeImageActivity.class, large).setup().get();
		Drawable shown = ((ImageView) viewer.findViewById(R.id.largeImage)).getDrawable();
		// newer.png is 300 x 200, so a width/height of 1.5 shows the viewer keeps the picture's
		// shape; 0.02 allows for rounding in any scaling.
		assertEquals(1.5, shown.getIntrinsicWidth() / (double) shown.getIntrinsicHeight(), 0.02);
	}
}
