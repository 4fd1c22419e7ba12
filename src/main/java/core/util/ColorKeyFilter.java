/*
 * Image filter that makes every pixel of one key color fully transparent, keeping that pixel's RGB
 * bits.
 */
package core.util;

import java.awt.Color;
import java.awt.image.RGBImageFilter;

class ColorKeyFilter extends RGBImageFilter {
	public int keyRgb;
	final Color keyColor;

	ColorKeyFilter(Color color_) {
		super();
		keyColor = color_;
		keyRgb = keyColor.getRGB() | 0xff000000;
	}

	// pixels of the key color become fully transparent
	@Override
	public final int filterRGB(int x, int y, int rgb) {
		// Alpha is forced to opaque on both sides, so a pixel matches on its RGB alone, whatever
		// its own alpha.
		if ((rgb | 0xff000000) == keyRgb) {
			return 0x00ffffff & rgb;
		}
		return rgb;
	}
}
