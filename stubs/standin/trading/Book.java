// Stand-in for the trading server (no such server can be had): its accounts with their open
// positions, working orders and trade records, and the trading rules. Profit and margin are in
// US dollars. Every method runs under the book's lock.
package standin.trading;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public final class Book {

    /** Rejection codes, sent as "msgcd1". */
    public static final String BAD_LOGIN = "101";
    public static final String WRONG_ACCOUNT_TYPE = "102";
    public static final String VOLUME_OUT_OF_RANGE = "1201";
    public static final String NOT_ENOUGH_MARGIN = "1202";
    public static final String PRICE_MOVED = "1203";
    public static final String UNKNOWN_CONTRACT = "1204";
    public static final String UNKNOWN_POSITION = "1205";
    public static final String BAD_CHECKSUM = "1206";
    public static final String UNKNOWN_ORDER = "1207";
    public static final String BAD_REQUEST = "1208";

    static final class Rejection extends Exception {
        final String code;

        Rejection(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** A trading account. */
    public static final class Account {
        final String id;
        final String password;
        /** 1 live, 2 demo. */
        final int type;
        final String group = "G1";
        final String currency = "USD";
        double balance;
        double dayPnl;
        String token;
        final Map<Integer, Position> positions = new TreeMap<>();
        final Map<Integer, Order> orders = new TreeMap<>();
        final List<Executed> executed = new ArrayList<>();
        final List<Cancelled> cancelled = new ArrayList<>();
        final List<Closed> closed = new ArrayList<>();
        final List<Listener> listeners = new CopyOnWriteArrayList<>();

        Account(String id, String password, int type, double balance) {
            this.id = id;
            this.password = password;
            this.type = type;
            this.balance = balance;
        }

        public String id() {
            return id;
        }

        /** How many sessions of the account are open on the server. */
        public int sessions() {
            return listeners.size();
        }
    }

    static final class Position {
        final int no;
        final String contract;
        final boolean buy;
        double amount;
        final double openPrice;
        final LocalDateTime openTime;

        Position(int no, String contract, boolean buy, double amount, double openPrice, LocalDateTime openTime) {
            this.no = no;
            this.contract = contract;
            this.buy = buy;
            this.amount = amount;
            this.openPrice = openPrice;
            this.openTime = openTime;
        }
    }

    static final class Order {
        final int no;
        final String contract;
        final boolean buy;
        /** True for a stop order, false for a limit order. */
        final boolean stop;
        double price;
        double amount;
        int goodTill;
        /** 3 for an order that closes a position, -1 for an entry order. */
        final int liqMethod;
        /** For a closing order, "position|amount". */
        final String liqRef;
        final int ocoRef;
        double takeProfit;
        double stopLoss;
        final LocalDateTime created;

        Order(int no, String contract, boolean buy, boolean stop, double price, double amount, int goodTill, int liqMethod,
              String liqRef, int ocoRef, double takeProfit, double stopLoss, LocalDateTime created) {
            this.no = no;
            this.contract = contract;
            this.buy = buy;
            this.stop = stop;
            this.price = price;
            this.amount = amount;
            this.goodTill = goodTill;
            this.liqMethod = liqMethod;
            this.liqRef = liqRef;
            this.ocoRef = ocoRef;
            this.takeProfit = takeProfit;
            this.stopLoss = stopLoss;
            this.created = created;
        }

        int position() {
            return liqMethod == 3 ? Integer.parseInt(liqRef.substring(0, liqRef.indexOf('|'))) : -1;
        }
    }

    /** A trade done: a deal that opened a position or one that closed it. */
    static final class Executed {
        final int no;
        final String contract;
        final boolean buy;
        final double amount;
        final double price;
        final LocalDateTime time;
        final int liqMethod;
        final String liqRef;

        Executed(int no, String contract, boolean buy, double amount, double price, LocalDateTime time, int liqMethod, String liqRef) {
            this.no = no;
            this.contract = contract;
            this.buy = buy;
            this.amount = amount;
            this.price = price;
            this.time = time;
            this.liqMethod = liqMethod;
            this.liqRef = liqRef;
        }
    }

    static final class Cancelled {
        final Order order;
        final LocalDateTime time;

        Cancelled(Order order, LocalDateTime time) {
            this.order = order;
            this.time = time;
        }
    }

    /** A liquidation: the buy and the sell matched, and the profit booked. */
    static final class Closed {
        final int buyNo;
        final int sellNo;
        final String contract;
        final double amount;
        final double buyPrice;
        final double sellPrice;
        final LocalDateTime buyTime;
        final LocalDateTime sellTime;
        final boolean buyOpened;
        final double pnl;

        Closed(int buyNo, int sellNo, String contract, double amount, double buyPrice, double sellPrice,
               LocalDateTime buyTime, LocalDateTime sellTime, boolean buyOpened, double pnl) {
            this.buyNo = buyNo;
            this.sellNo = sellNo;
            this.contract = contract;
            this.amount = amount;
            this.buyPrice = buyPrice;
            this.sellPrice = sellPrice;
            this.buyTime = buyTime;
            this.sellTime = sellTime;
            this.buyOpened = buyOpened;
            this.pnl = pnl;
        }
    }

    /** What one operation changed, for the sessions of the account to be told. "_is": 1 new, 2 changed, 3 removed. */
    static final class Change {
        final Map<Position, Integer> positions = new LinkedHashMap<>();
        final Map<Order, Integer> orders = new LinkedHashMap<>();
        final List<Executed> executed = new ArrayList<>();
        final List<Cancelled> cancelled = new ArrayList<>();
        final List<Closed> closed = new ArrayList<>();
        boolean balance;

        boolean isEmpty() {
            return positions.isEmpty() && orders.isEmpty() && executed.isEmpty() && cancelled.isEmpty()
                    && closed.isEmpty() && !balance;
        }
    }

    /** A session of an account, told of every change. */
    interface Listener {
        void changed(Account account, Change change);
    }

    private final Market market;
    private final Map<String, Account> accounts = new LinkedHashMap<>();
    private final Map<String, Account> byToken = new HashMap<>();
    private final AtomicInteger numbers = new AtomicInteger(100_000);

    Book(Market market) {
        this.market = market;
    }

    public synchronized Account addAccount(String id, String password, int type, double balance) {
        Account a = new Account(id, password, type, balance);
        accounts.put(id, a);
        return a;
    }

    public synchronized Account account(String id) {
        return accounts.get(id);
    }

    synchronized Collection<Account> accounts() {
        return new ArrayList<>(accounts.values());
    }

    /** Checks the password, or the token of an earlier login, and hands out a new token. */
    synchronized Account login(String id, String secret, boolean token, int type) throws Rejection {
        Account a = accounts.get(id);
        if (a == null || secret == null || !(token ? secret.equals(a.token) : secret.equals(a.password))) {
            throw new Rejection(BAD_LOGIN, "wrong account or password");
        }
        if (type != a.type) {
            throw new Rejection(WRONG_ACCOUNT_TYPE, a.type == 2 ? "demo account" : "live account");
        }
        if (a.token != null) {
            byToken.remove(a.token);
        }
        a.token = UUID.randomUUID().toString().replace("-", "");
        byToken.put(a.token, a);
        return a;
    }

    synchronized Account byToken(String token) {
        return token == null ? null : byToken.get(token);
    }

    // ---- valuation

    double floating(Position p) {
        Market.Instrument i = market.get(p.contract);
        double close = p.buy ? i.bid() : i.ask();
        double diff = p.buy ? close - p.openPrice : p.openPrice - close;
        return diff * p.amount * market.toUsd(i.counter);
    }

    double margin(String contract, double amount, double price) {
        Market.Instrument i = market.get(contract);
        return amount * price * i.marginPercent / 100.0 * market.toUsd(i.counter);
    }

    synchronized double usedMargin(Account a) {
        double m = 0;
        for (Position p : a.positions.values()) {
            m += margin(p.contract, p.amount, p.openPrice);
        }
        return m;
    }

    synchronized double equity(Account a) {
        double e = a.balance;
        for (Position p : a.positions.values()) {
            e += floating(p);
        }
        return e;
    }

    // ---- trading

    private Market.Instrument instrument(String contract) throws Rejection {
        Market.Instrument i = market.get(contract);
        if (i == null) {
            throw new Rejection(UNKNOWN_CONTRACT, "unknown contract " + contract);
        }
        return i;
    }

    private static void checkVolume(Market.Instrument i, double amount) throws Rejection {
        double lots = amount / i.contractSize;
        double steps = lots / i.lotStep;
        if (lots < i.minLot - 1e-9 || lots > i.maxLot + 1e-9 || Math.abs(steps - Math.rint(steps)) > 1e-6) {
            throw new Rejection(VOLUME_OUT_OF_RANGE, "volume " + lots + " lots is out of range " + i.minLot + " to " + i.maxLot);
        }
    }

    private static void checkSlippage(Market.Instrument i, double requested, double price, int range) throws Rejection {
        if (range > 0 && Math.abs(price - requested) > range * i.point() + 1e-9) {
            throw new Rejection(PRICE_MOVED, "price moved to " + i.format(price));
        }
    }

    private void checkMargin(Account a, String contract, double amount, double price) throws Rejection {
        double needed = margin(contract, amount, price);
        double free = equity(a) - usedMargin(a);
        if (needed > free + 1e-9) {
            throw new Rejection(NOT_ENOUGH_MARGIN, "not enough margin: needs " + round2(needed) + ", free " + round2(free));
        }
    }

    static double round2(double v) {
        return Math.round(v * 100.0) / 100.0;
    }

    /** Result of a deal. */
    static final class Deal {
        Position position;
        Order limit;
        Order stop;
        final Change change = new Change();
    }

    /** Opens a position at market; a limit or stop price above 0 attaches a take-profit or stop-loss order. */
    synchronized Deal deal(Account a, String contract, boolean buy, double amount, double requested, int range,
                           double limitPrice, double stopPrice) throws Rejection {
        Market.Instrument i = instrument(contract);
        checkVolume(i, amount);
        double price = buy ? i.ask() : i.bid();
        checkSlippage(i, requested, price, range);
        checkMargin(a, contract, amount, price);
        Deal d = new Deal();
        d.position = open(a, i, buy, amount, price, d.change);
        if (limitPrice > 0) {
            d.limit = attach(a, d.position, false, limitPrice, d.change);
        }
        if (stopPrice > 0) {
            d.stop = attach(a, d.position, true, stopPrice, d.change);
        }
        return d;
    }

    private Position open(Account a, Market.Instrument i, boolean buy, double amount, double price, Change change) {
        LocalDateTime now = LocalDateTime.now().withNano(0);
        Position p = new Position(numbers.incrementAndGet(), i.code, buy, amount, price, now);
        a.positions.put(p.no, p);
        Executed e = new Executed(p.no, i.code, buy, amount, price, now, -1, "");
        a.executed.add(e);
        change.positions.put(p, 1);
        change.executed.add(e);
        change.balance = true;
        return p;
    }

    private Order attach(Account a, Position p, boolean stop, double price, Change change) {
        Order o = new Order(numbers.incrementAndGet(), p.contract, !p.buy, stop, price, p.amount, 1, 3,
                p.no + "|" + p.amount, p.no, -1, -1, LocalDateTime.now().withNano(0));
        a.orders.put(o.no, o);
        change.orders.put(o, 1);
        return o;
    }

    /** Result of a liquidation. */
    static final class Liquidation {
        Closed closed;
        Executed executed;
        double price;
        final Change change = new Change();
    }

    /** Closes all or part of a position at market. */
    synchronized Liquidation liquidate(Account a, int positionNo, double amount, double requested, int range) throws Rejection {
        Position p = a.positions.get(positionNo);
        if (p == null) {
            throw new Rejection(UNKNOWN_POSITION, "no position " + positionNo);
        }
        Market.Instrument i = instrument(p.contract);
        if (amount <= 0 || amount > p.amount + 1e-9) {
            throw new Rejection(VOLUME_OUT_OF_RANGE, "close amount " + amount + " is out of range");
        }
        double price = p.buy ? i.bid() : i.ask();
        checkSlippage(i, requested, price, range);
        Liquidation l = new Liquidation();
        close(a, p, amount, price, l);
        return l;
    }

    private void close(Account a, Position p, double amount, double price, Liquidation l) {
        Market.Instrument i = market.get(p.contract);
        LocalDateTime now = LocalDateTime.now().withNano(0);
        double diff = p.buy ? price - p.openPrice : p.openPrice - price;
        double pnl = round2(diff * amount * market.toUsd(i.counter));
        int dealNo = numbers.incrementAndGet();
        a.balance = round2(a.balance + pnl);
        a.dayPnl = round2(a.dayPnl + pnl);
        l.price = price;
        l.executed = new Executed(dealNo, p.contract, !p.buy, amount, price, now, 3, p.no + "|" + amount);
        a.executed.add(l.executed);
        l.closed = p.buy
                ? new Closed(p.no, dealNo, p.contract, amount, p.openPrice, price, p.openTime, now, true, pnl)
                : new Closed(dealNo, p.no, p.contract, amount, price, p.openPrice, now, p.openTime, false, pnl);
        a.closed.add(l.closed);
        l.change.executed.add(l.executed);
        l.change.closed.add(l.closed);
        l.change.balance = true;
        if (amount < p.amount - 1e-9) {
            p.amount -= amount;
            l.change.positions.put(p, 2);
        } else {
            a.positions.remove(p.no);
            l.change.positions.put(p, 3);
            for (Order o : new ArrayList<>(a.orders.values())) {
                if (o.position() == p.no) {
                    a.orders.remove(o.no);
                    l.change.orders.put(o, 3);
                }
            }
        }
    }

    /** Places an entry order, or a closing one for a position when closing is set. */
    synchronized Order addOrder(Account a, String contract, boolean buy, boolean stop, double price, double amount,
                                int goodTill, String closes, double takeProfit, double stopLoss, Change change) throws Rejection {
        Market.Instrument i = instrument(contract);
        checkVolume(i, amount);
        int liqMethod = -1;
        String liqRef = "";
        int oco = -1;
        if (closes != null && !closes.isEmpty()) {
            Position p = a.positions.get(parseInt(closes));
            if (p == null) {
                throw new Rejection(UNKNOWN_POSITION, "no position " + closes);
            }
            liqMethod = 3;
            liqRef = p.no + "|" + amount;
            oco = p.no;
        } else {
            checkMargin(a, contract, amount, price);
        }
        Order o = new Order(numbers.incrementAndGet(), i.code, buy, stop, price, amount, goodTill, liqMethod, liqRef, oco,
                takeProfit, stopLoss, LocalDateTime.now().withNano(0));
        a.orders.put(o.no, o);
        change.orders.put(o, 1);
        return o;
    }

    synchronized Order amendOrder(Account a, int orderNo, double price, double amount, int goodTill, double takeProfit,
                                  double stopLoss, Change change) throws Rejection {
        Order o = a.orders.get(orderNo);
        if (o == null) {
            throw new Rejection(UNKNOWN_ORDER, "no order " + orderNo);
        }
        checkVolume(instrument(o.contract), amount);
        o.price = price;
        o.amount = amount;
        o.goodTill = goodTill;
        o.takeProfit = takeProfit;
        o.stopLoss = stopLoss;
        change.orders.put(o, 2);
        return o;
    }

    synchronized Cancelled cancelOrder(Account a, int orderNo, Change change) throws Rejection {
        Order o = a.orders.remove(orderNo);
        if (o == null) {
            throw new Rejection(UNKNOWN_ORDER, "no order " + orderNo);
        }
        Cancelled c = new Cancelled(o, LocalDateTime.now().withNano(0));
        a.cancelled.add(c);
        change.orders.put(o, 3);
        change.cancelled.add(c);
        return c;
    }

    /** Replaces the take-profit and stop-loss orders of a position; a price of 0 or less sets none. */
    synchronized Order[] setTakeProfitStopLoss(Account a, int positionNo, double limitPrice, double stopPrice, Change change)
            throws Rejection {
        Position p = a.positions.get(positionNo);
        if (p == null) {
            throw new Rejection(UNKNOWN_POSITION, "no position " + positionNo);
        }
        for (Order o : new ArrayList<>(a.orders.values())) {
            if (o.position() == p.no) {
                a.orders.remove(o.no);
                change.orders.put(o, 3);
            }
        }
        Order limit = limitPrice > 0 ? attach(a, p, false, limitPrice, change) : null;
        Order stop = stopPrice > 0 ? attach(a, p, true, stopPrice, change) : null;
        return new Order[]{limit, stop};
    }

    /** Fills the working orders whose price the instrument's new price has reached. */
    synchronized Map<Account, Change> onTick(Market.Instrument i) {
        Map<Account, Change> changes = new LinkedHashMap<>();
        for (Account a : accounts.values()) {
            for (Order o : new ArrayList<>(a.orders.values())) {
                if (!o.contract.equals(i.code) || !a.orders.containsKey(o.no)) {
                    continue;
                }
                double market = o.buy ? i.ask() : i.bid();
                boolean reached = o.buy == o.stop ? market >= o.price : market <= o.price;
                if (!reached) {
                    continue;
                }
                Change change = changes.computeIfAbsent(a, k -> new Change());
                a.orders.remove(o.no);
                change.orders.put(o, 3);
                if (o.liqMethod == 3) {
                    Position p = a.positions.get(o.position());
                    if (p != null) {
                        Liquidation l = new Liquidation();
                        close(a, p, Math.min(p.amount, o.amount), market, l);
                        merge(change, l.change);
                    }
                } else {
                    open(a, i, o.buy, o.amount, market, change);
                }
            }
        }
        return changes;
    }

    private static void merge(Change into, Change from) {
        into.positions.putAll(from.positions);
        into.orders.putAll(from.orders);
        into.executed.addAll(from.executed);
        into.cancelled.addAll(from.cancelled);
        into.closed.addAll(from.closed);
        into.balance |= from.balance;
    }

    static int parseInt(String s) throws Rejection {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            throw new Rejection(BAD_REQUEST, "not a number: " + s);
        }
    }

    static double parseDouble(String s) throws Rejection {
        try {
            return Double.parseDouble(s.trim());
        } catch (RuntimeException e) {
            throw new Rejection(BAD_REQUEST, "not a number: " + s);
        }
    }
}
