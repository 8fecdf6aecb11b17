package com.garderio.cmecy00;

/**
 * The colour swatches: colorRes[i] is the swatch and color[i] the 4x5 colour matrix that tints a
 * light picture to it.
 */
public class ColorList {
	public static final int[] colorRes = { R.color.swatch_red, R.color.swatch_orange, R.color.swatch_yellow,
			R.color.swatch_green, R.color.swatch_blue, R.color.swatch_brown };
	public static final float[][] color = { tint(0xE53935), tint(0xFB8C00), tint(0xFDD835), tint(0x43A047),
			tint(0x1E88E5), tint(0x8D6E63) };

	private static float[] tint(int rgb) {
		return new float[] { (rgb >> 16 & 0xFF) / 255f, 0, 0, 0, 0,
				0, (rgb >> 8 & 0xFF) / 255f, 0, 0, 0,
				0, 0, (rgb & 0xFF) / 255f, 0, 0,
				0, 0, 0, 1, 0 };
	}
}
