// Stand-in for the charting library's missing core.
package com.ixvevio.charting.visuals.annotations;

import com.ixvevio.core.framework.IViewContainer;

/** The layer where the adorners of the selected annotation are drawn and touched. */
public interface IAdornerLayer extends IViewContainer {
}
