/*
 * Holds app-wide static settings and two bitmap helpers. The settings are a font asset path, two
 * mode flags, output folder paths under the public Pictures directory, a store search string, and
 * pairs of drawable id arrays where each thumbnail array has the same length as its full-size
 * partner. resizeBitmap fits a bitmap into a box, or enlarges it when it already fits.
 * getBitmapFromUri opens a content uri, decodes it twice (bounds, then subsampled pixels), scales
 * it down to the larger requested side and rotates it by its EXIF angle. Every field is public,
 * static and mutable, so any class can read or change the shared values for the whole process.
 */
package com.evvemex.supportedclass;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.ParcelFileDescriptor;

import com.auto.face.makeup.Salon.body.shape.photo.editor.beauty.makeover.camera.makeupplus.R;
import com.cytalix.shape.editer.ExifUtils;
import com.cytalix.shape.editer.ImageUtils;

import java.io.FileDescriptor;
import java.io.IOException;

public class Global {

	public static String FONT_STYLE = "fonts/app_font.ttf";
	/**
	 * Boxed Boolean flags that start false; a write from any class is seen by every later reader
	 * in the process.
	 */
	public static Boolean isBeauty = false;
	public static Boolean isBodyShape = false;

	/**
	 * Built once when the class loads. The trailing slash lets a caller append a file name
	 * directly; the temp folder below is a subfolder of this path.
	 */
	public static String FOLDER_NAME = Environment
			.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
			+ "/Face Beauty Makeup/";
	public static String TEMP_FOLDER_NAME = Environment
			.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
			+ "/Face Beauty Makeup/tempfiles/";
	/**
	 * Only the folder's name, not a full path like the two fields above.
	 */
	public static String TEMP_FOLDER_NAME2 = "Face Beauty Makeup";

	/**
	 * A market-scheme search query kept as a plain String, not a Uri.
	 */
	public static String MoreApps = "market://search?q=pub:Photo+Collage+Maker";

	/**
	 * Sixteen full-size ids; BindiThumb below holds the same count, so one index can select an
	 * entry in both.
	 */
	public static int[] Bindi = { R.drawable.bindichandlo1,
			R.drawable.bindichandlo2, R.drawable.bindichandlo3,
			R.drawable.bindichandlo4, R.drawable.bindichandlo5,
			R.drawable.bindichandlo6, R.drawable.bindichandlo7,
			R.drawable.bindichandlo8, R.drawable.bindichandlo9,
			R.drawable.bindichandlo10, R.drawable.bindichandlo11,
			R.drawable.bindichandlo12, R.drawable.bindichandlo13,
			R.drawable.bindichandlo14, R.drawable.bindichandlo15,
			R.drawable.bindichandlo16,

	};

	public static int[] BindiThumb = { R.drawable.bindichandlosmall1,
			R.drawable.bindichandlosmall2, R.drawable.bindichandlosmall3,
			R.drawable.bindichandlosmall4, R.drawable.bindichandlosmall5,
			R.drawable.bindichandlosmall6, R.drawable.bindichandlosmall7,
			R.drawable.bindichandlosmall8, R.drawable.bindichandlosmall9,
			R.drawable.bindichandlosmall10, R.drawable.bindichandlosmall11,
			R.drawable.bindichandlosmall12, R.drawable.bindichandlosmall13,
			R.drawable.bindichandlosmall14, R.drawable.bindichandlosmall15,
			R.drawable.bindichandlosmall16,

	};

	/**
	 * The thumbnail array comes before its full-size partner here; both hold sixteen ids.
	 */
	public static int[] EyebrowThumb = { R.drawable.eyebrowsmalll_01,
			R.drawable.eyebrowsmalll_02, R.drawable.eyebrowsmalll_03,
			R.drawable.eyebrowsmalll_04, R.drawable.eyebrowsmalll_05,
			R.drawable.eyebrowsmalll_06, R.drawable.eyebrowsmalll_07,
			R.drawable.eyebrowsmalll_08, R.drawable.eyebrowsmalll_09,
			R.drawable.eyebrowsmalll_10, R.drawable.eyebrowsmalll_11,
			R.drawable.eyebrowsmalll_12, R.drawable.eyebrowsmalll_13,
			R.drawable.eyebrowsmalll_14, R.drawable.eyebrowsmalll_15,
			R.drawable.eyebrowsmalll_16,

	};

	public static int[] EyeBrow = { R.drawable.eyebrow_01,
			R.drawable.eyebrow_02, R.drawable.eyebrow_03,
			R.drawable.eyebrow_04, R.drawable.eyebrow_05,
			R.drawable.eyebrow_06, R.drawable.eyebrow_07,
			R.drawable.eyebrow_08, R.drawable.eyebrow_09,
			R.drawable.eyebrow_10, R.drawable.eyebrow_11,
			R.drawable.eyebrow_12, R.drawable.eyebrow_13,
			R.drawable.eyebrow_14, R.drawable.eyebrow_15,
			R.drawable.eyebrow_16,

	};

	/**
	 * Sixteen ids, matched by the sixteen in earthummb.
	 */
	public static int[] rings = { R.drawable.head_earing_1,
			R.drawable.head_earing_2, R.drawable.head_earing_3,
			R.drawable.head_earing_4, R.drawable.head_earing_5,
			R.drawable.head_earing_6, R.drawable.head_earing_7,
			R.drawable.head_earing_8, R.drawable.head_earing_9,
			R.drawable.head_earing_10, R.drawable.head_earing_11,
			R.drawable.head_earing_12, R.drawable.head_earing_13,
			R.drawable.head_earing_14, R.drawable.head_earing_15,
			R.drawable.head_earing_16

	};

	public static int[] earthummb = { R.drawable.small_head_earing_1,
			R.drawable.small_head_earing_2, R.drawable.small_head_earing_3,
			R.drawable.small_head_earing_4, R.drawable.small_head_earing_5,
			R.drawable.small_head_earing_6, R.drawable.small_head_earing_7,
			R.drawable.small_head_earing_8, R.drawable.small_head_earing_9,
			R.drawable.small_head_earing_10, R.drawable.small_head_earing_11,
			R.drawable.small_head_earing_12, R.drawable.small_head_earing_13,
			R.drawable.small_head_earing_14, R.drawable.small_head_earing_15,
			R.drawable.small_head_earing_16

	};

	/**
	 * Fourteen ids, fewer than most sets; neckThumb also holds fourteen, so indexes 14 and 15 are
	 * out of range for both.
	 */
	public static int[] necklace = { R.drawable.head_neck_1,
			R.drawable.head_neck_2, R.drawable.head_neck_3,
			R.drawable.head_neck_4, R.drawable.head_neck_5,
			R.drawable.head_neck_6, R.drawable.head_neck_7,
			R.drawable.head_neck_8, R.drawable.head_neck_9,
			R.drawable.head_neck_10, R.drawable.head_neck_11,
			R.drawable.head_neck_12, R.drawable.head_neck_13,
			R.drawable.head_neck_14

	};

	public static int[] neckThumb = { R.drawable.small_head_necklace_1,
			R.drawable.small_head_necklace_2, R.drawable.small_head_necklace_3,
			R.drawable.small_head_necklace_4, R.drawable.small_head_necklace_5,
			R.drawable.small_head_necklace_6, R.drawable.small_head_necklace_7,
			R.drawable.small_head_necklace_8, R.drawable.small_head_necklace_9,
			R.drawable.small_head_necklace_10,
			R.drawable.small_head_necklace_11,
			R.drawable.small_head_necklace_12,
			R.drawable.small_head_necklace_13,
			R.drawable.small_head_necklace_14

	};

	/**
	 * Fifteen ids. The trailing comma is legal in a Java array initializer and adds no element.
	 */
	public static int[] hairband = { R.drawable.head_ring_1,
			R.drawable.head_ring_2, R.drawable.head_ring_3,
			R.drawable.head_ring_4, R.drawable.head_ring_5,
			R.drawable.head_ring_6, R.drawable.head_ring_7,
			R.drawable.head_ring_8, R.drawable.head_ring_9,
			R.drawable.head_ring_10, R.drawable.head_ring_11,
			R.drawable.head_ring_12, R.drawable.head_ring_13,
			R.drawable.head_ring_14, R.drawable.head_ring_15,

	};

	public static int[] hairBandThumb = {

	R.drawable.small_head_1, R.drawable.small_head_2, R.drawable.small_head_3,
			R.drawable.small_head_4, R.drawable.small_head_5,
			R.drawable.small_head_6, R.drawable.small_head_7,
			R.drawable.small_head_8, R.drawable.small_head_9,
			R.drawable.small_head_10, R.drawable.small_head_11,
			R.drawable.small_head_12, R.drawable.small_head_13,
			R.drawable.small_head_14, R.drawable.small_head_15,

	};

	public static int[] hairStyle = { R.drawable.head_hair_1,
			R.drawable.head_hair_2, R.drawable.head_hair_3,
			R.drawable.head_hair_4, R.drawable.head_hair_5,
			R.drawable.head_hair_6, R.drawable.head_hair_7,
			R.drawable.head_hair_8, R.drawable.head_hair_9,
			R.drawable.head_hair_10, R.drawable.head_hair_11,
			R.drawable.head_hair_12, R.drawable.head_hair_13,
			R.drawable.head_hair_14, R.drawable.head_hair_15,

	};

	public static int[] hairThumb = { R.drawable.small_head_hair_1,
			R.drawable.small_head_hair_2, R.drawable.small_head_hair_3,
			R.drawable.small_head_hair_4, R.drawable.small_head_hair_5,
			R.drawable.small_head_hair_6, R.drawable.small_head_hair_7,
			R.drawable.small_head_hair_8, R.drawable.small_head_hair_9,
			R.drawable.small_head_hair_10, R.drawable.small_head_hair_11,
			R.drawable.small_head_hair_12, R.drawable.small_head_hair_13,
			R.drawable.small_head_hair_14, R.drawable.small_head_hair_15,

	};

	/**
	 * Sixteen ids, paired with the sixteen in goggleThumb.
	 */
	public static int[] goggles = { R.drawable.head_sunglasses_1,
			R.drawable.head_sunglasses_2, R.drawable.head_sunglasses_3,
			R.drawable.head_sunglasses_4, R.drawable.head_sunglasses_5,
			R.drawable.head_sunglasses_6, R.drawable.head_sunglasses_7,
			R.drawable.head_sunglasses_8, R.drawable.head_sunglasses_9,
			R.drawable.head_sunglasses_10, R.drawable.head_sunglasses_11,
			R.drawable.head_sunglasses_12, R.drawable.head_sunglasses_13,
			R.drawable.head_sunglasses_14, R.drawable.head_sunglasses_15,
			R.drawable.head_sunglasses_16

	};

	public static int[] goggleThumb = { R.drawable.small_head_sunglasses_1,
			R.drawable.small_head_sunglasses_2,
			R.drawable.small_head_sunglasses_3,
			R.drawable.small_head_sunglasses_4,
			R.drawable.small_head_sunglasses_5,
			R.drawable.small_head_sunglasses_6,
			R.drawable.small_head_sunglasses_7,
			R.drawable.small_head_sunglasses_8,
			R.drawable.small_head_sunglasses_9,
			R.drawable.small_head_sunglasses_10,
			R.drawable.small_head_sunglasses_11,
			R.drawable.small_head_sunglasses_12,
			R.drawable.small_head_sunglasses_13,
			R.drawable.small_head_sunglasses_14,
			R.drawable.small_head_sunglasses_15,
			R.drawable.small_head_sunglasses_16

	};

	/**
	 * The smallest set, ten ids, matched by crownThumb.
	 */
	public static int[] crown = { R.drawable.head_crown_1,
			R.drawable.head_crown_2, R.drawable.head_crown_3,
			R.drawable.head_crown_4, R.drawable.head_crown_5,
			R.drawable.head_crown_6, R.drawable.head_crown_7,
			R.drawable.head_crown_8, R.drawable.head_crown_9,
			R.drawable.head_crown_10

	};

	public static int[] crownThumb = { R.drawable.small_head_crown_1,
			R.drawable.small_head_crown_2, R.drawable.small_head_crown_3,
			R.drawable.small_head_crown_4, R.drawable.small_head_crown_5,
			R.drawable.small_head_crown_6, R.drawable.small_head_crown_7,
			R.drawable.small_head_crown_8, R.drawable.small_head_crown_9,
			R.drawable.small_head_crown_10

	};

	// helper method to scale a bitmap to fit the given width and height
	public static Bitmap resizeBitmap(Bitmap bitmap, int maxWidth, int maxHeight) {

		// Floats keep the ratios fractional; integer division would turn 300/400 into 0.
		float actualWidth = bitmap.getWidth();
		float actualHeight = bitmap.getHeight();

		// imgRatio is width over height and inverseRatio is height over width. Every branch keeps
		// the aspect ratio by computing one side from the other through these.
		float imgRatio = actualWidth / actualHeight;
		float inverseRatio = actualHeight / actualWidth;

		float fixedHeight;
		float fixedWidth;

		// Shrinks a bitmap that is too wide, e.g. 2000x1000 into 800x800 gives 800x400.
		if (actualWidth > maxWidth) {

			fixedWidth = maxWidth;
			fixedHeight = maxWidth * inverseRatio;

			// A tall source can still overflow after fitting the width, e.g. 1000x2000 becomes
			// 800x1600 and is refitted to 400x800.
			if (fixedHeight > maxHeight) {

				fixedHeight = maxHeight;
				fixedWidth = maxHeight * imgRatio;
			}

		} else if (actualHeight > maxHeight) {

			// Only the height is too large here, e.g. 600x1200 into 800x800 gives 400x800.
			fixedHeight = maxHeight;
			fixedWidth = maxHeight * imgRatio;

			if (fixedWidth > maxWidth) {

				fixedWidth = maxWidth;
				fixedHeight = maxWidth * inverseRatio;
			}

		} else if (imgRatio > .75f) {

			// From here on the image already fits and is enlarged instead: anything wider than 3:4
			// fills maxWidth, e.g. 400x300 into 800x800 gives 800x600, and falls back to maxHeight
			// when that is too tall, e.g. 400x500 into 800x800 gives 640x800.
			fixedWidth = maxWidth;
			fixedHeight = maxWidth * inverseRatio;

			if (fixedHeight > maxHeight) {

				fixedHeight = maxHeight;
				fixedWidth = maxHeight * imgRatio;
			}

		} else if (inverseRatio > 1.5f) {

			// Sources taller than 2:3 are fitted to maxHeight with no width check, e.g. 200x400
			// into 800x800 gives 400x800.
			fixedHeight = maxHeight;
			fixedWidth = maxHeight * imgRatio;

		} else {

			// The remaining ratios, from 2:3 up to 3:4, fill maxWidth first. For example, 300x420
			// into 800x800 gives 800x1120, which is then refitted to 571x800.
			fixedWidth = maxWidth;
			fixedHeight = maxWidth * inverseRatio;

			if (fixedHeight > maxHeight) {

				fixedHeight = maxHeight;
				fixedWidth = maxHeight * imgRatio;
			}
		}

		// The casts truncate, so 571.4 becomes 571. Filtering is off, so pixels are sampled
		// without smoothing.
		return Bitmap.createScaledBitmap(bitmap, (int) fixedWidth,
				(int) fixedHeight, false);
	}

	/**
	 * Density comes from Resources.getSystem(), not from the given context. At density 2.0, 16 dp
	 * gives 32 px, and any fraction is truncated.
	 */
	public static int dpToPx(Context mContext, int dp) {
		return (int) (Resources.getSystem().getDisplayMetrics().density * dp);
	}

	/**
	 * This is a method implemented for developer to create Bitmap from uri with specified height and
	 * width parameters. this method returns bitmap and it fix the orientation of image by itself only
	 * required uri from which bitmap is to be created.
	 */
	public static Bitmap getBitmapFromUri(Context mContext, Uri uri, float reqWidth, float reqHeight)
			throws IOException {

		ParcelFileDescriptor parcelFileDescriptor = null;
		try {
			// Opens the uri read-only; this one descriptor serves both decodes, and is closed on
			// every way out.
			parcelFileDescriptor = mContext
					.getContentResolver().openFileDescriptor(uri, "r");
			FileDescriptor fileDescriptor = parcelFileDescriptor
					.getFileDescriptor();

			// The bounds-only pass fills outWidth and outHeight without allocating pixels, so the
			// bitmap it returns is null and is replaced below.
			BitmapFactory.Options optionsTemp = new BitmapFactory.Options();
			optionsTemp.inJustDecodeBounds = true;
			Bitmap bitmap = BitmapFactory.decodeFileDescriptor(fileDescriptor,
					null, optionsTemp);
			BitmapFactory.Options optionsFinal = new BitmapFactory.Options();
			int size;
			// The target is the larger requested side, e.g. 720 by 1280 gives 1280. Both
			// dimensions are later compared against this single value.
			if (reqWidth <= reqHeight) {
				size = (int) reqHeight;
			} else {
				size = (int) reqWidth;
			}

			// ImageUtils picks the subsample factor from the source size and the target. Decoding
			// at a reduced size keeps large photos from needing full-resolution memory.
			optionsFinal.inSampleSize = ImageUtils.getClosestResampleSize(
					optionsTemp.outWidth, optionsTemp.outHeight, size);
			// A new Options object is used here, so this decode returns real pixels and is not
			// bounds-only.
			bitmap = BitmapFactory.decodeFileDescriptor(fileDescriptor, null,
					optionsFinal);
			Matrix m = new Matrix();
			// Subsampling can leave the image above the target on either side. In that case the
			// matrix gets separate x and y scales toward the dimensions ImageUtils.getResampling
			// reports.
			if ((bitmap.getWidth() > size) || (bitmap.getHeight() > size)) {
				BitmapFactory.Options bOptions = ImageUtils.getResampling(
						bitmap.getWidth(), bitmap.getHeight(), size);
				float sx = (float) bOptions.outWidth / bitmap.getWidth();
				float sy = (float) bOptions.outHeight / bitmap.getHeight();
				m.postScale(sx, sy);
			}

			// The EXIF angle is read from a file path, so the uri is first resolved to one.
			String filepath = ImageUtils.getRealPathFromURI(uri, mContext);
			// fix orientation
			Integer sdk = new Integer(Build.VERSION.SDK);

			// Build.VERSION.SDK is a string, parsed into an Integer here. Rotation is read only on
			// API levels above DONUT.
			if (sdk > Build.VERSION_CODES.DONUT) {
				// postRotate adds the rotation after any scale already in the matrix, so one
				// createBitmap call below applies both.
				int rotation = ExifUtils.getExifRotation(filepath);
				if (rotation != 0)
					m.postRotate(rotation);
			}

			// Filtering is on for this pass, so the scaled and rotated result is smoothed, unlike
			// the output of resizeBitmap.
			Bitmap resultBitmap = Bitmap.createBitmap(bitmap, 0, 0,
					bitmap.getWidth(), bitmap.getHeight(), m, true);

			return resultBitmap;
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			return null;
		} finally {
			// The descriptor is still null if opening failed. close() can itself throw IOException
			// from the finally block.
			if (parcelFileDescriptor != null)
				parcelFileDescriptor.close();
		}
	}
}
