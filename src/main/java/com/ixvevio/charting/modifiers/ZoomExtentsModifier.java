/*
 * Zooms the parent surface to its data extents when a chosen gesture occurs. Each gesture callback
 * first lets the base handle the event, then zooms only if executeOn names that gesture, and
 * reports the event handled when it zooms. The zoom covers both axes, only Y or only X, and is
 * animated for DEFAULT_ANIMATION_DURATION unless animation is turned off.
 */
package com.ixvevio.charting.modifiers;

import android.view.MotionEvent;

import com.ixvevio.charting.Direction2D;
import com.ixvevio.charting.visuals.IIxveVioController;

public class ZoomExtentsModifier extends GestureModifierBase
{
    public static final long DEFAULT_ANIMATION_DURATION = 500;

    /**
     * The field starts at SingleTap, but the constructor sets DoubleTap, so a new instance zooms
     * on double tap.
     */
    private ExecuteOn executeOn = ExecuteOn.SingleTap;
    
	private Direction2D direction = Direction2D.XyDirection;
	private boolean isAnimated = true;
    
	public ZoomExtentsModifier()
    {
		setReceiveHandledEvents(true);
		
		setExecuteOn(ExecuteOn.DoubleTap);
    }
	
    public final Direction2D getDirection()
	{
		return this.direction;
	}

    public final ExecuteOn getExecuteOn()
    {
        return this.executeOn;
    }
    
    public final boolean getIsAnimated()
    {
    	return isAnimated;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e)
    {
        boolean isHandled = super.onDoubleTap(e);

        if (executeOn == ExecuteOn.DoubleTap)
        {
            performZoom();
            
            isHandled = true;
        }
        
        return isHandled;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
    {
    	boolean isHandled = super.onFling(e1, e2, velocityX, velocityY);
    	
        if (executeOn == ExecuteOn.Fling)
        {
        	performZoom();
        	
            isHandled = true;
        }
        
        return isHandled;
    }
	
    @Override
    public void onLongPress(MotionEvent e)
    {
    	// Long press returns nothing, so a zoom here marks no event as handled.
    	super.onLongPress(e);
    	
        if (executeOn == ExecuteOn.LongPress)
        {
        	performZoom();
        }
    }
    
    @Override
    public boolean onSingleTapConfirmed(MotionEvent e)
    {
        boolean isHandled = super.onSingleTapConfirmed(e);

        if (executeOn == ExecuteOn.SingleTap)
        {
            performZoom();
            
            isHandled = true;
        }
        
        return isHandled;
    }

	protected void performZoom()
    {
		IIxveVioController parentSurface = getParentSurface();
		
		// Nothing happens while the modifier has no parent surface.
		if (parentSurface == null) {
			return;
	    }
    
		// With animation off a duration of 0 is passed.
		long duration = isAnimated ? DEFAULT_ANIMATION_DURATION : 0;
		
		// XyDirection zooms both axes, YDirection only Y, and any other value, null included, only
		// X.
		if (direction == Direction2D.XyDirection)
		{
			parentSurface.animateZoomExtents(duration);
		}
		else if (direction == Direction2D.YDirection)
		{
			parentSurface.animateZoomExtentsY(duration);
		}
		else
		{
			parentSurface.animateZoomExtentsX(duration);
		}
    }
	
	public final void setDirection(Direction2D direction)
	{
		this.direction = direction;
	}
	
    public final void setExecuteOn(ExecuteOn executeOn)
    {
        this.executeOn = executeOn;
    }
    
    public final void setIsAnimated(boolean isAnimated)
    {
    	this.isAnimated = isAnimated;
    }
}
