/*
 * Runs the MF trade transport as a bound service. Screens talk to it through the Messenger that
 * onBind returns, and its main-thread handler routes each Message by its what code to a
 * CommandProcessor. Processors and every result posted through postResult run on one single-thread
 * scheduler, so they never overlap and keep the order in which they were queued. Each result's
 * code selects a handler factory, and handlers that report themselves persistent are built once
 * and reused. sendMessage can reply only after the screens have sent Message 0 with a replyTo.
 */
package net.lannevio.copymaster.MFConnection.service;

import android.app.Service;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

import app.account.update.PositionUpdateEvent;
import app.account.update.TradingClient;
import app.quote.model.Marker;
import app.quote.model.StringListHolder;

import io.reactivex.rxjava3.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.function.Consumer;
import java.util.function.Function;

import net.lannevio.copymaster.MFConnection.service.command.AddPendingOrderProcessor;
import net.lannevio.copymaster.MFConnection.service.command.CloseMarketOrderProcessor;
import net.lannevio.copymaster.MFConnection.service.command.CommandProcessor;
import net.lannevio.copymaster.MFConnection.service.command.DeleteOrderProcessor;
import net.lannevio.copymaster.MFConnection.service.command.GetCancelledOrderProcessor;
import net.lannevio.copymaster.MFConnection.service.command.GetClosePositionProcessor;
import net.lannevio.copymaster.MFConnection.service.command.LoginProcessor;
import net.lannevio.copymaster.MFConnection.service.command.MarketOrderProcessor;
import net.lannevio.copymaster.MFConnection.service.command.ModifyPositionProcessor;
import net.lannevio.copymaster.MFConnection.service.command.UpdateOrderProcessor;
import net.lannevio.copymaster.MFConnection.service.handlers.AccountInfoHandler;
import net.lannevio.copymaster.MFConnection.service.handlers.CancelledOrderHandler;
import net.lannevio.copymaster.MFConnection.service.handlers.ClosedPositionHandler;
import net.lannevio.copymaster.MFConnection.service.handlers.ClosedPositionHandler2;
import net.lannevio.copymaster.MFConnection.service.handlers.LoginResultHandler;
import net.lannevio.copymaster.MFConnection.service.handlers.OrderHandler;
import net.lannevio.copymaster.MFConnection.service.handlers.PositionHandler;
import net.lannevio.copymaster.MFConnection.service.handlers.PriceTickHandler;
import net.lannevio.copymaster.MFConnection.service.handlers.ProductListHandler;
import net.lannevio.copymaster.MFConnection.service.handlers.RefreshHandler;
import net.lannevio.copymaster.MFConnection.service.handlers.TradeDateHandler;
import net.lannevio.copymaster.MFConnection.service.handlers.ResponseTask;
import net.lannevio.copymaster.basic.App;
import net.lannevio.copymaster.basic.Constants;
import net.lannevio.copymaster.bean.MessageEvent;
import net.lannevio.copymaster.convert.ProfileData;

import org.greenrobot.eventbus.EventBus;

/**
 * The bound service of the MF trade transport: the screens send it Messages (TradeMessageSender),
 * a command processor carries each out on the trading client (app.account.update), and what comes
 * back is posted here (postResult) as ProfileData, whose code ("type|version") picks the handler.
 * Handlers run one at a time on the service's scheduler, in the order posted.
 */
public class FxMobileTraderService extends Service {

    /**
     * Set in onCreate. Its tradeListener and quoteSource are the live trading client and session;
     * the listeners and processors read them on every call, and resetConnection clears them.
     */
    public App app;

    /** Set once the trading day is known (TradeDateHandler). */
    public boolean tradeDateReady;

    /** The login in progress (LoginProcessor); a reset ends it. */
    public Disposable login = Disposable.disposed();

    /** The client's Messenger, from the screens' first Message (0). */
    private Messenger client;

    /**
     * Runs every command and result handler, one at a time; persistent is only touched inside
     * tasks run here, so it needs no locking.
     */
    private final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();

    /**
     * Keyed by Message.what and filled once in onCreate; onMessage ignores a what with no entry.
     */
    private final Map<Integer, CommandProcessor> processors = new HashMap<>();
    /**
     * Handler factories keyed by a result's "type|version" code, such as "8|7"; a fresh handler is
     * made for each result unless it reports itself persistent.
     */
    private final Map<String, Function<FxMobileTraderService, ResponseTask>> handlers = new HashMap<>();
    /**
     * Persistent handlers already built, by code; they are checked before the factories, so one
     * instance receives every later result of that code.
     */
    private final Map<String, ResponseTask> persistent = new HashMap<>();

    /**
     * Incoming Messages are handled on the main thread, and onMessage passes the work to the
     * scheduler so the main thread never waits on the trading client.
     */
    private final Messenger messenger = new Messenger(new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            onMessage(msg);
        }
    });

    /** Prices of the listed contracts changed: their ticks go to PriceTickHandler (7|1). */
    public final Consumer<StringListHolder> priceListener = update -> {
        // Read once, so the null check and every getTick call use the same client even if
        // resetConnection runs meanwhile.
        TradingClient trading = app.tradeListener;
        if (trading == null) return; // the connection was reset
        // One 7|1 result per update, with setData called once per contract code; for example, an
        // update with two codes makes two getTick calls on the same ProfileData.
        ProfileData ticks = new ProfileData(7, 1);
        for (String code : update.getContractCodes()) {
            ticks.setData(trading.getTick(code));
        }
        postResult(ticks);
    };

    /**
     * The account changed (or its state was asked for: null): positions (8|7), orders (8|2) and
     * balance (10|1) are posted again.
     */
    public final Consumer<Marker> orderListener = marker -> {
        TradingClient trading = app.tradeListener;
        if (trading == null) return;
        ProfileData positions = new ProfileData(8, 7);
        positions.setData(trading.getTradeRecords());
        postResult(positions);
        // A PositionUpdateEvent stops here. Any other marker, including null from the 10078 query,
        // also reposts orders and then account data, in that order.
        if (marker instanceof PositionUpdateEvent) return;
        ProfileData orders = new ProfileData(8, 2);
        orders.setData(trading.getOrders());
        postResult(orders);
        ProfileData account = new ProfileData(10, 1);
        account.setData(trading.getIndicatorParams());
        account.setData(trading.getChartInfo());
        postResult(account);
    };

    @Override
    public void onCreate() {
        super.onCreate();
        app = App.getInstance();
        // Keys are the what codes the screens send; for example, what 6 reaches
        // MarketOrderProcessor.process on the scheduler.
        processors.put(2, new LoginProcessor());
        processors.put(6, new MarketOrderProcessor());
        processors.put(7, new AddPendingOrderProcessor());
        processors.put(8, new CloseMarketOrderProcessor());
        processors.put(9, new ModifyPositionProcessor());
        processors.put(10, new UpdateOrderProcessor());
        processors.put(11, new DeleteOrderProcessor());
        processors.put(12, new GetClosePositionProcessor());
        processors.put(13, new GetCancelledOrderProcessor());
        // The screens send 3 where the SignalR transport stops its service: at logout and three minutes
        // after the screen went off (NetworkChangeReceiver, event 70); it ends the trading session, and
        // event 69 logs in again. The status query (10078, after each login) posts the account's state.
        processors.put(3, (msg, service) -> {
            service.resetConnection();
            return true;
        });
        processors.put(10078, (msg, service) -> {
            service.orderListener.accept(null);
            return true;
        });
        // Keys must equal ProfileData.getCode() exactly; postResult drops a result coded, say,
        // "8|1", because no factory matches it.
        handlers.put("1|1", LoginResultHandler::new);
        handlers.put("7|1", PriceTickHandler::new);
        handlers.put("7|3", ProductListHandler::new);
        handlers.put("8|2", OrderHandler::new);
        handlers.put("8|3", RefreshHandler::new);
        handlers.put("8|4", CancelledOrderHandler::new);
        handlers.put("8|7", PositionHandler::new);
        handlers.put("8|8", ClosedPositionHandler::new);
        handlers.put("8|9", ClosedPositionHandler2::new);
        handlers.put("10|1", AccountInfoHandler::new);
        handlers.put("9|0", TradeDateHandler::new);
        // once every load after a login is in, the login screen goes on to the gateway login (event 8)
        Constants.startupListener = () -> EventBus.getDefault().post(new MessageEvent<>(8, ""));
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Every binding gets the same Messenger, so all screens share one command path, and
        // replies go only to the last replyTo stored from Message 0.
        return messenger.getBinder();
    }

    @Override
    public void onDestroy() {
        // Resetting before the shutdown closes the trading client even though shutdownNow discards
        // queued commands and results.
        resetConnection();
        scheduler.shutdownNow();
        super.onDestroy();
    }

    /**
     * Message 0 is the screens' first contact after binding (its replyTo is kept); the others go to
     * their command processor.
     */
    void onMessage(Message msg) {
        // Message 0 carries no command, and a later Message 0 replaces the stored replyTo.
        if (msg.what == 0) {
            client = msg.replyTo;
            return;
        }
        CommandProcessor processor = processors.get(msg.what);
        if (processor == null) return;
        // The Looper recycles msg once handleMessage returns, while the task runs later;
        // Message.obtain(msg) copies its fields and Bundle for the task.
        Message copy = Message.obtain(msg);
        scheduler.execute(() -> {
            // An exception, such as a number that fails to parse, is printed, and only that
            // command is lost.
            try {
                processor.process(copy, this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    /** Hands a result to the handler of its code, on the scheduler; a code without one is dropped. */
    public void postResult(ProfileData result) {
        scheduler.execute(() -> {
            // Looked up when the task runs rather than when it is posted, so a persistent handler
            // cached by an earlier task is found.
            ResponseTask task = persistent.get(result.getCode());
            if (task == null) {
                Function<FxMobileTraderService, ResponseTask> make = handlers.get(result.getCode());
                if (make == null) return;
                task = make.apply(this);
                // The first result of a code decides: a persistent handler is cached and gets
                // every later result of that code.
                if (task.isPersistent()) persistent.put(result.getCode(), task);
            }
            task.setResponse(result);
            task.run();
        });
    }

    /** Sends Message what (with obj) to the screens' Messenger, once they have made contact. */
    public void sendMessage(int what, Object obj) {
        // While no replyTo is known, the message is lost rather than queued.
        if (client == null) return;
        try {
            client.send(Message.obtain(null, what, obj));
        } catch (Exception e) {
            // A failed send, for example because the screens' process is gone, forgets the
            // Messenger until the next Message 0.
            client = null;
        }
    }

    public ScheduledExecutorService getScheduler() {
        return scheduler;
    }

    /** Ends a login in progress and closes the trading client of an earlier login, if any. */
    public void resetConnection() {
        // The login subscription is disposed before the client is dropped; the initial value is
        // already disposed, so this step does nothing when no login has run.
        login.dispose();
        TradingClient old = app.tradeListener;
        // Cleared before close, so from now on priceListener and orderListener return early.
        app.tradeListener = null;
        app.quoteSource = null;
        if (old != null) {
            try {
                // A failure while closing is printed, and the fields stay null.
                old.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /** The resources the handlers' messages are looked up in. */
    public Resources getMessageContext() {
        return getResources();
    }

    /** The session's state: reconnecting while the connection is restored after a drop (StartupGate). */
    public final SessionState sessionState = new SessionState();

    /**
     * A mutable holder, so sessionState can stay final while reconnecting changes.
     */
    public static class SessionState {
        public boolean reconnecting;
    }
}
