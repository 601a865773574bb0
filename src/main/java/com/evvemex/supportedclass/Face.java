package com.evvemex.supportedclass;

import android.graphics.Rect;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One detected face: picks the eye and face-side points out of the detector's 68-point landmarks
 * (jaw 0-16, brows 17-26, nose 27-35, eyes 36-41 and 42-47, lips 48-67) and holds its rectangle.
 * Where several faces were found the list holds each face's points numbered from 0; the last
 * face's points are used, the face whose rectangle faceRects holds. With no landmarks every list
 * is empty.
 */
public class Face {

	private final Map<Integer, Landmark> byId = new HashMap<>();
	private final int[] faceRects;

	/** faceRects holds left, top, right, bottom. */
	public Face(List<Landmark> landmarks, int[] faceRects) {
		// A later face's point replaces an earlier one with the same id.
		for (Landmark landmark : landmarks) {
			byId.put(landmark.id, landmark);
		}
		this.faceRects = faceRects;
	}

	/** Points 36-41, the eye on the picture's left, from its outer corner round. */
	public List<Landmark> getLeftEyeLandmarks() {
		return pick(36, 37, 38, 39, 40, 41);
	}

	/** Points 42-47, the eye on the picture's right, from its inner corner round. */
	public List<Landmark> getRightEyeLandmarks() {
		return pick(42, 43, 44, 45, 46, 47);
	}

	/** Jaw point 2, then point 0, the face's left side at eye height. */
	public List<Landmark> getLeftSlimLandmarks() {
		return pick(2, 0);
	}

	/** Jaw point 14, then point 16, the face's right side at eye height. */
	public List<Landmark> getRightSlimLandmarks() {
		return pick(14, 16);
	}

	public Rect getFaceRect() {
		return new Rect(faceRects[0], faceRects[1], faceRects[2], faceRects[3]);
	}

	private List<Landmark> pick(int... ids) {
		List<Landmark> points = new ArrayList<>();
		for (int id : ids) {
			if (byId.containsKey(id)) {
				points.add(byId.get(id));
			}
		}
		return points;
	}
}
