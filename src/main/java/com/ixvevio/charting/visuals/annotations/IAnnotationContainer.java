/*
 * Lets an annotation container react to annotation selection and unselection and switch its own
 * visibility, on top of attaching, services, invalidation and theming.
 */
package com.ixvevio.charting.visuals.annotations;

import com.ixvevio.charting.themes.IThemeable;
import com.ixvevio.core.IServiceProvider;
import com.ixvevio.core.framework.IAttachable;
import com.ixvevio.core.framework.IInvalidatableElement;

public interface IAnnotationContainer extends IAttachable, IServiceProvider, IInvalidatableElement, IThemeable {
  void onAnnotationSelected();

  void onAnnotationUnselected();

  void makeVisible();

  void makeInvisible();
}
