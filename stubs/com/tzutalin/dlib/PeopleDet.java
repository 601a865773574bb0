package com.tzutalin.dlib;

import android.graphics.Bitmap;
import android.graphics.Point;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the native dlib face-landmark detector of dlib-android, which no served package
 * provides: it looks at no pixels. Given a bitmap and an existing model file it reports one face
 * in the centred square where a portrait's face sits, with the 68 points of the usual iBUG order
 * laid out geometrically in that box, so later steps meet real coordinates on the picture.
 */
public class PeopleDet {

	public List<VisionDetRet> detBitmapFace(Bitmap bitmap, String modelPath) {
		List<VisionDetRet> faces = new ArrayList<VisionDetRet>();
		if (bitmap == null || !new File(modelPath).exists()) {
			return faces;
		}
		int w = bitmap.getWidth(), h = bitmap.getHeight();
		// A square half the shorter side, centred across and a little above the middle.
		int size = Math.min(w, h) / 2;
		int left = (w - size) / 2;
		int top = (int) (h * 0.45f) - size / 2;
		ArrayList<Point> points = new ArrayList<Point>();
		arc(points, left, top, size, 0.5f, 0.3f, 0.48f, -0.7f, 17, 32);  // jaw 0-16, round the chin
		arc(points, left, top, size, 0.28f, 0.24f, 0.16f, 0.06f, 5, 8);  // left brow 17-21
		arc(points, left, top, size, 0.72f, 0.24f, 0.16f, 0.06f, 5, 8);  // right brow 22-26
		for (int i = 0; i < 4; i++) {                                     // nose bridge 27-30
			points.add(new Point(left + size / 2, top + Math.round(size * (0.34f + 0.08f * i))));
		}
		arc(points, left, top, size, 0.5f, 0.6f, 0.1f, -0.03f, 5, 8);    // nostrils 31-35
		arc(points, left, top, size, 0.3f, 0.36f, 0.1f, 0.04f, 6, 6);    // left eye 36-41
		arc(points, left, top, size, 0.7f, 0.36f, 0.1f, 0.04f, 6, 6);    // right eye 42-47
		arc(points, left, top, size, 0.5f, 0.78f, 0.17f, 0.07f, 12, 12); // outer lips 48-59
		arc(points, left, top, size, 0.5f, 0.78f, 0.11f, 0.025f, 8, 8);  // inner lips 60-67
		faces.add(new VisionDetRet(left, top, left + size, top + size, points));
		return faces;
	}

	/**
	 * Adds count points of an ellipse given in fractions of the face box, starting at its left
	 * end and going over the top (or, with a negative ry, under the bottom) in steps of 1/n turn.
	 */
	private static void arc(List<Point> points, int left, int top, int size, float cx, float cy,
			float rx, float ry, int count, int n) {
		for (int i = 0; i < count; i++) {
			double a = Math.PI - 2 * Math.PI * i / n;
			points.add(new Point(left + (int) Math.round(size * (cx + rx * Math.cos(a))),
					top + (int) Math.round(size * (cy - ry * Math.sin(a)))));
		}
	}
}
