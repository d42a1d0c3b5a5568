/*
 * Common base for chart series that keeps visibility, selection, opacity and the selected-series
 * style, and redraws the series when they change. Property changes call invalidateElement, either
 * through invalidateElementCallback or from the anonymous listeners, and visibility and selection
 * changes also notify their own listener lists. A service container registers the series under
 * IRenderableSeriesCore and can be attached to and detached from an outer container. All
 * listener-list access locks on the series instance, and resuming from a suspension always
 * invalidates.
 */
package com.ixvevio.charting.visuals.renderableSeries;

import com.ixvevio.core.AttachableServiceContainer;
import com.ixvevio.core.IServiceContainer;
import com.ixvevio.core.framework.IPropertyChangeListener;
import com.ixvevio.core.framework.IUpdateSuspender;
import com.ixvevio.core.framework.InvalidatableElementCallback;
import com.ixvevio.core.framework.NotifiableSmartPropertyBoolean;
import com.ixvevio.core.framework.NotifiableSmartPropertyFloat;
import com.ixvevio.core.framework.ObservableSmartPropertyBoolean;
import com.ixvevio.core.framework.SmartPropertyBoolean;
import com.ixvevio.core.framework.SmartPropertyFloat;
import com.ixvevio.core.framework.UpdateSuspender;
import com.ixvevio.core.utility.Guard;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class RenderableSeriesCore implements IRenderableSeriesCore 
{
	/**
	 * Built from this series and passed to opacityProperty, so opacity changes route back through
	 * it.
	 */
	protected final InvalidatableElementCallback invalidateElementCallback = new InvalidatableElementCallback(this);

	/**
	 * Opacity starts at 1.0f; subclasses skip drawing when it is 0.
	 */
	protected final SmartPropertyFloat opacityProperty = new NotifiableSmartPropertyFloat(invalidateElementCallback, 1.0f);
	/**
	 * Visibility starts as true; on a change the visibility listeners are notified first, then the
	 * element is invalidated.
	 */
	protected final SmartPropertyBoolean isVisibleProperty = new NotifiableSmartPropertyBoolean(new IPropertyChangeListener() {
		@Override
		public void onPropertyChanged() 
		{
			notifyRenderableSeriesChanged(RenderableSeriesCore.this, isVisibleChangeListeners);

			invalidateElement();
		}
	}, true);

	/**
	 * Selection starts as false; on a change the selected style is applied or discarded, the
	 * element is invalidated, and only then are the selection listeners notified.
	 */
	protected final SmartPropertyBoolean isSelectedProperty = new ObservableSmartPropertyBoolean(new ObservableSmartPropertyBoolean.IPropertyChangeListener() {
		@Override
		public void onPropertyChanged(boolean oldValue, boolean newValue) 
		{
			final IStyle selectedSeriesStyle = getSelectedSeriesStyle();
			if (selectedSeriesStyle != null)
			{
				if (newValue)
					selectedSeriesStyle.tryApplyStyle(RenderableSeriesCore.this);
				else
					selectedSeriesStyle.tryDiscardStyle(RenderableSeriesCore.this);
			}

			// Invalidates after the style step, so the redraw shows the styled or unstyled look.
			invalidateElement();

			notifyRenderableSeriesChanged(RenderableSeriesCore.this, isSelectedChangeListeners);
		}
	}, false);

	/**
	 * Both lists are guarded by the series itself; the add methods, the synchronized remove
	 * methods and notifyRenderableSeriesChanged all take that same lock.
	 */
	private final ArrayList<RenderableSeriesChangeListener> isVisibleChangeListeners = new ArrayList<RenderableSeriesChangeListener>();
	private final ArrayList<RenderableSeriesChangeListener> isSelectedChangeListeners = new ArrayList<RenderableSeriesChangeListener>();
	private IStyle selectedSeriesStyle;

	/**
	 * Created here and filled in the constructor, so services are already registered before
	 * attachTo is called.
	 */
	protected final AttachableServiceContainer services = new AttachableServiceContainer();
	private final AtomicInteger updateSuspenderCount = new AtomicInteger();
	
	protected RenderableSeriesCore()
	{
		// Registers the series under its own interface, so anything holding the container can look
		// it up through getService.
		this.services.registerService(IRenderableSeriesCore.class, this);
	}

	@Override
	public final void addIsSelectedChangeListener(final RenderableSeriesChangeListener listener) 
	{
		Guard.notNull(listener, "listener");

		// Locks on this rather than on the list, matching the synchronized remove methods and the
		// notifier.
		synchronized (this)
		{
			if (!isSelectedChangeListeners.contains(listener))
				isSelectedChangeListeners.add(listener);
		}
	}

	@Override
	public final void addIsVisibleChangeListener(final RenderableSeriesChangeListener listener) 
	{
		Guard.notNull(listener, "listener");

		synchronized (this)
		{
			if (!isVisibleChangeListeners.contains(listener))
				isVisibleChangeListeners.add(listener);
		}
	}

	/**
	 * Connects the series' own container to an outer one; detach undoes this through the same
	 * container.
	 */
	@Override
	public void attachTo(final IServiceContainer serviceContainer)
	{
		this.services.attachTo(serviceContainer);
	}
	
	@Override
	public void detach()
	{
		this.services.detach();
	}

	@Override
	public final boolean getIsSelected() 
	{
		return isSelectedProperty.getValue();
	}

	@Override
	public final boolean getIsSuspended()
	{
		return UpdateSuspender.getIsSuspended(this);
	}

	@Override
	public final boolean getIsVisible()
	{
		return isVisibleProperty.getValue();
	}

	@Override
	public final float getOpacity() 
	{
		return opacityProperty.getValue();
	}

	@Override
	public final IStyle getSelectedSeriesStyle() 
	{
		return selectedSeriesStyle;
	}
	
	@Override
	public final IServiceContainer getServices()
	{
		return this.services;
	}
	
	@Override
	public final AtomicInteger getUpdateSuspenderCount()
	{
		return updateSuspenderCount;
	}
	
	@Override
	public final boolean isAttached()
	{
		return this.services.isAttached();
	}

	@Override
	public final synchronized void removeIsSelectedChangeListener(final RenderableSeriesChangeListener listener) 
	{
		isSelectedChangeListeners.remove(listener);
	}

	@Override
	public final synchronized void removeIsVisibleChangeListener(final RenderableSeriesChangeListener listener) 
	{
		isVisibleChangeListeners.remove(listener);
	}

	/**
	 * Invalidates on every resume, whatever the suspender's settings, so changes made while
	 * suspended get redrawn.
	 */
	@Override
	public void resumeUpdates(IUpdateSuspender suspender)
	{
		invalidateElement();
	}

	@Override
	public final void setIsSelected(final boolean isSelected) 
	{
		isSelectedProperty.setStrongValue(isSelected);
	}

	@Override
	public final void setIsVisible(final boolean isVisible) 
	{
		isVisibleProperty.setStrongValue(isVisible);
	}

	@Override
	public final void setOpacity(final float opacity) 
	{
		opacityProperty.setStrongValue(opacity);
	}

	/**
	 * Same switch rule as for selection: discard the old style and apply the new one only while
	 * selected, then invalidate.
	 */
	@Override
	public final void setSelectedSeriesStyle(final IStyle selectedSeriesStyle) 
	{
		// Returns without invalidating when the same instance is set again.
		if (this.selectedSeriesStyle == selectedSeriesStyle)
			return;

		final boolean isSelected = isSelectedProperty.getValue();

		final IStyle oldStyle = this.selectedSeriesStyle;
		// The old style is discarded before the field changes, so it still acts on the series in
		// its current state.
		if (oldStyle != null && isSelected)
			oldStyle.tryDiscardStyle(this);

		this.selectedSeriesStyle = selectedSeriesStyle;

		if (selectedSeriesStyle != null && isSelected)
			selectedSeriesStyle.tryApplyStyle(this);

		// Invalidates even when unselected; no listener list is notified here.
		invalidateElement();
	}

	@Override
	public final IUpdateSuspender suspendUpdates()
	{
		return new UpdateSuspender(this);
	}

	/**
	 * Takes the list as an argument so the visibility and selection paths share one loop.
	 */
	static void notifyRenderableSeriesChanged(final RenderableSeriesCore renderableSeriesCore, final ArrayList<RenderableSeriesChangeListener> changeListeners)
	{
		// Holds the series lock, the same lock used to add and remove listeners.
		synchronized (renderableSeriesCore)
		{
			for (int i = 0, size = changeListeners.size(); i < size; i++)
			{
				changeListeners.get(i).onRenderableSeriesChanged(renderableSeriesCore);
			}
		}
	}

	@Override
	public void decrementSuspend() {}
}
