/*
 * Shows a bitmap through a grid mesh drawn with Canvas.drawBitmapMesh and lets touches bend that
 * mesh to reshape the image. The vertex array mVerts starts as an even grid over the bitmap, and
 * mOrig keeps a copy of those starting positions. onTouchEvent turns each touch into bitmap pixels
 * and, by mode, pulls nearby vertices toward it, pushes them away, drags them along the finger's
 * path or eases them back toward mOrig. onDraw fits the warped mesh into the view behind black
 * bars. recalcAndDraw renders the mesh into a new bitmap that getWarpBitmap returns, and nothing
 * is drawn or warped until setWarpBitmap has built the paints and the mesh.
 */
package com.cytalix.shape.editer;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.evvemex.beauty.makeup.Main_Activity;

import java.util.ArrayList;
import java.util.List;

public class BodyView extends View {
    /**
     * bitmap is the mutable copy the mesh samples from; bitmapSave receives the render made by
     * recalcAndDraw and stays null until then.
     */
    private Bitmap bitmap, bitmapSave;
    /**
     * 0 pulls, 1 pushes, 2 drags and 3 restores in onTouchEvent; any other value only triggers a
     * redraw.
     */
    private int mode;
    private Paint pointPaint, eraserPaint, circlePaint, blackPaint;
    /**
     * Fit factor from the last on-screen draw; onTouchEvent divides by it to map touches back into
     * bitmap pixels.
     */
    private float scale;
    private int WIDTH;
    private int HEIGHT;
    private int GRID;
    /**
     * Number of mesh vertices, so mVerts and mOrig each hold twice this many floats.
     */
    private int COUNT;
    /**
     * When WIDTH equals HEIGHT, as the constructors pass, this is the float count of one mesh row,
     * and the warp loops use it as their row stride.
     */
    private int SUM;
    private Matrix mInverse;
    /**
     * Width of the left and right bars and height of the top and bottom bars, in view pixels, from
     * the last on-screen draw.
     */
    private float mdx, mdy;
    private int mLastWarpX;
    private int mLastWarpY;
    float touchX;
    float touchY;
    /**
     * Recent touch positions used by warpMove; it is cleared on each ACTION_DOWN and capped at ten
     * entries.
     */
    private List<PointF> points;
    /**
     * Interleaved x,y pairs in bitmap pixels; after createMash, dst refers to this same array, so
     * the warps change what draw renders.
     */
    private float[] mVerts;
    private float[] mOrig;
    private float[] dst;
    /**
     * Divisor that spaces the grid lines, equal to the cell count per side, so the last vertex
     * lands on the bitmap edge.
     */
    float divideValue = 0.0f;
    float lastOffsetX = 0.f;
    public boolean showGrid;

    public BodyView(Context context) {
        super(context);
        // Starts with Body_width / 6 cells per side in mode 2 (drag) and leaves the mesh unbuilt,
        // since no bitmap exists yet.
        reinitilizeValue(Main_Activity.Body_width / 6, Main_Activity.Body_width / 6, false, 2);
    }

    public BodyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        reinitilizeValue(Main_Activity.Body_width / 6, Main_Activity.Body_width / 6, false, 2);
    }

    public BodyView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        reinitilizeValue(Main_Activity.Body_width / 6, Main_Activity.Body_width / 6, false, 2);
    }

    /**
     * Allocates fresh, zeroed vertex arrays for width by height cells, dropping any warp. init
     * must only be set once a bitmap exists, because createMash reads its size.
     */
    public void reinitilizeValue(int width, int height, boolean init, int mode) {
        divideValue = width;
        mVerts = null;
        mOrig = null;
        dst = null;
        points = null;
        mInverse = null;
        rectBlack = null;
        WIDTH = width;
        HEIGHT = height;
        GRID = width;
        SUM = WIDTH + 1 + HEIGHT + 1;
        COUNT = (WIDTH + 1) * (HEIGHT + 1);
        this.mode = mode;
        mVerts = new float[COUNT * 2];
        mOrig = new float[COUNT * 2];
        mInverse = new Matrix();
        mdx = 0.f;
        mdy = 0.f;
        rectBlack = new RectF();
        points = new ArrayList<>();
        showGrid = false;
        mLastWarpX = -9999;
        if (init)
            createMash();
    }

    public void setWarpBitmap(Bitmap bitmap) {
        this.bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        this.bitmap.setHasAlpha(true);
        // init rebuilds the paints and an even mesh, so any earlier warp is discarded.
        init();
    }

    public Bitmap getWarpBitmap() {
        return this.bitmapSave;
    }

    private void init() {

        setFocusable(true);

        pointPaint = new Paint();
        pointPaint.setColor(Color.BLACK);
        pointPaint.setStrokeCap(Paint.Cap.ROUND);
        pointPaint.setStrokeJoin(Paint.Join.ROUND);

        eraserPaint = new Paint();
        eraserPaint.setColor(Color.TRANSPARENT);
        eraserPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

        blackPaint = new Paint();
        blackPaint.setColor(Color.BLACK);
        blackPaint.setStyle(Paint.Style.FILL);
        circlePaint = new Paint();
        circlePaint.setStrokeWidth(2);
        circlePaint.setStyle(Paint.Style.STROKE);
        circlePaint.setColor(Color.GREEN);
        circlePaint.setAntiAlias(true);

        createMash();
    }

    /**
     * Lays out an even grid: with WIDTH 4 and a 400x200 bitmap, x runs 0, 100, 200, 300, 400 and y
     * runs 0, 50, 100, 150, 200, giving 25 vertices written into both arrays.
     */
    private void createMash() {

        final float bitmapWidht = bitmap.getWidth();
        final float bitmapHeight = bitmap.getHeight();
        int index = 0;
        // Both loops run to WIDTH, matching the WIDTH by WIDTH mesh that draw passes to
        // drawBitmapMesh.
        for (int y = 0; y <= WIDTH; y++) {
            float fy = bitmapHeight * y / divideValue;
            for (int x = 0; x <= WIDTH; x++) {
                float fx = bitmapWidht * x / divideValue;
                setXY(mVerts, index, fx, fy);
                setXY(mOrig, index, fx, fy);
                index += 1;
            }
        }

        dst = mVerts;
    }

    public void toggleGrid() {
        showGrid = !showGrid;
        invalidate();
    }

    public void restore() {
        // Rebuilds the even mesh over the current bitmap, undoing every warp.
        init();
        invalidate();
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    private static void setXY(float[] array, int index, float x, float y) {
        array[index * 2 + 0] = x;
        array[index * 2 + 1] = y;
    }

    RectF rectBlack;

    public void recalcAndDraw(Bitmap bg) {
        // The old size must be read before the bitmap is replaced. The vertices and their originals
        // are then rescaled by new/old so the warp keeps its shape on the new bitmap.
        final float ow = bitmap.getWidth(); // original width
        final float oh = bitmap.getHeight(); // original height
        // Recycles the current bitmap and any earlier bitmapSave before both are replaced with
        // copies of bg.
        disposeBitmaps();
        bitmap = bg.copy(Bitmap.Config.ARGB_8888, true);
        bitmap.setHasAlpha(true);
        bitmapSave = bg.copy(Bitmap.Config.ARGB_8888, true);
        bitmapSave.setHasAlpha(true);
        // If the old bitmap was 500 wide and bg is 1000 wide, towv is 2, so a vertex at x = 125
        // moves to 250.
        final float towv = bitmapSave.getWidth() / ow;
        final float tohv = bitmapSave.getHeight() / oh;
        for (int i = 0; i < COUNT * 2; i += 2) {
            mVerts[i + 0] *= towv;
            mVerts[i + 1] *= tohv;
            mOrig[i + 0] *= towv;
            mOrig[i + 1] *= tohv;
        }
        // The Canvas passed here is replaced inside draw, so bitmapSave ends up as bg with the
        // warped mesh drawn over it.
        draw(new Canvas(), true);
    }

    public void disposeBitmaps() {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }

        if (bitmapSave != null && !bitmapSave.isRecycled()) {
            bitmapSave.recycle();
        }
    }

    public void draw(Canvas canvas, boolean save) {

        // eraserPaint is set only in init, so this skips drawing until setWarpBitmap has run.
        if (bitmap != null && !bitmap.isRecycled() && eraserPaint != null) {
            if (save) {
                canvas = new Canvas(bitmapSave);
                canvas.drawBitmapMesh(bitmap, WIDTH, WIDTH, mVerts, 0, null, 0,
                        null);
            } else {

                final int vwidth = getWidth();
                final int vheight = getHeight();
                final int bwidth = bitmap.getWidth();
                final int bheight = bitmap.getHeight();


                // Fits the whole bitmap inside the view, centred; mdx and mdy are the bars beside it.
                scale = Math.min((float) vwidth / bwidth, (float) vheight / bheight);
                // For a 1080x1920 view and a 1000x1000 bitmap, scale is min(1.08, 1.92) = 1.08, so
                // mdx = 0 and mdy = (1920 - 1080) / 2 = 420.
                mdx = (vwidth - bwidth * scale) / 2;
                mdy = (vheight - bheight * scale) / 2;
                Log.d("skia", "mdx = " + mdx + "mdy = " + mdy);
                Matrix m = new Matrix();
                m.postScale(scale, scale);
                m.postTranslate(mdx, mdy);

                // After this the canvas works in bitmap pixels, the same units as mVerts and
                // touchX/touchY, so the mesh, grid and touch circle need no further mapping.
                canvas.concat(m);
                canvas.drawBitmapMesh(bitmap, WIDTH, WIDTH, mVerts, 0, null, 0,
                        null);

                m = new Matrix(m);
                // Warped vertices can carry the image past the bitmap's rectangle. Each bar is set
                // in view pixels, mapped into bitmap space by this inverse and filled black, which
                // masks whatever lands outside.
                m.invert(m);

                rectBlack.set(0, 0, mdx, vheight);
                m.mapRect(rectBlack);
                canvas.drawRect(rectBlack, blackPaint);

                rectBlack.set(vwidth - mdx, 0, vwidth, vheight);
                m.mapRect(rectBlack);
                canvas.drawRect(rectBlack, blackPaint);

                rectBlack.set(0, 0, vwidth, mdy);
                m.mapRect(rectBlack);
                canvas.drawRect(rectBlack, blackPaint);

                rectBlack.set(0, vheight - mdy, vwidth, vheight);
                m.mapRect(rectBlack);
                canvas.drawRect(rectBlack, blackPaint);

                if (showGrid) {
                    // A row holds WIDTH + 1 vertices, row floats apart. rowCount % (WIDTH + 1) skips
                    // the line that would wrap from a row's last vertex to the next row's first.
                    final int row = (WIDTH + 1) * 2;
                    int rowCount = 1;
                    for (int i = 0; i < mVerts.length - 2; i += 2) {
                        if (rowCount % (WIDTH + 1) != 0)
                            canvas.drawLine(mVerts[i + 0], mVerts[i + 1],
                                    mVerts[i + 2], mVerts[i + 3], pointPaint);
                        rowCount++;
                    }
                    rowCount = 1;
                    // Joins each vertex to the one a row below. The same modulo test also leaves
                    // out the segments down from each row's last vertex.
                    for (int i = 0; i < mVerts.length - row - 1; i += 2) {
                        if (rowCount % (WIDTH + 1) != 0)
                            canvas.drawLine(mVerts[i], mVerts[i + 1],
                                    mVerts[i + row], mVerts[i + row + 1],
                                    pointPaint);
                        rowCount++;
                    }
                    canvas.drawPoints(mVerts, pointPaint);
                }
            }

        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        draw(canvas, false);
        // The canvas still carries draw's matrix, so the circle at the bitmap-space touch point
        // lands under the finger. Invalidating here keeps frames coming while the circle shows.
        if (touchCircle) {
            canvas.drawCircle(touchX, touchY, circleRadius, circlePaint);
            invalidate();
        }
    }
    public boolean touchCircle = false;
    int circleRadius;

    // Enlarge animation
    public void circlemovePush(float x, float y, Paint paint) {
        // Grows the radius from 0 over 500 ms. With the constructors' grid size the end value
        // equals WIDTH / 2, the reach of the warps, so the full circle outlines the affected area.
        ValueAnimator animator = ValueAnimator.ofInt(0, Main_Activity.Body_width / 6 / 2);
        animator.setDuration(500);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                circleRadius = (int) valueAnimator.getAnimatedValue();
                touchCircle = true;
                invalidate();
            }
        });
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                touchCircle = true;
                invalidate();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Ending, cancelling or repeating hides the circle; onDraw then stops requesting
                // frames.
                touchCircle = false;
                invalidate();
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                touchCircle = false;
                invalidate();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                touchCircle = false;
                invalidate();
            }
        });
        animator.start();
    }

    // Reduced animation
    public void circlemovePull(float x, float y, Paint paint) {
        // Shrinks the radius back to 0 over 500 ms, the reverse of circlemovePush.
        ValueAnimator animator = ValueAnimator.ofInt(Main_Activity.Body_width / 6 / 2, 0);
        animator.setDuration(500);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                circleRadius = (int) valueAnimator.getAnimatedValue();
                touchCircle = true;
                invalidate();
            }
        });
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                touchCircle = true;
                invalidate();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                touchCircle = false;
                invalidate();
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                touchCircle = false;
                invalidate();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                touchCircle = false;
                invalidate();
            }
        });
        animator.start();
    }

    /**
     * Moves each inner vertex a small fraction of its distance toward the touch point, more
     * strongly the closer it is.
     */
    private void warpPull(float xp, float yp) {
        if (dst == null) {
            return;
        }

        // pull
        for (int i = SUM; i < SUM * WIDTH; i += 2) {
            if (i % SUM == 0 || i % SUM == WIDTH + HEIGHT) {
                continue;
            }
            float x = dst[i + 0];
            float y = dst[i + 1];

            float dx = xp - x;
            float dy = yp - y;
            double dd = Math.sqrt((dx * dx + dy * dy));

            // Linear falloff over a radius of WIDTH / 2 bitmap pixels: with WIDTH 180, a vertex 45
            // pixels away gets pull 0.5, and beyond 90 pixels it gets 0.
            float pull = (float) (1 - dd / (WIDTH / 2));
            if (pull < 0) {
                pull = 0;
            }
            // Each call takes only 5 percent of that, so the 45-pixel example moves 2.5 percent of
            // its distance and repeated move events build the effect gradually.
            pull *= 0.05f;
            dx *= pull;
            dy *= pull;

            dst[i + 0] = x + dx;
            dst[i + 1] = y + dy;
            lastOffsetX = dx;
        }
    }


    /**
     * Uses the same rows, falloff and 5 percent step as warpPull but subtracts the offset, moving
     * vertices away from the touch point.
     */
    private void warpPush(float xp, float yp) {
        if (dst == null) {
            return;
        }
        // push

        for (int i = SUM; i < SUM * WIDTH; i += 2) {
            if (i % SUM == 0 || i % SUM == WIDTH + HEIGHT) {
                continue;
            }
            float x = dst[i + 0];
            float y = dst[i + 1];

            float dx = xp - x;
            float dy = yp - y;
            double dd = Math.sqrt((dx * dx + dy * dy));

            float pull = (float) (1 - dd / (WIDTH / 2));
            if (pull < 0) {
                pull = 0;
            }
            pull *= 0.05f;
            dx *= pull;
            dy *= pull;
            lastOffsetX = dx;
            dst[i + 0] = x - dx;
            dst[i + 1] = y - dy;
        }
    }

    /**
     * Eases inner vertices back toward mOrig instead of toward the touch point.
     */
    private void warpEraser(float xp, float yp) {
        if (dst == null) {
            return;
        }

        for (int i = SUM; i < SUM * WIDTH; i += 2) {
            if (i % SUM == 0 || i % SUM == WIDTH + HEIGHT) {
                continue;
            }
            float ox = mOrig[i + 0];
            float oy = mOrig[i + 1];
            float x = dst[i + 0];
            float y = dst[i + 1];
            float odx = ox - x;
            float ody = oy - y;
            float dx = xp - x;
            float dy = yp - y;
            double dd = Math.sqrt((dx * dx + dy * dy));
            // There is no 5 percent factor, so a vertex under the touch point returns fully to its
            // original and one at half the radius moves halfway back.
            float pull = (float) (1 - dd / (WIDTH / 2));
            if (pull < 0) {
                pull = 0;
            }
            odx *= pull;
            ody *= pull;

            dst[i + 0] = x + odx;
            dst[i + 1] = y + ody;
        }

    }

    /**
     * Shifts vertices near the touch point in the direction the finger has recently travelled.
     */
    private void warpMove(float xp, float yp) {
        if (dst == null) {
            return;
        }
        points.add(new PointF(xp, yp));

        if (points.size() > 10) {
            points.remove(0);
        }
        if (points.size() < 2) {
            return;
        }

        // These locals hide the touchX and touchY fields, so the circle position set in
        // onTouchEvent is untouched.
        float touchX = points.get(0).x;
        float touchY = points.get(0).y;

        float offset1X = 0;
        float offset1Y = 0;
        // The deltas telescope to last minus first, which is then divided by the point count: ten
        // points spanning 90 pixels in x give an offset of 9.
        for (int i = 1; i < points.size(); i++) {
            float x = points.get(i).x;
            float y = points.get(i).y;
            offset1X += (x - touchX);
            offset1Y += (y - touchY);
            touchX = x;
            touchY = y;

        }

        offset1X = offset1X / points.size();
        offset1Y = offset1Y / points.size();

        int i = SUM;
        while (i < SUM * WIDTH) {
            if (i % SUM == 0 || i % SUM == WIDTH + HEIGHT) {
                i += 2;
                continue;
            }

            float x = dst[i + 0];
            float y = dst[i + 1];

            float dx = xp - x;
            float dy = yp - y;
            double dd = Math.sqrt((dx * dx + dy * dy));

            float pull = (float) (1 - dd / (WIDTH / 2));

            if (pull < 0)
                pull = 0;

            // Vertices get at most half that offset, right at the touch point, falling to none at
            // WIDTH / 2 away.
            pull *= 0.5f;

            float offsetX = offset1X * pull;
            float offsetY = offset1Y * pull;

            dst[i + 0] = x + offsetX;
            dst[i + 1] = y + offsetY;

            i += 2;
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Starting a new gesture clears the drag history so warpMove does not carry the previous
        // stroke's direction.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            points.clear();
        }

        // Reverses draw's fit: with mdy 420 and scale 1.08, a touch at view y 960 becomes (960 -
        // 420) / 1.08 = 500 in bitmap pixels.
        float[] pts = {-mdx / scale + event.getX() / scale, -mdy / scale + event.getY() / scale};

        mInverse.mapPoints(pts);

        mLastWarpX = (int) pts[0];
        mLastWarpY = (int) pts[1];

        touchX = pts[0];
        touchY = pts[1];
        // Every event, each ACTION_MOVE and the ACTION_UP included, applies one more step, so
        // strength follows the number of events; modes 0 and 1 also start a fresh circle animation
        // each time.
        if (mode == 1) {
            circlemovePush(touchX, touchY, circlePaint);
            warpPush(pts[0], pts[1]);
        }
        if (mode == 0) {
            circlemovePull(touchX, touchY, circlePaint);
            warpPull(pts[0], pts[1]);
        }
        if (mode == 2) {
            warpMove(pts[0], pts[1]);
            touchCircle = false;
        }
        if (mode == 3) {
            warpEraser(pts[0], pts[1]);
            touchCircle = false;
        }
        invalidate();
        return true;
    }

}
