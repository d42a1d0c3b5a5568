/*
 * Turns instruments and their bar series into text chunks of roughly maxChunkSize characters, and
 * parses data chunks back into bars. A data transfer is a DATA_START header, body chunks of
 * ';'-terminated bar records, then a DATA_END or DATA_UPDATE trailer. Within a body chunk, the
 * first record carries a full header with symbol, component and time, and later records on the
 * same day carry only a minute offset. applyMessage decodes body chunks into new bars and answers
 * trailers by marking the series live and firing an event.
 */
package app.chart.model;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.StringTokenizer;

public class MessageCodec {

	private static MessageCodec instance;

	private Calendar calendar;
	private final String className = MessageCodec.class.getName();
	public int maxChunkSize;

	/**
	 * Creates the shared codec on first call with chunk size 1024; a codec built with new keeps
	 * maxChunkSize at 0, so each record is flushed into its own message.
	 */
	public static MessageCodec getInstance() {
		if (instance == null) {
			instance = new MessageCodec();
			instance.maxChunkSize = 1024;
		}

		return instance;
	}

	public MessageCodec() {
		calendar = Calendar.getInstance();

	}

	/**
	 * Writes each instrument as
	 * symbol|firstDay|lastDay|open|close|breakStart|breakEnd|byTradeDate|decimals followed by ','.
	 * An empty map yields one message holding only the start and end markers.
	 */
	public LinkedList<String> encodeInstruments(HashMap<String, Instrument> instruments) {

		StringBuffer buf = new StringBuffer();
		LinkedList<String> messages = new LinkedList<String>();

		Iterator<Instrument> list = instruments.values().iterator();

		buf.append("*INSTRUMENT_START*");
		while (list.hasNext()) {

			Instrument i = list.next();

			buf.append(i.getSymbol());
			buf.append("|");
			buf.append(i.getFirstDay());

			buf.append("|");
			buf.append(i.getLastDay());

			buf.append("|");
			buf.append(i.getOpenTime());

			buf.append("|");
			buf.append(i.getCloseTime());

			buf.append("|");
			buf.append(i.getBreakStart());

			buf.append("|");
			buf.append(i.getBreakEnd());

			buf.append("|");
			buf.append(i.isByTradeDate());

			buf.append("|");
			buf.append(i.getDecimals());

			buf.append(",");

			// The size check runs after a record is appended, so a chunk can exceed maxChunkSize
			// by up to one record.
			if (buf.length() > maxChunkSize) {
				messages.addLast(buf.toString());
				buf = new StringBuffer("*INSTURMENT_CON");

			}
		}

		messages.addLast(buf.append("*INSTRUMENT_END*").toString());

		return messages;
	}

	/**
	 * 
	 * Encodes all data of the given component of an instrument, using the
	 * instrument's decimals. Consecutive bars of the same day are written as
	 * minute offsets.
	 * 
	 * @param instrument
	 * @param component
	 * @param session
	 * @return
	 */
	public LinkedList<String> encodeData(Instrument instrument, int component, int session) {
		return encodeDataRange(instrument, null, null, instrument.getDecimals(), component, session);
	}

	/**
	 * Encodes data between a range of dates within a specific interval
	 *
	 * @param instrument
	 * @param from
	 * @param to
	 * @param decimals
	 * @param component
	 * @param session
	 * @return
	 */
	public LinkedList<String> encodeDataRange(Instrument instrument, Date from, Date to, int decimals, int component,
			int session) {

		BarSeries s = instrument.getSession(component);

		long currentDay = 0;

		Iterator<AbstractBar> bars;

		boolean lastTime = true;

		Date lastDate = null, newDate = null;

		LinkedList<String> messages = new LinkedList<String>();
		boolean firstTick = true;

		// With no start date the whole series is sent and ends with DATA_END; a given start ends
		// with DATA_UPDATE instead. Open ends take the first or last bar, so the series must not
		// be empty.
		if (from == null) {

			lastTime = false;
			if (s.isUseEndTime()) {
				from = s.getFirstBar().getLocalDate();
			} else {
				from = s.getFirstBar().getDate();
			}
		}

		if (to == null) {
			if (s.isUseEndTime()) {
				to = s.getLastBar().getLocalDate();
			} else {
				to = s.getLastBar().getDate();
			}
		}

		StringBuffer buf = new StringBuffer();

		char dateType;

		if (s.isUseEndTime()) {
			dateType = 'U';
		} else {
			dateType = 'L';
		}

		messages.add("*DATA_START*"+decimals+"-"+instrument.getSymbol()+"|"+dateType);

		bars = s.barIterator();

		while (bars.hasNext()) {

			AbstractBar bar = bars.next();

			if (s.isUseEndTime()) {
				// Both range ends are inclusive.
				if (bar.getLocalDate().getTime() < from.getTime() || bar.getLocalDate().getTime() > to.getTime()) {
					continue;
				}

				if (lastDate == null) {

					lastDate = bar.getLocalDate();

					// Day key from java.util.Date fields (years since 1900, zero-based month),
					// used only to test whether two bars share a calendar day.
					currentDay = lastDate.getYear() * 10000 + (lastDate.getMonth()) * 100 + lastDate.getDate();
					lastDate = bar.getLocalDate();
				}

				newDate = bar.getLocalDate();
			} else {
				if (bar.getDate().getTime() < from.getTime() || bar.getDate().getTime() > to.getTime()) {
					continue;
				}

				if (lastDate == null) {
					lastDate = bar.getDate();
					currentDay = lastDate.getYear() * 10000 + (lastDate.getMonth()) * 100 + lastDate.getDate();
					newDate = bar.getDate();
				}

				newDate = bar.getDate();
			}

			Date prevDate = lastDate;

			lastDate = newDate;

			long newDay = newDate.getYear() * 10000 + (newDate.getMonth()) * 100 + newDate.getDate();

			// Same-day bars after the first in a chunk are written as a whole-minute offset from
			// the previous bar, for example 09:30 then 09:35 gives "5|". Offsets are truncated, so
			// 90 seconds gives 1, and a zero offset gets a full header instead.
			if (newDay == currentDay && !firstTick) {

				int mins = (int) ((newDate.getTime() - prevDate.getTime()) / 60000);

				if (mins == 0) {
					buf.append("T" + dateType + instrument.getSymbol() + ">" + component + ">");
					buf.append(app.chat.PriceFormatter.formatTime(newDate));
					buf.append("|");
				} else {
					buf.append(mins);
					buf.append("|");
				}

			} else {

				buf.append("T" + dateType + instrument.getSymbol() + ">" + component + ">");
				buf.append(app.chat.PriceFormatter.formatTime(newDate));
				buf.append("|");

				currentDay = newDate.getYear() * 10000 + (newDate.getMonth()) * 100 + newDate.getDate();

				lastDate = newDate;
			}

			buf.append(bar.format(decimals));
			buf.append(";");

			// After a flush, the next record gets a full header, because applyMessage skips offset
			// records until a header in the same message sets the date and series.
			if (buf.length() > maxChunkSize) {

				messages.addLast(buf.toString());
				buf = new StringBuffer();
				firstTick = true;
			} else {
				firstTick = false;
			}
		}

		// The last buffer is added even if empty, followed by the trailer.
		messages.addLast(buf.toString());
		if (lastTime) {
			messages.addLast("*DATA_UPDATE*" + instrument.getSymbol() + "*" + component + "*");
		} else
			messages.addLast("*DATA_END*" + instrument.getSymbol() + "*" + component + "*");

		return messages;

	}

	/**
	 * Applies an encoded data message to the series of the given instruments.
	 * 
	 * @param message
	 */

	public void applyMessage(String message, HashMap<String, Instrument> instruments) {

		// The trailer splits on '*', '-' and '|' into DATA_END, symbol and component. It fires a
		// KIND_START event on the instrument, then marks the series live.
		if (message.startsWith("*DATA_END*")) {

			StringTokenizer t = new StringTokenizer(message, "*-|");
			if (t.countTokens() < 3)
				return;
			t.nextToken();

			String toke = t.nextToken();

			int ses;
			try {
				ses = Integer.parseInt(t.nextToken());
			} catch (NumberFormatException ex) {
				return;
			}

			Instrument i = instruments.get(toke);

			if (i == null || i.getSession(ses) == null)
				return;

			InstrumentEvent e = new InstrumentEvent();

			e.kind = e.KIND_START;
			e.instrument = i;
			e.value = ses;

			i.setEvent(e);

			i.setChanged();

			i.getSession(ses).setLive(true);
			return;

		} else if (message.startsWith("*DATA_UPDATE*")) {

			// An update trailer goes to the series' own observers rather than the instrument's,
			// with the series attached to the event.
			StringTokenizer t = new StringTokenizer(message, "*-|");
			if (t.countTokens() < 3)
				return;
			t.nextToken();

			String toke = t.nextToken();

			int ses;
			try {
				ses = Integer.parseInt(t.nextToken());
			} catch (NumberFormatException ex) {
				return;
			}

			Instrument i = instruments.get(toke);

			if (i == null)
				return;

			InstrumentEvent e = new InstrumentEvent();

			e.kind = e.KIND_UPDATE;

			BarSeries s = i.getSession(ses);
			if (s == null)
				return;
			s.setLive(true);
			e.session = s;

			s.setChanged();

			s.notifyObservers(e);
			return;

		}

		if (message.length() < 2)
			return;

		// Body chunks start with a full header "T" plus date type, so index 1 holds 'U' or 'L' for
		// the whole message.
		char dateType = message.charAt(1);

		StringTokenizer tx = new StringTokenizer(message, ";");

		Date d = null;
		int component = 0;

		BarSeries s = null;

		Instrument instrument = null;

		int decimals = 4;

		while (tx.hasMoreTokens()) {

			String token = tx.nextToken();

			// The start header holds no ';', so it arrives as a single token and ends parsing.
			if (token.startsWith("*DATA_START*"))
				break;

			int sx = token.indexOf('|', 0);

			if (sx == -1)
				break;

			String prefix = token.substring(0, sx);

			// break it down

			char[] charr = token.toCharArray();

			// Record layout after the prefix: open+high-low+close|volume|average, each field read
			// up to its separator. A missing separator stops the rest of the message.
			int sfrom = sx + 1;
			int sto = token.indexOf('+', sfrom);
			if (sto == -1)
				break;

			char[] o = new char[sto - sx - 1];

			System.arraycopy(charr, sfrom, o, 0, sto - sx - 1);

			sfrom = sto + 1;
			sto = token.indexOf('-', sfrom);
			if (sto == -1)
				break;

			char[] h = new char[sto - sfrom];

			System.arraycopy(charr, sfrom, h, 0, h.length);

			sfrom = sto + 1;
			sto = token.indexOf('+', sfrom);
			if (sto == -1)
				break;

			char[] l = new char[sto - sfrom];

			System.arraycopy(charr, sfrom, l, 0, l.length);

			sfrom = sto + 1;
			sto = token.indexOf('|', sfrom);
			if (sto == -1)
				break;

			char[] c = new char[sto - sfrom];
			System.arraycopy(charr, sfrom, c, 0, c.length);

			sfrom = sto + 1;
			sto = token.indexOf('|', sfrom);
			if (sto == -1)
				break;
			char[] v = new char[sto - sfrom];
			System.arraycopy(charr, sfrom, v, 0, v.length);

			char[] a = new char[charr.length - sto - 1];
			System.arraycopy(charr, sto + 1, a, 0, a.length);

			// short coding

			long openL = app.chat.PriceFormatter.parseLong(o);
			long highL = app.chat.PriceFormatter.parseLong(h);
			long lowL = app.chat.PriceFormatter.parseLong(l);
			long closeL = app.chat.PriceFormatter.parseLong(c);
			long volL = app.chat.PriceFormatter.parseLong(v);
			long avgL = app.chat.PriceFormatter.parseLong(a);

			if (prefix.charAt(0) == 'T') {

				// Full header prefix: T, date type, symbol, '>', component, '>', time; the symbol
				// must have at least one character.
				int ia = prefix.indexOf('>', 0);
				if (ia < 2)
					break;

				instrument = instruments.get(token.substring(2, ia));

				int la = ia + 1;

				int lb = prefix.indexOf('>', la) + 1;
				if (lb == 0)
					break;

				char[] cc = new char[lb - la - 1];
				System.arraycopy(charr, la, cc, 0, cc.length);

				component = (int) app.chat.PriceFormatter.parseLong(cc, 10);

				// For an unknown symbol the series is cleared, so its following offset records are
				// skipped until the next header.
				if (instrument == null) {
					s = null;
					continue;
				}

				decimals = instrument.getDecimals();

				char[] dd = new char[sx - lb];
				System.arraycopy(charr, lb, dd, 0, dd.length);

				d = app.chat.PriceFormatter.toDate(dd);

				s = instrument.getSession(component);

				if (s == null)
					continue;

				// The series stays not live while bars arrive; a trailer sets it live again.
				s.setLive(false);

			} else {

				if (d == null || s == null)
					continue;

				// minutes since the previous bar
				int diff;
				try {
					diff = Integer.parseInt(prefix);
				} catch (NumberFormatException ex) {
					break;
				}

				// Offsets accumulate, so each offset record's time is relative to the record
				// before it.
				d = new Date(d.getTime() + diff * 60000);
			}

			// Prices are integers scaled by 10^decimals, for example 4 decimals gives 10000.
			double precisor = 1;
			for (int t = 0; t < decimals; t++)
				precisor *= 10;

			// Fields are deltas: high from open, low from high, close and average from low. With 2
			// decimals, 12345, 20, 50, 10 decode to open 123.45, high 123.65, low 123.15, close
			// 123.25.
			double open = openL / precisor;
			double high = open + (highL / precisor);
			double low = high - (lowL / precisor);
			double close = low + (closeL / precisor);
			double avg = low + (avgL / precisor);

			Bar bM = new Bar();

			// 'U' bars get a local date and the others a plain date, matching how the encoder
			// chose the dates.
			if (dateType == 'U')
				bM.setLocalDate(d);
			else
				bM.setDate(d);

			bM.setOpen(open);
			bM.setHigh(high);
			bM.setLow(low);
			bM.setClose(close);
			bM.setVolume(volL);
			bM.updateAverage(avg);

			s.appendBar(bM);

		}

	}

}
