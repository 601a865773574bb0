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
	// Pointer positions are taken in the parent's coordinates (see at()), which the view's own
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
				float[] down = at(event, 0);
				lastX = down[0];
				lastY = down[1];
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
					float[] p = at(event, 0);
					setTranslationX(getTranslationX() + p[0] - lastX);
					setTranslationY(getTranslationY() + p[1] - lastY);
					lastX = p[0];
					lastY = p[1];
				}
				break;
			case MotionEvent.ACTION_POINTER_UP:
				// Carry on dragging with the finger that stays down.
				int remaining = event.getActionIndex() == 0 ? 1 : 0;
				pinching = false;
				float[] stays = at(event, remaining);
				lastX = stays[0];
				lastY = stays[1];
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

	/** Pointer i in the parent's coordinates, less this view's left and top. */
	private float[] at(MotionEvent e, int i) {
		float[] p = {e.getX(i), e.getY(i)};
		getMatrix().mapPoints(p);
		return p;
	}

	private float distance(MotionEvent e) {
		float[] a = at(e, 0), b = at(e, 1);
		return (float) Math.hypot(b[0] - a[0], b[1] - a[1]);
	}

	private float angle(MotionEvent e) {
		float[] a = at(e, 0), b = at(e, 1);
		return (float) Math.toDegrees(Math.atan2(b[1] - a[1], b[0] - a[0]));
	}
}
