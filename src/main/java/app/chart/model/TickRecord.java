/*
 * Public-field holder for a symbol, a period and a timestamp; both strings start as null.
 */
package app.chart.model;

public class TickRecord
{
    public String symbol = null;
    public String period = null;
    public long timestamp;
}
