// Stand-in for the trading server (no such server can be had): the instruments it trades and their
// prices, which move by a seeded random walk on every tick.
package standin.trading;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

public final class Market {

    /** A tradable instrument and its latest price. */
    public static final class Instrument {
        final String code;
        final String name;
        final String base;
        final String counter;
        final int digits;
        final int contractSize;
        final double minLot;
        final double lotStep;
        final double maxLot;
        /** Margin as a percentage of the position's value. */
        final double marginPercent;
        /** Markups in points the client adds to the raw bid and ask it is sent. */
        final int bidSpread;
        final int askSpread;
        private final double halfSpread;
        private double mid;
        private double rawBid;
        private double rawAsk;
        private double highBid;
        private double lowBid;
        private double highAsk;
        private double lowAsk;
        private long tag;

        Instrument(String code, String name, String base, String counter, int digits, int contractSize, double minLot,
                   double lotStep, double maxLot, double marginPercent, double mid, double halfSpread) {
            this.code = code;
            this.name = name;
            this.base = base;
            this.counter = counter;
            this.digits = digits;
            this.contractSize = contractSize;
            this.minLot = minLot;
            this.lotStep = lotStep;
            this.maxLot = maxLot;
            this.marginPercent = marginPercent;
            this.bidSpread = -1;
            this.askSpread = 1;
            this.halfSpread = halfSpread;
            setMid(mid);
            this.highBid = rawBid;
            this.lowBid = rawBid;
            this.highAsk = rawAsk;
            this.lowAsk = rawAsk;
        }

        private void setMid(double mid) {
            this.mid = mid;
            this.rawBid = round(mid - halfSpread);
            this.rawAsk = round(mid + halfSpread);
            highBid = Math.max(highBid, rawBid);
            lowBid = Math.min(lowBid == 0 ? rawBid : lowBid, rawBid);
            highAsk = Math.max(highAsk, rawAsk);
            lowAsk = Math.min(lowAsk == 0 ? rawAsk : lowAsk, rawAsk);
            tag++;
        }

        double round(double price) {
            return BigDecimal.valueOf(price).setScale(digits, RoundingMode.HALF_UP).doubleValue();
        }

        double point() {
            return Math.pow(10, -digits);
        }

        public String code() {
            return code;
        }

        synchronized double rawBid() {
            return rawBid;
        }

        synchronized double rawAsk() {
            return rawAsk;
        }

        /** The bid a client shows and trades at: the raw bid with the markup. */
        public synchronized double bid() {
            return round(rawBid + bidSpread * point());
        }

        /** The ask a client shows and trades at: the raw ask with the markup. */
        public synchronized double ask() {
            return round(rawAsk + askSpread * point());
        }

        synchronized double highBid() {
            return highBid;
        }

        synchronized double lowBid() {
            return lowBid;
        }

        synchronized double highAsk() {
            return highAsk;
        }

        synchronized double lowAsk() {
            return lowAsk;
        }

        synchronized long tag() {
            return tag;
        }

        String format(double price) {
            return BigDecimal.valueOf(price).setScale(digits, RoundingMode.HALF_UP).toPlainString();
        }
    }

    private final Map<String, Instrument> instruments = new LinkedHashMap<>();
    private final List<Consumer<Instrument>> listeners = new CopyOnWriteArrayList<>();
    private final Random random;

    Market(long seed) {
        this.random = new Random(seed);
        add(new Instrument("EURUSD", "Euro / US Dollar", "EUR", "USD", 5, 100_000, 0.01, 0.01, 50, 1.0, 1.08500, 0.00005));
        add(new Instrument("USDJPY", "US Dollar / Yen", "USD", "JPY", 3, 100_000, 0.01, 0.01, 50, 1.0, 151.250, 0.005));
        add(new Instrument("XAUUSD", "Gold / US Dollar", "XAU", "USD", 2, 100, 0.01, 0.01, 20, 2.0, 2350.00, 0.15));
    }

    private void add(Instrument instrument) {
        instruments.put(instrument.code, instrument);
    }

    public Instrument get(String code) {
        return code == null ? null : instruments.get(code);
    }

    public List<Instrument> all() {
        return Collections.unmodifiableList(new ArrayList<>(instruments.values()));
    }

    void addListener(Consumer<Instrument> listener) {
        listeners.add(listener);
    }

    void removeListener(Consumer<Instrument> listener) {
        listeners.remove(listener);
    }

    /** Moves every price one random step (a few points up or down) and tells the listeners. */
    void tick() {
        for (Instrument i : instruments.values()) {
            synchronized (i) {
                int steps = random.nextInt(7) - 3;
                i.setMid(Math.max(i.point() * 10, i.mid + steps * i.point()));
            }
            fire(i);
        }
    }

    /** Sets the raw mid price of an instrument, as a tick would, and tells the listeners. */
    public void setMid(String code, double mid) {
        Instrument i = instruments.get(code);
        synchronized (i) {
            i.setMid(mid);
        }
        fire(i);
    }

    private void fire(Instrument i) {
        for (Consumer<Instrument> l : listeners) {
            l.accept(i);
        }
    }

    /**
     * The rate turning an amount in the currency into US dollars, from the instruments' mid prices;
     * 1 for dollars.
     */
    double toUsd(String currency) {
        if ("USD".equals(currency)) {
            return 1.0;
        }
        for (Instrument i : instruments.values()) {
            synchronized (i) {
                if (currency.equals(i.base) && "USD".equals(i.counter)) {
                    return i.mid;
                }
                if (currency.equals(i.counter) && "USD".equals(i.base)) {
                    return 1.0 / i.mid;
                }
            }
        }
        throw new IllegalStateException("no rate for " + currency);
    }
}
