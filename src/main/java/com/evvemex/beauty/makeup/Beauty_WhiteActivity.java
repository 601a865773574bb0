package com.evvemex.beauty.makeup;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.auto.face.makeup.Salon.body.shape.photo.editor.beauty.makeover.camera.makeupplus.R;

/**
 * Whitening screen of the beauty editor: the seek bar (0-100) lightens the skin of a fresh copy
 * of the picture inside the face outline of Beauty_Activity.faceLandmarks (eyes and lips left
 * out, soft edge), 0 leaving it unchanged, and Done returns the edited copy as a file Uri with
 * result code 500.
 */
public class Beauty_WhiteActivity extends Activity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener
{
	private Bitmap original, edited;
	private ImageView image;
	private PointF[] face;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_beauty_white);
		original = edited = Beauty_LipActivity.load(this);
		findViewById(R.id.beautyToolDone).setOnClickListener(this);
		image = findViewById(R.id.beautyToolImage);
		image.setImageBitmap(edited);
		face = Beauty_LipActivity.face(this);
		((SeekBar) findViewById(R.id.beautyToolSeek)).setOnSeekBarChangeListener(this);
	}

	@Override
	public void onClick(View v)
	{
		Beauty_LipActivity.save(this, edited, 500);
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int amount, boolean fromUser)
	{
		if (face == null)
			return;
		edited = original.copy(Bitmap.Config.ARGB_8888, true);
		if (amount > 0)
		{
			// Moves each channel up to halfway towards white: c + (255 - c) * k.
			float k = amount / 200f;
			Paint light = new Paint();
			light.setColorFilter(new ColorMatrixColorFilter(new ColorMatrix(new float[] {
					1 - k, 0, 0, 0, 255 * k, 0, 1 - k, 0, 0, 255 * k,
					0, 0, 1 - k, 0, 255 * k, 0, 0, 0, 1, 0 })));
			light.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
			Paint mask = new Paint(Paint.ANTI_ALIAS_FLAG);
			mask.setMaskFilter(new BlurMaskFilter(Math.max(1, (face[16].x - face[0].x) / 30),
					BlurMaskFilter.Blur.NORMAL));
			// The blurred skin outline is the layer's alpha; the lightened picture is kept only there.
			Canvas canvas = new Canvas(edited);
			canvas.saveLayer(null, null);
			canvas.drawPath(Beauty_LipActivity.path(face, Beauty_LipActivity.FACE,
					Beauty_LipActivity.LEFT_EYE, Beauty_LipActivity.RIGHT_EYE, Beauty_LipActivity.LIPS), mask);
			canvas.drawBitmap(original, 0, 0, light);
			canvas.restore();
		}
		image.setImageBitmap(edited);
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {}
}
