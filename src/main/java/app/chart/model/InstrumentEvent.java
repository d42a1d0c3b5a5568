/*
 * Carries a notification to observers of an instrument or series; kind picks its meaning and value
 * holds a component key.
 */
package app.chart.model;

import java.util.concurrent.ConcurrentLinkedQueue;

public class InstrumentEvent {

    public int kind;
    public int value;
    public Instrument instrument;
    public ConcurrentLinkedQueue<Instrument> pending;
    public BarSeries session;

    /**
     * These are instance fields, so code reads them through an event object, as in e.KIND_START.
     */
    public final int KIND_START = 0, KIND_DATA = 1, KIND_SESSION_END = 2, KIND_UPDATE = 3;

}
