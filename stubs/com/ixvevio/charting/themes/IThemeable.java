// Stand-in for the charting library's missing core.
package com.ixvevio.charting.themes;

public interface IThemeable {
    void applyThemeProvider(IThemeProvider themeProvider);
}
