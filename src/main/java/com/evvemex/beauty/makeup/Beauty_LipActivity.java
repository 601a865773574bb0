package com.evvemex.beauty.makeup;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.auto.face.makeup.Salon.body.shape.photo.editor.beauty.makeover.camera.makeupplus.R;
import com.evvemex.supportedclass.BeautyHelper;
import com.evvemex.supportedclass.Global;
import com.evvemex.supportedclass.Landmark;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * Lip colour, blush and foundation screen of the beauty editor. Beauty_Activity starts it with
 * "imagePath" and a Beauty_Activity.Options in "isBlushChecked"; each colour swatch repaints a
 * fresh copy of the picture from Beauty_Activity.faceLandmarks, and Done returns the edited copy
 * as a file Uri with result code 200. Its static helpers (landmarks, paths, swatches, loading and
 * saving) are shared by the other beauty tool screens of this package.
 */
public class Beauty_LipActivity extends Activity implements View.OnClickListener
{
	/** Landmark indices (68-point order) of the closed outlines the tools paint. */
	static final int[] FACE = { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16,
			26, 25, 24, 23, 22, 21, 20, 19, 18, 17 };
	static final int[] LEFT_EYE = { 36, 37, 38, 39, 40, 41 };
	static final int[] RIGHT_EYE = { 42, 43, 44, 45, 46, 47 };
	static final int[] LIPS = { 48, 49, 50, 51, 52, 53, 54, 55, 56, 57, 58, 59 };
	static final int[] MOUTH = { 60, 61, 62, 63, 64, 65, 66, 67 };

	private Beauty_Activity.Options option;
	private Bitmap original, edited;
	private ImageView image;
	private PointF[] face;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_beauty_color);
		option = (Beauty_Activity.Options) getIntent().getSerializableExtra("isBlushChecked");
		original = edited = load(this);
		findViewById(R.id.beautyToolDone).setOnClickListener(this);
		image = findViewById(R.id.beautyToolImage);
		image.setImageBitmap(edited);
		face = face(this);
		addSwatches(this, option == Beauty_Activity.Options.LIPCOLOR ? BeautyHelper.colorPaletteLips
				: option == Beauty_Activity.Options.BLUSH ? BeautyHelper.colorPaletteBlush
				: BeautyHelper.colorPaletteFoundation);
	}

	@Override
	public void onClick(View v)
	{
		if (v.getId() == R.id.beautyToolDone)
			save(this, edited, 200);
		else if (face != null)
			redraw((Integer) v.getTag());
	}

	private void redraw(int color)
	{
		edited = original.copy(Bitmap.Config.ARGB_8888, true);
		Canvas canvas = new Canvas(edited);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		if (option == Beauty_Activity.Options.LIPCOLOR)
		{
			paint.setColor(withAlpha(color, 128));
			canvas.drawPath(path(face, LIPS, MOUTH), paint);
		}
		else if (option == Beauty_Activity.Options.BLUSH)
		{
			blush(canvas, paint, face[41], face[2], face[3], color);
			blush(canvas, paint, face[46], face[14], face[13], color);
		}
		else
		{
			// The eyes and the lips are holes of the even-odd path, so they keep their colours.
			paint.setColor(withAlpha(color, 72));
			canvas.drawPath(path(face, FACE, LEFT_EYE, RIGHT_EYE, LIPS), paint);
		}
		image.setImageBitmap(edited);
	}

	/** A round gradient fading to nothing, centred halfway between the lower lid and the jaw. */
	private static void blush(Canvas canvas, Paint paint, PointF lid, PointF jaw1, PointF jaw2, int color)
	{
		float jx = (jaw1.x + jaw2.x) / 2, jy = (jaw1.y + jaw2.y) / 2;
		float cx = (lid.x + jx) / 2, cy = (lid.y + jy) / 2;
		float r = Math.max(1, (float) Math.hypot(jx - cx, jy - cy));
		paint.setShader(new RadialGradient(cx, cy, r, withAlpha(color, 115), withAlpha(color, 0),
				Shader.TileMode.CLAMP));
		canvas.drawCircle(cx, cy, r, paint);
	}

	static int withAlpha(int color, int alpha)
	{
		return (color & 0xFFFFFF) | (alpha << 24);
	}

	/** The last face's 68 points (several faces give 68 each), or null and a toast without one. */
	static PointF[] face(Context context)
	{
		List<Landmark> marks = Beauty_Activity.faceLandmarks;
		if (marks == null || marks.size() < 68)
		{
			Toast.makeText(context, "Could not find face...", Toast.LENGTH_SHORT).show();
			return null;
		}
		PointF[] points = new PointF[68];
		for (int i = 0; i < 68; i++)
			points[i] = marks.get(marks.size() - 68 + i).getPosition();
		return points;
	}

	/** One even-odd path of closed polygons through the given landmark indices. */
	static Path path(PointF[] p, int[]... outlines)
	{
		Path path = new Path();
		path.setFillType(Path.FillType.EVEN_ODD);
		for (int[] outline : outlines)
		{
			path.moveTo(p[outline[0]].x, p[outline[0]].y);
			for (int i = 1; i < outline.length; i++)
				path.lineTo(p[outline[i]].x, p[outline[i]].y);
			path.close();
		}
		return path;
	}

	/** Decodes the "imagePath" extra into a mutable ARGB_8888 bitmap. */
	static Bitmap load(Activity activity)
	{
		return BitmapFactory.decodeFile(activity.getIntent().getStringExtra("imagePath"))
				.copy(Bitmap.Config.ARGB_8888, true);
	}

	/** Fills the swatch row with one square per colour, the colour kept as the view's tag. */
	static void addSwatches(Activity activity, int[] colors)
	{
		LinearLayout row = activity.findViewById(R.id.beautyToolColors);
		int size = Global.dpToPx(activity, 40);
		for (int color : colors)
		{
			View swatch = new View(activity);
			swatch.setBackgroundColor(color);
			swatch.setTag(color);
			swatch.setOnClickListener((View.OnClickListener) activity);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
			params.setMargins(size / 8, 0, size / 8, 0);
			row.addView(swatch, params);
		}
	}

	/**
	 * Writes the picture as a new PNG in Global.TEMP_FOLDER_NAME and finishes with resultCode and
	 * its file Uri; if writing fails the screen finishes cancelled.
	 */
	static void save(Activity activity, Bitmap bitmap, int resultCode)
	{
		try
		{
			File dir = new File(Global.TEMP_FOLDER_NAME);
			dir.mkdirs();
			File file = File.createTempFile("beauty", ".png", dir);
			FileOutputStream out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
			activity.setResult(resultCode, new Intent().setData(Uri.fromFile(file)));
		} catch (IOException e)
		{
			e.printStackTrace();
		}
		activity.finish();
	}
}
