/*
 * Holds three distinct int constants, one per crosshair theme, in a class that cannot be
 * instantiated.
 */
package app.resources.chart.theme;

/**
 * Keys of the chart themes (ThemeManager.addTheme / getThemeProvider): the crosshair of the main
 * chart, shown and hidden, and the crosshair of an indicator chart.
 */
public final class ThemeKeys {
    public static final int cursor_modifier = 1;
    public static final int cursor_modifier_hidden = 2;
    public static final int cursor_modifier2 = 3;

    private ThemeKeys() {
    }
}
