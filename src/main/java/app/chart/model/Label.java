/*
 * Holds a text and an x, y position set through setters; only the text can be read back, through
 * toString, which gives null if it was never set.
 */
package app.chart.model;

public class Label {
    private String text;
    private double xPosition;
    private double yPosition;

    public void setText(String text) {
        this.text = text;
    }

    public void setXPosition(double xPosition) {
        this.xPosition = xPosition;
    }

    public void setYPosition(double yPosition) {
        this.yPosition = yPosition;
    }

    @Override
    public String toString() {
        return text;
    }
}
