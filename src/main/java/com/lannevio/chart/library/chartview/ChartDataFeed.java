/*
 * Supplies chart data and a symbol list to a ChartListener by loading price sessions on new worker
 * threads and posting results back to the UI thread with Activity.runOnUiThread. loadSymbols
 * builds the symbol list from the session's instruments, ordered by category. loadChart reloads
 * the candle series into the shared chartData and hands it to the subclass's onDataReceived. It
 * reports empty or failed loads through onChartLoadError. chartDataLock keeps a reload from
 * refilling chartData while onDataReceived reads it. startStream opens a real-time client whose
 * symbol filter loadChart retargets, and release closes that client and stops the current session.
 */
package com.lannevio.chart.library.chartview;

import android.app.Activity;
import android.view.View;

import com.lannevio.chart.library.ChartDataProvider;
import com.lannevio.chart.library.ChartListener;
import com.lannevio.chart.library.ChartType;
import com.lannevio.chart.library.TimePeriod;

import app.chart.model.Instrument;
import app.chart.series.CandleSeries;
import app.feed.PriceSession;
import app.feed.RealTimePriceClient;

import java.util.ArrayList;
import java.util.Map;

/**
 * Chart data source that loads history on worker threads and reports back to the ChartListener on
 * the UI thread; subclasses supply initialize and onDataReceived.
 */
public abstract class ChartDataFeed implements RealTimePriceClient.PriceListener, ChartDataProvider
{
    /**
     * Every listener callback here is null-checked except onChartSymbolsLoaded, so set a listener
     * before calling loadSymbols.
     */
    protected ChartListener chartListener;
    protected final Activity activity;
    protected final View view;
    protected final int viewId;
    /**
     * Stays NaN until setPrice is called.
     */
    protected Double price = Double.NaN;
    protected String symbol;
    protected int period;
    protected int scale = 0;
    protected ArrayList<Integer> viewIds = new ArrayList<>();
    protected double zoom;
    protected int visibleCount;
    protected int pageSize;
    /**
     * Null until the first successful load; after that the same instance is refilled in place.
     */
    protected CandleSeries chartData = null;
    protected ChartType chartType = ChartType.Candle;
    protected String dataDelay = "delayed";
    protected TimePeriod dataPeriod = TimePeriod.Daily;

    /**
     * True when the latest loadChart call named a different symbol from the one before it.
     */
    private boolean symbolChanged = false;
    private final int sourceMode;
    private final int sourceType;
    private final String source;
    private RealTimePriceClient requestStream;
    private PriceSession dataSource;
    /**
     * Guards the contents of chartData between loadChartData, which fills it, and onDataReceived,
     * which reads it.
     */
    private final Object chartDataLock = new Object();

    public ChartDataFeed(Activity activity, int viewId, String source, int sourceMode, int visibleCount, int pageSize, int chartCount)
    {
        // sourceType defaults to sourceMode + 1.
        this(activity, viewId, source, sourceMode, sourceMode + 1, visibleCount, pageSize, chartCount);
    }

    public ChartDataFeed(Activity activity, int viewId, String source, int sourceMode, int sourceType, int visibleCount, int pageSize, int chartCount)
    {
        super();
        this.sourceType = sourceType;
        this.activity = activity;
        this.source = source;
        this.sourceMode = sourceMode;
        // The empty string is the baseline, so the first loadChart with any non-empty symbol sets
        // symbolChanged to true.
        this.symbol = "";
        this.viewId = viewId;
        this.zoom = -1;

        // The view is looked up before initialize runs, so initialize can use it.
        view = activity.findViewById(viewId);
        try
        {
            // This runs from the base constructor, before any subclass field initializers or
            // constructor body have run. Its exceptions are printed and swallowed, so construction
            // still completes.
            initialize(visibleCount, pageSize, chartCount);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void loadSymbols()
    {
        new Thread(new Runnable()
        {
            public void run()
            {
                try
                {
                    // The session is stored in dataSource so that stopLoading can stop it while it
                    // loads.
                    dataSource = new PriceSession(source, sourceMode);
                    dataSource.initSession(null, null, -1);
                    // Symbols are ordered by their category index
                    int maxCat = Integer.MIN_VALUE;
                    for (Map.Entry<String, Instrument> symbol : dataSource.instruments.entrySet())
                    {
                        if (symbol.getValue().getCategory() > maxCat)
                        {
                            maxCat = symbol.getValue().getCategory();
                        }
                    }
                    // The array gets one slot per category from 0 to the largest, so categories 0,
                    // 2 and 5 give a size of 6. With no instruments maxCat wraps to a negative
                    // size and the catch branch runs.
                    maxCat++;
                    final String[] tempSymbols = new String[maxCat];
                    for (Map.Entry<String, Instrument> symbol : dataSource.instruments.entrySet())
                    {
                        // If two instruments share a category, the one iterated later overwrites
                        // the other. A negative category throws and also goes to the catch branch.
                        tempSymbols[symbol.getValue().getCategory()] = symbol.getKey();
                    }
                    // Empty slots are skipped, so in the example only the three symbols remain, in
                    // category order.
                    final ArrayList<String> symbols = new ArrayList<>();
                    for (int i = 0; i < maxCat; i++)
                    {
                        String symbol = tempSymbols[i];
                        if (symbol != null)
                        {
                            symbols.add(symbol);
                        }
                    }
                    activity.runOnUiThread(new Runnable()
                    {
                        public void run()
                        {
                            chartListener.onChartSymbolsLoaded(symbols.toArray(new String[symbols.size()]));
                        }
                    });
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                    activity.runOnUiThread(new Runnable()
                    {
                        public void run()
                        {
                            // On any failure the listener still gets a one-element array holding
                            // an empty string.
                            chartListener.onChartSymbolsLoaded(new String[] { "" });
                        }
                    });
                }
            }
        }).start();

    }

    @Override
    public boolean hasChartData()
    {
        return chartData != null;
    }

    @Override
    public void loadChart(String symbol, TimePeriod period)
    {
        // A null symbol or period makes the call do nothing, and no error is reported.
        if (symbol != null && period != null)
        {
            try
            {
                if (symbol.equals(this.symbol))
                {
                    this.symbolChanged = false;
                }
                else
                {
                    this.symbolChanged = true;
                }
                this.symbol = symbol;
                this.dataPeriod = period;
                this.period = period.getIntValue();
                // Filtering is switched off while the new symbol loads and turned back on only
                // once data has arrived.
                if (requestStream != null)
                {
                    requestStream.setFiltering(false);
                    requestStream.setSymbolFilter(symbol);
                }
                new Thread(new Runnable()
                {
                    public void run()
                    {
                        try
                        {
                            // The symbol is the captured parameter, but the period is read from
                            // the field when the thread runs.
                            loadChartData(symbol, ChartDataFeed.this.period);
                            // A null series or one with no times counts as a failed load.
                            if (chartData != null && chartData.getTimes().size() > 0)
                            {
                                if (requestStream != null)
                                {
                                    requestStream.setFiltering(true);
                                }
                                // onDataReceived copies chartData, so another load must not
                                // refill it meanwhile.
                                synchronized (chartDataLock)
                                {
                                    // onDataReceived runs on this worker thread, not the UI
                                    // thread, so UI work inside it must be posted.
                                    onDataReceived(symbol, ChartDataFeed.this.period, chartData.getInterval());
                                }
                            }
                            else
                            {
                                activity.runOnUiThread(new Runnable()
                                {
                                    public void run()
                                    {
                                        refreshChart();
                                    }
                                });
                            }
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                            activity.runOnUiThread(new Runnable()
                            {
                                public void run()
                                {
                                    refreshChart();
                                }
                            });
                        }
                    }
                }).start();
            }
            catch (Exception e)
            {
                // Reached only if setting up the load throws before the worker thread starts.
                e.printStackTrace();
                activity.runOnUiThread(new Runnable()
                {
                    public void run()
                    {
                        refreshChart();
                    }
                });

            }
        }
    }

    @Override
    public void setScale(int scale)
    {
        this.scale = scale;
    }

    public final void setChartListener(ChartListener chartListener)
    {
        this.chartListener = chartListener;
    }

    /**
     * Posted to the UI thread by every failure path in loadChart; it does nothing if no listener
     * is set.
     */
    private final void refreshChart()
    {
        if (this.chartListener != null)
        {
            this.chartListener.onChartLoadError();
        }
    }

    private void loadChartData(String symbol, int period)
    {
        // A new session is created on every load, replacing the one from loadSymbols or a previous
        // load.
        dataSource = new PriceSession(source, sourceMode);
        CandleSeries series = dataSource.getSession(symbol, period);
        synchronized (chartDataLock)
        {
            // The first load adopts the returned series object. Later loads copy its name,
            // interval, opens, highs, lows, closes and times into the existing instance, so
            // anything holding chartData keeps seeing current data.
            if (chartData == null)
            {
                chartData = series;
            }
            else
            {
                chartData.setName(series.getName());
                chartData.setInterval(series.getInterval());
                chartData.getOpens().clear();
                chartData.getOpens().addAll(series.getOpens());
                chartData.getHighs().clear();
                chartData.getHighs().addAll(series.getHighs());
                chartData.getLows().clear();
                chartData.getLows().addAll(series.getLows());
                chartData.getCloses().clear();
                chartData.getCloses().addAll(series.getCloses());
                chartData.getTimes().clear();
                chartData.getTimes().addAll(series.getTimes());
            }
        }

    }

    /**
     * Called from the constructor with the values it was given.
     */
    protected abstract void initialize(int visibleCount, int pageSize, int chartCount) throws Exception;

    /**
     * Called with chartDataLock held, after a load that produced at least one time.
     */
    protected abstract void onDataReceived(String symbol, int period, int interval);

    @Override
    public void addView(View view)
    {
        // Only the view's ID is kept, not the view itself.
        this.viewIds.add(view.getId());
    }

    @Override
    public void setPrice(double price)
    {
        this.price = price;
    }

    protected void startStream()
    {
        // Uses sourceType rather than sourceMode, and registers this object as the price listener.
        requestStream = new app.feed.RealTimePriceClient(source, sourceType);
        requestStream.setListener(this);
        requestStream.start2();
    }

    /**
     * Stops whichever session dataSource last held.
     */
    public void stopLoading()
    {
        if (dataSource != null)
        {
            dataSource.stopClient();
        }
    }

    @Override
    public void release()
    {
        // Closes the stream first, then stops the session.
        this.pauseStream();
        this.stopLoading();
    }

    public void pauseStream()
    {
        // Does nothing until startStream has created a client. Resuming needs startStream again,
        // which builds a new client.
        if (requestStream != null)
        {
            requestStream.close();
        }
    }

    /**
     * Hides the waiting view when a listener is set.
     */
    protected final void updateChart()
    {
        if (this.chartListener != null)
        {
            this.chartListener.hideWaitingView();
        }
    }

    /**
     * Reflects only the most recent loadChart call.
     */
    public boolean isSymbolChanged()
    {
        return symbolChanged;
    }
}
