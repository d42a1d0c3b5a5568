/*
 * Combines a view container with a layoutable into one surface type and adds no members.
 */
package com.ixvevio.charting.visuals.annotations;

import com.ixvevio.charting.layoutManagers.ILayoutable;
import com.ixvevio.core.framework.IViewContainer;

public interface IAnnotationSurface extends IViewContainer, ILayoutable {

}
