// Stand-in for the charting library's missing core.
package com.ixvevio.charting.themes;

import android.content.Context;
import android.graphics.Typeface;
import android.util.SparseArray;

import com.ixvevio.drawing.common.BrushStyle;
import com.ixvevio.drawing.common.FontStyle;
import com.ixvevio.drawing.common.PenStyle;
import com.ixvevio.drawing.common.SolidBrushStyle;
import com.ixvevio.drawing.common.SolidPenStyle;

/**
 * Themes by key. A theme that was added is a plain set of default styles; an unknown key has no
 * theme provider.
 */
public final class ThemeManager {
    private static final SparseArray<IThemeProvider> themes = new SparseArray<>();

    private ThemeManager() {
    }

    public static synchronized void addTheme(Context context, int themeId) {
        if (themes.get(themeId) == null) {
            themes.put(themeId, new DefaultThemeProvider(context.getResources().getDisplayMetrics().density));
        }
    }

    public static synchronized IThemeProvider getThemeProvider(int themeId) {
        return themes.get(themeId);
    }

    private static final class DefaultThemeProvider implements IThemeProvider {
        private final PenStyle line;
        private final PenStyle grey;
        private final BrushStyle fill;
        private final BrushStyle translucent;
        private final FontStyle font;

        DefaultThemeProvider(float density) {
            line = new SolidPenStyle(0xFFFFFFFF, true, density, null);
            grey = new SolidPenStyle(0xFF808080, true, density, null);
            fill = new SolidBrushStyle(0xFF4682B4);
            translucent = new SolidBrushStyle(0x33FFFFFF);
            font = new FontStyle(Typeface.DEFAULT, 12 * density, 0xFFFFFFFF, true);
        }

        public PenStyle getCrossPointerLineStyle() { return grey; }
        public PenStyle getRolloverLineStyle() { return grey; }
        public PenStyle getDefaultLineAnnotationStyle() { return line; }
        public FontStyle getDefaultTextAnnotationStyle() { return font; }
        public PenStyle getDefaultDownBandLineStyle() { return line; }
        public PenStyle getDefaultUpBandLineStyle() { return line; }
        public BrushStyle getDefaultDownBandFillStyle() { return translucent; }
        public BrushStyle getDefaultUpBandFillStyle() { return translucent; }
        public BrushStyle getRubberBandFillStyle() { return translucent; }
        public PenStyle getRubberBandStrokeStyle() { return grey; }
        public BrushStyle getDefaultColumnFillStyle() { return fill; }
        public PenStyle getDefaultColumnLineStyle() { return line; }
        public PenStyle getDefaultMountainLineStyle() { return line; }
        public BrushStyle getDefaultMountainFillStyle() { return fill; }
        public FontStyle getDefaultPieSegmentTitleStyle() { return font; }
    }
}
