// Stand-in for the charting library's missing core.
package com.ixvevio.charting.visuals.annotations;

public interface IAnnotationInteractionService {
    /** Whether the touch on an annotation container was taken to select it. */
    boolean onTrySelectAnnotationContainer();
}
