/*
 * Packs, unpacks and adjusts colors held as 32-bit ARGB ints, with alpha in the top byte and blue
 * in the lowest, and names a set of opaque color constants. The argb overloads either build a
 * color from components or scale an existing color's alpha by an opacity. The channel getters each
 * shift and mask one byte, and getInvertedColor combines them to pick black or white for contrast.
 */
package com.ixvevio.drawing.utility;

public class ColorUtil {
	//ARGB
	public static final int Transparent = 0;
	
	
    public static final int White = 0xFFFFFFFF; 		// 255, 255, 255, 255
    public static final int Black = 0xFF000000; 		// 0, 0, 0, 255
    public static final int Grey = 0xFF808080; 
    public static final int Brown = 0xFFA52A2A; 		// 165, 42, 42, 255
    public static final int Red = 0xFFFF0000; 			// 255, 0, 0, 255
    public static final int Orange = 0xFFFFA500; 		// 255, 165, 0, 255
    public static final int Yellow = 0xFFFFFF00; 		// 255, 255, 0, 255
    public static final int Chartreuse = 0xFF7FFF00;	// 127, 255, 0, 255
    public static final int Lime = 0xFF00FF00; 			// 0, 255, 0, 255
    public static final int Navy = 0xFF000080; 			// 0, 0, 128, 255
    public static final int Green = 0xFF008000; 		// 0, 128, 0, 255
    public static final int Olive = 0xFF808000;			// 128, 128, 0, 255
    public static final int Teal = 0xFF008080; 
    public static final int Aqua = 0xFF00FFFF; 
    /**
     * Same value as Aqua, so the two names are interchangeable.
     */
    public static final int Cyan = 0xFF00FFFF; 
    public static final int Blue = 0xFF0000FF; 			// 0, 0, 255, 255
    public static final int LightBlue = 0xFFADD8E6; 	// 173, 216, 230, 255
    public static final int Purple = 0xFF800080; 
    public static final int Magenta = 0xFFFF00FF; 
    public static final int Crimson = 0xFFDC143C;		// 220, 20, 60, 255
    public static final int Maroon = 0xFF800000;

    public static final int SaddleBrown = 0xFF8B4513; 
    public static final int CadetBlue = 0xFF5F9EA0; 
    public static final int BurlyWood = 0xFFDEB887; 
    public static final int CornflowerBlue = 0xFF6495ED; 
    public static final int DarkSkyBlue = 0xFF8CBED6; 
    public static final int Lavender = 0xFFE6E6FA; 
    public static final int DarkViolet = 0xFF9400D3; 
    public static final int SteelBlue = 0xFF4682B4; 
    public static final int LightSteelBlue = 0xFFB0C4DE; 
    public static final int Wheat = 0xFFF5DEB3; 
    public static final int Beige = 0xFFF5F5DC; 
    public static final int DarkKhaki = 0xFFBDB76B; 
    public static final int ForestGreen = 0xFF014421; 
    public static final int Gold = 0xFFFFD700; 
    public static final int Tomato = 0xFFFF6347;
    public static final int PaleVioletRed = 0xFFDB7093; 
    public static final int DarkOliveGreen = 0xFF556B2F; 
    public static final int DarkGreen = 0xFF006400; 
    public static final int MediumVioletRed = 0xFFC71585; 
    public static final int DarkRed = 0xFF8B0000; 
    public static final int GreenYellow = 0xFFADFF2F;
    public static final int DarkBlue = 0xFF00008B;
    public static final int DodgerBlue = 0xFF1E90FF; 
    public static final int DarkOrange = 0xFFFF8C00; 
    public static final int IndianRed = 0xFFCD5C5C;
    public static final int LimeGreen = 0xFF32CD32; 
    public static final int Firebrick = 0xFFB22222;
    public static final int DarkSalmon = 0xFFE9967A; 

    /**
     * Components are expected in 0..255 because none is masked before shifting; e.g. argb(255,
     * 255, 0, 0) yields 0xFFFF0000, the same bits as Red.
     */
    public static int argb(int a, int r, int g, int b) {
        return (int)(((long) a << 24) | (r << 16) | (g << 8) | b);
    }

    public static int rgb(int r, int g, int b) {
        return argb(0xff, r, g, b);
    }

    /**
     * Keeps the RGB bits and replaces alpha with the current alpha times opacity, truncated; e.g.
     * 0x80FF0000 with opacity 0.5 has alpha 128, scaled to 64, giving 0x40FF0000.
     */
    public static int argb(int rgb, float opactity) {
        return (rgb & 0xFFFFFF) | (int) (alpha(rgb) * opactity) << 24;
    }

    /**
     * Truncates rather than rounds, so opacity 0.5 gives 127, not 128.
     */
    public static int getAlphaFromOpacity(float opacity) {
        return (int)(255f * opacity);
    }

    public static int argb(int a, int r, int g, int b, float opactity) {
        return argb(argb(a, r, g, b), opactity);
    }

    /**
     * The mask strips the sign bits the arithmetic shift copies in when alpha is 128 or more.
     */
    public static int alpha(int rgba) {
        return (rgba >> 24) & 0xFF;
    }

    public static int red(int color) {
        return (color >> 16) & 0xFF;
    }

    public static int green(int color) {
        return (color >> 8) & 0xFF;
    }

    public static int blue(int color) {
        return color & 0xFF;
    }

    /**
     * Any alpha below 255 counts, so partly translucent colors are reported as transparent too.
     */
    public static boolean isTransparent(int argb) {
        return alpha(argb) < 255;
    }

    public static int getInvertedColor(int color)
    {
        // Weighted brightness of the color; pure red scores about 76, so White is returned, while
        // yellow scores about 226, so Black is returned. A score of exactly 128 also picks White.
        float gray = 0.299f * ColorUtil.red(color) + 0.587f * ColorUtil.green(color) + 0.114f * ColorUtil.blue(color);
        int invColor =  gray > 128  ? ColorUtil.Black : ColorUtil.White;
        return invColor;
    }	
}
