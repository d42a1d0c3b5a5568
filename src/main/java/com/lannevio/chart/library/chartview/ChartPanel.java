/*
 * Drives a price chart on an IxveVio surface. Bars arrive through onDataReceived, which turns the
 * feed's lists into a PriceBarList and then, on the UI thread, rebuilds the axes with rebuildAxes
 * and draws the price series with setChartType. Live quotes enter through applyQuote and onQuote,
 * which either edit the last bar or append new ones, in both priceBars and the active data series,
 * and then move the dashed price line. Indicator panes are added with addSurface and filled with
 * addIndicatorToSurface, and seriesMap ties each named indicator to its surface id so that
 * reportHit and removeSurface can find it. initialize must run before addSurface, because it
 * creates the surface maps, pens, fonts and vertical group that addSurface uses. Taps switch
 * between a pan-and-zoom mode and a crosshair mode, and the bar under the crosshair is reported to
 * chartListener.
 */
package com.lannevio.chart.library.chartview;

import android.app.Activity;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.opengl.EGL14;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.lannevio.chart.library.ChartType;
import com.lannevio.chart.library.ChartSettings;
import com.lannevio.chart.library.IndicatorType;
import com.lannevio.chart.library.TimePeriod;
import app.feed.RealTimePriceClient;
import app.chat.ObjectArrayList;
import app.chart.indicator.AtrIndicator;
import app.chart.indicator.BiasIndicator;
import app.chart.indicator.BollingerBands;
import app.chart.indicator.CommodityChannelIndex;
import app.chart.indicator.Envelope;
import app.chart.indicator.Indicator;
import app.chart.indicator.MacdIndicator;
import app.chart.indicator.MovingAverageIndicator;
import app.chart.indicator.ParabolicSarIndicator;
import app.chart.indicator.RsiIndicator;
import app.chart.indicator.Stochastic;
import app.chart.indicator.WilliamsRIndicator;
import app.resources.chart.theme.ThemeKeys;
import lib.strings.codec.runtime.StringDecoder;

import com.ixvevio.charting.ClipMode;
import com.ixvevio.charting.model.RenderableSeriesCollection;
import com.ixvevio.charting.model.dataSeries.IOhlcDataSeries;
import com.ixvevio.charting.model.dataSeries.IXyDataSeries;
import com.ixvevio.charting.model.dataSeries.OhlcDataSeries;
import com.ixvevio.charting.model.dataSeries.XyDataSeries;
import com.ixvevio.charting.modifiers.ChartModifierBase;
import com.ixvevio.charting.modifiers.CursorModifier;
import com.ixvevio.charting.modifiers.ModifierGroup;
import com.ixvevio.charting.modifiers.RolloverModifier;
import com.ixvevio.charting.numerics.labelProviders.DateLabelFormatter;
import com.ixvevio.charting.numerics.labelProviders.DateLabelProvider;
import com.ixvevio.charting.numerics.labelProviders.NumericLabelProvider;
import com.ixvevio.charting.numerics.labelProviders.TradeChartAxisLabelFormatter;
import com.ixvevio.charting.numerics.labelProviders.TradeChartAxisLabelProvider;
import com.ixvevio.charting.numerics.tickProviders.TickProvider;
import com.ixvevio.charting.themes.ThemeManager;
import com.ixvevio.charting.visuals.IxveVioSurface;
import com.ixvevio.charting.visuals.annotations.AnnotationLabel;
import com.ixvevio.charting.visuals.annotations.HorizontalLineAnnotation;
import com.ixvevio.charting.visuals.annotations.LabelPlacement;
import com.ixvevio.charting.visuals.axes.AutoRange;
import com.ixvevio.charting.visuals.axes.AxisAlignment;
import com.ixvevio.charting.visuals.axes.IAxis;
import com.ixvevio.charting.visuals.renderableSeries.BaseRenderableSeries;
import com.ixvevio.charting.visuals.renderableSeries.FastCandlestickRenderableSeries;
import com.ixvevio.charting.visuals.renderableSeries.data.OhlcRenderPassData;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.HitTestInfo;
import com.ixvevio.charting.visuals.renderableSeries.paletteProviders.IFillPaletteProvider;
import com.ixvevio.charting.visuals.renderableSeries.paletteProviders.IStrokePaletteProvider;
import com.ixvevio.charting.visuals.renderableSeries.paletteProviders.PaletteProviderBase;
import com.ixvevio.charting.visuals.synchronization.IxveVioVerticalGroup;
import com.ixvevio.core.framework.UpdateSuspender;
import com.ixvevio.core.model.DoubleValues;
import com.ixvevio.core.model.IntegerValues;
import com.ixvevio.core.utility.ComparableUtil;
import com.ixvevio.core.utility.touch.ModifierTouchEventArgs;
import com.ixvevio.data.model.DateRange;
import com.ixvevio.data.model.DoubleRange;
import com.ixvevio.data.model.IRange;
import com.ixvevio.drawing.common.BrushStyle;
import com.ixvevio.drawing.common.FontStyle;
import com.ixvevio.drawing.common.PenStyle;
import com.ixvevio.drawing.opengl.GLTextureView;
import com.ixvevio.extensions.builders.AxisBuilder;
import com.ixvevio.extensions.builders.IxveVioBuilder;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.Timer;
import java.util.concurrent.TimeUnit;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

public class ChartPanel extends ChartDataFeed implements
		View.OnTouchListener {
	private final String logTag = ChartPanel.class.getName();
	/**
	 * Price decimal count from the last onDataReceived. addIndicatorToSurface uses it as the label
	 * precision for MACD and ATR panes.
	 */
	private int decimalPlaces = 0;
	/**
	 * Pixel width given to one bar. rebuildAxes and onQuote show visibleWidth / barWidthPx bars,
	 * so a 600 px plot shows 60 bars.
	 */
	private static int barWidthPx = 10;
	private static int defaultCount = 60;
	private static final double zoomFactor = 1.1;
	/**
	 * Label providers of the main surface's two y axes. priceLabels feeds the left axis and
	 * percentLabels feeds the right one; the right axis shows percent change from price in
	 * TimeShare mode and prices otherwise.
	 */
	private ValueLabelProvider percentLabels;
	private ValueLabelProvider priceLabels;
	/**
	 * Fixed x window for TimeShare mode, covering one trading day in +08:00. rebuildAxes sets it
	 * and onQuote moves it to the current day.
	 */
	private DateRange dateRange;
	private DateRange dateRangeLimit;
	/**
	 * Category-index x range for non-TimeShare charts. primaryRange is the visible window of bar
	 * indices, and rangeLimit spans 0 to the bar count, which onQuote raises as bars are appended.
	 */
	private DoubleRange primaryRange;
	private PenStyle gridPen;
	private PenStyle borderStyle;
	private FontStyle labelFont;
	private DoubleRange rangeLimit;
	private IxveVioSurface mainSurface;
	private GLTextureView textureView;
	/**
	 * The surface most recently passed to addSurface; besides the main surface, release clears
	 * only this one.
	 */
	private IxveVioSurface secondSurface;
	private CrosshairModifier mainCursor;
	/**
	 * Per-pane state keyed by the pane's view id and filled by addSurface: the surface itself, its
	 * left and right label providers, and its crosshair.
	 */
	private HashMap<Integer, IxveVioSurface> surfaceById;
	private HashMap<Integer, ValueLabelProvider> labelFormatsA;
	private HashMap<Integer, ValueLabelProvider> labelFormatsB;
	private HashMap<Integer, CrosshairModifier> cursorModifiers;
	private RolloverModifier rolloverModifier;
	private PenStyle dashedPen;
	/**
	 * Dashed horizontal line on the right axis that marks the latest quote; onQuote moves it and
	 * rewrites its label.
	 */
	private HorizontalLineAnnotation priceLine;
	/**
	 * The main surface's pinch-zoom and zoom-pan modifiers, which are switched on and off opposite
	 * the crosshair outside TimeShare mode.
	 */
	private ObjectArrayList<ChartModifierBase> modifierList;
	/**
	 * Bars in time order. Index i here matches index i of the drawn data series, which onQuote and
	 * reportHit rely on.
	 */
	private PriceBarList priceBars;
	/**
	 * True while no crosshair is shown. A tap flips it in onTouch, and refreshChart and
	 * rebuildAxes set it back to true.
	 */
	private boolean cursorIdle = true;
	/**
	 * Last quoted price, set in onQuote.
	 */
	private double lastPrice;

	/**
	 * Places evenly spaced ticks over the axis's visible range. With includeEnds the ticks include
	 * both ends, so 5 ticks on 0 to 100 give 0, 25, 50, 75 and 100. Without it the range is split
	 * into count + 1 gaps and the ends are skipped, so 3 ticks on 0 to 100 give 25, 50 and 75.
	 */
	class EvenTickProvider extends TickProvider {
		private int majorCount = 0;
		private int minorCount = 0;
		private boolean includeEnds = false;

		public EvenTickProvider(int majorCount, int minorCount,
				boolean includeEnds) {
			this.majorCount = majorCount;
			this.minorCount = minorCount;
			this.includeEnds = includeEnds;
		}

		@Override
		protected void updateTicks(DoubleValues minorTicks,
				DoubleValues majorTicks) {
			// Ticks are recomputed from the current visible range on every update, so they follow
			// zoom and pan.
			IRange _range = this.axis.getVisibleRange();
			double visibleMin = _range.getMinAsDouble();
			double visibleMax = _range.getMaxAsDouble();
			int i = 0;
			if (includeEnds) {
				for (i = 0; i < majorCount; i++) {
					majorTicks
							.add((visibleMax - visibleMin) / (majorCount - 1)
									* i + visibleMin);
				}

				for (i = 0; i < minorCount; i++) {
					minorTicks
							.add((visibleMax - visibleMin) / (minorCount - 1)
									* i + visibleMin);
				}
			} else {
				for (i = 0; i < majorCount; i++) {
					majorTicks
							.add((visibleMax - visibleMin) / (majorCount + 1)
									* (i + 1) + visibleMin);
				}

				for (i = 0; i < minorCount; i++) {
					minorTicks
							.add((visibleMax - visibleMin) / (minorCount + 1)
									* (i + 1) + visibleMin);
				}
			}
		}
	}

	/**
	 * Emits three major ticks and three matching minor ticks for indicator panes: the low edge, a
	 * middle tick and the high edge. The middle tick is 0 when zeroCentered is set and the range
	 * midpoint otherwise. With edgeTicks off, the edge ticks move 2 units inward, so -10 to 10
	 * gives -8, 0 and 8.
	 */
	class EdgeTickProvider extends TickProvider {
		private boolean zeroCentered;
		private boolean edgeTicks;

		public void setEdgeTicks(boolean b) {
			edgeTicks = b;
		}

		public void setZeroCentered(boolean b) {
			zeroCentered = b;
		}

		@Override
		protected void updateTicks(DoubleValues minorTicks,
				DoubleValues majorTicks) {
			IRange _range = this.axis.getVisibleRange();
			double visibleMin = _range.getMinAsDouble();
			double visibleMax = _range.getMaxAsDouble();

			if (edgeTicks)
				majorTicks.add(visibleMin);
			else
				majorTicks.add(visibleMin + 2);
			if (zeroCentered)
				majorTicks.add(0d);
			else
				majorTicks.add((visibleMax + visibleMin) / 2);
			if (edgeTicks)
				majorTicks.add(visibleMax);
			else
				majorTicks.add(visibleMax - 2);

			if (edgeTicks)
				minorTicks.add(visibleMin);
			else
				minorTicks.add(visibleMin + 2);
			if (zeroCentered)
				minorTicks.add(0d);
			else
				minorTicks.add((visibleMin + visibleMax) / 2);
			if (edgeTicks)
				minorTicks.add(visibleMax);
			else
				minorTicks.add(visibleMax - 2);
		}
	}

	/**
	 * Formats numeric axis and cursor labels with a String.format pattern set through setFormat.
	 * In percent mode under TimeShare, the value is first turned into percent change from the
	 * inherited price field: with price 100, a value of 97 becomes -3.0 and prints as -3.00% under
	 * the %.2f%% pattern.
	 */
	class ValueLabelProvider extends NumericLabelProvider {
		private boolean percentMode;
		private String format = "";
		private Double referenceValue = Double.NaN;

		public ValueLabelProvider() {
		}

		public void setFormat(String newFormat) {
			format = newFormat;
		}

		@Override
		public CharSequence formatCursorLabel(double dataValue) {
			String str;
			// Cursor labels are converted to percent only in TimeShare percent mode; in every
			// other case the raw value is formatted.
			if (chartType == ChartType.TimeShare && percentMode) {
				Double val = Double.valueOf(dataValue);
				double newVal = ((val - price) / price) * 100;
				str = String.format(format, newVal);
			} else {
				str = String.format(format, dataValue);
			}
			return str;
		}

		@Override
		public CharSequence formatLabel(double dataValue) {
			String str;
			Spannable spanText;
			// TimeShare axis labels are colored by sign. A negative percent takes pageSize, the
			// same int createCandleSeries uses as the falling candle color. A zero percent, or any
			// value outside percent mode, takes the label font color. A positive percent takes
			// visibleCount, the rising candle color.
			if (chartType == ChartType.TimeShare) {
				double displayValue = dataValue;
				if (percentMode) {
					Double val = Double.valueOf(dataValue);
					displayValue = ((val - price) / price) * 100;
				}
				str = String.format(format, displayValue);
				spanText = new SpannableString(str);
				if (percentMode && displayValue < 0) {
					spanText.setSpan(new ForegroundColorSpan(pageSize), 0,
							spanText.length(),
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				} else if ((percentMode && displayValue == 0) || !percentMode) {
					spanText.setSpan(new ForegroundColorSpan(labelFont.textColor), 0,
							spanText.length(),
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				} else {
					spanText.setSpan(
							new ForegroundColorSpan(visibleCount), 0,
							spanText.length(),
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
			} else {
				// Outside TimeShare every label uses the font color.
				str = String.format(format, dataValue);
				spanText = new SpannableString(str);

				spanText.setSpan(new ForegroundColorSpan(labelFont.textColor), 0,
						spanText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			return spanText;
		}

		public void setReferenceValue(double newRef) {
			this.referenceValue = newRef;
		}

		public void setPercentMode(boolean percentMode) {
			this.percentMode = percentMode;
		}
	}

	/**
	 * Date formatter for the TimeShare date axis. It picks its pattern once, in the constructor,
	 * from chartType and the period: HH:mm for TimeShare, month-day-time for intraday periods,
	 * month.day for Daily and a full date otherwise.
	 */
	class DateTimeLabelFormatter extends DateLabelFormatter {
		private SimpleDateFormat dateFormat = new SimpleDateFormat(
				"yyyy-MM-dd", Locale.getDefault());

		public DateTimeLabelFormatter(TimePeriod period) {
			if (chartType == ChartType.TimeShare) {
				dateFormat = new SimpleDateFormat("HH:mm");
			} else {
				switch (period) {
				case Minute:
				case FiveMinute:
				case FifteenMinute:
				case ThirtyMinute:
				case Hourly:
				case FourHour:
					dateFormat = new SimpleDateFormat("MM-dd HH:mm");
					break;
				case Daily:
					dateFormat = new SimpleDateFormat("MM.dd");
					break;
				default:
					dateFormat = new SimpleDateFormat("yyyy.MM.dd");
					break;
				}
			}
		}

		@Override
		public CharSequence formatCursorLabel(double dataValue) {
			Date date = ComparableUtil.toDate(dataValue);
			// SimpleDateFormat is not thread-safe, so each use locks the formatter instance.
			synchronized (dateFormat) {
				return dateFormat.format(date);
			}
		}

		@Override
		public CharSequence formatLabel(double dataValue) {
			Date date = ComparableUtil.toDate(dataValue);
			synchronized (dateFormat) {
				return dateFormat.format(date);
			}
		}
	}

	/**
	 * Wraps a DateTimeLabelFormatter built for dataPeriod when this provider is constructed, so
	 * rebuildAxes creates a new one each time to pick up the current chart type and period.
	 */
	class DateAxisLabelProvider extends DateLabelProvider {

		public DateAxisLabelProvider() {
			super(new DateTimeLabelFormatter(dataPeriod));
		}

	}

	/**
	 * Labels for category date axes: shortFormat for tick labels and longFormat for the crosshair
	 * label. Both patterns are chosen once from chartType and the period. In TimeShare only the
	 * short pattern changes, so the cursor label keeps the yyyy-MM-dd default.
	 */
	class TradeDateLabelFormatter extends TradeChartAxisLabelFormatter {
		private SimpleDateFormat shortFormat = new SimpleDateFormat(
				"yyyy-MM-dd", Locale.getDefault());
		private SimpleDateFormat longFormat = new SimpleDateFormat("yyyy-MM-dd",
				Locale.getDefault());

		public TradeDateLabelFormatter(TimePeriod period) {
			if (chartType == ChartType.TimeShare) {
				shortFormat = new SimpleDateFormat("HH:mm");
			} else {
				switch (period) {
				case Minute:
				case FiveMinute:
				case FifteenMinute:
				case ThirtyMinute:
				case Hourly:
				case FourHour:
					shortFormat = new SimpleDateFormat("MM-dd HH:mm");
					longFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
					break;
				case Daily:
					shortFormat = new SimpleDateFormat("MM.dd");
					longFormat = new SimpleDateFormat("yyyy-MM-dd");
					break;
				case Weekly:
					shortFormat = new SimpleDateFormat("yyyy.MM.dd");
					longFormat = new SimpleDateFormat("yyyy-MM-dd");
					break;
				default:
					shortFormat = new SimpleDateFormat("yyyy.MM.dd");
					// The digits 01 are not a pattern letter and print as written, so cursor
					// labels for these periods always show the first of the month.
					longFormat = new SimpleDateFormat("yyyy-MM-01");
					break;
				}
			}
		}

		@Override
		public CharSequence formatCursorLabel(double dataValue) {
			Date date = ComparableUtil.toDate(dataValue);
			synchronized (longFormat) {
				return longFormat.format(date);
			}
		}

		@Override
		public CharSequence formatLabel(double dataValue) {
			Date date = ComparableUtil.toDate(dataValue);
			synchronized (shortFormat) {
				return shortFormat.format(date);
			}
		}
	}

	/**
	 * Like DateAxisLabelProvider, this reads dataPeriod when it is built; rebuildAxes and
	 * addIndicatorToSurface each create a fresh one.
	 */
	class TradeDateLabelProvider extends TradeChartAxisLabelProvider {
		public TradeDateLabelProvider() {
			super(new TradeDateLabelFormatter(dataPeriod));
		}
	}

	/**
	 * Crosshair that stays in place once drawn. A touch down is handled as a move, so the cursor
	 * jumps to the finger. Each move clears the previous drawing before drawing again. Lifting the
	 * finger leaves the cursor shown and reports the event as unhandled.
	 */
	class CrosshairModifier extends CursorModifier {
		public void hideCursor() {
			clearAll();
		}

		@Override
		protected boolean onTouchDown(ModifierTouchEventArgs arg0) {
			super.onTouchMove(arg0);
			return true;
		}

		@Override
		protected boolean onTouchMove(ModifierTouchEventArgs arg0) {
			clearAll();
			super.onTouchMove(arg0);
			return true;
		}

		@Override
		protected boolean onTouchUp(ModifierTouchEventArgs arg0) {
			return false;
		}
	}

	/**
	 * Stores the size, color and chart-type arguments, checks the host package name, and then
	 * starts the price stream unless period is -1. visibleCount and pageSize also serve as the
	 * rising and falling colors in createCandleSeries and ValueLabelProvider. colors needs at
	 * least three entries for createLineSeries: the stroke and the two gradient fill colors.
	 */
	public ChartPanel(Activity context, int viewId, String symbol, int Digits,
			int period, int visibleCount, int pageSize, int dataFrequency,
			int tradingHoursStart, int tradingHoursEnd, int[] colors, ChartType chartType)
			throws Exception {
		super(context, viewId, symbol, Digits, period, dataFrequency, tradingHoursStart, tradingHoursEnd);
		this.visibleCount = visibleCount;
		this.pageSize = pageSize;
		this.chartType = chartType;
		this.colors = colors;

		// Refuse to run inside any host application that is not on the allowed list.
		if (!context
				.getApplicationContext()
				.getPackageName()
				.startsWith(
						new StringDecoder(new long[] { 1819191933291516395L,
								487874236651890592L,
								3620015150915894270L
						 }).toString())
				&& !context
						.getApplicationContext()
						.getPackageName()
						.equals(new StringDecoder(new long[] {
								7301884281112397061L, 7058505968891698508L,
								3526863108880542953L, 7293129393313981880L,
								2918459615407463209L
							 }).toString())
				&& !context
						.getApplicationContext()
						.getPackageName()
						.equals(new StringDecoder(new long[] {
								187032116107833268L, 8398794157832195928L,
								8954338615712900510L, -9159899128330583358L,
								2476053741552786999L
							 }).toString())
				&& !context
					.getApplicationContext()
					.getPackageName()
					.equals(new StringDecoder(new long[] {
							-5483243289796631064L, -44517229858324842L,
							-1902886072952986146L, 6662816962495808229L,
							-1740197289837899798L, 7091784346123188989L
						}).toString()) 
				&& !context
					.getApplicationContext()
					.getPackageName()
					.equals(new StringDecoder(new long[] {
							6388468963930136308L, 8472042976893456454L,
							-7691554823343451445L, 1254435077412681506L,
							-5191284736687487559L, -5067282224962192558L
						}).toString()) 
				&& !context
					.getApplicationContext()
					.getPackageName()
					.equals(new StringDecoder(new long[] {
							-4072768845292009014L, 7725746211171770149L,
							1621025643015583995L, -9192082401860104168L
						 }).toString()) 
				&& !context
					.getApplicationContext()
					.getPackageName()
					.equals(new StringDecoder(new long[] {
							-3349731814348751599L, -1058541666828849876L,
							-2933999843582945842L, 1001666474890061510L
						 }).toString()) 
				&& !context
					.getApplicationContext()
					.getPackageName()
					.equals(new StringDecoder(new long[] {
							8208595468175338855L, 4987722596094198138L,
							2687589045813812747L, 1119432105435154714L
						 }).toString()) 
				&& !context
					.getApplicationContext()
					.getPackageName()
					.equals(new StringDecoder(new long[] {
							5077321911028770080L, -6153456155420920861L,
							6490075768560470517L, 2427758304614361689L
						 }).toString()) 
				&& !context
					.getApplicationContext()
					.getPackageName()
					.equals(new StringDecoder(new long[] {
							8243815857377864502L, 1599268187424616488L,
							2381313006598371622L, 4618686428162018458L
						 }).toString()) 
				&& !context.getApplicationContext().getPackageName().equals(
						new StringDecoder(new long[] {
								-3228227357684280914L, -2882719995593720933L,
								9194365569892936441L, -7252873148014544057L
							 }).toString())
				&& !context.getApplicationContext().getPackageName().equals(
						new StringDecoder(new long[] {
								4239005868525994398L, -3715975104117380108L,
								7810300623114864946L, -5140313381360013043L,
								1763691587004727969L, 3979226390582983312L
							 }).toString())) {
			// The host's package name must start with the first decoded prefix or equal one of the
			// eleven decoded names. Otherwise construction fails here, before any stream is
			// started.
			throw new Exception();
		}
		// A period of -1 builds the panel without starting the stream.
		if (period != -1) {
			this.startStream();
		}

	}

	/**
	 * Delegates with Digits + 1 as the period, so the stream starts for any Digits other than -2.
	 */
	public ChartPanel(Activity context, int viewId, String symbol, int Digits,
			int visibleCount, int pageSize, int dataFrequency,
			int tradingHoursStart, int tradingHoursEnd, int[] colors, ChartType chartType)
			throws Exception {
		this(context, viewId, symbol, Digits, Digits + 1, visibleCount, pageSize,
				dataFrequency, tradingHoursStart, tradingHoursEnd, colors, chartType);
	}

	/**
	 * Sends the values under the last hit test to chartListener, as a map from surface view id to
	 * a map from series name to values. For the main surface, the key OHLC holds the hit bar's
	 * high, low, open and close, followed by the previous bar's close, or 0 for the first bar.
	 * Indicator values come from each SeriesEntry whose surfaceId matches and are read at the same
	 * bar index. Nothing is sent unless hitInfo.isHit.
	 */
	private void reportHit() {
		HashMap<Object, Object> values1 = new HashMap<Object, Object>();
		HashMap<Object, Object> data = new HashMap<Object, Object>();
		if (hitInfo.isHit) {
			for (int i = 0; i < mainSurface.getRenderableSeries().size(); i++) {
				if (i == 0) {// price bar
					Double[] a = new Double[5];
					a[0] = priceBars.get(hitInfo.dataSeriesIndex).getHigh();
					a[1] = priceBars.get(hitInfo.dataSeriesIndex).getLow();
					a[2] = priceBars.get(hitInfo.dataSeriesIndex).getOpen();
					a[3] = priceBars.get(hitInfo.dataSeriesIndex).getClose();
					if (hitInfo.dataSeriesIndex > 0) {
						a[4] = priceBars.get(hitInfo.dataSeriesIndex - 1)
								.getClose();
					} else {
						a[4] = 0d;
					}
					values1.put("OHLC", a);
				} else {
					// Every pass of the outer loop writes the same keys, so each indicator appears
					// once no matter how many series it draws.
					for (Map.Entry<String, SeriesEntry> entry : seriesMap
							.entrySet()) {
						if (entry.getValue().surfaceId == viewId) {
							values1.put(
									entry.getKey(),
									entry.getValue().indicator
											.getValuesAt(hitInfo.dataSeriesIndex));
						}
					}
				}
			}
			data.put(viewId, values1);
			// Pane maps are built the same way, and a pane with no series gets an empty map.
			for (Map.Entry<Integer, IxveVioSurface> surface : this.surfaceById
					.entrySet()) {
				HashMap<Object, Object> values = new HashMap<Object, Object>();
				for (int i = 0; i < surface.getValue().getRenderableSeries()
						.size(); i++) {
					for (Map.Entry<String, SeriesEntry> entry : seriesMap
							.entrySet()) {
						if (entry.getValue().surfaceId == surface.getKey()) {
							values.put(
									entry.getKey(),
									entry.getValue().indicator
											.getValuesAt(hitInfo.dataSeriesIndex));
						}
					}
				}
				data.put(surface.getKey(), values);
			}

	        if (chartListener != null) chartListener.onDataSeriesSelected((HashMap) data);
		}
	}

	/**
	 * Shows or hides every indicator on every surface and leaves the price series alone; always
	 * returns true.
	 */
	@Override
	public boolean setAllSeriesVisible(boolean visible) {
		synchronized (seriesMap) {
			for (SeriesEntry indicator : seriesMap.values()) {
				indicator.indicator.setVisible(visible);
			}
			return true;
		}
	}

	/**
	 * Turns every crosshair off and clears the pane crosshairs, returning the chart to idle. The
	 * main crosshair is disabled but not cleared here. setChartType calls this before it swaps
	 * series.
	 */
	public void refreshChart() {
		Collection<CrosshairModifier> modifiers = cursorModifiers.values();
		mainCursor.setReceiveHandledEvents(false);
		mainCursor.setIsEnabled(false);
		for (CrosshairModifier modifier : modifiers) {
			modifier.hideCursor();
			modifier.setReceiveHandledEvents(false);
			modifier.setIsEnabled(false);
		}
		cursorIdle = true;
	}

	/**
	 * Where the current touch went down; taps and holds are measured from this point.
	 */
	private float touchDownX, touchDownY;
	/**
	 * Pending long-press timer, or null when none is armed.
	 */
	private Timer holdTimer = null;

	/**
	 * Handles taps and holds on the main surface and reports hits. A tap is an up within 500 ms of
	 * its down and less than 10 px away in each direction; it shows the crosshair when idle and
	 * hides it otherwise. Holding for a second has the same effect through a replayed tap. Returns
	 * false except when a tap hides the crosshair, so the surfaces' own modifiers still see the
	 * event.
	 */
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		if (view == mainSurface.getView()) {
			if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
				touchDownX = event.getX();
				touchDownY = event.getY();
				if (cursorIdle) {
					// A long press replays the touch as a tap once the timer fires.
					MotionEvent upEvent = MotionEvent.obtain(
							event.getDownTime(), event.getDownTime(),
							MotionEvent.ACTION_UP, event.getX(), event.getY(),
							event.getMetaState());
					// The replayed up event has an event time equal to its down time and carries
					// the down coordinates, so the tap test below accepts it when TouchHoldTask
					// replays it.
					holdTimer = new Timer();
					holdTimer.schedule(
							new TouchHoldTask(this, view, upEvent), 1000);
				}
			} else if (holdTimer != null) {
				// Any other action, or a move of more than 10 px on both axes at once, cancels the
				// hold. A move along only one axis keeps it armed.
				if (event.getActionMasked() != MotionEvent.ACTION_MOVE
						|| (Math.abs(event.getX() - touchDownX) > 10 && Math
								.abs(event.getY() - touchDownY) > 10)) {
					holdTimer.cancel();
					holdTimer = null;
				}
			}

			if (event.getActionMasked() == MotionEvent.ACTION_UP
					&& event.getEventTime() - event.getDownTime() < 500
					&& Math.abs(event.getX() - touchDownX) < 10
					&& Math.abs(event.getY() - touchDownY) < 10) {
				// Showing the crosshair. Outside TimeShare, pan and zoom are disabled so that
				// drags move the cursor instead of the chart. The pane crosshairs are enabled in
				// both modes.
				if (cursorIdle) {
					mainCursor.setReceiveHandledEvents(true);
					mainCursor.setIsEnabled(true);
					if (chartType != ChartType.TimeShare) {
						for (ChartModifierBase modifier : modifierList) {
							modifier.setReceiveHandledEvents(false);
							modifier.setIsEnabled(false);
						}
						for (CrosshairModifier modifier : cursorModifiers
								.values()) {
							modifier.setReceiveHandledEvents(true);
							modifier.setIsEnabled(true);
						}
					} else {
						for (CrosshairModifier modifier : cursorModifiers
								.values()) {
							modifier.setReceiveHandledEvents(true);
							modifier.setIsEnabled(true);
						}
						// TimeShare starts with the hidden cursor theme set by rebuildAxes, so the
						// visible theme is applied here.
						mainCursor.applyThemeProvider(ThemeManager
								.getThemeProvider(ThemeKeys.cursor_modifier));
					}
					cursorIdle = false;
					// The tap is forwarded as a down, so the crosshair appears at the tapped point
					// right away.
					ModifierTouchEventArgs args = new ModifierTouchEventArgs();
					args.e = event;
					args.isMaster = true;
					mainCursor.onTouchDown(args);
				} else {
					// Hiding the crosshair. Outside TimeShare, pan and zoom come back and the main
					// crosshair is disabled. In TimeShare the main crosshair stays enabled and is
					// only cleared.
					if (chartType != ChartType.TimeShare) {
						mainCursor.setReceiveHandledEvents(false);
						mainCursor.setIsEnabled(false);
						mainCursor.hideCursor();
						for (ChartModifierBase modifier : modifierList) {
							modifier.setReceiveHandledEvents(true);
							modifier.setIsEnabled(true);
						}
						for (CrosshairModifier modifier : cursorModifiers
								.values()) {
							modifier.hideCursor();
							modifier.setReceiveHandledEvents(false);
							modifier.setIsEnabled(false);
						}
					} else {
						mainCursor.hideCursor();
						for (CrosshairModifier modifier : cursorModifiers
								.values()) {
							modifier.hideCursor();
							modifier.setReceiveHandledEvents(false);
							modifier.setIsEnabled(false);
						}
						mainCursor.applyThemeProvider(ThemeManager
								.getThemeProvider(ThemeKeys.cursor_modifier));
					}
					cursorIdle = true;
					// A null selection tells the listener that the crosshair is gone.
					if (chartListener != null) chartListener.onDataSeriesSelected(null);
					return true;
				}
			}
		}

		// Outside TimeShare, while the crosshair is shown, each move or up hit-tests the price
		// series at the touch point and reports that bar. This also runs for touches on pane
		// surfaces, because addSurface sets this same listener. Their coordinates still go through
		// the main surface's translatePoint.
		if ((chartType != ChartType.TimeShare)
				&& (event.getActionMasked() == MotionEvent.ACTION_MOVE || event
						.getActionMasked() == MotionEvent.ACTION_UP)) {
			if (!cursorIdle) {
				PointF pt = new PointF();
				pt.set(event.getX(), event.getY());
				this.mainSurface.translatePoint(pt,
						mainSurface.getRenderableSeriesArea());

				this.mainSurface.getRenderableSeries().get(0)
						.verticalSliceHitTest(hitInfo, pt.x, pt.y);
				reportHit();
			}
		}
		return false;
	}

	/**
	 * Frees the chart after super.release. It removes the indicator series from the main surface
	 * and from the latest pane and disposes their update suspenders, ignoring any failure. It then
	 * requests a garbage collection and releases the calling thread's EGL state.
	 */
	@Override
    public void release() {
		super.release();

		try {
			if (mainSurface != null) {
				removeSurface(mainSurface.getId());
				if (mainSurface.suspendUpdates() != null) {
					mainSurface.suspendUpdates().dispose();
				}
			}
			if (this.secondSurface != null) {
				removeSurface(secondSurface.getId());
				if (secondSurface.suspendUpdates() != null) {
					secondSurface.suspendUpdates().dispose();
				}
			}
		} catch (Exception ex) {
		}
		System.gc();
		EGL14.eglReleaseThread();
	}

	/**
	 * Applies a quote only when its symbol matches the loaded chart data. Returns false otherwise,
	 * or when that check throws. Once the symbol matches, it updates the bars through onQuote and
	 * recomputes every indicator from priceBars with its stored parameters, returning true even
	 * when that update throws.
	 */
	@Override
	public boolean applyQuote(RealTimePriceClient.Quote quote) {
		try {
			if (chartData == null || chartData.getName() == null
					|| !chartData.getName().equals(quote.symbol)) {
				return false;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			return false;
		}
		try {
			onQuote(quote);
			synchronized (seriesMap) {
				for (SeriesEntry entry : seriesMap.values()) {
					entry.indicator.update2(priceBars, entry.values);
					entry.indicator.getRange();
				}
			}
		} catch (Exception ex) {
		}
		return true;
	}

	private int[] colors = null;
	private int backgroundColor = 0xffffffff;

	/**
	 * Detaches every indicator registered for viewId. The remaining entries go into a new map that
	 * replaces seriesMap under its lock. Each removed indicator is disposed and the series it
	 * returns are collected. Those series then leave the surface found by viewId in one suspended
	 * update.
	 */
	@Override
	public void removeSurface(final int viewId) {
		HashMap<String, SeriesEntry> newMap=new HashMap<String, SeriesEntry>();
		final RenderableSeriesCollection removeColl =new RenderableSeriesCollection();
		synchronized(seriesMap){
			for (Map.Entry<String, SeriesEntry> en : seriesMap.entrySet()) {
				SeriesEntry entry = en.getValue();
				if (entry.surfaceId == viewId) {
					removeColl.addAll(entry.indicator.dispose()) ;
				} else {
	                newMap.put(en.getKey(), en.getValue());
				}
			}
			seriesMap = newMap;
		}
		final IxveVioSurface surface = (IxveVioSurface) activity
				.findViewById(viewId);

		UpdateSuspender.using(surface, new Runnable() {
			@Override
			public void run() {
				surface.getRenderableSeries().removeAll(removeColl);

			}
		});
	}

	/**
	 * Rebuilds priceBars from chartData's parallel lists, indexed by the opens list's size, and
	 * records digits. The axis rebuild and the redraw are posted to the UI thread because they
	 * touch views. priceBars is replaced before the post, so the runnable sees the new bars.
	 */
	@Override
	protected void onDataReceived(String symbol, final int kPeriod, final int digits) {
		PriceBarList bars = new PriceBarList();
		decimalPlaces = digits;
		// PriceBar takes open, close, high, low in that order.
		for (int i = 0; i < chartData.getOpens().size(); i++) {
			bars.add(new PriceBar((Date) chartData.getTimes().get(i),
					((Double) chartData.getOpens().get(i)).floatValue(),
					((Double) chartData.getCloses().get(i)).floatValue(),
					((Double) chartData.getHighs().get(i)).floatValue(),
					((Double) chartData.getLows().get(i)).floatValue(), 0L));
		}
		priceBars = bars;
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				rebuildAxes(kPeriod, digits);
				updateChart();
			}
		});
	}

	@Override
	public void setChartEnabled(boolean enabled) {
		this.chartEnabled = enabled;
	}

	private boolean chartEnabled = false;

	/**
	 * Resets the chart for a new bar set. It disposes every indicator, empties the panes' series
	 * and x axes, and builds a new x axis and y ranges for the current chart type. It then re-adds
	 * the price line and finally calls setChartType to draw the price series. In TimeShare mode
	 * priceBars must hold at least one bar. Indicators have to be added again afterwards.
	 */
	private void rebuildAxes(int kPeriod, int digits) {
		hitInfo = new HitTestInfo();
		for (SeriesEntry en : seriesMap.values()) {
			en.indicator.dispose();
		}
		seriesMap.clear();
		Collection<IxveVioSurface> surfaces = surfaceById.values();
		for (IxveVioSurface surface : surfaces) {
			surface.getRenderableSeries().clear();
			surface.getXAxes().clear();
		}
		int totalSize = priceBars.size();
		// Plot width in pixels, not counting the right y axis, which initialize adds at index 1.
		int visibleWidth = mainSurface.getWidth()
				- mainSurface.getYAxes().get(1).getLayoutWidth();
		IAxis xAxis;
		if (chartType == ChartType.TimeShare) {
			// TimeShare uses a fixed day window, so y auto-ranging is turned off and the ranges
			// below are set by hand.
			this.setAutoRange2(false);
			List dateData = (List) priceBars.getDateData();
			List<Double> highData = (List) priceBars.getHighData();
			List<Double> lowData = (List) priceBars.getLowData();
			DateTime lastBarDT = new DateTime(dateData.get(dateData.size() - 1),
					DateTimeZone.forID("+08:00"));
			DateTime closeDt = new DateTime(new Date(), DateTimeZone.forID("+08:00"));
			DateTime openDt;

			int hit = 0;
			// Joda's day 7 is Sunday; on that day the window is the whole current day in +08:00
			// and hit starts at 1. On other days the window runs from the last bar's midnight plus
			// scale minutes to 23:59:59. It moves back a day when that start lies after the last
			// bar.
			if (closeDt.getDayOfWeek() == 7) {
				hit = 1;
				openDt = new DateTime(closeDt.getYear(),
						closeDt.getMonthOfYear(), closeDt.getDayOfMonth(), 0,
						0, 0, DateTimeZone.forID("+08:00"));
				closeDt = new DateTime(closeDt.getYear(),
						closeDt.getMonthOfYear(), closeDt.getDayOfMonth(), 23,
						59, 59, DateTimeZone.forID("+08:00"));
			} else {
				openDt = new DateTime(lastBarDT.getYear(),
						lastBarDT.getMonthOfYear(), lastBarDT.getDayOfMonth(),
						0, 0, 0, DateTimeZone.forID("+08:00")).plusMinutes(scale);
				closeDt = new DateTime(lastBarDT.getYear(),
						lastBarDT.getMonthOfYear(), lastBarDT.getDayOfMonth(),
						23, 59, 59, DateTimeZone.forID("+08:00"));
				if (openDt.getMillis() > lastBarDT.getMillis()) {
					openDt = openDt.minusDays(1);
				}
			}

			// count the bars that belong to the current session
			DateTime d = new DateTime(lastBarDT);
			// Walks back from the newest bar until it reaches one at or before the window start,
			// which leaves index size - hit on that bar. If the last four bars are at 09:01
			// through 09:04 and the window starts at 09:01, hit ends at 4 and index size - 4 is
			// the 09:01 bar.
			while (d.getMillis() > openDt.getMillis() && hit < dateData.size()) {
				hit++;
				d = new DateTime( dateData.get(dateData.size() - hit) );
			}

			// The index ranges span all bars, while the date axis window is the session day
			// itself.
			rangeLimit = new DoubleRange(0.0, (double) totalSize );
			primaryRange = new DoubleRange(0.0, (double) totalSize);
			dateRange = new DateRange(openDt.toDate(), closeDt.toDate() );
			dateRangeLimit = new DateRange(openDt.toDate() , closeDt.toDate()  );

			xAxis = IxveVioBuilder.instance()
					.newDateAxis()
					.withVisibleRange(dateRange)
					.withAutoRangeMode(AutoRange.Never)
					.withVisibleRangeLimit(dateRangeLimit)
					.withLabelProvider(
							new DateAxisLabelProvider()
							).withGrowBy(0.0, 0.1).build();

			xAxis.setDrawMinorGridLines(false);
			xAxis.setDrawMajorTicks(true);
			xAxis.setDrawMinorTicks(false);

			xAxis.setMajorGridLineStyle(gridPen);
			xAxis.setTitleStyle(labelFont);
			xAxis.setTickLabelStyle(labelFont);
			xAxis.setDrawMajorBands(false);
			xAxis.setAxisBandsStyle(new BrushStyle() {
				@Override
				public int getColor() {
					return 0;
				}

				@Override
				public void initPaint(Paint paint, int x1, int y1,
						int x2, int y2) {
				}

				@Override
				public boolean isVisible() {
					return false;
				}
			});

			// Five ticks including both ends split the day window into four equal gaps.
			xAxis.setTickProvider(new EvenTickProvider(5, 0, true));

			// set price & percent axis
			priceLabels.setFormat("%." + digits + "f");
			percentLabels.setFormat("%.2f%%");

			// price is filled in only while it is NaN. It then takes the close of the last bar at
			// or before the window start.
			if (price.equals(Double.NaN)) {
				price = (Double) priceBars.getCloseData().get(
						dateData.size() - hit);

			}
			priceLabels.setReferenceValue(price);
			priceLabels.setPercentMode(false);
			percentLabels.setReferenceValue(price);
			percentLabels.setPercentMode(true);
			Double range = Double.NaN;
			// range is the largest distance from price reached by any session high or low (the
			// last bar's when the session has none), widened
			// by 10%. With price 100 and a worst high of 103, range is 3.3 and both y axes span
			// 96.7 to 103.3. The axes stay symmetric, so the reference price is always mid-axis
			// and 0% is centered.
			for (int i = Math.min(dateData.size() - hit + 1, dateData.size() - 1); i < dateData.size(); i++) {
				if (range.equals(Double.NaN)
						|| Math.abs(highData.get(i) - price) > range) {
					range = Math.abs(highData.get(i) - price);

				}
				if (Math.abs(lowData.get(i) - price) > range) {
					range = Math.abs(lowData.get(i) - price);
				}
			}
			range *= 1.1;

			// Seven ticks including both ends put the fourth tick exactly on price, which the
			// right axis labels 0.00%.
			mainSurface.getYAxes().get(0)
					.setTickProvider(new EvenTickProvider(7, 0, true));
			mainSurface.getYAxes().get(1)
					.setTickProvider(new EvenTickProvider(7, 0, true));

			mainSurface
					.getYAxes()
					.get(0)
					.setVisibleRange(
							new DoubleRange(price - range, price + range));
			mainSurface
					.getYAxes()
					.get(1)
					.setVisibleRange(
							new DoubleRange(price - range, price + range));
			mainSurface
					.getYAxes()
					.get(0)
					.setVisibleRangeLimit(
							new DoubleRange(price - range, price + range));
			mainSurface
					.getYAxes()
					.get(1)
					.setVisibleRangeLimit(
							new DoubleRange(price - range, price + range));

			// TimeShare has no pan or zoom. The crosshair is enabled from the start but drawn with
			// the hidden theme until a tap applies the visible one.
			for (ChartModifierBase modifier : modifierList) {
				modifier.setReceiveHandledEvents(false);
				modifier.setIsEnabled(false);
			}
			mainCursor.setReceiveHandledEvents(true);
			mainCursor.setIsEnabled(true);
			cursorIdle = true;
		} else {
			this.setAutoRange2(true);
			// The window shows the last visibleWidth / barWidthPx bars, using integer division, so
			// 600 px and 500 bars give 440 to 500.
			primaryRange = new DoubleRange(totalSize - visibleWidth / barWidthPx
					+ 0d, totalSize + 0d);
			rangeLimit = new DoubleRange(0.0, totalSize + 0d);
			xAxis = IxveVioBuilder.instance().newCategoryDateAxis()
					.withVisibleRange(primaryRange)
					.withAutoRangeMode(AutoRange.Never)
					.withVisibleRangeLimit(rangeLimit)
					.withLabelProvider(new TradeDateLabelProvider())
					.withGrowBy(0.0, 0.1).build();

			// Zoom is held between 13 bars and one full plot width of barWidthPx-wide bars.
			xAxis.setMaximumZoomConstrain((visibleWidth * 1.00d)
					/ barWidthPx);
			xAxis.setMinimalZoomConstrain(13d);
			xAxis.setDrawMinorGridLines(false);
			xAxis.setDrawMajorTicks(true);
			xAxis.setDrawMinorTicks(false);
			xAxis.setTickProvider(new EvenTickProvider(3, 0, false));
			xAxis.setDrawMajorGridLines(false);
			xAxis.setTitleStyle(labelFont);
			xAxis.setTickLabelStyle(labelFont);
			xAxis.setDrawMajorBands(false);
			// The y limits run from 0 to Double.MAX_VALUE, so the axes cannot scroll below zero.
			mainSurface.getYAxes().get(0)
					.setVisibleRangeLimit(new DoubleRange(0d, Double.MAX_VALUE));
			mainSurface.getYAxes().get(1)
					.setVisibleRangeLimit(new DoubleRange(0d, Double.MAX_VALUE));
			mainSurface.getYAxes().get(0)
					.setTickProvider(new EvenTickProvider(5, 0, true));
			mainSurface.getYAxes().get(1)
					.setTickProvider(new EvenTickProvider(5, 0, true));
			// set price & percent axis
			percentLabels.setFormat("%." + digits + "f");
			// Outside TimeShare the right axis shows prices at the symbol's precision instead of
			// percentages.
			percentLabels.setPercentMode(false);
			for (ChartModifierBase modifier : modifierList) {
				modifier.setReceiveHandledEvents(true);
				modifier.setIsEnabled(true);
			}
			mainCursor.setReceiveHandledEvents(false);
			mainCursor.setIsEnabled(false);
			cursorIdle = true;
		}
		// The price line is re-added because the annotations were just cleared; it stays on the
		// right y axis.
		mainSurface.getXAxes().clear();
		mainSurface.getXAxes().add(xAxis);
		mainSurface.getAnnotations().clear();
		mainSurface.getAnnotations().add(priceLine);
		if (chartType == ChartType.TimeShare) {
			mainCursor.applyThemeProvider(ThemeManager
					.getThemeProvider(ThemeKeys.cursor_modifier_hidden));
		} else {
			mainCursor.applyThemeProvider(ThemeManager
					.getThemeProvider(ThemeKeys.cursor_modifier));
		}
		// setChartType runs last, after the axes exist, because it attaches the new series to the
		// yLeft or yRight axis.
		setChartType(chartType);
	}

	/**
	 * Sets every main y axis to always or never auto-range, all in one suspended update.
	 */
	@Override
	public void setAutoRange2(final boolean autoRange) {
		UpdateSuspender.using(mainSurface,new Runnable() {
			@Override
			public void run() {
				for (IAxis axis : mainSurface.getYAxes()) {
					if (autoRange)
						axis.setAutoRange(AutoRange.Always);
					else
						axis.setAutoRange(AutoRange.Never);
				}
			}
		});
	}

	// chart type related
	private IOhlcDataSeries<Date, Double> ohlcXyDataSeres = new OhlcDataSeries<Date, Double>(
			Date.class, Double.class);
	/**
	 * Two data series are kept and reused across type switches. setChartType fills only the one
	 * for the new type, and onQuote writes to whichever one matches chartType.
	 */
	private IXyDataSeries<Date, Double> xySeries = new XyDataSeries<Date, Double>(
			Date.class, Double.class);

	/**
	 * Switches the price series. It ignores null, clears both data series, resets the crosshairs,
	 * refills the matching series from priceBars and swaps it onto the main surface in one
	 * suspended update. Candle draws against the right axis and hides the left one. TimeShare
	 * draws a mountain series against the left axis and shows that axis. Being synchronized, two
	 * switches cannot interleave their clears and appends.
	 */
	@Override
	public synchronized void setChartType(ChartType newType) {
		if (newType == null)
			return;
		chartType = newType;
		BaseRenderableSeries newSeries = null;
		ohlcXyDataSeres.clear();
		xySeries.clear();
		refreshChart();

		switch (newType) {
		case Candle: {
			ohlcXyDataSeres.append(priceBars.getDateData(),
					priceBars.getOpenData(), priceBars.getHighData(),
					priceBars.getLowData(), priceBars.getCloseData());

			newSeries = createCandleSeries(ohlcXyDataSeres);
			newSeries.setYAxisId("yRight");

			// first y axis should be hidden
			mainSurface.getYAxes().get(0).setVisibility(View.GONE);
			break;
		}
		case OHLC:
			newSeries = createOhlcSeries();
			break;
		case TimeShare: {
			Log.d(logTag, "xySeries:" + xySeries );
			Log.d(logTag, "priceSeries.getDateData():" + priceBars.getDateData() );
			Log.d(logTag, "priceSeries.getCloseData():" + priceBars.getCloseData() );
			xySeries.append(priceBars.getDateData(), priceBars.getCloseData());

			newSeries = createLineSeries(xySeries);
			newSeries.setYAxisId("yLeft");
			mainSurface.getYAxes().get(0).setVisibility(View.VISIBLE);
			break;
		}
		default: {
			newSeries = createOtherSeries();
			break;
		}
		}
		final BaseRenderableSeries seriesObj = newSeries;
		UpdateSuspender.using(mainSurface, new Runnable() {
			@Override
			public void run() {
				mainSurface.getRenderableSeries().clear();
				Collections.addAll(mainSurface.getRenderableSeries(),
						seriesObj);
			}
		});
		onSeriesReady();
	}

	/**
	 * Merges a quote into priceBars and the drawn series. If the quote's minute falls before the
	 * end of the last bar's period, the last bar's close becomes the quoted price and its high or
	 * low stretches to reach it, so a bar with high 12 and low 9 quoted at 13 gets close 13 and
	 * high 13. Otherwise flat bars at the previous close fill the gap and a new bar opens at the
	 * quote's minute. priceBars must not be empty.
	 */
	@Override
	public void onQuote(RealTimePriceClient.Quote quote) {
		float quotePrice = Float.parseFloat(quote.price);
		double newPrice = lastPrice = quotePrice;
		int lastIndex = priceBars.size() - 1;
		Date lastDate = (Date) priceBars.getDateData().get(lastIndex);
		float open = ((Double) priceBars.getOpenData().get(lastIndex)).floatValue();
		float high = ((Double) priceBars.getHighData().get(lastIndex)).floatValue();
		float low = ((Double) priceBars.getLowData().get(lastIndex)).floatValue();
		float close = ((Double) priceBars.getCloseData().get(lastIndex)).floatValue();
		double previousClose = close;
		PriceBar lastBar = new PriceBar(lastDate, open, previousClose, high, low, 0L);
		// barEnd is the end of the last bar's period, one shiftTime step after the bar's start.
		DateTime barEnd = shiftTime(new DateTime(lastDate));
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
		Date now = new Date();
		calendar.setTime(now);
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		Date dayStart = calendar.getTime();
		// If barEnd is at least 24 hours before today's midnight (+8), barEnd is reset to
		// today's midnight (+8).
		long diff = Math.abs(dayStart.getTime() - barEnd.toDate().getTime());
		// the last bar is from another day: start from today's session
		if ((int) TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS) != 0
				&& barEnd.toDate().before(dayStart)) {
			barEnd = new DateTime(dayStart);
		}
		// The quote's seconds are zeroed before the comparison, so new bars start on a whole
		// minute.
		DateTime quoteTime = new DateTime(quote.time);
		quoteTime = quoteTime.withSecondOfMinute(0);
		if (barEnd.isAfter(quoteTime)) {
			// the quote still belongs to the last bar
			lastBar.setClose(newPrice);
			if (lastBar.getHigh() < lastBar.getClose()) {
				lastBar.setHigh(lastBar.getClose());
			}
			if (lastBar.getLow() > lastBar.getClose()) {
				lastBar.setLow(lastBar.getClose());
			}
			priceBars.set(lastIndex, lastBar);
			if (chartType == ChartType.TimeShare) {
				xySeries.updateYAt(lastIndex, lastBar.getClose());
			} else {
				ohlcXyDataSeres.update(lastIndex, Double.valueOf(lastBar.getOpen()),
						Double.valueOf(lastBar.getHigh()), Double.valueOf(lastBar.getLow()),
						Double.valueOf(lastBar.getClose()));
			}
		} else {
			// fill the gap with flat bars at the previous close
			DateTime nextTime;
			// Fill bars start one step after barEnd and stop before the quote's minute. With
			// one-minute bars, a last bar at 09:00 and a quote at 09:03, barEnd is 09:01, one flat
			// bar lands at 09:02 and the new bar at 09:03.
			for (DateTime barTime = shiftTime(barEnd); quoteTime.isAfter(barTime); barTime = nextTime) {
				nextTime = shiftTime(barTime);
				Double fillValue = Double.valueOf(previousClose);
				PriceBar fillBar = new PriceBar(barTime.toDate(), fillValue.doubleValue(),
						fillValue.doubleValue(), fillValue.doubleValue(), fillValue.doubleValue(), 0L);
				priceBars.add(fillBar);
				if (chartType == ChartType.TimeShare) {
					xySeries.append(barTime.toDate(), fillValue);
				} else {
					ohlcXyDataSeres.append(barTime.toDate(), fillValue, fillValue, fillValue, fillValue);
				}
			}
			Double value = Double.valueOf(newPrice);
			PriceBar newBar = new PriceBar(quoteTime.toDate(), value.doubleValue(),
					value.doubleValue(), value.doubleValue(), value.doubleValue(), 0L);
			priceBars.add(newBar);
			if (chartType == ChartType.TimeShare) {
				xySeries.append(quoteTime.toDate(), value);
			} else {
				ohlcXyDataSeres.append(quoteTime.toDate(), value, value, value, value);
			}
			// Category axes count bars, so the x limit grows with each new bar.
			if (chartType != ChartType.TimeShare) {
				rangeLimit.setMax((double) priceBars.size());
				mainSurface.getXAxes().get(0).setVisibleRangeLimit(rangeLimit);
			}
		}
		Double priceValue = Double.valueOf(newPrice);
		priceLine.setY1(priceValue);
		Spannable spannable = new SpannableString(String.valueOf(quotePrice));
		// The price line's label is redrawn in white, since -1 is 0xFFFFFFFF.
		spannable.setSpan(new ForegroundColorSpan(-1), 0, spannable.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		priceLine.annotationLabels.get(0).setText(spannable);
		if (chartType == ChartType.TimeShare) {
			DoubleRange visibleRange = (DoubleRange) mainSurface.getYAxes().get(0).getVisibleRange();
			// In TimeShare, a quote beyond the y range on its own side of price re-spans both axes
			// symmetrically. With price 100 and a quote of 105 outside 97 to 103, the axes become
			// 94.5 to 105.5.
			if (priceValue < price && priceValue < visibleRange.getMin()
					|| priceValue > price && priceValue > visibleRange.getMax()) {
				double span = Math.abs(price.doubleValue() - priceValue.doubleValue()) * 1.1;
				double rangeMin = price - span;
				double rangeMax = price + span;
				mainSurface.getYAxes().get(0).setVisibleRange(new DoubleRange(rangeMin, rangeMax));
				mainSurface.getYAxes().get(1).setVisibleRange(new DoubleRange(rangeMin, rangeMax));
				mainSurface.getYAxes().get(0).setVisibleRangeLimit(new DoubleRange(rangeMin, rangeMax));
				mainSurface.getYAxes().get(1).setVisibleRangeLimit(new DoubleRange(rangeMin, rangeMax));
			}
			// When the x window began before now, it is moved to today's 00:00:00 through 23:59:59
			// in +08:00, reusing the calendar set above.
			if (((DateRange) mainSurface.getXAxes().get(0).getVisibleRangeLimit()).getMin().before(now)) {
				calendar.set(Calendar.HOUR_OF_DAY, 23);
				calendar.set(Calendar.MINUTE, 59);
				calendar.set(Calendar.SECOND, 59);
				Date dayEnd = calendar.getTime();
				dateRange = new DateRange(dayStart, dayEnd);
				dateRangeLimit = new DateRange(dayStart, dayEnd);
				mainSurface.getXAxes().get(0).setVisibleRange(dateRange);
				mainSurface.getXAxes().get(0).setVisibleRangeLimit(dateRangeLimit);
			}
		} else {
			// Outside TimeShare, primaryRange and rangeLimit are recomputed to end at the new bar
			// count. They are stored for later axes, such as the pane axes built by
			// addIndicatorToSurface.
			DoubleRange visibleRangeLimit = (DoubleRange) mainSurface.getXAxes().get(0).getVisibleRangeLimit();
			int size = priceBars.size();
			double limitMin = visibleRangeLimit.getMin();
			double count = size;
			if (limitMin < count) {
				int width = mainSurface.getWidth() - mainSurface.getYAxes().get(1).getLayoutWidth();
				primaryRange = new DoubleRange(count - width / barWidthPx, count);
				rangeLimit = new DoubleRange(0.0, count);
			}
		}
	}

	private void onSeriesReady() {

	}

	/**
	 * Mountain series stroked with colors[0] and filled with a gradient from colors[1] to
	 * colors[2].
	 */
	private BaseRenderableSeries createLineSeries(
			IXyDataSeries<Date, Double> dataSeries) {
		return IxveVioBuilder
				.instance()
				.newMountainSeries()
				.withDataSeries(dataSeries)
				.withStrokeStyle(colors[0], 1f, true)
				.withAreaFillLinearGradientColors(colors[1], colors[2])
				.build();
	}

	/**
	 * Candles fill 55% of each slot's width and take their colors from CandlePaletteProvider, with
	 * visibleCount as the rising color and pageSize as the falling one.
	 */
	private BaseRenderableSeries createCandleSeries(
			IOhlcDataSeries<Date, Double> dataSeries) {
		final CandlePaletteProvider paletteProvider = new CandlePaletteProvider();
		paletteProvider.setColors(visibleCount, pageSize);
		FastCandlestickRenderableSeries candle = IxveVioBuilder.instance()
				.newCandlestickSeries()
				.withPaletteProvider(paletteProvider).withDataSeries(dataSeries)
				.build();
		candle.setDataPointWidth(.55d);
		return candle;
	}

	/**
	 * Returns the start of the period after d. TimeShare always steps one minute. Otherwise the
	 * period code picks the step, for example 6 for five minutes or 3 for a day, and any unlisted
	 * code yields null.
	 */
	private DateTime shiftTime(DateTime d) {
		if (chartType == ChartType.TimeShare) {
			return d.plusMinutes(1);
		}
		switch (period) {
		case 1:
			return d.plusMinutes(1);
		case 2:
			return d.plusHours(1);
		case 3:
			return d.plusDays(1);
		case 4:
			return d.plusWeeks(1);
		case 5:
			return d.plusMonths(1);
		case 6:
			return d.plusMinutes(5);
		case 7:
			return d.plusMinutes(15);
		case 8:
			return d.plusMinutes(30);
		case 9:
			return d.plusHours(2);
		case 10:
			return d.plusHours(4);
		default:
			return null;
		}
	}

	@Override
	public boolean checkIndicatorTypes(Double value) {
		synchronized (seriesMap) {
			for (SeriesEntry indicator : seriesMap.values()) {
				indicator.indicatorType.equals(IndicatorType.Fake);
			}
			return true;
		}
	}

	/**
	 * Stores the color and applies it to the main surface and to every pane.
	 */
	@Override
	public void setBackground(int color) {
		backgroundColor = color;
		mainSurface.setBackgroundColor(color);
		for (IxveVioSurface s : surfaceById.values()) {
			s.setBackgroundColor(color);
		}
	}

	@Override
	public View getView() {
		return this.mainSurface;
	}

	private BaseRenderableSeries createOhlcSeries() {
		return null;
	}

	private BaseRenderableSeries createOtherSeries() {
		return null;
	}

	@Override
	public void onChartSettings(ChartSettings settings) {
	}

	@Override
	public void onMessage(String msg) {
	}

	@Override
	public void onVisibilityChanged(boolean visible) {
	}

	@Override
	public void onPause() {
	}

	@Override
	public void onStop() {
	}

	@Override
	public void onResume() {
	}

	@Override
	public void onRefresh() {
	}

	private HashMap<String, SeriesEntry> seriesMap = new HashMap<String, SeriesEntry>();

	/**
	 * One named indicator. It holds the indicator type, the view id of the surface that draws it,
	 * the parameters it was built with (which applyQuote passes back to update2), and the
	 * indicator object set by buildIndicatorSeries.
	 */
	private class SeriesEntry {
		public IndicatorType indicatorType;
		public int surfaceId;
		public double[] values;
		public Indicator indicator;
	}

	/**
	 * Colors candles on each render pass. The outline color compares each close with the previous
	 * close, and the first candle counts as rising. The body is hollow when close is at least open
	 * and otherwise filled with the outline color. With closes 10 then 9 and an open of 8 on the
	 * second candle, the second candle is outlined in downColor and drawn hollow.
	 */
	private static class CandlePaletteProvider extends
			PaletteProviderBase<FastCandlestickRenderableSeries> implements
			IStrokePaletteProvider, IFillPaletteProvider {
		private final IntegerValues fillColors = new IntegerValues();
		private final IntegerValues strokeColors = new IntegerValues();
		private int upColor = 0xFFFA605A;
		private int downColor = 0xFF23B434;

		public CandlePaletteProvider() {
			super(FastCandlestickRenderableSeries.class);
		}

		public void setColors(int upColor, int downColor) {
			this.upColor = upColor;
			this.downColor = downColor;
		}

		@Override
		public IntegerValues getFillColors() {
			return this.fillColors;
		}

		@Override
		public IntegerValues getStrokeColors() {
			return this.strokeColors;
		}

		@Override
		public void update() {
			OhlcRenderPassData currentRenderPassData = (OhlcRenderPassData) renderableSeries
					.getCurrentRenderPassData();
			int pointsCount = currentRenderPassData.pointsCount();
			// Both color buffers are resized to this pass's point count before they are written.
			fillColors.setSize(pointsCount);
			strokeColors.setSize(pointsCount);

			int[] fillColorsArray = fillColors.getItemsArray();
			int[] strokeColorArray = strokeColors.getItemsArray();
			double[] openValues = currentRenderPassData.openValues
					.getItemsArray();
			double[] closeValues = currentRenderPassData.closeValues
					.getItemsArray();
			double[] highValues = currentRenderPassData.highValues
					.getItemsArray();
			double[] lowValues = currentRenderPassData.lowValues
					.getItemsArray();
			for (int i = 0; i < pointsCount; i++) {
				boolean isBullish = closeValues[i] >= openValues[i];
				boolean isSerialBullish = (i == 0)
						|| (closeValues[i] >= closeValues[i - 1]);
				strokeColorArray[i] = isSerialBullish ? this.upColor
						: this.downColor;
				// rising candles are drawn hollow
				fillColorsArray[i] = isBullish ? 0 : strokeColorArray[i];
			}
		}
	}

	/**
	 * Registers an indicator pane. It adds the view through super.addView and records it in
	 * surfaceById and as secondSurface. It gives the pane its own dashed crosshair without axis
	 * labels, two label providers that default to two decimals, a hidden yLeft axis and a gridded
	 * yRight axis. initialize must have run first, since it creates the maps and the vertical
	 * group used here.
	 */
	@Override
	public void addSurface(View v) {
		super.addView(v);
		final IxveVioSurface chartSurface = (IxveVioSurface) v;
		secondSurface = chartSurface;
		surfaceById.put(v.getId(), chartSurface);
		CrosshairModifier cursorModifier = new CrosshairModifier();
		cursorModifier.getCrosshairPaint().setPathEffect(
				new DashPathEffect(new float[] { 20, 10, 20, 10 }, 0));
		cursorModifier.setOffset(0);
		cursorModifier.setShowAxisLabels(false);
		cursorModifier.setShowTooltip(false);
		cursorModifier.setReceiveHandledEvents(false);
		ThemeManager.addTheme(chartSurface.getContext(),
				ThemeKeys.cursor_modifier2);
		cursorModifiers.put(v.getId(), cursorModifier);
		ValueLabelProvider valueLabels = new ValueLabelProvider();
		labelFormatsA.put(v.getId(), valueLabels);
		ValueLabelProvider percentLabels = new ValueLabelProvider();
		labelFormatsB.put(v.getId(), percentLabels);
		valueLabels.setFormat("%.2f");
		percentLabels.setFormat("%.2f");
		IAxis axisA = ((AxisBuilder.NumericAxisBuilder) ((AxisBuilder.NumericAxisBuilder) ((AxisBuilder.NumericAxisBuilder) ((AxisBuilder.NumericAxisBuilder) IxveVioBuilder
				.instance().newNumericAxis().withGrowBy(0.1d, 0.10d)
				.withAutoRangeMode(AutoRange.Never))
				.withLabelProvider(valueLabels))
				.withAxisAlignment(AxisAlignment.Left)).withAxisId("yLeft"))
				.build();

		axisA.setDrawMinorGridLines(false);
		axisA.setMajorGridLineStyle(gridPen);
		axisA.setDrawMajorGridLines(false);
		axisA.setDrawMajorTicks(false);
		axisA.setDrawMinorTicks(false);
		axisA.setMinimalZoomConstrain(0d);
		axisA.setTitleStyle(labelFont);
		axisA.setTickLabelStyle(labelFont);
		axisA.setDrawMajorBands(false);

		IAxis axisB = ((AxisBuilder.NumericAxisBuilder) ((AxisBuilder.NumericAxisBuilder) ((AxisBuilder.NumericAxisBuilder) ((AxisBuilder.NumericAxisBuilder) IxveVioBuilder
				.instance().newNumericAxis().withGrowBy(0.1d, 0.10d)
				.withAutoRangeMode(AutoRange.Never))
				.withLabelProvider(percentLabels))
				.withAxisAlignment(AxisAlignment.Right))
				.withAxisId("yRight")).build();

		chartSurface.setBackgroundColor(-1);
		axisB.setDrawMinorGridLines(false);
		axisB.setDrawMajorGridLines(true);
		axisB.setMajorGridLineStyle(gridPen);

		axisB.setDrawMajorTicks(false);
		axisB.setDrawMinorTicks(false);
		axisB.setMinimalZoomConstrain(0d);
		axisB.setTitleStyle(labelFont);
		axisB.setTickLabelStyle(labelFont);
		axisB.setDrawMajorBands(false);
		chartSurface.setBackgroundColor(-1);

		axisA.setVisibility(View.GONE);
		chartSurface.setRenderableSeriesAreaBorderStyle(borderStyle);
		chartSurface.getYAxes().add(axisA);
		chartSurface.getYAxes().add(axisB);

		// The crosshair's modifier group uses the same motion events group name as the main
		// surface's modifiers.
		chartSurface.getChartModifiers().add(
				IxveVioBuilder
						.instance()
						.newModifierGroup()
						.withMotionEventsGroup("ModifiersSharedEventsGroup")
						.withReceiveHandledEvents(true).withModifier(cursorModifier).build());

		cursorModifier.applyThemeProvider(ThemeManager
				.getThemeProvider(ThemeKeys.cursor_modifier2));

		// Touches on the pane also go through onTouch, and the pane joins the vertical group that
		// initialize created for the main surface.
		chartSurface.setOnTouchListener(this);
		this.verticalGroup.addSurfaceToGroup(chartSurface);
	}

	/**
	 * Builds the main surface's fixed parts once: the surface maps, the pens, the 25-point label
	 * font, the dashed price line, the left price axis, the right percent axis, the crosshair, and
	 * a modifier group that holds pinch zoom, zoom pan and the crosshair. It must run before
	 * addSurface and before any rebuildAxes, which read what it creates.
	 */
	@Override
	protected void initialize(int gridColor, int textColor, int lineColor)
			throws Exception {
		mainSurface = (IxveVioSurface) activity.findViewById(this.viewId);

		this.surfaceById = new HashMap<Integer, IxveVioSurface>();
		this.cursorModifiers = new HashMap<Integer, CrosshairModifier>();
		this.labelFormatsA = new HashMap<Integer, ValueLabelProvider>();
		this.labelFormatsB = new HashMap<Integer, ValueLabelProvider>();
		this.mainSurface.setOnTouchListener(this);

		gridPen = IxveVioBuilder.instance().newPen().withColor(gridColor).withThickness(1).build();
		dashedPen = IxveVioBuilder.instance().newPen().withColor(lineColor)
				.withThickness(1)
				.withStrokeDashArray(new float[] { 20f, 10f, 20f, 10f })
				.build();
		borderStyle = IxveVioBuilder.instance().newPen().withColor(gridColor)
				.withThickness(1).build();

		Typeface tf = Typeface.create(Typeface.SANS_SERIF, Typeface.NORMAL);
		labelFont = new FontStyle(tf, 25f, textColor, false);
		AnnotationLabel label = new AnnotationLabel(this.activity);
		label.setLabelPlacement(LabelPlacement.Axis);
		label.setFontStyle(new FontStyle(tf, 25f, textColor, false));
		// onQuote sets this line's y to each quoted price.
		priceLine = IxveVioBuilder
				.instance()
				.newHorizontalLineAnnotation()
				.withPosition(7d, 2.8d)
				.withStroke(dashedPen)
				.withYAxisId("yRight").build();
		priceLine.annotationLabels.add(label);
		priceLabels = new ValueLabelProvider();
		percentLabels = new ValueLabelProvider();
		IAxis axisA = IxveVioBuilder.instance().newNumericAxis()
				.withGrowBy(0.1d, 0.10d).withAutoRangeMode(AutoRange.Always)
				.withLabelProvider(priceLabels)
				.withAxisAlignment(AxisAlignment.Left).build();
		axisA.setDrawMinorGridLines(false);
		axisA.setMajorGridLineStyle(gridPen);
		axisA.setTitleStyle(labelFont);
		axisA.setTickLabelStyle(labelFont);
		axisA.setMinimalZoomConstrain(0d);
		axisA.setDrawMajorTicks(false);
		axisA.setDrawMinorTicks(false);
		axisA.setDrawMajorBands(false);
		axisA.setAxisId("yLeft");
		axisA.setTickProvider(new EvenTickProvider(5, 0, true));

		IAxis axisB = IxveVioBuilder.instance().newNumericAxis()
				.withGrowBy(0.1d, 0.10d).withAutoRangeMode(AutoRange.Always)
				.withLabelProvider(percentLabels)
				.withAxisAlignment(AxisAlignment.Right).build();

		axisB.setDrawMinorGridLines(false);
		axisB.setMajorGridLineStyle(gridPen);
		axisB.setTitleStyle(labelFont);
		axisB.setTickLabelStyle(labelFont);
		axisB.setMinimalZoomConstrain(0d);
		axisB.setDrawMajorTicks(false);
		axisB.setDrawMinorTicks(false);
		axisB.setDrawMajorBands(false);
		axisB.setAxisId("yRight");
		axisB.setTickProvider(new EvenTickProvider(5, 0, true));
		mainSurface.setBackgroundColor(-1);
		// Axis order matters: index 0 is the left price axis and index 1 is the right one, and
		// rebuildAxes, setChartType and onQuote address them by index.
		mainSurface.getYAxes().add(axisA);
		mainSurface.getYAxes().add(axisB);

		mainSurface.setRenderableSeriesAreaBorderStyle(borderStyle);
		mainCursor = new CrosshairModifier();
		mainCursor.getCrosshairPaint().setPathEffect(
				new DashPathEffect(new float[] { 20, 10, 20, 10 }, 0));
		mainCursor.setOffset(0);
		mainCursor.setShowAxisLabels(true);
		mainCursor.setShowTooltip(false);
		mainSurface.getChartModifiers().add(
				IxveVioBuilder
						.instance()
						.newModifierGroup()
						.withMotionEventsGroup("ModifiersSharedEventsGroup")
						.withPinchZoomModifier().build()
						.withZoomPanModifier().withReceiveHandledEvents(true)
						.withClipModeX(ClipMode.ClipAtExtents).build()
						.withModifier(mainCursor).withReceiveHandledEvents(true).build());
		ThemeManager.addTheme(mainSurface.getContext(), ThemeKeys.cursor_modifier);
		ThemeManager.addTheme(mainSurface.getContext(), ThemeKeys.cursor_modifier_hidden);

		// pinch zoom and zoom pan modifiers, toggled against the cursor
		this.modifierList = new ObjectArrayList<ChartModifierBase>();
		// The first two child modifiers are pinch zoom and zoom pan, in the order the group
		// builder added them; onTouch and rebuildAxes toggle them through this list.
		modifierList.add((ChartModifierBase) ((ModifierGroup) mainSurface.getChartModifiers()
				.get(0)).getChildModifiers().get(0));
		modifierList.add((ChartModifierBase) ((ModifierGroup) mainSurface.getChartModifiers()
				.get(0)).getChildModifiers().get(1));

		setAutoRange2(true);
		this.verticalGroup = new IxveVioVerticalGroup();
		verticalGroup.addSurfaceToGroup(mainSurface);

	}
	private IxveVioVerticalGroup verticalGroup;

	/**
	 * Filled by verticalSliceHitTest in onTouch and read by reportHit; rebuildAxes replaces it
	 * with a fresh one.
	 */
	private HitTestInfo hitInfo = new HitTestInfo();

	/**
	 * Adds an indicator to the main surface under the given name, then refreshes the listener
	 * through reportHit. When no series is built, such as for Bollinger without exactly two
	 * values, nothing is registered or drawn.
	 */
	@Override
	public void addIndicatorSeries(String name, IndicatorType indicatorType,
			double[] values, int[] indicatorColors) {
		SeriesEntry entry = new SeriesEntry();
		entry.surfaceId = viewId;
		entry.indicatorType = indicatorType;
		entry.values = values;
		final RenderableSeriesCollection seriesList = buildIndicatorSeries(entry,
				priceBars, indicatorType, values, indicatorColors);

		if (seriesList != null && seriesList.size() > 0) {
			seriesMap.put(name, entry);

			UpdateSuspender.using(mainSurface, new Runnable() {
				@Override
				public void run() {
					mainSurface.getRenderableSeries().addAll(seriesList);
				}
			});
		}
		reportHit();
	}

	/**
	 * Adds an indicator to the pane with the given view id and ignores unknown ids. A pane without
	 * an x axis first gets a hidden category x axis that shares primaryRange and rangeLimit with
	 * the main chart. It then sets the pane's tick providers, y ranges and label precision for the
	 * indicator type, and registers and draws the series in one suspended update.
	 */
	@Override
	public void addIndicatorToSurface(final int viewId, final String name,
			IndicatorType indicatorType, double[] values, int[] indicatorColors) {
		if ((IxveVioSurface) surfaceById.get(Integer.valueOf(viewId)) != null) {
			final IxveVioSurface surface = (IxveVioSurface) surfaceById
					.get(Integer.valueOf(viewId));
			final SeriesEntry entry = new SeriesEntry();
			entry.surfaceId = viewId;
			entry.indicatorType = indicatorType;
			entry.values = values;

			priceBars.getDateData();
			final RenderableSeriesCollection seriesList = buildIndicatorSeries(
					entry, priceBars, indicatorType, values, indicatorColors);
			if (surface.getXAxes().size() == 0) {

				final IAxis xAxis = IxveVioBuilder.instance()
						.newCategoryDateAxis().withVisibleRange(primaryRange)
						.withVisibleRangeLimit(rangeLimit)
						.withLabelProvider(new TradeDateLabelProvider())
						.withGrowBy(0.0, 0.1).build();
				int visibleWidth = surface.getWidth()
						- surface.getYAxes().get(1).getLayoutWidth();
				xAxis.setMinimalZoomConstrain(10d);
				xAxis.setDrawMinorGridLines(false);
				xAxis.setDrawMajorTicks(true);
				xAxis.setDrawMinorTicks(false);
				xAxis.setDrawMajorGridLines(false);
				xAxis.setTitleStyle(labelFont);
				xAxis.setTickLabelStyle(labelFont);
				xAxis.setTickProvider(new EvenTickProvider(3, 0, false));
				xAxis.setDrawMajorBands(false);
				xAxis.setVisibility(View.GONE);
				surface.getXAxes().clear();
				surface.getXAxes().add(xAxis);
			}
			if ((seriesList != null) && (seriesList.size() > 0)) {
				// kPeriod is decimalPlaces, the symbol's price precision.
				final int kPeriod = decimalPlaces;
				ValueLabelProvider valueFormat = labelFormatsA.get(viewId);
				ValueLabelProvider percentFormat = labelFormatsB.get(viewId);

				// Every y axis gets a fresh EdgeTickProvider, and the casts below depend on this
				// loop having run. MACD, BIAS and CCI put their middle tick on 0.
				for (int i = 0; i < surface.getYAxes().size(); i++) {
					EdgeTickProvider tickProvider = new EdgeTickProvider();
					if (indicatorType == IndicatorType.MACD
							|| indicatorType == IndicatorType.BIAS
							|| indicatorType == IndicatorType.CCI) {
						tickProvider.setZeroCentered(true);
						tickProvider.setZeroCentered(true);
					} else {
						tickProvider.setZeroCentered(false);
						tickProvider.setZeroCentered(false);
					}
					((IAxis) surface.getYAxes().get(i))
							.setTickProvider(tickProvider);
				}
				// A fixed indicator range locks both axes to it, with the edge ticks 2 units
				// inside. RSI instead gets three even ticks, so a range of 0 to 100 shows 0, 50
				// and 100. Without a range, both axes auto-range with ticks at the very edges.
				DoubleRange range = entry.indicator.getRange();
				if (range != null) {
					((IAxis) surface.getYAxes().get(0))
							.setAutoRange(AutoRange.Never);
					((IAxis) surface.getYAxes().get(0)).setVisibleRange(range);
					((IAxis) surface.getYAxes().get(0))
							.setVisibleRangeLimit(range);
					((EdgeTickProvider) ((IAxis) surface.getYAxes().get(0))
							.getTickProvider()).setEdgeTicks(false);
					((IAxis) surface.getYAxes().get(1))
							.setAutoRange(AutoRange.Never);
					((IAxis) surface.getYAxes().get(1)).setVisibleRange(range);
					((IAxis) surface.getYAxes().get(1))
							.setVisibleRangeLimit(range);
					((EdgeTickProvider) ((IAxis) surface.getYAxes().get(1))
							.getTickProvider()).setEdgeTicks(false);
					if (indicatorType.equals(IndicatorType.RSI)) {
						((IAxis) surface.getYAxes().get(0)).setTickProvider(new EvenTickProvider(3, 0, true));
						((IAxis) surface.getYAxes().get(1)).setTickProvider(new EvenTickProvider(3, 0, true));
					}
				} else {
					((IAxis) surface.getYAxes().get(0))
							.setAutoRange(AutoRange.Always);
					((IAxis) surface.getYAxes().get(0)).setVisibleRange(new DoubleRange(
							Double.valueOf(-1.7976931348623157E308D),
							Double.valueOf(1.7976931348623157E308D)));

					((IAxis) surface.getYAxes().get(0))
							.setVisibleRangeLimit(new DoubleRange(
									Double.valueOf(-1.7976931348623157E308D),
									Double.valueOf(1.7976931348623157E308D)));

					((EdgeTickProvider) ((IAxis) surface.getYAxes().get(0))
							.getTickProvider()).setEdgeTicks(true);
					((IAxis) surface.getYAxes().get(1))
							.setAutoRange(AutoRange.Always);
					((IAxis) surface.getYAxes().get(1))
							.setVisibleRange(new DoubleRange(
									Double.valueOf(-1.7976931348623157E308D),
									Double.valueOf(1.7976931348623157E308D)));
					((IAxis) surface.getYAxes().get(1))
							.setVisibleRangeLimit(new DoubleRange(
									Double.valueOf(-1.7976931348623157E308D),
									Double.valueOf(1.7976931348623157E308D)));

					((EdgeTickProvider) ((IAxis) surface.getYAxes().get(1))
							.getTickProvider()).setEdgeTicks(true);
				}
				// MACD and ATR labels use the price precision; every other indicator uses two
				// decimals.
				if (indicatorType == IndicatorType.MACD
						|| indicatorType == IndicatorType.ATR) {
					if (valueFormat != null) {
						valueFormat.setFormat("%." + kPeriod + "f");
					}
					if (percentFormat != null) {
						percentFormat.setFormat("%." + kPeriod + "f");
					}
				} else {
					if (valueFormat != null) {
						valueFormat.setFormat("%.2f");
					}
					if (percentFormat != null) {
						percentFormat.setFormat("%.2f");
					}
				}
				UpdateSuspender.using(surface, new Runnable() {
					@Override
					public void run() {
						seriesMap.put(name, entry);
						surface.getRenderableSeries().addAll(seriesList);
					}
				});
			}
			reportHit();
		}
	}

	/**
	 * Creates the indicator for indicatorType, stores it in seriesEntry.indicator and returns the
	 * renderable series that createSeries builds over priceBars. Returns null for an unlisted
	 * type, and for Bollinger unless values has exactly two entries; in those cases
	 * seriesEntry.indicator is left unset.
	 */
	private RenderableSeriesCollection buildIndicatorSeries(
			SeriesEntry seriesEntry, PriceBarList priceBars,
			IndicatorType indicatorType, double[] values, int[] indicatorColors) {

		RenderableSeriesCollection seriesList = null;
		switch (indicatorType) {
		case Bollinger: {
			if (values.length == 2) {
				BollingerBands indicator = new BollingerBands();
				seriesList = indicator.createSeries(priceBars, values,
						indicatorColors);
				seriesEntry.indicator = indicator;
			}
			break;
		}
		case MA: {
			MovingAverageIndicator indicator = new MovingAverageIndicator();
			seriesList = indicator.createSeries(priceBars, values,
					indicatorColors);
			seriesEntry.indicator = indicator;
			break;
		}
		case ATR: {
			AtrIndicator indicator = new AtrIndicator();
			seriesList = indicator.createSeries(priceBars, values,
					indicatorColors);
			seriesEntry.indicator = indicator;
			break;
		}
		case BIAS: {
			BiasIndicator indicator = new BiasIndicator();
			seriesList = indicator.createSeries(priceBars, values,
					indicatorColors);
			seriesEntry.indicator = indicator;
			break;
		}
		case CCI: {
			CommodityChannelIndex indicator = new CommodityChannelIndex();
			seriesList = indicator.createSeries(priceBars, values,
					indicatorColors);
			seriesEntry.indicator = indicator;
			break;
		}
		case KD: {
			Stochastic indicator = new Stochastic();
			seriesList = indicator.createSeries(priceBars, values,
					indicatorColors);
			seriesEntry.indicator = indicator;
			break;
		}
		case MACD: {
			MacdIndicator indicator = new MacdIndicator();
			seriesList = indicator.createSeries(priceBars, values,
					indicatorColors);
			seriesEntry.indicator = indicator;
			break;
		}
		case RSI: {
			RsiIndicator indicator = new RsiIndicator();
			seriesList = indicator.createSeries(priceBars, values,
					indicatorColors);
			seriesEntry.indicator = indicator;
			break;
		}
		case W_R: {
			WilliamsRIndicator indicator = new WilliamsRIndicator();
			seriesList = indicator.createSeries(priceBars, values,
					indicatorColors);
			seriesEntry.indicator = indicator;
			break;
		}
		case ENVL: {
			Envelope indicator = new Envelope();
			seriesList = indicator.createSeries(priceBars, values,
					indicatorColors);
			seriesEntry.indicator = indicator;
			break;
		}
		case PSAR: {
			ParabolicSarIndicator indicator = new ParabolicSarIndicator();
			seriesList = indicator.createSeries(priceBars, values,
					indicatorColors);
			seriesEntry.indicator = indicator;
			break;
		}
		default:
			break;
		}
		return seriesList;
	}

}
