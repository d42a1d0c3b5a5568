package app.chart.model;

/**
 * Data point without additional fields
 * 
 */
public class SimpleDataPoint extends DataPoint {
}
