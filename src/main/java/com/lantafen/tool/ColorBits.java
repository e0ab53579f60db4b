/*
 * Packs and unpacks 32-bit ARGB ints, eight bits per channel, alpha highest.
 */
package com.lantafen.tool;

public class ColorBits {

	static public int red(final int color) {
		return color >> 16 & 0xff;
	}

	static public int green(final int color) {
		return color >> 8 & 0xff;
	}

	static public int blue(final int color) {
		return color & 0xff;
	}

	static public int argb(final int a, final int r, final int g, final int b) {
		return a << 24 | r << 16 | g << 8 | b;
	}

	static public int withAlpha(final int color, final int alpha) {
		// Example: withAlpha(0x00FF8040, 0x80) splits out FF, 80, 40 and returns 0x80FF8040.
		return argb(alpha, red(color), green(color), blue(color));
	}
}
