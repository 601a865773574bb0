package com.tzutalin.dlib;

import android.graphics.Point;

import java.util.ArrayList;

/**
 * Stand-in for dlib-android's landmark holder (the native dlib library is not part of the
 * project): the points of the last face detected, which the callers clear and then replace.
 */
public class FaceLandmark {

	public static ArrayList<Point> mLandmarkPoints = new ArrayList<Point>();
}
