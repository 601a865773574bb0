/*
 * Robolectric tests cover Main_Activity's home screen: its entries, the permission request and
 * refusal dialog, gallery picks into the Beauty and MakeUp editors, the back key, and the ScanFile
 * cleanup helpers. home builds the activity, optionally granting permissions first, and clears the
 * started-activity queue so each test sees only what its own actions start. pick taps an entry,
 * checks the GET_CONTENT request with code 291 and delivers a chosen Intent. await pumps the main
 * looper until a condition holds, for work that finishes later. home and entry are public and
 * await is package-private, so other classes in the package can call them.
 */
package com.evvemex.beauty.makeup;

import static android.Manifest.permission.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.MoreApp.ExitActivity;
import com.auto.face.makeup.Salon.body.shape.photo.editor.beauty.makeover.camera.makeupplus.R;
import com.evvemex.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MainActivityTest {

	private final Application app = RuntimeEnvironment.getApplication();

	/** The Home screen, with storage and camera granted when asked. */
	public static Main_Activity home(boolean granted) {
		// Permissions are granted before the activity is built, so its startup check already sees
		// them; without them it requests them, and the refusal test checks that request.
		if (granted) {
			shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE, CAMERA);
		}
		Main_Activity home = Robolectric.buildActivity(Main_Activity.class).setup().get();
		// Drops the intents started during setup, so a later getNextStartedActivity returns only
		// what the test itself triggers.
		shadowOf(home).clearNextStartedActivities();
		return home;
	}

	/** The clickable control that holds the label text. */
	public static View entry(View root, String text) {
		// A depth-first search. On a TextView whose text equals the label exactly, it returns that
		// TextView's parent, not the TextView; it returns null when nothing matches.
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
			return (View) root.getParent();
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View found = entry(((ViewGroup) root).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/**
	 * The condition is checked before any sleep, so one that already holds returns at once.
	 * Otherwise it polls up to 250 times with a 20 ms sleep and an idle, about 5 s, and fails when
	 * i reaches 250.
	 */
	static void await(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; !done.getAsBoolean(); i++) {
			assertTrue(i < 250);
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void homeShowsEntriesAndRefusalShowsPermissionDialog() {
		Main_Activity home = home(false);
		View root = home.getWindow().getDecorView();
		ArrayList<View> named = new ArrayList<>();
		// Exactly one view may show the app name, so no title bar repeats the header's text.
		root.findViewsWithText(named, home.getString(R.string.app_name), View.FIND_VIEWS_WITH_TEXT);
		assertEquals("no title bar over the header", 1, named.size());
		for (int id : new int[]{R.id.lin_Beauty, R.id.lin_Makeup}) {
			assertTrue(home.findViewById(id).hasOnClickListeners());
		}
		for (String label : new String[]{"Body shape", "My creations"}) {
			assertTrue(label, entry(root, label).hasOnClickListeners());
		}
		// The permissions are requested with code 1, the same code passed back to
		// onRequestPermissionsResult below.
		assertEquals(1, shadowOf(home).getLastRequestedPermission().requestCode);

		String[] asked = {WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE, CAMERA};
		// Results of all 0 (PERMISSION_GRANTED) show no dialog. A denied first permission must
		// show a dialog that the "later" button dismisses.
		home.onRequestPermissionsResult(1, asked, new int[]{0, 0, 0});
		assertNull(ShadowDialog.getLatestDialog());
		home.onRequestPermissionsResult(1, asked, new int[]{PackageManager.PERMISSION_DENIED, 0, 0});
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		dialog.findViewById(R.id.btn_permition_later).performClick();
		assertFalse(dialog.isShowing());
	}

	/** Taps the entry, checks the chooser's request and delivers the picked file. */
	private Main_Activity pick(int entryId, Intent picked) {
		// Permissions are granted, so the entry goes straight to the image chooser.
		Main_Activity home = home(true);
		home.findViewById(entryId).performClick();
		ShadowActivity.IntentForResult request = shadowOf(home).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_GET_CONTENT, request.intent.getAction());
		assertEquals(291, request.requestCode);
		// Clears the chooser intent, so the await in pickReaches finds only the editor intent.
		shadowOf(home).clearNextStartedActivities();
		shadowOf(home).receiveResult(request.intent, Activity.RESULT_OK, picked);
		return home;
	}

	/**
	 * A 120x160 PNG from the app's files directory is picked. The editor must receive a path to a
	 * different file with identical bytes, that is, a byte-for-byte copy.
	 */
	private void pickReaches(int entryId, Class<?> editor) throws Exception {
		File png = TestSupport.pictureFile(app.getFilesDir(), "face.png", 120, 160);
		Main_Activity home = pick(entryId, new Intent().setData(Uri.fromFile(png)));
		Intent[] next = new Intent[1];
		// A one-element array, because the lambda cannot assign a local variable.
		await(() -> (next[0] = shadowOf(home).getNextStartedActivity()) != null);
		assertEquals(editor.getName(), next[0].getComponent().getClassName());
		File copy = new File(next[0].getStringExtra("imagePath"));
		assertNotEquals(png, copy);
		assertArrayEquals(Files.readAllBytes(png.toPath()), Files.readAllBytes(copy.toPath()));
	}

	@Test
	public void beautyPickOpensBeautyWithCopiedFile() throws Exception {
		pickReaches(R.id.lin_Beauty, Beauty_Activity.class);
	}

	@Test
	public void makeupPickOpensMakeUpWithCopiedFile() throws Exception {
		pickReaches(R.id.lin_Makeup, MakeUp_Activity.class);
	}

	/**
	 * Three bad picks on one home screen. No data gives a toast with the wait dialog hidden. A
	 * real PNG renamed to .gif is refused with a format toast, so the name decides here, not the
	 * content. Text named .jpg only ends the wait dialog and starts nothing.
	 */
	@Test
	public void emptyGifOrUndecodablePickStays() throws Exception {
		Main_Activity home = pick(R.id.lin_Beauty, new Intent());
		await(() -> "Please select the image".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		File gif = TestSupport.pictureFile(app.getFilesDir(), "face.png", 50, 50);
		File named = new File(gif.getParent(), "anim.gif");
		assertTrue(gif.renameTo(named));
		// Calls onActivityResult directly with request code 291 on the same home screen, skipping
		// the chooser.
		home.onActivityResult(291, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(named)));
		await(() -> "Image format not supported..".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(shadowOf(home).getNextStartedActivity());

		File text = new File(app.getFilesDir(), "photo.jpg");
		Files.write(text.toPath(), "not a picture".getBytes());
		home.onActivityResult(291, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(text)));
		Dialog wait = ShadowDialog.getLatestDialog();
		await(() -> !wait.isShowing());
		// After the dialog hides, the 300 ms sleep and an idle give any late start a chance to
		// appear before asserting that none did.
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(home).getNextStartedActivity());
	}

	@Test
	public void backStartsExitAndFinishes() {
		Main_Activity home = home(true);
		home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertEquals(ExitActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		assertTrue(home.isFinishing());
	}

	/**
	 * deleteRecursiveFile must remove the .jpg and .png files but keep the .txt file.
	 * Main_Activity.deleteRecursive must then remove the whole tree, including that text file and
	 * a nested folder.
	 */
	@Test
	public void cleanUpDeletesImagesRowsAndFolders() throws IOException {
		File dir = new File(app.getFilesDir(), "clean");
		File jpg = TestSupport.pictureFile(dir, "a.jpg", 20, 20);
		File png = TestSupport.pictureFile(dir, "b.png", 20, 20);
		File txt = new File(dir, "c.txt");
		Files.write(txt.toPath(), "keep".getBytes());
		new ScanFile(app).deleteRecursiveFile(dir);
		assertFalse(jpg.exists() || png.exists());
		assertTrue(txt.exists());

		Uri images = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
		ContentValues row = new ContentValues();
		row.put(MediaStore.Images.Media.DISPLAY_NAME, "gone.jpg");
		// A MediaStore row is inserted with only a display name, and the path is read from its
		// DATA column. deleteFromGallery with that path must leave the images table empty.
		Uri inserted = app.getContentResolver().insert(images, row);
		String path;
		try (Cursor c = app.getContentResolver().query(inserted, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
			assertTrue(c.moveToFirst());
			path = c.getString(0);
		}
		new ScanFile(app).deleteFromGallery(path);
		try (Cursor c = app.getContentResolver().query(images, null, null, null, null)) {
			assertEquals(0, c.getCount());
		}

		TestSupport.pictureFile(new File(dir, "sub"), "d.jpg", 20, 20);
		home(true).deleteRecursive(dir);
		assertFalse(dir.exists());
	}
}
