package com.ixvevio.charting.visuals.annotations;

import com.ixvevio.charting.Direction2D;
import com.ixvevio.charting.layoutManagers.ILayoutManagerListener;
import com.ixvevio.charting.strategyManager.IStrategyManagerListener;
import com.ixvevio.charting.themes.IThemeable;
import com.ixvevio.charting.visuals.IAxesChangeListener;
import com.ixvevio.charting.visuals.axes.IAxis;
import com.ixvevio.core.IServiceProvider;
import com.ixvevio.core.framework.IAttachable;
import com.ixvevio.core.framework.ISuspendable;

/**
 * Specifies an interface to an annotation.
 */
public interface IAnnotation extends
    IServiceProvider,
    IThemeable,
    ISuspendable,
    IAttachable,

    IAdornerProvider,

    IStrategyManagerListener,
    ILayoutManagerListener,
    IAxesChangeListener
{
    /**
     * Refreshes the annotation
     */
    void refresh();

    /**
     * Shows the annotation
     */
    void show();

    /**
     * Hides the annotation
     */
    void hide();

    /**
     * Updates annotation with given X and Y axes.
     *
     * @param xAxis a X axis to assign to annotation.
     * @param yAxis a Y axis to assign to annotation.
     */
    void update(IAxis xAxis, IAxis yAxis);

    /**
     * get the {@link AnnotationSurfaceEnum}. Identifies whether annotation should be drawn on a {@link AnnotationSurfaceEnum#Cartesian} or positioned in {@link AnnotationSurfaceEnum#Screen} coordinates
     */
    AnnotationSurfaceEnum getAnnotationSurface();

    /**
     * set the {@link AnnotationSurfaceEnum}. Identifies whether annotation should be drawn on a {@link AnnotationSurfaceEnum#Cartesian} or positioned in {@link AnnotationSurfaceEnum#Screen} coordinates
     */
    void setAnnotationSurface(AnnotationSurfaceEnum value);

    /**
     * Gets the X1 Axis Coordinate.
     */
    Comparable getX1();

    /**
     * Sets the X1 Axis Coordinate.
     */
    void setX1(Comparable value);

    /**
     * Gets the X2 Axis Coordinate.
     */
    Comparable getX2();

    /**
     * Sets the X2 Axis Coordinate.
     */
    void setX2(Comparable value);

    /**
     * Gets the Y1 Axis Coordinate.
     */
    Comparable getY1();

    /**
     * Sets the Y1 Axis Coordinate.
     */
    void setY1(Comparable value);

    /**
     * Gets the Y2 Axis Coordinate.
     */
    Comparable getY2();

    /**
     * Sets the Y2 Axis Coordinate.
     */
    void setY2(Comparable value);

    /**
     * Gets the X Axis object associated with this annotation
     */
    IAxis getXAxis();

    /**
     * Gets/Sets the XAxisId. You can associate this annotation with a {@link IAxis} by its id.
     */
    String getXAxisId();

    /**
     * Sets the X axis id; see getXAxisId.
     */
    void setXAxisId(String value);

    /**
     * Gets the Y Axis object associated with this annotation
     */
    IAxis getYAxis();

    /**
     * Gets the YAxisId used in combination with XAxisId. You can associate this annotation with a {@link IAxis} by its id.
     */
    String getYAxisId();

    /**
     * Sets the Y axis id; see getYAxisId.
     */
    void setYAxisId(String value);

    /**
     * Gets whether an annotation can be dragged by user.
     */
    @Deprecated
    boolean isEditable();

    /**
     * Sets whether an annotation can be dragged by user.
     */
    void setIsEditable(boolean editable);

    /**
     * Gets whether an annotation can be dragged by user.
     *
     * @return true if annotation can be dragged, otherwise false.
     */
    boolean getIsEditable();

    /**
     * Gets whether an annotation is selected or not.
     */
    boolean isSelected();

    /**
     * Sets whether an annotation is selected or not.
     */
    void setSelected(boolean selected);

    /**
     * Gets whether annotation will be hidden.
     */
    boolean isHidden();

    /**
     * Sets whether annotation will be hidden. {@link #show} and {@link #hide} methods also can be used.
     */
    void setIsHidden(boolean hidden);

    /**
     * Sets a listener that can be used to handle user's drag moves.
     *
     * @param listener descendant of {@link OnAnnotationDragListener}
     */
    void setOnAnnotationDragListener(OnAnnotationDragListener listener);

    /**
     * Sets a listener, called when annotation becomes hidden or not.
     *
     * @param listener descendant of {@link OnAnnotationIsHiddenChangeListener}
     */
    void setOnAnnotationIsHiddenChangeListener(OnAnnotationIsHiddenChangeListener listener);

    /**
     * Sets a listener, called when annotation becomes selected or unselected.
     *
     * @param listener descendant of {@link OnAnnotationSelectionChangeListener}
     */
    void setOnAnnotationSelectionChangeListener(OnAnnotationSelectionChangeListener listener);

    /**
     * Gets the bit-mask of {@link com.ixvevio.charting.Direction2D} values, that can be used
     * to resize annotation by dragging its border.
     *
     * @return {@link com.ixvevio.charting.Direction2D} flags with each bit set for direction, that can be used to resize annotation.
     */
    Direction2D getResizeDirections();

    /**
     * Sets the bit-mask of {@link com.ixvevio.charting.Direction2D} values, that can be used
     * to resize annotation by dragging its border.
     *
     * @param value {@link com.ixvevio.charting.Direction2D} flags with each bit set for direction, that can be used to resize annotation.
     */
    void setResizeDirections(Direction2D value);

    /**
     * Gets the bit-mask of {@link com.ixvevio.charting.Direction2D} values, that can be used
     * to move annotation across the chart.
     *
     * @return {@link com.ixvevio.charting.Direction2D} flags with each bit set for direction, that can be used to move annotation.
     */
    Direction2D getDragDirections();

    /**
     * Sets the bit-mask of {@link com.ixvevio.charting.Direction2D} values, that can be used
     * to move annotation across the chart.
     *
     * @param value {@link com.ixvevio.charting.Direction2D} flags with each bit set for direction, that can be used to move annotation.
     */
    void setDragDirections(Direction2D value);

    /**
     * Moves annotation to desired offset from its current position.
     *
     * @param dltX translation by X axis
     * @param dltY translation by Y axis
     */
    void moveAnnotation(float dltX, float dltY);

    /**
     * Moves one of the annotation points to the specified place on screen.
     *
     * @param newPositionX new x coordinate for the point.
     * @param newPositionY new y coordinate for the point.
     * @param pointIndex   index of the point to move. Zero corresponds to X1Y1 point,
     *                     one - to X2Y1, two - to X1Y2 and three to X2Y2 one.
     */
    void moveBasePointTo(float newPositionX, float newPositionY, int pointIndex);

}
