// Stand-in for the trading server (no such server can be had): one client connection. In AES mode
// it first sends today's secret (ASCII, ended by byte 0x13), from which both ends derive the body
// key; then it serves the login (1/1) with the snapshot replies that follow it, the trading
// requests (5/1 deals and liquidations, 4/1 orders, 2/73 cancels, 2/10, 2/11 and 2/32 history
// requests), and pushes every change of the account and a heartbeat (9).
package standin.trading;

import app.message.MessageObj;

import io.netty.buffer.Unpooled;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.util.concurrent.ScheduledFuture;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;
import java.util.function.Predicate;

final class TradingConnection extends SimpleChannelInboundHandler<MessageObj> implements Book.Listener {

    /** The message types whose frame length is hexadecimal after the login, as announced in "hexlen". */
    static final String HEX_LENGTHS = "7:1;8:3";

    private final TradingServer server;
    private final Frames.Session session;
    private final String todaySecret;
    private ChannelHandlerContext ctx;
    private Book.Account account;
    private ScheduledFuture<?> heartbeat;
    private Consumer<Market.Instrument> priceListener;

    TradingConnection(TradingServer server, Frames.Session session, String todaySecret) {
        this.server = server;
        this.session = session;
        this.todaySecret = todaySecret;
    }

    @Override
    public void channelActive(ChannelHandlerContext ctx) throws Exception {
        this.ctx = ctx;
        if (!todaySecret.isEmpty()) {
            byte[] secret = todaySecret.getBytes(StandardCharsets.US_ASCII);
            ctx.writeAndFlush(Unpooled.wrappedBuffer(secret, new byte[]{0x13}));
        }
        super.channelActive(ctx);
    }

    @Override
    public void channelInactive(ChannelHandlerContext ctx) throws Exception {
        if (account != null) {
            account.listeners.remove(this);
        }
        if (heartbeat != null) {
            heartbeat.cancel(false);
        }
        if (priceListener != null) {
            server.market().removeListener(priceListener);
        }
        super.channelInactive(ctx);
    }

    @Override
    public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) {
        TradingServer.LOG.warn("trading connection failed", cause);
        ctx.close();
    }

    @Override
    protected void channelRead0(ChannelHandlerContext ctx, MessageObj m) throws Exception {
        int s = m.getServiceType();
        int f = m.getFunctionType();
        if (s == 1 && f == 1) {
            login(m);
            return;
        }
        if (account == null || s == 8 || s == 10) {
            // heartbeats (8/0) and speed test answers (10/0) need no reply
            return;
        }
        String pid = m.get("pid");
        try {
            if (s == 5 && f == 1) {
                checkSum(m);
                if ("3".equals(m.get("liqmethod"))) {
                    liquidate(m, pid);
                } else {
                    deal(m, pid);
                }
            } else if (s == 4 && f == 1) {
                if ("1".equals(m.get("liqoco"))) {
                    takeProfitStopLoss(m, pid);
                } else if ("amend".equals(m.get("order"))) {
                    amend(m, pid);
                } else {
                    order(m, pid);
                }
            } else if (s == 2 && f == 73) {
                cancel(m, pid);
            } else if (s == 2 && (f == 10 || f == 11 || f == 32)) {
                history(m, f, pid);
            }
        } catch (Book.Rejection r) {
            reject(s, f, pid, r);
        } catch (RuntimeException e) {
            TradingServer.LOG.warn("bad request {}", m, e);
            reject(s, f, pid, new Book.Rejection(Book.BAD_REQUEST, String.valueOf(e.getMessage())));
        }
    }

    private void reject(int s, int f, String pid, Book.Rejection r) {
        int rs = s == 2 ? 4 : s;
        int rf = s == 2 ? 73 : f;
        ctx.writeAndFlush(Wire.rejected(rs, rf, pid, r));
    }

    private void login(MessageObj m) {
        String id = m.get("myid");
        boolean token = m.get("pwdToken") != null;
        String secret = token ? m.get("pwdToken") : m.get("passwd");
        int type = "1".equals(m.get("rpgp")) ? 1 : 2;
        Book book = server.book();
        try {
            Book.Account a = book.login(id, secret, token, type);
            synchronized (book) {
                ctx.write(Wire.loginReply(a, server.market(), HEX_LENGTHS));
                for (String pair : HEX_LENGTHS.split(";")) {
                    session.hexTypes.add(pair);
                }
                Map<Book.Position, Integer> positions = new LinkedHashMap<>();
                a.positions.values().forEach(p -> positions.put(p, 1));
                Map<Book.Order, Integer> orders = new LinkedHashMap<>();
                a.orders.values().forEach(o -> orders.put(o, 1));
                List<Book.Closed> today = new ArrayList<>();
                for (Book.Closed c : a.closed) {
                    if (c.sellTime.toLocalDate().equals(LocalDate.now()) || c.buyTime.toLocalDate().equals(LocalDate.now())) {
                        today.add(c);
                    }
                }
                ctx.write(Wire.contracts(server.market()));
                ctx.write(Wire.spreads(server.market()));
                ctx.write(Wire.positions(book, a, server.market(), positions));
                ctx.write(Wire.balance(book, a));
                ctx.write(Wire.liquidations(server.market(), today, null));
                ctx.write(Wire.executed(server.market(), a, a.executed, null));
                ctx.write(Wire.cancelled(server.market(), a, a.cancelled, null));
                ctx.write(Wire.orders(server.market(), a, orders));
                ctx.write(Wire.heartbeat(true));
                ctx.flush();
                account = a;
                a.listeners.add(this);
            }
            heartbeat = ctx.executor().scheduleAtFixedRate(() -> ctx.writeAndFlush(Wire.heartbeat(false)),
                    server.heartbeatMillis(), server.heartbeatMillis(), TimeUnit.MILLISECONDS);
            if ("1".equals(m.get("enable_price_listen"))) {
                priceListener = i -> ctx.writeAndFlush(Wire.price(i));
                server.market().addListener(priceListener);
            }
        } catch (Book.Rejection r) {
            ctx.writeAndFlush(Wire.loginFailed(r.code, r.getMessage()));
        }
    }

    /** The checksum of a deal: MD5 of the canonical text, the pool id and today's secret. */
    private void checkSum(MessageObj m) throws Book.Rejection {
        try {
            String text = Wire.canonical(m) + server.poolId() + todaySecret;
            String sum = HexFormat.of().formatHex(MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8)));
            if (!sum.equals(m.get("sum"))) {
                throw new Book.Rejection(Book.BAD_CHECKSUM, "checksum mismatch");
            }
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static int range(MessageObj m) throws Book.Rejection {
        String r = m.get("mktrange");
        return r == null || r.isEmpty() ? 0 : Book.parseInt(r);
    }

    private static double priceOrNone(String s) throws Book.Rejection {
        return s == null || s.isEmpty() ? -1 : Book.parseDouble(s);
    }

    private void deal(MessageObj m, String pid) throws Book.Rejection {
        Book.Deal d = server.book().deal(account, m.get("contract"), "B".equals(m.get("b/s")),
                Book.parseDouble(m.get("amount")), Book.parseDouble(m.get("price")), range(m),
                priceOrNone(m.get("lprice")), priceOrNone(m.get("sprice")));
        server.publish(account, d.change);
        Market.Instrument i = server.market().get(d.position.contract);
        Map<String, String> xml = new LinkedHashMap<>();
        xml.put("Order_Type", "Market Order");
        xml.put("Open_Ref", Integer.toString(d.position.no));
        xml.put("Contract", d.position.contract);
        xml.put("Buy_Sell", d.position.buy ? "B" : "S");
        xml.put("Execution_Price", i.format(d.position.openPrice));
        xml.put("Amount", Wire.amount(d.position.amount));
        xml.put("Limit_Order_Price", d.limit != null ? i.format(d.limit.price) : "0");
        xml.put("Stop_Order_Price", d.stop != null ? i.format(d.stop.price) : "0");
        MessageObj reply = Wire.accepted(5, 1, pid, "300", xml);
        reply.put("lref", d.limit != null ? Integer.toString(d.limit.no) : "-1");
        reply.put("sref", d.stop != null ? Integer.toString(d.stop.no) : "-1");
        ctx.writeAndFlush(reply);
    }

    private void liquidate(MessageObj m, String pid) throws Book.Rejection {
        String ref = m.get("liqref");
        if (ref == null || !ref.contains("|")) {
            throw new Book.Rejection(Book.BAD_REQUEST, "no liquidation reference");
        }
        String[] parts = ref.split(",")[0].split("\\|");
        int positionNo = Book.parseInt(parts[0]);
        Book.Liquidation l = server.book().liquidate(account, positionNo, Book.parseDouble(parts[1]),
                Book.parseDouble(m.get("price")), range(m));
        server.publish(account, l.change);
        Map<String, String> xml = new LinkedHashMap<>();
        xml.put("Liquidation_Type", "Market Liquidation");
        xml.put("Liq_Ref", Integer.toString(l.executed.no));
        xml.put("Contract", l.executed.contract);
        xml.put("Buy_Sell", l.executed.buy ? "B" : "S");
        xml.put("Execution_Price", server.market().get(l.executed.contract).format(l.price));
        xml.put("Amount", Wire.amount(l.executed.amount));
        xml.put("Open_Ref", Integer.toString(positionNo));
        ctx.writeAndFlush(Wire.accepted(5, 1, pid, "300", xml));
    }

    private Map<String, String> orderXml(Book.Order o) {
        Market.Instrument i = server.market().get(o.contract);
        Map<String, String> xml = new LinkedHashMap<>();
        xml.put("Order_Type", "Entry Order");
        xml.put("Order_Ref", Integer.toString(o.no));
        xml.put("Contract", o.contract);
        xml.put("Buy_Sell", o.buy ? "B" : "S");
        xml.put("Requested_Price", i.format(o.price));
        xml.put("Amount", Wire.amount(o.amount));
        xml.put("OCO_Ref", Integer.toString(o.ocoRef));
        xml.put("Limit_Order_Price", o.takeProfit > 0 ? i.format(o.takeProfit) : "0");
        xml.put("Stop_Order_Price", o.stopLoss > 0 ? i.format(o.stopLoss) : "0");
        return xml;
    }

    private void order(MessageObj m, String pid) throws Book.Rejection {
        Book.Change change = new Book.Change();
        String closes = "3".equals(m.get("liqmethod")) ? m.get("liqref") : null;
        if (closes != null && closes.contains("|")) {
            closes = closes.substring(0, closes.indexOf('|'));
        }
        Book.Order o = server.book().addOrder(account, m.get("contract"), "B".equals(m.get("b/s")),
                "0".equals(m.get("otype")), Book.parseDouble(m.get("price")), Book.parseDouble(m.get("amount")),
                Book.parseInt(m.get("goodtil")), closes, priceOrNone(m.get("profitrate")), priceOrNone(m.get("cutrate")), change);
        server.publish(account, change);
        ctx.writeAndFlush(Wire.accepted(4, 1, pid, "300", orderXml(o)));
    }

    private void amend(MessageObj m, String pid) throws Book.Rejection {
        Book.Change change = new Book.Change();
        Book.Order o = server.book().amendOrder(account, Book.parseInt(m.get("orderno")), Book.parseDouble(m.get("price")),
                Book.parseDouble(m.get("amount")), Book.parseInt(m.get("goodtil")), priceOrNone(m.get("profitrate")),
                priceOrNone(m.get("cutrate")), change);
        server.publish(account, change);
        ctx.writeAndFlush(Wire.accepted(4, 1, pid, "300", orderXml(o)));
    }

    private void takeProfitStopLoss(MessageObj m, String pid) throws Book.Rejection {
        String ref = m.get("liqref");
        if (ref == null || !ref.contains("|")) {
            throw new Book.Rejection(Book.BAD_REQUEST, "no position reference");
        }
        Book.Change change = new Book.Change();
        double limit = "1".equals(m.get("lgoodtil")) ? priceOrNone(m.get("pricel")) : -1;
        double stop = "1".equals(m.get("sgoodtil")) ? priceOrNone(m.get("prices")) : -1;
        Book.Order[] orders = server.book().setTakeProfitStopLoss(account, Book.parseInt(ref.substring(0, ref.indexOf('|'))),
                limit, stop, change);
        server.publish(account, change);
        MessageObj reply = Wire.accepted(4, 1, pid, "300", null);
        reply.put("lref", orders[0] != null ? Integer.toString(orders[0].no) : "-1");
        reply.put("sref", orders[1] != null ? Integer.toString(orders[1].no) : "-1");
        ctx.writeAndFlush(reply);
    }

    private void cancel(MessageObj m, String pid) throws Book.Rejection {
        Book.Change change = new Book.Change();
        server.book().cancelOrder(account, Book.parseInt(m.get("orderno")), change);
        server.publish(account, change);
        ctx.writeAndFlush(Wire.accepted(4, 73, pid, "403", null));
    }

    private void history(MessageObj m, int function, String pid) throws Book.Rejection {
        LocalDate from = parseDate(m.get("fd"));
        LocalDate to = parseDate(m.get("td"));
        Predicate<LocalDateTime> in = t -> !t.toLocalDate().isBefore(from) && !t.toLocalDate().isAfter(to);
        Book book = server.book();
        synchronized (book) {
            if (function == 32) {
                List<Book.Closed> items = new ArrayList<>();
                for (Book.Closed c : account.closed) {
                    if (in.test(c.buyOpened ? c.sellTime : c.buyTime)) {
                        items.add(c);
                    }
                }
                ctx.writeAndFlush(Wire.liquidations(server.market(), items, pid));
            } else if (function == 11) {
                List<Book.Cancelled> items = new ArrayList<>();
                for (Book.Cancelled c : account.cancelled) {
                    if (in.test(c.time)) {
                        items.add(c);
                    }
                }
                ctx.writeAndFlush(Wire.cancelled(server.market(), account, items, pid));
            } else {
                List<Book.Executed> items = new ArrayList<>();
                for (Book.Executed x : account.executed) {
                    if (in.test(x.time)) {
                        items.add(x);
                    }
                }
                ctx.writeAndFlush(Wire.executed(server.market(), account, items, pid));
            }
        }
    }

    private static LocalDate parseDate(String s) throws Book.Rejection {
        try {
            return LocalDate.parse(Objects.requireNonNull(s).trim());
        } catch (RuntimeException e) {
            throw new Book.Rejection(Book.BAD_REQUEST, "not a date: " + s);
        }
    }

    /** Pushes what changed, in the order the client applies it. */
    @Override
    public void changed(Book.Account a, Book.Change change) {
        Book book = server.book();
        Market market = server.market();
        List<MessageObj> out = new ArrayList<>();
        synchronized (book) {
            if (!change.positions.isEmpty()) {
                out.add(Wire.positions(book, a, market, change.positions));
            }
            if (!change.orders.isEmpty()) {
                out.add(Wire.orders(market, a, change.orders));
            }
            if (!change.executed.isEmpty()) {
                out.add(Wire.executed(market, a, change.executed, null));
            }
            if (!change.cancelled.isEmpty()) {
                out.add(Wire.cancelled(market, a, change.cancelled, null));
            }
            if (!change.closed.isEmpty()) {
                out.add(Wire.liquidations(market, change.closed, null));
            }
            if (change.balance) {
                out.add(Wire.balance(book, a));
            }
        }
        for (MessageObj m : out) {
            ctx.write(m);
        }
        ctx.flush();
    }

    /** Sends a system message (6/1). */
    void systemMessage(String code, String text) {
        ctx.writeAndFlush(Wire.systemMessage(code, text));
    }
}
