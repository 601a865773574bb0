package com.evvemex.supportedclass;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A movable sticker on the makeup screen's photo frame. It lays itself out as a FrameLayout child
 * of the bitmap's size plus extraPadding on each side, so the picture's top-left lands at (x, y).
 * One finger drags it (translation), two fingers resize and rotate it (scale and rotation about
 * its centre). Touching it selects it: it comes to front and a frame is drawn round the picture;
 * disableAll() hides the frame so a capture of the parent shows the picture alone.
 */
public class StickerImageView extends View {

	private Bitmap bitmap;
	private final int padding;
	private final Paint framePaint = new Paint();
	private boolean selected = true;
	// Pointer positions are taken in raw (screen) coordinates, which the view's own
	// translation, scale and rotation do not change.
	private float lastX, lastY;
	private float startDistance, startAngle, startScale, startRotation;
	private boolean pinching;

	public StickerImageView(Context context, int x, int y, Bitmap bmp, int extraPadding) {
		super(context);
		this.bitmap = bmp;
		this.padding = extraPadding;
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(bmp.getWidth() + 2 * extraPadding,
				bmp.getHeight() + 2 * extraPadding);
		params.leftMargin = x - extraPadding;
		params.topMargin = y - extraPadding;
		setLayoutParams(params);
		framePaint.setStyle(Paint.Style.STROKE);
		framePaint.setStrokeWidth(3);
		framePaint.setColor(Color.WHITE);
	}

	public void setImageBitmap(Bitmap bmp) {
		this.bitmap = bmp;
		invalidate();
	}

	public Bitmap getImageBitmap() {
		return this.bitmap;
	}

	/** Deselects the sticker: no frame is drawn. */
	public void disableAll() {
		selected = false;
		invalidate();
	}

	public void removeSticker() {
		((ViewGroup) getParent()).removeView(this);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawBitmap(bitmap, padding, padding, null);
		if (selected) {
			float half = framePaint.getStrokeWidth() / 2;
			canvas.drawRect(half, half, getWidth() - half, getHeight() - half, framePaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				select();
				pinching = false;
				lastX = event.getRawX();
				lastY = event.getRawY();
				break;
			case MotionEvent.ACTION_POINTER_DOWN:
				pinching = true;
				startDistance = distance(event);
				startAngle = angle(event);
				startScale = getScaleX();
				startRotation = getRotation();
				break;
			case MotionEvent.ACTION_MOVE:
				if (pinching && event.getPointerCount() > 1) {
					if (startDistance > 0) {
						float scale = startScale * distance(event) / startDistance;
						setScaleX(scale);
						setScaleY(scale);
					}
					setRotation(startRotation + angle(event) - startAngle);
				} else if (!pinching) {
					setTranslationX(getTranslationX() + event.getRawX() - lastX);
					setTranslationY(getTranslationY() + event.getRawY() - lastY);
					lastX = event.getRawX();
					lastY = event.getRawY();
				}
				break;
			case MotionEvent.ACTION_POINTER_UP:
				// Carry on dragging with the finger that stays down.
				int remaining = event.getActionIndex() == 0 ? 1 : 0;
				pinching = false;
				lastX = event.getRawX(remaining);
				lastY = event.getRawY(remaining);
				break;
		}
		return true;
	}

	/** Selects this sticker, deselects its sibling stickers and brings it to front. */
	private void select() {
		ViewGroup parent = (ViewGroup) getParent();
		for (int i = 0; i < parent.getChildCount(); i++) {
			if (parent.getChildAt(i) instanceof StickerImageView) {
				((StickerImageView) parent.getChildAt(i)).disableAll();
			}
		}
		selected = true;
		bringToFront();
		invalidate();
	}

	private static float distance(MotionEvent e) {
		return (float) Math.hypot(e.getRawX(1) - e.getRawX(0), e.getRawY(1) - e.getRawY(0));
	}

	private static float angle(MotionEvent e) {
		return (float) Math.toDegrees(Math.atan2(e.getRawY(1) - e.getRawY(0), e.getRawX(1) - e.getRawX(0)));
	}
}
