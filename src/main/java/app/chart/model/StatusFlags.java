/*
 * Two public mutable flags, both false until set directly by the holder.
 */
package app.chart.model;

public class StatusFlags {
	public boolean ready = false;
	public boolean dirty = false;
}
