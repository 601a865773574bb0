package com.evvemex.beauty.makeup;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.auto.face.makeup.Salon.body.shape.photo.editor.beauty.makeover.camera.makeupplus.R;
import com.evvemex.supportedclass.BeautyHelper;

/**
 * Eye colour screen of the beauty editor: each swatch tints a fresh copy of the picture inside
 * both eye outlines of Beauty_Activity.faceLandmarks at half alpha, and Done returns the edited
 * copy as a file Uri with result code 100.
 */
public class Beauty_EyeActivity extends Activity implements View.OnClickListener
{
	private Bitmap original, edited;
	private ImageView image;
	private PointF[] face;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_beauty_color);
		original = edited = Beauty_LipActivity.load(this);
		findViewById(R.id.beautyToolDone).setOnClickListener(this);
		image = findViewById(R.id.beautyToolImage);
		image.setImageBitmap(edited);
		face = Beauty_LipActivity.face(this);
		Beauty_LipActivity.addSwatches(this, BeautyHelper.colorPaletteEye);
	}

	@Override
	public void onClick(View v)
	{
		if (v.getId() == R.id.beautyToolDone)
			Beauty_LipActivity.save(this, edited, 100);
		else if (face != null)
			redraw((Integer) v.getTag());
	}

	private void redraw(int color)
	{
		edited = original.copy(Bitmap.Config.ARGB_8888, true);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Beauty_LipActivity.withAlpha(color, 128));
		new Canvas(edited).drawPath(Beauty_LipActivity.path(face, Beauty_LipActivity.LEFT_EYE,
				Beauty_LipActivity.RIGHT_EYE), paint);
		image.setImageBitmap(edited);
	}
}
