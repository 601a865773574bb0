package com.evvemex.beauty.makeup;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.Shader;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.auto.face.makeup.Salon.body.shape.photo.editor.beauty.makeover.camera.makeupplus.R;

/**
 * DSLR blur screen of the beauty editor: the picture box-blurred everywhere except a sharp round
 * area with a soft edge, around the face of Beauty_Activity.rect (the picture's centre without
 * one); a tap on the picture moves the sharp area there, and Done returns the edited copy as a
 * file Uri with result code 400.
 */
public class Beauty_Blur_Activity extends Activity implements View.OnClickListener, View.OnTouchListener
{
	private Bitmap original, blurred, edited;
	private ImageView image;
	private float centerX, centerY, radius;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_beauty_blur);
		original = Beauty_LipActivity.load(this);
		blurred = blur(original);
		Rect rect = Beauty_Activity.rect;
		if (rect == null || rect.isEmpty())
		{
			centerX = original.getWidth() / 2f;
			centerY = original.getHeight() / 2f;
			radius = original.getWidth() / 3f;
		}
		else
		{
			centerX = rect.exactCenterX();
			centerY = rect.exactCenterY();
			radius = Math.max(rect.width(), rect.height()) * 0.6f;
		}
		findViewById(R.id.beautyToolDone).setOnClickListener(this);
		image = findViewById(R.id.beautyToolImage);
		image.setOnTouchListener(this);
		redraw();
	}

	@Override
	public void onClick(View v)
	{
		Beauty_LipActivity.save(this, edited, 400);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		if (event.getAction() == MotionEvent.ACTION_DOWN)
		{
			// View coordinates back to the bitmap's pixels.
			Matrix inverse = new Matrix();
			image.getImageMatrix().invert(inverse);
			float[] point = { event.getX(), event.getY() };
			inverse.mapPoints(point);
			centerX = point[0];
			centerY = point[1];
			redraw();
		}
		return true;
	}

	private void redraw()
	{
		edited = blurred.copy(Bitmap.Config.ARGB_8888, true);
		Canvas canvas = new Canvas(edited);
		// The sharp picture goes into a layer whose alpha is then cut to a disc fading out from
		// 80% of the radius.
		canvas.saveLayer(null, null);
		canvas.drawBitmap(original, 0, 0, null);
		Paint mask = new Paint();
		mask.setShader(new RadialGradient(centerX, centerY, radius, new int[] { Color.BLACK, Color.BLACK,
				Color.TRANSPARENT }, new float[] { 0, 0.8f, 1 }, Shader.TileMode.CLAMP));
		mask.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
		canvas.drawPaint(mask);
		canvas.restore();
		image.setImageBitmap(edited);
	}

	/** Box blur: a horizontal pass, then the same pass over its transposed output. */
	private static Bitmap blur(Bitmap source)
	{
		int w = source.getWidth(), h = source.getHeight();
		int[] a = new int[w * h], b = new int[w * h];
		source.getPixels(a, 0, w, 0, 0, w, h);
		int r = Math.max(2, Math.max(w, h) / 50);
		boxPass(a, b, w, h, r);
		boxPass(b, a, h, w, r);
		return Bitmap.createBitmap(a, w, h, Bitmap.Config.ARGB_8888);
	}

	/**
	 * Averages each row of in (w x h) over 2r+1 pixels, the edge pixels repeated, and writes the
	 * result transposed (h x w) into out.
	 */
	private static void boxPass(int[] in, int[] out, int w, int h, int r)
	{
		int n = 2 * r + 1;
		int[] sum = new int[4];
		for (int y = 0; y < h; y++)
		{
			int row = y * w;
			sum[0] = sum[1] = sum[2] = sum[3] = 0;
			for (int i = -r; i <= r; i++)
				add(sum, in[row + Math.min(Math.max(i, 0), w - 1)], 1);
			for (int x = 0; x < w; x++)
			{
				out[x * h + y] = (sum[0] / n << 24) | (sum[1] / n << 16) | (sum[2] / n << 8) | sum[3] / n;
				add(sum, in[row + Math.min(x + r + 1, w - 1)], 1);
				add(sum, in[row + Math.max(x - r, 0)], -1);
			}
		}
	}

	private static void add(int[] sum, int color, int sign)
	{
		sum[0] += sign * (color >>> 24);
		sum[1] += sign * (color >> 16 & 0xFF);
		sum[2] += sign * (color >> 8 & 0xFF);
		sum[3] += sign * (color & 0xFF);
	}
}
