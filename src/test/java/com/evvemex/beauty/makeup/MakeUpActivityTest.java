/*
 * Robolectric tests cover MakeUp_Activity: accessory stickers placed at detected face points, hair
 * colouring, saving through the header, touch drag, pinch and turn of stickers, and the colours of
 * item thumbnails. start writes a 720x960 JPEG, launches the activity and waits until detection
 * sets faceRect. click, pick and tap drive the buttons and the RecyclerView gallery, each idling
 * the main looper for 50 ms so posted work runs before the asserts. stickers collects the
 * StickerImageView children of layoutContainer, and shown reads the bitmap of the main ImageView.
 */
package com.evvemex.beauty.makeup;

import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.auto.face.makeup.Salon.body.shape.photo.editor.beauty.makeover.camera.makeupplus.R;
import com.evvemex.TestSupport;
import com.evvemex.camera.Act_Filters_SavePic;
import com.evvemex.supportedclass.Global;
import com.evvemex.supportedclass.StickerImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MakeUpActivityTest {

	@Test
	public void accessoriesSitAtTheFaceDoneMergesCloseDrops() throws Exception {
		MakeUp_Activity a = start();
		pick(a, R.id.linMakeupSunglasses, 0);
		List<StickerImageView> s = stickers(a);
		assertEquals(1, s.size());
		assertEquals(a.eyePosX - 120, s.get(0).getLeft());
		assertEquals(a.eyePosY - 120, s.get(0).getTop());

		// The counts go 1, 2, 2, so picking a new category replaces the stickers already placed.
		// Earrings and eyebrows each come as a left and a right sticker in child order.
		pick(a, R.id.linMakeupEaring, 0);
		s = stickers(a);
		assertEquals(2, s.size());
		assertEquals(a.leftEarPosX - 120, s.get(0).getLeft());
		assertEquals(a.rightEarPosX - 120, s.get(1).getLeft());

		pick(a, R.id.lineyebrow, 0);
		s = stickers(a);
		assertEquals(2, s.size());
		assertEquals(a.eyebroleftPosX - 120, s.get(0).getLeft());
		assertEquals(a.eyebrorightPosX - 120, s.get(1).getLeft());

		Bitmap before = shown(a);
		// Done must draw the stickers into the shown bitmap and remove their views; the comparison
		// with before shows that the pixels changed.
		click(a, R.id.makeupLinDone);
		assertTrue(stickers(a).isEmpty());
		Bitmap merged = shown(a);
		assertFalse(merged.sameAs(before));

		// Close after a new pick must drop the sticker and leave the merged bitmap as it was.
		pick(a, R.id.linMakeupSunglasses, 0);
		click(a, R.id.makeupLinCLose);
		assertTrue(stickers(a).isEmpty());
		assertTrue(shown(a).sameAs(merged));
	}

	@Test
	public void hairColourNeedsAPatternThenTintsIt() throws Exception {
		MakeUp_Activity a = start();
		click(a, R.id.linMakeupHair1);
		// Choosing a colour before any hair pattern only shows the toast.
		click(a, R.id.makeupLinColor2);
		assertEquals("select hair pattern first", ShadowToast.getTextOfLatestToast());

		// Places hair pattern 0 and records its centre pixel, so the later colour pick can be
		// checked against it.
		tap(a, 0);
		Bitmap hair = stickers(a).get(0).getImageBitmap();
		int cx = hair.getWidth() / 2, cy = hair.getHeight() / 2, plain = hair.getPixel(cx, cy);
		// Reset, so the null check proves that colour 3 raised no toast; the centre pixel must
		// then change.
		ShadowToast.reset();
		pick(a, R.id.makeupLinColor2, 3);
		assertNull(ShadowToast.getLatestToast());
		List<StickerImageView> s = stickers(a);
		assertEquals(1, s.size());
		assertNotEquals(plain, s.get(0).getImageBitmap().getPixel(cx, cy));

		// The save merges the hair; the palette stays up, and a colour now has no hair to tint.
		click(a, R.id.makeupLinHeader);
		// Item 3 is tapped on the palette that stays up after the save.
		tap(a, 3);
		assertEquals("select hair pattern first", ShadowToast.getTextOfLatestToast());
		assertTrue(stickers(a).isEmpty());
	}

	@Test
	@Config(shadows = TestSupport.BrokenRawResource.class)
	public void aFailedModelCopyLeavesNoFileForLaterRuns() throws Exception {
		MakeUp_Activity a = start();
		assertFalse(new File(a.getFilesDir(), "shape_detector.dat").exists());
	}

	@Test
	public void headerSavesThePhotoAndOpensTheSaveScreen() throws Exception {
		MakeUp_Activity a = start();
		pick(a, R.id.linMakeupSunglasses, 0);
		StickerImageView s = stickers(a).get(0);
		Rect under = new Rect(s.getLeft(), s.getTop(), s.getRight(), s.getBottom());
		// The saved file is named by a millisecond timestamp, which must fall between t0 and the
		// time of the check.
		long t0 = System.currentTimeMillis();
		click(a, R.id.makeupLinHeader);
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(Act_Filters_SavePic.class.getName(), next.getComponent().getClassName());
		File saved = new File(next.getStringExtra("imagePath"));
		// The save lands directly in the Global.FOLDER_NAME directory.
		assertEquals(new File(Global.FOLDER_NAME), saved.getParentFile());
		long millis = Long.parseLong(saved.getName().replace(".jpg", ""));
		assertTrue(millis >= t0 && millis <= System.currentTimeMillis());
		Bitmap written = BitmapFactory.decodeFile(saved.getPath());
		// The written file matches the shown bitmap but differs from sourceBitmap, so the sticker
		// was merged into it.
		assertTrue(written.sameAs(shown(a)));
		assertFalse(written.sameAs(a.sourceBitmap));
		// A 3:4 portrait keeps its size, and only the pixels under the sticker change.
		assertEquals(720, written.getWidth());
		assertEquals(960, written.getHeight());
		// Every 4th pixel in each direction is sampled, 180 × 240 = 43,200 points. Each one
		// outside the sticker's rectangle must equal the source pixel exactly.
		for (int y = 0; y < 960; y += 4) {
			for (int x = 0; x < 720; x += 4) {
				if (!under.contains(x, y)) {
					assertEquals(a.sourceBitmap.getPixel(x, y), written.getPixel(x, y));
				}
			}
		}

		// A second header click starts nothing.
		click(a, R.id.makeupLinHeader);
		assertNull(shadowOf(a).getNextStartedActivity());
	}

	@Test
	public void dragMovesTheStickerAndDisableAllHidesTheFrame() throws Exception {
		MakeUp_Activity a = start();
		pick(a, R.id.linMakeupSunglasses, 0);
		StickerImageView s = stickers(a).get(0);
		int[] at = new int[2];
		s.getLocationInWindow(at);
		// The drag starts at the sticker's centre in window coordinates. It moves by (+20,+10) and
		// then (+45,−30), so the sticker must end up offset by the last move, 45 right and 30 up.
		float x = at[0] + s.getWidth() / 2f, y = at[1] + s.getHeight() / 2f;
		View root = a.getWindow().getDecorView();
		long t = SystemClock.uptimeMillis();
		root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		root.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x + 20, y + 10, 0));
		root.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_MOVE, x + 45, y - 30, 0));
		root.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x + 45, y - 30, 0));
		idle();
		int[] now = new int[2];
		s.getLocationInWindow(now);
		assertEquals(at[0] + 45, now[0]);
		assertEquals(at[1] - 30, now[1]);

		// The frame is drawn while the sticker is selected. A click on the frame layout behind it
		// must remove it, leaving zero visible pixels in the ring.
		assertTrue(framePixels(s) > 0);
		click(a, R.id.makeupFrameLayoutBitmap);
		assertEquals(0, framePixels(s));

		// Two fingers 80 px apart spread to 160 px and turn by 30 degrees, in five moves.
		s.getLocationInWindow(at);
		x = at[0] + s.getWidth() / 2f;
		y = at[1] + s.getHeight() / 2f;
		// Finger 0 goes down alone, then pointer 1 joins. Over the five moves, r = 40 + 8i and the
		// angle is 6i degrees, so the last move has r = 80 at 30°. The fingers end 160 px apart
		// instead of 80, which is the scale of 2.0 and rotation of 30 checked below.
		root.dispatchTouchEvent(fingers(t, MotionEvent.ACTION_DOWN, x, y, 40, 0, 1));
		// The pointer index, 1, is shifted into the action bits, so the event says that pointer 1
		// went down.
		root.dispatchTouchEvent(fingers(t, MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, x, y, 40, 0, 2));
		for (int i = 1; i <= 5; i++) {
			root.dispatchTouchEvent(fingers(t, MotionEvent.ACTION_MOVE, x, y, 40 + 8 * i, 6 * i, 2));
		}
		root.dispatchTouchEvent(fingers(t, MotionEvent.ACTION_POINTER_UP | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, x, y, 80, 30, 2));
		root.dispatchTouchEvent(fingers(t, MotionEvent.ACTION_UP, x, y, 80, 30, 1));
		assertEquals(2.0, s.getScaleX(), 0.05);
		assertEquals(30, s.getRotation(), 0.5);
	}

	/** n fingers (1 or 2) at (cx, cy) -/+ r, the pair turned by deg degrees. */
	private static MotionEvent fingers(long t, int action, float cx, float cy, float r, double deg, int n) {
		MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
		for (int i = 0; i < n; i++) {
			props[i] = new MotionEvent.PointerProperties();
			props[i].id = i;
			props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
			coords[i] = new MotionEvent.PointerCoords();
			float side = i == 0 ? -r : r;
			coords[i].x = cx + side * (float) Math.cos(Math.toRadians(deg));
			coords[i].y = cy + side * (float) Math.sin(Math.toRadians(deg));
			coords[i].pressure = 1;
		}
		// The down time t is shared across the gesture while the event time is now. The remaining
		// arguments give meta and button state 0, precision 1, device 0, edge flags 0, a
		// touchscreen source and flags 0.
		return MotionEvent.obtain(t, SystemClock.uptimeMillis(), action, n, props, coords, 0, 0, 1, 1, 0, 0,
				InputDevice.SOURCE_TOUCHSCREEN, 0);
	}

	@Test
	public void everyItemShowsItsOwnColourInThumbnailAndSticker() {
		Resources res = RuntimeEnvironment.getApplication().getResources();
		int[][][] categories = { { Global.goggles, Global.goggleThumb }, { Global.Bindi, Global.BindiThumb },
				{ Global.EyeBrow, Global.EyebrowThumb }, { Global.rings, Global.earthummb },
				{ Global.necklace, Global.neckThumb }, { Global.hairband, Global.hairBandThumb },
				{ Global.crown, Global.crownThumb }, { Global.hairStyle, Global.hairThumb } };
		for (int[][] c : categories) {
			Set<Integer> colours = new HashSet<>();
			for (int i = 0; i < c[0].length; i++) {
				int colour = TestSupport.centre(res, c[0][i]);
				assertEquals(colour, TestSupport.centre(res, c[1][i]));
				colours.add(colour);
			}
			assertEquals(c[0].length, colours.size());
		}
	}

	private static MakeUp_Activity start() throws Exception {
		TestSupport.giveGles();
		File in = TestSupport.pictureFile(RuntimeEnvironment.getApplication().getCacheDir(), "face.jpg", 720, 960);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MakeUp_Activity.class)
				.putExtra("imagePath", in.getPath());
		MakeUp_Activity a = Robolectric.buildActivity(MakeUp_Activity.class, intent).setup().get();
		// Up to 250 rounds of a 20 ms sleep plus an idle, about 5 s, until face detection sets
		// faceRect.
		for (int i = 0; i < 250 && a.faceRect == null; i++) {
			Thread.sleep(20);
			idle();
		}
		assertNotNull(a.faceRect);
		// One more idle, so UI work posted together with faceRect runs before the test begins.
		idle();
		return a;
	}

	private static void idle() {
		ShadowLooper.idleMainLooper(50, MILLISECONDS);
	}

	private static void click(MakeUp_Activity a, int id) {
		a.findViewById(id).performClick();
		idle();
	}

	/** Taps a category (or tab), then gallery item pos. */
	private static void pick(MakeUp_Activity a, int id, int pos) {
		click(a, id);
		tap(a, pos);
	}

	/** A real tap on gallery item pos, through the gallery's RecyclerItemClickListener. */
	private static void tap(MakeUp_Activity a, int pos) {
		RecyclerView rv = a.findViewById(R.id.makeupItemRecycleView);
		View item = rv.findViewHolderForAdapterPosition(pos).itemView;
		float x = item.getLeft() + item.getWidth() / 2f, y = item.getTop() + item.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		idle();
	}

	/**
	 * Only StickerImageView children are kept, in child order, which the left and right placement
	 * asserts rely on.
	 */
	private static List<StickerImageView> stickers(MakeUp_Activity a) {
		List<StickerImageView> list = new ArrayList<>();
		for (int i = 0; i < a.layoutContainer.getChildCount(); i++) {
			if (a.layoutContainer.getChildAt(i) instanceof StickerImageView) {
				list.add((StickerImageView) a.layoutContainer.getChildAt(i));
			}
		}
		return list;
	}

	private static Bitmap shown(MakeUp_Activity a) {
		return ((BitmapDrawable) ((ImageView) a.findViewById(R.id.makeupImgBitmap)).getDrawable()).getBitmap();
	}

	/** Non-transparent pixels of the drawn sticker in its padding ring, where only the frame goes. */
	private static int framePixels(StickerImageView s) {
		Bitmap b = Bitmap.createBitmap(s.getWidth(), s.getHeight(), Bitmap.Config.ARGB_8888);
		s.draw(new Canvas(b));
		int n = 0;
		for (int y = 0; y < b.getHeight(); y++) {
			for (int x = 0; x < b.getWidth(); x++) {
				boolean ring = x < 120 || y < 120 || x >= b.getWidth() - 120 || y >= b.getHeight() - 120;
				if (ring && b.getPixel(x, y) >>> 24 != 0) {
					n++;
				}
			}
		}
		return n;
	}
}
