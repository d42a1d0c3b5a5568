// Stand-in for the charting library's missing core.
package com.ixvevio.drawing.common;

public interface IDrawingContext {
}
