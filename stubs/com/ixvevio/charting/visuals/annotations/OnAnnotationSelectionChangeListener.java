// Stand-in for the charting library's missing core.
package com.ixvevio.charting.visuals.annotations;

public interface OnAnnotationSelectionChangeListener {
    void onSelectionChanged(IAnnotation annotation, boolean isSelected);
}
