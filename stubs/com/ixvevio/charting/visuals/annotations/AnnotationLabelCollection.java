// Stand-in for the charting library's missing core.
package com.ixvevio.charting.visuals.annotations;

import com.ixvevio.core.observable.ObservableCollection;

public class AnnotationLabelCollection extends ObservableCollection<AnnotationLabel> {
}
