package com.evvemex.supportedclass;

/**
 * Colour palettes the makeup and beauty tools offer.
 */
public class BeautyHelper {

	/**
	 * Opaque hair colours; the colour tab tints the hair sticker with LightingColorFilter(colour, 1).
	 */
	public static int[] colorPaletteHairColor = { 0xFF000000, 0xFF3B2219,
			0xFF6A4E42, 0xFFA56B46, 0xFFB55239, 0xFFE6BE8A, 0xFFD4A017,
			0xFF8E2323, 0xFF800080, 0xFF1E3F8C, 0xFF2E8B57, 0xFFC0C0C0 };

	/** Opaque lip colours; Beauty_LipActivity (LIPCOLOR) paints the lips with one at half alpha. */
	public static int[] colorPaletteLips = { 0xFFC2185B, 0xFFD32F2F, 0xFFB71C1C,
			0xFF880E4F, 0xFFE91E63, 0xFFF06292, 0xFFFF7043, 0xFFAD1457,
			0xFF8E24AA, 0xFF6D4C41 };

	/** Opaque blush colours; Beauty_LipActivity (BLUSH) fades one out on each cheek. */
	public static int[] colorPaletteBlush = { 0xFFFF8A80, 0xFFFF5252, 0xFFF48FB1,
			0xFFEC407A, 0xFFFFAB91, 0xFFFF7043, 0xFFE57373, 0xFFCE93D8,
			0xFFD81B60, 0xFFBC5A5A };

	/** Opaque skin tones; Beauty_LipActivity (FOUNDATION) tints the face with one lightly. */
	public static int[] colorPaletteFoundation = { 0xFFFFE0BD, 0xFFFFCD94,
			0xFFEAC086, 0xFFFFAD60, 0xFFF1C27D, 0xFFE0AC69, 0xFFC68642,
			0xFF8D5524, 0xFFFFDBAC, 0xFFF3D1C0 };

	/** Opaque eye colours; Beauty_EyeActivity tints each eye with one at half alpha. */
	public static int[] colorPaletteEye = { 0xFF1E88E5, 0xFF0D47A1, 0xFF43A047,
			0xFF1B5E20, 0xFF00897B, 0xFF8D6E63, 0xFF5D4037, 0xFF9E9E9E,
			0xFF7E57C2, 0xFFFFB300 };
}
