/*
 * Robolectric tests drive Beauty_Activity through its tool buttons, the tool screens those buttons
 * start for a result, and the header that opens the save screen. startEditor writes a striped PNG,
 * launches the editor on it and pumps the main looper until the static faceLandmarks list holds 68
 * points. Each test then taps a control with tap, builds the started screen from that intent with
 * open, and hands its result back through the shadow's receiveResult. probe turns the landmark
 * index pairs in TOOLS into pixel positions, and distance compares the before and after pictures
 * there, so these checks need faceLandmarks to stay filled after startEditor.
 */
package com.evvemex.beauty.makeup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.auto.face.makeup.Salon.body.shape.photo.editor.beauty.makeover.camera.makeupplus.R;
import com.evvemex.TestSupport;
import com.evvemex.camera.Act_Filters_SavePic;
import com.evvemex.supportedclass.Global;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.robolectric.util.reflector.Static;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** The beauty tools as Beauty_Activity starts them and takes their results back. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = BeautyToolsTest.RealGetBitmap.class)
public class BeautyToolsTest {

	/** Robolectric's MediaStore.Images.Media.getBitmap gives a blank 100x100 bitmap; this runs the framework's own. */
	@Implements(MediaStore.Images.Media.class)
	public static class RealGetBitmap {
		/**
		 * Replaces the shadowed static method so the tools decode the real picture file. The
		 * reflector call goes past this shadow to the framework code, so it does not call back
		 * into itself.
		 */
		@Implementation
		protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) throws IOException {
			return reflector(Framework.class).getBitmap(resolver, uri);
		}

		/**
		 * ForType names the class whose static method is reached, Static marks the call as static,
		 * and Direct skips the installed shadow.
		 */
		@ForType(MediaStore.Images.Media.class)
		interface Framework {
			@Static
			@Direct
			Bitmap getBitmap(ContentResolver resolver, Uri uri) throws IOException;
		}
	}

	/** A probe: the midpoint of two landmarks, or the top-left corner. */
	private static final int[] CORNER = { -1, -1 };

	/** tap id, tool, result code, Options extra, a point the tool must change, a point it must keep. */
	private static final Object[][] TOOLS = {
			{ R.id.beautyLinLipsColor, Beauty_LipActivity.class, 200, Beauty_Activity.Options.LIPCOLOR, new int[] { 51, 62 }, new int[] { 62, 66 } },
			{ R.id.beautyLinBlush, Beauty_LipActivity.class, 200, Beauty_Activity.Options.BLUSH, new int[] { 41, 2 }, new int[] { 30, 30 } },
			{ R.id.beautyLinFoundation, Beauty_LipActivity.class, 200, Beauty_Activity.Options.FOUNDATION, new int[] { 29, 29 }, new int[] { 36, 39 } },
			{ R.id.beautyLinEye, Beauty_EyeActivity.class, 100, null, new int[] { 36, 39 }, new int[] { 39, 42 } },
			{ R.id.beautyLinDSLR, Beauty_Blur_Activity.class, 400, null, CORNER, new int[] { 29, 29 } },
			{ R.id.beautyLinWhite, Beauty_WhiteActivity.class, 500, null, new int[] { 29, 29 }, CORNER } };

	/**
	 * One editor instance serves every row of TOOLS, so each tool starts from the picture the
	 * previous tool saved, and editor.imagePath moves to each result file in turn. Rows are read
	 * by position: tap id, tool class, request and result code, Options value, changed probe, kept
	 * probe.
	 */
	@Test
	public void eachToolEditsThePictureAndTheEditorTakesItBack() throws Exception {
		Beauty_Activity editor = startEditor();
		for (Object[] tool : TOOLS) {
			// Used as the assertion message, so a failure names the tool and its Options value,
			// for example "Beauty_EyeActivity null" for rows without one.
			String name = ((Class<?>) tool[1]).getSimpleName() + " " + tool[3];
			IntentForResult started = tap(editor, (int) tool[0]);
			// The started intent must name the row's class, use the row's code as its request code
			// and carry the editor's current path. "isBlushChecked" must hold the Options value,
			// or no value at all for the three null rows.
			assertEquals(name, ((Class<?>) tool[1]).getName(), started.intent.getComponent().getClassName());
			assertEquals(name, tool[2], started.requestCode);
			assertEquals(name, editor.imagePath, started.intent.getStringExtra("imagePath"));
			assertEquals(name, tool[3], started.intent.getSerializableExtra("isBlushChecked"));

			// The tool is set up from the very intent the editor sent, so it reads the same
			// extras.
			Activity screen = open(started.intent);
			// Each tool gets the input it needs before Done: the white tool has its seek bar set
			// to 100, blur gets nothing, and the rest take the first colour swatch.
			if (screen instanceof Beauty_WhiteActivity) {
				((SeekBar) screen.findViewById(R.id.beautyToolSeek)).setProgress(100);
			} else if (!(screen instanceof Beauty_Blur_Activity)) {
				((ViewGroup) screen.findViewById(R.id.beautyToolColors)).getChildAt(0).performClick();
			}
			// Done must finish with the request code itself (for example 200 for the lip screen),
			// not RESULT_OK, and return a file Uri.
			screen.findViewById(R.id.beautyToolDone).performClick();
			assertEquals(name, tool[2], shadowOf(screen).getResultCode());
			Intent result = shadowOf(screen).getResultIntent();
			Uri uri = result.getData();
			assertEquals(name, "file", uri.getScheme());
			// The result must be a new file, so the input file stays decodable as the "before"
			// picture.
			assertNotEquals(name, editor.imagePath, uri.getPath());
			Bitmap in = BitmapFactory.decodeFile(editor.imagePath), out = BitmapFactory.decodeFile(uri.getPath());
			// distance sums the absolute RGB channel differences, from 0 to 765. The changed probe
			// needs more than 12 and the kept probe at most 6. For example, (200,180,170) becoming
			// (190,175,170) scores 10+5+0=15 and counts as changed.
			assertTrue(name + " changes its region", distance(in, out, probe((int[]) tool[4])) > 12);
			assertTrue(name + " keeps the rest", distance(in, out, probe((int[]) tool[5])) <= 6);

			// Delivering the result under the tool's own code must swap in the new bitmap and
			// adopt the new path; the next two asserts check both.
			shadowOf(editor).receiveResult(started.intent, (int) tool[2], result);
			assertTrue(name, shown(editor).sameAs(out));
			assertEquals(name, uri.getPath(), editor.imagePath);

			// The second round checks that the updated path is passed forward, and that a back
			// press, reported as RESULT_CANCELED, leaves both the bitmap and the path unchanged.
			IntentForResult again = tap(editor, (int) tool[0]);
			assertEquals(name, uri.getPath(), again.intent.getStringExtra("imagePath"));
			Activity back = open(again.intent);
			back.onBackPressed();
			assertEquals(name, Activity.RESULT_CANCELED, shadowOf(back).getResultCode());
			shadowOf(editor).receiveResult(again.intent, Activity.RESULT_CANCELED, shadowOf(back).getResultIntent());
			assertTrue(name, shown(editor).sameAs(out));
			assertEquals(name, uri.getPath(), editor.imagePath);
		}
		// Only the tools' own codes are applied: RESULT_OK with another picture leaves it as it was.
		String kept = editor.imagePath;
		// A different 720x900 picture, so that accepting it would visibly change both the shown
		// bitmap and the path.
		File other = TestSupport.pictureFile(new File(Global.TEMP_FOLDER_NAME), "other.png", 720, 900);
		// The request comes from the lips button (code 200), but the result carries RESULT_OK,
		// which matches none of the tool codes in TOOLS.
		shadowOf(editor).receiveResult(tap(editor, R.id.beautyLinLipsColor).intent, Activity.RESULT_OK,
				new Intent().setData(Uri.fromFile(other)));
		assertEquals(kept, editor.imagePath);
		assertTrue(shown(editor).sameAs(BitmapFactory.decodeFile(kept)));
	}

	/**
	 * Emptying the static landmark list after startup stands for a picture without a face. Each of
	 * the three landmark tools must show a toast and return the input pixels unchanged under its
	 * own request code.
	 */
	@Test
	public void withoutAFaceTheLandmarkToolsSayItAndChangeNothing() throws Exception {
		Beauty_Activity editor = startEditor();
		Beauty_Activity.faceLandmarks.clear();
		for (int id : new int[] { R.id.beautyLinLipsColor, R.id.beautyLinEye, R.id.beautyLinWhite }) {
			// Resetting here makes the toast check see only this tool's toast, not one left from
			// the previous iteration.
			ShadowToast.reset();
			IntentForResult started = tap(editor, id);
			Activity screen = open(started.intent);
			// The toast appears while the tool screen is set up, before any input is given.
			assertEquals("Could not find face...", ShadowToast.getTextOfLatestToast());
			if (screen instanceof Beauty_WhiteActivity) {
				((SeekBar) screen.findViewById(R.id.beautyToolSeek)).setProgress(100);
			} else {
				((ViewGroup) screen.findViewById(R.id.beautyToolColors)).getChildAt(0).performClick();
			}
			screen.findViewById(R.id.beautyToolDone).performClick();
			// Even without a face, Done reports the request code rather than RESULT_CANCELED, and
			// the next check requires the output pixels to equal the input's exactly.
			assertEquals(started.requestCode, shadowOf(screen).getResultCode());
			Bitmap out = BitmapFactory.decodeFile(shadowOf(screen).getResultIntent().getData().getPath());
			assertTrue(out.sameAs(BitmapFactory.decodeFile(editor.imagePath)));
		}
	}

	@Test
	public void theHeaderOpensTheSaveScreenWithThePictureAndClosesTheEditor() throws Exception {
		TestSupport.giveGles();
		Beauty_Activity editor = startEditor();
		// The header must start the save screen with the current path and finish the editor. The
		// save screen is then built from that intent to check that it copies the path into its
		// imagePath field.
		editor.findViewById(R.id.beautylinHeader).performClick();
		Intent next = shadowOf(editor).getNextStartedActivity();
		assertEquals(Act_Filters_SavePic.class.getName(), next.getComponent().getClassName());
		assertEquals(editor.imagePath, next.getStringExtra("imagePath"));
		assertTrue(editor.isFinishing());
		Act_Filters_SavePic save = Robolectric.buildActivity(Act_Filters_SavePic.class, next).setup().get();
		assertEquals(editor.imagePath, save.imagePath);
	}

	/** The editor on a striped picture (stripes make the blur visible), once its face is found. */
	private static Beauty_Activity startEditor() throws Exception {
		// A 360x480 picture gets a one-pixel black column every 6 px (x = 0, 6, …, 354), 60
		// stripes in all, which gives the blur fine detail to flatten.
		Bitmap picture = TestSupport.picture(360, 480);
		Paint line = new Paint();
		line.setColor(Color.BLACK);
		for (int x = 0; x < 360; x += 6) {
			new Canvas(picture).drawRect(x, 0, x + 1, 480, line);
		}
		// The picture is written to the cache directory as PNG, a lossless format, so the decoded
		// pixels match the drawn stripes.
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "face.png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// setup runs the activity through create, start and resume, but face detection finishes
		// later, hence the wait loop below.
		Beauty_Activity editor = Robolectric.buildActivity(Beauty_Activity.class,
				new Intent().putExtra("imagePath", file.getPath())).setup().get();
		// Up to 250 rounds of a 20 ms sleep plus a main-looper idle, about 5 s, until the list
		// reaches 68 landmarks; the assert after the loop fails the test if it never does.
		for (int i = 0; i < 250 && Beauty_Activity.faceLandmarks.size() < 68; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(68, Beauty_Activity.faceLandmarks.size());
		return editor;
	}

	/**
	 * Returns the next activity started for a result; if the click started none, this is null and
	 * the caller fails on it.
	 */
	private static IntentForResult tap(Beauty_Activity editor, int id) {
		editor.findViewById(id).performClick();
		return shadowOf(editor).getNextStartedActivityForResult();
	}

	/**
	 * Resolves the component class named in the intent by reflection, so one helper can build any
	 * of the tool screens.
	 */
	private static Activity open(Intent intent) throws Exception {
		return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
	}

	/**
	 * Reads the bitmap straight from the editor's ImageView; it expects a BitmapDrawable there and
	 * throws ClassCastException otherwise.
	 */
	private static Bitmap shown(Beauty_Activity editor) {
		return ((BitmapDrawable) ((ImageView) editor.findViewById(R.id.beautyBitmap)).getDrawable()).getBitmap();
	}

	/**
	 * Compares against CORNER by identity, not by content; any other array is read as two landmark
	 * indices. For example, {51, 62} with landmarks at (150,300) and (152,310) gives (151,305).
	 */
	private static PointF probe(int[] marks) {
		if (marks == CORNER) {
			return new PointF(6, 6);
		}
		PointF a = Beauty_Activity.faceLandmarks.get(marks[0]).getPosition(), b = Beauty_Activity.faceLandmarks.get(marks[1]).getPosition();
		return new PointF((a.x + b.x) / 2, (a.y + b.y) / 2);
	}

	/**
	 * Both sizes are asserted first, so a tool that resizes the picture fails here rather than
	 * sampling unrelated pixels; coordinates are truncated by the int casts.
	 */
	private static int distance(Bitmap in, Bitmap out, PointF at) {
		assertEquals(in.getWidth(), out.getWidth());
		assertEquals(in.getHeight(), out.getHeight());
		int p = in.getPixel((int) at.x, (int) at.y), q = out.getPixel((int) at.x, (int) at.y);
		return Math.abs(Color.red(p) - Color.red(q)) + Math.abs(Color.green(p) - Color.green(q)) + Math.abs(Color.blue(p) - Color.blue(q));
	}
}
