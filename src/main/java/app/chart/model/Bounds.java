/*
 * An axis-aligned rectangle with public origin and size; contains includes all four edges, so x =
 * 0 with width 10 accepts x from 0 to 10.
 */
package app.chart.model;

public class Bounds {

    public int x, y;
    public int height, width;

    public Bounds(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public boolean contains(int x, int y) {
        if (x < this.x) return false;
        if (y < this.y) return false;
        if (x > this.x + width) return false;
        if (y > this.y + height) return false;
        return true;
    }
}
