package com.evvemex.camera;

import android.content.Context;
import android.graphics.PointF;

import java.util.Arrays;

import jp.co.cyberagent.android.gpuimage.filter.*;

/**
 * Builds the GPUImage filters of the camera and filter screens: the five basic types (white
 * balance at its neutral setting, monochrome, vignette, grayscale, sepia) and the sixteen named
 * effects of the thumbnail strip, each a tuned single-purpose library filter. All 21 are of
 * different classes, since the screens' switchFilterTo ignores a filter of the current class.
 */
public class GPUImageFilterTools {

	public enum FilterType {
		WHITE_BALANCE, MONOCHROME, VIGNETTE, GRAYSCALE, SEPIA
	}

	public interface OnGpuImageFilterChosenListener {
		void onGpuImageFilterChosenListener(GPUImageFilter filter);
	}

	public static GPUImageFilter createFilterForType(Context context, FilterType type) {
		switch (type) {
		case MONOCHROME:
			return new GPUImageMonochromeFilter();
		case VIGNETTE:
			// Centred on the picture (the no-argument filter's centre is a corner); black, 0.3 to 0.75.
			return new GPUImageVignetteFilter(new PointF(0.5f, 0.5f), new float[] { 0f, 0f, 0f }, 0.3f, 0.75f);
		case GRAYSCALE:
			return new GPUImageGrayscaleFilter();
		case SEPIA:
			return new GPUImageSepiaToneFilter();
		default:
			// 5000K with no tint leaves the colours unchanged.
			return new GPUImageWhiteBalanceFilter(5000f, 0f);
		}
	}

	/**
	 * Hands the listener the filter of thumbnail index: 1-16 the named effects, 0 and 17-20 the
	 * types in FilterType order (NONE, MONOCHROME, VIGNETTE, GRAYSCALE, SEPIA), as the shuffle
	 * button and the first preview use them.
	 */
	public void Applyeffects(int index, Context context, OnGpuImageFilterChosenListener listener) {
		GPUImageFilter filter;
		switch (index) {
		case 1: // 1977: rosy tint
			filter = new GPUImageColorMatrixFilter(1f, new float[] { 1.1f, 0.05f, 0.05f, 0f,
					0f, 0.95f, 0f, 0f, 0.05f, 0f, 1.0f, 0f, 0f, 0f, 0f, 1f });
			break;
		case 2: // AMARO: brighter
			filter = new GPUImageExposureFilter(0.3f);
			break;
		case 3: // BRANNAN: high contrast
			filter = new GPUImageContrastFilter(1.4f);
			break;
		case 4: // EARLYBIRD: faded warm, lifted blacks, red up and blue down
			GPUImageToneCurveFilter curve = new GPUImageToneCurveFilter();
			curve.setRgbCompositeControlPoints(points(0f, 0.1f, 0.5f, 0.55f, 1f, 0.95f));
			curve.setRedControlPoints(points(0f, 0f, 0.5f, 0.6f, 1f, 1f));
			curve.setBlueControlPoints(points(0f, 0f, 0.5f, 0.42f, 1f, 0.9f));
			filter = curve;
			break;
		case 5: // HEFE: saturated
			filter = new GPUImageSaturationFilter(1.5f);
			break;
		case 6: // HUDSON: cool, blue cast
			filter = new GPUImageRGBFilter(0.9f, 1.0f, 1.2f);
			break;
		case 7: // INKWELL: black and white at twice the contrast (black to white alone is GRAYSCALE)
			filter = new GPUImageFalseColorFilter(-0.5f, -0.5f, -0.5f, 1.5f, 1.5f, 1.5f);
			break;
		case 8: // LOMO: contrast, saturation and dark corners
			filter = new GPUImageFilterGroup(Arrays.<GPUImageFilter> asList(
					new GPUImageContrastFilter(1.3f), new GPUImageSaturationFilter(1.3f),
					createFilterForType(context, FilterType.VIGNETTE)));
			break;
		case 9: // LORD KELVIN: warm orange midtones
			GPUImageColorBalanceFilter balance = new GPUImageColorBalanceFilter();
			balance.setMidtones(new float[] { 0.2f, 0.05f, -0.2f });
			filter = balance;
			break;
		case 10: // NASHVILLE: washed out, lifted blacks
			filter = new GPUImageHazeFilter(-0.2f, 0f);
			break;
		case 11: // RISE: soft, brighter midtones
			filter = new GPUImageGammaFilter(0.8f);
			break;
		case 12: // SIERRA: flat, shadows lifted and highlights softened
			filter = new GPUImageHighlightShadowFilter(0.5f, 0.8f);
			break;
		case 13: // SUTRO: dark
			filter = new GPUImageBrightnessFilter(-0.15f);
			break;
		case 14: // TOASTER: vivid
			filter = new GPUImageVibranceFilter(0.8f);
			break;
		case 15: // VALENCIAL: crisp
			filter = new GPUImageSharpenFilter(0.8f);
			break;
		case 16: // XPROLL: cross-processed, hues shifted
			filter = new GPUImageHueFilter(20f);
			break;
		default:
			filter = createFilterForType(context, FilterType.values()[index == 0 ? 0 : index - 16]);
			break;
		}
		listener.onGpuImageFilterChosenListener(filter);
	}

	/** Control points from x,y pairs. */
	private static PointF[] points(float... xy) {
		PointF[] p = new PointF[xy.length / 2];
		for (int i = 0; i < p.length; i++) {
			p[i] = new PointF(xy[2 * i], xy[2 * i + 1]);
		}
		return p;
	}
}
