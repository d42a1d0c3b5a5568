/*
 * Holds one pie chart segment's value, title, stroke, fill, title font and selection flag in
 * observable properties, and reports changes to two separate listener lists. Edits to the value,
 * title and style properties all go through one shared property listener into the general change
 * list. Selection edits apply or discard the selected-segment style and then notify only the
 * selection list. Suspending updates hands out an UpdateSuspender built on this segment's counter,
 * and resumeUpdates sends a single general notification when that suspender asks for it.
 */
package com.ixvevio.charting.visuals.renderableSeries;

import com.ixvevio.charting.themes.IThemeProvider;
import com.ixvevio.core.framework.IPropertyChangeListener;
import com.ixvevio.core.framework.IUpdateSuspender;
import com.ixvevio.core.framework.NotifiableSmartProperty;
import com.ixvevio.core.framework.NotifiableSmartPropertyDouble;
import com.ixvevio.core.framework.ObservableSmartPropertyBoolean;
import com.ixvevio.core.framework.SmartProperty;
import com.ixvevio.core.framework.SmartPropertyBoolean;
import com.ixvevio.core.framework.SmartPropertyDouble;
import com.ixvevio.core.framework.UpdateSuspender;
import com.ixvevio.core.utility.Guard;
import com.ixvevio.drawing.common.BrushStyle;
import com.ixvevio.drawing.common.FontStyle;
import com.ixvevio.drawing.common.PenStyle;
import com.ixvevio.drawing.common.SolidBrushStyle;
import com.ixvevio.drawing.common.SolidPenStyle;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class PieSegment implements IPieSegment 
{
	/**
	 * A single static instance serves as the fill default for every segment, so no segment
	 * allocates its own.
	 */
	private static final SolidBrushStyle defaultFillStyle = new SolidBrushStyle(0xFFFFFFFF);
	/**
	 * Kept as a plain field rather than a property, so setting it does not notify by itself;
	 * setSelectedSegmentStyle sends the notification.
	 */
	private IStyle selectedSegmentStyle;

	/**
	 * Declared before the properties at 48 to 52 because field initializers run in textual order;
	 * placed after them, it would still be null when they are built.
	 */
	protected final PieSegmentPropertyChangeListener pieSegmentPropertyChangeListener = new PieSegmentPropertyChangeListener(this);

	/**
	 * Starts as false, so a new segment is unselected and the selected style is not applied until
	 * setIsSelected(true).
	 */
	protected final SmartPropertyBoolean isSelectedProperty = new ObservableSmartPropertyBoolean(new ObservableSmartPropertyBoolean.IPropertyChangeListener() {
		@Override
		public void onPropertyChanged(boolean oldValue, boolean newValue) 
		{
			// The style is read when the flag changes, not when the property is built, so a style
			// set later through setSelectedSegmentStyle is still picked up.
			final IStyle selectedSeriesStyle = getSelectedSegmentStyle();
			if (selectedSeriesStyle != null)
			{
				// True applies the style and false discards it, so clearing the selection undoes
				// the earlier apply.
				if (newValue)
					selectedSeriesStyle.tryApplyStyle(PieSegment.this);
				else
					selectedSeriesStyle.tryDiscardStyle(PieSegment.this);
			}			

			// Runs after the style step, so selection listeners already see the styled segment; it
			// fires even when no selected style is set.
			notifyIsSelectedChangeListeners(PieSegment.this);
		}
	}, false);

	/**
	 * Each of these properties is given the shared listener, so any change to them ends in
	 * notifyChangeListeners.
	 */
	protected final SmartPropertyDouble valueProperty = new NotifiableSmartPropertyDouble(pieSegmentPropertyChangeListener);
	protected final SmartProperty<String> titleProperty = new NotifiableSmartProperty<String>(pieSegmentPropertyChangeListener);
	protected final SmartProperty<PenStyle> strokeStyleProperty = new NotifiableSmartProperty<PenStyle>(pieSegmentPropertyChangeListener, SolidPenStyle.DEFAULT_PEN_STYLE);
	protected final SmartProperty<BrushStyle> fillStyleProperty = new NotifiableSmartProperty<BrushStyle>(pieSegmentPropertyChangeListener, defaultFillStyle);
	protected final SmartProperty<FontStyle> titleStyleProperty = new NotifiableSmartProperty<FontStyle>(pieSegmentPropertyChangeListener, FontStyle.DEFAULT_FONT_STYLE);

	/**
	 * Each list has its own lock, so selection notifications and general notifications do not
	 * block each other.
	 */
	private final ArrayList<PieSegmentChangeListener> isSelectedChangeListeners = new ArrayList<PieSegmentChangeListener>();
	private final ArrayList<PieSegmentChangeListener> changeListeners = new ArrayList<PieSegmentChangeListener>();
	/**
	 * Shared with UpdateSuspender through getUpdateSuspenderCount; it starts at zero.
	 */
	private final AtomicInteger updateSuspenderCount = new AtomicInteger();

	@Override
	public final void addChangeListener(final PieSegmentChangeListener listener)
	{
		// A null listener is rejected here rather than failing later during notification.
		Guard.notNull(listener, "listener");

		synchronized (changeListeners)
		{
			// Adding the same listener twice leaves one entry, so it is called once per change.
			if (!changeListeners.contains(listener))
				changeListeners.add(listener);
		}
	}

	@Override
	public final void addIsSelectedChangeListener(final PieSegmentChangeListener listener)
	{
		Guard.notNull(listener, "listener");

		synchronized (isSelectedChangeListeners)
		{
			if (!isSelectedChangeListeners.contains(listener))
				isSelectedChangeListeners.add(listener);
		}
	}

	@Override
	public void applyThemeProvider(final IThemeProvider themeProvider)
	{		
		// Only the title style comes from the theme, and it is set with setWeakValue, while
		// setTitleStyle uses setStrongValue.
		titleStyleProperty.setWeakValue(themeProvider.getDefaultPieSegmentTitleStyle());
	}

	@Override
	public final BrushStyle getFillStyle() 
	{
		return fillStyleProperty.getValue();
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
	public final IStyle getSelectedSegmentStyle() 
	{
		return selectedSegmentStyle;
	}

	@Override
	public final PenStyle getStrokeStyle() 
	{
		return strokeStyleProperty.getValue();
	}

	@Override
	public final String getTitle() 
	{
		return titleProperty.getValue();
	}

	@Override
	public final FontStyle getTitleStyle() 
	{
		return titleStyleProperty.getValue();
	}

	@Override
	public final AtomicInteger getUpdateSuspenderCount()
	{
		return updateSuspenderCount;
	}

	@Override
	public final double getValue() 
	{
		return valueProperty.getValue();
	}

	/**
	 * Removing a listener that was never added has no effect, because ArrayList.remove returns
	 * false for it.
	 */
	@Override
	public final void removeChangeListener(final PieSegmentChangeListener listener)
	{
		synchronized (changeListeners)
		{
			changeListeners.remove(listener);
		}
	}

	@Override
	public final void removeIsSelectedChangeListener(final PieSegmentChangeListener listener)
	{
		synchronized (isSelectedChangeListeners)
		{
			isSelectedChangeListeners.remove(listener);
		}
	}

	@Override
	public void resumeUpdates(IUpdateSuspender suspender)
	{
		// Listeners are notified once on close only when the suspender asks for it; otherwise
		// changes made while suspended are never reported.
		if (suspender.getResumeTargetOnClose())
			notifyChangeListeners();
	}

	@Override
	public final void setFillStyle(final BrushStyle fillStyle) 
	{
		fillStyleProperty.setStrongValue(fillStyle);
	}

	@Override
	public final void setIsSelected(final boolean isSelected) 
	{
		isSelectedProperty.setStrongValue(isSelected);
	}

	/**
	 * Switches the style used for selection, so that a selected segment moves from the old look to
	 * the new one.
	 */
	@Override
	public void setSelectedSegmentStyle(final IStyle selectedSegmentStyle) 
	{
		// Setting the same instance again returns early, so nothing is discarded, reapplied or
		// notified.
		if (this.selectedSegmentStyle == selectedSegmentStyle)
			return;

		// The flag is read once, so the discard of the old style and the apply of the new one use
		// the same selection state.
		final boolean isSelected = isSelectedProperty.getValue();

		final IStyle oldStyle = this.selectedSegmentStyle;
		// Example: selected with style A and switching to B calls A.tryDiscardStyle, stores B,
		// then calls B.tryApplyStyle; if unselected, only the field changes.
		if (oldStyle != null && isSelected)
			oldStyle.tryDiscardStyle(this);

		this.selectedSegmentStyle = selectedSegmentStyle;

		if (selectedSegmentStyle != null && isSelected)
			selectedSegmentStyle.tryApplyStyle(this);

		// Sent even when the segment is unselected, since the stored style itself changed.
		notifyChangeListeners();
	}

	@Override
	public final void setStrokeStyle(final PenStyle strokeStyle) 
	{
		strokeStyleProperty.setStrongValue(strokeStyle);
	}

	@Override
	public final void setTitle(final String title) 
	{
		titleProperty.setStrongValue(title);
	}

	@Override
	public final void setTitleStyle(final FontStyle titleStyle) 
	{
		titleStyleProperty.setStrongValue(titleStyle);
	}

	@Override
	public final void setValue(final double value) 
	{
		valueProperty.setStrongValue(value);
	}

	@Override
	public final IUpdateSuspender suspendUpdates()
	{
		return new UpdateSuspender(this);
	}

	/**
	 * Calls each general listener in order while holding that list's lock.
	 */
	private void notifyChangeListeners()
	{
		synchronized (changeListeners)
		{
			final ArrayList<PieSegmentChangeListener> changeListeners = this.changeListeners;
			// The size is read once before the loop starts.
			for (int i = 0, size = changeListeners.size(); i < size; ++i)
			{
				changeListeners.get(i).onPieSegmentChanged(this);
			}
		}
	}

	/**
	 * Static and package-visible so the anonymous selection listener can call it with the segment
	 * it belongs to.
	 */
	static void notifyIsSelectedChangeListeners(final PieSegment s)
	{
		synchronized (s.isSelectedChangeListeners)
		{
			final ArrayList<PieSegmentChangeListener> changeListeners = s.isSelectedChangeListeners;
			for (int i = 0, size = changeListeners.size(); i < size; ++i)
			{
				changeListeners.get(i).onPieSegmentChanged(s);
			}
		}
	}

	/**
	 * Turns the argument-free property callback into a general change notification for the segment
	 * it was built with.
	 */
	protected static class PieSegmentPropertyChangeListener implements IPropertyChangeListener
	{
		private final PieSegment segment;

		public PieSegmentPropertyChangeListener(final PieSegment segment)
		{
			this.segment = segment;
		}

		@Override
		public void onPropertyChanged()
		{
			segment.notifyChangeListeners();
		}
	}

	@Override
	public void decrementSuspend() {}
}
