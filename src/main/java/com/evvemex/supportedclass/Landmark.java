package com.evvemex.supportedclass;

import android.graphics.PointF;

/**
 * One facial landmark found by the detector: its position in the picture's pixels and its id,
 * the point's index in the detector's 68-point order.
 */
public class Landmark {

	private final PointF position;
	/** Read by Face to pick points by id. */
	final int id;

	public Landmark(PointF position, int id) {
		this.position = position;
		this.id = id;
	}

	public PointF getPosition() {
		return position;
	}
}
