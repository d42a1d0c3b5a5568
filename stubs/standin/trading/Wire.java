// Stand-in for the trading server (no such server can be had): the messages it sends, field by
// field, as the client reads them. Times are "yyyy-MM-dd HH:mm:ss"; numbered fields end in the
// 1-based item index.
package standin.trading;

import app.message.MessageObj;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

final class Wire {

    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss", Locale.US);
    static final DateTimeFormatter TRADE_DATE = DateTimeFormatter.ofPattern("dd MMM yyyy HH:mm:ss", Locale.US);

    private Wire() {
    }

    static String amount(double v) {
        return BigDecimal.valueOf(v).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    static String time(LocalDateTime t) {
        return TIME.format(t);
    }

    static MessageObj loginFailed(String code, String text) {
        MessageObj m = new MessageObj(1, 1);
        m.put("stat", "fail");
        m.put("msgcd1", code);
        m.put("fail", text);
        return m;
    }

    static MessageObj loginReply(Book.Account a, Market market, String hexlen) {
        MessageObj m = new MessageObj(1, 1);
        m.put("stat", "success");
        m.put("gc", a.group);
        m.put("myid", a.id);
        m.put("tradedate", TRADE_DATE.format(LocalDateTime.now()));
        m.put("display_cur", a.currency);
        m.put("conv_rate", "1");
        m.put("conv_rate_op", "M");
        m.put("pwdToken", a.token);
        StringBuilder tc = new StringBuilder();
        for (Market.Instrument i : market.all()) {
            tc.append(i.code).append('|');
        }
        m.put("tc", tc.toString());
        m.put("first_login", "0");
        m.put("passwd_age", "30");
        m.put("hexlen", hexlen);
        return m;
    }

    /** Contract settings with the current prices (7/1). */
    static MessageObj contracts(Market market) {
        MessageObj m = new MessageObj(7, 1);
        List<Market.Instrument> all = market.all();
        m.put("noitem", Integer.toString(all.size()));
        int n = 0;
        for (Market.Instrument i : all) {
            n++;
            m.put("_is" + n, "1");
            m.put("mkt" + n, i.code);
            m.put("name" + n, i.name);
            m.put("ename" + n, i.name);
            m.put("tcname" + n, i.name);
            m.put("scname" + n, i.name);
            m.put("bc" + n, i.base);
            m.put("cc" + n, i.counter);
            m.put("cs" + n, Integer.toString(i.contractSize));
            m.put("dq" + n, "0");
            m.put("view" + n, "1");
            m.put("trade" + n, "1");
            m.put("bsd" + n, "0");
            m.put("op" + n, "10");
            m.put("tsmax" + n, "10");
            m.put("tsmin" + n, "500");
            m.put("bint" + n, "0");
            m.put("aint" + n, "0");
            m.put("dp" + n, Integer.toString(i.digits));
            m.put("cdq" + n, "0");
            m.put("crate" + n, "USD".equals(i.counter) ? "1" : BigDecimal.valueOf(market.toUsd(i.counter)).setScale(8, RoundingMode.HALF_UP).toPlainString());
            m.put("bid" + n, i.format(i.rawBid()));
            m.put("ask" + n, i.format(i.rawAsk()));
            m.put("hi" + n, i.format(i.highBid()));
            m.put("low" + n, i.format(i.lowBid()));
            m.put("hiask" + n, i.format(i.highAsk()));
            m.put("lowask" + n, i.format(i.lowAsk()));
            m.put("tag" + n, Long.toString(i.tag()));
        }
        return m;
    }

    /** Spreads and lot limits (7/3). */
    static MessageObj spreads(Market market) {
        MessageObj m = new MessageObj(7, 3);
        List<Market.Instrument> all = market.all();
        m.put("noitem", Integer.toString(all.size()));
        int n = 0;
        for (Market.Instrument i : all) {
            n++;
            m.put("mkt" + n, i.code);
            m.put("bs" + n, Integer.toString(i.bidSpread));
            m.put("as" + n, Integer.toString(i.askSpread));
            m.put("mtl" + n, Double.toString(i.minLot));
            m.put("itl" + n, Double.toString(i.lotStep));
        }
        return m;
    }

    /** One price (7/4). */
    static MessageObj price(Market.Instrument i) {
        MessageObj m = new MessageObj(7, 4);
        m.put("mkt1", i.code);
        m.put("bid1", i.format(i.rawBid()));
        m.put("ask1", i.format(i.rawAsk()));
        m.put("hi1", i.format(i.highBid()));
        m.put("low1", i.format(i.lowBid()));
        m.put("hiask1", i.format(i.highAsk()));
        m.put("lowask1", i.format(i.lowAsk()));
        m.put("tag1", Long.toString(i.tag()));
        return m;
    }

    /** Open positions (8/7), each with its "_is" state. */
    static MessageObj positions(Book book, Book.Account a, Market market, Map<Book.Position, Integer> items) {
        MessageObj m = new MessageObj(8, 7);
        m.put("noitem", Integer.toString(items.size()));
        int n = 0;
        for (Map.Entry<Book.Position, Integer> e : items.entrySet()) {
            n++;
            Book.Position p = e.getKey();
            Market.Instrument i = market.get(p.contract);
            m.put("_is" + n, Integer.toString(e.getValue()));
            m.put("ono" + n, Integer.toString(p.no));
            m.put("b/s" + n, p.buy ? "B" : "S");
            m.put("ic" + n, p.contract);
            m.put("ac" + n, a.id);
            m.put("ed" + n, time(p.openTime));
            m.put("vd" + n, time(p.openTime).substring(0, 10));
            m.put("dp" + n, Integer.toString(i.digits));
            m.put("ep" + n, i.format(p.openPrice));
            m.put("ir" + n, Double.toString(i.marginPercent));
            m.put("qty" + n, amount(p.amount));
            m.put("com" + n, "0");
            m.put("in" + n, "0");
            m.put("fin" + n, "0");
            m.put("nm" + n, amount(book.margin(p.contract, p.amount, p.openPrice)));
            m.put("hm" + n, "0");
            m.put("lm" + n, amount(book.margin(p.contract, p.amount, p.openPrice)));
            m.put("sync" + n, Integer.toString(p.no));
        }
        return m;
    }

    /** The account's balance (10/1). */
    static MessageObj balance(Book book, Book.Account a) {
        MessageObj m = new MessageObj(10, 1);
        double used = book.usedMargin(a);
        m.put("ac1", a.id);
        m.put("hier1", a.group);
        m.put("ae1", "AE1");
        m.put("sc1", a.currency);
        m.put("gc1", a.group);
        m.put("hedged1", "0");
        m.put("bl1", amount(a.balance));
        m.put("pe1", amount(a.balance));
        m.put("net1", "1");
        m.put("type1", Integer.toString(a.type));
        m.put("mcu1", a.currency);
        m.put("npm1", amount(used));
        m.put("hpm1", "0");
        m.put("alk1", "0");
        m.put("pbl1", amount(a.balance - a.dayPnl));
        m.put("sbl1", amount(a.balance));
        m.put("lastbl1", amount(a.balance));
        m.put("daypl1", amount(a.dayPnl));
        m.put("fser1", "1");
        m.put("sref1", "");
        m.put("sync1", Long.toString(System.currentTimeMillis()));
        m.put("famalert1", "100");
        m.put("famcall1", "50");
        m.put("famcut1", "20");
        m.put("mll1", "0.01");
        m.put("mliu1", "0.01");
        m.put("cr1", "1");
        m.put("ddelay1", "0");
        m.put("balin1", "0");
        m.put("abalin1", amount(book.equity(a) - used));
        m.put("cl1", "0");
        m.put("im1", amount(used));
        m.put("leverage1", "1");
        return m;
    }

    /** Liquidations (8/8); a reply carries the request's pid, a push has rettype 5. */
    static MessageObj liquidations(Market market, List<Book.Closed> items, String pid) {
        MessageObj m = new MessageObj(8, 8);
        if (pid != null) {
            m.put("pid", pid);
        } else {
            m.put("rettype", "5");
        }
        m.put("noitem", Integer.toString(items.size()));
        int n = 0;
        for (Book.Closed c : items) {
            n++;
            m.put("_is" + n, "1");
            m.put("bno" + n, Integer.toString(c.buyNo));
            m.put("sno" + n, Integer.toString(c.sellNo));
            m.put("ic" + n, c.contract);
            m.put("qty" + n, amount(c.amount));
            m.put("ed" + n, time(c.buyOpened ? c.sellTime : c.buyTime));
            m.put("bed" + n, time(c.buyTime));
            m.put("sed" + n, time(c.sellTime));
            m.put("bep" + n, market.get(c.contract).format(c.buyPrice));
            m.put("sep" + n, market.get(c.contract).format(c.sellPrice));
            m.put("com" + n, "0");
            m.put("pl" + n, amount(c.pnl));
            // the side that closed the position
            m.put("wil" + n, c.buyOpened ? "S" : "B");
            m.put("in" + n, "0");
        }
        return m;
    }

    private static void orderFields(MessageObj m, int n, Market market, String account, String contract, boolean buy,
                                    boolean stop, double price, double amount, int goodTill, int liqMethod, String liqRef,
                                    int ocoRef, double takeProfit, double stopLoss, LocalDateTime created) {
        Market.Instrument i = market.get(contract);
        m.put("mkt" + n, contract);
        m.put("b/s" + n, buy ? "B" : "S");
        m.put("ac" + n, account);
        m.put("amended" + n, time(created));
        m.put("price" + n, i.format(price));
        m.put("amount" + n, amount(amount));
        m.put("s/l" + n, stop ? "0" : "1");
        m.put("gt" + n, Integer.toString(goodTill));
        m.put("gttime" + n, time(created.plusDays(goodTill == 0 ? 0 : 30)));
        m.put("dealer" + n, "STANDIN");
        m.put("liqmethod" + n, Integer.toString(liqMethod));
        m.put("liqrate" + n, "-1");
        m.put("liqref" + n, liqRef);
        m.put("ocoref" + n, Integer.toString(ocoRef));
        m.put("trail" + n, "-1");
        m.put("profitrate" + n, takeProfit > 0 ? i.format(takeProfit) : "-1");
        m.put("cutrate" + n, stopLoss > 0 ? i.format(stopLoss) : "-1");
    }

    /** Working orders (8/2), each with its "_is" state. */
    static MessageObj orders(Market market, Book.Account a, Map<Book.Order, Integer> items) {
        MessageObj m = new MessageObj(8, 2);
        m.put("noitem", Integer.toString(items.size()));
        int n = 0;
        for (Map.Entry<Book.Order, Integer> e : items.entrySet()) {
            n++;
            Book.Order o = e.getKey();
            m.put("_is" + n, Integer.toString(e.getValue()));
            m.put("ono" + n, Integer.toString(o.no));
            orderFields(m, n, market, a.id, o.contract, o.buy, o.stop, o.price, o.amount, o.goodTill, o.liqMethod,
                    o.liqRef, o.ocoRef, o.takeProfit, o.stopLoss, o.created);
            m.put("created" + n, time(o.created));
        }
        return m;
    }

    /** Executed orders (8/3); a reply carries the request's pid. */
    static MessageObj executed(Market market, Book.Account a, List<Book.Executed> items, String pid) {
        MessageObj m = new MessageObj(8, 3);
        if (pid != null) {
            m.put("pid", pid);
        }
        m.put("noitem", Integer.toString(items.size()));
        int n = 0;
        for (Book.Executed x : items) {
            n++;
            m.put("_is" + n, "1");
            m.put("ono" + n, Integer.toString(x.no));
            orderFields(m, n, market, a.id, x.contract, x.buy, false, x.price, x.amount, 0, x.liqMethod, x.liqRef, -1,
                    -1, -1, x.time);
            m.put("executed" + n, time(x.time));
            m.put("created" + n, time(x.time));
            m.put("examount" + n, amount(x.amount));
            m.put("exprice" + n, market.get(x.contract).format(x.price));
        }
        return m;
    }

    /** Cancelled orders (8/4); a reply carries the request's pid. */
    static MessageObj cancelled(Market market, Book.Account a, List<Book.Cancelled> items, String pid) {
        MessageObj m = new MessageObj(8, 4);
        if (pid != null) {
            m.put("pid", pid);
        }
        m.put("noitem", Integer.toString(items.size()));
        int n = 0;
        for (Book.Cancelled c : items) {
            n++;
            Book.Order o = c.order;
            m.put("_is" + n, "1");
            m.put("ono" + n, Integer.toString(o.no));
            orderFields(m, n, market, a.id, o.contract, o.buy, o.stop, o.price, o.amount, o.goodTill, o.liqMethod,
                    o.liqRef, o.ocoRef, o.takeProfit, o.stopLoss, o.created);
            m.put("executed" + n, time(c.time));
            m.put("created" + n, time(o.created));
        }
        return m;
    }

    static MessageObj heartbeat(boolean withTradeDate) {
        MessageObj m = new MessageObj(9, 1);
        m.put("servertime", Long.toString(System.currentTimeMillis()));
        if (withTradeDate) {
            m.put("tradedate", time(LocalDateTime.now()).substring(0, 10));
        }
        return m;
    }

    static MessageObj systemMessage(String code, String text) {
        MessageObj m = new MessageObj(6, 1);
        m.put("msgcd1", code);
        m.put("msg", text);
        return m;
    }

    static MessageObj rejected(int service, int function, String pid, Book.Rejection r) {
        MessageObj m = new MessageObj(service, function);
        m.put("pid", pid == null ? "" : pid);
        m.put("code", "900");
        m.put("msgcd1", r.code);
        m.put("msg", r.getMessage());
        return m;
    }

    static MessageObj accepted(int service, int function, String pid, String code, Map<String, String> xml) {
        MessageObj m = new MessageObj(service, function);
        m.put("pid", pid == null ? "" : pid);
        m.put("code", code);
        m.put("msg", "OK");
        if (xml != null) {
            StringBuilder sb = new StringBuilder("<Reply>");
            for (Map.Entry<String, String> e : xml.entrySet()) {
                sb.append('<').append(e.getKey()).append('>').append(e.getValue()).append("</").append(e.getKey()).append('>');
            }
            m.put("msgxml", sb.append("</Reply>").toString());
        }
        return m;
    }

    /** The canonical text the checksum "sum" covers: the fields but "sum", sorted, as name=value joined by '&'. */
    static String canonical(MessageObj message) {
        Map<String, String> sorted = new TreeMap<>(message.copyValues());
        sorted.remove("sum");
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : sorted.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(e.getKey()).append('=').append(e.getValue());
        }
        return sb.toString();
    }
}
